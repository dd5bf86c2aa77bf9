/*
 * Queries per-user status statistics from the server: one call counts items by status, the other
 * counts problem items by status. Each method puts the given userId into a parameter map and posts
 * it to its fixed path through the HttpClientHelper taken from the inherited taskDispatcher. The
 * typed result then goes to the caller's SimpleResultCallback. The class is a lazily created
 * singleton; onInit stores the context, and onLoginSuccess only defers to the base class.
 */
package com.example.lib.lib;

import android.content.Context;
import android.util.Log;

import com.example.lib.lib.model.AccountProblemInfo;
import com.example.lib.lib.model.AccountProjectInfo;
import com.example.lib.lib.model.LoginInfo;

import java.util.HashMap;
import java.util.Map;

public class AccountTask extends ITask {

    private static final String COUNT_BY_STATUS = "/services/item/countByStatus";
    private static final String PROBLEM_COUNT_BY_STATUS = "/services/item/problem/countByStatus";

    /**
     * Holder idiom: SingleTonHolder is initialised, and the single instance built, on the first
     * call here.
     */
    public static AccountTask getInstance() {
        return AccountTask.SingleTonHolder.sIns;
    }

    private static class SingleTonHolder {
        private static AccountTask sIns = new AccountTask();
    }

    private AccountTask() {
        super();
    }


    @Override
    protected void onInit(Context context, TaskDispatcher taskDispatcher) {
        super.onInit(context, taskDispatcher);
        this.context = context;
    }

    @Override
    protected void onLoginSuccess(String userId, LoginInfo myInfo) {
        super.onLoginSuccess(userId, myInfo);

    }

    //任务管理=======================================================START
    public void getCountByStatus(int userId, SimpleResultCallback<AccountProjectInfo> callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        // userId is the only request parameter and is autoboxed to an Integer in the map.
        params.put("userId", userId);

        taskDispatcher.getHttpClientHelper().post(COUNT_BY_STATUS, params, new HttpClientHelper.ResultCallback<AccountProjectInfo>() {

            @Override
            public void onSuccess(AccountProjectInfo accountProjectInfo) {
                callback.onSuccess(accountProjectInfo);
            }

            @Override
            public void onFail(ZaErrorCode errorCode, String t) {
                // The message t only reaches the log; the caller receives just the error code.
                Log.e(TAG, "获取任务状态统计接口调用失败---》" + t);
                callback.onFail(errorCode);
            }
        });
    }

    //任务管理=======================================================END

    //问题管理=======================================================START
    public void getProblemCountByStatus(int userId, SimpleResultCallback<AccountProblemInfo> callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);

        taskDispatcher.getHttpClientHelper().post(PROBLEM_COUNT_BY_STATUS, params, new HttpClientHelper.ResultCallback<AccountProblemInfo>() {

            @Override
            public void onSuccess(AccountProblemInfo accountProblemInfo) {
                callback.onSuccess(accountProblemInfo);
            }

            @Override
            public void onFail(ZaErrorCode errorCode, String t) {
                Log.e(TAG, "获取任务状态统计接口调用失败---》" + t);
                callback.onFail(errorCode);
            }
        });
    }
    //问题管理=======================================================END
}
