/*
 * The dialog handles only cancel itself. The screen wires the camera, album and file rows through
 * the setters, and each call replaces that row's earlier listener. The content is set in the
 * constructor, so the setters work right after construction.
 */
package com.selnetix.zdxm.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.selnetix.zdxm.R;

/**
 * Bottom sheet to add an attachment: camera (confirm), album (middle), file, cancel.
 */
public class BottomMenuDialog extends Dialog {

    public BottomMenuDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_bottom_menu);
        // The sheet sits at the bottom, spans the full width and is as tall as its content.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setWindowAnimations(R.style.dialogAnim);
        findViewById(R.id.tv_bottom_menu_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setConfirmListener(View.OnClickListener listener) {
        // The dialog does not dismiss itself here; the listener must call dismiss if the sheet
        // should close.
        findViewById(R.id.tv_bottom_menu_camera).setOnClickListener(listener);
    }

    public void setMiddleListener(View.OnClickListener listener) {
        findViewById(R.id.tv_bottom_menu_album).setOnClickListener(listener);
    }

    public void setFileListener(View.OnClickListener listener) {
        findViewById(R.id.tv_bottom_menu_file).setOnClickListener(listener);
    }
}
