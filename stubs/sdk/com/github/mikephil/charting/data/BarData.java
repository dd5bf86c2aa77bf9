// Stand-in for MPAndroidChart (v3.1 API): BarData, the data sets of a bar chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarData {
    private final List<IBarDataSet> dataSets;
    private ValueFormatter valueFormatter;
    private int valueTextColor;

    public BarData(List<IBarDataSet> dataSets) {
        // This copies the list, while the library keeps the caller's list itself.
        this.dataSets = new ArrayList<>(dataSets);
    }

    public List<IBarDataSet> getDataSets() {
        return dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public IBarDataSet getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    public void addDataSet(IBarDataSet set) {
        dataSets.add(set);
    }

    public void setValueFormatter(ValueFormatter f) {
        valueFormatter = f;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    /**
     * This is scanned on each call and gives 0 with no entries; the library returns cached bounds.
     */
    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (IBarDataSet s : dataSets) for (int i = 0; i < s.getEntryCount(); i++) min = Math.min(min, s.getEntryForIndex(i).getX());
        return min == Float.MAX_VALUE ? 0f : min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (IBarDataSet s : dataSets) for (int i = 0; i < s.getEntryCount(); i++) max = Math.max(max, s.getEntryForIndex(i).getX());
        return max == -Float.MAX_VALUE ? 0f : max;
    }
}
