/*
 * Builds and submits a form for a new task. onCreate fills the local choice lists, binds fourteen
 * labelled input rows and the picker rows, sets up two attachment grids (projectAdapter and
 * reportAdapter), and then fetches the responsible-unit list. List pickers write the chosen id
 * into the row's tag and the name into its detail; the leader and administrator lists are fetched
 * from ProjectTask again on every tap. An attachment flows from camera, gallery or file picker
 * through onActivityResult into uploadFile, and the server path it returns is kept in one of two
 * document/media list pairs that feed the two grids. onMidClick checks the required fields in a
 * fixed order, reads the ids back from the view tags, and posts one parameter map through
 * ProjectTask.createProject, finishing the activity on success.
 */
package com.selnetix.zdxm.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.lib.lib.CacheTask;
import com.example.lib.lib.ProjectTask;
import com.example.lib.lib.SimpleResultCallback;
import com.example.lib.lib.ThemeTask;
import com.example.lib.lib.ZaErrorCode;
import com.example.lib.lib.model.CurLocationInfo;
import com.example.lib.lib.model.DepartUnitInfo;
import com.example.lib.lib.model.FileInfo;
import com.example.lib.lib.model.LeaderInfo;
import com.example.lib.lib.model.UploadFileInfo;
import com.example.lib.lib.model.UploadIdInfo;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.adapter.BaseRecyclerAdapter;
import com.selnetix.zdxm.adapter.ProjectDetailAdapter;
import com.selnetix.zdxm.adapter.ZeRenDanWeiAdapter;
import com.selnetix.zdxm.bean.CommonType;
import com.selnetix.zdxm.intef.ISelectListener;
import com.selnetix.zdxm.utils.FileUtils;
import com.selnetix.zdxm.utils.PopUtils;
import com.selnetix.zdxm.utils.TimeUtil;
import com.selnetix.zdxm.utils.ToastUtil;
import com.selnetix.zdxm.utils.Utils;
import com.selnetix.zdxm.widget.BottomMenuDialog;
import com.selnetix.zdxm.widget.ListItemTextView;
import com.selnetix.zdxm.widget.LoadingDialog;
import com.selnetix.zdxm.widget.MoneyValueFilter;
import com.selnetix.zdxm.widget.MyTextWatcher;
import com.selnetix.zdxm.widget.SpaceItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CreateZfProjectActivity extends BaseActivity implements View.OnClickListener{
    private int PROJECT_ZF = 1000;
    private int PROJECT_KF = 1002;
    private int PROJECT_WS = 1003;
    /**
     * Request code for ProjectLocationActivity. Its RESULT_OK reply carries lat, long, address and
     * itemArea extras, which onActivityResult copies into the fields below.
     */
    private int RESULT = 2000;

    private BaseActivity.ActionBar actionBar;
    /**
     * The first instance is created in getDutyUnit during onCreate, and getLeaders replaces it on
     * each call. Every other user only shows or dismisses it, after a null check.
     */
    private LoadingDialog loadingDialog;

    /**
     * Each et_ field points at the et_unit_value child of the matching il_ row. They are assigned
     * at the end of initViews, after same-named locals have set the row labels and hints.
     */
    private EditText et_project_name;//任务名称
    private EditText et_project_introduction_name;//任务简称
    private EditText et_project_problem;//任务进展
    private EditText et_unit_people;//主责单位负责人
    private EditText et_unit_people_phone;//主责单位负责人电话
    private EditText et_project_category_type;//任务性质
    private EditText et_constructor_unit;//建设单位
    private EditText et_designer_unit;//设计单位
    private EditText et_construction_unit;//施工单位
    private EditText et_supervisor_unit;//监督单位
    private EditText et_contract_price;//合同价格
    private EditText et_structure;//建设规模和结构特征
    private EditText et_remark;//备注
    private EditText et_inverst_plan;//投资计划

    private RecyclerView recyclerView_unit;

    private ViewGroup il_project_name;
    private ViewGroup il_project_introduction_name;
    private ViewGroup il_project_problem;
    private ViewGroup il_unit_people;
    private ViewGroup il_unit_people_phone;
    private ViewGroup il_project_category_type;
    private ViewGroup il_constructor_unit;
    private ViewGroup il_designer_unit;
    private ViewGroup il_construction_unit;
    private ViewGroup il_supervisor_unit;
    private ViewGroup il_contract_price;
    private ViewGroup il_structure;
    private ViewGroup il_remark;
    private ViewGroup il_inverst_plan;
    private Button btn_select_unit;
    private TextView tv_project_address_content;
    /**
     * List pickers store the selected id with setTag and the visible name with setDetail, and
     * onMidClick reads the ids from the tags. The start and end time rows keep only the picked
     * string in their detail.
     */
    private ListItemTextView litv_ren_wu_guan_li_yuan;
    private ListItemTextView litv_project_fen_guan_ling_dao;
    private ListItemTextView litv_project_type_name;
    private ListItemTextView litv_project_industry_name;
    private ListItemTextView litv_project_issueLevel_name;//风险等级
    private ListItemTextView litv_start_time;
    private ListItemTextView litv_end_time;
    private ImageView iv_address;

    private ZeRenDanWeiAdapter zeRenAdapter;
    /**
     * Filled in setProblemTypeList. Some entries depend on the cached staff auth list, so the
     * task-type popup can differ from user to user.
     */
    private ArrayList<CommonType> itemTypeList = new ArrayList<CommonType>();
    private ArrayList<CommonType> industryList = new ArrayList<CommonType>();//行业类型

    /**
     * Issue-level choices. The id string becomes the issueLevel tag sent on submit, and the name
     * selects the text colour in setProjectProblem.
     */
    private ArrayList<CommonType> typeList = new ArrayList<CommonType>();
    private ProjectDetailAdapter projectAdapter;
    private ProjectDetailAdapter reportAdapter;

    private RecyclerView recyclerView;
    private GridLayoutManager mLayoutManager;
    private GridLayoutManager mReportLayoutManager;

    private RecyclerView status_report_recyclerView;

    /**
     * Identify which grid an attachment menu belongs to: 210 for projectAdapter, 220 for
     * reportAdapter. createButtomDialog turns each one into one of the per-source request codes
     * below.
     */
    private static final int PROJECT_FILE_FU_JIAN = 210;
    private static final int QING_KUANG_PROJECT_FILE_FU_JIAN = 220;

    //选择附件的请求码
    private static final int PROJECT_FILE_REQUEST_CODE_PHOTO = 211;
    private static final int PROJECT_FILE_REQUEST_CODE_CAMERA = 212;
    private static final int PROJECT_FILE_REQUEST_CODE_FILE = 213;

    /**
     * The 21x codes send results into files/imgOrVideo and the 22x codes into
     * qingKuangfiles/qingKuangimgOrVideo. uploadFile switches on the same value, and the camera
     * codes also serve as permission request codes.
     */
    private static final int QING_KUANG_PROJECT_FILE_REQUEST_CODE_PHOTO = 221;
    private static final int QING_KUANG_PROJECT_FILE_REQUEST_CODE_CAMERA = 222;
    private static final int QING_KUANG_PROJECT_FILE_REQUEST_CODE_FILE = 223;

    private String title;
    /**
     * Project-grid attachments split by kind. files holds documents (type 1); imgOrVideo holds
     * every other uploaded type. deleteFile and Utils.setFileParams use the same split.
     */
    private List<FileInfo> files = new ArrayList<>();
    private List<FileInfo> imgOrVideo = new ArrayList<>();
    /**
     * The same document/media split as above, for the report grid driven by reportAdapter.
     */
    private List<FileInfo> qingKuangfiles = new ArrayList<>();
    private List<FileInfo> qingKuangimgOrVideo = new ArrayList<>();
    private String itemType = "";
    /**
     * Both stay 0 until the location picker returns. onMidClick puts them in the request only when
     * they are greater than 0.
     */
    private double lat;
    private double longts;
    /**
     * Local path the camera was told to write to, captured when the camera is launched and read
     * back in onActivityResult. Each grid has its own path, so capturing for one grid does not
     * overwrite the other's pending path.
     */
    private String cameraSavePath;
    private String reportCameraSavePath;

    /**
     * Permission request codes. LOCATION_PERMISSION covers the three-permission request made
     * before opening the location picker.
     */
    private static final int CAMERA_PERMISSION = 11;
    private static final int LOCATION_PERMISSION = 22;
    /**
     * popList is the source of the responsible-unit popup and is built once from the getDutyUnit
     * result. Until that call succeeds, the unit popup has no entries.
     */
    private List<DepartUnitInfo> departUnitInfos;
    private ArrayList<CommonType> popList = new ArrayList<CommonType>();
    private List<LeaderInfo> leaderInfos;//分管领导
    /**
     * Cleared and refilled on every successful getLeaders call, so it always mirrors the latest
     * server list.
     */
    private ArrayList<CommonType> leaderPopList = new ArrayList<CommonType>();

    /**
     * Cleared and rebuilt on every successful getUploadId call before the popup is shown.
     */
    private ArrayList<CommonType> uploadIdPopList = new ArrayList<CommonType>();//任务管理员
    /**
     * The last location picker result. It is passed back to ProjectLocationActivity when the
     * picker is opened from onRequestPermissionsResult, and itemArea is sent on submit when it is
     * non-empty.
     */
    private String address;
    private ArrayList<CurLocationInfo> itemArea=new ArrayList<>();
    /**
     * Visible only while zeRenAdapter has no items. Both the add handler in onClick and the delete
     * handler in setAdapterAction update it.
     */
    private TextView tv_xuan_ze;

    /**
     * The order matters. itemType must come from the intent before initViews, which locks the
     * task-type row when it is set. setAdapterAction needs the adapters that initViews creates.
     * getDutyUnit runs last and creates loadingDialog, which the later upload and picker code
     * reuses.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_zf_project);
        title = getIntent().getStringExtra("title");
        itemType = getIntent().getStringExtra("type");
        setProblemTypeList();
        createActionBar();
        initViews();
        setAdapterAction();

        getDutyUnit();
    }

    /**
     * Builds the three static popup sources. Task type 0 is added only when the auth list contains
     * keycreate, and type 5 only when it contains chanyecreate. The fixed entries follow in the
     * order the popup will list them. CacheTask must already hold staff info with a non-null auth
     * list.
     */
    private void setProblemTypeList() {
        typeList.add(new CommonType("问题严重", "0"));
        typeList.add(new CommonType("问题解决中", "1"));
        typeList.add(new CommonType("正常推进", "2"));
        typeList.add(new CommonType("完成", "3"));
        List<String> authList = CacheTask.getInstance().getMyStaffInfo().getAuthList();

        if(authList.contains("keycreate")){
            itemTypeList.add(new CommonType("重点工程","0"));
        }

        if(authList.contains("chanyecreate")){
            itemTypeList.add(new CommonType("产业发展","5"));
        }

        if(authList.contains("")){
            itemTypeList.add(new CommonType("折子工程","7"));
        }

        itemTypeList.add(new CommonType("民生实事","8"));
        itemTypeList.add(new CommonType("绩效任务","9"));
        itemTypeList.add(new CommonType("建议办理","10"));
        itemTypeList.add(new CommonType("会议督察","18"));
        itemTypeList.add(new CommonType("临时任务","12"));
        itemTypeList.add(new CommonType("批示指示","11"));

        industryList.add(new CommonType("能源环保", "1"));
        industryList.add(new CommonType("社会公共设施", "2"));
        industryList.add(new CommonType("城建", "3"));
        industryList.add(new CommonType("水利", "4"));
        industryList.add(new CommonType("其他", "5"));
    }

    /**
     * Sets the create-project title, hides the option control and labels the middle action-bar
     * control 完成.
     */
    private void createActionBar() {
        actionBar = new BaseActivity.ActionBar();
        actionBar.setTitle(R.string.create_project);
        actionBar.setOptionVisible(View.INVISIBLE);
        actionBar.setMiddleTitle("完成");
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Each il_ row is an included layout with a tv_unit_name label, an iv_bi_tian marker and
        // an et_unit_value input. The code below labels every row and shows the marker on rows
        // that onMidClick refuses to submit empty.
        il_project_name = findViewById(R.id.il_project_name);
        il_project_introduction_name = findViewById(R.id.il_project_introduction_name);
        il_project_problem = findViewById(R.id.il_project_problem);
        il_unit_people = findViewById(R.id.il_unit_people);
        il_unit_people_phone = findViewById(R.id.il_unit_people_phone);
        il_project_category_type = findViewById(R.id.il_project_category_type);
        il_constructor_unit = findViewById(R.id.il_constructor_unit);
        il_designer_unit = findViewById(R.id.il_designer_unit);
        il_construction_unit = findViewById(R.id.il_construction_unit);
        il_supervisor_unit = findViewById(R.id.il_supervisor_unit);
        il_contract_price = findViewById(R.id.il_contract_price);
        il_structure = findViewById(R.id.il_structure);
        il_remark = findViewById(R.id.il_remark);
        il_inverst_plan = findViewById(R.id.il_inverst_plan);
        recyclerView_unit = findViewById(R.id.unit_recyclerView);
        btn_select_unit = findViewById(R.id.btn_select_unit);
        btn_select_unit.setOnClickListener(this);
        // The chosen responsible units scroll horizontally in one row.
        recyclerView_unit.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        zeRenAdapter = new ZeRenDanWeiAdapter(mContext);
        tv_xuan_ze = findViewById(R.id.tv_xuan_ze);
        recyclerView_unit.setAdapter(zeRenAdapter);

        litv_ren_wu_guan_li_yuan = findViewById(R.id.litv_ren_wu_guan_li_yuan);
        litv_project_fen_guan_ling_dao = findViewById(R.id.litv_project_fen_guan_ling_dao);
        litv_project_fen_guan_ling_dao.getIvBiTian().setVisibility(View.VISIBLE);
        litv_project_type_name = findViewById(R.id.litv_project_type_name);
        litv_project_industry_name = findViewById(R.id.litv_project_industry_name);//所属行业
        litv_project_issueLevel_name = findViewById(R.id.litv_project_issueLevel_name);//风险等级
        litv_start_time = findViewById(R.id.litv_start_time);
        litv_start_time.getIvBiTian().setVisibility(View.VISIBLE);

        litv_end_time = findViewById(R.id.litv_end_time);
        litv_end_time.getIvBiTian().setVisibility(View.VISIBLE);

        // These locals shadow the et_ fields of the same names. They only set labels, hints and
        // input filters here, and the fields are bound to the very same EditText views further
        // down.
        TextView il_project_name_text = il_project_name.findViewById(R.id.tv_unit_name);
        il_project_name_text.setText("任务名称");
        ImageView iv_biantian = il_project_name.findViewById(R.id.iv_bi_tian);
        iv_biantian.setVisibility(View.VISIBLE);
        EditText et_project_name = il_project_name.findViewById(R.id.et_unit_value);//任务名称
        et_project_name.setHint("请输入任务名称");
        litv_project_type_name.getIvBiTian().setVisibility(View.VISIBLE);

        TextView il_project_introduction_name_text = il_project_introduction_name.findViewById(R.id.tv_unit_name);
        il_project_introduction_name_text.setText("任务简称");
        EditText et_project_introduction_name = il_project_introduction_name.findViewById(R.id.et_unit_value);//任务简称
        et_project_introduction_name.setHint("请输入任务简称");

        TextView il_project_problem_text = il_project_problem.findViewById(R.id.tv_unit_name);
        il_project_problem_text.setText("任务进展");
        EditText et_project_problem = il_project_problem.findViewById(R.id.et_unit_value);//任务进展
        et_project_problem.setHint("请输入任务进展");

        TextView il_unit_people_text = il_unit_people.findViewById(R.id.tv_unit_name);
        il_unit_people_text.setText("主责单位负责人");
        ImageView iv_biantian_1 = il_unit_people.findViewById(R.id.iv_bi_tian);
        iv_biantian_1.setVisibility(View.VISIBLE);
        EditText et_unit_people = il_unit_people.findViewById(R.id.et_unit_value);//主责单位负责人
        et_unit_people.setHint("请输入主责单位负责人");
        et_unit_people.addTextChangedListener(new MyTextWatcher(et_unit_people, 12));

        TextView il_unit_people_phone_text = il_unit_people_phone.findViewById(R.id.tv_unit_name);
        il_unit_people_phone_text.setText("联系方式");
        EditText et_unit_people_phone = il_unit_people_phone.findViewById(R.id.et_unit_value);//责任单位负责人电话
        et_unit_people_phone.setHint("请输入联系方式");
        ImageView iv_biantian_2 = il_unit_people_phone.findViewById(R.id.iv_bi_tian);
        iv_biantian_2.setVisibility(View.VISIBLE);

        TextView il_project_category_type_text = il_project_category_type.findViewById(R.id.tv_unit_name);
        il_project_category_type_text.setText("任务性质");
        EditText et_project_category_type = il_project_category_type.findViewById(R.id.et_unit_value);//项目性质
        et_project_category_type.setHint("请输入任务性质");

        TextView il_constructor_unit_text = il_constructor_unit.findViewById(R.id.tv_unit_name);
        il_constructor_unit_text.setText("建设单位");
        EditText et_constructor_unit = il_constructor_unit.findViewById(R.id.et_unit_value);//建设单位
        et_constructor_unit.setHint("请输入建设单位");

        TextView il_designer_unit_text = il_designer_unit.findViewById(R.id.tv_unit_name);
        il_designer_unit_text.setText("设计单位");
        EditText et_designer_unit = il_designer_unit.findViewById(R.id.et_unit_value);//设计单位
        et_designer_unit.setHint("请输入设计单位");

        TextView il_construction_unit_text = il_construction_unit.findViewById(R.id.tv_unit_name);
        il_construction_unit_text.setText("施工单位");
        EditText et_constructor_unit_1 = il_construction_unit.findViewById(R.id.et_unit_value);//施工单位
        et_constructor_unit_1.setHint("请输入施工单位");
        ImageView iv_biantian_3 = il_construction_unit.findViewById(R.id.iv_bi_tian);
        iv_biantian_3.setVisibility(View.VISIBLE);

        TextView il_supervisor_unit_text = il_supervisor_unit.findViewById(R.id.tv_unit_name);
        il_supervisor_unit_text.setText("监督单位");
        EditText et_constructor_unit_2 = il_supervisor_unit.findViewById(R.id.et_unit_value);//监督单位
        et_constructor_unit_2.setHint("请输入监督单位");
        ImageView iv_biantian_4 = il_supervisor_unit.findViewById(R.id.iv_bi_tian);
        iv_biantian_4.setVisibility(View.VISIBLE);

        TextView il_contract_price_text = il_contract_price.findViewById(R.id.tv_unit_name);
        il_contract_price_text.setText("合同价格（万元）");
        EditText et_contract_price = il_contract_price.findViewById(R.id.et_unit_value);//合同价格
        et_contract_price.setHint("请输入合同价格");
        // Restricts the keyboard to digits with a decimal point, so onMidClick can parse the text
        // with Double.parseDouble.
        et_contract_price.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        //设置小数位限制
        et_contract_price.addTextChangedListener(new MoneyValueFilter(et_contract_price, 20, 4));

        TextView il_structure_text = il_structure.findViewById(R.id.tv_unit_name);
        il_structure_text.setText("建设规模和结构特征");
        EditText et_structure = il_structure.findViewById(R.id.et_unit_value);//建设规模和结构特征
        et_structure.setHint("请输入建设规模和结构特征");

        TextView il_remark_text = il_remark.findViewById(R.id.tv_unit_name);
        il_remark_text.setText("备注");
        EditText et_remark = il_remark.findViewById(R.id.et_unit_value);//备注
        et_remark.setHint("请输入备注");

        TextView il_inverst_plan_text = il_inverst_plan.findViewById(R.id.tv_unit_name);
        il_inverst_plan_text.setText("投资计划");
        EditText et_inverst_plan = il_inverst_plan.findViewById(R.id.et_unit_value);//投资计划
        et_inverst_plan.setHint("请输入投资计划");

        // These field bindings are what onMidClick reads. Each resolves to the same view that the
        // local above configured, so the hints, watchers and filters set there stay in effect.
        this.et_project_name = il_project_name.findViewById(R.id.et_unit_value);//任务名称
        this.et_project_introduction_name = il_project_introduction_name.findViewById(R.id.et_unit_value);//任务简称
        this.et_project_problem = il_project_problem.findViewById(R.id.et_unit_value);//任务进展
        this.et_unit_people = il_unit_people.findViewById(R.id.et_unit_value);//主责单位负责人
        this.et_unit_people_phone = il_unit_people_phone.findViewById(R.id.et_unit_value);//责任单位负责人电话
        this.et_project_category_type = il_project_category_type.findViewById(R.id.et_unit_value);//项目性质
        this.et_constructor_unit = il_constructor_unit.findViewById(R.id.et_unit_value);//建设单位
        this.et_designer_unit = il_designer_unit.findViewById(R.id.et_unit_value);//设计单位
        this.et_construction_unit = il_construction_unit.findViewById(R.id.et_unit_value);//施工单位
        this.et_supervisor_unit = il_supervisor_unit.findViewById(R.id.et_unit_value);//监督单位
        this.et_contract_price = il_contract_price.findViewById(R.id.et_unit_value);//合同价格
        et_contract_price.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        this.et_structure = il_structure.findViewById(R.id.et_unit_value);//建设规模和结构特征
        this.et_remark = il_remark.findViewById(R.id.et_unit_value);//备注
        this.et_inverst_plan = il_inverst_plan.findViewById(R.id.et_unit_value);//投资计划

        this.tv_project_address_content = findViewById(R.id.tv_project_address_content);//项目位置
        this.iv_address = findViewById(R.id.iv_address);
        litv_ren_wu_guan_li_yuan.setOnClickListener(this);
        litv_project_fen_guan_ling_dao.setOnClickListener(this);
        litv_project_type_name.setOnClickListener(this);
        litv_project_industry_name.setOnClickListener(this);
        litv_start_time.setOnClickListener(this);
        litv_end_time.setOnClickListener(this);
        // Both the address text and its icon open the location flow through the same case in
        // onClick.
        tv_project_address_content.setOnClickListener(this);
        litv_project_issueLevel_name.setOnClickListener(this);
        iv_address.setOnClickListener(this);


        // A three-column grid for project attachments. Nested scrolling is turned off so the grid
        // scrolls with the enclosing page instead of on its own.
        recyclerView = findViewById(R.id.recyclerView);
        mLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);//网格样式布局
        recyclerView.addItemDecoration(new SpaceItemDecoration(2));

        recyclerView.setLayoutManager(mLayoutManager);
        projectAdapter = new ProjectDetailAdapter(this,3);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(projectAdapter);

        // At creation files and imgOrVideo are still empty, so the grid starts with just the
        // trailing blank FileInfo. The click handler treats a type-0 item with an empty uri as the
        // add tile.
        List<FileInfo> items = new ArrayList<>();

        // With five or more attachments, documents are left out of this initial list and only
        // media are shown.
        if (files.size()+imgOrVideo.size()<5){
            items.addAll(files);
        }
        items.addAll(imgOrVideo);

        items.add(new FileInfo());
        projectAdapter.addAll(items, true);

        /**
         * 问题情况
         */
        status_report_recyclerView = findViewById(R.id.tv_status_report_recyclerView);
        // The second grid mirrors the project grid but is backed by the qingKuang lists, and it
        // gets its own layout manager instance.
        status_report_recyclerView.addItemDecoration(new SpaceItemDecoration(2));
        mReportLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);//网格样式布局
        status_report_recyclerView.setLayoutManager(mReportLayoutManager);

        reportAdapter = new ProjectDetailAdapter(this,3);
        status_report_recyclerView.setHasFixedSize(true);
        status_report_recyclerView.setNestedScrollingEnabled(false);
        status_report_recyclerView.setAdapter(reportAdapter);

        List<FileInfo> reportItems = new ArrayList<>();

        // Same rule as the project grid: documents are included only while the combined count is
        // below five.
        if (qingKuangfiles.size()+qingKuangimgOrVideo.size()<5){
            reportItems.addAll(qingKuangfiles);
        }
        reportItems.addAll(qingKuangimgOrVideo);

        reportItems.add(new FileInfo());
        reportAdapter.addAll(reportItems, true);

        //传入任务分类时直接选定且不可修改
        if (!TextUtils.isEmpty(itemType)){
            String itemTypes = "";
            // Maps the passed code to a display label. For example, "5" shows 产业发展 with tag "5".
            // An unmatched code leaves the label empty, but the tag still holds the raw code, and
            // onMidClick sends that code as itemType. The row is then disabled so the popup is not
            // used to change it.
            switch (itemType){
                case "0":
                    itemTypes = "重点工程";
                    break;
                case "1":
                    itemTypes = "市政工程";
                    break;
                case "2":
                    itemTypes = "水务工程";
                    break;
                case "3":
                    itemTypes = "园林工程";
                    break;
                case "4":
                    itemTypes = "公路工程";
                    break;
                case "5":
                    itemTypes = "产业发展";
                    break;
                case "6":
                    itemTypes = "招商引资";
                    break;
                case "7":
                    itemTypes = "折子工程";
                    break;
                case "8":
                    itemTypes = "民生实事";
                    break;
                case "9":
                    itemTypes = "绩效任务";
                    break;
                case "10":
                    itemTypes = "建议办理";
                    break;
                case "11":
                    itemTypes = "会议督查";
                    break;
                case "12":
                case "13":
                    itemTypes = "河东项目";
                    break;
            }
            litv_project_type_name.setDetail(itemTypes);
            litv_project_type_name.setTag(itemType);
            litv_project_type_name.setEnabled(false);
        }

    }


    @Override
    public void onClick(View v) {
        // Dispatches taps by view id. Static lists open at once. The leader and administrator rows
        // fetch their lists from the server on each tap and only then show the popup.
        switch (v.getId()) {
            case R.id.litv_ren_wu_guan_li_yuan:
                getUploadId();
                break;
            case R.id.litv_project_type_name://任务分类
                // The id, not the name, is what ends up as itemType in the submit map.
                PopUtils.newIntence().ShowPopList((Activity) mContext, itemTypeList, new ISelectListener() {
                    @Override
                    public void showChoseData(String name, String id) {
                        super.showChoseData(name, id);
                        litv_project_type_name.setTag(id);
                        litv_project_type_name.setDetail(name);
                    }
                });
                break;
            case R.id.litv_project_fen_guan_ling_dao:
                getLeaders();
                break;
            case R.id.litv_project_industry_name://所属行业
                PopUtils.newIntence().ShowPopList((Activity) mContext, industryList, new ISelectListener() {
                    @Override
                    public void showChoseData(String name, String id) {
                        super.showChoseData(name, id);
                        litv_project_industry_name.setTag(id);
                        litv_project_industry_name.setDetail(name);
                    }
                });
                break;
            // Adds a unit to zeRenAdapter unless one with the same name is already listed, in
            // which case it shows a toast instead. The ids are joined with commas in onMidClick.
            // popList is empty until getDutyUnit succeeds.
            case R.id.btn_select_unit:
                PopUtils.newIntence().ShowPopList((Activity) mContext, popList, new ISelectListener() {
                    @Override
                    public void showChoseData(String name, String id) {
                        super.showChoseData(name, id);
                        boolean isHave = false;
                        for (CommonType commonType : zeRenAdapter.getItems()){
                            if (commonType.getName().equals(name)){
                                isHave = true;
                                break;
                            }
                        }
                        if (!isHave){
                            zeRenAdapter.addItem(new CommonType(name,id));
                            if (zeRenAdapter.getItems().size()>0){
                                tv_xuan_ze.setVisibility(View.GONE);
                            }else {
                                tv_xuan_ze.setVisibility(View.VISIBLE);
                            }
                        }else {
                            ToastUtil.getInstance(mContext).showShortToast("您已选过该单位");
                        }

                    }
                });
                break;
            case R.id.litv_project_issueLevel_name:
                // Stores the level id in the tag, and setProjectProblem both shows the name and
                // colours it.
                PopUtils.newIntence().ShowPopList((Activity) mContext, typeList, new ISelectListener() {
                    @Override
                    public void showChoseData(String name, String id) {
                        super.showChoseData(name, id);
                        litv_project_issueLevel_name.setTag(id);
                        setProjectProblem(name,litv_project_issueLevel_name);
                    }
                });
                break;

            case R.id.tv_project_address_content:
            case R.id.iv_address:
                // Opening the picker directly needs coarse location, fine location and
                // RECORD_AUDIO. If any one is missing, all three are requested under
                // LOCATION_PERMISSION and onRequestPermissionsResult opens the picker. The direct
                // path passes no earlier selection; the permission path passes address, itemArea
                // and coordinates.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)==PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)==PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO)==PackageManager.PERMISSION_GRANTED){
                    Intent intent = new Intent(mContext, ProjectLocationActivity.class);
                    startActivityForResult(intent,RESULT);
                }else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.RECORD_AUDIO}, LOCATION_PERMISSION);
                    // This check runs right after the request is issued and only decides whether
                    // to show the explanatory toast.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        Toast.makeText(this, "自Android 6.0开始需要打开位置权限", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            case R.id.litv_start_time:
                // showPickTimeFou returns a formatted string, which is stored only as the row's
                // detail. onMidClick later rejects the prompt text and converts the value with
                // TimeUtil.
                PopUtils.newIntence().showPickTimeFou((Activity) mContext, new ISelectListener() {
                    @Override
                    public void onTimeSelect(String time) {
                        super.onTimeSelect(time);
                        litv_start_time.setDetail(time);
                    }
                });
                break;
            case R.id.litv_end_time:
                PopUtils.newIntence().showPickTimeFou((Activity) mContext, new ISelectListener() {
                    @Override
                    public void onTimeSelect(String time) {
                        super.onTimeSelect(time);
                        litv_end_time.setDetail(time);

                    }
                });
                break;
        }
    }

    /**
     * Maps the name to a level and the level to a colour: 问题严重 red, 问题解决中 yellow, 正常推进 green, 正在创建
     * blue. Any other name, including 完成 from typeList, leaves detailLevel at -1, so no colour is
     * set. The name is shown in every case.
     */
    private void setProjectProblem(String name,ListItemTextView projectProblem){
        int detailLevel = -1;
        switch (name){
            case "问题严重":
                detailLevel = 0;
                break;
            case "问题解决中":
                detailLevel = 1;
                break;
            case "正常推进":
                detailLevel = 2;
                break;
            case "正在创建":
                detailLevel = 3;
                break;
        }
        switch (detailLevel){
            case 0:
                projectProblem.setDetailColor(getResources().getColor(R.color.color_red));
                break;
            case 1:
                projectProblem.setDetailColor(getResources().getColor(R.color.color_yello));
                break;
            case 2:
                projectProblem.setDetailColor(getResources().getColor(R.color.color_green));
                break;
            case 3:
                projectProblem.setDetailColor(getResources().getColor(R.color.color_button_blue));
                break;
        }
        projectProblem.setDetail(name);
    }


    /**
     * Resumes the action that waited on a permission. The two grid camera codes launch the camera
     * once CAMERA is held and store the capture path in the field for that grid. This works
     * because createButtomDialog requested CAMERA with the same request code the camera result
     * will use.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_PERMISSION:
                //打开照相机
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    // requestCamera is given the permission code itself here. The path it returns
                    // is kept in cameraSavePath.
                    cameraSavePath = Utils.requestCamera((Activity)mContext,requestCode);
                } else {
                    ToastUtil.getInstance(mContext).showShortToast("请手动开启相机权限");
                }
                break;
            case LOCATION_PERMISSION:
                // Reopens the picker with the previous address, area and coordinates. The
                // coordinates are sent even while they are still 0.
                Intent intent = new Intent(mContext, ProjectLocationActivity.class);
               if (itemArea!=null){
                    intent.putExtra("itemArea",itemArea);
               }
               if (address!=null){
                   intent.putExtra("address",address);
               }
               intent.putExtra("lat", lat);
               intent.putExtra("long", longts);
                startActivityForResult(intent,RESULT);
                break;
            // If the camera permission is still denied, a toast tells the user so.
            case PROJECT_FILE_REQUEST_CODE_CAMERA:
                //打开照相机
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    cameraSavePath = Utils.requestCamera((Activity)mContext,PROJECT_FILE_REQUEST_CODE_CAMERA);
                } else {
                    ToastUtil.getInstance(mContext).showShortToast("请手动开启相机权限");
                }
                break;
            case QING_KUANG_PROJECT_FILE_REQUEST_CODE_CAMERA:
                //打开照相机
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    reportCameraSavePath = Utils.requestCamera((Activity)mContext,QING_KUANG_PROJECT_FILE_REQUEST_CODE_CAMERA);

                } else {
                    ToastUtil.getInstance(mContext).showShortToast("请手动开启相机权限");
                }
                break;
        }
    }

    /**
     * Routes results by request code. Camera results read the path saved at launch, while gallery
     * and file results resolve the returned Uri to a path. Each existing file is classified and
     * handed to uploadFile together with the original request code, which decides the target grid.
     * A RESULT reply stores the chosen location.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Log.e(TAG,"requestCode == " + requestCode);
        String photoPath;
        // The type checks run in order, isFile then isImageFile then video or audio, and the first
        // match wins. For example, a path for which isFile is false and isImageFile is true gets
        // 2. A camera file that matches none of them keeps type 0, and uploadFile then files it
        // with the media.
        if ((requestCode == PROJECT_FILE_REQUEST_CODE_CAMERA || requestCode == QING_KUANG_PROJECT_FILE_REQUEST_CODE_CAMERA)&& (resultCode == RESULT_OK)){

            if(requestCode == PROJECT_FILE_REQUEST_CODE_CAMERA){
                photoPath = cameraSavePath;
            }else {
                photoPath = reportCameraSavePath;
            }

            Log.d("拍照返回图片路径:", "返回路径"+(TextUtils.isEmpty(photoPath) ? "路径为空" : photoPath));
            if (photoPath != null) {
                File file = new File(photoPath);
                int fileType = 0;
                if (file.exists()) {
                    if (FileUtils.isFile(mContext, photoPath)) {
                        fileType = 1;
                    } else if (FileUtils.isImageFile(mContext, photoPath)) {
                        fileType = 2;
                    } else if (FileUtils.isVideoFile(mContext, photoPath) || FileUtils.isAudioFile(mContext, photoPath)) {
                        fileType = 3;
                    }

                    uploadFile(photoPath,file,fileType,requestCode);
                } else {
                    ToastUtil.getInstance(mContext).showShortToast("获取文件失败");
                }
            }
        }else if ((requestCode == PROJECT_FILE_REQUEST_CODE_PHOTO || requestCode == QING_KUANG_PROJECT_FILE_REQUEST_CODE_PHOTO)&& (resultCode == RESULT_OK)){
            // Depends on data carrying a Uri whenever the gallery returns RESULT_OK. A path that
            // cannot be resolved or no longer exists is ignored without a message.
            photoPath = Utils.getRealPathFromUri(this,data.getData());
            Log.d("選擇相冊返回图片路径:", photoPath == null ? "空" : photoPath);
            if (photoPath != null){
                File file = new File(photoPath);
                if (file.exists()){
                    // Defaults to 2, so a gallery pick that matches none of the checks is still
                    // treated as an image.
                    int type = 2;
                    if (FileUtils.isFile(mContext,photoPath)){
                        type = 1;
                    }else if (FileUtils.isImageFile(mContext,photoPath)){
                        type = 2;
                    }else if (FileUtils.isVideoFile(mContext,photoPath) || FileUtils.isAudioFile(mContext,photoPath)){
                        type = 3;
                    }

                    uploadFile(photoPath,file,type,requestCode);
                }
            }
        } else if ((requestCode == PROJECT_FILE_REQUEST_CODE_FILE || requestCode == QING_KUANG_PROJECT_FILE_REQUEST_CODE_FILE) && (resultCode == RESULT_OK)){

            Uri uri = data.getData();// 获取用户选择文件的URI
            String path = Utils.getRealPathFromUri(this,uri);

            Log.d("选择文件返回路径:", path==null ? "空" : path);
            if (!TextUtils.isEmpty(path)){
                File file = new File(path);
                if (file.exists()) {

                    // Starts at 1 and is raised to 2 when Utils.isMedia says the Uri is media. The
                    // FileUtils checks that follow override this whenever one of them matches. For
                    // example, a media Uri whose path passes isVideoFile ends as 3.
                    int fileType = 1;
                    if (Utils.isMedia(uri)){
                        fileType = 2;
                    }
                    if (FileUtils.isFile(mContext, path)) {
                        fileType = 1;
                    } else if (FileUtils.isImageFile(mContext, path)) {
                        fileType = 2;
                    } else if (FileUtils.isVideoFile(mContext, path) || FileUtils.isAudioFile(mContext, path)) {
                        fileType = 3;
                    }
                    // The dialog is shown here so the wait starts before the upload call.
                    // uploadFile checks isShowing, so it is not shown twice.
                    if (loadingDialog!=null && !loadingDialog.isShowing()){
                        loadingDialog.show();
                    }
                    uploadFile(path,file,fileType,requestCode);

                } else {
                    ToastUtil.getInstance(mContext).showShortToast("文件不存在");
                }
            }else {
                ToastUtil.getInstance(mContext).showShortToast("文件选择失败，请重试");
            }
        }else if (requestCode == RESULT && resultCode == RESULT_OK) {
            // The coordinates default to 0 when an extra is missing. getParcelableArrayListExtra
            // returns null for a missing area, which onMidClick checks before sending.
            lat = data.getDoubleExtra("lat",0);
            longts = data.getDoubleExtra("long",0);
            address = data.getStringExtra("address");
            itemArea = data.getParcelableArrayListExtra("itemArea");
            tv_project_address_content.setText(address);

        }

        // The base class sees every result after this activity's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens a document in FileDisplayActivity only once WRITE_EXTERNAL_STORAGE is held. Otherwise
     * it only requests the permission, with code 2, which onRequestPermissionsResult has no case
     * for, so the item opens on a later tap.
     */
    private void showDocument(String uri) {
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) mContext,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        } else {
            FileDisplayActivity.actionStart(mContext, uri, Utils.parseName(uri));
        }
    }

    /**
     * Shows a type-2 item by its uri in PhotoActivity.
     */
    public void showPictureDialog(String uri) {
        Intent intent = new Intent(mContext, PhotoActivity.class);
        intent.putExtra("uri", uri);
        intent.putExtra("file_type", 1);
        mContext.startActivity(intent);
    }

    /**
     * Used for type-3 items. The callers pass locationUri when it is set, so media uploaded in
     * this session play from the local copy rather than the server path.
     */
    public void showVideo(String uri,String name) {
        Intent intent = new Intent(mContext, VideoPlayer.class);
        intent.putExtra("uri", uri);
        intent.putExtra("title", name);
        mContext.startActivity(intent);
    }

    /**
     * Shows the three-source menu for one grid. type must be PROJECT_FILE_FU_JIAN or
     * QING_KUANG_PROJECT_FILE_FU_JIAN, and it selects the request code for each source; for
     * example, the camera button with 220 gives 222. Each listener dismisses the menu before
     * acting.
     */
    private void createButtomDialog(final int type) {
        final BottomMenuDialog bottomMenuDialog = new BottomMenuDialog(mContext);

        bottomMenuDialog.setConfirmListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {

                if (bottomMenuDialog != null && bottomMenuDialog.isShowing()) {
                    bottomMenuDialog.dismiss();
                }
                int request = 0;
                switch (type){
                    case PROJECT_FILE_FU_JIAN:
                        request = PROJECT_FILE_REQUEST_CODE_CAMERA;
                        break;
                    case QING_KUANG_PROJECT_FILE_FU_JIAN:
                        request = QING_KUANG_PROJECT_FILE_REQUEST_CODE_CAMERA;
                        break;
                }
                //打开照相机
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    switch (type){
                        case PROJECT_FILE_FU_JIAN:
                            cameraSavePath = Utils.requestCamera((Activity)mContext,request);
                            break;
                        case QING_KUANG_PROJECT_FILE_FU_JIAN:
                            reportCameraSavePath = Utils.requestCamera((Activity)mContext,request);

                            break;
                    }
                } else {
                    ActivityCompat.requestPermissions(CreateZfProjectActivity.this, new String[]{Manifest.permission.CAMERA}, request);
                }
            }
        });

        bottomMenuDialog.setMiddleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomMenuDialog != null && bottomMenuDialog.isShowing()) {
                    bottomMenuDialog.dismiss();
                }
                int request = 0;
                switch (type){
                    case PROJECT_FILE_FU_JIAN:
                        request = PROJECT_FILE_REQUEST_CODE_PHOTO;
                        break;
                    case QING_KUANG_PROJECT_FILE_FU_JIAN:
                        request = QING_KUANG_PROJECT_FILE_REQUEST_CODE_PHOTO;
                        break;
                }
                //打开相册
                Utils.selectPicture((Activity)mContext,request);
            }
        });

        bottomMenuDialog.setFileListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomMenuDialog != null && bottomMenuDialog.isShowing()) {
                    bottomMenuDialog.dismiss();
                }
                int request = 0;
                switch (type){
                    case PROJECT_FILE_FU_JIAN:
                        request = PROJECT_FILE_REQUEST_CODE_FILE;
                        break;
                    case QING_KUANG_PROJECT_FILE_FU_JIAN:
                        request = QING_KUANG_PROJECT_FILE_REQUEST_CODE_FILE;
                        break;
                }
                //选择文件
                Utils.openFileManager((Activity)mContext,request);
            }
        });

        bottomMenuDialog.show();
    }

    /**
     * Wires taps for both attachment grids and the unit list. On a grid, the delete icon asks the
     * server to delete the file whose name is parsed from the item's uri, and the item is removed
     * locally only when the server succeeds. An add tile opens the source menu, and types 1, 2 and
     * 3 open the document, picture or video viewer.
     */
    private void setAdapterAction() {
        projectAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position, long itemId) {
                if (view.getId() == R.id.iv_delete) {
                    List<UploadFileInfo> list = new ArrayList<>();
                    UploadFileInfo uploadFileInfo = new UploadFileInfo();

                    uploadFileInfo.setFileName(Utils.parseName((projectAdapter.getItem(position).getUri())));
                    list.add(uploadFileInfo);
                    // position is captured at tap time, and deleteFile indexes the adapter with
                    // that same value when the server reply arrives.
                    ThemeTask.getInstance().deleteServiceFile(list, new SimpleResultCallback<Object>() {
                        @Override
                        public void onSuccessOnUiThread(Object o) {
                            deleteFile(projectAdapter,position,files,imgOrVideo);
                        }

                        @Override
                        public void onFailOnUiThread(ZaErrorCode errorCode, String errorHint) {
                            super.onFailOnUiThread(errorCode, errorHint);
                            ToastUtil.getInstance(mContext).showShortToast(errorHint);
                        }
                    });
                } else if (projectAdapter.getItem(position).getType() == 0 && TextUtils.isEmpty(projectAdapter.getItem(position).getUri())) {
                    createButtomDialog(PROJECT_FILE_FU_JIAN);

                } else if (projectAdapter.getItem(position).getType() == 1) {
                    showDocument(projectAdapter.getItem(position).getUri());
                } else if (projectAdapter.getItem(position).getType() == 2) {
                    showPictureDialog(projectAdapter.getItem(position).getUri());
                } else if (projectAdapter.getItem(position).getType() == 3) {
                    showVideo(projectAdapter.getItem(position).getLocationUri()==null?projectAdapter.getItem(position).getUri():projectAdapter.getItem(position).getLocationUri(),projectAdapter.getItem(position).getName());
                }
            }
        });

        reportAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position, long itemId) {
                if (view.getId() == R.id.iv_delete) {

                    List<UploadFileInfo> list = new ArrayList<>();
                    UploadFileInfo uploadFileInfo = new UploadFileInfo();

                    // Same flow as the project grid, but a successful server delete clears entries
                    // from the qingKuang lists.
                    uploadFileInfo.setFileName(Utils.parseName((reportAdapter.getItem(position).getUri())));
                    list.add(uploadFileInfo);
                    ThemeTask.getInstance().deleteServiceFile(list, new SimpleResultCallback<Object>() {
                        @Override
                        public void onSuccessOnUiThread(Object o) {
                            deleteFile(reportAdapter,position,qingKuangfiles,qingKuangimgOrVideo);
                        }

                        @Override
                        public void onFailOnUiThread(ZaErrorCode errorCode, String errorHint) {
                            super.onFailOnUiThread(errorCode, errorHint);
                            ToastUtil.getInstance(mContext).showShortToast(errorHint);
                        }
                    });
                } else if (reportAdapter.getItem(position).getType() == 0 && TextUtils.isEmpty(reportAdapter.getItem(position).getUri())) {
                    createButtomDialog(QING_KUANG_PROJECT_FILE_FU_JIAN);
                } else if (reportAdapter.getItem(position).getType() == 1) {
                    showDocument(reportAdapter.getItem(position).getUri());
                } else if (reportAdapter.getItem(position).getType() == 2) {
                    showPictureDialog(reportAdapter.getItem(position).getUri());
                } else if (reportAdapter.getItem(position).getType() == 3) {
                    showVideo(reportAdapter.getItem(position).getLocationUri()==null?reportAdapter.getItem(position).getUri():reportAdapter.getItem(position).getLocationUri(),reportAdapter.getItem(position).getName());
                }
            }
        });

        zeRenAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long itemId) {
                // Removing a unit only changes the local list. The visibility toggle brings the 选择
                // hint back when the last unit is removed.
                if (view.getId()==R.id.iv_delete){
                    zeRenAdapter.getItems().remove(position);
                    zeRenAdapter.notifyItemRemoved(position);
                    if (zeRenAdapter.getItems().size()>0){
                        tv_xuan_ze.setVisibility(View.GONE);
                    }else {
                        tv_xuan_ze.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Removes the tapped attachment from its backing list and from the adapter, then keeps the
     * tile layout consistent. The backing list is chosen by the tapped item's type, so files and
     * imgOrVideo must hold the same uris the adapter shows.
     */
    private void deleteFile(ProjectDetailAdapter adapter,int position ,List<FileInfo> files,List<FileInfo> imgOrVideo){
        // Documents: every entry in files whose uri equals the tapped item's uri is removed,
        // because the loop has no break, so duplicates all go. The tapped row is removed only if
        // something matched.
        if (adapter.getItem(position).getType() == 1) {
            boolean isDel = false;
            Iterator<FileInfo> fileInfoIterator   = files.iterator();
            while (fileInfoIterator.hasNext()) {
                FileInfo file = fileInfoIterator.next();
                if (file.getUri().equals(adapter.getItem(position).getUri())){
                    fileInfoIterator.remove();
                    isDel = true;
                }
            }
            if (isDel){
                adapter.getItems().remove(position);
            }

            //类型0为添加按钮
            if (adapter.getItems().size()<5 && adapter.getItem(adapter.getItems().size()-1).getType()!=0){
                adapter.getItems().add(new FileInfo());
            }
        }else if (adapter.getItem(position).getType() == 2 || adapter.getItem(position).getType() == 3){
            boolean isDel = false;
            Iterator<FileInfo> fileInfoIterator   = imgOrVideo.iterator();
            while (fileInfoIterator.hasNext()) {
                FileInfo photo = fileInfoIterator.next();
                if (photo.getUri().equals(adapter.getItem(position).getUri())){
                    fileInfoIterator.remove();
                    isDel = true;
                    break;
                }
            }
            if (isDel){
                adapter.getItems().remove(position);
            }
        }
        // A lone add tile is removed, and the now-empty list gets a fresh blank FileInfo. For
        // example, [doc, tile] with doc deleted becomes [tile], then [], then [blank], so the grid
        // always ends with one item.
        if (adapter.getItems().size() == 1 && adapter.getItem(adapter.getItems().size()-1).getType() == 0){
            adapter.getItems().remove(adapter.getItems().size()-1);
        }
        if (adapter.getItems().size() ==0){
            adapter.getItems().add(new FileInfo());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 上传文件
     */
    private void uploadFile(final String photoPath, File file, final int fileType, final int type) {
        // Uploads through ThemeTask with a MIME type taken from FileUtils. On success it records a
        // FileInfo whose uri is the server's returned path and whose locationUri is the local
        // path. type is the original request code and chooses the grid: project documents go to
        // the front of files, while report documents and all media are appended.
        Log.e(TAG,"upload file photoPath=="+photoPath);
        final List<FileInfo> curItems = new ArrayList<>();
        if (loadingDialog!=null && !loadingDialog.isShowing()){
            loadingDialog.show();
        }
        ThemeTask.getInstance().uploadFile(file, FileUtils.getMimeTypeByFileType(photoPath), new SimpleResultCallback<String>() {
            @Override
            public void onSuccessOnUiThread(String s) {
                // The dialog is dismissed at the start and again at the end of this callback. The
                // second check finds it already closed.
                Log.e(TAG,"upload file success  path ==  "+s);
                if (loadingDialog!=null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }

                FileInfo fileInfo = new FileInfo();
                fileInfo.setType(fileType);
                fileInfo.setName(Utils.parseName(photoPath));
                fileInfo.setCanDelete(true);
                fileInfo.setLocationUri(photoPath);
                fileInfo.setUri(s);
                // A request code outside both groups still uploads the file but updates neither
                // grid nor any list.
                switch (type){
                    case PROJECT_FILE_REQUEST_CODE_CAMERA:
                    case PROJECT_FILE_REQUEST_CODE_PHOTO:
                    case PROJECT_FILE_REQUEST_CODE_FILE:
                        if (fileType ==1){
                            files.add(0,fileInfo);
                        }else {
                            imgOrVideo.add(fileInfo);
                        }
                        // Whatever the count, curItems holds all documents first and then all
                        // media, so the rebuilt grid has no five-item cap.
                        if (files.size()+imgOrVideo.size()<5){
                            curItems.addAll(files);
                            curItems.addAll(imgOrVideo);
                        }else {
                            curItems.addAll(files);
                            curItems.addAll(imgOrVideo);
                        }
                        FileInfo fileTemp = new FileInfo();
                        fileTemp.setType(0);
                        // curItems always holds at least the file just added, so the grid ends
                        // with one add tile. For example, one image uploaded into an empty report
                        // grid gives [image, tile].
                        if (curItems.size()>0){
                            curItems.add(fileTemp);
                        }
                        // Shows delete icons on the grid from the first successful upload onward.
                        projectAdapter.setShowDelete(true);
                        projectAdapter.addAll(curItems, true);

                        break;
                    case QING_KUANG_PROJECT_FILE_REQUEST_CODE_CAMERA:
                    case QING_KUANG_PROJECT_FILE_REQUEST_CODE_PHOTO:
                    case QING_KUANG_PROJECT_FILE_REQUEST_CODE_FILE:
                        if (fileType ==1){
                            qingKuangfiles.add(fileInfo);
                        }else {
                            qingKuangimgOrVideo.add(fileInfo);
                        }

                        if (qingKuangfiles.size()+qingKuangimgOrVideo.size()<5){
                            curItems.addAll(qingKuangfiles);
                            curItems.addAll(qingKuangimgOrVideo);
                        }else {
                            curItems.addAll(qingKuangfiles);
                            curItems.addAll(qingKuangimgOrVideo);
                        }
                        FileInfo reportTemp = new FileInfo();
                        reportTemp.setType(0);
                        if (curItems.size()>0){
                            curItems.add(reportTemp);
                        }
                        reportAdapter.setShowDelete(true);
                        reportAdapter.addAll(curItems, true);
                        break;
                }


                if (loadingDialog!=null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailOnUiThread(ZaErrorCode errorCode) {
                // On failure nothing is added to any list. The dialog closes and the error message
                // is shown.
                Log.e(TAG,"upload file fail  path ==  "+errorCode);
                if (loadingDialog!=null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                super.onFailOnUiThread(errorCode);
                ToastUtil.getInstance(mContext).showShortToast(""+errorCode.getMessage());
            }
        });
    }

    /**
     * Creates the first loadingDialog instance, which later methods reuse, and fills popList with
     * department names and ids from the server. popList is only appended to; this runs once, from
     * onCreate.
     */
    private void getDutyUnit(){
        loadingDialog = LoadingDialog.create(mContext);
        loadingDialog.show();

        ProjectTask.getInstance().getDutyUnit(new SimpleResultCallback<List<DepartUnitInfo>>() {
            @Override
            public void onSuccessOnUiThread(List<DepartUnitInfo> departUnitInfo) {
                departUnitInfos = departUnitInfo;
                if (departUnitInfos!=null){
                    for (DepartUnitInfo departUnitInfo1 : departUnitInfos){
                        popList.add(new CommonType(departUnitInfo1.getDepartName(),departUnitInfo1.getDepartId()));
                    }
                }
                // Runs whether or not the list was null, so the dialog never stays up after a
                // success.
                loadingDialog.dismiss();
            }

            @Override
            public void onFailOnUiThread(ZaErrorCode errorCode, String errorHint) {
                super.onFailOnUiThread(errorCode, errorHint);
                loadingDialog.dismiss();
                ToastUtil.getInstance(mContext).showShortToast(errorHint);
            }
        });
    }

    /**
     * 获取分管领导
     */
    private void getLeaders(){
        // Fetches leaders on every tap and replaces the loadingDialog field with a new instance
        // each time. On success the popup list is rebuilt and shown; a null list closes the dialog
        // and shows nothing. The chosen leader id goes into the row's tag, which onMidClick
        // requires to be non-empty and not "0".
        loadingDialog = LoadingDialog.create(mContext);
        loadingDialog.show();
        // The dialog was shown just above, so this check finds it showing and skips the second
        // show.
        if (loadingDialog!=null && !loadingDialog.isShowing()){
            loadingDialog.show();
        }
        ProjectTask.getInstance().getLeader(new SimpleResultCallback<List<LeaderInfo>>() {
            @Override
            public void onSuccessOnUiThread(List<LeaderInfo> leaderInfo) {
                loadingDialog.dismiss();
                leaderInfos = leaderInfo;

                if (leaderPopList!=null){
                    leaderPopList.clear();
                }
                if (leaderInfos !=null){
                    for (LeaderInfo leaderInfo1 : leaderInfos){
                        leaderPopList.add(new CommonType(leaderInfo1.getLeaderName(),leaderInfo1.getLeaderId()));
                    }
                    PopUtils.newIntence().ShowPopList((Activity) mContext, leaderPopList, new ISelectListener() {
                        @Override
                        public void showChoseData(String name, String id) {
                            super.showChoseData(name, id);
                            litv_project_fen_guan_ling_dao.setTag(id);
                            litv_project_fen_guan_ling_dao.setDetail(name);
                        }
                    });
                }

            }

            @Override
            public void onFailOnUiThread(ZaErrorCode errorCode) {
                loadingDialog.dismiss();
                super.onFailOnUiThread(errorCode);
            }
        });
    }

    /**
     * 上报-新建任务中的任务管理员选择
     */
    private void getUploadId(){
        // Same pattern as getLeaders for the task administrator, but it reuses the existing
        // loadingDialog instead of creating one. The chosen userId becomes uploadId on submit;
        // with no selection, an empty string is sent.
        if (loadingDialog!=null && !loadingDialog.isShowing()){
            loadingDialog.show();
        }

        ProjectTask.getInstance().getUploadIdByservice(new SimpleResultCallback<List<UploadIdInfo>>() {
            @Override
            public void onSuccessOnUiThread(List<UploadIdInfo> uploadIdInfos) {
                if (loadingDialog!=null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                if (uploadIdPopList!=null){
                    uploadIdPopList.clear();
                }
                for (UploadIdInfo uploadIdInfo : uploadIdInfos){
                    uploadIdPopList.add(new CommonType(uploadIdInfo.getUserName(),uploadIdInfo.getUserId()));
                }
                PopUtils.newIntence().ShowPopList((Activity) mContext, uploadIdPopList, new ISelectListener() {
                    @Override
                    public void showChoseData(String name, String id) {
                        super.showChoseData(name, id);
                        litv_ren_wu_guan_li_yuan.setTag(id);
                        litv_ren_wu_guan_li_yuan.setDetail(name);
                    }
                });
            }

            @Override
            public void onFailOnUiThread(ZaErrorCode errorCode) {
                if (loadingDialog!=null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                super.onFailOnUiThread(errorCode);
            }
        });
    }

    /**
     * 提交创建任务数据
     */
    @Override
    public void onMidClick() {
        // Checks fields in a fixed order and stops at the first failure with a toast: name,
        // industry, task type, leader, start time, end time, at least one unit, unit head, phone,
        // construction unit, supervisor. Optional fields are sent as trimmed text, which may be
        // empty.
        super.onMidClick();

        String itemName = setString(et_project_name);
        if (TextUtils.isEmpty(itemName)){
            ToastUtil.getInstance(mContext).showShortToast("请输入任务名称");
            return;
        }
        String industry="";

        // The industry row is checked by its visible detail, but the value sent is the id in its
        // tag.
        if (TextUtils.isEmpty(litv_project_industry_name.getDetail().toString())){
            ToastUtil.getInstance(mContext).showShortToast("请选择所属行业");
            return;
        }else {
            industry = (String) litv_project_industry_name.getTag();

        }

        String itemShort = setString(et_project_introduction_name);
        String itemType ="";
        // The tag is set either by the popup or by the intent extra in initViews. This local
        // shadows the itemType field.
        if (litv_project_type_name.getTag() ==null){
            itemType = "";
        }else {
            itemType = (String) litv_project_type_name.getTag();
        }

        if (TextUtils.isEmpty(itemType)){
            ToastUtil.getInstance(mContext).showShortToast("请选择任务分类");
            return;
        }

        String leaderId="";
        if (litv_project_fen_guan_ling_dao.getTag() ==null){
            leaderId = "";
        }else {
            leaderId = (String) litv_project_fen_guan_ling_dao.getTag();
        }

        // Both a missing tag and the id "0" count as no leader.
        if (TextUtils.isEmpty(leaderId) || leaderId.equals("0")){
            ToastUtil.getInstance(mContext).showShortToast("请选择分管领导");
            return;
        }

        String beginDt = litv_start_time.getDetail().toString().trim();

        // Rejects an empty value or the prompt text 请选择开工时间. Any other string is passed to
        // TimeUtil.getTime with the pattern yyyy/MM/dd before sending.
        if (TextUtils.isEmpty(beginDt) || beginDt.equals("请选择开工时间") ){
            ToastUtil.getInstance(mContext).showShortToast("请选择开工时间");
            return;
        }else {
            if (!TextUtils.isEmpty(beginDt)){
                beginDt = TimeUtil.getTime(beginDt,"yyyy/MM/dd");

            }else {
                beginDt = "";
            }
        }

        String endDt = litv_end_time.getDetail().toString().trim();
        if (TextUtils.isEmpty(endDt) || endDt.equals("请选择完工时间")){
            ToastUtil.getInstance(mContext).showShortToast("请选择完工时间");
            return;
        }else {
            endDt = TimeUtil.getTime(endDt,"yyyy/MM/dd");
        }

        StringBuffer stringBuffer = new StringBuffer();
        // Joins the unit ids with commas and no trailing separator. For example, ids 3 and 7 give
        // "3,7". An empty adapter gives an empty string, and submission stops.
        for (int i=0;i<zeRenAdapter.getItems().size();i++){
            if (i<zeRenAdapter.getItems().size()-1){
                stringBuffer.append(zeRenAdapter.getItems().get(i).getId()+",");
            }else {
                stringBuffer.append(zeRenAdapter.getItem(i).getId());
            }
        }
        String dutyUnit = stringBuffer.toString();
        if (TextUtils.isEmpty(dutyUnit)){
            ToastUtil.getInstance(mContext).showShortToast("请输入主责单位");
            return;
        }

        String dutyPerson = setString(et_unit_people);
        if (TextUtils.isEmpty(dutyPerson)){
            // The hint text set in initViews doubles as the error message.
            ToastUtil.getInstance(mContext).showShortToast(et_unit_people.getHint().toString());
            return;
        }
        String dutyPhone = setString(et_unit_people_phone);
        if (TextUtils.isEmpty(dutyPhone)){
            ToastUtil.getInstance(mContext).showShortToast(et_unit_people_phone.getHint().toString());
            return;
        }
        String workUnit = setString(et_construction_unit);
        if (TextUtils.isEmpty(workUnit)){
            ToastUtil.getInstance(mContext).showShortToast("请输入施工单位");
            return;
        }

        // The location text shown in the address view, which is empty when no location has been
        // picked.
        String itemLocation = tv_project_address_content.getText().toString().trim();

        String category = setString(et_project_category_type);
        String constructor = setString(et_constructor_unit);
        String designer = setString(et_designer_unit);
        String structure = setString(et_structure);
        String supervisor = setString(et_supervisor_unit);
        if (TextUtils.isEmpty(supervisor)){
            ToastUtil.getInstance(mContext).showShortToast("请输入监督单位");
            return;
        }
        // The price is parsed only when the text is non-blank and sent only when it is greater
        // than 0, so 0 or an empty field leaves contractPrice out of the map.
        double contractPrice=0;
        if (!TextUtils.isEmpty(et_contract_price.getText().toString().trim())){
            contractPrice = Double.parseDouble(setString(et_contract_price));
        }

        String itemDesc = setString(et_project_problem);

        String uploadId="";
        if (litv_ren_wu_guan_li_yuan.getTag() ==null){
            uploadId = "";
        }else {
            uploadId = (String) litv_ren_wu_guan_li_yuan.getTag();
        }

        String issueLevel = litv_project_issueLevel_name.getTag() == null ? "" : (String) litv_project_issueLevel_name.getTag();

        // setFileParams builds the attachment string from the documents list and the media list of
        // the project grid.
        StringBuffer files = Utils.setFileParams(this.files,this.imgOrVideo);
        String itemFile = files.toString();
        StringBuffer reportBuffer = Utils.setFileParams(this.qingKuangfiles,this.qingKuangimgOrVideo);
        // The value sent as itemDesc is the report-grid attachment string, not the text of
        // et_project_problem. An empty string is replaced by "||".
        itemDesc = reportBuffer.toString();
        if (TextUtils.isEmpty(itemDesc)){
            itemDesc = "||";
        }

        String remark = setString(et_remark);

        String inverstPlan = setString(et_inverst_plan);

        // Both stay 0 unless a location was picked. Each one is put in the map only when it is
        // above 0.
        double itemLng = longts;
        double itemLat = lat;

        Map<String,Object> param = new HashMap<>();
        param.put("itemName",itemName);
        param.put("industry",industry);
        param.put("itemShort",itemShort);
        param.put("dutyPerson",dutyPerson);
        param.put("dutyPhone",dutyPhone);
        param.put("dutyUnitId",dutyUnit);
        param.put("workUnit",workUnit);
        param.put("beginDt",beginDt);
        param.put("endDt",endDt);
        param.put("itemLocation",itemLocation);
        param.put("category",category);
        param.put("constructor",constructor);
        param.put("designer",designer);
        param.put("structure",structure);
        param.put("supervisor",supervisor);
        if (contractPrice>0){
            param.put("contractPrice",contractPrice);
        }
        param.put("itemDesc",itemDesc);
        param.put("uploadId",uploadId);
        param.put("issueLevel",issueLevel);
        param.put("itemType",itemType);
        param.put("itemFile",itemFile);
        param.put("remark",remark);

        if (itemLng>0){
            param.put("itemLng", itemLng);
        }
        if (itemLat>0){
            param.put("itemLat", itemLat);
        }
        param.put("leaderId",leaderId);
        param.put("inverstPlan",inverstPlan);
        // The area list is sent only when the picker returned a non-null, non-empty list.
        if (itemArea!=null && itemArea.size()>0){
            param.put("itemArea", itemArea);
        }

        // On success the activity shows a toast and finishes. On failure the form stays filled in
        // so the user can submit again.
        ProjectTask.getInstance().createProject(param, new SimpleResultCallback<Object>() {
            @Override
            public void onSuccessOnUiThread(Object o) {
                ToastUtil.getInstance(mContext).showShortToast("任务新建成功");
                finish();
            }

            @Override
            public void onFailOnUiThread(ZaErrorCode errorCode, String errorHint) {
                super.onFailOnUiThread(errorCode, errorHint);
                Log.e(TAG,"createProject"+errorHint);
                ToastUtil.getInstance(mContext).showShortToast(errorHint);
            }
        });
    }

    /**
     * 获取输入框的字符串
     */
    private String setString(EditText editText){
        // Reads the text and trims leading and trailing whitespace, so a field holding only spaces
        // counts as empty in the checks above.
        return editText.getText().toString().trim();
    }

    /**
     * 获取手机权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermission() {
        // On API 23 and above, asks for coarse location under LOCATION_PERMISSION when it is
        // missing, first showing the explanatory toast if the system says one is due. A reply
        // arrives in onRequestPermissionsResult, whose LOCATION_PERMISSION case opens the location
        // picker.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    Toast.makeText(this, "自Android 6.0开始需要打开位置权限", Toast.LENGTH_SHORT).show();
                }
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION);
            }
        }
    }

}
