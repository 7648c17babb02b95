// Stand-in for the VisibilityUtils library (not served by Maven Central), written from the
// app's calls in SocialArtistFragment, StoryFragment and MainPostModel; not the library's code.
// Finds row views through the RecyclerView's LinearLayoutManager.
package com.volokh.danylo.visibility_utils.scroll_utils;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewItemPositionGetter implements ItemsPositionGetter {

    private final LinearLayoutManager layoutManager;

    /** The layout manager is the one set on recyclerView; the views are found through it. */
    public RecyclerViewItemPositionGetter(LinearLayoutManager layoutManager, RecyclerView recyclerView) {
        this.layoutManager = layoutManager;
    }

    @Override
    public View getViewAtPosition(int position) {
        return layoutManager.findViewByPosition(position);
    }
}
