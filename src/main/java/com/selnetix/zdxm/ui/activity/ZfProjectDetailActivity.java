/*
 * Shows the details of one project whose id arrives in the launching Intent, and decides which
 * action buttons the current staff member may use. onCreate reads the id and an optional
 * parcelable detail, asks for storage permission, builds the item-type lookup, binds the views and
 * adapters, and then calls getData. On success, getData replaces projectDetailInfo with the
 * fetched detail and runs initDatas before updateData, which ends in visibleBottomBtn. All three
 * steps read the shared projectDetailInfo, the copy passed in (oldProjectDetailInfo) and the auth
 * list cached in CacheTask.
 */
package com.selnetix.zdxm.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.lib.lib.CacheTask;
import com.example.lib.lib.ProjectTask;
import com.example.lib.lib.SimpleResultCallback;
import com.example.lib.lib.ZaErrorCode;
import com.example.lib.lib.model.FileInfo;
import com.example.lib.lib.model.LeaderInstructionInfo;
import com.example.lib.lib.model.ProjectDetailInfo;
import com.example.lib.lib.model.ProjectInfo;
import com.example.lib.lib.model.VideoDeviceInfo;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.adapter.BaseRecyclerAdapter;
import com.selnetix.zdxm.adapter.LeaderInstructionAdapter;
import com.selnetix.zdxm.adapter.ProjectDetailAdapter;
import com.selnetix.zdxm.intef.ISelectListener;
import com.selnetix.zdxm.utils.PopUtils;
import com.selnetix.zdxm.utils.ToastUtil;
import com.selnetix.zdxm.utils.ToolUtils;
import com.selnetix.zdxm.utils.Utils;
import com.selnetix.zdxm.widget.ListItemTextView;
import com.selnetix.zdxm.widget.popmenu.DropPopMenu;
import com.selnetix.zdxm.widget.popmenu.MenuItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Click handling for the feedback text and every bottom button is routed through the single
 * onClick switch below, keyed on view id.
 */
public class ZfProjectDetailActivity extends BaseActivity implements View.OnClickListener {
    private ActionBar actionBar;
    private List<FileInfo> imgOrVideo;

    private ListItemTextView litv_project_name;//项目名称
    private ListItemTextView litv_project_abbr_name;//项目简称
    private ListItemTextView litv_project_item_type;//项目类型
    private ListItemTextView litv_project_leader_name;//领导、部门名称
    private ListItemTextView litv_project_suo_shu_hang_ye;//所属行业
    private ListItemTextView litv_project_question_type;//问题类型
    private ListItemTextView litv_ze_ren_dan_wei;//责任单位
    private ListItemTextView litv_ze_ren_fu_ze_ren;//责任负责人
    private ListItemTextView litv_lian_xi_fang_shi;//联系方式
    private ListItemTextView litv_start_time;//开始时间
    private ListItemTextView litv_end_time;//结束时间
    private ListItemTextView litv_gong_cheng_di_dian;//工程地点
    private ListItemTextView litv_gong_cheng_xing_zhi;//工程性质
    private ListItemTextView litv_jian_she_dan_wei;//建设单位
    private ListItemTextView litv_she_ji_dan_wei;//设计单位
    private ListItemTextView litv_shi_gong_dan_wei;//施工单位
    private ListItemTextView litv_gui_mo_and_jie_gou;//规模及结构
    private ListItemTextView litv_jian_du_dan_wei;//监督单位
    private ListItemTextView litv_he_tong_jia_ge;//合同价格
    private ListItemTextView litv_tou_zi_ji_hua;//投资计划

    private ListItemTextView litv_ling_dao_shen_pi;//批市指示
    private ListItemTextView litv_hui_yi_ji_yao;//会议纪要

    private Button btn_update;
    private Button btn_question;//问题清单
    private Button btn_project_limit;//倒排工期
    private Button btn_video;//视频
    private Button btn_place_file;//存档
    private Button btn_delete;//删除
    private Button btn_comment;//生成批示
    private Button btn_location;//项目地址

    private LinearLayout ll_button_two;//大屏显示

    private TextView tv_feed_back;//意见反馈

    private RecyclerView recyclerView;
    private GridLayoutManager mLayoutManager;
    private ProjectDetailAdapter projectDetailAdapter;//项目文件附件layout（projectDetailInfo.getItemFile（））
    private List<FileInfo> profiles = new ArrayList<>();

    private RecyclerView rv_status_report_recyclerView;//进度
    private GridLayoutManager statusReportGridLayoutManager;
    private List<FileInfo> statusProFiles = new ArrayList<>();
    private ProjectDetailAdapter statusReportDetailAdapter;//进度附件layout(projectDetailInfo.getItemDesc())

    private RecyclerView rv_status_leader_instructions_recyclerView;//批示
    private LinearLayoutManager statusInstructionsLayoutManager;
    private List<LeaderInstructionInfo> statusInstructionFiles = new ArrayList<>();

