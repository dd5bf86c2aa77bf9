package com.selnetix.zdxm.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Watcher of an amount field (the one given): keeps at most intDigits digits before the point and
 * decimalDigits after it, e.g. with 4 decimals "1.23456" becomes "1.2345".
 */
public class MoneyValueFilter implements TextWatcher {

    private final int intDigits;
    private final int decimalDigits;

    public MoneyValueFilter(EditText editText, int intDigits, int decimalDigits) {
        this.intDigits = intDigits;
        this.decimalDigits = decimalDigits;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        int dot = text.indexOf('.');
        int intEnd = dot < 0 ? text.length() : dot;
        if (dot >= 0 && text.length() - dot - 1 > decimalDigits) {
            s.delete(dot + 1 + decimalDigits, s.length());
        } else if (intEnd > intDigits) {
            s.delete(intDigits, intEnd);
        }
    }
}
