// Stand-in for MPAndroidChart (v3.1 API): ViewPortHandler, the chart's drawing area.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
