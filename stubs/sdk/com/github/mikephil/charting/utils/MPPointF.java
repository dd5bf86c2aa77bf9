// Stand-in for MPAndroidChart (v3.1 API): MPPointF, a point (no pooling here).
package com.github.mikephil.charting.utils;

public class MPPointF {
    public float x, y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static MPPointF getInstance(float x, float y) {
        return new MPPointF(x, y);
    }

    public static void recycleInstance(MPPointF instance) {
    }

    @Override
    public String toString() {
        return "MPPointF(" + x + ", " + y + ")";
    }
}
