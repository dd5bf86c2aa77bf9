// Stand-in for MPAndroidChart (v3.1 API): XAxisRenderer, the X axis label renderer a chart is given.
package com.github.mikephil.charting.renderer;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxisRenderer {
    protected final ViewPortHandler mViewPortHandler;
    protected final XAxis mXAxis;
    protected final Transformer mTrans;

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mXAxis = xAxis;
        mTrans = trans;
    }
}
