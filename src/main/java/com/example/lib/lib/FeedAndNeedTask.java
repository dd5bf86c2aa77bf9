/*
 * Client for supply-and-demand items and public information: it lists, creates and updates supply
 * items, and lists, creates and deletes public information entries over HTTP. Each public method
 * builds a parameter map and posts it to one fixed path through the HttpClientHelper taken from
 * the inherited taskDispatcher. An anonymous ResultCallback relays the outcome to the caller's
 * SimpleResultCallback. The instance is a lazily created singleton. The list, create-supply and
 * update calls forward the failure message; the two public-information writes forward only the
 * error code.
 */
package com.example.lib.lib;

import android.content.Context;
import android.text.TextUtils;

import com.example.lib.lib.model.BaseDataInfo;
import com.example.lib.lib.model.FeedAndNeedInfo;
import com.example.lib.lib.model.LoginInfo;
import com.example.lib.lib.model.PublicInfo;
import com.example.lib.lib.model.SupplyInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
创建供需，供需列表，公共信息列表，创建公共信息，删除信息
 */
public class FeedAndNeedTask extends ITask {

    private static final String GET_SUPPLY = "/services/item/supply/retrieve";
    private static final String CREATE_SUPPLE = "/services/item/supply/create";
    private static final String UPDATE_SUPPLE = "/services/item/supply/update";
    /**
     * Paths are relative and passed to HttpClientHelper.post as given.
     */
    private static final String PUBLIC_INFO = "/services/information/retrieve";
    private static final String PUBLIC_DELETE = "/services/information/delete";
    private static final String CREATE_PUBLIC = "/services/information/create";

    /**
     * Holder idiom: the instance is created once, on the first getInstance call, through class
     * initialization.
     */
    public static FeedAndNeedTask getInstance() {
        return FeedAndNeedTask.SingleTonHolder.sIns;
    }

    private static class SingleTonHolder {
        private static FeedAndNeedTask sIns = new FeedAndNeedTask();
    }

