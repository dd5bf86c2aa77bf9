/*
 * Sends river patrol reports to the server and pages through earlier patrol records, both as POST
 * requests through the dispatcher's HttpClientHelper. Each method puts its arguments into a
 * parameter map. It then relays the helper's result or error code to the caller's callback. The
 * lifecycle hooks only call the base class, except that onInit also stores the context.
 */
package com.example.lib.lib;

import android.content.Context;

import com.example.lib.lib.model.LoginInfo;
import com.example.lib.lib.model.XunHeJiLuInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 巡河
 */

public class XunHeTask extends ITask {
    private String CREATE_RIVER = "/services/item/river/create";
    private String GET_RIVER = "/services/item/river/retrieve";
    private static class SingleTonHolder {
        private static XunHeTask sIns = new XunHeTask();
    }

    private XunHeTask() {
    }

    public static XunHeTask getInstance() {
        return SingleTonHolder.sIns;
    }

    @Override
    protected void onInit(Context context, TaskDispatcher dispatcher) {
        super.onInit(context, dispatcher);
        this.context = context;
    }
    /**
     *  上报河道
     * @param riverName
     * @param riverAddress
     * @param riverProblem
     * @param riverDeal
     * @param recordFile
     * @param callback
     */
    public void createRiver(String riverName,String riverAddress,String riverProblem, String riverDeal, String recordFile,  final SimpleResultCallback<String> callback){
        // The keys are the field names sent to the server.
        Map<String, Object> params = new HashMap<>();
        params.put("riverName",riverName);
        params.put("riverAddress",riverAddress);
        params.put("riverProblem",riverProblem);
        params.put("riverDeal",riverDeal);
        params.put("recordFile",recordFile);
        // Success always reports the fixed message "上报成功" and discards the server's reply object.
        // callback is not null-checked.
        taskDispatcher.getHttpClientHelper().post(CREATE_RIVER, params, new HttpClientHelper.ResultCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                callback.onSuccess("上报成功");
            }

            @Override
            public void onFail(ZaErrorCode errorCode, String t) {
                callback.onFail(errorCode,t);
            }
        });
    }


    /**
     * 获取巡河记录
     * @param pageNo
     * @param pageSize
     * @param page
     * @param callback
     */
    public void getRiver(int pageNo, int pageSize, boolean page, final SimpleResultCallback<List<XunHeJiLuInfo>> callback){
        // pageNo, pageSize and the page flag are sent unchanged, so the server decides what they
        // mean and whether pages count from 0 or 1.
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo",pageNo);
        params.put("pageSize",pageSize);
        params.put("page",page);

        // The helper's result is typed as a list of XunHeJiLuInfo and passed on unchanged.
        taskDispatcher.getHttpClientHelper().post(GET_RIVER, params, new HttpClientHelper.ResultCallback<List<XunHeJiLuInfo>>() {
            @Override
            public void onSuccess(List<XunHeJiLuInfo> xunHeJiLuInfo) {
                callback.onSuccess(xunHeJiLuInfo);
            }

            @Override
            public void onFail(ZaErrorCode errorCode, String t) {
                callback.onFail(errorCode,t);
            }
        });
    }

    @Override
    protected void onLoginSuccess(String currentToken, LoginInfo myInfo) {
        super.onLoginSuccess(currentToken,myInfo);
    }

    /**
     * Cancels every request the shared client has in flight, not only requests from this task.
     */
    public void cancelRequest(){
        taskDispatcher.getHttpClientHelper().cancelAllRequest();
    }

    @Override
    protected void onReLogin(ReLoginType reLoginType) {
        super.onReLogin(reLoginType);
    }

}
