/*
 * Displays one public information entry from the list screen: its title goes in the action bar and
 * its HTML content is rendered in an X5 WebView. The entry comes from the intent extra
 * "publicInfo". If it is missing, an error is logged, a toast is shown and the page stays empty.
 */
package com.selnetix.zdxm.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.example.lib.lib.model.PublicInfo;
import com.tencent.smtt.sdk.WebView;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.utils.ToastUtil;

public class PublicInfoDetailActivity extends BaseActivity {
    
    private WebView x5_web_view;
    private PublicInfo publicInfo;
    private ActionBar mActionBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_info_detail);
    
        initView();
    
        // The title is set both here and in onCreateActionBar, so it is correct whichever of the
        // two runs after the entry is read.
        publicInfo = (PublicInfo) getIntent().getSerializableExtra("publicInfo");
        if (publicInfo == null) {
            Log.e(TAG , "oncreate publicInfo is null");
            ToastUtil.getInstance(mContext).showShortToast("数据异常，请稍后重试");
        }else {
            actionBar.setTitle(publicInfo.getTitle());
            x5_web_view.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            // With a null base URL and history URL, the content is rendered as an inline UTF-8
            // HTML string instead of being fetched from an address.
            x5_web_view.loadDataWithBaseURL(null , publicInfo.getContent(), "text/html",  "utf-8", null);

        }
    }
    
    private void initView() {
        this.x5_web_view = findViewById(R.id.x5_web_view);
    }
    
    @Override
    public void onCreateActionBar(ActionBar actionBar) {
        actionBar.setTitle("公共信息");
        if (publicInfo!=null) {
            actionBar.setTitle(publicInfo.getTitle());
        }
        // Hides the option button but keeps its space, since this screen offers no option action.
        actionBar.setOptionVisible(View.INVISIBLE);
        
        this.actionBar = actionBar;
        super.onCreateActionBar(actionBar);
    }
}
