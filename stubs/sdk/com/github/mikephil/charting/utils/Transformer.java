// Stand-in for MPAndroidChart (v3.1 API): Transformer, value-to-pixel mapping of one axis.
package com.github.mikephil.charting.utils;

public class Transformer {
    protected final ViewPortHandler mViewPortHandler;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }
}
