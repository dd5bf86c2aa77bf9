/*
 * Holds the shared context, handlers, HTTP helper and per-user database, and fans lifecycle events
 * out to the registered tasks. init registers a task and hands it this dispatcher, and each of
 * loginSuccess, loginFail, reLogin and logout then calls the matching hook on every task in
 * registration order. The state field makes reLogin notify tasks only after a login, and reLogin
 * then forces the logged-out state. loginSuccess, initDB and initDBIfNeed rebuild the DbHelper per
 * user id, and curUser tracks that user until logout.
 */
package com.example.lib.lib;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.example.lib.lib.db.DbHelper;
import com.example.lib.lib.db.DbHelperCallback;
import com.example.lib.lib.model.LoginInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskDispatcher {

    private static final String TAG = TaskDispatcher.class.getSimpleName();
    private Context context;
    private Handler workHandler;
    private Handler uiHandler;
    private HttpClientHelper httpClientHelper;
    /**
     * Registration order is the order of every lifecycle call, and nothing removes tasks or checks
     * for duplicates.
     */
    private List<ITask> taskList = new ArrayList<>();
    private LoginInfo curUser;
    private TaskState curTaskState;
    private Map<ITask, Integer> syncDataRecord;
    private DbHelperCallback dbHelperCallback;
    private DbHelper dbHelper;

    TaskDispatcher(Context context, HttpClientHelper httpClientHelper, Handler workHandler, Handler uiHandler, DbHelperCallback dbHelperCallback) {
        this.context = context;
        this.httpClientHelper = httpClientHelper;
        this.workHandler = workHandler;
        this.uiHandler = uiHandler;
        this.dbHelperCallback = dbHelperCallback;
    }

    /**
     * Each call resets the state to INIT and appends the task, so registering one task twice makes
     * it receive every hook twice.
     */
    public void init(ITask task) {
        this.curTaskState = TaskState.INIT;
        this.taskList.add(task);
        task.onInit(context, this);
    }

    LoginInfo getCurrentUserInfo() {
        return curUser;
    }

    synchronized boolean initDB(String userId) {
        Log.d(TAG, "initDB : " + userId + ", curUser = " + curUser);
        boolean result = false;
        if (TextUtils.isEmpty(userId)) {
            return result;
        }
        // Rebuilds only when no user is loaded or the id differs, comparing ids as strings. For
        // example, curUser 42 with userId "42" keeps the current DbHelper, while "7" opens a new
        // one and reloads curUser from the database.
        if (curUser == null || !String.valueOf(curUser.getUserId()).equals(userId)) {
            dbHelper = new DbHelper(context, userId, dbHelperCallback);
            curUser = UserTask.getInstance().getStaffInfoFromDB(userId);
        }
        // Returns true only if a user record was found. A new id without a stored record leaves
        // curUser null and returns false.
        if (curUser != null)
            result = true;
        return result;
    }

    synchronized void initDBIfNeed(String userId) {
        Log.d(TAG, "initDBIfNeed : " + userId + ", curUser = " + curUser);
        // Unlike initDB, this never replaces a loaded user, even one with a different id.
        if (!TextUtils.isEmpty(userId) && curUser == null) {
            dbHelper = new DbHelper(context, userId, dbHelperCallback);
            curUser = UserTask.getInstance().getStaffInfoFromDB(userId);
        }
    }

    void loginSuccess(String token, LoginInfo myInfo, boolean isCacheLogin) {
        Log.d(TAG, "loginSuccess : " + myInfo + ", cacheLogin = " + isCacheLogin);
        // The database is keyed by the logged-in user's id, and curUser is set before the tasks
        // are notified, so their hooks can read it.
        this.dbHelper = new DbHelper(context, myInfo.getUserId() + "", dbHelperCallback);
        this.curUser = myInfo;
        curTaskState = TaskState.LOGIN;
        syncDataRecord = new HashMap<>(taskList.size());
        for (ITask task : taskList) {
            task.onLoginSuccess(token, curUser);
        }
    }

    void loginFail(ZaErrorCode errorCode, String result) {
        Log.d(TAG, "loginFail : " + errorCode);
        for (ITask task : taskList) {
            task.onLoginFail(errorCode, result);
        }
    }

    synchronized void reLogin(ITask.ReLoginType reLoginType) {
        Log.d(TAG, "reLogin : curState = " + curTaskState);
        if (curTaskState.equals(TaskState.LOGIN)) {
            for (ITask task : taskList) {
                task.onReLogin(reLoginType);
            }
        }
        // Runs whether or not tasks were notified, so a second reLogin notifies nobody.
        curTaskState = TaskState.LOGOUT;
        httpClientHelper.clearAllCookie();
        httpClientHelper.cancelAllRequest();
    }

    void logout() {
        Log.d(TAG, "logout: curTaskState = " + curTaskState);
        curTaskState = TaskState.LOGOUT;
        syncDataRecord.clear();
        for (ITask task : taskList) {
            task.onLogout();
        }
        // Cleared after the hooks, so onLogout can still read getCurrentUserInfo.
        curUser = null;
    }

    public HttpClientHelper getHttpClientHelper() {
        return httpClientHelper;
    }

    public DbHelper getDbHelper() {
        return dbHelper;
    }

    public Handler getWorkHandler() {
        return workHandler;
    }

    public Handler getUiHandler() {
        return uiHandler;
    }

    private enum TaskState {
        INIT, LOGIN, LOGOUT
    }
}
