/*
 * Measures every adapter row to size its width to the widest one, then runs the normal ListView
 * measure.
 */
package com.selnetix.zdxm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView as wide as its widest row.
 */
public class ListViewAdaptWidth extends ListView {

    public ListViewAdaptWidth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ListAdapter adapter = getAdapter();
        int width = 0;
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // A fresh view per row, with no convertView, so every row is measured on each pass
            // whether or not it is on screen.
            View row = adapter.getView(i, null, this);
            // Passing UNSPECIFIED as a whole spec equals a size-0 unconstrained spec, so each row
            // reports its natural width.
            row.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            width = Math.max(width, row.getMeasuredWidth());
        }
        // With no adapter, no rows or only zero-width rows, the given width spec stays; otherwise,
        // e.g. a widest row of 200 with padding 10 + 10 becomes an exact 220.
        if (width > 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width + getPaddingLeft() + getPaddingRight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
