/*
 * Draws a circular progress ring: a faint full circle as the track, with an accent-coloured arc on
 * top whose sweep grows with progress. setProgress may be called from any thread.
 */
package com.minezo.miaojue.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

// A ring that fills as the watch task runs: progress 0..60 (seconds of one task).
public class TaskView extends View {
    private static final int MAX = 60;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * volatile, so that a value written from a worker thread is seen when onDraw reads it on the
     * UI thread.
     */
    private volatile int progress;

    public TaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke width is 3 dp in pixels. onDraw insets the oval by half of it so the stroke
        // stays inside the view's bounds.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    // Safe from any thread.
    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(0x4DFFFFFF);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(0xFFFFC634);
        // The sweep starts at -90 degrees (twelve o'clock) and runs clockwise; for example,
        // progress 15 gives 360*15/60 = 90 degrees, a quarter ring.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);
    }
}
