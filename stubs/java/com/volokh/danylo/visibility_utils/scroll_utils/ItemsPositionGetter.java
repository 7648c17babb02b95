// Stand-in for the VisibilityUtils library (not served by Maven Central), written from the
// app's calls in SocialArtistFragment, StoryFragment and MainPostModel; not the library's code.
// Gives the row view shown for a list position.
package com.volokh.danylo.visibility_utils.scroll_utils;

import android.view.View;

public interface ItemsPositionGetter {

    /** The view laid out for this adapter position, or null if it is not laid out. */
    View getViewAtPosition(int position);
}
