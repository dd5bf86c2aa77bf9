/*
 * Draws a ring of four sectors around a core circle and turns taps into menu indices. indexAt maps
 * a point to -1 for the core, 0 to 3 for a sector, or NONE outside the circle. onTouchEvent
 * records the index under the first touch in pressedIndex, which onDraw uses to highlight it. A
 * click is reported only if the finger lifts on the same index.
 */
package com.welnorel.rep.dlroundmenuview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welnorel.rep.dlroundmenuview.Interface.OnMenuClickListener;
import com.welnorel.rep.dlroundmenuview.utils.DLMathUtils;

/**
 * A round menu: a core button inside a ring of 4 sectors numbered clockwise from the top
 * (0 up, 1 right, 2 down, 3 left). A tap is reported with the index it started and ended on,
 * -1 for the core.
 */
public class DLRoundMenuView extends View {
    /**
     * Outside the circle; kept distinct from -1 so that "nothing pressed" never matches the core.
     */
    private static final int NONE = -2;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Path arrow = new Path();
    /**
     * Colours for the sectors and the core, each with a pressed variant; only the pressed core
     * colour has a setter.
     */
    private int menuColor = Color.parseColor("#555555");
    private int menuSelectedColor = Color.parseColor("#888888");
    private int coreColor = Color.parseColor("#333333");
    private int coreSelectedColor = Color.parseColor("#888888");
    private int pressedIndex = NONE;
    private OnMenuClickListener onMenuClickListener;

    public DLRoundMenuView(Context context) {
        this(context, null);
    }

    public DLRoundMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCoreMenuSelectedBackgroundColor(int color) {
        coreSelectedColor = color;
        invalidate();
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        onMenuClickListener = listener;
    }

    private float radius() {
        // Half the shorter side, so the circle fits inside the view.
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    private int indexAt(float x, float y) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = radius();
        double distance = DLMathUtils.getDistanceFromTwoSpot(cx, cy, x, y);
        // The core covers the inner third of the radius, matching the circle drawn last in onDraw;
        // e.g. a 300px view has r 150 and a core radius of 50.
        if (distance <= r / 3) {
            return -1;
        }
        if (distance > r) {
            return NONE;
        }
        // Adding 45 before dividing by 90 centres each band on a multiple of 90 of the helper's
        // angle: 100 gives 145 / 90 = 1, and 350 gives 395 / 90 = 4, which % 4 folds back to 0.
        return (int) ((DLMathUtils.getRotationBetweenLines(cx, cy, x, y) + 45) / 90) % 4;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressedIndex = indexAt(event.getX(), event.getY());
                invalidate();
                // A press outside the circle is not taken, so the rest of that gesture isn't
                // delivered to this view.
                return pressedIndex != NONE;
            case MotionEvent.ACTION_UP:
                int index = indexAt(event.getX(), event.getY());
                // Sliding off the pressed part before lifting cancels the click.
                boolean click = index == pressedIndex && index != NONE;
                // Cleared and redrawn before any callback runs.
                pressedIndex = NONE;
                invalidate();
                if (click) {
                    // performClick also runs a regular click listener and sends the accessibility
                    // click event.
                    performClick();
                    if (onMenuClickListener != null) {
                        onMenuClickListener.OnMenuClick(index);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pressedIndex = NONE;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = radius();
        oval.set(cx - r, cy - r, cx + r, cy + r);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < 4; i++) {
            paint.setColor(i == pressedIndex ? menuSelectedColor : menuColor);
            // Canvas angles start at 3 o'clock; sector 0 is centred at 12 o'clock.
            canvas.drawArc(oval, i * 90 - 135, 90, true, paint);
        }
        paint.setColor(Color.WHITE);
        // Arrow half-size a and centre distance d; e.g. r 150 gives a ≈ 16.7 and a tip 116.7 from
        // the centre.
        float a = r / 9, d = r * 2 / 3;
        for (int i = 0; i < 4; i++) {
            canvas.save();
            // Rotating by i × 90 about the centre moves the upward arrow into sector i.
            canvas.rotate(i * 90, cx, cy);
            arrow.reset();
            arrow.moveTo(cx, cy - d - a);
            arrow.lineTo(cx - a, cy - d + a / 2);
            arrow.lineTo(cx + a, cy - d + a / 2);
            arrow.close();
            canvas.drawPath(arrow, paint);
            canvas.restore();
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        // The diagonals lie on the sector borders; 0.7r on each axis ends them just inside the
        // rim, at about 0.99r.
        canvas.drawLine(cx - r * 0.7f, cy - r * 0.7f, cx + r * 0.7f, cy + r * 0.7f, paint);
        canvas.drawLine(cx - r * 0.7f, cy + r * 0.7f, cx + r * 0.7f, cy - r * 0.7f, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(pressedIndex == -1 ? coreSelectedColor : coreColor);
        // Drawn last, so it covers the inner ends of the diagonals.
        canvas.drawCircle(cx, cy, r / 3, paint);
    }
}
