// Stand-in for MPAndroidChart (v3.1 API): BarDataSet, keeps its entries, colours and stack labels.
package com.github.mikephil.charting.data;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet implements IBarDataSet {
    private List<BarEntry> entries;
    private final String label;
    private final List<Integer> colors = new ArrayList<>();
    private String[] stackLabels = new String[0];
    private boolean drawValues = true, drawIcons = true;

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    /**
     * The library also recalculates the set's min and max here; this stub only swaps the list.
     */
    public void setEntries(List<BarEntry> entries) {
        this.entries = entries;
    }

    /** Takes colour resource ids. */
    public void setColors(int[] colorResIds, Context context) {
        colors.clear();
        for (int id : colorResIds) colors.add(ContextCompat.getColor(context, id));
    }

    public void setStackLabels(String[] labels) {
        stackLabels = labels;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public void setDrawIcons(boolean enabled) {
        drawIcons = enabled;
    }

    @Override
    public BarEntry getEntryForIndex(int index) {
        return entries.get(index);
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }
}
