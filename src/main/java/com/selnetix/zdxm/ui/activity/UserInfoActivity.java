/*
 * Shows the cached profile of the logged-in staff member in four labelled rows and offers logout
 * behind a confirmation dialog. onCreate binds the views first and then fills them from CacheTask.
 * Confirming the dialog calls LoginTask.logout. On success the cache is cleared and LoginActivity
 * is started in a fresh task. On failure the error message is shown as a toast.
 */
package com.selnetix.zdxm.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.example.lib.lib.CacheTask;
import com.example.lib.lib.HttpClientHelper;
import com.example.lib.lib.LoginTask;
import com.example.lib.lib.ZaErrorCode;
import com.example.lib.lib.model.LoginInfo;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.login.LoginActivity;
import com.selnetix.zdxm.utils.ToastUtil;
import com.selnetix.zdxm.widget.ListItemTextView;
import com.selnetix.zdxm.widget.TipDialog;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    private ActionBar mActionBar;
    private ListItemTextView litv_name, litv_phone, litv_depart_name, litv_role;
    /**
     * Staff record read from CacheTask in initData; it stays null when nothing is cached.
     */
    private LoginInfo curUser;
    private TextView tv_logout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        initView();
        initData();
    }

    /**
     * Must run after initView, because it writes into the rows that initView looks up. When the
     * cache holds no user it returns early, so the rows keep whatever the layout defines.
     */
    private void initData() {
        curUser = CacheTask.getInstance().getMyStaffInfo();
        if (curUser == null)
            return;
        // Name and phone use the same inline empty check that getText wraps, so a null or empty
        // value is shown as an empty detail.
        litv_name.setDetail(!TextUtils.isEmpty(curUser.getRealName()) ? curUser.getRealName() : "");
        litv_phone.setDetail(!TextUtils.isEmpty(curUser.getPhone()) ? curUser.getPhone() : "");
        litv_depart_name.setDetail(getText(curUser.getDepartmentName()));
        litv_role.setDetail(getText(curUser.getRoleName()));
    }

    /**
     * Maps null and "" to "" so setDetail never gets null; for example null gives "" and "Ops"
     * gives "Ops".
     */
    private String getText(String text) {
        return TextUtils.isEmpty(text) ? "" : text;
    }


    private void initView() {
        litv_name = findViewById(R.id.litv_name);
        litv_phone = findViewById(R.id.litv_phone);
        litv_depart_name = findViewById(R.id.litv_depart_name);
        litv_role = findViewById(R.id.litv_role);
        tv_logout = findViewById(R.id.tv_logout);
        // The logout text is the only view wired to this listener, so onClick checks just that one
        // id.
        tv_logout.setOnClickListener(this);
    }

    @Override
    public void onCreateActionBar(ActionBar actionBar) {
        actionBar.setTitle("我的资料");
        actionBar.setOptionVisible(View.INVISIBLE);
        super.onCreateActionBar(actionBar);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_logout) {
            // The dialog has an empty title; the message and button label come from string
            // resources.
            final TipDialog logOutDialog = TipDialog.newInstance(this, "", getString(R.string.string_logout_content), getString(R.string.string_logout));
            logOutDialog.setPositiveTextColor(getResources().getColor(R.color.logout_confirm_button_color));
            logOutDialog.setPromptButtonClickedListener(new TipDialog.OnPromptButtonClickedListener() {

                @Override
                public void onPositiveButtonClicked() {
                    // Both callbacks post their work through runOnUiThread before touching toasts
                    // or starting activities.
                    LoginTask.getInstance().logout(new HttpClientHelper.Callback() {
                        @Override
                        public void onSuccess(Object response) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The cache is cleared before LoginActivity starts. CLEAR_TASK
                                    // together with NEW_TASK removes every activity in the current
                                    // task, so Back cannot lead back to this screen.
                                    CacheTask.getInstance().clearAllCache();
                                    ToastUtil.getInstance(mContext).showShortToast("退出成功");
                                    Intent loginActivityIntent = new Intent();
                                    loginActivityIntent.setClass(mContext, LoginActivity.class);
                                    loginActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(loginActivityIntent);
                                    finish();
                                }
                            });

                        }

                        @Override
                        public void onFail(ZaErrorCode errCode, final String errMsg) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Prefixing "" turns a null message into the text "null"
                                    // instead of throwing.
                                    Log.e(TAG, "" + errMsg);
                                    ToastUtil.getInstance(mContext).showShortToast("" + errMsg);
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
        }
    }
}
