// Stand-in for MPAndroidChart (v3.1 API): BarChart; a tap selects the bar under it (marker + listener), values are in data units.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.MPPointF;

public class BarChart extends BarLineChartBase<BarData> {
    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawValueAboveBar(boolean enabled) {
    }

    public void setDrawBarShadow(boolean enabled) {
    }

    /**
     * The bounds are in data units, using half of the library's default 0.85 bar width; the
     * library gives bar bounds in pixels.
     */
    public void getBarBounds(BarEntry e, RectF bounds) {
        bounds.set(e.getX() - 0.425f, e.getY(), e.getX() + 0.425f, 0f);
    }

    public MPPointF getPosition(Entry e, YAxis.AxisDependency axis) {
        return MPPointF.getInstance(e.getX(), e.getY());
    }

    public float getLowestVisibleX() {
        return mData == null ? 0f : mData.getXMin();
    }

    public float getHighestVisibleX() {
        return mData == null ? 0f : mData.getXMax();
    }

    /** Selects entry index x of data set dataSetIndex: refreshes the marker and tells the listener. */
    public void highlightValue(float x, int dataSetIndex) {
        // This stub treats x as an entry index, while the library looks the entry up by its x
        // value.
        if (mData == null || dataSetIndex >= mData.getDataSetCount()) return;
        IBarDataSet set = mData.getDataSetByIndex(dataSetIndex);
        if (x < 0 || x >= set.getEntryCount()) {
            if (mSelectionListener != null) mSelectionListener.onNothingSelected();
            return;
        }
        BarEntry e = set.getEntryForIndex((int) x);
        Highlight h = new Highlight(e.getX(), e.getY(), dataSetIndex);
        if (mMarker != null) mMarker.refreshContent(e, h);
        if (mSelectionListener != null) mSelectionListener.onValueSelected(e, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mData != null && mData.getDataSetCount() > 0 && getWidth() > 0) {
            highlightValue((int) (event.getX() * mData.getDataSetByIndex(0).getEntryCount() / getWidth()), 0);
        }
        return true;
    }
}