    private LeaderInstructionAdapter statusInstructionsAdapter;//领导批示

    /**
     * Read from the "projectId" Intent extra; a value of 0 or less is treated as an invalid detail
     * page.
     */
    private int projectId;
    private ProjectInfo projectInfo;
    /**
     * Holds the parcelable from the Intent until getData succeeds, then holds the server result.
     * Every click handler reads whichever one is current.
     */
    private ProjectDetailInfo projectDetailInfo;
    /**
     * Copy passed by the previous screen. initDatas uses it to supply the two video-device lists
     * and, when the fetched detail lacks one, the item type.
     */
    private ProjectDetailInfo oldProjectDetailInfo;

    private List<LeaderInstructionInfo> leaderInstructionInfos;

    /**
     * True when the detail lists at least one real-time video device; together with hasYingJiVideo
     * it decides whether the video button is shown at all.
     */
    private boolean hasRealVideo;//是否有实时视频
    private boolean hasYingJiVideo;

    /**
     * Set true as soon as one device in the matching list reports lineon "1". The two online flags
     * enable the video button and are passed to the video popup.
     */
    boolean hasRealsVideoOnLine = false;//是否有在线视频
    boolean hasYingJiVideoOnLine = false;

    /**
     * Maps the item-type code string to its display label; filled by setItemTypeMaps and read by
     * getItemType.
     */
    private Map<String, String> itemTypeMap = new HashMap<>();

    /**
     * Indexed by the parsed industry code in getIndustry, so code "3" selects the fourth entry.
     * The array has six entries, covering codes 0 to 5.
     */
    private String[] industrys = {"", "\u80fd\u6e90\u73af\u4fdd", "\u793e\u4f1a\u4e8b\u4e1a", "\u57ce\u5efa",
            "\u519c\u6797\u6c34\u5229", "\u5176\u4ed6"};

    /**
     * Indexed by the parsed issue level in getIssueLevel, covering codes 0 to 5. Codes "0" and "5"
     * also gate the comment button and ll_button_two in initDatas and visibleBottomBtn.
     */
    private String[] issueLevels = {"\u95ee\u9898\u4e25\u91cd", "\u95ee\u9898\u89e3\u51b3\u4e2d",
            "\u6b63\u5e38\u63a8\u8fdb", "\u5b8c\u6210", "\u5f52\u6863", "\u5347\u7ea7"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zf_project_detail);

        imgOrVideo = new ArrayList<>();
        actionBar = new BaseActivity.ActionBar();
        actionBar.setTitle("\u4efb\u52a1\u8be6\u60c5");
        actionBar.setOptionVisible(View.VISIBLE);

        // A missing extra yields the default 0, which the check below treats as an error.
        projectId = getIntent().getIntExtra("projectId", 0);
        oldProjectDetailInfo = getIntent().getParcelableExtra("projectInfo");

        // The passed-in detail is used as the current detail so the screen has data to act on
        // before the network result arrives.
        if (oldProjectDetailInfo != null)
            projectDetailInfo = oldProjectDetailInfo;

        // Requests write access with request code 1. onRequestPermissionsResult shows no message
        // for that code.
        checkSelfPermission();

