// Stand-in for the VisibilityUtils library (not served by Maven Central), written from the
// app's calls in SocialArtistFragment, StoryFragment and MainPostModel; not the library's code.
// Told about scrolling; works out which visible list item is the active one.
package com.volokh.danylo.visibility_utils.calculator;

import com.volokh.danylo.visibility_utils.scroll_utils.ItemsPositionGetter;

public interface ListItemsVisibilityCalculator {

    void onScrollStateIdle(ItemsPositionGetter itemsPositionGetter, int firstVisiblePosition, int lastVisiblePosition);

    void onScroll(ItemsPositionGetter itemsPositionGetter, int firstVisibleItem, int visibleItemCount, int scrollState);
}
