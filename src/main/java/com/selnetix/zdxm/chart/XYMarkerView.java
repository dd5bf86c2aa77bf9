/*
 * Chart marker popup that shows the highlighted entry's problem counts: overdue, general and
 * finished. The counts come from its DepartMentProblemCountInfo. Unlike the schedule marker, it
 * sets no text colours, so the TextViews keep their layout colours. It is offset to sit centred
 * above the touched point.
 */
package com.selnetix.zdxm.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.example.lib.lib.model.DepartMentProblemCountInfo;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.selnetix.zdxm.R;

@SuppressLint("ViewConstructor")
public class XYMarkerView extends MarkerView {

    private final ValueFormatter xAxisValueFormatter;

    private TextView item_yuqi, item_yiban, item_wancheng;

    public XYMarkerView(Context context, ValueFormatter xAxisValueFormatter) {
        super(context, R.layout.custom_marker_view);
        this.xAxisValueFormatter = xAxisValueFormatter;

        item_yuqi = findViewById(R.id.item_yuqi);
        item_yiban = findViewById(R.id.item_yiban);
        item_wancheng = findViewById(R.id.item_wancheng);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Each entry's data must be a DepartMentProblemCountInfo or the cast throws. The int casts
        // drop fractions, so 7.5 shows as 7.
        item_yuqi.setText ("问题逾期：" + (int)((DepartMentProblemCountInfo) e.getData()).getOvertime());
        item_yiban.setText("问题一般：" + (int)((DepartMentProblemCountInfo) e.getData()).getNormal());
        item_wancheng.setText("问题完成：" + (int)((DepartMentProblemCountInfo) e.getData()).getFinish());
        // Called after the three texts change so the marker is sized to the new content.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Half the width left and the full height up. A 160 by 60 marker therefore starts at (-80,
        // -60), centred above the point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }


}
