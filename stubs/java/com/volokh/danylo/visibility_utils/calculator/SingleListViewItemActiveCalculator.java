// Stand-in for the VisibilityUtils library (not served by Maven Central), written from the
// app's calls in SocialArtistFragment, StoryFragment and MainPostModel; not the library's code.
// Keeps one item active: the visible item whose row shows the largest share of itself. On a
// tie the item already active stays; otherwise the one nearest the top wins. When the winner
// changes, the previous item is deactivated and then the new one is activated, through the
// callback. The list is read at each call, so it must be the same list the adapter shows.
package com.volokh.danylo.visibility_utils.calculator;

import android.view.View;

import com.volokh.danylo.visibility_utils.items.ListItem;
import com.volokh.danylo.visibility_utils.scroll_utils.ItemsPositionGetter;

import java.util.List;

public class SingleListViewItemActiveCalculator implements ListItemsVisibilityCalculator {

    private final DefaultSingleItemCalculatorCallback callback;
    private final List<? extends ListItem> items;

    private ListItem activeItem;
    private View activeView;
    private int activePosition = -1;

    public SingleListViewItemActiveCalculator(DefaultSingleItemCalculatorCallback callback, List<? extends ListItem> items) {
        this.callback = callback;
        this.items = items;
    }

    @Override
    public void onScrollStateIdle(ItemsPositionGetter itemsPositionGetter, int firstVisiblePosition, int lastVisiblePosition) {
        update(itemsPositionGetter, firstVisiblePosition, lastVisiblePosition);
    }

    /** The same choice as when idle, made while the list moves; the scroll state does not change it. */
    @Override
    public void onScroll(ItemsPositionGetter itemsPositionGetter, int firstVisibleItem, int visibleItemCount, int scrollState) {
        update(itemsPositionGetter, firstVisibleItem, firstVisibleItem + visibleItemCount - 1);
    }

    private void update(ItemsPositionGetter getter, int first, int last) {
        int bestPosition = -1;
        View bestView = null;
        int bestPercents = 0;
        for (int position = Math.max(first, 0); position <= last && position < items.size(); position++) {
            View view = getter.getViewAtPosition(position);
            if (view == null) {
                continue;
            }
            ListItem item = items.get(position);
            int percents = item.getVisibilityPercents(view);
            if (percents > bestPercents || (percents > 0 && percents == bestPercents && item == activeItem)) {
                bestPosition = position;
                bestView = view;
                bestPercents = percents;
            }
        }
        if (bestView == null) {
            return;
        }
        ListItem best = items.get(bestPosition);
        if (best == activeItem && bestPosition == activePosition) {
            activeView = bestView;
            return;
        }
        if (activeItem != null) {
            callback.deactivateCurrentItem(activeItem, activeView, activePosition);
        }
        activeItem = best;
        activeView = bestView;
        activePosition = bestPosition;
        callback.activateNewCurrentItem(best, bestView, bestPosition);
    }
}
