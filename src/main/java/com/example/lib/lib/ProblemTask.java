/*
 * Sends problem-tracking requests through a single shared instance. Each public method copies its
 * arguments into a parameter map and sends a request to one fixed service path through the
 * dispatcher's HTTP helper. The parsed result or the error is then passed straight to the caller's
 * callback. Optional filters are left out of the map when they are zero, negative or empty. Fields
 * that are always required are sent as given, null included. All methods except getDepartRetrieve
 * send POST requests. None of them keeps state between calls; every result goes back only through
 * the callback.
 */
package com.example.lib.lib;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.example.lib.lib.model.DealProblemInfo;
import com.example.lib.lib.model.DepartmentListInfo;
import com.example.lib.lib.model.LoginInfo;
import com.example.lib.lib.model.ProblemCountInfo;
import com.example.lib.lib.model.ProblemDetailInfo;
import com.example.lib.lib.model.ProblemInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProblemTask extends ITask {
    /**
     * Service paths relative to the HTTP helper. The two count paths differ only by the /problem
     * segment, so each count method reaches a different endpoint.
     */
    private static final String GET_PROBLEM_COUNT_BY_DUTY_UNIT = "/services/item/problem/countByDutyUnit";
    private static final String GET_PROJECT_GONG_QI_COUNT_BY_DUTY_UNIT = "/services/item/countByDutyUnit";
    private static final String CREATE_PROBLEM = "/services/item/problem/create";
    private static final String DEPART_RETRIEVE = "/services/item/depart/retrieve";
    private static final String GET_RETRIEVE = "/services/item/problem/retrieve";
    private static final String GET_PROJECT_PROBLEM = "/services/item/problem/retrieveById";
    private static final String DEAL_PROBLEM = "/services/item/problem/deal";
    private static final String ASSIGN_PROBLEM = "/services/item/problem/assign";
    private static final String CHECK_PROBLEM = "/services/item/problem/check";
    private static final String RETRIEVEBYPROBLEMID = "/services/item/problem/retrieveByProblemId";
    private static final String UPDATE_RANK = "/services/item/problem/updateRank";
    private static final String DELETE_QUESTION = "/services/item/problem/delete";

    public static ProblemTask getInstance() {
        return SingleTonHolder.sIns;
    }

    /**
     * Holder idiom: sIns is created the first time getInstance touches this class, and the private
     * constructor keeps it the only instance.
     */
    private static class SingleTonHolder {
        private static ProblemTask sIns = new ProblemTask();
    }

    private ProblemTask() {

    }

    /**
     * After the base setup, the given context is also kept in the context field.
     */
    @Override
    protected void onInit(Context context, TaskDispatcher dispatcher) {
        super.onInit(context, dispatcher);
        this.context = context;

    }

    /**
     * Only passes the call to the base class; no extra handling on login.
     */
    @Override
    protected void onLoginSuccess(String token, LoginInfo myInfo) {
        super.onLoginSuccess(token, myInfo);
    }

    /**
     * 获取问题列表
     *
     * @param itemId
     * @param leaderId
     * @param overTime
     * @param pageNo
     * @param pageSize
     */
    public void getProblem(int itemId, String problemStatus, int issueType, int issueLevel, int departId, String problemCondition, String leaderId, String overTime, int pageNo, int pageSize, boolean page, final SimpleResultCallback<ProblemInfo> callback) {
        // Only filters with a usable value go into the body. problemStatus and page are always
        // included, problemStatus even when it is null. The result is parsed as a single
        // ProblemInfo.
        Map<String, Object> parms = new HashMap<>();
        if (itemId > 0) {
            parms.put("itemId", itemId);
        }
        parms.put("problemStatus", problemStatus);
        if (issueType > 0) {
            parms.put("issueType", issueType);
        }
        if (issueType > 0) {
            parms.put("issueType", issueType);
        }
        // issueLevel is checked with >= 0 rather than > 0, so level 0 is sent and only negative
        // values are left out; for example, -1 sends no issueLevel.
        if (issueLevel >= 0) {
            parms.put("issueLevel", issueLevel);
        }
        if (!TextUtils.isEmpty(problemCondition)) {
            parms.put("problemCondition", problemCondition);
        }
        if (!TextUtils.isEmpty(overTime)) {
            parms.put("overTime", overTime);
        }

        // leaderId and overTime are strings, so they are left out when null or empty rather than
        // when zero.
        if (!TextUtils.isEmpty(leaderId)) {
            parms.put("leaderId", leaderId);
        }
        // departId goes into the body under the key dealDeptId.
        if (departId > 0) {
            parms.put("dealDeptId", departId);
        }
        // A pageNo or pageSize of zero or less is left out of the body, while the page flag is
        // always sent.
        if (pageNo > 0) {
            parms.put("pageNo", pageNo);
        }
        if (pageSize > 0) {
            parms.put("pageSize", pageSize);
        }
        parms.put("page", page);
        taskDispatcher.getHttpClientHelper().post(GET_RETRIEVE, parms, new HttpClientHelper.ResultCallback<ProblemInfo>() {

            @Override
            public void onSuccess(ProblemInfo problemInfo) {
                callback.onSuccess(problemInfo);
            }

            @Override
            public void onFail(ZaErrorCode zaErrorCode, String t) {
                callback.onFail(zaErrorCode, t);
            }
        });
    }

    /**
     * 获取任务的问题列表
     *
     * @param itemId   任务id
     * @param pageNo
     * @param pageSize
     */
    public void getProjectProblem(int itemId, String problemStatus, int issueType, int issueLevel, int departId, String problemCondition, String leaderId, int pageNo, int pageSize, boolean page, final SimpleResultCallback<List<ProblemDetailInfo>> callback) {
        // Uses the same filter rules as getProblem but has no overTime. It posts to the
        // retrieveById path and parses the result as a list of ProblemDetailInfo. The failure text
        // is logged before it is passed on.
        Map<String, Object> params = new HashMap<>();
        if (itemId > 0) {
            params.put("itemId", itemId);
        }
        params.put("problemStatus", problemStatus);
        if (issueType > 0) {
            params.put("issueType", issueType);
        }
        if (issueType > 0) {
            params.put("issueType", issueType);
        }
        if (issueLevel >= 0) {
            params.put("issueLevel", issueLevel);
        }
        if (!TextUtils.isEmpty(problemCondition)) {
            params.put("problemCondition", problemCondition);
        }

        if (!TextUtils.isEmpty(leaderId)) {
            params.put("leaderId", leaderId);
        }
        if (departId > 0) {
            params.put("dealDeptId", departId);
        }
        if (pageNo > 0) {
            params.put("pageNo", pageNo);
        }
        if (pageSize > 0) {
            params.put("pageSize", pageSize);
        }
        params.put("page", page);
        taskDispatcher.getHttpClientHelper().post(GET_PROJECT_PROBLEM, params, new HttpClientHelper.ResultCallback<List<ProblemDetailInfo>>() {
            @Override
            public void onSuccess(List<ProblemDetailInfo> problemDetailInfos) {
                callback.onSuccess(problemDetailInfos);
            }

            @Override
            public void onFail(ZaErrorCode zaErrorCode, String t) {
                Log.e(TAG, "获取任务问题列表失败" + t);
                callback.onFail(zaErrorCode, t);
            }
        });
    }

    /**
     * Every field is sent as given, null strings included. The chuliFiles argument goes under the
     * key endFile, and issueType is a string here rather than the int used by the list queries.
     */
    public void createProblem(int itemId, String issueType, String problemDesc, int uploadId, double uploadLng, double uploadLat, String issueFile, String chuliFiles, String dealWay, final SimpleResultCallback<ProblemDetailInfo> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("itemId", itemId);
        params.put("issueType", issueType);
        params.put("issueFile", issueFile);
        params.put("endFile", chuliFiles);
        params.put("uploadId", uploadId);
        params.put("uploadLng", uploadLng);
        params.put("uploadLat", uploadLat);
        params.put("problemDesc", problemDesc);
        params.put("dealWay", dealWay);
        taskDispatcher.getHttpClientHelper().post(CREATE_PROBLEM, params, new HttpClientHelper.ResultCallback<ProblemDetailInfo>() {
            @Override
            public void onSuccess(ProblemDetailInfo problemDetailInfo) {
                callback.onSuccess(problemDetailInfo);
            }

            @Override
            public void onFail(ZaErrorCode zaErrorCode, String t) {
                callback.onFail(zaErrorCode, t);
            }
        });
    }

    /**
     * 处理任务问题
     *
     * @param problemId    问题Id
     * @param dealDeptId   处理单位id
     * @param problemStatus
     * @param processDetail
     * @param endFile
     * @param dealUserId
     * @param callback
     */
    public void dealProblem(int problemId, int dealDeptId, String problemStatus, String processDetail, String endFile, int dealUserId, final HttpClientHelper.ResultCallback<DealProblemInfo> callback) {
        // Unlike most methods here, this takes an HttpClientHelper.ResultCallback directly and
        // passes both results through unchanged. All six fields are sent as given.
        Map<String, Object> params = new HashMap<>();
        params.put("problemId", problemId);
        params.put("dealDeptId", dealDeptId);
        params.put("problemStatus", problemStatus);
        params.put("processDetail", processDetail);
        params.put("endFile", endFile);
        params.put("dealUserId", dealUserId);
        taskDispatcher.getHttpClientHelper().post(DEAL_PROBLEM, params, new HttpClientHelper.ResultCallback<DealProblemInfo>() {
            @Override
            public void onSuccess(DealProblemInfo dealProblemInfo) {
                callback.onSuccess(dealProblemInfo);
            }

            @Override
            public void onFail(ZaErrorCode zaErrorCode, String t) {
                callback.onFail(zaErrorCode, t);
            }
        });

    }

    /**
     * 指派任务问题
     *
     * @param problemId     问题Id
     * @param userId        用户Id
     * @param processDetail 处理说明
     * @param sendMsg       是否发送短信 0不发送 1 发送
     * @param sendMail      是否发送邮件 0不发送 1 发送
     * @param dealDepartId  处理单位id
     */
    public void assignProblem(int problemId, int userId, String processDetail, String sendMsg, String sendMail, int dealDepartId, String deadlineDt, final SimpleResultCallback<DealProblemInfo> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("problemId", problemId);
        params.put("userId", userId);
        params.put("processDetail", processDetail);
        params.put("sendMsg", sendMsg);
        params.put("sendMail", sendMail);
        // dealDeptId is included only when positive, so 0 leaves the unit unset. deadlineDt is
        // always sent, even when null.
        if (dealDepartId > 0){
            params.put("dealDeptId", dealDepartId);
        }
        params.put("deadlineDt", deadlineDt);
        taskDispatcher.getHttpClientHelper().post(ASSIGN_PROBLEM, params, new HttpClientHelper.ResultCallback<DealProblemInfo>() {

            @Override
            public void onSuccess(DealProblemInfo dealProblemInfo) {
                callback.onSuccess(dealProblemInfo);
            }

            @Override
            public void onFail(ZaErrorCode zaErrorCode, String t) {
                callback.onFail(zaErrorCode, t);
            }
        });
    }

    /**
     * 删除问题
     *
     * @param problemId
     * @param callback
     */
    public void deleteQuestion(String problemId, final SimpleResultCallback<Object> callback) {
        // problemId is sent as a string. On failure only the error code reaches the caller; the
        // message t is not passed on.
        Map<String, Object> params = new HashMap<>();
        params.put("problemId", problemId);
        taskDispatcher.getHttpClientHelper().post(DELETE_QUESTION, params, new HttpClientHelper.ResultCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                callback.onSuccess(o);
            }

            @Override
            public void onFail(ZaErrorCode zaErrorCode, String t) {
                callback.onFail(zaErrorCode);
            }
        });
    }

    /**
     * 在事件处理中获取部门列表
     *
     * @param callback
     */
    public void getDepartRetrieve(final SimpleResultCallback<List<DepartmentListInfo>> callback) {
        // The only GET request in this class. It sends no parameters and uses
        // HttpClientHelper.Callback rather than ResultCallback.
        taskDispatcher.getHttpClientHelper().get(DEPART_RETRIEVE, new HttpClientHelper.Callback<List<DepartmentListInfo>>() {
                    @Override
                    public void onSuccess(List<DepartmentListInfo> departmentListInfos) {
                        callback.onSuccess(departmentListInfos);
                    }

                    @Override
                    public void onFail(ZaErrorCode zaErrorCode, String reason) {
                        callback.onFail(zaErrorCode, reason);
                    }
                }
        );
    }

    /**
     * 问题核查
     *
     * @param problemId   问题Id
     * @param checkResult 核查结果
     * @param checkDesc   核查意见
     * @param checkFile   核查文件
     * @param userId      核查人Id
     */
    public void checkProblem(int problemId, String checkResult, String checkDesc, String checkFile, int userId, final SimpleResultCallback<DealProblemInfo> callback) {
        // All five fields are sent as given, with no filtering; the result is parsed as a
        // DealProblemInfo.
        Map<String, Object> params = new HashMap<>();
        params.put("problemId", problemId);
        params.put("checkResult", checkResult);//0 核查通过 1核查不通过
        params.put("checkDesc", checkDesc);
        params.put("checkFile", checkFile);
        params.put("userId", userId);

        taskDispatcher.getHttpClientHelper().post(CHECK_PROBLEM, params, new HttpClientHelper.ResultCallback<DealProblemInfo>() {
            @Override
            public void onSuccess(DealProblemInfo dealProblemInfo) {

                callback.onSuccess(dealProblemInfo);
            }

            @Override
            public void onFail(ZaErrorCode zaErrorCode, String t) {
                callback.onFail(zaErrorCode, t);
            }
        });
    }

    /**
     * 获取事件流转过程
     */
    public void retrieveByProblemId(int problemId, final SimpleResultCallback<List<ProblemDetailInfo>> callback) {
        // Sends only problemId. The reply is parsed as a list of ProblemDetailInfo entries for
        // that problem, and both outcomes are passed through unchanged.
        Map<String, Object> params = new HashMap<>();
        params.put("problemId", problemId);

        taskDispatcher.getHttpClientHelper().post(RETRIEVEBYPROBLEMID, params, new HttpClientHelper.ResultCallback<List<ProblemDetailInfo>>() {

            @Override
            public void onSuccess(List<ProblemDetailInfo> problemDetailInfos) {
                callback.onSuccess(problemDetailInfos);
            }

            @Override
            public void onFail(ZaErrorCode zaErrorCode, String t) {
                callback.onFail(zaErrorCode, t);
            }
        });
    }

    /**
     * 变更该问题的紧急程度
     *
     * @param problemId 问题Id
     * @param overTime  完成期限
     * @param callback  回调
     */
    public void updateRank(int problemId, String overTime, int itemId, final SimpleResultCallback<Object> callback) {
        // The body holds exactly problemId, overTime and itemId, all sent without filtering; the
        // result is passed on as a plain Object.
        Map<String, Object> params = new HashMap<>();
        params.put("problemId", problemId);
        params.put("overTime", overTime);
        params.put("itemId", itemId);

        taskDispatcher.getHttpClientHelper().post(UPDATE_RANK, params, new HttpClientHelper.ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(ZaErrorCode zaErrorCode, String t) {
                callback.onFail(zaErrorCode, t);
            }
        });
    }

    /**
     * 根据用户id获取事件数量(管理者？)
     *
     * @param userId
     * @param callback
     */
    public void getProblemCountByStatus(String userId, final SimpleResultCallback<ProblemCountInfo> callback) {
        // Posts userId to the problem countByDutyUnit path and parses the reply as a
        // ProblemCountInfo. On failure only the error code reaches the caller.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);

        taskDispatcher.getHttpClientHelper().post(GET_PROBLEM_COUNT_BY_DUTY_UNIT, params, new HttpClientHelper.ResultCallback<ProblemCountInfo>() {
            @Override
            public void onSuccess(ProblemCountInfo problemCountInfo) {
                callback.onSuccess(problemCountInfo);
            }

            @Override
            public void onFail(ZaErrorCode zaErrorCode, String t) {
                callback.onFail(zaErrorCode);
            }
        });
    }

    /**
     * 根据用户id获取工期延期任务
     *
     * @param userId
     * @param callback
     */
    public void getGongQiCountByStatus(String userId, final SimpleResultCallback<ProblemCountInfo> callback) {
        // Same as getProblemCountByStatus except that it posts to the path without the /problem
        // segment. The reply is parsed into the same ProblemCountInfo type, and only the error
        // code is passed on when the request fails.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);

        taskDispatcher.getHttpClientHelper().post(GET_PROJECT_GONG_QI_COUNT_BY_DUTY_UNIT, params, new HttpClientHelper.ResultCallback<ProblemCountInfo>() {
            @Override
            public void onSuccess(ProblemCountInfo problemCountInfo) {
                callback.onSuccess(problemCountInfo);
            }

            @Override
            public void onFail(ZaErrorCode zaErrorCode, String t) {
                callback.onFail(zaErrorCode);
            }
        });
    }
}
