/*
 * Shows one stage task's details and lets the user manage three groups of attachments for it.
 * onCreate reads the stage from the intent, initView builds three three-column grids, and getData
 * fetches the latest stage from ProjectTask. initData then fills the text fields, a time-based
 * progress bar and each grid from the task's stored file strings. Adding an attachment starts in
 * createButtomDialog, which picks a camera, picture or file source and encodes the group into the
 * request code; onActivityResult classifies the returned file, and uploadFile sends it to
 * ThemeTask and appends it to that group's lists and grid. The group's save button posts the
 * joined list through updateItemStage, deleting a tile removes the file on the server before
 * deleteFile drops it locally, and the current stageInfo is handed back as the activity result
 * when the user leaves.
 */
package com.selnetix.zdxm.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.lib.lib.ProjectTask;
import com.example.lib.lib.SimpleResultCallback;
import com.example.lib.lib.ThemeTask;
import com.example.lib.lib.ZaErrorCode;
import com.example.lib.lib.model.FileInfo;
import com.example.lib.lib.model.StageItemInfo;
import com.example.lib.lib.model.UploadFileInfo;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.adapter.BaseRecyclerAdapter;
import com.selnetix.zdxm.adapter.ProjectDetailAdapter;
import com.selnetix.zdxm.utils.FileUtils;
import com.selnetix.zdxm.utils.ToastUtil;
import com.selnetix.zdxm.utils.ToolUtils;
import com.selnetix.zdxm.utils.Utils;
import com.selnetix.zdxm.widget.BottomMenuDialog;
import com.selnetix.zdxm.widget.SpaceItemDecoration;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Each attachment group uses a fixed set of members: a grid, its adapter, an upload button, a save
 * button, a documents list, a list of unsaved non-document uploads, a group code and three source
 * request codes. Click handling, upload routing, saving and deletion all pick the set either by
 * that group code or by a request code derived from it.
 */
