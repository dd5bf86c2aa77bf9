// Stand-in for XCL-Charts org.xclcharts.view.ChartView: the View a chart draws itself on.
package org.xclcharts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ChartView extends View {
    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
