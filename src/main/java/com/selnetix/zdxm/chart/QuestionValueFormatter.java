/*
 * Axis label formatter that uses an axis value as an index into the chart's last bar data set. It
 * returns the duty unit name held in that entry's DepartMentProblemCountInfo.
 */
package com.selnetix.zdxm.chart;

import com.example.lib.lib.model.DepartMentProblemCountInfo;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class QuestionValueFormatter extends ValueFormatter {

    private final BarLineChartBase<?> chart;
    private DepartMentProblemCountInfo departMentProblemCountInfo;

    public QuestionValueFormatter(BarLineChartBase<?> chart) {
        this.chart = chart;
    }

    @Override
    public String getFormattedValue(float value) {
        // The chart data must be BarData by the time labels are drawn, or this cast fails.
        BarData barData = (BarData) this.chart.getData();
        List<IBarDataSet> entity = barData.getDataSets();
        // Only the last data set is read, whatever the number of sets.
        IBarDataSet iBarDataSet = entity.get(entity.size() - 1);
        // The int cast truncates, so both 2.0 and 2.7 read the third entry, at index 2.
        Entry entry = iBarDataSet.getEntryForIndex((int) value);
        // Overwritten on every call, so this field only ever holds the most recent lookup.
        departMentProblemCountInfo = (DepartMentProblemCountInfo) entry.getData();
        return departMentProblemCountInfo.getDutyUnitName();
    }
}
