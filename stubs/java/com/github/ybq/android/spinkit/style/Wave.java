// Stand-in for the SpinKit library's Wave (not served by Maven Central), written from the app's
// calls (new Wave(), setColor, ProgressBar.setIndeterminateDrawable); not the library's code.
// A drawable of five bars in one colour whose heights rise and fall one after another.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public class Wave extends Drawable implements Animatable, Runnable {

    private static final int BARS = 5;
    private static final long CYCLE_MS = 1200;
    private static final long FRAME_MS = 16;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;
    private long startTime;

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty()) {
            return;
        }
        float slot = bounds.width() / (float) BARS;
        float barWidth = slot * 0.6f;
        long elapsed = running ? SystemClock.uptimeMillis() - startTime : 0;
        for (int i = 0; i < BARS; i++) {
            // Each bar runs the same sine a tenth of a cycle after the bar on its left.
            double angle = 2 * Math.PI * (elapsed / (double) CYCLE_MS - i * 0.1);
            float scale = 0.4f + 0.6f * (float) (0.5 + 0.5 * Math.sin(angle));
            float height = bounds.height() * scale;
            float left = bounds.left + i * slot + (slot - barWidth) / 2;
            float top = bounds.exactCenterY() - height / 2;
            canvas.drawRect(left, top, left + barWidth, top + height, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        if (running) {
            return;
        }
        running = true;
        startTime = SystemClock.uptimeMillis();
        scheduleSelf(this, startTime + FRAME_MS);
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }
        invalidateSelf();
        scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MS);
    }
}
