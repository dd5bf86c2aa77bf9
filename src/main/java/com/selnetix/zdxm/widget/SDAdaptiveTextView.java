/*
 * Keeps one-line text inside its width by recomputing the text size on every size or text change,
 * starting from the size set at construction.
 */
package com.selnetix.zdxm.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A one-line TextView that shrinks its text size (down to half the given size) so the text fits
 * its width.
 */
public class SDAdaptiveTextView extends TextView {

    private float maxSize;
    private final Paint paint = new Paint();

    public SDAdaptiveTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The XML or default size, in px, is the starting point of every fit.
        maxSize = getTextSize();
        setSingleLine();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fit();
    }

    private void fit() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // TextView's own constructor sets text before this class's fields are initialised; maxSize
        // is still 0 and paint still null then, so this return keeps fit from touching them. A
        // zero width before layout also returns, and onSizeChanged fits later.
        if (maxSize <= 0 || width <= 0) {
            return;
        }
        float size = maxSize;
        // Trial sizes go on a copy of the view's paint, so measuring doesn't change the view.
        paint.set(getPaint());
        paint.setTextSize(size);
        // Steps down 1px at a time: e.g. from 40px, the loop stops once the text fits or the size
        // reaches 20px, even if the text still overflows.
        while (size > maxSize / 2 && paint.measureText(getText().toString()) > width) {
            size--;
            paint.setTextSize(size);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
