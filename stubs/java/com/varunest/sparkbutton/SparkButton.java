// Stand-in for the SparkButton library's SparkButton (not served by Maven Central), written from
// the app's calls (setChecked, playAnimation, plus the inherited setOnClickListener); not the
// library's code. An image view with a checked state: setChecked adds android:state_checked to
// its drawable state, so a selector set as its image shows liked and not liked. The callers set
// the state themselves once the server answers, so a click does not toggle it here.
package com.varunest.sparkbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SparkButton extends ImageView {

    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};

    private boolean checked;

    public SparkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    /** A short pop: the view shrinks and springs back to its size. */
    public void playAnimation() {
        animate().cancel();
        setScaleX(0.7f);
        setScaleY(0.7f);
        animate().scaleX(1f).scaleY(1f).setDuration(300).start();
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE);
        }
        return state;
    }
}
