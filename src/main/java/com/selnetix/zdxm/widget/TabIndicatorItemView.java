package com.selnetix.zdxm.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.selnetix.zdxm.R;

/**
 * A bottom tab: icon (android:drawableTop) over a label; the selected tab's label is coloured.
 */
public class TabIndicatorItemView extends TextView {

    public TabIndicatorItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(ContextCompat.getColorStateList(context, R.color.tab_indicator_text));
    }
}
