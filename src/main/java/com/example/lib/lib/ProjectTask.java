/*
 * Sends the project-item requests of the client through one process-wide instance: creating and
 * listing items, item details, investment, stage, task and meeting lists, unit, leader and creator
 * lists, stage and task updates, instructions and recorder-device calls. Each public method builds
 * a parameter map and hands it to the HttpClientHelper of the taskDispatcher inherited from ITask.
 * It then forwards the outcome to a SimpleResultCallback, which moves delivery onto the UI
 * handler. Item calls POST to the relative paths declared at the bottom, the unit, leader and
 * creator lists are parameterless GETs, and the device methods GET a path and access token chosen
 * by the caller. The two list queries fail locally, without a request, unless the cached staff
 * permissions contain keyseelist.
 */
package com.example.lib.lib;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.example.lib.lib.model.BaseDataInfo;
import com.example.lib.lib.model.DepartUnitInfo;
import com.example.lib.lib.model.HuiYiJiYaoInfo;
import com.example.lib.lib.model.LeaderInfo;
import com.example.lib.lib.model.LoginInfo;
import com.example.lib.lib.model.ProjectDetailInfo;
import com.example.lib.lib.model.ProjectInfo;
import com.example.lib.lib.model.RecordDeviceInfo;
import com.example.lib.lib.model.StageInfo;
import com.example.lib.lib.model.StageItemInfo;
import com.example.lib.lib.model.TouziInfo;
import com.example.lib.lib.model.UploadIdInfo;
import com.example.lib.lib.model.VideoLoginInfo;
import com.example.lib.lib.model.VideoStreamAddress;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * TaskDispatcher drives the lifecycle hooks overridden below, and the private constructor leaves
 * the holder class as the only place an instance is created.
 */
public class ProjectTask extends ITask {

    private ProjectTask() {
    }

    public static ProjectTask getInstance() {
        // Returns the holder's instance. The JVM initialises SingleTonHolder, and so builds the
        // one ProjectTask, the first time this runs, not when ProjectTask itself loads.
        return SingleTonHolder.sIns;
    }

    @Override
    protected void onInit(Context context, TaskDispatcher taskDispatcher) {
        // TaskDispatcher.init calls this right after adding the task to its list. The base call
        // comes first, then the context is kept on this instance as well.
        super.onInit(context, taskDispatcher);
        this.context = context;

    }

    @Override
    protected void onLoginSuccess(String token, LoginInfo myInfo) {
        // Runs on each login through TaskDispatcher.loginSuccess. Nothing is cached here, so the
        // list queries read permissions and user id from CacheTask at call time.
        super.onLoginSuccess(token, myInfo);

    }

