/*
 * Shows a blocking prompt when LoginTask reports that the user must log in again, and on
 * confirmation sends the user to LoginActivity in a fresh task. init adds an observer whose only
 * non-empty method is onReLogin. The dialog is attached to the top activity tracked by
 * ActivityLifecycleManager, so that manager must already be initialised.
 */
package com.selnetix.zdxm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.example.lib.lib.ITask;
import com.example.lib.lib.LoginTask;
import com.example.lib.lib.ZaErrorCode;
import com.example.lib.lib.model.StaffInfo;
import com.selnetix.zdxm.login.LoginActivity;
import com.selnetix.zdxm.widget.PromptDialog;

public class LoginStatusManager {

    private static final String TAG = LoginStatusManager.class.getSimpleName();

    public void init(final Context context) {
        LoginTask.getInstance().addLoginStateObserver(new LoginTask.LoginStateObserver() {
            @Override
            public void onConnectSuccess() {

            }

            @Override
            public void onLoginSuccess() {

            }

            @Override
            public void onLoginSuccess(StaffInfo loginInfo) {

            }

            @Override
            public void onLoginFailure(ZaErrorCode errorCode, String msg) {

            }

            @Override
            public void onInactive() {

            }

            @Override
            public void onReLogin(ITask.ReLoginType reLoginType) {
                reLogin(context, reLoginType);
            }
        });
    }

    private void reLogin(Context context, ITask.ReLoginType reLoginType) {
        String tips = "";
        // Only TYPE_LOGIN_EXPIRED has a message. Any other type leaves tips empty, and the dialog
        // still appears with blank text.
        switch (reLoginType) {
            case TYPE_LOGIN_EXPIRED:
                tips = "登录过期，请重新登录";
                break;
        }
        reLoginDialog(tips);
    }

    private void reLoginDialog(String message) {
        // A top activity that is finishing is replaced by the one below it. With an empty list the
        // method returns without logging, and the error log is reached only when that fallback is
        // null.
        Activity activity = ActivityLifecycleManager.getInstance().getCurrentActivity();
        if (activity != null) {
            if (activity.isFinishing()) {
                activity = ActivityLifecycleManager.getInstance().getPreviousActivity();
            }
            if (activity != null) {
                final Activity targetActivity = activity;
                PromptDialog promptDialog = PromptDialog.newInstance(targetActivity, message);
                promptDialog.setPromptButtonClickedListener(new PromptDialog.OnPromptButtonClickedListener() {
                    @Override
                    public void onPositiveButtonClicked() {
                        // The check compares the simple class name, so no restart happens when the
                        // dialog is shown over the login screen itself.
                        if (!targetActivity.getClass().getSimpleName().equals("LoginActivity")) {
                            Intent intent = new Intent(targetActivity, LoginActivity.class);
                            // NEW_TASK combined with CLEAR_TASK drops the whole back stack, so
                            // back navigation cannot return to screens from the expired session.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            targetActivity.startActivity(intent);
                            targetActivity.finish();
                        }
                        // Runs on every confirmation, including when the dialog is already on the
                        // login screen.
                        LoginTask.getInstance().clearReloginType();
                    }

                    @Override
                    public void onNegativeButtonClicked() {
                    }
                });
                promptDialog.disableCancel();
                // With setCancelable(false), back presses do not dismiss the dialog, so the user
                // leaves through its buttons.
                promptDialog.setCancelable(false);
                promptDialog.show();
            } else {
                Log.e(TAG, "No activity is found: " + message);
            }
        }
    }
}
