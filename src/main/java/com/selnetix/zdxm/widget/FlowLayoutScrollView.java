/*
 * Shows adapter-supplied views as a wrapping, vertically scrollable flow. The scroll view's single
 * child is a private FlowLayout. setAdapter stores the adapter, subscribes to its data-change
 * callback and fills the flow at once. Every fill discards all children and asks the adapter for
 * each position again. FlowLayout measures each child at its natural size and runs one row-packing
 * routine, place, twice: during measure for the height only, and during layout to position the
 * children.
 */
package com.selnetix.zdxm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.selnetix.zdxm.adapter.FlowLayoutAdapter;

/**
 * A vertically scrolling flow of tags: items are laid out left to right and wrap to new lines.
 */
public class FlowLayoutScrollView extends ScrollView {

    private final FlowLayout flowLayout;
    private FlowLayoutAdapter adapter;

    public FlowLayoutScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        flowLayout = new FlowLayout(context);
        // The flow is the scroll view's only child: full width, with its height set by its own
        // rows.
        addView(flowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(FlowLayoutAdapter adapter) {
        this.adapter = adapter;
        // From here on, any data change rebuilds the whole flow; the adapter must not be null.
        adapter.setOnDataChangedListener(new Runnable() {
            @Override
            public void run() {
                fill();
            }
        });
        fill();
    }

    private void fill() {
        // Without this, each data change would append a second copy of every item.
        flowLayout.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            flowLayout.addView(adapter.getView(flowLayout, i));
        }
    }

    private static class FlowLayout extends ViewGroup {
        private final int gap;

        FlowLayout(Context context) {
            super(context);
            // 8dp in pixels, used as the inner padding and as the space between items and between
            // rows, e.g. 16px at density 2.
            gap = (int) (8 * context.getResources().getDisplayMetrics().density);
            setPadding(gap, gap, gap, gap);
        }

        /**
         * Places the children in rows, returns the total height; positions them when layout is true.
         */
        private int place(int width, boolean layout) {
            int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
                // A child moves to a new row only if it is not first on its row and its right edge
                // would pass the right padding, so a child wider than the row still gets a row to
                // itself. E.g. width 300, gap 8, widths 100, 100, 100: the first two start at x 8
                // and 116, and the third wraps because 224 + 100 > 292.
                if (x > getPaddingLeft() && x + w > width - getPaddingRight()) {
                    x = getPaddingLeft();
                    // The next row starts below the tallest child of the finished row, plus the
                    // gap.
                    y += lineHeight + gap;
                    lineHeight = 0;
                }
                if (layout) {
                    child.layout(x, y, x + w, y + h);
                }
                x += w + gap;
                lineHeight = Math.max(lineHeight, h);
            }
            // With no children this is just the top and bottom padding.
            return y + lineHeight + getPaddingBottom();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Without a width limit, every child fits on one row.
            int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
            // Children get an unconstrained spec in both directions, so each keeps its natural
            // size and place can pack them by their measured sizes.
            measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // resolveSize keeps the packed height when the height spec is unconstrained, as a
            // scroll container's usually is, and caps it under an AT_MOST limit.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(place(width, false), heightMeasureSpec));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // Repeats the packing with the final width; this matches the measured rows when the
            // width is the one that measure saw.
            place(r - l, true);
        }
    }
}