public class StageDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Current stage. It is replaced by the server copy after each successful fetch, updated in
     * place after a save, and returned to the caller on back navigation.
     */
    private StageItemInfo stageInfo;
    private TextView tv_stage_task_name_content;
    private TextView tv_stage_task_period_content;
    private TextView tv_start_and_end_time_content;
    private TextView tv_end_time_content;
    private TextView tv_stage_task_man_content;
    private ProgressBar cnpb_progress;
    private TextView tv_pb_number;
    private TextView tv_project_time ,tv_lian_xi_fang_shi_content;
    private RecyclerView rv_fujian;
    private GridLayoutManager mLayoutManager;
    private RecyclerView rvZhongQiFuJian;
    private GridLayoutManager mZhongQiLayoutManager;
    private RecyclerView rvJieShuFuJian;
    private GridLayoutManager mJieShuLayoutManager;
    private ProjectDetailAdapter zhongQiFuJianAdapter;
    private ProjectDetailAdapter jieShuFuJianAdapter;
    private ProjectDetailAdapter filesAdapter;
    private String phone;
    /**
     * Set from the intent extra, or to an empty string when that extra is missing, so the equals
     * call in onCreate cannot throw.
     */
    private String type;
    private TextView tv_fu_jian_shang_chuan;
    private TextView tv_fu_jian_bao_cun;
    private TextView tv_zhong_qi_fu_jian_shang_chuang;
    private TextView tv_zhong_qi_fu_jian_bao_cun;
    private TextView tv_jie_shu_fu_jian_shang_chuan;
    private TextView tv_jie_shu_fu_jian_bao_cun;
    /**
     * Document entries (type 1) of the kaiShi group. They are filled from the stored taskStartFile
     * string in initData and extended by uploadFile, then joined with the next two lists when that
     * group is saved.
     */
    private List<FileInfo> files = new ArrayList<>();
    private List<FileInfo> kaiShiFiles = new ArrayList<>();
    /**
     * Non-document uploads of the kaiShi group that are not saved yet. The list is cleared after a
     * successful save, because those entries are then part of taskStartFile.
     */
    private List<FileInfo> kaiShiImgOrVideo = new ArrayList<>();
    /**
     * Document and non-document entries of the zhongQi group, saved together as taskFile.
     */
    private List<FileInfo> zhongQifiles = new ArrayList<>();
    private List<FileInfo> zhongQiImgOrVideo = new ArrayList<>();
    /**
     * Document and non-document entries of the jieWei group, saved together as taskEndFile.
     */
    private List<FileInfo> jieWeiFiles = new ArrayList<>();
    private List<FileInfo> jieWeiImgOrVideo = new ArrayList<>();
    private BaseActivity.ActionBar actionBar;
    /**
     * Group codes passed to createButtomDialog and updateItemStage; each one names one of the
     * three attachment grids.
     */
    private static final int KAI_SHI_FU_JIAN = 21;
    private static final int ZHONG_QI_FU_JIAN = 22;
    private static final int JIE_WEI_FU_JIAN = 23;
    /**
     * Activity request codes. The leading digits match a group code (21, 22, 23) and the last
     * digit picks the source: 0 for the picture picker, 1 for the camera and 2 for the file
     * manager. This lets onActivityResult and uploadFile route a result back to its group, and the
     * camera codes double as permission request codes.
     */
    private static final int KAI_SHI_PHOTO = 210;
    private static final int KAI_SHI_CAMERA = 211;
    private static final int KAI_SHI_FILE = 212;
    private static final int ZHONG_QI_PHOTO = 220;
    private static final int ZHONG_QI_CAMERA = 221;
    private static final int ZHONG_QI_FILE = 222;
    private static final int JIE_WEI_PHOTO = 230;
    private static final int JIE_WEI_CAMERA = 231;
    private static final int JIE_WEI_FILE = 232;

    /**
     * Output path recorded when the camera is launched and consumed by onActivityResult. It is
     * reset each time the source dialog opens.
     */
    private String cameraSavePath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_state_task);
        // The stage passed by the caller supplies the taskId for the fetch, and it is what gets
        // rendered if the fetch fails.
        stageInfo = (StageItemInfo) getIntent().getSerializableExtra("stageTaskDetail");
        phone = getIntent().getStringExtra("phone");
        type = getIntent().getStringExtra("type") == null ? "" : getIntent().getStringExtra("type");
        actionBar = new ActionBar();
        actionBar.setOptionVisible(View.INVISIBLE);
        actionBar.setTitle(type.equals("0") ? "工期详情" : "工期详情");
        // Views and adapters must exist before getData runs, because both of its callbacks call
        // initData, which writes into them.
        initView();
        // Without a stage there is no taskId to fetch, so the screen keeps its empty layout.
        if (stageInfo != null) {
            getData();
        }
        // Listeners go on the adapters created by initView. The fetch is asynchronous, so they are
        // attached before any item can be shown.
        setListener();
    }

    /**
     * Attaches one click handler per grid; the three handlers differ only in the adapter, lists
     * and save button they touch. A tap on a tile's delete icon removes the file on the server
     * first. Any other tap opens the add dialog for an empty type-0 tile, or a viewer chosen by
     * the tile's type.
     */
    private void setListener() {
        filesAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long itemId) {
                // The adapter reports which child view was tapped. A tap on the delete icon takes
                // this path and returns before the viewer dispatch.
                if (view.getId()==R.id.iv_delete){
                    Log.e(TAG,"delete");
                    List<UploadFileInfo> list = new ArrayList<>();
                    UploadFileInfo fileInfo = new UploadFileInfo();
                    // The server delete is keyed by the file name that Utils.parseName extracts
                    // from the item's remote uri.
                    fileInfo.setFileName(Utils.parseName(filesAdapter.getItem(position).getUri()));
                    list.add(fileInfo);
                    ThemeTask.getInstance().deleteServiceFile(list, new SimpleResultCallback<Object>() {
                        @Override
                        public void onSuccessOnUiThread(Object o) {
                            // Local state changes only after the server confirms the delete, so a
                            // failed request leaves the tile where it is.
                            deleteFile(filesAdapter,position,files,kaiShiImgOrVideo);
                            FileInfo fileInfo;
                            boolean hasCanDelete = false;
                            // Looks for any remaining tile uploaded in this session; uploadFile
                            // marks those with canDelete true.
                            for (int i=0;i<filesAdapter.getItems().size();i++){
                                fileInfo = filesAdapter.getItem(i);
                                if (fileInfo.isCanDelete()){
                                    hasCanDelete = true;
                                }
                            }
                            // With no session uploads left, the save button is hidden. If the grid
                            // still holds items, a trailing type-0 add tile is also removed, so
                            // the grid shows only stored files.
                            if (!hasCanDelete){
                                if (filesAdapter.getItems().size()<=0){
                                    tv_fu_jian_bao_cun.setVisibility(View.GONE);
                                    return;
                                }
                                if (filesAdapter.getItems().size()>0&&filesAdapter.getItem(filesAdapter.getItems().size()-1).getType()==0){
                                    filesAdapter.getItems().remove(filesAdapter.getItems().size()-1);
                                }
                                tv_fu_jian_bao_cun.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFail(ZaErrorCode errorCode, String result) {
                            // onFail is not the UI-thread variant, so the toast with the server
                            // message is posted to the UI thread explicitly.
                            super.onFail(errorCode, result);
                            ((Activity)mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.getInstance(mContext).showShortToast(result);
                                }
                            });

                        }
                    });
                    return;
                }
                // A type-0 tile with no uri is the add tile, so it opens the source dialog for
                // this group. A type-0 tile that carries a uri fits none of the viewers and only
                // raises a toast.
                if (filesAdapter.getItem(position).getType() ==0 && TextUtils.isEmpty(filesAdapter.getItem(position).getUri())){
                    createButtomDialog(KAI_SHI_FU_JIAN);
                }else if (filesAdapter.getItems().get(position).getType() == 0) {
                    ToastUtil.getInstance(mContext).showShortToast("数据异常");
                } else if (filesAdapter.getItem(position).getType() == 1) {
                    // Types 1, 2 and 3 open the document, picture and video viewers.
                    showDocument(filesAdapter.getItem(position).getUri(), filesAdapter.getItem(position).getName());
                } else if (filesAdapter.getItems().get(position).getType() == 2) {
                    // The local path is preferred when present, so a file uploaded in this session
                    // previews from the device. Stored files fall back to their remote uri.
                    showPictureDialog(filesAdapter.getItem(position).getLocationUri() == null ? filesAdapter.getItem(position).getUri() : filesAdapter.getItem(position).getLocationUri());
                } else if (filesAdapter.getItem(position).getType() == 3) {
                    showVideo(filesAdapter.getItem(position).getLocationUri() == null ? filesAdapter.getItem(position).getUri() : filesAdapter.getItem(position).getLocationUri(), filesAdapter.getItem(position).getName());
                }
            }
        });
        // Same flow for the zhongQi grid, whose lists back the taskFile field.
        zhongQiFuJianAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long itemId) {
                if (view.getId()==R.id.iv_delete){
                    List<UploadFileInfo> list = new ArrayList<>();
                    UploadFileInfo fileInfo = new UploadFileInfo();
                    fileInfo.setFileName(Utils.parseName(zhongQiFuJianAdapter.getItem(position).getUri()));
                    list.add(fileInfo);
                    ThemeTask.getInstance().deleteServiceFile(list, new SimpleResultCallback<Object>() {
                        @Override
                        public void onSuccessOnUiThread(Object o) {
                            deleteFile(zhongQiFuJianAdapter,position,zhongQifiles,zhongQiImgOrVideo);
                            FileInfo fileInfo;
                            boolean hasCanDelete = false;
                            for (int i=0;i<zhongQiFuJianAdapter.getItems().size();i++){
                                fileInfo = zhongQiFuJianAdapter.getItem(i);
                                if (fileInfo.isCanDelete()){
                                    hasCanDelete = true;
                                }
                            }
                            if (!hasCanDelete){
                                if (zhongQiFuJianAdapter.getItems().size()<=0){
                                    tv_zhong_qi_fu_jian_bao_cun.setVisibility(View.GONE);
                                    return;
                                }
                                if (zhongQiFuJianAdapter.getItems().size()>0&&zhongQiFuJianAdapter.getItem(zhongQiFuJianAdapter.getItems().size()-1).getType()==0){
                                    zhongQiFuJianAdapter.getItems().remove(zhongQiFuJianAdapter.getItems().size()-1);
                                }
                                tv_zhong_qi_fu_jian_bao_cun.setVisibility(View.GONE);
                            }
                        }

                        // This failure override already runs on the UI thread, and it toasts the
                        // error code's message rather than the result text.
                        @Override
                        public void onFailOnUiThread(ZaErrorCode errorCode, String result) {
                            super.onFailOnUiThread(errorCode, result);
                            ToastUtil.getInstance(mContext).showShortToast(errorCode.getMessage());
                        }
                    });
                    return;
                }
                if (zhongQiFuJianAdapter.getItem(position).getType() ==0 && TextUtils.isEmpty(zhongQiFuJianAdapter.getItem(position).getUri())){
                    createButtomDialog(ZHONG_QI_FU_JIAN);
                }else if (zhongQiFuJianAdapter.getItems().get(position).getType() == 0) {
                    ToastUtil.getInstance(mContext).showShortToast("数据异常");
                } else if (zhongQiFuJianAdapter.getItem(position).getType() == 1) {
                    showDocument(zhongQiFuJianAdapter.getItem(position).getUri(), zhongQiFuJianAdapter.getItem(position).getName());
                } else if (zhongQiFuJianAdapter.getItems().get(position).getType() == 2) {
                    showPictureDialog(zhongQiFuJianAdapter.getItem(position).getLocationUri() == null ? zhongQiFuJianAdapter.getItem(position).getUri() : zhongQiFuJianAdapter.getItem(position).getLocationUri());
                } else if (zhongQiFuJianAdapter.getItem(position).getType() == 3) {
                    showVideo(zhongQiFuJianAdapter.getItem(position).getLocationUri() == null ? zhongQiFuJianAdapter.getItem(position).getUri() : zhongQiFuJianAdapter.getItem(position).getLocationUri(), zhongQiFuJianAdapter.getItem(position).getName());
                }
            }
        });
        // Same flow for the jieShu grid, backed by the jieWei lists and the taskEndFile field.
        jieShuFuJianAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long itemId) {
                if (view.getId()==R.id.iv_delete){
                    List<UploadFileInfo> list = new ArrayList<>();
                    UploadFileInfo fileInfo = new UploadFileInfo();
                    fileInfo.setFileName(Utils.parseName(jieShuFuJianAdapter.getItem(position).getUri()));
                    list.add(fileInfo);
                    ThemeTask.getInstance().deleteServiceFile(list, new SimpleResultCallback<Object>() {
                        @Override
                        public void onSuccessOnUiThread(Object o) {
                            deleteFile(jieShuFuJianAdapter,position,jieWeiFiles,jieWeiImgOrVideo);
                            FileInfo fileInfo;
                            boolean hasCanDelete = false;
                            for (int i=0;i<jieShuFuJianAdapter.getItems().size();i++){
                                fileInfo = jieShuFuJianAdapter.getItem(i);
                                if (fileInfo.isCanDelete()){
                                    hasCanDelete = true;
                                }
                            }
                            if (!hasCanDelete){
                                if (jieShuFuJianAdapter.getItems().size()<=0){
                                    tv_jie_shu_fu_jian_bao_cun.setVisibility(View.GONE);
                                    return;
                                }
                                if (jieShuFuJianAdapter.getItems().size()>0&&jieShuFuJianAdapter.getItem(jieShuFuJianAdapter.getItems().size()-1).getType()==0){
                                    jieShuFuJianAdapter.getItems().remove(jieShuFuJianAdapter.getItems().size()-1);
                                }
                                tv_jie_shu_fu_jian_bao_cun.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFail(ZaErrorCode errorCode, String result) {
                            // Posts the server message to the UI thread in the same way as the
                            // first grid's handler.
                            super.onFail(errorCode, result);
                            ((Activity)mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.getInstance(mContext).showShortToast(result);
                                }
                            });

                        }
                    });
                    return;
                }
                if (jieShuFuJianAdapter.getItem(position).getType() ==0 && TextUtils.isEmpty(jieShuFuJianAdapter.getItem(position).getUri())){
                    createButtomDialog(JIE_WEI_FU_JIAN);
                }else if (jieShuFuJianAdapter.getItems().get(position).getType() == 0) {
                    ToastUtil.getInstance(mContext).showShortToast("数据异常");
                } else if (jieShuFuJianAdapter.getItem(position).getType() == 1) {
                    showDocument(jieShuFuJianAdapter.getItem(position).getUri(), jieShuFuJianAdapter.getItem(position).getName());
                } else if (jieShuFuJianAdapter.getItems().get(position).getType() == 2) {
                    showPictureDialog(jieShuFuJianAdapter.getItem(position).getLocationUri() == null ? jieShuFuJianAdapter.getItem(position).getUri() : jieShuFuJianAdapter.getItem(position).getLocationUri());
                } else if (jieShuFuJianAdapter.getItem(position).getType() == 3) {
                    showVideo(jieShuFuJianAdapter.getItem(position).getLocationUri() == null ? jieShuFuJianAdapter.getItem(position).getUri() : jieShuFuJianAdapter.getItem(position).getLocationUri(), jieShuFuJianAdapter.getItem(position).getName());
                }
            }
        });
    }

    /**
     * Fetches the latest copy of the stage by taskId and shows the shared loading dialog while the
     * request runs. On success stageInfo is replaced before rendering. On failure whatever
     * stageInfo already holds is rendered, so the screen still shows data.
     */
    private void getData() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        ProjectTask.getInstance().getTaskProjectDetail(stageInfo.getTaskId(), new SimpleResultCallback<StageItemInfo>() {
            @Override
            public void onSuccessOnUiThread(StageItemInfo curStageInfo) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Replacing stageInfo here means later saves, deletes and the back result all work
                // from the server copy.
                stageInfo = curStageInfo;
                // initData throws ParseException when a stage date is not in yyyy/MM/dd form. The
                // exception is only printed, and the attachment grids stay unfilled because they
                // are populated after the date math.
                try {
                    initData();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailOnUiThread(ZaErrorCode errorCode) {
                super.onFailOnUiThread(errorCode);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // The fallback renders the previous stageInfo; on first load that is the object
                // from the intent.
                try {
                    initData();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Copies stage fields into the text views and derives the elapsed-time percentage. It then
     * styles the progress bar by that percentage and loads the three grids from the stored file
     * strings.
     */
    private void initData() throws ParseException {
        tv_stage_task_name_content.setText(stageInfo.getTaskName());
        tv_stage_task_period_content.setText(stageInfo.getTaskPeriod());
        tv_start_and_end_time_content.setText(stageInfo.getTaskStartDt());
        tv_end_time_content.setText(stageInfo.getTaskEndDt());
        tv_stage_task_man_content.setText(stageInfo.getTaskMan());
        // The view that initView labels with fixed text is overwritten here with the task
        // description.
        tv_lian_xi_fang_shi_content.setText(stageInfo.getTaskDesc());
        //计算时间进度条

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");//设置好日期的格式
        long curTime = System.currentTimeMillis();
        // Both dates parse to midnight local time of their day, so the end date counts from its
        // start rather than its end.
        long startTime = dateFormat.parse(stageInfo.getTaskStartDt()).getTime();
        long endTime = dateFormat.parse(stageInfo.getTaskEndDt()).getTime();
        // Percentage of the planned span already elapsed: a stage from day 0 to day 10 viewed on
        // day 4 gives 4 / 10 * 100 = 40. When start and end dates are equal the divisor is zero,
        // so the double result is infinite. It then rounds to Long.MAX_VALUE after the start, or
        // to Long.MIN_VALUE before it.
        long process = Math.round((Double.valueOf(curTime) - Double.valueOf(startTime)) / (Double.valueOf(endTime) - Double.valueOf(startTime)) * 100);
        // A stage that has not started yet gives a negative value, which is clamped to 0.
        if (process < 0) {
            process = 0;
        }
        // Status "3" hides the remaining-time label, although the branches below still set its
        // text.
        if (stageInfo.getTaskStatus().equals("3")){
            tv_project_time.setVisibility(View.GONE);
        }
        // Status "0" gets the red styling and the fixed status text whatever the elapsed
        // percentage, plus the time since the end date.
        if (stageInfo.getTaskStatus().equals("0")){
            ToolUtils.setProgressStyle(mContext, cnpb_progress, getResources().getColor(R.color.color_f7f),
                    mContext.getResources().getColor(R.color.progress_red));
            tv_pb_number.setText("已逾期");
            // getTimeMin receives the absolute gap between now and the end date, so the same call
            // serves both time left and time past.
            tv_project_time.setText("已逾期"+ ToolUtils.getTimeMin(endTime > curTime ? endTime - curTime : curTime - endTime));
        }else if (process >= 100) {
            tv_pb_number.setText("已逾期");
            tv_project_time.setText("已逾期"+ToolUtils.getTimeMin(endTime > curTime ? endTime - curTime : curTime - endTime));
            ToolUtils.setProgressStyle(mContext, cnpb_progress, getResources().getColor(R.color.color_f7f),
                    mContext.getResources().getColor(R.color.progress_red));
        } else if (process < 66) {
            tv_pb_number.setText(process + "%");
            tv_project_time.setText(ToolUtils.getTimeMin(endTime > curTime ? endTime - curTime : curTime - endTime));
            ToolUtils.setProgressStyle(mContext, cnpb_progress, getResources().getColor(R.color.color_f7f),
                    mContext.getResources().getColor(R.color.progress_green));
        } else if (process > 66) {
            tv_pb_number.setText(process + "%");
            tv_project_time.setText(ToolUtils.getTimeMin(endTime > curTime ? endTime - curTime : curTime - endTime));
            ToolUtils.setProgressStyle(mContext, cnpb_progress, getResources().getColor(R.color.color_f7f),
                    mContext.getResources().getColor(R.color.progress_yello));
        }
        // The bar is capped at 100. In the other branch the long lies between 0 and 99, so
        // narrowing it to int loses nothing.
        if (process>=100){
            cnpb_progress.setProgress(100);
        }else {
            cnpb_progress.setProgress(new Long(process).intValue());
        }

        // An empty string or a bare "||" counts as no stored files and leaves the grid empty.
        // Otherwise Utils.setFiles turns the string into entries that replace this group's
        // document list and are appended to the adapter. The upload button is shown either way.
        if (TextUtils.isEmpty(stageInfo.getTaskStartFile())||stageInfo.getTaskStartFile().trim().equals("||")) {
            tv_fu_jian_shang_chuan.setVisibility(View.VISIBLE);
        } else {
            files = Utils.setFiles(stageInfo.getTaskStartFile());
            filesAdapter.addAll(files);
            tv_fu_jian_shang_chuan.setVisibility(View.VISIBLE);
        }

        // Same parsing for the zhongQi group, from taskFile.
        if (TextUtils.isEmpty(stageInfo.getTaskFile())||stageInfo.getTaskFile().trim().equals("||")){
            tv_zhong_qi_fu_jian_shang_chuang.setVisibility(View.VISIBLE);
        }else {
            zhongQifiles = Utils.setFiles(stageInfo.getTaskFile());
            zhongQiFuJianAdapter.addAll(zhongQifiles);
            tv_zhong_qi_fu_jian_shang_chuang.setVisibility(View.VISIBLE);
        }

        // Same parsing for the jieWei group, from taskEndFile.
        if (TextUtils.isEmpty(stageInfo.getTaskEndFile())||stageInfo.getTaskEndFile().trim().equals("||")){
            tv_jie_shu_fu_jian_shang_chuan.setVisibility(View.VISIBLE);
        }else {
            jieWeiFiles = Utils.setFiles(stageInfo.getTaskEndFile());
            jieShuFuJianAdapter.addAll(jieWeiFiles);
            tv_jie_shu_fu_jian_shang_chuan.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Looks up every view and gives each of the three attachment grids a vertical three-column
     * layout, a 12 spacing decoration and its own ProjectDetailAdapter. All six upload and save
     * buttons are routed to onClick.
     */
    private void initView() {
        tv_stage_task_name_content = findViewById(R.id.tv_stage_task_name_content);
        tv_stage_task_period_content = findViewById(R.id.tv_stage_task_period_content);
        tv_start_and_end_time_content = findViewById(R.id.tv_start_and_end_time_content);
        tv_end_time_content = findViewById(R.id.tv_end_time_content);
        tv_stage_task_man_content = findViewById(R.id.tv_stage_task_man_content);
        cnpb_progress = findViewById(R.id.cnpb_progress);
        tv_pb_number = findViewById(R.id.tv_pb_number);
        tv_project_time = findViewById(R.id.tv_project_time);
        tv_lian_xi_fang_shi_content = findViewById(R.id.tv_lian_xi_fang_shi_content);
        // Starts as a fixed label and is replaced by the task description once initData runs.
        tv_lian_xi_fang_shi_content.setText("工期描述");
        rv_fujian = findViewById(R.id.rv_fujian);
        mLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        rv_fujian.addItemDecoration(new SpaceItemDecoration(12));
        rv_fujian.setLayoutManager(mLayoutManager);
        rvZhongQiFuJian = findViewById(R.id.rv_zhong_qi_fujian);
        mZhongQiLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        rvZhongQiFuJian.addItemDecoration(new SpaceItemDecoration(12));
        rvZhongQiFuJian.setLayoutManager(mZhongQiLayoutManager);
        rvJieShuFuJian = findViewById(R.id.rv_jie_shu_fujian);
        mJieShuLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        rvJieShuFuJian.addItemDecoration(new SpaceItemDecoration(12));
        rvJieShuFuJian.setLayoutManager(mJieShuLayoutManager);
        tv_fu_jian_shang_chuan = findViewById(R.id.tv_fu_jian_shang_chuan);
        tv_fu_jian_bao_cun = findViewById(R.id.tv_fu_jian_bao_cun);
        tv_zhong_qi_fu_jian_shang_chuang = findViewById(R.id.tv_zhong_qi_fu_jian_shang_chuang);
        tv_zhong_qi_fu_jian_bao_cun = findViewById(R.id.tv_zhong_qi_fu_jian_bao_cun);
        tv_jie_shu_fu_jian_shang_chuan = findViewById(R.id.tv_jie_shu_fu_jian_shang_chuan);
        tv_jie_shu_fu_jian_bao_cun = findViewById(R.id.tv_jie_shu_fu_jian_bao_cun);
        tv_fu_jian_shang_chuan.setOnClickListener(this);
        tv_fu_jian_bao_cun.setOnClickListener(this);
        tv_zhong_qi_fu_jian_shang_chuang.setOnClickListener(this);
        tv_zhong_qi_fu_jian_bao_cun.setOnClickListener(this);
        tv_jie_shu_fu_jian_shang_chuan.setOnClickListener(this);
        tv_jie_shu_fu_jian_bao_cun.setOnClickListener(this);
        // The adapters are created here and nowhere else, so setListener and initData both depend
        // on initView having run first.
        filesAdapter = new ProjectDetailAdapter(mContext, 3, false);
        zhongQiFuJianAdapter = new ProjectDetailAdapter(mContext, 3, false);
        jieShuFuJianAdapter = new ProjectDetailAdapter(mContext, 3, false);
        rv_fujian.setAdapter(filesAdapter);
        rvZhongQiFuJian.setAdapter(zhongQiFuJianAdapter);
        rvJieShuFuJian.setAdapter(jieShuFuJianAdapter);
    }

    /**
     * Each grid has an upload button that opens the source dialog and a save button that posts the
     * group's list. Both pass that grid's group code.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_fu_jian_shang_chuan:
                createButtomDialog(KAI_SHI_FU_JIAN);
                break;
            case R.id.tv_fu_jian_bao_cun:
                updateItemStage(KAI_SHI_FU_JIAN);
                break;
            case R.id.tv_zhong_qi_fu_jian_shang_chuang:
                createButtomDialog(ZHONG_QI_FU_JIAN);
                break;
            case R.id.tv_zhong_qi_fu_jian_bao_cun:
                updateItemStage(ZHONG_QI_FU_JIAN);
                break;
            case R.id.tv_jie_shu_fu_jian_shang_chuan:
                createButtomDialog(JIE_WEI_FU_JIAN);
                break;
            case R.id.tv_jie_shu_fu_jian_bao_cun:
                updateItemStage(JIE_WEI_FU_JIAN);
                break;
        }
    }

    /**
     * Opens the bottom menu whose three entries launch the camera, the picture picker or the file
     * manager. Inside each listener the caller's group code becomes the matching source request
     * code, which later steers onActivityResult and uploadFile. A group code outside the three
     * known ones leaves the request code at 0.
     */
    private void createButtomDialog(final int type) {

        // Clearing the recorded path means a camera result only uploads a path saved by a launch
        // from this dialog.
        cameraSavePath = null;
        final BottomMenuDialog bottomMenuDialog = new BottomMenuDialog(mContext);
        bottomMenuDialog.setConfirmListener(new View.OnClickListener() {
            // shouldShowRequestPermissionRationale on Activity needs API 23, which is why this
            // listener carries the target annotation.
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onClick(View arg0) {
                if (bottomMenuDialog.isShowing()) {
                    bottomMenuDialog.dismiss();
                }
                int requestCode = 0;
                switch (type) {
                    case KAI_SHI_FU_JIAN:
                        requestCode = KAI_SHI_CAMERA;
                        break;
                    case ZHONG_QI_FU_JIAN:
                        requestCode = ZHONG_QI_CAMERA;
                        break;
                    case JIE_WEI_FU_JIAN:
                        requestCode = JIE_WEI_CAMERA;
                        break;
                }
                // With camera permission the camera starts at once. The string Utils.requestCamera
                // returns is kept and later read as the photo's path.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    cameraSavePath = Utils.requestCamera((Activity) mContext, requestCode);
                } else {
                    // Without permission, the request reuses the camera request code, so
                    // onRequestPermissionsResult knows which group to relaunch the camera for once
                    // access is granted. The rationale check adds a toast when the system says one
                    // should be shown.
                    ActivityCompat.requestPermissions(StageDetailActivity.this, new String[]{Manifest.permission.CAMERA}, requestCode);
                    if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                        ToastUtil.getInstance(mContext).showShortToast("请手动开启相机权限");
                    }
                }
            }

        });
        bottomMenuDialog.setMiddleListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (bottomMenuDialog.isShowing()) {
                    bottomMenuDialog.dismiss();
                }
                int requestCode = 0;
                switch (type) {
                    case KAI_SHI_FU_JIAN:
                        requestCode = KAI_SHI_PHOTO;
                        break;
                    case ZHONG_QI_FU_JIAN:
                        requestCode = ZHONG_QI_PHOTO;
                        break;
                    case JIE_WEI_FU_JIAN:
                        requestCode = JIE_WEI_PHOTO;
                        break;
                }
                // The picture picker's result comes back to onActivityResult under the group's
                // photo code.
                Utils.selectPicture((Activity) mContext, requestCode);
            }
        });
        bottomMenuDialog.setFileListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomMenuDialog.isShowing()) {
                    bottomMenuDialog.dismiss();
                }
                int requestCode = 0;
                switch (type) {
                    case KAI_SHI_FU_JIAN:
                        requestCode = KAI_SHI_FILE;
                        break;
                    case ZHONG_QI_FU_JIAN:
                        requestCode = ZHONG_QI_FILE;
                        break;
                    case JIE_WEI_FU_JIAN:
                        requestCode = JIE_WEI_FILE;
                        break;
                }
                // The file manager's result comes back under the group's file code.
                Utils.openFileManager((Activity) mContext, requestCode);
            }
        });
        bottomMenuDialog.show();
    }

    /**
     * Saves one group's attachments by joining its lists into a single string with
     * Utils.setFileParams and posting it, together with the taskId, to updateTaskStag. Each group
     * writes a different field: taskStartFile, taskFile or taskEndFile.
     */
    private void updateItemStage(int type) {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        Map<String, Object> params = new HashMap<>();
        StringBuffer buffer;
        // Final so the success callback can write the exact posted string back into stageInfo.
        final String finalFilePath;
        switch (type) {
            case KAI_SHI_FU_JIAN:
                List<FileInfo> allKaiShiFiles = new ArrayList<>();
                // For the kaiShi group the order is stored and uploaded documents, then
                // kaiShiFiles, then the unsaved media. setFileParams receives the entries in that
                // order.
                allKaiShiFiles.addAll(files);
                allKaiShiFiles.addAll(kaiShiFiles);
                allKaiShiFiles.addAll(kaiShiImgOrVideo);
                buffer = Utils.setFileParams(allKaiShiFiles);
                finalFilePath = buffer.toString();
                params.put("taskId", stageInfo.getTaskId());
                params.put("taskStartFile", finalFilePath);
                break;
            case ZHONG_QI_FU_JIAN:
                List<FileInfo> allZhongQiFiles = new ArrayList<>();
                allZhongQiFiles.addAll(zhongQifiles);
                allZhongQiFiles.addAll(zhongQiImgOrVideo);
                buffer = Utils.setFileParams(allZhongQiFiles);
                finalFilePath = buffer.toString();
                params.put("taskId", stageInfo.getTaskId());
                params.put("taskFile", finalFilePath);
                break;
            case JIE_WEI_FU_JIAN:
                List<FileInfo> alljieWeiFiles = new ArrayList<>();
                alljieWeiFiles.addAll(jieWeiFiles);
                alljieWeiFiles.addAll(jieWeiImgOrVideo);
                buffer = Utils.setFileParams(alljieWeiFiles);
                finalFilePath = buffer.toString();
                params.put("taskId", stageInfo.getTaskId());
                params.put("taskEndFile", finalFilePath);
                break;
            // An unknown code posts an empty parameter map and leaves the stored strings untouched
            // on success.
            default:
                finalFilePath = "";
                break;
        }
        ProjectTask.getInstance().updateTaskStag(params, new SimpleResultCallback<Object>() {
            @Override
            public void onSuccessOnUiThread(Object o) {
                Log.e(TAG, "updateFileEnd Success");
                // On success the posted string is mirrored into stageInfo and the group's media
                // list is cleared, since those entries now live in the stored string. The save
                // button is hidden until the next upload.
                switch (type) {
                    case KAI_SHI_FU_JIAN:
                        stageInfo.setTaskStartFile(finalFilePath);
                        kaiShiImgOrVideo.clear();
                        tv_fu_jian_bao_cun.setVisibility(View.GONE);
                        break;
                    case ZHONG_QI_FU_JIAN:
                        stageInfo.setTaskFile(finalFilePath);
                        zhongQiImgOrVideo.clear();
                        tv_zhong_qi_fu_jian_bao_cun.setVisibility(View.GONE);
                        break;
                    case JIE_WEI_FU_JIAN:
                        stageInfo.setTaskEndFile(finalFilePath);
                        jieWeiImgOrVideo.clear();
                        tv_jie_shu_fu_jian_bao_cun.setVisibility(View.GONE);
                        break;
                }
                // The stage is fetched again, so initData reruns with the server's copy.
                getData();
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailOnUiThread(ZaErrorCode errorCode, String result) {
                // On failure nothing local changes, so the unsaved uploads and the save button
                // remain for another try.
                super.onFailOnUiThread(errorCode, result);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Asks for external storage write access under the given request code and reports whether it
     * was already granted. false means the answer arrives later in onRequestPermissionsResult.
     */
    private boolean requestPermission(int requestCode) {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result means the request was cancelled; treat it as denied
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // Only a denied request with code 0 produces a toast; denials for the camera codes
            // pass silently.
            if (requestCode == 0) {
                ToastUtil.getInstance(mContext).showShortToast("获取权限失败，请手动开启");
            }
        } else {
            // When granted, codes 0 and 1 need nothing more, and code 2 shows a toast.
            switch (requestCode) {
                case 0:
                    break;
                case 1:
                    break;
                case 2:
                    ToastUtil.getInstance(mContext).showShortToast("授权成功，请再次点击查看");
                    break;
                // A granted camera request relaunches the camera for the same group and stores the
                // new output path. Permission is checked again before launching.
                case KAI_SHI_CAMERA:
                case ZHONG_QI_CAMERA:
                case JIE_WEI_CAMERA:
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        cameraSavePath = Utils.requestCamera((Activity) mContext, requestCode);
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, requestCode);
                    }
                    break;
            }
        }
    }

    /**
     * Routes picker, camera and file manager results by request code and acts only when resultCode
     * is RESULT_OK. Each branch resolves a local path, checks that the file exists and assigns a
     * tile type with the FileUtils tests: 1 document, 2 picture, 3 video or audio. It then passes
     * the request code on to uploadFile so the file lands in the right group.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, @Nullable Intent data) {
        Log.e(TAG, "requestCode == " + requestCode);
        // The camera branch reads the path saved at launch, not the returned intent.
        if ((requestCode == KAI_SHI_CAMERA || requestCode == ZHONG_QI_CAMERA || requestCode == JIE_WEI_CAMERA) && resultCode == RESULT_OK) {
            String photoPath = cameraSavePath;
            Log.d("拍照返回图片路径:", "返回路径" + (TextUtils.isEmpty(photoPath) ? "路径为空" : photoPath));
            // With no recorded path the result is ignored without a message.
            if (photoPath != null) {
                File file = new File(photoPath);
                // The camera branch starts from type 0 and keeps it if no FileUtils test matches.
                // uploadFile then files the entry with the media entries, because its type is not
                // 1.
                int type = 0;
                if (file.exists()) {
                    // The tests run in a fixed order, so a path accepted by isFile becomes a
                    // document even if a later test would also match.
                    if (FileUtils.isFile(mContext, photoPath)) {
                        type = 1;
                    } else if (FileUtils.isImageFile(mContext, photoPath)) {
                        type = 2;
                    } else if (FileUtils.isVideoFile(mContext, photoPath) || FileUtils.isAudioFile(mContext, photoPath)) {
                        // Video and audio share type 3, so both open in the video player.
                        type = 3;
                    }
                    uploadFile(photoPath, file, type, requestCode);
                } else {
                    ToastUtil.getInstance(mContext).showShortToast("获取文件失败");
                }
            }
        } else if ((requestCode == KAI_SHI_PHOTO || requestCode == ZHONG_QI_PHOTO || requestCode == JIE_WEI_PHOTO) && resultCode == RESULT_OK) {
            // Utils.getRealPathFromUri turns the returned uri into a file path. A null path, or a
            // path whose file is missing, drops the result without a message.
            String photoPath = Utils.getRealPathFromUri(this, data.getData());
            Log.d("選擇相冊返回图片路径:", photoPath == null ? "空" : photoPath);
            if (photoPath != null) {
                File file = new File(photoPath);
                if (file.exists()) {
                    // Picker results default to picture when no FileUtils test matches.
                    int type = 2;
                    if (FileUtils.isFile(mContext, photoPath)) {
                        type = 1;
                    } else if (FileUtils.isImageFile(mContext, photoPath)) {
                        type = 2;
                    } else if (FileUtils.isVideoFile(mContext, photoPath) || FileUtils.isAudioFile(mContext, photoPath)) {
                        type = 3;
                    }
                    uploadFile(photoPath, file, type, requestCode);
                }
            }

        } else if ((requestCode == KAI_SHI_FILE || requestCode == ZHONG_QI_FILE || requestCode == JIE_WEI_FILE) && resultCode == RESULT_OK) {
            // File manager results default to document and become picture when Utils.isMedia
            // accepts the uri. Whichever FileUtils test matches first then overrides that choice.
            String photoPath = Utils.getRealPathFromUri(this, data.getData());
            Log.d("选择文件返回路径:", photoPath == null ? "空" : photoPath);
            // An empty or unresolved path shows a retry toast instead of uploading.
            if (!TextUtils.isEmpty(photoPath)) {
                File file = new File(photoPath);
                if (file.exists()) {
                    int type = 1;
                    if (Utils.isMedia(data.getData())) {
                        type = 2;
                    }
                    if (FileUtils.isFile(mContext, photoPath)) {
                        type = 1;
                    } else if (FileUtils.isImageFile(mContext,photoPath)) {
                        type = 2;
                    } else if (FileUtils.isVideoFile(mContext,photoPath) || FileUtils.isAudioFile(mContext,photoPath)) {
                        type = 3;
                    }
                    if (loadingDialog != null && !loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                    uploadFile(photoPath, file, type, requestCode);
                }else {
                    ToastUtil.getInstance(mContext).showShortToast("文件不存在");
                }
            }else {
                ToastUtil.getInstance(mContext).showShortToast("文件选择失败，请重试");
            }
        }
        // The base class still receives every result, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uploads one local file and, once the server returns its remote path, adds it to the group
     * named by the request code passed as type. fileType is the tile type from onActivityResult: 1
     * goes to the group's document list, anything else to its media list. The grid is then rebuilt
     * as documents, media and a trailing add tile, with delete icons on and the save button shown.
     */
    private void uploadFile(final String photoPath, final File file, final int fileType, final int type) {
        Log.e(TAG, "upload file photoPath==" + photoPath);
        final List<FileInfo> curItems = new ArrayList<>();
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        // The MIME type is derived from the local path, and the success callback receives the
        // remote path as a string.
        ThemeTask.getInstance().uploadFile(file, FileUtils.getMimeTypeByFileType(photoPath), new SimpleResultCallback<String>() {
            @Override
            public void onSuccessOnUiThread(String s) {
                Log.e(TAG, "upload file success  path ==  " + s);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // The entry keeps both paths: uri is the server path used for saving and deleting,
                // and locationUri is the local file used for previews. canDelete marks it as
                // uploaded in this session.
                FileInfo fileInfo = new FileInfo();
                fileInfo.setType(fileType);
                fileInfo.setName(Utils.parseName(photoPath));
                fileInfo.setLocationUri(photoPath);
                fileInfo.setUri(s);
                fileInfo.setCanDelete(true);
                switch (type) {
                    case KAI_SHI_PHOTO:
                    case KAI_SHI_CAMERA:
                    case KAI_SHI_FILE:
                        if (fileType == 1) {
                            files.add(fileInfo);
                        } else {
                            kaiShiImgOrVideo.add(fileInfo);
                        }
                        // curItems holds every entry of the group, documents first, whatever the
                        // total count. For example, two stored documents plus a new picture make
                        // files size 2 and kaiShiImgOrVideo size 1, so curItems is document,
                        // document, picture and then the add tile: four tiles.
                        if (files.size() + kaiShiImgOrVideo.size() < 5) {
                            curItems.addAll(files);
                            curItems.addAll(kaiShiImgOrVideo);
                        } else {
                            curItems.addAll(files);
                            curItems.addAll(kaiShiImgOrVideo);
                        }
                        // A type-0 entry with no uri becomes the add tile; tapping it opens the
                        // source dialog for this group.
                        FileInfo fileInfo1 = new FileInfo();
                        fileInfo1.setType(0);
                        if (curItems.size() > 0) {
                            curItems.add(fileInfo1);
                        }
                        // Delete icons are switched on for the whole grid once anything has been
                        // uploaded.
                        filesAdapter.setShowDelete(true);
                        filesAdapter.addAll(curItems,true);
                        tv_fu_jian_bao_cun.setVisibility(View.VISIBLE);
                        break;
                    case ZHONG_QI_PHOTO:
                    case ZHONG_QI_CAMERA:
                    case ZHONG_QI_FILE:
                        if (fileType == 1) {
                            zhongQifiles.add(fileInfo);
                        } else {
                            zhongQiImgOrVideo.add(fileInfo);
                        }
                        if (zhongQifiles.size() + zhongQiImgOrVideo.size() < 5) {
                            curItems.addAll(zhongQifiles);
                            curItems.addAll(zhongQiImgOrVideo);
                        } else {
                            curItems.addAll(zhongQifiles);
                            curItems.addAll(zhongQiImgOrVideo);
                        }
                        FileInfo fileInfo2 = new FileInfo();
                        fileInfo2.setType(0);
                        if (curItems.size() > 0) {
                            curItems.add(fileInfo2);
                        }
                        zhongQiFuJianAdapter.setShowDelete(true);
                        // This group empties the adapter's items and refreshes it before handing
                        // over the rebuilt list.
                        zhongQiFuJianAdapter.getItems().clear();
                        zhongQiFuJianAdapter.notifyDataSetChanged();
                        zhongQiFuJianAdapter.addAll(curItems,true);
                        tv_zhong_qi_fu_jian_bao_cun.setVisibility(View.VISIBLE);
                        break;
                    case JIE_WEI_PHOTO:
                    case JIE_WEI_CAMERA:
                    case JIE_WEI_FILE:
                        if (fileType == 1) {
                            jieWeiFiles.add(fileInfo);
                        } else {
                            jieWeiImgOrVideo.add(fileInfo);
                        }
                        if (jieWeiFiles.size() + jieWeiImgOrVideo.size() < 5) {
                            curItems.addAll(jieWeiFiles);
                            curItems.addAll(jieWeiImgOrVideo);
                        } else {
                            curItems.addAll(jieWeiFiles);
                            curItems.addAll(jieWeiImgOrVideo);
                        }
                        FileInfo fileInfo3 = new FileInfo();
                        fileInfo3.setType(0);
                        if (curItems.size() > 0) {
                            curItems.add(fileInfo3);
                        }
                        jieShuFuJianAdapter.setShowDelete(true);
                        jieShuFuJianAdapter.addAll(curItems,true);
                        tv_jie_shu_fu_jian_bao_cun.setVisibility(View.VISIBLE);
                        break;
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailOnUiThread(ZaErrorCode errorCode) {
                // On failure nothing is added to the lists, so the grid and save button keep their
                // previous state, and the error's message is shown as a toast.
                Log.e(TAG, "upload file fail  path ==  " + errorCode);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                super.onFailOnUiThread(errorCode);
                ToastUtil.getInstance(mContext).showShortToast(errorCode.getMessage());
            }
        });
    }

    /**
     * Opens VideoPlayer with the uri and title as extras. For session uploads the uri is the local
     * path.
     */
    public void showVideo(String uri, String title) {
        Intent intent = new Intent(mContext, VideoPlayer.class);
        intent.putExtra("uri", uri);
        intent.putExtra("title", title);
        mContext.startActivity(intent);
    }

    /**
     * Hands the uri and display name to FileDisplayActivity.actionStart.
     */
    private void showDocument(String uri, String fileName) {
        FileDisplayActivity.actionStart(mContext, uri, fileName);
    }

    /**
     * Opens PhotoActivity with file_type 1 and the image uri as extras.
     */
    public void showPictureDialog(String uri) {
        Intent intent = new Intent(mContext, PhotoActivity.class);
        intent.putExtra("file_type", 1);
        intent.putExtra("uri", uri);
        mContext.startActivity(intent);
    }

    /**
     * Removes the tapped tile from a group's backing list and its adapter after the server delete
     * succeeds. Documents (type 1) are matched by remote uri in the documents list, and media
     * (types 2 and 3) in the media list. Other types change nothing except the final cleanup.
     */
    private void deleteFile(ProjectDetailAdapter adapter, int position, List<FileInfo> files,List<FileInfo> imgOrVideo) {
        if (adapter.getItem(position).getType() == 1) {
            boolean hasFile = false;
            // Every document entry with the same uri is removed from the list. The tile leaves the
            // grid only if one of those entries was marked canDelete.
            for (Iterator<FileInfo> iterator = files.iterator(); iterator.hasNext(); ) {
                FileInfo fileInfo = iterator.next();
                if (fileInfo.getUri().equals(adapter.getItem(position).getUri())) {
                    iterator.remove();
                    if (fileInfo.isCanDelete()){
                        hasFile = true;
                    }
                }
            }
            if (hasFile){
                adapter.getItems().remove(position);
            }
            // When 1 to 4 tiles remain and the last one is not an add tile, a new FileInfo is
            // appended at the end.
            if (adapter.getItems().size()>0&&adapter.getItems().size()<5&&adapter.getItem(adapter.getItems().size()-1).getType()!=0){
                adapter.getItems().add(new FileInfo());
            }
        } else if (adapter.getItem(position).getType() == 2 || adapter.getItem(position).getType() == 3) {
            boolean hasFile = false;
            // Only the first media entry with a matching uri is removed, and the tile leaves the
            // grid whether or not it was marked canDelete.
            for (Iterator<FileInfo> iterator = imgOrVideo.iterator(); iterator.hasNext(); ){
                FileInfo fileInfo = iterator.next();
                if (fileInfo.getUri().equals(adapter.getItem(position).getUri())) {
                    iterator.remove();
                    hasFile = true;
                    break;
                }
            }
            if (hasFile) {
                adapter.getItems().remove(position);
            }
        }
        // A grid left with only the add tile is emptied, so no lone add tile stays on screen.
        if (adapter.getItems().size() == 1&&adapter.getItem(adapter.getItems().size()-1).getType()==0) {
            adapter.getItems().remove(adapter.getItems().size()-1);
        }
        // Every removal above edits the adapter's list directly, so one full refresh redraws the
        // grid.
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the current stage, including any file strings saved on this screen, as the result
     * under the stageInfo key.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("stageInfo", stageInfo);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    /**
     * The toolbar back action returns the same result as the system back key.
     */
    @Override
    public void onBackClick() {
        Intent intent = new Intent();
        intent.putExtra("stageInfo", stageInfo);
        setResult(RESULT_OK, intent);
        super.onBackClick();
    }
}
