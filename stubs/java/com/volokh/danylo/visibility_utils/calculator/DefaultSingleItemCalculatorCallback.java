// Stand-in for the VisibilityUtils library (not served by Maven Central), written from the
// app's calls in SocialArtistFragment, StoryFragment and MainPostModel; not the library's code.
// Passes the calculator's decisions on to the list items themselves.
package com.volokh.danylo.visibility_utils.calculator;

import android.view.View;

import com.volokh.danylo.visibility_utils.items.ListItem;

public class DefaultSingleItemCalculatorCallback {

    void activateNewCurrentItem(ListItem newItem, View newView, int newPosition) {
        newItem.setActive(newView, newPosition);
    }

    void deactivateCurrentItem(ListItem item, View view, int position) {
        item.deactivate(view, position);
    }
}
