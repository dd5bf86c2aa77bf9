/*
 * Shows the 特殊问题 layout and sets that title on a newly constructed ActionBar kept in a field.
 */
package com.selnetix.zdxm.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.selnetix.zdxm.R;

public class SpecialProblemsActivity extends BaseActivity {
    private ActionBar actionBar;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_problems);

        actionBar = new ActionBar();
        actionBar.setTitle("特殊问题");
    }
}
