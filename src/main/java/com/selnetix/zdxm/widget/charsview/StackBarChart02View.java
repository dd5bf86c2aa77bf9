/*
 * Draws its own bars on top of ChartView's drawing. Labels and series are set by reference,
 * chartRender requests a redraw, and onDraw scales every stack to the tallest one. Each series
 * must hold at least one value per label, because stack reads value i of every series it sums.
 */
package com.selnetix.zdxm.widget.charsview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import org.xclcharts.chart.BarData;
import org.xclcharts.view.ChartView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stacked bar chart: one bar per label, the series (BarData, one value per label) stacked in
 * order, each in its colour, scaled to the highest stack.
 */
public class StackBarChart02View extends ChartView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> labels = new ArrayList<>();
    private List<BarData> dataSet = new ArrayList<>();

    public StackBarChart02View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void chartLabels(List<String> labels) {
        // Both setters keep the caller's list, not a copy; edits to it show at the next draw.
        this.labels = labels;
    }

    public void chartDataSet(List<BarData> dataSet) {
        this.dataSet = dataSet;
    }

    public void chartRender() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        double max = 0;
        for (int i = 0; i < labels.size(); i++) {
            max = Math.max(max, stack(i, dataSet.size()));
        }
        // With no labels, or with every stack at zero or less, nothing is drawn; this also avoids
        // dividing by a zero label count or max.
        if (max <= 0) {
            return;
        }
        // The bottom two text heights hold the labels, and each label gets an equal slot; e.g. a
        // height of 400 gives 20px text and bars at most 360px tall.
        float textSize = getHeight() / 20f, slot = getWidth() / (float) labels.size(), chartHeight = getHeight() - textSize * 2;
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < labels.size(); i++) {
            for (int s = 0; s < dataSet.size(); s++) {
                paint.setColor(dataSet.get(s).getColor());
                // Series s spans from the stack below it to the stack that includes it. E.g. max
                // 10 and values 3 then 5 on 360px: series 0 runs from y 360 to 252, series 1 from
                // 252 to 72. Bars take the middle half of the slot.
                canvas.drawRect(slot * i + slot / 4, (float) (chartHeight * (1 - stack(i, s + 1) / max)),
                        slot * i + slot * 3 / 4, (float) (chartHeight * (1 - stack(i, s) / max)), paint);
            }
            paint.setColor(Color.DKGRAY);
            // The baseline sits half a text height above the bottom, centred in the slot.
            canvas.drawText(labels.get(i), slot * i + slot / 2, getHeight() - textSize / 2, paint);
        }
    }

    /**
     * Sum of the values of the first `series` series at label i.
     */
    private double stack(int i, int series) {
        double sum = 0;
        for (int s = 0; s < series; s++) {
            sum += dataSet.get(s).getDataSet().get(i);
        }
        return sum;
    }
}
