/*
 * Base class for tasks run by a TaskDispatcher. onInit stores the context and dispatcher for
 * subclasses to use. Every other hook (login outcome, re-login, inactivity, logout, data sync and
 * feature-config refresh) does nothing by default and is overridden as needed.
 */
package com.example.lib.lib;

import android.content.Context;

import com.example.lib.lib.config.ConfigInfo;
import com.example.lib.lib.model.LoginInfo;
import com.example.lib.lib.model.UserType;

public abstract class ITask {
    protected final String TAG = getClass().getSimpleName();
    protected TaskDispatcher taskDispatcher;
    protected Context context;

    protected void onInit(Context context, TaskDispatcher taskDispatcher) {
        this.context = context;
        this.taskDispatcher = taskDispatcher;
    }

    protected void onLoginSuccess(String token, LoginInfo info) {

    }

    protected void onLoginFail(ZaErrorCode errCode, String errMsg) {

    }

    protected void onReLogin(ReLoginType type) {

    }

    protected void onInactive() {

    }

    protected void onLogout() {

    }

    /**
     * Defaults to zero items to sync.
     */
    protected int onSyncDataCount(UserType userType) {
        return 0;
    }

    protected void onPrepareSyncData(UserType userType, SyncDataResultCallback resultCallback) {

    }

    protected void onRefreshFeatureConfig(ConfigInfo info) {

    }

    /**
     * Reports a sync outcome, naming the task it came from.
     */
    abstract static class SyncDataResultCallback {
        abstract void onSyncDataSuccess(ITask from);

        abstract void onSyncDataFail(ITask from, ZaErrorCode errCode);
    }

    /**
     * Reasons passed to onReLogin.
     */
    public enum ReLoginType {
        TYPE_PASSWORD_CHANGED, // 修改密码
        TYPE_LOGIN_EXPIRED, // 登录过期
        TYPE_SERVICE_ERROR, // 服务异常
        TYPE_NOT_LOGIN, // 无token
        TYPE_ACCOUNT_DISABLE;//用户被禁用
    }
}
