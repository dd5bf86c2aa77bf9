/*
 * Shows the about screen inside the BaseActivity frame: it titles the bar, hides the option button
 * and displays the app's version name. Tapping the version text asks Beta to check for an upgrade.
 */
package com.selnetix.zdxm.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.tencent.bugly.beta.Beta;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.utils.ToolUtils;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private BaseActivity.ActionBar actionBar;
    private TextView tv_about_version;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        actionBar=new ActionBar();
        actionBar.setTitle("关于我们");
        actionBar.setOptionVisible(View.INVISIBLE);

        tv_about_version = findViewById(R.id.tv_about_version);
        tv_about_version.setOnClickListener(this);


        // mContext is set by BaseActivity in super.onCreate, so this line must stay after that
        // call.
        tv_about_version.setText("版本号： "+ToolUtils.getVersionName(mContext));

    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.tv_about_version){
            Beta.checkUpgrade();
        }
    }
}
