/*
 * Confirmation dialog built from the tip layout. The constructor fills the views and routes both
 * buttons' clicks to this class, and onClick closes the dialog before telling an optional listener
 * which button was pressed. The constructor is protected so subclasses can reuse it, and
 * tvNegative is open to them for changing the negative button.
 */
package com.selnetix.zdxm.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selnetix.zdxm.R;

/**
 * Confirmation dialog: optional title, a message, a positive and a negative button. Either button
 * closes it and reports to the listener.
 */
public class TipDialog extends Dialog implements View.OnClickListener {

    private final TextView tvPositive;
    protected final TextView tvNegative;
    private OnPromptButtonClickedListener listener;

    protected TipDialog(Context context, String title, String message, String positive, String negative) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_tip);
        TextView tvTitle = findViewById(R.id.tv_tip_title);
        tvTitle.setText(title);
        // A null or empty title removes the title row instead of leaving an empty line.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.tv_tip_message)).setText(message);
        tvPositive = findViewById(R.id.tv_tip_positive);
        tvNegative = findViewById(R.id.tv_tip_negative);
        // Null button texts keep whatever text the layout gives.
        if (positive != null) {
            tvPositive.setText(positive);
        }
        if (negative != null) {
            tvNegative.setText(negative);
        }
        tvPositive.setOnClickListener(this);
        tvNegative.setOnClickListener(this);
    }

    public static TipDialog newInstance(Context context, String title, String message, String positive) {
        // Leaves the negative button's text as the layout's.
        return new TipDialog(context, title, message, positive, null);
    }

    public static TipDialog newInstance(Context context, String title, String message, String positive, String negative) {
        return new TipDialog(context, title, message, positive, negative);
    }

    public void setPositiveTextColor(int color) {
        tvPositive.setTextColor(color);
    }

    public void setPromptButtonClickedListener(OnPromptButtonClickedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Closes first, so the listener runs after dismissal, and a dialog without a listener just
        // closes.
        dismiss();
        if (listener == null) {
            return;
        }
        // Any view other than the positive button counts as negative.
        if (v == tvPositive) {
            listener.onPositiveButtonClicked();
        } else {
            listener.onNegativeButtonClicked();
        }
    }

    public interface OnPromptButtonClickedListener {
        void onPositiveButtonClicked();

        void onNegativeButtonClicked();
    }
}
