/*
 * Settings screen with four rows: about, feedback, cache clearing and logout. On open and after
 * each clear, the cache row shows the size reported by FileUtils. Clearing the cache and logging
 * out each ask for confirmation in a TipDialog first. Logout sends a request and only clears the
 * local cache and returns to the login screen when that request succeeds.
 */
package com.selnetix.zdxm.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.example.lib.lib.CacheTask;
import com.example.lib.lib.HttpClientHelper;
import com.example.lib.lib.LoginTask;
import com.example.lib.lib.ZaErrorCode;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.login.LoginActivity;
import com.selnetix.zdxm.utils.FileUtils;
import com.selnetix.zdxm.utils.ToastUtil;
import com.selnetix.zdxm.widget.ListItemTextView;
import com.selnetix.zdxm.widget.TipDialog;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private ListItemTextView tv_clear_cache;
    private ListItemTextView tv_comments_and_feedback;
    private ListItemTextView tv_about_us;
    private TextView tv_logout;

    @Override
    public void onCreateActionBar(ActionBar actionBar) {
        super.onCreateActionBar(actionBar);
        actionBar.setTitle("设置");
        actionBar.setOptionVisible(View.INVISIBLE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        initData();
    }

    /**
     * Recomputes and displays the cache size. Any exception is only printed, so the row keeps its
     * earlier value.
     */
    private void initData() {
        try {
            //获得缓存大小
            String fileSize = FileUtils.getTotalCacheSize(mContext);
            tv_clear_cache.setDetail(""+fileSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        tv_about_us = findViewById(R.id.tv_about_us);
        tv_about_us.setOnClickListener(this);
        tv_comments_and_feedback = findViewById(R.id.tv_comments_and_feedback);
        tv_comments_and_feedback.setOnClickListener(this);
        tv_clear_cache = findViewById(R.id.tv_clear_cache);
        tv_clear_cache.setOnClickListener(this);
        tv_logout = findViewById(R.id.tv_logout);
        tv_logout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_about_us://关于我们
                Intent intent1 = new Intent(mContext, AboutActivity.class);
                startActivity(intent1);
                break;
            case R.id.tv_comments_and_feedback://意见与反馈
                Intent intent = new Intent(mContext,FeedBackActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_clear_cache:
                TipDialog dialog = TipDialog.newInstance(this, "", getString(R.string.clear_cache_content), getString(R.string.string_clear));
                dialog.setPromptButtonClickedListener(new TipDialog.OnPromptButtonClickedListener() {
                    @Override
                    public void onPositiveButtonClicked() {
                        FileUtils.clearAllCache(mContext);
                        // Reruns initData so the row shows the size left after clearing.
                        initData();
                    }

                    @Override
                    public void onNegativeButtonClicked() {

                    }
                });
                dialog.show();
                break;
            case R.id.tv_logout:
                final TipDialog logOutDialog = TipDialog.newInstance(this, "", getString(R.string.string_logout_content), getString(R.string.string_logout));
                // The logout confirm button gets its own text color; the cache dialog keeps the
                // default.
                logOutDialog.setPositiveTextColor(getResources().getColor(R.color.logout_confirm_button_color));
                logOutDialog.setPromptButtonClickedListener(new TipDialog.OnPromptButtonClickedListener() {
                    @Override
                    public void onPositiveButtonClicked() {
                        //退出登陆
                        LoginTask.getInstance().logout(new HttpClientHelper.Callback() {
                            @Override
                            public void onSuccess(Object o) {
                                // The result is posted with runOnUiThread before any toast or
                                // activity change is made.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //清空所有缓存从新登录
                                        CacheTask.getInstance().clearAllCache();
                                        ToastUtil.getInstance(mContext).showShortToast("退出成功");
                                        Intent intent = new Intent();
                                        intent.setClass(mContext, LoginActivity.class);
                                        // CLEAR_TASK together with NEW_TASK removes the task's
                                        // existing activities, so back from the login screen
                                        // cannot return to a logged-in screen.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                            }

                            @Override
                            public void onFail(ZaErrorCode errorCode, final String result) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On failure the message is logged and shown as a toast,
                                        // and the user stays on this screen still logged in.
                                        Log.e(TAG, "" + result);

                                        ToastUtil.getInstance(mContext).showShortToast(""+result);
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onNegativeButtonClicked() {

                    }
                });
                logOutDialog.show();
                break;
        }
    }
}
