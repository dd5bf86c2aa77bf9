// Stand-in for MPAndroidChart (v3.1 API): BarEntry, a stacked bar (y is the sum of the stack).
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    private final float[] yVals;

    public BarEntry(float x, float[] vals, Object data) {
        super(x, 0f, data);
        yVals = vals;
        for (float v : vals) y += v;
    }

    public float[] getYVals() {
        return yVals;
    }
}
