/*
 * Shows one stage's details and lets the user add, delete and save attachments in three sections.
 * onCreate reads the stage and item type from the intent, builds the views, starts loading the
 * unit list and calls initData. initData fills the text, computes the elapsed-time percentage and
 * loads each section's stored files into its adapter. Adding a file runs createButtomDialog, then
 * a camera, album or file picker keyed by a section request code, then onActivityResult and
 * uploadFile, which keeps the server uri in that section's pending lists and shows its save
 * button. A save runs updateItemStage, which sends stored plus pending files, clears the pending
 * lists and reruns initData; a delete asks the server first and then calls deleteFile. Both back
 * paths return the stage to the caller.
 */
package com.selnetix.zdxm.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.lib.lib.CacheTask;
import com.example.lib.lib.ProjectTask;
import com.example.lib.lib.SimpleResultCallback;
import com.example.lib.lib.ThemeTask;
import com.example.lib.lib.ZaErrorCode;
import com.example.lib.lib.model.DepartUnitInfo;
import com.example.lib.lib.model.FileInfo;
import com.example.lib.lib.model.StageInfo;
import com.example.lib.lib.model.UploadFileInfo;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.adapter.BaseRecyclerAdapter;
import com.selnetix.zdxm.adapter.ProjectDetailAdapter;
import com.selnetix.zdxm.bean.CommonType;
import com.selnetix.zdxm.utils.FileUtils;
import com.selnetix.zdxm.utils.ToastUtil;
import com.selnetix.zdxm.utils.ToolUtils;
import com.selnetix.zdxm.utils.Utils;
import com.selnetix.zdxm.widget.BottomMenuDialog;
import com.selnetix.zdxm.widget.ListItemTextView;
import com.selnetix.zdxm.widget.LoadingDialog;
import com.selnetix.zdxm.widget.SpaceItemDecoration;
import com.selnetix.zdxm.widget.popmenu.DropPopMenu;
import com.selnetix.zdxm.widget.popmenu.MenuItem;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the six upload and save buttons and for the task name text; taps
 * on attachment items go through the adapter listeners instead.
 */
public class DaoPaiDetailActivity extends BaseActivity implements View.OnClickListener {
    private DropPopMenu mDropPopMenu;
    private ListItemTextView litv_jie_duan_ming_cheng;
    private ActionBar actionBar;
    private TextView tv_jie_duan;
    private ListItemTextView litv_ze_ren_dan_wei;
    private ProgressBar cnpb_progress;
    private ListItemTextView litv_ze_ren_ren;
    private ListItemTextView litv_start_time;
    private ListItemTextView litv_end_time;
    private StageInfo stageInfo;
    private ListItemTextView litv_lian_xi_fang_shi;
    private GridLayoutManager mLayoutManager;
    private GridLayoutManager mZhongQiLayoutManager;
    private GridLayoutManager mJieShuLayoutManager;
    private RecyclerView rvFuJian;
    private RecyclerView rvZhongQiFuJian;
    private RecyclerView rvJieShuFuJian;
    private ProjectDetailAdapter fuJianAdapter;
    private ProjectDetailAdapter zhongQiFuJianAdapter;
    private ProjectDetailAdapter jieShuFuJianAdapter;
    private TextView tv_project_time;
    private TextView tv_fu_jian_shang_chuan;
    private TextView tv_fu_jian_bao_cun;
    private TextView tv_zhong_qi_fu_jian_shang_chuang;
    private TextView tv_zhong_qi_fu_jian_bao_cun;
    private TextView tv_jie_shu_fu_jian_shang_chuan;
    private TextView tv_jie_shu_fu_jian_bao_cun;
    private TextView tv_renwu_ming_cheng_content;
    private TextView tv_number_content;
    /**
     * Values the type field can hold. type starts at SHOU_XU_BAN_LI, and onCreate sets
     * GONG_CHENG_SHI_GONG only when the stage type string is "0"; a missing stage keeps the
     * default. type picks the screen title and, in initData, the unit row title and whether the
     * bottom bar may appear at all.
     */
    private int SHOU_XU_BAN_LI = 1;
    private int GONG_CHENG_SHI_GONG = 0;
    private int type = SHOU_XU_BAN_LI;
    /**
     * Taken from the "itemType" extra and matched as a string in the switch in initData to choose
     * which auth string must be present.
     */
    private String itemType;
    /**
     * list_duty_unit collects name and id pairs from the loaded unit list; departUnitInfos keeps
     * the raw result, which getDutyName reads.
     */
    private List<CommonType> list_duty_unit;
    private List<DepartUnitInfo> departUnitInfos;
    private LinearLayout ll_bottom_btn;
    /**
     * Attachments already stored on the stage, parsed from its file strings in initData.
     * jieDuanfiles holds the middle section, jieDuanKaiShiFiles the start and jieDuanShouWeiFiles
     * the end.
     */
    private List<FileInfo> jieDuanfiles = new ArrayList<>();
    private List<FileInfo> jieDuanKaiShiFiles = new ArrayList<>();
    private List<FileInfo> jieDuanShouWeiFiles = new ArrayList<>();

    /**
     * Request codes. Each section has a base code (21, 22 or 23), and its photo, camera and file
     * codes are the base times ten plus 0, 1 and 2; for example ZHONG_QI_FU_JIAN 22 gives 220, 221
     * and 222. createButtomDialog maps a base code to one of these, and onActivityResult and
     * uploadFile map it back to that section's lists and adapter.
     */
    private static final int KAI_SHI_FU_JIAN = 21;
    private static final int KAI_SHI_PHOTO = 210;
    private static final int KAI_SHI_CAMERA = 211;
    private static final int KAI_SHI_FILE = 212;

    private static final int ZHONG_QI_FU_JIAN = 22;
    private static final int ZHONG_QI_PHOTO = 220;
    private static final int ZHONG_QI_CAMERA = 221;
    private static final int ZHONG_QI_FILE = 222;

    private static final int JIE_WEI_FU_JIAN = 23;
    private static final int JIE_WEI_PHOTO = 230;
    private static final int JIE_WEI_CAMERA = 231;
    private static final int JIE_WEI_FILE = 232;

    private int fileType;
    /**
     * Files added in this session but not yet saved, split per section into documents (type 1) and
     * images, video or audio (types 2 and 3). updateItemStage appends them after the stored list of
     * the same section.
     */
    private List<FileInfo> kaiShiFiles = new ArrayList<>();
    private List<FileInfo> kaiShiImgOrVideo = new ArrayList<>();

    private List<FileInfo> zhongQifiles = new ArrayList<>();
    private List<FileInfo> zhongQiImgOrVideo = new ArrayList<>();

