/*
 * Shows a fixed screen from its layout under an action bar with a constant title; it keeps no
 * other state and loads no data.
 */
package com.selnetix.zdxm.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.selnetix.zdxm.R;

public class DevelopmentProjectActivity extends BaseActivity {
    private ActionBar actionBar;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_development_project);
        actionBar = new ActionBar();
        actionBar.setTitle("市政工程");
    }
}
