package com.selnetix.zdxm.widget;

import android.content.Context;
import android.view.View;

/**
 * A message with an OK button (and a cancel button unless disabled): the TipDialog without title.
 */
public class PromptDialog extends TipDialog {

    private PromptDialog(Context context, String message) {
        super(context, null, message, null, null);
    }

    public static PromptDialog newInstance(Context context, String message) {
        return new PromptDialog(context, message);
    }

    /**
     * Leaves only the OK button.
     */
    public void disableCancel() {
        tvNegative.setVisibility(View.GONE);
    }

    public interface OnPromptButtonClickedListener extends TipDialog.OnPromptButtonClickedListener {
    }
}