    private FeedAndNeedTask() {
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

    //供需列表
    public void getFeedAndNeed(String supplyType, String supplyKind, int submitId,
                               int pageNo, int pageSize,
                               boolean isPage,
                               SimpleResultCallback<BaseDataInfo<FeedAndNeedInfo>> callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        // supplyType and supplyKind are left out of the request when null or empty. submitId and
        // the paging fields below are always sent.
        if (!TextUtils.isEmpty(supplyType)) {
            params.put("supplyType", supplyType);
        }
        if (!TextUtils.isEmpty(supplyKind)) {
            params.put("supplyKind", supplyKind);
        }
        params.put("submitId", submitId);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        // isPage travels under the key page. Example: supplyType empty, supplyKind x, submitId 5,
        // pageNo 1, pageSize 20, isPage true sends {supplyKind=x, submitId=5, pageNo=1,
        // pageSize=20, page=true}.
        params.put("page", isPage);

        taskDispatcher.getHttpClientHelper().post(GET_SUPPLY, params, new HttpClientHelper.ResultCallback<BaseDataInfo<FeedAndNeedInfo>>() {

            @Override
            public void onSuccess(BaseDataInfo<FeedAndNeedInfo> feedAndNeedInfo) {
                callback.onSuccess(feedAndNeedInfo);
            }

            @Override
            public void onFail(ZaErrorCode errorCode, String t) {
                // Both the error code and the message are forwarded.
                callback.onFail(errorCode, t);
            }
        });
    }

    //公共信息列表
    public void getPublicInfo(
                              SimpleResultCallback<List<PublicInfo>> callback) {
        // The request carries an empty parameter map, and the response is delivered as a
        // List<PublicInfo>.
        Map<String, Object> params = new HashMap<String, Object>();
        taskDispatcher.getHttpClientHelper().post(PUBLIC_INFO, params,
                new HttpClientHelper.ResultCallback<List<PublicInfo>>() {

            @Override
            public void onSuccess(List<PublicInfo> publicInfos) {
                callback.onSuccess(publicInfos);
            }

            @Override
            public void onFail(ZaErrorCode errorCode, String t) {
                callback.onFail(errorCode, t);
            }
        });
    }


    public void createSupple(String supplyKind,
                             String supplyType,
                             String supplyDesc,
                             String workUnit,
                             String contact,
                             String mobilePhone,
                             int submitId,
                             String supplyPeriod,
                             SimpleResultCallback<SupplyInfo> callback) {
        // All eight fields are put unconditionally, including null strings, which HashMap accepts;
        // how nulls are sent depends on HttpClientHelper.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("supplyKind", supplyKind);
        params.put("supplyType", supplyType);
        params.put("supplyDesc", supplyDesc);
        params.put("workUnit", workUnit);
        params.put("contact", contact);
        params.put("mobilePhone", mobilePhone);
        params.put("submitId", submitId);
        params.put("supplyPeriod", supplyPeriod);
        taskDispatcher.getHttpClientHelper().post(CREATE_SUPPLE, params, new HttpClientHelper.ResultCallback<SupplyInfo>() {

            @Override
            public void onSuccess(SupplyInfo o) {
                callback.onSuccess(o);
            }

            @Override
            public void onFail(ZaErrorCode errorCode, String t) {
                callback.onFail(errorCode, t);
            }
        });
    }

    public void updateSupple(int supplyId,
                             String supplyType,
                             String supplyKind,
                             String supplyDesc,
                             String contact,
                             String mobilePhone,
                             String supplyResult,
                             String supplyPeriod,
                             String workUnit,
                             SimpleResultCallback<Object> callback) {
        // Like createSupple but keyed by supplyId and adding supplyResult; every field is sent
        // each time, null or not, and the response body is forwarded as a plain Object.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("supplyId", supplyId);
        params.put("supplyType", supplyType);
        params.put("supplyKind", supplyKind);
        params.put("supplyDesc", supplyDesc);
        params.put("contact", contact);
        params.put("mobilePhone", mobilePhone);
        params.put("supplyResult", supplyResult);
        params.put("supplyPeriod", supplyPeriod);
        params.put("workUnit", workUnit);
        taskDispatcher.getHttpClientHelper().post(UPDATE_SUPPLE, params, new HttpClientHelper.ResultCallback<Object>() {

            @Override
            public void onSuccess(Object o) {
                callback.onSuccess(o);
            }

            @Override
            public void onFail(ZaErrorCode errorCode, String t) {
                callback.onFail(errorCode, t);
            }
        });
    }


    public void deletePublicInfo(int[] id,
                                 SimpleResultCallback<Object> callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The whole int array goes under the single key id, so several entries can be named in one
        // request; its encoding is up to HttpClientHelper.
        params.put("id", id);
        taskDispatcher.getHttpClientHelper().post(PUBLIC_DELETE, params, new HttpClientHelper.ResultCallback<Object>() {

            @Override
            public void onSuccess(Object o) {
                callback.onSuccess(o);
            }

            @Override
            public void onFail(ZaErrorCode errorCode, String t) {
                // The message t is dropped here; only the error code reaches the caller.
                callback.onFail(errorCode);
            }
        });
    }

    public void createPublicInfo(String title,
                                 String content,
                                 String text,
                                 SimpleResultCallback<Object> callback) {
        // title, content and text are sent as given, with no emptiness checks.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("title", title);
        params.put("content", content);
        params.put("text", text);
        taskDispatcher.getHttpClientHelper().post(CREATE_PUBLIC, params, new HttpClientHelper.ResultCallback<Object>() {

            @Override
            public void onSuccess(Object o) {
                callback.onSuccess(o);
            }

            @Override
            public void onFail(ZaErrorCode errorCode, String t) {
                // As in deletePublicInfo, the failure message is not forwarded.
                callback.onFail(errorCode);
            }
        });
    }

}
