/*
 * Dialog with the spinner layout and the dialog style, built only through create.
 */
package com.selnetix.zdxm.widget;

import android.app.Dialog;
import android.content.Context;

import com.selnetix.zdxm.R;

/**
 * Modal "loading" spinner shown while a request runs.
 */
public class LoadingDialog extends Dialog {

    private LoadingDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_loading);
        // Touches outside don't close it; cancelling with the back key is left at Dialog's
        // default.
        setCanceledOnTouchOutside(false);
    }

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }
}
