/*
 * Reacts to error codes from HTTP calls by driving the dispatcher's login flow. An expired account
 * triggers a re-login, and a server connection failure reports a login failure.
 */
package com.example.lib.lib;

import android.util.Log;

/***********************************************************************
 API 拦截器
 ***********************************************************************/
public class ZaInterceptor {
    private static final String TAG = ZaInterceptor.class.getSimpleName();
    private TaskDispatcher dispatcher;

    void setDispatcher(TaskDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * setDispatcher must have been called before a USER_OVER or SERVICE_ERROR code arrives. Every
     * other code is ignored.
     */
    public void intercept(HttpClientHelper helper, ZaErrorCode errCode) {

        switch (errCode) {
            case USER_OVER://用户账号已过期
                Log.d(TAG, "intercept : " + errCode);
                dispatcher.reLogin(ITask.ReLoginType.TYPE_LOGIN_EXPIRED);
                break;
            case SERVICE_ERROR://连接服务器失败

                Log.d(TAG, "intercept : " + errCode);
                dispatcher.loginFail(ZaErrorCode.SERVICE_ERROR,"连接服务器失败");
                break;
            case USER_NO_LOGIN: break;
            case NOT_MODIFIED: break;
        }
    }

}