    /**
     * 创建新事项
     */
    public void createProject(Map<String, Object> pro, final SimpleResultCallback<Object> callback) {
        // The caller's map is posted unchanged, with no check of its keys. On failure the server
        // message is logged and also forwarded, so the callback's two-argument onFailOnUiThread
        // receives it.
        taskDispatcher.getHttpClientHelper().post(CREATE_PROJECT, pro, new HttpClientHelper.ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(ZaErrorCode errorCode, String s) {
                Log.e(TAG, "createProject" + s);
                callback.onFail(errorCode, s);
            }
        });
    }

    /**
     * 根据条件获取事项列表
     */
    public void getRetrieveProjectItem(String itemName, String issueLevel, String itemType, String dutyUnitId, String leaderId,
                                       int pageNo, int pageSize, boolean page, final SimpleResultCallback<ProjectInfo> callback) {
        // Delegates with an empty cooperating unit, so the request still carries a cooperateUnitId
        // key holding "" alongside uploadId. Both overloads post the same payload shape.
        getRetrieveProjectItem(itemName, issueLevel, itemType, dutyUnitId, "", leaderId, pageNo, pageSize, page, callback);
    }

    /** The same, also filtered by a cooperating unit. */
    public void getRetrieveProjectItem(String itemName, String issueLevel, String itemType, String dutyUnitId, String cooperateUnitId, String leaderId,
                                       int pageNo, int pageSize, boolean page, final SimpleResultCallback<ProjectInfo> callback) {
        // This is the permission gate: the query runs only when the cached staff permissions
        // contain keyseelist. Otherwise no map is built and no request is sent, and the callback
        // fails at once with code 10000001.
        if (CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("keyseelist")) {
            Map<String, Object> param = new HashMap<>();
            // TextUtils.isEmpty treats null and "" alike and both become "", so every filter key
            // is always present. For example, itemName null and issueLevel "2" give itemName ""
            // and issueLevel "2" in the payload.
            param.put("itemName", TextUtils.isEmpty(itemName) ? "" : itemName);
            param.put("issueLevel", TextUtils.isEmpty(issueLevel) ? "" : issueLevel);
            param.put("itemType", TextUtils.isEmpty(itemType) ? "" : itemType);
            param.put("dutyUnitId", TextUtils.isEmpty(dutyUnitId) ? "" : dutyUnitId);
            param.put("cooperateUnitId", TextUtils.isEmpty(cooperateUnitId) ? "" : cooperateUnitId);
            param.put("leaderId", TextUtils.isEmpty(leaderId) ? "" : leaderId);
            // Paging values pass through unchecked, so a zero or negative pageNo or pageSize
            // reaches the server as is.
            param.put("pageNo", pageNo);
            param.put("pageSize", pageSize);
            param.put("page", page);
            // The current user's id goes as uploadId. This and cooperateUnitId are the differences
            // in the payload from getMyRetrieveProjectItem, apart from how empty filters are handled.
            param.put("uploadId", CacheTask.getInstance().getMyStaffInfo().getUserId());

            // Both outcomes are forwarded unchanged, including the server message, which reaches
            // the two-argument onFailOnUiThread.
            taskDispatcher.getHttpClientHelper().post(RETRIEVE, param, new HttpClientHelper.ResultCallback<ProjectInfo>() {
                @Override
                public void onSuccess(ProjectInfo result) {
                    callback.onSuccess(result);
                }

                @Override
                public void onFail(ZaErrorCode errorCode, String s) {
                    callback.onFail(errorCode, s);
                }
            });
        } else {
            // The two-argument form, the one the list screens handle.
            callback.onFail(ZaErrorCode.valueOf("10000001", "没有权限"), "没有权限");
        }
    }

    /**
     * 获取我负责的事件
     */
    public void getMyRetrieveProjectItem(String itemName, String issueLevel, String itemType, String dutyUnitId, String leaderId,
                                         int pageNo, int pageSize, boolean page, final SimpleResultCallback<ProjectInfo> callback) {

        // Uses the same keyseelist gate and local 10000001 failure as getRetrieveProjectItem.
        if (CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("keyseelist")) {
            Map<String, Object> param = new HashMap<>();
            // Unlike getRetrieveProjectItem, an empty filter is left out of the map instead of
            // being sent as "". For example, itemName "" with itemType "3" yields only itemType
            // plus the paging keys. No cooperateUnitId or uploadId is ever added.
            if(!TextUtils.isEmpty(itemName)){
                param.put("itemName", itemName);
            }
            if(!TextUtils.isEmpty(issueLevel)) {
                param.put("issueLevel", issueLevel);
            }
            if(!TextUtils.isEmpty(itemType)) {
                param.put("itemType", itemType);
            }
            if(!TextUtils.isEmpty(dutyUnitId)) {
                param.put("dutyUnitId",dutyUnitId);
            }
            if(!TextUtils.isEmpty(leaderId)) {
                param.put("leaderId", leaderId);
            }

            param.put("pageNo", pageNo);
            param.put("pageSize", pageSize);
            param.put("page", page);
            // Posts to the same RETRIEVE path as getRetrieveProjectItem, so the payload alone
            // separates the two queries.
            taskDispatcher.getHttpClientHelper().post(RETRIEVE, param, new HttpClientHelper.ResultCallback<ProjectInfo>() {
                @Override
                public void onSuccess(ProjectInfo result) {
                    callback.onSuccess(result);
                }

                @Override
                public void onFail(ZaErrorCode errorCode, String s) {
                    callback.onFail(errorCode, s);
                }
            });
        } else {
            // This failure never touches the network, yet it still arrives asynchronously, because
            // SimpleResultCallback posts it to the UI handler.
            callback.onFail(ZaErrorCode.valueOf("10000001", "没有权限"), "没有权限");
        }
    }

    /**
     * 根据id获取事件详情
     */
    public void getRetrieveById(int itemId, final SimpleResultCallback<ProjectDetailInfo> callback) {
        Map<String, Object> param = new HashMap<>();
        // The item id is the only parameter and is sent as a number, not a string.
        param.put("itemId", itemId);
        taskDispatcher.getHttpClientHelper().post(RETRIEVEBYID, param, new HttpClientHelper.ResultCallback<ProjectDetailInfo>() {
            @Override
            public void onSuccess(ProjectDetailInfo result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(ZaErrorCode errorCode, String s) {
                callback.onFail(errorCode, s);
            }
        });
    }

    /**
     * 根据事件id获取投资额列表
     */
    public void getInvestRetrieve(int itemId, final SimpleResultCallback<List<TouziInfo>> callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("itemId", itemId);
        taskDispatcher.getHttpClientHelper().post(GET_INVEST_RETRIEVE, param, new HttpClientHelper.ResultCallback<List<TouziInfo>>() {
            @Override
            public void onSuccess(List<TouziInfo> result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(ZaErrorCode errorCode, String s) {
                callback.onFail(errorCode, s);
            }
        });
    }

    /**
     * 根据事件id和阶段状态获取阶段列表
     */
    public void getItemRetrieve(String stageType, int itemId, int pageNo, int pageSize, boolean page, final SimpleResultCallback<BaseDataInfo<StageInfo>> callback) {
        Map<String, Object> param = new HashMap<>();
        // stageType goes in as given, with no empty check, while itemType is always sent as ""
        // whatever the item is.
        param.put("stageType", stageType);
        param.put("itemId", itemId);
        param.put("itemType", "");
        param.put("pageNo", pageNo);
        param.put("pageSize", pageSize);
        param.put("page", page);
        taskDispatcher.getHttpClientHelper().post(GET_PROJECT_RETRIEVE, param, new HttpClientHelper.ResultCallback<BaseDataInfo<StageInfo>>() {
            @Override
            public void onSuccess(BaseDataInfo<StageInfo> result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(ZaErrorCode errorCode, String s) {
                callback.onFail(errorCode, s);
            }
        });
    }

    //根据阶段id获取该阶段的task列表
    public void getStageTaskList(int stageId, final SimpleResultCallback<List<StageItemInfo>> callback) {
        Map<String, Object> param = new HashMap<>();
        // Only the stage id is sent, and the reply is forwarded as a plain list with no paging
        // keys involved.
        param.put("stageId", stageId);
        taskDispatcher.getHttpClientHelper().post(GET_STAGE_TASK, param, new HttpClientHelper.ResultCallback<List<StageItemInfo>>() {
            @Override
            public void onSuccess(List<StageItemInfo> result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(ZaErrorCode errorCode, String s) {
                callback.onFail(errorCode, s);
            }
        });
    }

    /**
     * 根据事件id获取事件会议记要列表
     */
    public void getMeetingRetrieve(int itemId, int pageNo, int pageSize, boolean page, final SimpleResultCallback<BaseDataInfo<HuiYiJiYaoInfo>> callback) {
        Map<String, Object> param = new HashMap<>();
        // Meeting notes page like the item lists: pageNo, pageSize and page pass through
        // unchecked.
        param.put("itemId", itemId);
        param.put("pageNo", pageNo);
        param.put("pageSize", pageSize);
        param.put("page", page);
        taskDispatcher.getHttpClientHelper().post(GET_MEETING_RETRIEVE, param, new HttpClientHelper.ResultCallback<BaseDataInfo<HuiYiJiYaoInfo>>() {
            @Override
            public void onSuccess(BaseDataInfo<HuiYiJiYaoInfo> result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(ZaErrorCode errorCode, String s) {
                callback.onFail(errorCode, s);
            }
        });
    }

    /**
     * 获取主责单位列表
     */
    public void getDutyUnit(final SimpleResultCallback<List<DepartUnitInfo>> callback) {
        // GETs use HttpClientHelper.Callback where POSTs use ResultCallback. This request sends no
        // parameters and forwards the list unchanged.
        taskDispatcher.getHttpClientHelper().get(GET_DUTY_UNIT, new HttpClientHelper.Callback<List<DepartUnitInfo>>() {


            @Override
            public void onSuccess(List<DepartUnitInfo> departUnit) {
                callback.onSuccess(departUnit);
            }

            @Override
            public void onFail(ZaErrorCode errorCode, String result) {
                callback.onFail(errorCode, result);
            }
        });
    }

    /**
     * 获取协办单位列表
     */
    public void getCooperateUnit(final SimpleResultCallback<List<DepartUnitInfo>> callback) {
        taskDispatcher.getHttpClientHelper().get(GET_DUTY_UNIT, new HttpClientHelper.Callback<List<DepartUnitInfo>>() {

            @Override
            public void onSuccess(List<DepartUnitInfo> departUnit) {
                callback.onSuccess(departUnit);
            }

            @Override
            public void onFail(ZaErrorCode errorCode, String result) {
                callback.onFail(errorCode, result);
            }
        });
    }

    /**
     * 获取主责单位领导列表
     */
    public void getLeader(final SimpleResultCallback<List<LeaderInfo>> callback) {
        taskDispatcher.getHttpClientHelper().get(GET_LEADER_INFO, new HttpClientHelper.Callback<List<LeaderInfo>>() {
            @Override
            public void onSuccess(List<LeaderInfo> leaderInfos) {
                callback.onSuccess(leaderInfos);
            }

            @Override
            public void onFail(ZaErrorCode errorCode, String result) {
                // Only the error code is forwarded and the server text is dropped, so a caller
                // sees this failure only by overriding the one-argument onFailOnUiThread.
                callback.onFail(errorCode);
            }
        });
    }

    /**
     * 获取创建人信息列表
     */
    public void getUploadIdByservice(final SimpleResultCallback<List<UploadIdInfo>> callback) {
        taskDispatcher.getHttpClientHelper().get(GET_UPLOAD_ID, new HttpClientHelper.Callback<List<UploadIdInfo>>() {
            @Override
            public void onSuccess(List<UploadIdInfo> uploadIdInfo) {
                callback.onSuccess(uploadIdInfo);
            }

            @Override
            public void onFail(ZaErrorCode errorCode, String result) {
                // Uses the same one-argument failure path as getLeader.
                callback.onFail(errorCode);
            }
        });
    }


    //修改阶段信息
    public void updateIteStag(Map<String, Object> pro, final SimpleResultCallback<Object> callback) {
        // The caller's map is posted unchanged, and the failure message is logged and forwarded
        // with the code.
        taskDispatcher.getHttpClientHelper().post(UPDATE_ITE_STAGE, pro, new HttpClientHelper.ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(ZaErrorCode errorCode, String message) {
                Log.e(TAG, "修改阶段fail===" + message);
                callback.onFail(errorCode, message);
            }
        });
    }

    //修改三级工期
    public void updateTaskStag(Map<String, Object> pro, final SimpleResultCallback<Object> callback) {
        // Same pass-through as updateIteStag, but against the task update path instead of the
        // stage one.
        taskDispatcher.getHttpClientHelper().post(UPDATE_TASK_STAGE, pro, new HttpClientHelper.ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(ZaErrorCode errorCode, String message) {
                Log.e(TAG, "修改三级工期file===" + message);
                callback.onFail(errorCode, message);
            }
        });
    }

    public void cancelRequest() {
        // Cancels every pending request on the shared HttpClientHelper, not only those started
        // here. TaskDispatcher offers the same helper to all its tasks and also cancels through it
        // on re-login.
        taskDispatcher.getHttpClientHelper().cancelAllRequest();
    }

    @Override
    protected void onReLogin(ReLoginType reLoginType) {
        // TaskDispatcher.reLogin calls this only while it is in the logged-in state, before it
        // clears cookies and cancels requests.
        super.onReLogin(reLoginType);

    }


    /**
     * 获取执法仪设备数据接口
     *
     * @param deviceFor 设备类型
     */
    public void getRecordDevice(String deviceFor, final SimpleResultCallback<List<RecordDeviceInfo>> callback) {
        Map<String, Object> param = new HashMap<>();
        // deviceFor selects the device type and is sent without an empty check.
        param.put("deviceFor", deviceFor);
        taskDispatcher.getHttpClientHelper().post(GETRECORD_DEVICE, param, new HttpClientHelper.ResultCallback<List<RecordDeviceInfo>>() {
            @Override
            public void onSuccess(List<RecordDeviceInfo> recordDeviceInfos) {
                callback.onSuccess(recordDeviceInfos);
            }

            @Override
            public void onFail(ZaErrorCode errorCode, String s) {
                Log.e(TAG, "获取执法记录仪设备数据接口调用失败---》" + s);
                // The message is logged here but only the code is forwarded, so the one-argument
                // onFailOnUiThread is the hook that fires.
                callback.onFail(errorCode);
            }
        });
    }


    /**
     * 任务详情接口
     * @param taskId 任务id,必填
     * @param callback 回调
     */
    public void getTaskProjectDetail(long taskId, final SimpleResultCallback<StageItemInfo> callback) {
        Map<String, Object> param = new HashMap<>();
        // taskId is a long here, while the stage and item lookups above take int ids.
        param.put("taskId", taskId);
        taskDispatcher.getHttpClientHelper().post(GET_TASK_PROJECT_DETAIL, param, new HttpClientHelper.ResultCallback<StageItemInfo>() {
            @Override
            public void onSuccess(StageItemInfo stageItemInfo) {
                callback.onSuccess(stageItemInfo);
            }

            @Override
            public void onFail(ZaErrorCode errorCode, String s) {
                callback.onFail(errorCode);
            }
        });
    }

    /**
     * 创建事件批示
     *
     * @param itemId 事件id
     * @param title 标题
     * @param content 内容
     * @param file 附件列表
     */
    public void createProjectPiShi(long itemId, String title, String content, String file, final SimpleResultCallback<Object> callback) {
        Map<String, Object> param = new HashMap<>();
        // All four values are put as given with no checks, and the attachments travel as the
        // single file string.
        param.put("itemId", itemId);
        param.put("title", title);
        param.put("content", content);
        param.put("file", file);
        taskDispatcher.getHttpClientHelper().post(CREATE_ITEMINSTRUCTION, param, new HttpClientHelper.ResultCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                callback.onSuccess(o);
            }

            @Override
            public void onFail(ZaErrorCode errorCode, String s) {
                callback.onFail(errorCode);
            }
        });
    }
    /**
     * 执法仪登陆
     */
    public void loginVideo(String path, String username, String password, final SimpleResultCallback<VideoLoginInfo> callback) {
        // Unlike the POST calls, the device methods use a String-valued map and a path chosen by
        // the caller. Here the credentials go as request parameters.
        Map<String, String> param = new HashMap<>();
        param.put("username",username);
        param.put("password",password);
        // An empty string is passed for the token argument, whereas getStreamAddress, moveCamera
        // and stopVideo take theirs from the caller.
        taskDispatcher.getHttpClientHelper().get(path,param, "", new HttpClientHelper.Callback<VideoLoginInfo>() {
            @Override
            public void onSuccess(VideoLoginInfo videoLoginInfo) {
                callback.onSuccess(videoLoginInfo);

            }

            @Override
            public void onFail(ZaErrorCode errorCode, String result) {
                callback.onFail(errorCode);
            }
        });
    }

    /**
     *获取执法仪播放地址
     *
     * @param path 路径
     * @param serial 设备序列号
     * @param callback 回调
     */
    public void getStreamAddress(String path, String serial, String code, String accessToken, final SimpleResultCallback<VideoStreamAddress> callback) {
        Map<String, String> param = new HashMap<>();
        param.put("serial", serial);
        param.put("code", code);
        // serial and code identify the device, and the caller's accessToken accompanies the GET.
        // The returned address is forwarded, and failures are forwarded with the code only.
        taskDispatcher.getHttpClientHelper().get(path, param, accessToken, new HttpClientHelper.Callback<VideoStreamAddress>() {
            @Override
            public void onSuccess(VideoStreamAddress videoStreamAddress) {
                callback.onSuccess(videoStreamAddress);
            }

            @Override
            public void onFail(ZaErrorCode errorCode, String result) {
                callback.onFail(errorCode);
            }
        });
    }

    /**
     * 控制执法仪转动
     *
     * @param path 路径
     * @param serial 设备序列号
     * @param command  指令
     * @param callback  回调
     */
    public void moveCamera(String path, String serial, String code, String command, String accessToken, final SimpleResultCallback<Object> callback) {
        Map<String, String> param = new HashMap<>();
        param.put("serial", serial);
        param.put("code", code);
        // command is added to the same serial and code pair that getStreamAddress sends.
        param.put("command", command);
        taskDispatcher.getHttpClientHelper().get(path, param, accessToken, new HttpClientHelper.Callback<Object>() {
            @Override
            public void onSuccess(Object o) {
                callback.onSuccess(o);
            }

            @Override
            public void onFail(ZaErrorCode errorCode, String result) {
                callback.onFail(errorCode);
            }
        });
    }

    /**
     * 停止播放
     *
     * @param path 路径
     * @param serial 设备序列号
     * @param callback 回调
     */
    public void stopVideo(String path, String serial, String code, String accessToken, final SimpleResultCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("serial", serial);
        param.put("code", code);
        taskDispatcher.getHttpClientHelper().get(path, param, accessToken, null);
    }


    /**
     * 创建新事项
     */
    private static final String CREATE_PROJECT = "/services/item/create";
    //查询所有事件列表
    private static final String RETRIEVE = "/services/item/retrieve";
    //获取主责单位列表
    private static final String GET_DUTY_UNIT = "/services/item/unit/retrieve";
    /**
     * 获取协办单位列表
     */
    @Deprecated
    private static final String GET_COOPERATE_DUTY = "";
    /**
     * 获取主责单位领导信息
     */
    private static final String GET_LEADER_INFO = "/services/item/depart/getLeaderInfo";
    /**
     * 根据条件获取事件详情
     */
    private static final String RETRIEVEBYID = "/services/item/retrieveById";
    /**
     * 根据事件id获取投资额列表
     */
    private static final String GET_INVEST_RETRIEVE = "/services/item/invest/retrieve";
    /**
     * 根据事件id和阶段状态获取阶段列表
     */
    private static final String GET_PROJECT_RETRIEVE = "/services/item/itemStage/retrieve";
    //根据阶段id获取该阶段的task列表
    private static final String GET_STAGE_TASK = "/services/item/task/retrieve";
    /**
     * 根据事件id获取事件会议记要列表
     */
    private static final String GET_MEETING_RETRIEVE = "/services/item/meeting/retrieve";
    /**
     * 获取创建人信息列表
     */
    private static final String GET_UPLOAD_ID = "/services/item/getUploadId";
    /**
     * Used by updateIteStag. Relative paths like this serve the POST and list methods, while the
     * device methods use none of these constants and take their path as an argument.
     */
    private static final String UPDATE_ITE_STAGE = "/services/item/itemStage/update";
    /**
     * Used by updateTaskStag.
     */
    private static final String UPDATE_TASK_STAGE = "/services/item/task/update";
    /**
     * 根据类型获取执法记录仪设备数据接口
     */
    private static final String GETRECORD_DEVICE = "/services/item/device/getRecordDevice";
    /**
     * 任务详情接口
     */
    private static final String GET_TASK_PROJECT_DETAIL = "/services/item/task/retrieveById";
    /**
     * 创建事件批示
     */
    private static final String CREATE_ITEMINSTRUCTION = "/services/itemInstruction/create";
    /**
     * 执法仪登陆
     */
    private static final String LOGIN_VIDEO = "http://203.0.113.10:11000/api/v1/login";

    private static class SingleTonHolder {
        /**
         * Created once, when getInstance first touches this holder. JVM class initialisation keeps
         * concurrent first calls from building a second instance.
         */
        private static ProjectTask sIns = new ProjectTask();
    }
}
