/*
 * Strokes a dashed rectangle just inside its bounds. Each draw schedules run after FRAME_MS, which
 * shifts the dash phase and invalidates, so frames keep coming for as long as the drawable is
 * drawn.
 */
package com.renrimex.blockchain.widget.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.os.SystemClock;

/**
 * A dashed gold border whose dashes run round the bounds, to draw the eye to a big ad image.
 */
public class AnimatedBorderDrawable extends android.graphics.drawable.Drawable implements Runnable {

    private static final long FRAME_MS = 50;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float dash;
    private float phase;

    public AnimatedBorderDrawable(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        dash = 6 * density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * density);
        paint.setColor(0xFFFFC107);
    }

    @Override
    public void draw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2;
        rect.set(getBounds());
        // The stroke is centred on the rect, so insetting by half its width keeps the whole line
        // inside the bounds.
        rect.inset(half, half);
        paint.setPathEffect(new DashPathEffect(new float[]{dash, dash}, phase));
        canvas.drawRect(rect, paint);
        // Unscheduling first leaves at most one pending frame, however often draw runs.
        unscheduleSelf(this);
        scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MS);
    }

    @Override
    public void run() {
        // Moves the dashes a third of a dash per frame and wraps at one dash plus one gap: with
        // density 2, dash is 12 and the phase runs 0, -4, … -20, then back to 0, a 300 ms cycle.
        phase = (phase - dash / 3) % (dash * 2);
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // The border leaves the middle uncovered, so the drawable reports itself as translucent.
        return PixelFormat.TRANSLUCENT;
    }
}
