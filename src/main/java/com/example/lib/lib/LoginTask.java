/*
 * Handles login, cached re-login and logout through one shared instance. login sends credentials
 * through internalLogin. On success it prefixes the returned token, caches the credentials and
 * reports the result to the dispatcher. loginWithCache rebuilds a session from cached values and
 * the locally stored user record, with no network call. When the dispatcher calls onLoginSuccess,
 * onLoginFail or onReLogin, the event is passed on to every registered LoginStateObserver by
 * posting to the UI handler. logout sends a GET request and informs the dispatcher before it
 * answers the caller.
 */
package com.example.lib.lib;

import android.text.TextUtils;
import android.util.Log;

import com.example.lib.lib.model.LoginInfo;
import com.example.lib.lib.model.LoginStatus;
import com.example.lib.lib.model.StaffInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginTask extends ITask {
    /**
     * These observers are notified on the UI handler thread, but add, remove and clear change this
     * list on whichever thread calls them.
     */
    private List<LoginStateObserver> loginStateObservers = new ArrayList<>();
    private static final String LOGOUT = "/services/users/logout";
    /**
     * Holds the last type passed to onReLogin; loginWithCache and clearReloginType set it back to
     * null.
     */
    private ReLoginType reLoginType;

    /**
     * Holder idiom: sIns is created the first time getInstance touches this class, and the private
     * constructor keeps it the only instance.
     */
    private static class SingleTonHolder{
        private static LoginTask sIns = new LoginTask();
    }

    public interface LoginStateObserver extends ITaskObserver {
        /**
         * 登录成功
         */
        void onLoginSuccess();
        /**
         * 登录失败
         */
        void onLoginFailure(ZaErrorCode zaErrorCode, String message);
        /**
         * 重连成功的通知
         */
        void onConnectSuccess();
        /**
         * 用户当前处于非活跃状态,通知保活,用户活跃无代码，需要app自己定制
         */
        void onInactive();

        /**
         * 跳转处理
         */
        void onReLogin(ReLoginType reLoginType);

        /**
         * 登陆成功后返回用户信息
         * @param staffInfo
         */
        void onLoginSuccess(StaffInfo staffInfo);
    }

    public interface LoginCallback {
        /**
         * 登录成功
         */
        void onSuccess(LoginInfo loginInfo);

        /**
         * 登录失败
         */
        void onFail(ZaErrorCode zaErrorCode,String reason);


    }

    /**
     * The database is set up for the cached user id before the current user record is looked up.
     * If a record exists, login succeeds with the cached token; if not, the dispatcher is told to
     * re-login with TYPE_NOT_LOGIN.
     */
    public void loginWithCache() {
        // 从缓存中获取账号
        CacheTask.getInstance().getAccount();
        String token = CacheTask.getInstance().getToken();
        CacheTask.getInstance().getDeviceId();
        taskDispatcher.initDBIfNeed(CacheTask.getInstance().getUserId());
        LoginInfo staffInfo = taskDispatcher.getCurrentUserInfo();
        reLoginType = null;
        if (staffInfo!=null){
            taskDispatcher.loginSuccess(token,staffInfo,true);
        }else {
            taskDispatcher.reLogin(ReLoginType.TYPE_NOT_LOGIN);
        }
    }

    public static LoginTask getInstance(){
        return SingleTonHolder.sIns;
    }

    private LoginTask(){

    }

    /**
     * tokenHeader is put in front of the server token before anything else sees it. For example,
     * header "Bearer " and token "abc" give "Bearer abc", and that full string is both cached and
     * passed to loginSuccess. The user id becomes a string by concatenating it with "".
     */
    public void login(final String account, final String password, LoginStatus.LOGIN_STATUS loginStatus,final String tokenHeader){
        internalLogin(account, password,loginStatus, new LoginCallback() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                loginInfo.setToken(tokenHeader + loginInfo.getToken());
                CacheTask.getInstance().cacheLoginInfo(loginInfo.getUserId()+"",account,password,loginInfo.getToken());

                taskDispatcher.loginSuccess(loginInfo.getToken(),loginInfo,true);
                Log.e("login success", loginInfo.toString());
            }

            @Override
            public void onFail(ZaErrorCode zaErrorCode,String reason) {
                Log.e("login","login");
                taskDispatcher.loginFail(zaErrorCode,reason);
            }
        });
    }

    /**
     * On success the dispatcher's logout runs before the caller's callback, and a null body is
     * replaced with a new Object so the caller never gets null. On failure only the caller is
     * told.
     */
    public void logout(final HttpClientHelper.Callback callback){
        taskDispatcher.getHttpClientHelper().get(LOGOUT, new HttpClientHelper.Callback<Object>() {
            @Override
            public void onSuccess(Object o) {
                taskDispatcher.logout();
                if (o == null) {
                    o = new Object();
                }
                callback.onSuccess(o);

            }

            @Override
            public void onFail(ZaErrorCode zaErrorCode,String reason) {
                callback.onFail(zaErrorCode,reason);
            }
        });

    }

    /**
     * Posting makes observers run on the UI handler thread; only the no-argument onLoginSuccess is
     * called, so token and myInfo are not passed on.
     */
    @Override
    protected void onLoginSuccess(final String token, final LoginInfo myInfo) {
        taskDispatcher.getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                for (LoginStateObserver loginStateObserver : loginStateObservers) {
                    loginStateObserver.onLoginSuccess();
                }
            }
        });
    }

    @Override
    protected void onLoginFail(final ZaErrorCode errCode, final String errMsg) {
        taskDispatcher.getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                for (LoginStateObserver loginStateObserver : loginStateObservers) {

                    loginStateObserver.onLoginFailure(errCode,errMsg);
                }
            }
        });
    }

    /**
     * The field is set at once on the calling thread, while observers get the captured type later,
     * when the UI handler runs the posted task.
     */
    @Override
    public void onReLogin(final ReLoginType type) {
        taskDispatcher.getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                for (LoginStateObserver loginStateObserver : loginStateObservers) {
                    loginStateObserver.onReLogin(type);
                }
            }
        });
        reLoginType = type;
    }

    /**
     * The request body holds username, passwd, a nested agent map with platform set to Android,
     * and status as the enum constant's name. If the failure text is null or empty, a fixed
     * fallback message replaces it before it reaches the callback.
     */
    public void internalLogin(String username, String passwd , LoginStatus.LOGIN_STATUS loginStatus, final LoginCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("username", username);
        params.put("passwd", passwd);
        Map<String,String> agent = new HashMap<>();
        agent.put("platform","Android");
        params.put("agent",agent);
        params.put("status",loginStatus.name());
        taskDispatcher.getHttpClientHelper().post("/services/users/login", params, new HttpClientHelper.ResultCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                Log.e(TAG,"网络请求成功");
                callback.onSuccess(loginInfo);
            }

            @Override
            public void onFail(ZaErrorCode zaErrorCode,String t) {
                Log.e(TAG,"网络请求错误");
                callback.onFail(zaErrorCode,TextUtils.isEmpty(t) ? "未知错误" : t);

            }

        });

    }

    public void clearLoginStateObserver(){
        this.loginStateObservers.clear();
    }

    /**
     * Duplicates are not filtered, so an observer added twice is notified twice, and
     * removeLoginStateObserver drops only its first occurrence.
     */
    public void addLoginStateObserver(LoginStateObserver loginStateObserver){
        loginStateObservers.add(loginStateObserver);
    }

    public void clearReloginType() {
        this.reLoginType = null;
    }

    public void removeLoginStateObserver(LoginStateObserver loginStateObserver) {
        loginStateObservers.remove(loginStateObserver);
    }

}
