package com.velravio.user.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The panel in MainActivity that holds the video player (TopFragment). It is closed, made full
 * screen and given its maximum height as the player asks.
 */
public class DragView extends FrameLayout {

    private int maxHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean full;

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void close() {
        setVisibility(View.GONE);
    }

    public void isFull() {
        full = true;
        applyHeight();
    }

    public void isNotFull() {
        full = false;
        applyHeight();
    }

    public void setHeightMaxForLan(int height) {
        maxHeight = height;
        applyHeight();
    }

    public void setHeightMaxForPro(int height) {
        maxHeight = (int) (height * getResources().getDisplayMetrics().density);
        applyHeight();
    }

    private void applyHeight() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = full ? ViewGroup.LayoutParams.MATCH_PARENT : maxHeight;
        setLayoutParams(lp);
    }
}