        // Shows a toast and asks the activity to finish, but the calls below still run in this
        // invocation.
        if (projectId <= 0) {
            ToastUtil.getInstance(mContext).showShortToast("\u9519\u8bef\u7684\u4efb\u52a1\u8be6\u60c5");
            finish();
        }
        // The map must be filled before getData, because updateData resolves the item-type label
        // through it.
        setItemTypeMaps();
        initView();
        setListener();
        // Starts the fetch last, so every view and adapter that the success callback touches
        // already exists.
        getData();
    }

    /**
     * Populates sixteen code-to-label pairs: codes 0 through 14, plus 18. A code such as "15" has
     * no entry, and getItemType shows "" for it.
     */
    private void setItemTypeMaps() {

        if (itemTypeMap == null)
            itemTypeMap = new HashMap<>();

        itemTypeMap.put("0", "\u91cd\u70b9\u5de5\u7a0b");
        itemTypeMap.put("1", "\u5e02\u653f\u5de5\u4f5c");
        itemTypeMap.put("2", "\u6c34\u52a1\u5de5\u7a0b");
        itemTypeMap.put("3", "\u56ed\u6797\u5de5\u7a0b");
        itemTypeMap.put("4", "\u516c\u8def\u5de5\u7a0b");
        itemTypeMap.put("5", "\u4ea7\u4e1a\u53d1\u5c55");
        itemTypeMap.put("6", "\u62db\u5546\u5f15\u8d44");
        itemTypeMap.put("7", "\u6298\u5b50\u5de5\u7a0b");
        itemTypeMap.put("8", "\u6c11\u751f\u5b9e\u4e8b");
        itemTypeMap.put("9", "\u7ee9\u6548\u4efb\u52a1");
        itemTypeMap.put("10", "\u5efa\u8bae\u529e\u7406");
        itemTypeMap.put("18", "\u4f1a\u8bae\u7763\u5bdf");
        itemTypeMap.put("12", "\u4e34\u65f6\u4efb\u52a1");
        itemTypeMap.put("13", "\u6cb3\u4e1c\u9879\u76ee");
        itemTypeMap.put("14", "\u62c6\u8fc1\u5de5\u7a0b");
        itemTypeMap.put("11", "\u6279\u793a\u6307\u793a");
    }

    private void initView() {
        litv_project_name = findViewById(R.id.litv_project_name);
        litv_project_abbr_name = findViewById(R.id.litv_project_abbr_name);
        litv_project_item_type = findViewById(R.id.litv_project_item_type);
        litv_project_leader_name = findViewById(R.id.litv_project_leader_name);
        litv_project_suo_shu_hang_ye = findViewById(R.id.litv_project_suo_shu_hang_ye);
        litv_project_question_type = findViewById(R.id.litv_project_question_type);
        litv_ze_ren_dan_wei = findViewById(R.id.litv_ze_ren_dan_wei);
        litv_ze_ren_fu_ze_ren = findViewById(R.id.litv_ze_ren_fu_ze_ren);
        litv_lian_xi_fang_shi = findViewById(R.id.litv_lian_xi_fang_shi);
        litv_start_time = findViewById(R.id.litv_start_time);
        litv_end_time = findViewById(R.id.litv_end_time);
        litv_gong_cheng_di_dian = findViewById(R.id.litv_gong_cheng_di_dian);
        litv_gong_cheng_xing_zhi = findViewById(R.id.litv_gong_cheng_xing_zhi);
        litv_jian_she_dan_wei = findViewById(R.id.litv_jian_she_dan_wei);
        litv_she_ji_dan_wei = findViewById(R.id.litv_she_ji_dan_wei);
        litv_shi_gong_dan_wei = findViewById(R.id.litv_shi_gong_dan_wei);
        litv_gui_mo_and_jie_gou = findViewById(R.id.litv_gui_mo_and_jie_gou);
        litv_jian_du_dan_wei = findViewById(R.id.litv_jian_du_dan_wei);
        litv_he_tong_jia_ge = findViewById(R.id.litv_he_tong_jia_ge);
        litv_hui_yi_ji_yao = findViewById(R.id.litv_hui_yi_ji_yao);
        litv_ling_dao_shen_pi = findViewById(R.id.litv_ling_dao_shen_pi);
        litv_tou_zi_ji_hua = findViewById(R.id.litv_tou_zi_ji_hua);

        recyclerView = findViewById(R.id.recyclerView);

        // Three-column vertical grid for the project attachment files; the same layout is used for
        // the progress attachments below.
        mLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        // 12 is the spacing passed to SpaceItemDecoration, which turns it into per-side offsets by
        // view type.
        recyclerView.addItemDecoration(new SpaceItemDecoration(12));
        recyclerView.setLayoutManager(mLayoutManager);

        // Adapter for the files that updateData builds from getItemFile. Its click listener is
        // attached in setListener.
        projectDetailAdapter = new ProjectDetailAdapter(this, 3, false);
        recyclerView.setAdapter(projectDetailAdapter);

        rv_status_report_recyclerView = findViewById(R.id.rv_status_report_recyclerView);
        statusReportGridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        rv_status_report_recyclerView.addItemDecoration(new SpaceItemDecoration(12));
        rv_status_report_recyclerView.setLayoutManager(statusReportGridLayoutManager);

        statusReportDetailAdapter = new ProjectDetailAdapter(this, 3, false);
        rv_status_report_recyclerView.setAdapter(statusReportDetailAdapter);

        rv_status_leader_instructions_recyclerView = findViewById(R.id.rv_status_leader_instructions_recyclerView);
        statusInstructionsLayoutManager = new LinearLayoutManager(mContext);
        rv_status_leader_instructions_recyclerView.addItemDecoration(new SpaceItemDecoration(12));
        rv_status_leader_instructions_recyclerView.setLayoutManager(statusInstructionsLayoutManager);

        statusInstructionsAdapter = new LeaderInstructionAdapter(this);
        rv_status_leader_instructions_recyclerView.setAdapter(statusInstructionsAdapter);
        // Opens the tapped instruction in its own screen, passing the adapter's item at that
        // position as the "leader_instruction" extra.
        statusInstructionsAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                Intent intent = new Intent(mContext, LeaderInstructionDetailActivity.class);
                intent.putExtra("leader_instruction", statusInstructionsAdapter.getItem(position));
                startActivity(intent);

            }
        });


        tv_feed_back = findViewById(R.id.tv_feed_back);
        tv_feed_back.setOnClickListener(this);

        btn_update = findViewById(R.id.btn_update);
        btn_update.setOnClickListener(this);

        btn_question = findViewById(R.id.btn_question);
        btn_question.setOnClickListener(this);

        btn_project_limit = findViewById(R.id.btn_project_limit);
        btn_project_limit.setOnClickListener(this);

        btn_video = findViewById(R.id.btn_video);
        btn_video.setOnClickListener(this);

        btn_location = findViewById(R.id.btn_location);
        btn_location.setOnClickListener(this);

        btn_place_file = findViewById(R.id.btn_archive);
        btn_place_file.setOnClickListener(this);

        btn_delete = findViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(this);

        btn_comment = findViewById(R.id.btn_comment);
        btn_comment.setOnClickListener(this);

        ll_button_two = findViewById(R.id.ll_button_two);
    }

    /**
     * Prepares the video and location buttons from projectDetailInfo. It must run before
     * updateData, because it turns a null item type into "", and updateData and visibleBottomBtn
     * call equals on that type.
     */
    private void initDatas() {

        if (projectDetailInfo != null) {
            // When a detail was passed in, its two video-device lists replace the fetched ones
            // unconditionally. The item type is copied over only when the fetched one is empty.
            if (oldProjectDetailInfo != null) {
                projectDetailInfo.setOutputHaveReals(oldProjectDetailInfo.getOutputHaveReals());
                projectDetailInfo.setOutputHavEmerges(oldProjectDetailInfo.getOutputHavEmerges());

                if (TextUtils.isEmpty(projectDetailInfo.getItemType()))
                    projectDetailInfo.setItemType(oldProjectDetailInfo.getItemType());
            }
            // A detail without an item type reads as "", which matches no type below.
            if (projectDetailInfo.getItemType() == null)
                projectDetailInfo.setItemType("");

            // Each loop stops at the first device whose lineon is "1", so one online device is
            // enough to mark its kind as online.
            for (VideoDeviceInfo videoDeviceInfo : projectDetailInfo.getOutputHaveReals()) {
                if (videoDeviceInfo.getLineon().equals("1")) {
                    hasRealsVideoOnLine = true;
                    break;
                }
            }

            for (VideoDeviceInfo videoDeviceInfo : projectDetailInfo.getOutputHavEmerges()) {
                if (videoDeviceInfo.getLineon().equals("1")) {
                    hasYingJiVideoOnLine = true;
                    break;
                }
            }

            // The video button is shown when either list is non-empty, but enabled only when some
            // device is online. A project can therefore show a disabled video button.
            hasRealVideo = projectDetailInfo.getOutputHaveReals().size() > 0;
            hasYingJiVideo = projectDetailInfo.getOutputHavEmerges().size() > 0;
            btn_video.setVisibility((hasRealVideo || hasYingJiVideo) ? View.VISIBLE : View.GONE);
            btn_video.setEnabled(hasRealsVideoOnLine || hasYingJiVideoOnLine);

            String itemType = projectDetailInfo.getItemType();
            Log.e(TAG, "projectDetailInfo" + projectDetailInfo.toString());
            Log.e(TAG, "itemType" + itemType);

            // 视频按钮是否显示取决于项目类型对应的视频权限
            List<String> auList = CacheTask.getInstance().getMyStaffInfo().getAuthList();

            // The auth check depends on the item type. For example, type "5" with non-empty video
            // lists still hides the button unless the auth list contains "chanyevideo". Any type
            // not listed here, such as "6" or "18", always hides it.
            if (itemType.equals("0") || itemType.equals("1") || itemType.equals("2") || itemType.equals("3") || itemType.equals("4") || itemType.equals("13") || itemType.equals("14")) {
                if (!auList.contains("keyvideo")) {
                    btn_video.setVisibility(View.GONE);
                }
            } else if (itemType.equals("5")) {
                if (!auList.contains("chanyevideo")) {
                    btn_video.setVisibility(View.GONE);
                }
            } else if (itemType.equals("11")) {
                if (!auList.contains("pishivideo")) {
                    btn_video.setVisibility(View.GONE);
                }
            } else if (itemType.equals("7") || itemType.equals("8") || itemType.equals("9") || itemType.equals("10")) {
                if (!auList.contains("dubanvideo")) {
                    btn_video.setVisibility(View.GONE);
                }
            } else if (itemType.equals("12")) {
                if (!auList.contains("tempvideo")) {
                    btn_video.setVisibility(View.GONE);
                }
            } else {
                btn_video.setVisibility(View.GONE);
            }


            // Hides the location button when either coordinate is null or empty; updateData
            // repeats this check and can make the button visible again.
            if (TextUtils.isEmpty(projectDetailInfo.getItemLat()) || TextUtils.isEmpty(projectDetailInfo.getItemLng())) {
                btn_location.setVisibility(View.GONE);
            }
        }

        // Comment button and ll_button_two are shown only on tablets when the issue level is "5"
        // or "0". visibleBottomBtn runs later and reapplies these two views with the extra
        // instruction permission check, so its result is what stays on screen.
        if ((projectDetailInfo.getIssueLevel().equals("5") || projectDetailInfo.getIssueLevel().equals("0"))) {
            if (ToolUtils.isTabletDevice(mContext)) {
                ll_button_two.setVisibility(View.VISIBLE);
                btn_comment.setVisibility(View.VISIBLE);
            }
        } else {
            ll_button_two.setVisibility(View.GONE);
            btn_comment.setVisibility(View.GONE);
        }

    }

    /**
     * Loads the detail for projectId through ProjectTask. Both callbacks run on the UI thread, so
     * they can touch views directly.
     */
    private void getData() {
        ProjectTask.getInstance().getRetrieveById(projectId, new SimpleResultCallback<ProjectDetailInfo>() {
            @Override
            public void onSuccessOnUiThread(ProjectDetailInfo projectDetailInfoInclude) {
                // The dialog is dismissed in both outcomes so it never stays up after the request
                // ends.
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
                projectDetailInfo = projectDetailInfoInclude;

                // initDatas comes first because it normalises the item type and merges the
                // passed-in video lists that updateData and visibleBottomBtn rely on.
                initDatas();
                updateData();
            }

            @Override
            public void onFailOnUiThread(ZaErrorCode errorCode, String result) {
                super.onFailOnUiThread(errorCode, result);
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();

                Log.e(TAG, errorCode.getValue() + result);
                // A null result is shown as the text "null", because it is concatenated with "".
                ToastUtil.getInstance(mContext).showShortToast(result + "");
            }
        });

    }

    /**
     * Copies every field of projectDetailInfo into its labelled row, using "" for null strings. It
     * loads the three lists, then applies the permission-based button visibility.
     */
    private void updateData() {
        if (TextUtils.isEmpty(projectDetailInfo.getItemLat()) || TextUtils.isEmpty(projectDetailInfo.getItemLng())) {
            btn_location.setVisibility(View.GONE);
        } else {
            btn_location.setVisibility(View.VISIBLE);
        }
        litv_project_name.setDetail(projectDetailInfo.getItemName() == null ? "" : projectDetailInfo.getItemName());
        litv_project_abbr_name.setDetail(projectDetailInfo.getItemShort() == null ? "" : projectDetailInfo.getItemShort());
        // The code is shown as its label from itemTypeMap, not as the raw code.
        litv_project_item_type.setDetail(getItemType(projectDetailInfo.getItemType()));
        litv_project_leader_name.setDetail(projectDetailInfo.getLeaderName() + "");
        litv_project_question_type.setDetail(getIssueLevel(projectDetailInfo.getIssueLevel()));

        litv_start_time.setDetail(projectDetailInfo.getBeginDt() == null ? "" : projectDetailInfo.getBeginDt());
        litv_end_time.setDetail(projectDetailInfo.getEndDt() == null ? "" : projectDetailInfo.getEndDt());

        litv_project_suo_shu_hang_ye.setDetail(getIndustry(projectDetailInfo.getIndustry()));

        // Joins department names with commas and no trailing comma. Units A, B and C give "A,B,C";
        // a null or empty list leaves the row as "".
        String dutyUnit = "";
        if (projectDetailInfo.getDutyUnit() != null)
            if (projectDetailInfo.getDutyUnit().size() > 0)
                for (int j = 0; j < projectDetailInfo.getDutyUnit().size(); j++) {
                    // Only the last index skips the separator; for a single unit the loop appends
                    // just its name.
                    if (j >= projectDetailInfo.getDutyUnit().size() - 1)
                        dutyUnit += projectDetailInfo.getDutyUnit().get(j).getDepartName();

                    else
                        dutyUnit += (projectDetailInfo.getDutyUnit().get(j).getDepartName() + ",");
                }
        litv_ze_ren_dan_wei.setDetail(dutyUnit);

        litv_ze_ren_fu_ze_ren.setDetail(projectDetailInfo.getDutyPerson() == null ? "" : projectDetailInfo.getDutyPerson());
        litv_lian_xi_fang_shi.setDetail(projectDetailInfo.getDutyPhone() == null ? "" : projectDetailInfo.getDutyPhone());
        litv_gong_cheng_di_dian.setDetail(projectDetailInfo.getItemLocation() == null ? "" : projectDetailInfo.getItemLocation());
        litv_gong_cheng_xing_zhi.setDetail(projectDetailInfo.getCategory() == null ? "" : projectDetailInfo.getCategory());
        litv_jian_she_dan_wei.setDetail(projectDetailInfo.getConstructor() == null ? "" : projectDetailInfo.getConstructor());
        litv_she_ji_dan_wei.setDetail(projectDetailInfo.getDesigner() == null ? "" : projectDetailInfo.getDesigner());
        litv_shi_gong_dan_wei.setDetail(projectDetailInfo.getWorkUnit() == null ? "" : projectDetailInfo.getWorkUnit());
        litv_gui_mo_and_jie_gou.setDetail(projectDetailInfo.getStructure() == null ? "" : projectDetailInfo.getStructure());
        litv_jian_du_dan_wei.setDetail(projectDetailInfo.getSupervisor() == null ? "" : projectDetailInfo.getSupervisor());
        litv_he_tong_jia_ge.setDetail(projectDetailInfo.getContractPrice());
        litv_tou_zi_ji_hua.setDetail(projectDetailInfo.getInverstPlan() + "");

        // Each list is rebuilt from the detail's file data through Utils.setFiles and handed to
        // its adapter, so the grids reflect the latest fetch.
        profiles = Utils.setFiles(projectDetailInfo.getItemFile());
        projectDetailAdapter.addAll(profiles, true);
        statusProFiles = Utils.setFiles(projectDetailInfo.getItemDesc());
        statusReportDetailAdapter.addAll(statusProFiles, true);
        // Instructions are sorted using the ordering LeaderInstructionInfo defines as Comparable,
        // before the adapter receives them; a null list is passed on unsorted.
        leaderInstructionInfos = projectDetailInfo.gettInstructions();

        if (leaderInstructionInfos != null)
            Collections.sort(leaderInstructionInfos);

        statusInstructionsAdapter.addAll(leaderInstructionInfos);

        // Button visibility runs last, after the detail is fully shown, and overrides the
        // comment-button state set by initDatas.
        visibleBottomBtn();
    }

    //根据权限可见
    private void visibleBottomBtn() {
        // All three flags start false. An item type outside the groups below therefore hides the
        // limit, question and comment buttons.
        boolean limitPermiss = false;//进度权限
        boolean problemPermiss = false;//问题权限
        boolean piShiPermiss = false;//批市生成权限
        
        // Each type group reads its own three auth keys for instructions, schedule and problems.
        // The groups match the ones initDatas uses for video, so a type belongs to at most one
        // branch.
        if (projectDetailInfo.getItemType().equals("0") || projectDetailInfo.getItemType().equals("1") || projectDetailInfo.getItemType().equals("2")
                || projectDetailInfo.getItemType().equals("3") || projectDetailInfo.getItemType().equals("4") || projectDetailInfo.getItemType().equals("13") || projectDetailInfo.getItemType().equals("14")) {

            piShiPermiss = CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("keypishi");//批市
            limitPermiss = CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("keyschedule");
            problemPermiss = CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("keyproblem");
        }
        
        if (projectDetailInfo.getItemType().equals("5")) {
            piShiPermiss = CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("chanyepishi");
            limitPermiss = CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("chanyeschedule");
            problemPermiss = CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("chanyeproblem");
        }

        if (projectDetailInfo.getItemType().equals("11")) {
            piShiPermiss = CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("pishipishi");
            limitPermiss = CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("pishischedule");
            problemPermiss = CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("pishiproblem");
        }

        if (projectDetailInfo.getItemType().equals("7") || projectDetailInfo.getItemType().equals("8") || projectDetailInfo.getItemType().equals("9") || projectDetailInfo.getItemType().equals("10")) {
            piShiPermiss = CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("dubanpishi");
            limitPermiss = CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("dubanschedule");
            problemPermiss = CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("dubanproblem");
        }

        if (projectDetailInfo.getItemType().equals("12")) {
            piShiPermiss = CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("temppishi");
            limitPermiss = CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("tempschedule");
            problemPermiss = CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("tempproblem");
        }

        // Each button follows its flag directly. For example, a type "12" user holding only
        // "tempschedule" sees the limit button but neither the question nor the comment button.
        btn_project_limit.setVisibility(limitPermiss ? View.VISIBLE : View.GONE);
        btn_question.setVisibility(problemPermiss ? View.VISIBLE : View.GONE);
        btn_comment.setVisibility(piShiPermiss ? View.VISIBLE : View.GONE);

        // The comment button needs three conditions: issue level "0" or "5", a tablet device, and
        // the instruction permission. For example, level "5" on a phone hides it even when the
        // permission is held.
        if ((projectDetailInfo.getIssueLevel().equals("5") || projectDetailInfo.getIssueLevel().equals("0"))) {
            if (ToolUtils.isTabletDevice(mContext) && piShiPermiss) {//平板且有批市的权限才显示
                btn_comment.setVisibility(View.VISIBLE);
                ll_button_two.setVisibility(View.VISIBLE);
            } else {
                btn_comment.setVisibility(View.GONE);
                ll_button_two.setVisibility(View.GONE);

            }
        } else {
            ll_button_two.setVisibility(View.GONE);
            btn_comment.setVisibility(View.GONE);
        }

    }

    /**
     * Converts the level code to a label by parsing it as an index into issueLevels. Null or empty
     * input gives "".
     */
    private String getIssueLevel(String issLevel) {
        if (TextUtils.isEmpty(issLevel))
            return "";
        else
            return issueLevels[Integer.parseInt(issLevel)];
    }


    /**
     * Looks the code up in itemTypeMap. Null, empty or unmapped codes all give "", so the row
     * never shows a raw code.
     */
    private String getItemType(String catagory) {
        if (TextUtils.isEmpty(catagory))
            return "";
        else {
            String type = itemTypeMap.get(catagory);
            return type == null ? "" : type;
        }
    }

    /**
     * Parses the industry code as an index into industrys; null or empty input gives "".
     */
    private String getIndustry(String inds) {
        if (TextUtils.isEmpty(inds))
            return "";
        else
            return industrys[Integer.parseInt(inds)];
    }

    /**
     * Called for the action bar's option button, made visible in onCreate. The menu opens only
     * when that button view exists.
     */
    @Override
    public void onOptionClick() {
        if (getOptionImgBtn() != null)
            onClickPopWhite(getOptionImgBtn());
    }

    //菜单点击弹白色气泡菜单
    public void onClickPopWhite(View baseView) {

        // Builds the white drop-down menu anchored to baseView. Item clicks are matched by title
        // text, so the titles in getMenuList and in the listener below must stay identical.
        DropPopMenu dropPopMenu = new DropPopMenu(ZfProjectDetailActivity.this);

        //三角形view的颜色。
        dropPopMenu.setTriangleIndicatorViewColor(Color.WHITE);

        dropPopMenu.setBackgroundResource(R.drawable.bg_drop_pop_menu_white_shap);
        int textColor = Color.BLACK;
        dropPopMenu.setItemTextColor(textColor);


        //set item listener
        dropPopMenu.setOnItemClickListener(new DropPopMenu.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id, MenuItem menuItem) {

                // Two of the four titles open the same screens, with the same extras, as the limit
                // and question buttons in onClick. The menu offers them whether or not those
                // buttons are visible.
                if (menuItem.getItemTitle().equals("\u6295\u8d44\u8ba1\u5212")) {
                    Intent touZiIntent = new Intent(mContext, ProjectTZActvity.class);
                    touZiIntent.putExtra("projectId",projectDetailInfo.getItemId());
                    startActivity(touZiIntent);
                } else if (menuItem.getItemTitle().equals("\u5012\u6392\u5de5\u671f")) {
                    Intent intent = new Intent(mContext, DaoPaiGongQiActivity.class);
                    intent.putExtra("projectId", projectDetailInfo.getItemId());
                    intent.putExtra("project", projectDetailInfo);
                    intent.putExtra("projectName", projectDetailInfo.getItemName());
                    startActivity(intent);

                } else if (menuItem.getItemTitle().equals("\u95ee\u9898\u6e05\u5355")) {
                    Intent problemIntent = new Intent(mContext, ConventionalProblemsActivity.class);
                    problemIntent.putExtra("projectId", projectDetailInfo.getItemId());
                    startActivity(problemIntent);
                } else if (menuItem.getItemTitle().equals("\u4f1a\u8bae\u7eaa\u8981")) {
                    Intent huiYiIntent = new Intent(mContext, HuiYiJiYaoActivity.class);
                    huiYiIntent.putExtra("projectId", projectDetailInfo.getItemId());
                    startActivity(huiYiIntent);
                }
            }
        });

        //menu's items
        dropPopMenu.setMenuList(getMenuList());

        dropPopMenu.show(baseView);
    }

    /**
     * Returns four entries in display order. The numeric ids passed to MenuItem are not used by
     * the click listener, which compares titles.
     */
    private List<MenuItem> getMenuList() {
        List<com.selnetix.zdxm.widget.popmenu.MenuItem> list = new ArrayList<>();

        list.add(new com.selnetix.zdxm.widget.popmenu.MenuItem(1, "\u5012\u6392\u5de5\u671f"));
        list.add(new com.selnetix.zdxm.widget.popmenu.MenuItem(2, "\u95ee\u9898\u6e05\u5355"));
        list.add(new com.selnetix.zdxm.widget.popmenu.MenuItem(0, "\u6295\u8d44\u8ba1\u5212"));
        list.add(new com.selnetix.zdxm.widget.popmenu.MenuItem(3, "\u4f1a\u8bae\u7eaa\u8981"));
        return list;
    }


    /**
     * Dispatches on the clicked view's id. Every screen that receives a project reads it from
     * projectDetailInfo, so before the fetch completes it uses the Intent's copy.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_feed_back:
                Intent intentFeedBack = new Intent(this.mContext, FeedBackActivity.class);
                startActivity(intentFeedBack);
                break;
            case R.id.btn_question://问题清单
                Intent problemIntent = new Intent(this.mContext, ConventionalProblemsActivity.class);
                problemIntent.putExtra("projectId", projectDetailInfo.getItemId());
                startActivity(problemIntent);
                break;
            case R.id.btn_project_limit://倒排工期
                Intent intent = new Intent(this.mContext, DaoPaiGongQiActivity.class);
                intent.putExtra("projectId", projectDetailInfo.getItemId());
                intent.putExtra("project", projectDetailInfo);
                intent.putExtra("projectName", projectDetailInfo.getItemName());
                startActivity(intent);
                break;
            case R.id.btn_video://视频
                // The popup receives all four video flags so it can reflect which kinds exist and
                // which are online; onConfig is called with the chosen view.
                PopUtils.newIntence().showHorPopListWindow(mContext,btn_video, hasRealVideo, hasYingJiVideo, hasRealsVideoOnLine, hasYingJiVideoOnLine,new ISelectListener<View>() {

                    @Override
                    public void onConfig(View config) {
                        super.onConfig(config);
                        switch (config.getId()) {
                            case R.id.btn_shi_shi://实时视频

                                // The real-time screen opens even when the list is null, just
                                // without the "realVideo" extra. The emergency branch below opens
                                // only when its list is non-null.
                                Intent intent=new Intent(mContext, ProjectVideoActivity.class);
                                    if (projectDetailInfo != null && projectDetailInfo.getOutputHaveReals() != null)
                                        intent.putExtra("realVideo", projectDetailInfo.getOutputHaveReals());

                                    startActivity(intent);

                                break;
                            case R.id.btn_ying_ji://应急视频
                                if (projectDetailInfo != null && projectDetailInfo.getOutputHavEmerges() != null) {
                                    Intent yingJiIntent=new Intent(mContext, ProjectVideoActivity.class);
                                    yingJiIntent.putExtra("yingJiVideo", projectDetailInfo.getOutputHavEmerges());
                                    startActivity(yingJiIntent);
                                }
                                break;
                        }
                    }

                    @Override
                    public void onCancle() {
                        super.onCancle();


                    }
                });
                break;
            // Shown only when both coordinates are non-empty, per updateData; the whole detail
            // travels as the "projectInfo" extra.
            case R.id.btn_location://项目地址
                Intent projectLocation = new Intent(this.mContext, ProjectLocationInfoActivity.class);
                projectLocation.putExtra("projectInfo", projectDetailInfo);
                startActivity(projectLocation);
                break;
            case R.id.btn_archive:
                break;
            case R.id.btn_update:
                break;
            // Passes the whole detail as "projectDetailInfo" to the instruction screen.
            // visibleBottomBtn shows this button only on tablets, with the permission and an issue
            // level of "0" or "5".
            case R.id.btn_comment://生成批示
                Intent createPiShiIntent = new Intent(this.mContext, CreatePiShiActivity.class);
                createPiShiIntent.putExtra("projectDetailInfo", projectDetailInfo);
                startActivity(createPiShiIntent);

                break;
            case R.id.btn_delete:
                ToastUtil.getInstance(mContext)
                        .showShortToast("\u60a8\u70b9\u51fb\u4e86\u5220\u9664\u6309\u94ae");
                break;

            default:
                break;
        }
    }

    /**
     * Runs once from onCreate with request code 1. It asks only when write access is not yet
     * granted.
     */
    private void checkSelfPermission() {
        int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        }
    }

    /**
     * Both attachment grids open the tapped file through Utils.openFile, but only once storage
     * write access is granted.
     */
    private void setListener() {
        projectDetailAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                // Without the grant the tap only triggers a request with code 2; the file is not
                // opened. onRequestPermissionsResult then asks the user to tap again.
                if (!requestPermission(2))
                    return;

                Utils.openFile(mContext, projectDetailAdapter.getItem(position));
            }
        });

        statusReportDetailAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                if (!requestPermission(2))
                    return;

                Utils.openFile(mContext, statusReportDetailAdapter.getItem(position));

            }
        });

    }

    /**
     * Returns true when write access is already held. Otherwise it fires the system request with
     * the given code and returns false, so callers must abandon the current action.
     */
    private boolean requestPermission(int requestCode) {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) mContext,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    requestCode);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only the first result is checked, because every request in this activity asks for a single
     * permission. The code-2 grant produces the tap-again toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 请求被中断时结果为空
        if (grantResults.length == 0)
            return;

        // A denial shows a message only for request code 0. Denials for codes 1 and 2 are silent.
        if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 0) {
                ToastUtil.getInstance(mContext).showShortToast("\u83b7\u53d6\u4f4d\u7f6e\u6743\u9650\u5931\u8d25\uff0c\u8bf7\u624b\u52a8\u5f00\u542f");
            }
        } else {//权限同意
            if (requestCode == 0) {

            } else if (requestCode == 2) {
                ToastUtil.getInstance(mContext).showShortToast("\u6388\u6743\u6210\u529f\uff0c\u8bf7\u518d\u6b21\u70b9\u51fb\u67e5\u770b");
            }

        }
    }


    /**
     * Adds spacing around each RecyclerView child, with offsets that depend on the child's view
     * type.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // View type 0 gets half the space above and none below; other types get the full space
            // above and below. With 12, type 0 gets top 6 and bottom 0, and others get 12 on both.
            if (parent.getChildViewHolder(view).getItemViewType() == 0) {
                outRect.bottom = 0;
                outRect.top = space / 2;
            } else {
                outRect.top = outRect.bottom = space;
            }
            // Left and right always get the full space, regardless of view type.
            outRect.left = outRect.right = space;
        }
    }


}