    private List<FileInfo> jieWeiFiles = new ArrayList<>();
    private List<FileInfo> jieWeiImgOrVideo = new ArrayList<>();

    /**
     * Target path returned by Utils.requestCamera. onActivityResult reads it for the camera
     * request codes, and onRequestPermissionsResult sets it when a capture starts after a
     * permission grant.
     */
    private String cameraSavePath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dao_pai_detail);
        // Both extras may be absent. Without a stage, type keeps SHOU_XU_BAN_LI, initData is
        // skipped, and only the views and the unit list load.
        stageInfo = (StageInfo) getIntent().getSerializableExtra("detail");
        itemType = getIntent().getStringExtra("itemType");
        // A null itemType becomes the empty string because switching on a null String throws
        // NullPointerException; the empty value falls to the default case and hides the bottom
        // bar.
        if (itemType == null)
            itemType = "";
        if (stageInfo != null)
            type = stageInfo.getStageType().equals("0") ? GONG_CHENG_SHI_GONG : SHOU_XU_BAN_LI;
        actionBar = new ActionBar();
        actionBar.setTitle(type == GONG_CHENG_SHI_GONG ? "总工期详情" : "分工期详情");
        actionBar.setOptionVisible(View.INVISIBLE);
        // initView has to run before getDutyUnit and initData because both write to the views it
        // looks up. getDutyUnit also creates the loadingDialog that updateItemStage and uploadFile
        // later show.
        initView();
        getDutyUnit();
        if (stageInfo != null) {
            // Any exception is caught here, including a ParseException from a stage date that is
            // not in yyyy/MM/dd form. The text initData set before the failure stays on screen,
            // but the stored attachments and the click handlers it sets after parsing the dates do
            // not load.
            try {
                initData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initView() {
        litv_jie_duan_ming_cheng = this.findViewById(R.id.litv_jie_duan_ming_cheng);
        litv_start_time = this.findViewById(R.id.litv_start_time);
        litv_end_time = this.findViewById(R.id.litv_end_time);
        litv_lian_xi_fang_shi = this.findViewById(R.id.litv_lian_xi_fang_shi);
        litv_lian_xi_fang_shi.setTitle("工期描述");
        rvFuJian = findViewById(R.id.rv_fujian);
        rvZhongQiFuJian = findViewById(R.id.rv_zhong_qi_fujian);
        rvJieShuFuJian = findViewById(R.id.rv_jie_shu_fujian);
        tv_project_time = findViewById(R.id.tv_project_time);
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

        tv_number_content = findViewById(R.id.tv_number_content);
        tv_renwu_ming_cheng_content = findViewById(R.id.tv_renwu_ming_cheng_content);
        ll_bottom_btn = findViewById(R.id.ll_bottom_btn);
        litv_ze_ren_dan_wei = this.findViewById(R.id.litv_ze_ren_dan_wei);
        cnpb_progress = findViewById(R.id.cnpb_progress);
        tv_jie_duan = findViewById(R.id.tv_pb_number);
        litv_ze_ren_ren = this.findViewById(R.id.litv_ze_ren_ren);
        tv_renwu_ming_cheng_content.setOnClickListener(this);
        // Each RecyclerView gets its own GridLayoutManager because one LayoutManager instance can
        // be attached to only one RecyclerView; all three are three-column vertical grids with the
        // same item spacing.
        mLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        mZhongQiLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        mJieShuLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        rvFuJian.addItemDecoration(new SpaceItemDecoration(12));
        rvFuJian.setLayoutManager(mLayoutManager);
        rvZhongQiFuJian.addItemDecoration(new SpaceItemDecoration(12));
        rvZhongQiFuJian.setLayoutManager(mZhongQiLayoutManager);
        rvJieShuFuJian.addItemDecoration(new SpaceItemDecoration(12));
        rvJieShuFuJian.setLayoutManager(mJieShuLayoutManager);
        fuJianAdapter = new ProjectDetailAdapter(mContext, 3, false);
        zhongQiFuJianAdapter = new ProjectDetailAdapter(mContext, 3, false);
        jieShuFuJianAdapter = new ProjectDetailAdapter(mContext, 3, false);
        // Initial click handlers. A type 0 item with an empty uri counts as the add tile and opens
        // the source picker for its section; any other item goes to Utils.openFile. When a stage
        // is present, initData replaces all three handlers with ones that also handle deletion.
        fuJianAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long itemId) {
                if (fuJianAdapter.getItem(position).getType() == 0 && TextUtils.isEmpty(fuJianAdapter.getItem(position).getUri())) {
                    createButtomDialog(KAI_SHI_FU_JIAN);
                    return;
                }
                Utils.openFile(mContext, fuJianAdapter.getItem(position));
            }
        });
        zhongQiFuJianAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long itemId) {
                if (zhongQiFuJianAdapter.getItem(position).getType() == 0 && TextUtils.isEmpty(fuJianAdapter.getItem(position).getUri())) {
                    createButtomDialog(ZHONG_QI_FU_JIAN);
                    return;
                }
                Utils.openFile(mContext, zhongQiFuJianAdapter.getItem(position));
            }
        });
        jieShuFuJianAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long itemId) {
                if (jieShuFuJianAdapter.getItem(position).getType() == 0 && TextUtils.isEmpty(fuJianAdapter.getItem(position).getUri())) {
                    createButtomDialog(JIE_WEI_FU_JIAN);
                    return;
                }
                Utils.openFile(mContext, zhongQiFuJianAdapter.getItem(position));
            }
        });
    }

    private void initData() throws ParseException {
        // Of this branch, only the unit row title change lasts, because every case of the switch
        // below, default included, sets the bottom bar visibility again.
        if (type == SHOU_XU_BAN_LI) {
            ll_bottom_btn.setVisibility(View.VISIBLE);
            litv_ze_ren_dan_wei.setTitle("配合单位");
        } else {
            ll_bottom_btn.setVisibility(View.GONE);
        }
        // the item type decides which permission allows the bottom buttons
        switch (itemType) {
            // Item type to auth string: 0 to 4, 13 and 14 check keyparttask; 5 checks
            // chanyeparttask; 11 pishiparttask; 7 to 10 dubanparttask; 12 tempparttask. Even with
            // the matching auth, the bar shows only when type is SHOU_XU_BAN_LI, and any other
            // item type, such as 6 or the empty string, hides it.
            case "0":
            case "1":
            case "2":
            case "3":
            case "4":
            case "13":
            case "14":
                if (CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("keyparttask")) {
                    ll_bottom_btn.setVisibility(type == SHOU_XU_BAN_LI ? View.VISIBLE : View.GONE);
                } else {
                    ll_bottom_btn.setVisibility(View.GONE);
                }
                break;
            case "5":
                if (CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("chanyeparttask")) {
                    ll_bottom_btn.setVisibility(type == SHOU_XU_BAN_LI ? View.VISIBLE : View.GONE);
                } else {
                    ll_bottom_btn.setVisibility(View.GONE);
                }
                break;
            case "11":
                if (CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("pishiparttask")) {
                    ll_bottom_btn.setVisibility(type == SHOU_XU_BAN_LI ? View.VISIBLE : View.GONE);
                } else {
                    ll_bottom_btn.setVisibility(View.GONE);
                }
                break;
            case "7":
            case "8":
            case "9":
            case "10":
                if (CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("dubanparttask")) {
                    ll_bottom_btn.setVisibility(type == SHOU_XU_BAN_LI ? View.VISIBLE : View.GONE);
                } else {
                    ll_bottom_btn.setVisibility(View.GONE);
                }
                break;
            case "12":
                if (CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("tempparttask")) {
                    ll_bottom_btn.setVisibility(type == SHOU_XU_BAN_LI ? View.VISIBLE : View.GONE);
                } else {
                    ll_bottom_btn.setVisibility(View.GONE);
                }
                break;
            default:
                ll_bottom_btn.setVisibility(View.GONE);
                break;

        }
        // Adapters are attached here rather than in initView, so without a stage the lists stay
        // unbound. updateItemStage runs initData again after a save, which rebinds the same
        // adapters and reloads their stored files from the updated stage strings.
        rvFuJian.setAdapter(fuJianAdapter);
        rvZhongQiFuJian.setAdapter(zhongQiFuJianAdapter);
        rvJieShuFuJian.setAdapter(jieShuFuJianAdapter);
        litv_jie_duan_ming_cheng.setDetail(stageInfo.getStageName());
        litv_ze_ren_ren.setDetail(stageInfo.getPrincipal());
        litv_start_time.setDetail(stageInfo.getStageStartDt());
        litv_end_time.setDetail(stageInfo.getStagEndDt());
        litv_lian_xi_fang_shi.setDetail(stageInfo.getDutyPhone());
        litv_lian_xi_fang_shi.setDetail(stageInfo.getDesc());
        long process, endTime, startTime, curTime;
        // Both stage dates must match yyyy/MM/dd. Each parses to local midnight of that day, and a
        // value in any other form throws ParseException out of initData.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        curTime = System.currentTimeMillis();
        startTime = dateFormat.parse(stageInfo.getStageStartDt()).getTime();
        endTime = dateFormat.parse(stageInfo.getStagEndDt()).getTime();
        // Percentage of the stage span already elapsed, rounded to a whole number. For example, a
        // start at day 0, an end at day 10 and now at day 4 give 4 / 10 * 100 = 40. The values are
        // doubles so the division keeps its fraction. When both dates are the same day the divisor
        // is zero, and the resulting infinity rounds to Long.MAX_VALUE after the start or
        // Long.MIN_VALUE before it.
        process = Math.round(((Double.valueOf(curTime) - Double.valueOf(startTime)) / (Double.valueOf(endTime) - Double.valueOf(startTime))) * 100);
        // A stage that has not started yet gives a negative value, which is clamped here so the
        // label shows 0% instead.
        if (process < 0) {
            process = 0;
        }
        tv_jie_duan.setText(process + "%");
        // Shows the distance between the end date and now as an absolute value, so the text has
        // the same form before and after the deadline. The overdue branches below put the overdue
        // label in front of it.
        tv_project_time.setText(ToolUtils.getTimeMin(endTime > curTime ? (endTime - curTime) : (curTime - endTime)));
        // Status "3" hides the remaining-time text here; status "4" hides it in the colour chain
        // below.
        if (stageInfo.getStageStatus().equals("3")) {
            tv_project_time.setVisibility(View.GONE);
        }
        // Colour choice: status "4" gets the blue style and a fixed label in place of the
        // percentage. Otherwise, more than 100 turns red with the overdue label, up to 66 is
        // green, and 67 to 100 is yellow; for example 70 gives yellow and 101 gives red.
        if (stageInfo.getStageStatus().equals("4")) {
            ToolUtils.setProgressStyle(mContext, cnpb_progress, getResources().getColor(R.color.color_f7f), mContext.getResources().getColor(R.color.progress_blue));
            tv_jie_duan.setText("已完成");
            tv_project_time.setVisibility(View.GONE);
        } else if (process > 100) {
            cnpb_progress.setProgress(100);
            tv_jie_duan.setText("已逾期");
            tv_project_time.setText("已逾期" + ToolUtils.getTimeMin(endTime > curTime ? (endTime - curTime) : (curTime - endTime)));
            ToolUtils.setProgressStyle(mContext, cnpb_progress, getResources().getColor(R.color.color_f7f), mContext.getResources().getColor(R.color.progress_red));
        } else if (process <= 66) {
            ToolUtils.setProgressStyle(mContext, cnpb_progress, getResources().getColor(R.color.color_f7f), mContext.getResources().getColor(R.color.progress_green));
        } else if (process > 66) {
            ToolUtils.setProgressStyle(mContext, cnpb_progress, getResources().getColor(R.color.color_f7f), getResources().getColor(R.color.progress_yello));
        }
        // The cap comes after the colour choice so that the chain can still tell values above 100
        // from exactly 100. After this point the bar never receives more than 100.
        if (process > 100)
            process = 100;
        // The overdue labels are reapplied once the capped value reaches 100, for any status other
        // than "3" and "4". At exactly 100 the label comes only from here, because the chain above
        // needs more than 100, and in that case initData makes no setProgress call.
        if (process >= 100 && !stageInfo.getStageStatus().equals("3") && !stageInfo.getStageStatus().equals("4")) {
            tv_jie_duan.setText("已逾期");
            tv_project_time.setText("已逾期" + ToolUtils.getTimeMin(endTime > curTime ? (endTime - curTime) : (curTime - endTime)));
        } else {
            cnpb_progress.setProgress(Long.valueOf(process).intValue());
        }
        // A stored string that is empty, or is just "||" once trimmed, counts as holding no files
        // and leaves jieDuanKaiShiFiles as it was. The upload button is made visible either way,
        // and the other two sections follow the same pattern.
        if (!TextUtils.isEmpty(stageInfo.getStageStartFile()) && !stageInfo.getStageStartFile().trim().equals("||")) {
            jieDuanKaiShiFiles = Utils.setFiles(stageInfo.getStageStartFile());
            fuJianAdapter.addAll(jieDuanKaiShiFiles);
            tv_fu_jian_shang_chuan.setVisibility(View.VISIBLE);
        } else {
            tv_fu_jian_shang_chuan.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(stageInfo.getStageFile()) && !stageInfo.getStageFile().trim().equals("||")) {
            jieDuanfiles = Utils.setFiles(stageInfo.getStageFile());
            zhongQiFuJianAdapter.addAll(jieDuanfiles);
            tv_zhong_qi_fu_jian_shang_chuang.setVisibility(View.VISIBLE);
        } else {
            tv_zhong_qi_fu_jian_shang_chuang.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(stageInfo.getStagEndFile()) && !stageInfo.getStagEndFile().trim().equals("||")) {
            jieDuanShouWeiFiles = Utils.setFiles(stageInfo.getStagEndFile());
            // Only jieShuFuJianAdapter is told to hide delete controls before its stored files are
            // added; the other two adapters keep whatever ProjectDetailAdapter shows by default.
            jieShuFuJianAdapter.setShowDelete(false);
            jieShuFuJianAdapter.addAll(jieDuanShouWeiFiles);
            tv_jie_shu_fu_jian_shang_chuan.setVisibility(View.VISIBLE);
        } else {
            tv_jie_shu_fu_jian_shang_chuan.setVisibility(View.VISIBLE);
        }
        // These handlers replace the ones from initView. A tap on the iv_delete child first asks
        // the server to delete the file whose name Utils.parseName takes from the item's uri. Only
        // on success does deleteFile change the local lists and the adapter.
        fuJianAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long itemId) {
                if (view.getId() == R.id.iv_delete) {
                    List<UploadFileInfo> list = new ArrayList<>();
                    UploadFileInfo fileInfo = new UploadFileInfo();
                    fileInfo.setFileName(Utils.parseName(fuJianAdapter.getItem(position).getUri()));
                    list.add(fileInfo);
                    ThemeTask.getInstance().deleteServiceFile(list, new SimpleResultCallback<Object>() {
                        @Override
                        public void onSuccessOnUiThread(Object o) {
                            deleteFile(fuJianAdapter, position, kaiShiFiles, kaiShiImgOrVideo);
                            // Items added by uploadFile carry canDelete true. When no item left in
                            // the adapter has the flag, the save button is hidden and a trailing
                            // type 0 add tile is removed.
                            boolean hasCanDelete = false;
                            for (int i = 0; i < fuJianAdapter.getItems().size(); i++) {
                                FileInfo fileInfo = fuJianAdapter.getItem(i);
                                if (fileInfo.isCanDelete()) {
                                    hasCanDelete = true;
                                }
                            }
                            if (!hasCanDelete) {
                                tv_fu_jian_bao_cun.setVisibility(View.GONE);
                                if (fuJianAdapter.getItems().size() > 0 && fuJianAdapter.getItem(fuJianAdapter.getItems().size() - 1).getType() == 0) {
                                    fuJianAdapter.getItems().remove(fuJianAdapter.getItems().size() - 1);
                                }
                            }
                        }

                        @Override
                        public void onFail(ZaErrorCode errorCode, final String result) {
                            // This override is onFail rather than onFailOnUiThread as used
                            // elsewhere, so the toast is posted through runOnUiThread.
                            super.onFail(errorCode, result);
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.getInstance(mContext).showShortToast(result);
                                }
                            });
                        }
                    });
                } else {
                    // Tap dispatch by item type: 0 with no uri is the add tile and opens the
                    // picker; 0 with a uri shows an error toast; 1 opens the document viewer; 2
                    // the picture screen; 3 the video player. For types 2 and 3, the local path
                    // kept by uploadFile is used instead of the server uri when it is set.
                    if (fuJianAdapter.getItem(position).getType() == 0 && TextUtils.isEmpty(fuJianAdapter.getItem(position).getUri())) {
                        createButtomDialog(KAI_SHI_FU_JIAN);
                    } else if (fuJianAdapter.getItems().get(position).getType() == 0) {
                        ToastUtil.getInstance(mContext).showShortToast("数据异常");
                    } else if (fuJianAdapter.getItem(position).getType() == 1) {
                        showDocument(fuJianAdapter.getItem(position).getUri(), fuJianAdapter.getItem(position).getName());
                    } else if (fuJianAdapter.getItems().get(position).getType() == 2) {
                        showPictureDialog(fuJianAdapter.getItem(position).getLocationUri() == null ? fuJianAdapter.getItem(position).getUri() : fuJianAdapter.getItem(position).getLocationUri());
                    } else if (fuJianAdapter.getItem(position).getType() == 3) {
                        showVideo(fuJianAdapter.getItem(position).getLocationUri() == null ? fuJianAdapter.getItem(position).getUri() : fuJianAdapter.getItem(position).getLocationUri(), fuJianAdapter.getItem(position).getName());
                    }
                }
            }
        });
        zhongQiFuJianAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long itemId) {
                if (view.getId() == R.id.iv_delete) {
                    List<UploadFileInfo> list = new ArrayList<>();
                    UploadFileInfo fileInfo = new UploadFileInfo();
                    fileInfo.setFileName(Utils.parseName(zhongQiFuJianAdapter.getItem(position).getUri()));
                    list.add(fileInfo);
                    ThemeTask.getInstance().deleteServiceFile(list, new SimpleResultCallback<Object>() {
                        @Override
                        public void onSuccessOnUiThread(Object o) {
                            deleteFile(zhongQiFuJianAdapter, position, zhongQifiles, zhongQiImgOrVideo);
                            boolean hasCanDelete = false;
                            for (int i = 0; i < zhongQiFuJianAdapter.getItems().size(); i++) {
                                FileInfo fileInfo = zhongQiFuJianAdapter.getItem(i);
                                if (fileInfo.isCanDelete()) {
                                    hasCanDelete = true;
                                }
                            }
                            if (!hasCanDelete) {
                                tv_zhong_qi_fu_jian_bao_cun.setVisibility(View.GONE);
                                if (zhongQiFuJianAdapter.getItems().size() > 0 && zhongQiFuJianAdapter.getItem(zhongQiFuJianAdapter.getItems().size() - 1).getType() == 0) {
                                    zhongQiFuJianAdapter.getItems().remove(zhongQiFuJianAdapter.getItems().size() - 1);
                                }
                            }
                        }

                        @Override
                        public void onFail(ZaErrorCode errorCode, final String result) {
                            super.onFail(errorCode, result);
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.getInstance(mContext).showShortToast(result);
                                }
                            });
                        }
                    });
                } else {

                    if (zhongQiFuJianAdapter.getItem(position).getType() == 0 && TextUtils.isEmpty(zhongQiFuJianAdapter.getItem(position).getUri())) {
                        createButtomDialog(ZHONG_QI_FU_JIAN);
                    } else if (zhongQiFuJianAdapter.getItems().get(position).getType() == 0) {
                        // In this section only, a type 0 item that has a uri opens
                        // UploadFileActivity with request code 102 instead of showing the error
                        // toast.
                        Intent intent = new Intent(mContext, UploadFileActivity.class);
                        intent.putExtra("title", "请选择后期附件");
                        startActivityForResult(intent, 102);
                    } else if (zhongQiFuJianAdapter.getItem(position).getType() == 1) {
                        showDocument(zhongQiFuJianAdapter.getItem(position).getUri(), zhongQiFuJianAdapter.getItem(position).getName());
                    } else if (zhongQiFuJianAdapter.getItems().get(position).getType() == 2) {
                        showPictureDialog(zhongQiFuJianAdapter.getItem(position).getLocationUri() == null ? zhongQiFuJianAdapter.getItem(position).getUri() : zhongQiFuJianAdapter.getItem(position).getLocationUri());
                    } else if (zhongQiFuJianAdapter.getItem(position).getType() == 3) {
                        showVideo(zhongQiFuJianAdapter.getItem(position).getLocationUri() == null ? zhongQiFuJianAdapter.getItem(position).getUri() : zhongQiFuJianAdapter.getItem(position).getLocationUri(), zhongQiFuJianAdapter.getItem(position).getName());
                    }
                }
            }
        });
        jieShuFuJianAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long itemId) {
                if (view.getId() == R.id.iv_delete) {
                    List<UploadFileInfo> list = new ArrayList<>();
                    UploadFileInfo fileInfo = new UploadFileInfo();
                    fileInfo.setFileName(Utils.parseName(jieShuFuJianAdapter.getItem(position).getUri()));
                    list.add(fileInfo);
                    ThemeTask.getInstance().deleteServiceFile(list, new SimpleResultCallback<Object>() {
                        @Override
                        public void onSuccessOnUiThread(Object o) {
                            deleteFile(jieShuFuJianAdapter, position, jieWeiFiles, jieWeiImgOrVideo);
                            boolean hasCanDelete = false;
                            for (int i = 0; i < jieShuFuJianAdapter.getItems().size(); i++) {
                                FileInfo fileInfo = jieShuFuJianAdapter.getItem(i);
                                if (fileInfo.isCanDelete()) {
                                    hasCanDelete = true;
                                }
                            }
                            if (!hasCanDelete) {
                                tv_jie_shu_fu_jian_bao_cun.setVisibility(View.GONE);
                                if (jieShuFuJianAdapter.getItems().size() > 0 && jieShuFuJianAdapter.getItem(jieShuFuJianAdapter.getItems().size() - 1).getType() == 0) {
                                    jieShuFuJianAdapter.getItems().remove(jieShuFuJianAdapter.getItems().size() - 1);
                                }
                            }
                        }

                        @Override
                        public void onFail(ZaErrorCode errorCode, final String result) {
                            super.onFail(errorCode, result);
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.getInstance(mContext).showShortToast(result);
                                }
                            });
                        }
                    });
                } else {

                    if (jieShuFuJianAdapter.getItem(position).getType() == 0 && TextUtils.isEmpty(jieShuFuJianAdapter.getItem(position).getUri())) {
                        createButtomDialog(JIE_WEI_FU_JIAN);
                    } else if (jieShuFuJianAdapter.getItems().get(position).getType() == 0) {
                        ToastUtil.getInstance(mContext).showShortToast("数据异常");
                    } else if (jieShuFuJianAdapter.getItem(position).getType() == 1) {
                        showDocument(jieShuFuJianAdapter.getItem(position).getUri(), jieShuFuJianAdapter.getItem(position).getName());
                    } else if (jieShuFuJianAdapter.getItems().get(position).getType() == 2) {
                        showPictureDialog(jieShuFuJianAdapter.getItem(position).getLocationUri() == null ? jieShuFuJianAdapter.getItem(position).getUri() : jieShuFuJianAdapter.getItem(position).getLocationUri());
                    } else if (jieShuFuJianAdapter.getItem(position).getType() == 3) {
                        showVideo(jieShuFuJianAdapter.getItem(position).getLocationUri() == null ? jieShuFuJianAdapter.getItem(position).getUri() : jieShuFuJianAdapter.getItem(position).getLocationUri(), jieShuFuJianAdapter.getItem(position).getName());
                    }
                }
            }
        });
    }

    /**
     * Fallback label used when loading the units fails. With no unit list, it shows the stage's
     * unit value unchanged, or nothing when no stage was passed.
     */
    private String getDutyName() {
        if (departUnitInfos != null) {
            Iterator<DepartUnitInfo> iterator = departUnitInfos.iterator();
            if (iterator.hasNext()) {
                DepartUnitInfo curDutyInfo = iterator.next();
                curDutyInfo.getDepartId().equals(stageInfo.getStageUnit());
                return curDutyInfo.getDepartName();
            }
        }
        return stageInfo == null ? "" : stageInfo.getStageUnit();
    }

    @Override
    public void onBackClick() {
        // Both back paths return the stage under "daoPaiInfo" with RESULT_OK, so the caller
        // receives the attachment strings that updateItemStage wrote into it during this visit.
        Intent intent = new Intent();
        intent.putExtra("daoPaiInfo", stageInfo);
        setResult(RESULT_OK, intent);
        super.onBackClick();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("daoPaiInfo", stageInfo);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onMidClick() {
    }

    /**
     * Routes each upload button to the source picker and each save button to updateItemStage,
     * passing that section's code.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_renwu_ming_cheng_content:
                // Opens the stage list for this stage, passing its id, phone and type as extras.
                Intent intent = new Intent(mContext, StageListActivity.class);
                intent.putExtra("stageId", stageInfo.getStageId());
                intent.putExtra("phone", stageInfo.getDutyPhone());
                intent.putExtra("type", stageInfo.getStageType());
                startActivity(intent);
                break;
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

    @Override
    public void onOptionClick() {
        // BaseActivity may not supply an option button, so the menu opens only when one exists.
        if (getOptionImgBtn() != null)
            onClickPopWhite(getOptionImgBtn());
    }

    private void setMenuPop() {
        mDropPopMenu = new DropPopMenu(mContext);
        mDropPopMenu.setOnItemClickListener(new DropPopMenu.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id, MenuItem menuItem) {
                if (menuItem.getItemTitle().equals("新建")) {
                    startActivity(new Intent(mContext, CreateDaoPaiGongQiActivity.class));
                } else if (menuItem.getItemTitle().equals("完成")) {
                    ToastUtil.getInstance(mContext).showShortToast("完成");

                }

            }
        });
        mDropPopMenu.setMenuList(getMenuList());
    }

    /**
     * One-item menu shared by setMenuPop and onClickPopWhite; their listeners compare against its
     * title string.
     */
    private List<MenuItem> getMenuList() {
        List<MenuItem> list = new ArrayList<>();
        list.add(new MenuItem(1, "完成"));
        return list;
    }

    public void onClickPopWhite(View baseView) {
        // Builds a new menu on each call, with a white background, a white indicator and black
        // text, and shows it anchored at baseView.
        DropPopMenu dropPopMenu = new DropPopMenu(this);
        dropPopMenu.setTriangleIndicatorViewColor(Color.WHITE);
        dropPopMenu.setBackgroundResource(R.drawable.bg_drop_pop_menu_white_shap);
        dropPopMenu.setItemTextColor(Color.BLACK);
        dropPopMenu.setOnItemClickListener(new DropPopMenu.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id, MenuItem menuItem) {
                if (menuItem.getItemTitle().equals("新建")) {
                    startActivity(new Intent(mContext, CreateDaoPaiGongQiActivity.class));
                } else if (menuItem.getItemTitle().equals("完成")) {
                    ToastUtil.getInstance(mContext).showShortToast("完成");

                }
            }
        });
        dropPopMenu.setMenuList(getMenuList());
        dropPopMenu.show(baseView);
    }


    /**
     * The type parameter shadows the field of the same name and holds a section code from 21 to
     * 23. The section's request field carries the whole list in display order, stored files first,
     * then pending documents, then pending media, serialized by Utils.setFileParams. Saving
     * therefore also resends the files already on the stage.
     */
    private void updateItemStage(final int type) {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        Map<String, Object> params = new HashMap<String, Object>();
        List<FileInfo> allFiles;
        StringBuffer buffer = new StringBuffer();
        String filePath = "";
        switch (type) {
            case KAI_SHI_FU_JIAN:
                allFiles = new ArrayList<>();
                allFiles.addAll(jieDuanKaiShiFiles);
                allFiles.addAll(kaiShiFiles);
                allFiles.addAll(kaiShiImgOrVideo);
                filePath = Utils.setFileParams(allFiles).toString();
                params.put("stageId", stageInfo.getStageId());
                params.put("stageStartFile", filePath);
                break;
            case ZHONG_QI_FU_JIAN:
                allFiles = new ArrayList<>();
                allFiles.addAll(jieDuanfiles);
                allFiles.addAll(zhongQifiles);
                allFiles.addAll(zhongQiImgOrVideo);
                filePath = Utils.setFileParams(allFiles).toString();
                params.put("stageId", stageInfo.getStageId());
                params.put("stageFile", filePath);
                break;
            case JIE_WEI_FU_JIAN:
                allFiles = new ArrayList<>();
                allFiles.addAll(jieDuanShouWeiFiles);
                allFiles.addAll(jieWeiFiles);
                allFiles.addAll(jieWeiImgOrVideo);
                filePath = Utils.setFileParams(allFiles).toString();
                params.put("stageId", stageInfo.getStageId());
                params.put("stagEndFile", filePath);
                break;
            default:
                break;
        }
        // A final copy lets the callback store exactly the string that was sent.
        final String finalFilePath = filePath;
        ProjectTask.getInstance().updateIteStag(params, new SimpleResultCallback<Object>() {
            @Override
            public void onSuccessOnUiThread(Object o) {
                try {
                    switch (type) {
                        case KAI_SHI_FU_JIAN:
                            // Writing the sent string into stageInfo lets initData rebuild the
                            // section from it and lets the back paths return it. The pending lists
                            // are cleared because the stored string now includes them; otherwise a
                            // later save would append them again.
                            stageInfo.setStageStartFile(finalFilePath);
                            kaiShiFiles.clear();
                            kaiShiImgOrVideo.clear();
                            tv_fu_jian_bao_cun.setVisibility(View.GONE);
                            break;
                        case ZHONG_QI_FU_JIAN:
                            stageInfo.setStageFile(finalFilePath);
                            zhongQifiles.clear();
                            zhongQiImgOrVideo.clear();
                            tv_zhong_qi_fu_jian_bao_cun.setVisibility(View.GONE);
                            break;
                        case JIE_WEI_FU_JIAN:
                            stageInfo.setStagEndFile(finalFilePath);
                            jieWeiFiles.clear();
                            jieWeiImgOrVideo.clear();
                            tv_jie_shu_fu_jian_bao_cun.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                    // initData rebuilds the whole screen from stageInfo, and the finally block
                    // dismisses the dialog whether or not the dates parse.
                    initData();
                } catch (ParseException e) {
                    e.printStackTrace();
                } finally {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailOnUiThread(ZaErrorCode errorCode, String result) {
                // On failure, the pending lists and the save button are left as they were, so the
                // same save can be tried again.
                super.onFailOnUiThread(errorCode, result);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    public void showPictureDialog(String uri) {
        // The caller passes either a local path or a server uri; PhotoActivity receives it along
        // with file_type 1.
        Intent intent = new Intent(mContext, PhotoActivity.class);
        intent.putExtra("file_type", 1);
        intent.putExtra("uri", uri);
        mContext.startActivity(intent);

    }

    private boolean requestPermission(int requestCode) {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager
                .PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
            return false;
        }
        return true;

    }


    public void showVideo(String uri, String title) {
        Intent intent = new Intent(mContext, VideoPlayer.class);
        intent.putExtra("uri", uri);
        intent.putExtra("title", title);
        mContext.startActivity(intent);
    }

    private void showDocument(String path, String docName) {
        FileDisplayActivity.actionStart(mContext, path, docName);
    }


    /**
     * Camera codes double as permission request codes, so a grant resumes the capture for the
     * right section. Whether the grant happened is judged by checkSelfPermission rather than
     * grantResults; if the permission is still missing the user is told so.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 33:
                Utils.openFileManager((Activity) mContext, true);
                break;
            case 32:
                Utils.selectPicture((Activity) mContext, true);
                break;
            //选取相册权限申请回调
            case 4:
                Utils.selectPicture((Activity) mContext, false);
                break;
            //选取文件权限申请回调
            case 5:
                Utils.openFileManager((Activity) mContext, false);
                break;
            case KAI_SHI_CAMERA:
            case ZHONG_QI_CAMERA:
            case JIE_WEI_CAMERA:
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager
                        .PERMISSION_GRANTED) {
                    // The new path replaces cameraSavePath, which onActivityResult reads when the
                    // capture returns under the same camera request code.
                    cameraSavePath = Utils.requestCamera((Activity) mContext, requestCode);
                } else {
                    ToastUtil.getInstance(mContext).showShortToast("请手动开启相机权限");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the three-option source sheet for one section. type is the section base code, and each
     * option turns it into that section's camera, photo or file request code, which later tells
     * onActivityResult and uploadFile where the file belongs.
     */
    private void createButtomDialog(final int type) {
        // Cleared each time the sheet opens, so a camera result cannot pick up the path of an
        // earlier capture.
        cameraSavePath = null;
        final BottomMenuDialog bottomMenuDialog = new BottomMenuDialog(mContext);
        bottomMenuDialog.setConfirmListener(new View.OnClickListener() {//相机

            @Override
            @TargetApi(Build.VERSION_CODES.M)
            public void onClick(View arg0) {
                if (bottomMenuDialog != null && bottomMenuDialog.isShowing())
                    bottomMenuDialog.dismiss();
                // An unknown section code leaves requestCode 0, which matches none of the result
                // branches in onActivityResult.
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
                    default:
                        break;
                }
                // Camera permission is checked on each tap. When it is missing, it is requested
                // with the camera code itself, so onRequestPermissionsResult can start the capture
                // for the same section after a grant.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager
                        .PERMISSION_GRANTED) {
                    cameraSavePath = Utils.requestCamera((Activity) mContext, requestCode);
                } else {
                    ActivityCompat.requestPermissions(DaoPaiDetailActivity.this, new String[]{Manifest.permission.CAMERA}, requestCode);
                }
            }


        });

        bottomMenuDialog.setMiddleListener(new View.OnClickListener() {//相册
            @Override
            public void onClick(View arg0) {
                if (bottomMenuDialog != null && bottomMenuDialog.isShowing())
                    bottomMenuDialog.dismiss();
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
                    default:
                        break;
                }
                // The album and file options start their pickers directly with the section request
                // code, without a permission request from this screen.
                Utils.selectPicture((Activity) mContext, requestCode);
            }

        });
        bottomMenuDialog.setFileListener(new View.OnClickListener() {//文件

            @Override
            public void onClick(View v) {
                if (bottomMenuDialog != null && bottomMenuDialog.isShowing())
                    bottomMenuDialog.dismiss();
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
                    default:
                        break;
                }
                Utils.openFileManager((Activity) mContext, requestCode);
            }


        });
        bottomMenuDialog.show();
    }

    /**
     * Updates local state after a server delete. For documents (type 1), every entry in files with
     * the same uri is dropped, but the adapter row goes only if one of them was deletable; an add
     * tile is then re-appended when the last row is not one. For images and video (types 2 and 3),
     * only the first match in imgOrVideo is dropped. If only the add tile remains, it is removed
     * too, so an empty section shows nothing.
     */
    private void deleteFile(ProjectDetailAdapter adapter, int position, List<FileInfo> files, List<FileInfo> imgOrVideo) {
        if (adapter.getItem(position).getType() == 1) {
            boolean hasFile = false;
            for (Iterator<FileInfo> iterator = files.iterator(); iterator.hasNext(); ) {
                FileInfo fileInfo = iterator.next();
                if (fileInfo.getUri().equals(adapter.getItem(position).getUri())) {
                    iterator.remove();
                    if (fileInfo.isCanDelete()) {
                        hasFile = true;
                    }
                }
            }
            if (hasFile)
                adapter.getItems().remove(position);

            if (adapter.getItems().size() > 0 && adapter.getItems().size() > 0 && adapter.getItem(adapter.getItems().size() - 1).getType() != 0) {
                adapter.getItems().add(new FileInfo());
            }
        } else if (adapter.getItem(position).getType() == 2 || adapter.getItem(position).getType() == 3) {
            boolean hasFile = false;
            for (Iterator<FileInfo> iterator = imgOrVideo.iterator(); iterator.hasNext(); ) {
                FileInfo fileInfo = iterator.next();
                if (fileInfo.getUri().equals(adapter.getItem(position).getUri())) {
                    iterator.remove();
                    hasFile = true;
                    break;
                }
            }
            if (hasFile)
                adapter.getItems().remove(position);
        }
        if (adapter.getItems().size() == 1 && adapter.getItem(adapter.getItems().size() - 1).getType() == 0) {
            adapter.getItems().remove(adapter.getItems().size() - 1);
        }
        // Items were changed directly through getItems(), so the adapter has to be told to redraw.
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Log.e(TAG, "requestCode == " + requestCode);
        // Camera result: the path comes from cameraSavePath, not from the returned intent. A null
        // path, as after the reset in createButtomDialog, is ignored.
        if ((requestCode == KAI_SHI_CAMERA || requestCode == ZHONG_QI_CAMERA || requestCode == JIE_WEI_CAMERA) && resultCode == RESULT_OK) {
            String path = cameraSavePath;
            Log.d("拍照返回图片路径:", "返回路径" + (TextUtils.isEmpty(path) ? "路径为空" : path));
            if (path != null) {
                File file = new File(path);
                // The first FileUtils check that accepts the path decides the type: 1 for a
                // document, 2 for an image, 3 for video or audio. If none accepts it, the type
                // stays 0, and uploadFile, which separates out only type 1, files it with the
                // media.
                int fileType = 0;
                if (file.exists()) {
                    if (FileUtils.isFile(mContext, path)) {
                        fileType = 1;
                    } else if (FileUtils.isImageFile(mContext, path)) {
                        fileType = 2;
                    } else if (FileUtils.isVideoFile(mContext, path) || FileUtils.isAudioFile(mContext, path)) {
                        fileType = 3;
                    }
                    uploadFile(path, file, fileType, requestCode);
                } else {
                    ToastUtil.getInstance(mContext).showShortToast("获取文件失败");
                }
            }
        } else if ((requestCode == KAI_SHI_PHOTO || requestCode == ZHONG_QI_PHOTO || requestCode == JIE_WEI_PHOTO) && resultCode == RESULT_OK) {
            // Album result: the type starts at 2, and the same checks may change it. A path that
            // cannot be resolved, or a file that does not exist, is dropped without a message,
            // unlike in the other two branches.
            String photoPath = Utils.getRealPathFromUri(this, data.getData());
            Log.d("選擇相冊返回图片路径:", photoPath == null ? "空" : photoPath);
            if (photoPath != null) {
                File file = new File(photoPath);
                if (file.exists()) {
                    int fileType = 2;
                    if (FileUtils.isFile(mContext, photoPath)) {
                        fileType = 1;
                    } else if (FileUtils.isImageFile(mContext, photoPath)) {
                        fileType = 2;
                    } else if (FileUtils.isVideoFile(mContext, photoPath) || FileUtils.isAudioFile(mContext, photoPath)) {
                        fileType = 3;
                    }
                    uploadFile(photoPath, file, fileType, requestCode);
                }
            }
        } else if ((requestCode == KAI_SHI_FILE || requestCode == ZHONG_QI_FILE || requestCode == JIE_WEI_FILE) && resultCode == RESULT_OK) {
            String photoPath = Utils.getRealPathFromUri(this, data.getData());
            Log.d("选择文件返回路径:", photoPath == null ? "空" : photoPath);
            if (!TextUtils.isEmpty(photoPath)) {
                File file = new File(photoPath);
                if (file.exists()) {
                    int fileType;
                    // File result: the first guess is 2 if the returned uri is media and 1 if not.
                    // Any FileUtils check that matches overrides the guess, tried in the order
                    // document, image, then video or audio.
                    if (Utils.isMedia(data.getData())) {
                        fileType = 2;
                    } else {
                        fileType = 1;
                    }
                    if (FileUtils.isFile(mContext, photoPath)) {
                        fileType = 1;
                    } else if (FileUtils.isImageFile(mContext, photoPath)) {
                        fileType = 2;
                    } else if (FileUtils.isVideoFile(mContext, photoPath) || FileUtils.isAudioFile(mContext, photoPath)) {
                        fileType = 3;
                    }
                    if (loadingDialog != null && !loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                    uploadFile(photoPath, file, fileType, requestCode);
                } else {
                    ToastUtil.getInstance(mContext).showShortToast("文件不存在");
                }

            } else {
                ToastUtil.getInstance(mContext).showShortToast("文件选择失败，请重试");
            }
        }
        // super runs after the handling above for every request code, including the ones this
        // screen does not handle.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uploads one file. On success it is recorded with the server uri, the local path and
     * canDelete true, then added to the section's pending list, with documents kept apart from
     * media. type here is the request code, so camera, album and file results of one section land
     * in the same lists. The section is rebuilt as stored files, then new documents, then new
     * media, plus a trailing add tile when the list is not empty. The save button is shown because
     * the new file reaches the stage only through updateItemStage.
     */
    private void uploadFile(String path, File file, final int fileType, final int type) {
        Log.e(TAG, "upload file photoPath==" + path);
        final String photoPath = path;
        // Holds the rebuilt list for the one section this upload belongs to; it is filled only in
        // the success callback.
        final List<FileInfo> curItems = new ArrayList<>();
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        // The MIME type comes from the local path through FileUtils.getMimeTypeByFileType, and the
        // server reply s becomes the item's uri.
        ThemeTask.getInstance().uploadFile(file, FileUtils.getMimeTypeByFileType(photoPath), new SimpleResultCallback<String>() {
            @Override
            public void onSuccessOnUiThread(final String s) {
                Log.e(TAG, "upload file success  path ==  " + s);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                FileInfo fileInfo = new FileInfo();
                fileInfo.setType(fileType);
                fileInfo.setName(Utils.parseName(photoPath));
                fileInfo.setLocationUri(photoPath);
                fileInfo.setUri(s);
                fileInfo.setCanDelete(true);
                switch (type) {
                    case KAI_SHI_PHOTO:
                    case KAI_SHI_FILE:
                    case KAI_SHI_CAMERA:
                        if (fileType == 1) {
                            kaiShiFiles.add(fileInfo);
                        } else {
                            kaiShiImgOrVideo.add(fileInfo);
                        }
                        if (kaiShiFiles.size() + kaiShiImgOrVideo.size() < 5) {
                            curItems.addAll(jieDuanKaiShiFiles);
                            curItems.addAll(kaiShiFiles);
                            curItems.addAll(kaiShiImgOrVideo);
                        } else {
                            curItems.addAll(jieDuanKaiShiFiles);
                            curItems.addAll(kaiShiFiles);
                            curItems.addAll(kaiShiImgOrVideo);
                        }
                        FileInfo fileInfo1 = new FileInfo();
                        fileInfo1.setType(0);
                        if (curItems.size() > 0) {
                            curItems.add(fileInfo1);
                        }
                        fuJianAdapter.addAll(curItems, true);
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
                            curItems.addAll(jieDuanfiles);
                            curItems.addAll(zhongQifiles);
                            curItems.addAll(zhongQiImgOrVideo);
                        } else {
                            curItems.addAll(jieDuanfiles);
                            curItems.addAll(zhongQifiles);
                            curItems.addAll(zhongQiImgOrVideo);
                        }
                        FileInfo fileInfo2 = new FileInfo();
                        fileInfo2.setType(0);
                        if (curItems.size() > 0) {
                            curItems.add(fileInfo2);
                        }
                        zhongQiFuJianAdapter.addAll(curItems, true);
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
                            curItems.addAll(jieDuanShouWeiFiles);
                            curItems.addAll(jieWeiFiles);
                            curItems.addAll(jieWeiImgOrVideo);
                        } else {
                            curItems.addAll(jieDuanShouWeiFiles);
                            curItems.addAll(jieWeiFiles);
                            curItems.addAll(jieWeiImgOrVideo);
                        }
                        FileInfo fileInfo3 = new FileInfo();
                        fileInfo3.setType(0);
                        if (curItems.size() > 0) {
                            curItems.add(fileInfo3);
                        }
                        jieShuFuJianAdapter.addAll(curItems, true);
                        tv_jie_shu_fu_jian_bao_cun.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailOnUiThread(ZaErrorCode errorCode) {
                // On failure nothing is added, so the section and its pending lists stay as they
                // were before the pick.
                Log.e(TAG, "upload file fail  path ==  " + errorCode);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                super.onFailOnUiThread(errorCode);
                ToastUtil.getInstance(mContext).showShortToast(errorCode.getMessage());
            }
        });
    }

    private void getDutyUnit() {
        // The shared loadingDialog is created here and shown until the unit list returns; later
        // uploads and saves reuse it.
        loadingDialog = LoadingDialog.create(mContext);
        loadingDialog.show();
        if (list_duty_unit == null) {
            list_duty_unit = new ArrayList<CommonType>();
        }
        ProjectTask.getInstance().getDutyUnit(new SimpleResultCallback<List<DepartUnitInfo>>() {
            @Override
            public void onSuccessOnUiThread(List<DepartUnitInfo> departUnitInfo) {
                departUnitInfos = departUnitInfo;
                if (departUnitInfos != null) {
                    for (DepartUnitInfo info : departUnitInfos) {
                        list_duty_unit.add(new CommonType(info.getDepartName(), info.getDepartId()));
                        // Shows the name of the unit whose id equals the stage's unit id. With no
                        // match, the unit row shows only the title initData gave it.
                        if (stageInfo != null && info.getDepartId().equals(stageInfo.getStageUnit())) {
                            litv_ze_ren_dan_wei.setDetail(info.getDepartName());
                        }
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onFailOnUiThread(ZaErrorCode errorCode, String result) {
                super.onFailOnUiThread(errorCode, result);
                loadingDialog.dismiss();
                ToastUtil.getInstance(mContext).showShortToast(result);
                // departUnitInfos is assigned only on success, so on this failure getDutyName has
                // no unit list to search.
                litv_ze_ren_dan_wei.setDetail(getDutyName());
            }
        });
    }
}
