// Stand-in for com.bigkoo.pickerview.listener.CustomListener (Android-PickerView 3.x): receives the inflated custom layout.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
