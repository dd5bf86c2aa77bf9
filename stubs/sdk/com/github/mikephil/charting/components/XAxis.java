// Stand-in for MPAndroidChart (v3.1 API): XAxis.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    /**
     * The library's enum has three more positions.
     */
    public enum XAxisPosition { TOP, BOTTOM }

    protected XAxisPosition mPosition = XAxisPosition.TOP;
    protected boolean mAvoidFirstLastClipping;

    public void setPosition(XAxisPosition pos) {
        mPosition = pos;
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
        mAvoidFirstLastClipping = enabled;
    }
}
