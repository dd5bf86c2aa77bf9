/*
 * Draws a grey full ring, a blue arc for progress and the whole-number percentage in the middle;
 * super.onDraw is not called.
 */
package com.selnetix.zdxm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A progress ring with the percentage in its middle.
 */
public class CircleNumberProgressBar extends ProgressBar {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleNumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(false);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float stroke = getWidth() / 10f;
        // The oval is inset by a full stroke width on every side.
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        // Integer division truncates: progress 1 of max 3 gives 33, so the arc spans 118.8°. A max
        // of 0 gives 0 instead of dividing by zero.
        int percent = getMax() > 0 ? getProgress() * 100 / getMax() : 0;
        // The arc starts at the top (−90°) and runs clockwise.
        canvas.drawArc(oval, -90, 360 * percent / 100f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(getHeight() / 4f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(percent + "%", getWidth() / 2f, (getHeight() + paint.getTextSize()) / 2f - stroke / 2, paint);
    }
}
