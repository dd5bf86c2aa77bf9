/*
 * A popup menu that inflates zdxm_pop_menu as its content and wraps its size to it. It sets a
 * shadow drawable as the background and enables outside touches and focus, so a tap outside
 * dismisses it and it receives key events.
 */
package com.selnetix.zdxm.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.selnetix.zdxm.R;

/**
 * 通用的Menu菜单
 */
public class OptionMenu extends PopupWindow {


    private static final String LOCALE_EN = "en";
    private static final int LAYOUT_WIDTH_EN = 160;
    private View.OnClickListener onItemClickListener;
    public OptionMenu(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the popup's own wrap-content width and height set its size.
        View rootView = inflater.inflate(R.layout.zdxm_pop_menu, null);
        setContentView(rootView);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.drawable_option_menu_shadow));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setOnItemClickListener(View.OnClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
}
