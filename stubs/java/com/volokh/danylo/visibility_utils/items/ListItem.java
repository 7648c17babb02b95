// Stand-in for the VisibilityUtils library (not served by Maven Central), written from the
// app's calls in SocialArtistFragment, StoryFragment and MainPostModel; not the library's code.
// A list entry that can say how much of its row view shows, and be made active or inactive.
package com.volokh.danylo.visibility_utils.items;

import android.view.View;

public interface ListItem {

    /** How much of the view is visible, 0 to 100. */
    int getVisibilityPercents(View view);

    void setActive(View newActiveView, int newActiveViewPosition);

    void deactivate(View currentView, int position);
}
