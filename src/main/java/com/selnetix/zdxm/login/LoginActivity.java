/*
 * Login screen that prefills the account and password from CacheTask. The login button stays
 * enabled only while both fields are non-empty. On tap, it clears the cache and asks the LoginTask
 * singleton to log in with a device-type token prefix. The activity observes LoginTask from
 * onCreate until onDestroy, and every callback closes the loading dialog. Only onLoginSuccess()
 * with no arguments opens MainActivity and finishes this screen.
 */
package com.selnetix.zdxm.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.lib.lib.CacheTask;
import com.example.lib.lib.ITask;
import com.example.lib.lib.LoginTask;
import com.example.lib.lib.ZaErrorCode;
import com.example.lib.lib.model.LoginStatus;
import com.example.lib.lib.model.StaffInfo;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.ui.activity.MainActivity;
import com.selnetix.zdxm.utils.StatusBarUtil;
import com.selnetix.zdxm.utils.ToastUtil;
import com.selnetix.zdxm.utils.ToolUtils;
import com.selnetix.zdxm.widget.ClearWriteEditText;
import com.selnetix.zdxm.widget.LoadingDialog;

public class LoginActivity extends Activity implements LoginTask.LoginStateObserver, View.OnClickListener {

    private Context mContext;
    /**
     * Cached credentials read in initViews; used only to prefill the two fields.
     */
    private String account = "";
    private String password = "";
    private ImageView btnLogin;
    private ClearWriteEditText loginAccount;
    private ClearWriteEditText loginPassword;

    /**
     * Stays null until the first login tap, which is why each callback null-checks it.
     */
    private LoadingDialog loadingDialog;
    /**
     * Time of the last back press in milliseconds. Starting at 0 means the first press always
     * falls outside the 2000 ms window.
     */
    private long mPressedTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_white), 0);
        StatusBarUtil.setLightMode(this);
        mContext = this;
        setContentView(R.layout.activity_login);
        // Must follow setContentView, because initViews looks up views in that layout.
        initViews();
        // Paired with the removal in onDestroy so that the singleton does not keep calling a
        // destroyed activity.
        LoginTask.getInstance().addLoginStateObserver(this);
    }

    @Override
    protected void onDestroy() {
        LoginTask.getInstance().removeLoginStateObserver(this);
        super.onDestroy();
    }

    private void initViews() {
        account = CacheTask.getInstance().getAccount();
        password = CacheTask.getInstance().getPassword();

        btnLogin = findViewById(R.id.loginButton);
        loginAccount = findViewById(R.id.loginAccount);
        loginPassword = findViewById(R.id.loginPassword);


        btnLogin.setOnClickListener(this);
        if (TextUtils.isEmpty(loginAccount.getText()) && TextUtils.isEmpty(loginPassword.getText())) {
            btnLogin.setEnabled(true);
        }
        // The watchers go on before the cached text is written, so the prefill below also runs
        // them.
        initClearEditTextListener();
        if (!TextUtils.isEmpty(account)) {
            loginAccount.setText(account);
        }
        if (!TextUtils.isEmpty(password)) {
            loginPassword.setText(password);
        }
        // Sets the final button state after prefill. For example, a cached account with no cached
        // password leaves the button disabled.
        btnLogin.setEnabled(isInputValid(false));
    }

    private void initClearEditTextListener() {
        loginAccount.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                btnLogin.setEnabled(isInputValid(false));
                // Emptying the account also wipes the password. Deleting the last character of a
                // prefilled account therefore clears the stored password from the field.
                if (TextUtils.isEmpty(loginAccount.getText())) {
                    loginPassword.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        loginPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                btnLogin.setEnabled(isInputValid(false));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        loginAccount.addTextClearListener(new ClearWriteEditText.OnTextClearListener() {

            @Override
            public void onTextClear(View v) {
                loginAccount.setText("");

            }
        });

        loginPassword.addTextClearListener(new ClearWriteEditText.OnTextClearListener() {

            @Override
            public void onTextClear(View v) {
                loginPassword.setText("");
            }
        });
    }

    /* 输入项合法性判断*/
    private boolean isInputValid(boolean isShowToast) {
        // The account is checked first, so when both fields are empty only the account toast
        // appears. The watchers pass false, so they update the button without showing toasts.
        String accound = loginAccount.getText();
        if (TextUtils.isEmpty(accound)) {
            if (isShowToast) {
                ToastUtil.getInstance(this).showShortToast("用户名不能为空");
            }
            return false;
        }
        String password = loginPassword.getText();
        if (TextUtils.isEmpty(password)) {
            if (isShowToast) {
                ToastUtil.getInstance(this).showShortToast("密码不能为空");
            }
            return false;
        }
        return true;
    }

    @Override
    public void onLoginFailure(ZaErrorCode errorCode, String result) {
        if (loadingDialog != null)
            loadingDialog.dismiss();
        // Shows the result text supplied by LoginTask as the toast message.
        Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoginSuccess() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
        Log.e(getClass().getSimpleName(), "登录成功");
        // Finishing after startActivity removes the login screen, so back from MainActivity does
        // not return here.
        startActivity(new Intent(mContext, MainActivity.class));
        finish();
    }

    /**
     * This and the following callbacks only close the dialog, leaving the user on the login
     * screen.
     */
    @Override
    public void onLoginSuccess(StaffInfo loginInfo) {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    @Override
    public void onInactive() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    @Override
    public void onReLogin(ITask.ReLoginType type) {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    @Override
    public void onConnectSuccess() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.loginButton) {

            // Each tap creates and shows a new dialog and replaces the previous reference.
            loadingDialog = LoadingDialog.create(mContext);
            loadingDialog.show();
            // Wipes everything CacheTask holds before the new attempt starts.
            CacheTask.getInstance().clearAllCache();
            String tokenHeader;
            // Tablets send the prefix "pad," and other devices "android,", passed as the last
            // login argument.
            if (ToolUtils.isTabletDevice(mContext)) {
                tokenHeader = "pad,";
            } else {
                tokenHeader = "android,";
            }
            // The fields are read directly here. Empty input is kept out only because the button
            // stays disabled until isInputValid passes.
            LoginTask.getInstance().login(loginAccount.getText(), loginPassword.getText(), LoginStatus.LOGIN_STATUS.online, tokenHeader);

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Sends the task to the background instead of finishing it; with false this only
            // happens when this activity is the task root. Returning true consumes the key.
            moveTaskToBack(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        long mNowTime = System.currentTimeMillis();//获取本次按键时间
        // A press within 2000 ms of the last one exits. For example, at +1500 ms the app quits,
        // while at +2500 ms it only shows the hint again and resets the time.
        if ((mNowTime - mPressedTime) > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mPressedTime = mNowTime;
        } else {//完全退出
            this.finish();
            // Ends the whole process after finishing this activity.
            System.exit(0);
        }
    }

}
