/*
 * Chart marker popup that shows three counts from the highlighted entry's
 * DepartMentProblemCountInfo: schedule overdue, schedule normal and schedule finished. Each count
 * is drawn in its own red, green or blue colour. refreshContent fills and colours the three
 * TextViews, then hands off to MarkerView. getOffset places the popup centred above the touched
 * point.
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
public class GongQiXYMarkerView extends MarkerView {
    private final ValueFormatter xAxisValueFormatter;

    private TextView item_yuqi, item_yiban, item_wancheng;
    private Context context;

    public GongQiXYMarkerView(Context context, ValueFormatter xAxisValueFormatter) {
        super(context, R.layout.custom_marker_view);
        this.context = context;
        this.xAxisValueFormatter = xAxisValueFormatter;

        item_yuqi = findViewById(R.id.item_yuqi);
        item_yiban = findViewById(R.id.item_yiban);
        item_wancheng = findViewById(R.id.item_wancheng);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Every highlighted entry must carry a DepartMentProblemCountInfo as its data, or this
        // cast throws. The int cast drops any fraction, so 4.9 displays as 4.
        item_yuqi.setText("工期逾期：" + (int)((DepartMentProblemCountInfo) e.getData()).getOvertime());

        // Colours are applied again on every refresh, using the context kept by the constructor.
        item_yuqi.setTextColor(context.getResources().getColor(R.color.progress_red));

        item_yiban.setText("工期正常：" + (int)((DepartMentProblemCountInfo) e.getData()).getNormal());

        item_yiban.setTextColor(context.getResources().getColor(R.color.progress_green));

        item_wancheng.setText("工期完成：" + (int)((DepartMentProblemCountInfo) e.getData()).getFinish());

        item_wancheng.setTextColor(context.getResources().getColor(R.color.progress_blue));
        // The base call runs after the texts are set, so the marker is measured with the new,
        // possibly longer lines.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Moves the popup left by half its width and up by its full height. For example, a 200 by
        // 90 marker is drawn at (-100, -90) from the point, so it sits centred directly above it.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

}
