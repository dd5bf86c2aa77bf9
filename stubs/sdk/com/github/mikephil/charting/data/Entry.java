// Stand-in for MPAndroidChart (v3.1 API): Entry, one value with its attached data object.
package com.github.mikephil.charting.data;

public class Entry {
    private final float x;
    protected float y;
    private final Object data;

    public Entry(float x, float y, Object data) {
        this.x = x;
        this.y = y;
        this.data = data;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public Object getData() {
        return data;
    }
}
