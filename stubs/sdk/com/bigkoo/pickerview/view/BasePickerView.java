// Stand-in for com.bigkoo.pickerview.view.BasePickerView (Android-PickerView 3.x): a bottom dialog holding the picker.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class BasePickerView {
    protected final Context context;
    protected final LinearLayout content;
    private final Dialog dialog;

    protected BasePickerView(Context context, boolean outSideCancelable) {
        this.context = context;
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // The picker always sits in a Dialog here, while the library attaches it to the activity's
        // decor view unless dialog mode is set.
        dialog = new Dialog(context);
        dialog.setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(outSideCancelable);
        if (dialog.getWindow() != null) dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    /** Adds the 取消 / 确定 bar; 确定 runs submit and closes. */
    protected void addBar(int cancelColor, int submitColor, float textSize, final Runnable submit) {
        LinearLayout bar = new LinearLayout(context);
        String[] texts = {"取消", "确定"};
        for (int i = 0; i < 2; i++) {
            TextView tv = new TextView(context);
            tv.setText(texts[i]);
            tv.setTextColor(i == 0 ? cancelColor : submitColor);
            tv.setTextSize(textSize);
            tv.setPadding(32, 24, 32, 24);
            tv.setGravity(i == 0 ? Gravity.START : Gravity.END);
            final boolean ok = i == 1;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ok) submit.run();
                    dismiss();
                }
            });
            bar.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        content.addView(bar);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
