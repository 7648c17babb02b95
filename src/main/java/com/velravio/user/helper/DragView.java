package com.velravio.user.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velravio.user.activity.MainActivity;
import com.velravio.user.fragment.videoFragment.TopFragment;

/**
 * The panel in MainActivity that holds the video player (TopFragment). It is closed, made full
 * screen and given its maximum height as the player asks. Dragged down it becomes the mini
 * player; a tap on the mini player, or a drag up, opens it again.
 */
public class DragView extends FrameLayout {

    private int maxHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean full;
    private float downY;
    private final int touchSlop;

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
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

    /** A drag that starts on one of the player's buttons is taken over once it moves. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - downY) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            boolean down = ev.getY() - downY > touchSlop;
            if (down && !full && !TopFragment.isMini) {
                ((MainActivity) getContext()).minimumvideo();
            } else if (!down && TopFragment.isMini) {
                ((MainActivity) getContext()).miximunvideo();
            }
        }
        return true;
    }

    private void applyHeight() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = full ? ViewGroup.LayoutParams.MATCH_PARENT : maxHeight;
        setLayoutParams(lp);
    }
}
