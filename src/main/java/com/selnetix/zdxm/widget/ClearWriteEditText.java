/*
 * The constructor inflates an inner EditText and a clear button, copies the layout attributes onto
 * the field and then attaches a watcher. From then on, every text change shows or hides the clear
 * button. The public methods pass through to the inner field. Clear listeners run only when the
 * clear button is tapped, after the text has been emptied.
 */
package com.selnetix.zdxm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnetix.zdxm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-line text field with a clear button that shows while there is text. getText returns the
 * text as a String. The layout may give android:hint, android:inputType, android:imeOptions,
 * android:textSize and android:text.
 */
public class ClearWriteEditText extends LinearLayout {

    private final EditText editText;
    private final TextView clearView;
    private final List<OnTextClearListener> clearListeners = new ArrayList<>();

    public ClearWriteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root adds the field and the button as children.
        LayoutInflater.from(context).inflate(R.layout.widget_clear_write_edit_text, this);
        editText = findViewById(R.id.et_cwt_input);
        clearView = findViewById(R.id.tv_cwt_clear);
        // Several of these may share a screen, so the inner field must not restore by its id.
        editText.setSaveEnabled(false);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ClearWriteEditText);
        // A missing hint reads as null, so no hint is shown.
        editText.setHint(a.getString(R.styleable.ClearWriteEditText_android_hint));
        // inputType, imeOptions and textSize are applied only when the layout gives them, so the
        // inner layout's own values otherwise stay.
        if (a.hasValue(R.styleable.ClearWriteEditText_android_inputType)) {
            editText.setInputType(a.getInt(R.styleable.ClearWriteEditText_android_inputType, 0));
        }
        if (a.hasValue(R.styleable.ClearWriteEditText_android_imeOptions)) {
            editText.setImeOptions(a.getInt(R.styleable.ClearWriteEditText_android_imeOptions, 0));
        }
        if (a.hasValue(R.styleable.ClearWriteEditText_android_textSize)) {
            // getDimensionPixelSize has already converted the size to pixels, so it is set as px
            // to avoid scaling it twice.
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(R.styleable.ClearWriteEditText_android_textSize, 0));
        }
        editText.setText(a.getString(R.styleable.ClearWriteEditText_android_text));
        // The attribute array is recycled after the last read; it cannot be used afterwards.
        a.recycle();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged fires for typing, setText and clearing, so the button's
                // visibility always matches the text.
                showClear();
            }
        });
        clearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This fires the watcher, which hides the button before the listeners run. The
                // listeners receive this wrapper, not the inner field.
                editText.setText("");
                for (OnTextClearListener listener : clearListeners) {
                    listener.onTextClear(ClearWriteEditText.this);
                }
            }
        });
        // The text set from the layout came before the watcher existed, so the first visibility is
        // set here.
        showClear();
    }

    private void showClear() {
        clearView.setVisibility(TextUtils.isEmpty(editText.getText()) ? View.GONE : View.VISIBLE);
    }

    public String getText() {
        return editText.getText().toString();
    }

    /**
     * This goes through the watcher, so the clear button updates.
     */
    public void setText(String text) {
        editText.setText(text);
    }

    public void setSelection(int index) {
        editText.setSelection(index);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        // Added watchers run alongside the internal one, not in place of it.
        editText.addTextChangedListener(watcher);
    }

    public void addTextClearListener(OnTextClearListener listener) {
        // There is no removal, and adding the same listener twice makes it run twice.
        clearListeners.add(listener);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        editText.setOnEditorActionListener(listener);
    }

    /**
     * Horizontal padding of the clear button, in px.
     */
    public void setCwtClearPadding(int padding) {
        // Only the left and right padding change; top and bottom keep their current values.
        clearView.setPadding(padding, clearView.getPaddingTop(), padding, clearView.getPaddingBottom());
    }

    public interface OnTextClearListener {
        void onTextClear(View v);
    }
}
