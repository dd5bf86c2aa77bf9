/*
 * Compound row that inflates its own layout into itself and fills the title and detail from the
 * litv_title and litv_detail XML attributes. Afterwards, setters change the texts and the detail
 * colour, and callers reach the required mark through getIvBiTian to toggle it.
 */
package com.selnetix.zdxm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnetix.zdxm.R;

/**
 * A form/settings row: required mark (hidden until shown), title on the left, detail on the right.
 * Title and detail may be given in the layout (litv_title, litv_detail).
 */
public class ListItemTextView extends LinearLayout {

    private final View ivBiTian;
    private final TextView tvTitle;
    private final TextView tvDetail;

    public ListItemTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this makes the inflated children this view's children, so the lookups below
        // find them.
        LayoutInflater.from(context).inflate(R.layout.widget_list_item_text_view, this);
        ivBiTian = findViewById(R.id.iv_litv_bi_tian);
        tvTitle = findViewById(R.id.tv_litv_title);
        tvDetail = findViewById(R.id.tv_litv_detail);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ListItemTextView);
        // A missing attribute yields null, which the TextView shows as empty text.
        tvTitle.setText(a.getString(R.styleable.ListItemTextView_litv_title));
        tvDetail.setText(a.getString(R.styleable.ListItemTextView_litv_detail));
        // The TypedArray must be recycled once it has been read.
        a.recycle();
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setDetail(String detail) {
        tvDetail.setText(detail);
    }

    public String getDetail() {
        // Returns the shown text as a String, empty if no detail was set.
        return tvDetail.getText().toString();
    }

    public void setDetailColor(int color) {
        tvDetail.setTextColor(color);
    }

    public View getIvBiTian() {
        return ivBiTian;
    }
}
