/*
 * Shows a paged, filterable list of tasks from ProjectTask, with tabs built from the cached staff
 * permissions and pop-up filters for status, lead unit, cooperating unit, leader and sub-category.
 * Each tab or filter change stores its choice in fields or view tags and calls
 * recyclerView.refresh(). The refresh listener resets paging and goes through initDatas to
 * getProjectList, which appends each page to the adapter and to an accumulated ProjectInfo.
 * onCreate must run setTitleData, setActionBar and initViews in that order, since tabs come from
 * tabNames and the first type code comes from the action bar title. With the isNeed extra, tapping
 * a task sends its name and id back to the caller instead of opening its detail screen.
 */
package com.selnetix.zdxm.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.lib.lib.CacheTask;
import com.example.lib.lib.ProjectTask;
import com.example.lib.lib.SimpleResultCallback;
import com.example.lib.lib.ZaErrorCode;
import com.example.lib.lib.model.DepartUnitInfo;
import com.example.lib.lib.model.LeaderInfo;
import com.example.lib.lib.model.ProjectDetailInfo;
import com.example.lib.lib.model.ProjectInfo;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.adapter.BaseRecyclerAdapter;
import com.selnetix.zdxm.adapter.ProjectAdapter;
import com.selnetix.zdxm.adapter.ZFProjectAdapter;
import com.selnetix.zdxm.bean.CommonType;
import com.selnetix.zdxm.intef.ISelectListener;
import com.selnetix.zdxm.utils.DeepCopyUtils;
import com.selnetix.zdxm.utils.PopUtils;
import com.selnetix.zdxm.utils.ToastUtil;
import com.selnetix.zdxm.utils.ToolUtils;
import com.selnetix.zdxm.widget.LoadingDialog;
import com.selnetix.zdxm.widget.popmenu.DropPopMenu;
import com.selnetix.zdxm.widget.popmenu.MenuItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the click listener for the filter bars; onClick picks the filter by view id.
 */
public class ZFProjectActivity extends BaseActivity implements View.OnClickListener {

    private DropPopMenu mDropPopMenu;
    private XRecyclerView recyclerView;
    private ProjectAdapter projectAdapter;
    private ZFProjectAdapter zfProjectAdapter;
    private BaseActivity.ActionBar actionBar;
    /**
     * setMenuPop and onOptionClick use this field as their Context.
     */
    private Context context;
    /**
     * Request code for SearchActivity; onActivityResult acts only on this code.
     */
    private static final int ZF_PROJECT = 10000;
    private static final int OTHER_PROJECT = 10001;
    private static final int KF_PROJECT = 10002;
    private Button tv_type_all, tv_type_wen_ti_yan_zhong, tv_type_wen_ti_jie_jue_zhong, tv_type_zheng_chang_tui_jin, tv_type_zheng_zai_chuang_jian;
    private LinearLayout ll_project_type,ll_question_grade, ll_duty_unit, ll_project_task_status, ll_cooperate,ll_no_data;
    private TextView tv_question_grade, tv_duty_unit, tv_project_task_status, tv_project_type , tv_project_cooperate_unit_status;
    private ImageView iv_quest_grade, iv_duty_unit, iv_project_task_status, iv_project_type, iv_project_cooperate_unit_status;
    private List<ProjectDetailInfo> infoList = new ArrayList<>();
    private List<CommonType> list_project_type; // 任务分类
    private List<CommonType> list_quest_grade;  // 问题等级
    private List<CommonType> list_duty_unit;    // 主责单位
    private List<CommonType> list_leader_infos; // 领导列表
    private List<CommonType> list_cooperate_unit; // 合作单位


    /**
     * Unchanged copies filled alongside the working lists; each tab change deep-copies them back
     * into the list_ fields so every tab starts its pop-up lists afresh.
     */
    private List<CommonType> default_list_project_type; // 任务分类
    private List<CommonType> default_list_quest_grade;  // 问题等级
    private List<CommonType> default_list_duty_unit;    // 主责单位
    private List<CommonType> default_list_leader_infos; // 领导列表

    private String yan_zhong = "0", jie_jue_zhong = "1", zheng_chang_tui_jin = "2", wan_cheng = "3", gui_dang = "4";
    /**
     * Comma-separated type codes sent as the type filter. setItemType sets them from a tab or
     * title label, and the sub-category pop-up overwrites them. An empty value stops initDatas
     * from loading unless archive or selection mode is on.
     */
    String itemtype="";
    /**
     * Filter values sent with each non-search request. The "全部" entries carry an empty id, so
     * choosing one clears that filter. issueLevel holds comma-separated status codes such as
     * "0,5".
     */
    private String issueLevel = "", dutyUnitId = "" ,cooperateId = "",leaderId = "";
    /**
     * Read from the isNeed extra. It turns on return-to-caller mode, keeps the archive tab out of
     * tabNames and lets loading go ahead with an empty type code.
     */
    private boolean isSelect = false; // 项目选择

    /**
     * 其他
     */
    private int mPageNo = 0;
    /**
     * mPageNo starts at 0, but every refresh sets it to 1, and it advances only when a full page
     * of mPageSize items arrives.
     */
    private int mPageSize = 20;
    /**
     * isEnd stops further load-more requests after a short page; isGuiDang marks the archive tab,
     * which forces status "4" in initDatas.
     */
    private boolean isEnd = false, isSearch = false,isGuiDang;
    /**
     * Results accumulated across pages, one for normal listing and one for search. Null means the
     * next success starts a new accumulation.
     */
    private ProjectInfo mprojectInfo = null, searchProjectInfo = null;
    /**
     * After each successful page, datas refers to the very list held by mprojectInfo, so clearing
     * it also empties that accumulated list; onSearchCancelClick puts it back into the adapter.
     */
    private List<ProjectDetailInfo> datas = new ArrayList<>();
    private List<ProjectDetailInfo> searchDatas = new ArrayList<>();

    /**
     * Used in place of mPageNo while isSearch is true. It also decides which indicator initDatas
     * stops when it returns early.
     */
    private int searchPageNo = 1; // 搜索页码
    private TabLayout tabLayout; // 导航栏
    private List<LeaderInfo> listLeaderInfos;
    /**
     * Tab labels in tab order; initDatas indexes this list with the selected tab position, so it
     * must stay in step with the TabLayout.
     */
    private List<String> tabNames = new ArrayList<>();
    private List<DepartUnitInfo>departUnitInfos;
    private ViewGroup ll_state;
    /**
     * Labels for the sub-category pop-up, paired by index with the type codes built in onCreate.
     */
    private String projectType [] = {"全部","折子工程","民生实事","绩效任务","建议办理","会议督查"};
    /**
     * Labels for the status pop-up; each label at index i above 0 gets status code i-1, and index
     * 0 gets an empty id.
     */
    private String questGrade [] = {"全部", "问题严重" , "问题解决中","正常推进"};
    /**
     * Read from the isRenWuTongJi extra; when true, the combined "全部" type code leaves out code
     * 12.
     */
    private boolean isRenWuTongJi=false;


    /**
     * Reads the launch extras, builds tabs and views, applies any preset status, wires listeners,
     * fills the pop-up lists, starts the first load and starts three lookup requests.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        context =this;
        super.onCreate(savedInstanceState);
        loadingDialog = LoadingDialog.create(mContext);
        setContentView(R.layout.activity_zf_project);
        // The extras are read before setTitleData because that method keeps the archive tab out
        // when isSelect is true.
        isSelect = getIntent().getBooleanExtra("isNeed",false);
        issueLevel = getIntent().getStringExtra("issueLevel");
        isRenWuTongJi=getIntent().getBooleanExtra("isRenWuTongJi",false);
        // Order matters here. setTitleData fills tabNames, which initViews turns into tabs.
        // setActionBar creates actionBar and its title, which initViews switches on to pick the
        // first type code.
        setTitleData();
        setActionBar();
        initViews();
       // Every filter tag starts as an empty string because initDatas calls getTag().toString() on
       // the status bar, and that would throw on a null tag.
       ll_duty_unit.setTag("");
       ll_question_grade.setTag("");
       ll_project_type.setTag("");
       ll_state.setTag("");
       // A preset status from the caller switches to the combined "全部" type codes and tags the
       // status bar with it. For example, issueLevel "5" is tagged "5" and labeled like "0". Other
       // values keep the tag but leave the label as laid out.
       if (!TextUtils.isEmpty(issueLevel)){
           setItemType("全部");
           ll_question_grade.setTag(issueLevel);
           switch (issueLevel){
               case "" :
                   tv_question_grade.setText("任务状态");
                    break;
               case "0" :
                   ll_question_grade.setTag(issueLevel);
                  tv_question_grade.setText("问题严重");
                       break;
                   case "1" :
                       ll_question_grade.setTag(issueLevel);
                       tv_question_grade.setText("问题解决中");
                       break;
                   case "2" :
                       ll_question_grade.setTag(issueLevel);
                       tv_question_grade.setText("正常推进");
                        break;
               case "5" :
                   ll_question_grade.setTag(issueLevel);
                   tv_question_grade.setText("问题严重");
                    break;
           }
       }
         // Staff with role id "6" get no lead-unit filter bar, so dutyUnitId keeps its empty
         // default.
         if (CacheTask.getInstance().getMyStaffInfo().getRoleId().equals("6")){
             ll_duty_unit.setVisibility(View.GONE);
         }
        // setAdapter must come after initViews, which creates both the RecyclerView and
        // projectAdapter.
        recyclerView.setAdapter(projectAdapter);
        setRefresh();
        setMenuPop();
        setListener();
/** 任务分类*/
        list_project_type = new ArrayList<>();
        default_list_project_type = new ArrayList<>();
        // The "全部" entry carries all five sub-category codes, the same set setItemType gives the
        // "督办督查" tab. Each default_ list gets its own entries with equal values.
        list_project_type.add(new CommonType(projectType[0],"7,8,9,10,18"));/** 任务分类*/
        default_list_project_type.add(new CommonType(projectType[0],"7,8,9,10,18"));/** 任务分类*/
        list_project_type.add(new CommonType(projectType[1],"7"));
        default_list_project_type.add(new CommonType(projectType[1],"7"));
        list_project_type.add(new CommonType(projectType[2],"8"));
        default_list_project_type.add(new CommonType(projectType[2],"8"));
        list_project_type.add(new CommonType(projectType[3],"9"));
        default_list_project_type.add(new CommonType(projectType[3],"9"));
        list_project_type.add(new CommonType(projectType[4],"10"));
        default_list_project_type.add(new CommonType(projectType[4],"10"));
        list_project_type.add(new CommonType(projectType[5],"18"));
        default_list_project_type.add(new CommonType(projectType[5],"18"));

        /** 问题等级*/
        list_quest_grade = new ArrayList<>();
        default_list_quest_grade = new ArrayList<>();
        // Builds ids "", "0", "1" and "2" for the four labels. The status pop-up later turns
        // "问题严重" into "0,5" by checking the name.
        for (int i = 0; i < questGrade.length; i++){
            if (i==0){
                list_quest_grade.add(new CommonType(questGrade[i],""));
                default_list_quest_grade.add(new CommonType(questGrade[i],""));
            }else {
                list_quest_grade.add(new CommonType(questGrade[i], (i - 1) + ""));
                default_list_quest_grade.add(new CommonType(questGrade[i], (i - 1) + ""));
            }
        }
        /**主责单位*/
        list_duty_unit =new ArrayList<>();
        default_list_duty_unit = new ArrayList<>();
        // departUnitInfos must exist before the callback of getDutyUnit adds to it.
        departUnitInfos = new ArrayList<>();
        // Tags the current tab with an empty sub-category; the sub-category pop-up replaces this
        // tag on a choice.
        tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).setTag("");
        // Runs the refresh listener, which resets paging and loads the first page with the type
        // code set in initViews or by the issueLevel preset.
        recyclerView.refresh();
        // getDutyUnit creates list_cooperate_unit, so it must run before getCooperateUnit, whose
        // callback adds to that list. The three requests share one loading dialog, and the first
        // one to succeed dismisses it.
        getDutyUnit();
        getLeader();
        getCooperateUnit();
        }


    /**
     * Builds the tab labels from the staff permission list. "全部" always comes first, then one tab
     * per held permission in a fixed order, and the archive tab only outside selection mode. For
     * example, keyproject plus fileproject with isSelect false gives 全部, 重点工程, 归档.
     */
    private void setTitleData(){
        tabNames.add("全部");
        if (CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("keyproject"))
            tabNames.add("重点工程");
        if (CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("chanyeproject"))
            tabNames.add("产业发展");
        if (CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("pishiproject"))
            tabNames.add("批示指示");
        if (CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("dubanproject"))
            tabNames.add("督办督查");
        if (CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("temproject"))
            tabNames.add("临时任务");
        if (CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("fileproject") && !isSelect)
            tabNames.add("归档");
    }


    /**
     * 获取领导列表
     */
    private void getLeader() {
        // Fetches leaders into the working and default leader lists. Each list is created only
        // while still null, so a second call appends to the entries already there.
        if (listLeaderInfos == null)
            listLeaderInfos = new ArrayList<>();
        if (list_leader_infos == null)
            list_leader_infos = new ArrayList<>();
        if (default_list_leader_infos == null)
            default_list_leader_infos = new ArrayList<>();

                // Shows the shared dialog unless another request has already shown it.
                if (loadingDialog!=null&&!loadingDialog.isShowing())loadingDialog.show();
        ProjectTask.getInstance().getLeader(new SimpleResultCallback<List<LeaderInfo>>() {
            @Override
            public void onSuccessOnUiThread(List<LeaderInfo> leaderInfos) {
                // A leader named "全部" with an empty id goes first, so choosing it sends an empty
                // leaderId and drops the leader filter.
                LeaderInfo leaderInfo = new LeaderInfo();
                leaderInfo.setLeaderName("全部");
                leaderInfo.setLeaderId("");
                listLeaderInfos.add(leaderInfo);
                listLeaderInfos.addAll(leaderInfos);
                if (listLeaderInfos != null) {
                    for (LeaderInfo leaderInfo1 : listLeaderInfos) {
                        // The working and default lists get separate CommonType objects with equal
                        // values.
                        list_leader_infos.add(new CommonType(leaderInfo1.getLeaderName(), leaderInfo1.getLeaderId()));
                        default_list_leader_infos.add(new CommonType(leaderInfo1.getLeaderName(), leaderInfo1.getLeaderId()));
                    }
                }
                if (loadingDialog!=null&&loadingDialog.isShowing())loadingDialog.dismiss();
            }

            @Override
            public void onFailOnUiThread(ZaErrorCode errorCode) {
                super.onFailOnUiThread(errorCode);
                // A failure here also stops the refresh and load-more indicators, which the other
                // two lookups leave alone.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                if (loadingDialog!=null&&loadingDialog.isShowing())loadingDialog.dismiss();
                ToastUtil.getInstance(mContext).showShortToast(errorCode.getMessage());
            }
        });

    }

    /**
     * 获取主责单位
     */
    private void getDutyUnit() {
        // Fetches lead units into the working and default lead-unit lists. It also creates the
        // cooperating-unit list, and that is why onCreate calls it before getCooperateUnit.
        if (loadingDialog!=null&&!loadingDialog.isShowing())loadingDialog.show();
        if (list_cooperate_unit == null)
            list_cooperate_unit = new ArrayList<>();

        ProjectTask.getInstance().getDutyUnit(new SimpleResultCallback<List<DepartUnitInfo>>() {
            @Override
            public void onSuccessOnUiThread(List<DepartUnitInfo> departUnitInfo) {
                // "全部" with an empty id is put first, so choosing it sends an empty dutyUnitId.
                DepartUnitInfo departUnitInfo1 = new DepartUnitInfo();
                departUnitInfo1.setDepartName("全部");
                departUnitInfo1.setDepartId("");
                departUnitInfos.add(departUnitInfo1);
                departUnitInfos.addAll(departUnitInfo);
                if (departUnitInfos != null) {
                    for (DepartUnitInfo departUnitInfo2 : departUnitInfos) {
                        list_duty_unit.add(new CommonType(departUnitInfo2.getDepartName(), departUnitInfo2.getDepartId()));
                        default_list_duty_unit.add(new CommonType(departUnitInfo2.getDepartName(), departUnitInfo2.getDepartId()));
                    }
                }
                if (loadingDialog!=null&&loadingDialog.isShowing())loadingDialog.dismiss();
            }

            @Override
            public void onFailOnUiThread(ZaErrorCode errorCode, String result) {
                super.onFailOnUiThread(errorCode, result);
                if (loadingDialog!=null&&loadingDialog.isShowing())loadingDialog.dismiss();
                // Shows the server's result text rather than the error code's message.
                ToastUtil.getInstance(mContext).showShortToast(result);
            }
        });
    }

    /**
     * 获取协同单位
     */
    private void getCooperateUnit() {
        // Fetches cooperating units into list_cooperate_unit, which getDutyUnit must have created
        // by then.
        if (loadingDialog!=null&&!loadingDialog.isShowing())loadingDialog.show();
        ProjectTask.getInstance().getCooperateUnit(new SimpleResultCallback<List<DepartUnitInfo>>() {
            @Override
            public void onSuccessOnUiThread(List<DepartUnitInfo> departUnitInfos) {
                // No "全部" entry and no default copy are made here, so tab changes leave this list
                // and cooperateId as they are.
                if (departUnitInfos != null) {
                    for (DepartUnitInfo departUnitInfo : departUnitInfos) {
                        list_cooperate_unit.add(new CommonType(departUnitInfo.getDepartName(), departUnitInfo.getDepartId()));
                    }
                }
                if (loadingDialog!=null&&loadingDialog.isShowing())loadingDialog.dismiss();
            }

            @Override
            public void onFailOnUiThread(ZaErrorCode errorCode, String result) {
                super.onFailOnUiThread(errorCode, result);
                if (loadingDialog!=null&&loadingDialog.isShowing())loadingDialog.dismiss();
                ToastUtil.getInstance(mContext).showShortToast(result);
            }
        });

    }

    private void setActionBar() {
        actionBar = new BaseActivity.ActionBar();
        // The title comes from the title extra and defaults to "任务列表"; initViews maps it to a type
        // code.
        actionBar.setTitle(getIntent().getStringExtra("title") == null ? "任务列表" : getIntent().getStringExtra("title"));
        // The create option shows only on tablets. Role ids "6" and "4" never get it; anyone else
        // needs at least one create permission, as checked in setOptionVisible.
        if (ToolUtils.isTabletDevice(mContext)) {
            List<String> authList = CacheTask.getInstance().getMyStaffInfo().getAuthList();
            if (CacheTask.getInstance().getMyStaffInfo().getRoleId().equals("6") || CacheTask.getInstance().getMyStaffInfo().getRoleId().equals("4")) {//没有创建权限
                actionBar.setOptionVisible(View.GONE);
            } else {
                setOptionVisible();
            }
        } else {
            actionBar.setOptionVisible(View.GONE);
        }
        // 搜索按键监听
        actionBar.setSearchBarVisibility(View.VISIBLE);
        actionBar.getSearchEditView().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done key reloads through refresh, which resets paging before loading; other
                // editor actions are not consumed.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    recyclerView.refresh();
                    return true;
                }
                return false;
            }
        });
    }

    private void setOptionVisible() {
        List<String> datas = new ArrayList<>();
        List<String> authList = CacheTask.getInstance().getMyStaffInfo().getAuthList();
        // Any one of these five create permissions is enough to show the option.
        if (authList.contains("chanyecreate") || authList.contains("keycreate") || authList.contains("pishicreate") || authList.contains("dubancreate") || authList.contains("tempcreate")) {
            actionBar.setOptionVisible(View.VISIBLE);
        } else {
            actionBar.setOptionVisible(View.GONE);
        }
    }

    private void initDatas() {
        // Without a type code, nothing is requested unless the archive tab or selection mode is
        // on. The indicator for the current kind of load is stopped so it does not keep spinning.
        if (TextUtils.isEmpty(itemtype)&&!isGuiDang&&!isSelect){
            ToastUtil.getInstance(mContext).showShortToast("没有权限");
            if (searchPageNo == 1) {
                recyclerView.refreshComplete();
            } else {
                recyclerView.loadMoreComplete();
            }
            return;
        }
        String curIssueLevl = "";
       // An empty status tag means all statuses, so the request asks for "0,1,2,5". Otherwise
       // issueLevel keeps the value set by the status pop-up or the issueLevel extra.
       if (TextUtils.isEmpty(ll_question_grade.getTag().toString())){
           issueLevel = "0,1,2,5";
       }
       // When the selected tab's label is "问题严重" and a status is chosen, the request narrows to
       // "0,5".
       if (tabNames.get(tabLayout.getSelectedTabPosition()).equals("问题严重")&&!TextUtils.isEmpty(ll_question_grade.getTag().toString()))
           issueLevel = "0,5";
        if (isSelect&&TextUtils.isEmpty(ll_question_grade.getTag().toString()))
            issueLevel ="0,1,2,5";
        // The archive tab overrides the status with "4" for this request only; issueLevel itself
        // keeps its value for other tabs.
        curIssueLevl=issueLevel;
        if(isGuiDang){
            curIssueLevl="4";
        }
        String searchContent = "";
        // In search mode an empty search box shows a prompt and sends nothing.
        if (isSearch) {
            searchContent = actionBar.getSearchEditView().getText().toString().trim();
            if (TextUtils.isEmpty(searchContent)) {
                ToastUtil.getInstance(mContext).showShortToast("请输入搜索内容");
                return;
            }
        }
            getProjectList(searchContent,curIssueLevl);
    }

    private void getProjectList(String searchContent,String curIssueLevl) {
        // In search mode only the text and searchPageNo are sent, and every filter is blanked.
        // Otherwise the text is blank and the request sends status, type code, lead unit,
        // cooperating unit, leader and mPageNo, with mPageSize items per page.
        ProjectTask.getInstance().getRetrieveProjectItem(isSearch ? searchContent : "",
                isSearch ? "" : curIssueLevl, isSearch ?"" :itemtype .toString(),
                isSearch ?"" : dutyUnitId , isSearch ? "" : cooperateId, !isSearch ? leaderId : "",
                isSearch ? searchPageNo : mPageNo, mPageSize, true, new SimpleResultCallback<ProjectInfo>() {
                    @Override
                    public void onSuccessOnUiThread(ProjectInfo projectInfo) {
                        // The refresh indicator is stopped for page 1 and the load-more indicator
                        // for later pages.
                        if (mPageNo == 1) {
                            recyclerView.refreshComplete();
                        } else {
                            recyclerView.loadMoreComplete();
                        }
                        Log.e(mContext.getPackageName(),isSearch?"搜索完成":"查询完成");
                        // The first response becomes the accumulated ProjectInfo. Later pages
                        // update its total and append their items to its list.
                        if (isSearch) {
                            if (searchProjectInfo == null) {
                                searchProjectInfo = projectInfo;
                            } else {
                                searchProjectInfo.setTotalCount(projectInfo.getTotalCount());
                                searchProjectInfo.getList().addAll(projectInfo.getList());
                            }
                        } else {
                            if (mprojectInfo == null) {
                                mprojectInfo = projectInfo;
                            } else {
                                mprojectInfo.setTotalCount(projectInfo.getTotalCount());
                                mprojectInfo.getList().addAll(projectInfo.getList());
                            }
                        }
                        // datas or searchDatas then points at the accumulated list itself.
                        if (isSearch) {
                            searchDatas = searchProjectInfo.getList();
                        } else {
                            datas = mprojectInfo.getList();
                        }
                        // Pages up to 1 go through the one-argument addAll, and later pages
                        // through addAll(list, false).
                        if (mPageNo <= 1) {
                            projectAdapter.addAll(projectInfo.getList());
                        } else {
                            projectAdapter.addAll(projectInfo.getList(), false);
                        }
                        // A full page means more may follow, so the matching page counter
                        // advances. For example, 20 items on page 1 move mPageNo to 2, while 7
                        // items set isEnd, and later load-more calls only stop the indicator.
                        if (projectInfo.getList().size() >= mPageSize) {
                            if (isSearch) {
                                searchPageNo++;
                            } else {
                                mPageNo++;
                            }
                        } else {
                            isEnd = true;
                        }
                        // The empty-state view is shown only when the adapter holds no items.
                        if (projectAdapter.getItems().size() > 0) {
                            ll_no_data.setVisibility(View.GONE);
                        } else {
                            ll_no_data.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailOnUiThread(ZaErrorCode errorCode, String result) {
                        super.onFailOnUiThread(errorCode, result);
                        Log.e(mContext.getPackageName(),(isSearch?"搜索失败":"查询失败")+result);
                        // On failure the items already shown stay. Both indicators are stopped
                        // because either kind of load may have failed.
                        if (projectAdapter.getItems().size() > 0) {
                            ll_no_data.setVisibility(View.GONE);
                        } else {
                            ll_no_data.setVisibility(View.VISIBLE);
                        }
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                        ToastUtil.getInstance(mContext).showShortToast(result);
                    }
                });
    }


    private void initViews() {
        ll_no_data = findViewById(R.id.ll_no_data);
        tabLayout = findViewById(R.id.tab_layout);
        // Tabs are added before setListener registers the tab listener, so building them triggers
        // no reload; the first tab becomes selected without running the listener.
        for (String tabName : tabNames) {
            tabLayout.addTab(tabLayout.newTab().setText(tabName));
        }
        ll_state = findViewById(R.id.ll_state);
        tv_type_all = findViewById(R.id.tv_type_all);
        tv_type_wen_ti_yan_zhong = findViewById(R.id.tv_type_wen_ti_yan_zhong);
        tv_type_wen_ti_jie_jue_zhong = findViewById(R.id.tv_type_wen_ti_jie_jue_zhong);
        tv_type_zheng_chang_tui_jin = findViewById(R.id.tv_type_zheng_chang_tui_jin);
        tv_type_zheng_zai_chuang_jian = findViewById(R.id.tv_type_zheng_zai_chuang_jian);
        /**任务分类*/
        ll_project_type = findViewById(R.id.ll_project_type);
        /**问题等级*/
        ll_question_grade = findViewById(R.id.ll_question_grade);
        /**主责单位*/
        ll_duty_unit = findViewById(R.id.ll_duty_unit);
        /**协同单位*/
        ll_cooperate = findViewById(R.id.ll_project_cooperate_unit);
        iv_project_cooperate_unit_status = findViewById(R.id.iv_project_cooperate_unit_status);
        tv_project_cooperate_unit_status = findViewById(R.id.tv_project_cooperate_unitstatus);
        ll_cooperate.setOnClickListener(this);
        /**项目状态*/
        ll_project_task_status = findViewById(R.id.ll_project_task_status);
        /**任务分类*/
        tv_project_type = findViewById(R.id.tv_project_type);
        tv_question_grade = findViewById(R.id.tv_question_grade);
        tv_duty_unit = findViewById(R.id.tv_duty_unit);
        tv_project_task_status = findViewById(R.id.tv_project_task_status);
        ll_project_type.setOnClickListener(this);
        ll_question_grade.setOnClickListener(this);
        ll_duty_unit.setOnClickListener(this);
        ll_project_task_status.setOnClickListener(this);

        iv_project_type = findViewById(R.id.iv_project_select);
        iv_quest_grade = findViewById(R.id.iv_quest_select);
        iv_duty_unit = findViewById(R.id.iv_duty_select);
        iv_project_task_status = findViewById(R.id.iv_project_task_status);


        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        LayoutAnimationController layoutAnimation = new LayoutAnimationController(AnimationUtils.loadAnimation(this, R.anim.recy_anim));
        recyclerView.setLayoutAnimation(layoutAnimation);
        // projectAdapter backs the list; zfProjectAdapter is read only by the project menu in
        // onClickPopWhite.
        projectAdapter = new ProjectAdapter(this, true);
        zfProjectAdapter =new ZFProjectAdapter(this);

        // Maps the action bar title to a type code, and titles not listed fall back to "全部". The
        // archive title also sets isGuiDang so loading can go ahead with an empty type code.
        switch (actionBar.getTitle()){
            case "任务列表":
                setItemType("任务列表");
                break;
            case  "重点工程":
                setItemType("重点工程");
                break;
            case "市政工程":
                setItemType(("市政工程"));
                break;
            case "水务工程":
                setItemType("水务工程");
                break;
            case "园林工程":
                setItemType("园林工程");
                break;
            case "公路工程":
                setItemType("公路工程");
                break;
            case "产业发展":
                setItemType("产业发展");
                break;
            case "招商引资":
                setItemType("招商引资");
                break;
            case "折子工程":
                setItemType("折子工程");
                break;
            case "民生实事":
                setItemType("民生实事");
                break;
            case "绩效任务":
                setItemType("绩效任务");
                break;
            case "建议办理":
                setItemType("建议办理");
                break;
            case "会议督察": setItemType("会议督察");
                break;
            case "临时任务": setItemType("临时任务");
                break;
            case "河东项目": setItemType("河东项目");
                break;
            case "拆迁工程": setItemType("拆迁工程");
                break;
            case  "归档":
                isGuiDang=true;
                setItemType("归档");
                break;
            default:
                setItemType("全部");
                break;
        }


    }

    private void setRefresh() {
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        // Passes 2 as the XRecyclerView load-more threshold.
        recyclerView.setLimitNumberToCallLoadMore(2);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh starts over from page 1, drops the accumulated result and allows
                // load-more again.
                mPageNo = 1;
                mprojectInfo = null;
                datas.clear();
                isEnd = false;
                initDatas();
            }

            @Override
            public void onLoadMore() {
                // After a short page, load-more only stops the indicator.
                if (!isEnd) {
                    initDatas();
                } else {
                    recyclerView.loadMoreComplete();
                }
            }
        });
    }

    private void setMenuPop() {
        mDropPopMenu = new DropPopMenu(context);
        // Clicks on this field's menu do nothing; the menus that act are built in onClickPopWhite.
        mDropPopMenu.setOnItemClickListener(new DropPopMenu.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id, MenuItem item) {
            }
        });
        mDropPopMenu.setMenuList(getMenuList());
    }

    private List<MenuItem> getMenuList() {
        List<MenuItem> menuList = new ArrayList<>();
        // Menu items are matched later by their title, not by these numeric ids.
        menuList.add(new MenuItem(1, "倒排工期"));
        menuList.add(new MenuItem(2, "问题清单"));
        menuList.add(new MenuItem(0, "投资计划"));
        return menuList;
    }

    private List<MenuItem> getMenuList2() {
        List<MenuItem> menuList = new ArrayList<>();
        menuList.add(new MenuItem(0, "新建任务"));
        return menuList;
    }

    private void setListener() {
        tv_type_all.setOnClickListener(this);
        tv_type_wen_ti_yan_zhong.setOnClickListener(this);
        tv_type_wen_ti_jie_jue_zhong.setOnClickListener(this);
        tv_type_zheng_chang_tui_jin.setOnClickListener(this);
        tv_type_zheng_zai_chuang_jian.setOnClickListener(this);
        // The tapped position is reduced by one before indexing the adapter, so position 1 reads
        // item 0.
        projectAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, long id) {

                // In selection mode the task's name and id go back to the caller on the launching
                // Intent and the screen closes. Otherwise its detail screen opens with the id and
                // the item itself.
                if (isSelect) {
                    Intent intent = getIntent();
                    intent.putExtra("projectName", projectAdapter.getItem(position - 1).getItemName());
                    intent.putExtra("projectId", projectAdapter.getItem(position - 1).getItemId());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Intent intent = new Intent(mContext, ZfProjectDetailActivity.class);
                    intent.putExtra("projectId", projectAdapter.getItem(position - 1).getItemId());
                    intent.putExtra("projectInfo",projectAdapter.getItem(position - 1));
                    startActivity(intent);
                }
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    // Fresh copies of the default lists replace the working lists, so each tab
                    // starts with unchanged pop-up lists.
                    list_quest_grade = DeepCopyUtils.deepCopy(default_list_quest_grade);
                    list_duty_unit = DeepCopyUtils.deepCopy(default_list_duty_unit);
                    list_leader_infos = DeepCopyUtils.deepCopy(default_list_leader_infos);
                    list_project_type = DeepCopyUtils.deepCopy(default_list_project_type);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }finally {
               // These resets run in finally, so filters clear and the reload happens even if
               // copying throws. Status, lead unit, leader and sub-category are cleared, but the
               // cooperating-unit choice is kept.
               iv_quest_grade.setSelected(false);
               tv_question_grade.setTag("");
               ll_question_grade.setTag("");
               tv_question_grade.setText("任务状态");
               ll_duty_unit.setTag("");
               iv_duty_unit.setSelected(false);
               tv_duty_unit.setText("主责单位");
               ll_duty_unit.setTag("");
               dutyUnitId = "";
               ll_project_task_status.setTag("");
               iv_project_task_status.setSelected(false);
               tv_project_task_status.setText("分管领导");
               leaderId = "";
                    ll_project_type.setTag("");
                    iv_project_type.setSelected(false);
                    tv_project_type.setTag("");
                    tv_project_type.setText("任务分类");
                    // The sub-category bar is hidden here; setItemType shows it again only for the
                    // "督办督查" tab.
                    ll_project_type.setVisibility(View.GONE);
                    // isGuiDang is cleared before setItemType, which sets it again only for the
                    // archive tab.
                    isGuiDang=false;
                    String curitemtype=tab.getText().toString();
                    // The archive tab hides the status bar because initDatas forces status "4"
                    // there.
                    if(curitemtype.equals("归档")){
                        ll_question_grade.setVisibility(View.GONE);
                    }else {
                        ll_question_grade.setVisibility(View.VISIBLE);
                    }
                setItemType(curitemtype);
                recyclerView.refresh();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void setItemType(String curitemtype) {
        // Maps a tab or title label to the comma-separated type codes sent to the server; any
        // label not listed gives an empty code.
        switch (curitemtype){
            case "重点工程":
                itemtype= "0";
                break;
            case "民生实事":
                itemtype="8";
                break;
            case "折子工程":
                itemtype="7";
                break;
            case "绩效任务":
                itemtype="9";
                break;
            case "建议办理":
                itemtype="10";
                break;
            case "批示指示":
                itemtype="11";
                break;
            case "市政工程":
                itemtype="1";
                break;
            case "园林工程":
                itemtype="3";
                break;
            case "公路工程":
                itemtype="4";
                break;
            case "产业发展":
                itemtype="5,6";
                break;
            case  "招商引资":
                itemtype="6";
                break;
            case"水务工程":
                itemtype="2";
                break;
            // "督办督查" is the only label with sub-categories, so it shows the sub-category bar.
            case "督办督查":
                itemtype="7,8,9,10,18";
                ll_project_type.setVisibility(View.VISIBLE);
                break;
            // "全部" joins the codes of every type permission held, in tab order. For example,
            // keyproject plus dubanproject gives "0,1,2,3,4,13,14,7,8,9,10,18". With none held the
            // code stays empty, and initDatas will not load outside archive and selection mode.
            case "全部":
                itemtype="";
                if (CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("keyproject"))
                    if (TextUtils.isEmpty(itemtype))
                        itemtype = "0,1,2,3,4,13,14";
                    else
                        itemtype = itemtype + ",0";
                if (CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("chanyeproject"))
                    if (TextUtils.isEmpty(itemtype))
                        itemtype = "5";
                    else
                        itemtype = itemtype + ",5";
                if (CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("pishiproject"))
                    if (TextUtils.isEmpty(itemtype))
                        itemtype = "11";
                    else
                        itemtype = itemtype + ",11";
                if (CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("dubanproject"))
                    if (TextUtils.isEmpty(itemtype))
                        itemtype = "7,8,9,10,18";
                    else
                        itemtype = itemtype + ",7,8,9,10,18";
                // Code 12 is left out of the combined set when isRenWuTongJi is true.
                if (!isRenWuTongJi){
                if (CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("temproject"))
                    if (TextUtils.isEmpty(itemtype))
                        itemtype = "12";
                    else
                        itemtype = itemtype + ",12";
                }
                CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("fileproject");
                break;
            case "河东项目" :
                itemtype="13";
                break;
            case "临时任务"  :
                itemtype="12";
                break;
            case "拆迁工程"  :
                itemtype="14";
                break;
            // The archive tab sends no type code; isGuiDang lets initDatas go ahead and forces
            // status "4".
            case "归档"  :
                itemtype="";
                isGuiDang=true;
                break;
                case "任务列表"  :
                itemtype="";
                break;
            default:
                itemtype="";
                break;
        }

    }

    public void onClickPopWhite(View view) {
        // Passes -1 as the position; only the branch for anchors that are not ImageButtons reads
        // it.
        onClickPopWhite(view, -1);
    }

    public void onClickPopWhite(final View view, final int position) {
        // A new menu on each call, apart from the mDropPopMenu field.
        final DropPopMenu mDropPopMenu = new DropPopMenu(this);
        mDropPopMenu.setTriangleIndicatorViewColor(Color.WHITE);
        mDropPopMenu.setBackgroundResource(R.drawable.bg_drop_pop_menu_white_shap);
        mDropPopMenu.setItemTextColor(Color.BLACK);
        mDropPopMenu.setOnItemClickListener(new DropPopMenu.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view2, int position2, long id, MenuItem item) {
                // An ImageButton anchor offers only "新建任务". Opening the create screen also needs
                // getEnableCreateProject() to equal 1, and it passes the current title and type
                // code.
                if (view instanceof ImageButton) {
                    ZFProjectActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (CacheTask.getInstance().getMyStaffInfo().getEnableCreateProject() == 1){
                                Intent intent = new Intent(mContext, CreateZfProjectActivity.class);
                                intent.putExtra("title", actionBar.getTitle());
                                intent.putExtra("type",itemtype);
                                startActivity(intent);
                            }else {
                                ToastUtil.getInstance(mContext).showShortToast("很抱歉，您没有新建任务的权限");
                            }
                        }
                    });
                } else {
                    // Other anchors show the project menu. Each entry, matched by title, opens its
                    // screen for the zfProjectAdapter item at position - 1.
                    if (item.getItemTitle().equals("投资计划")){
                        Intent intent = new Intent(mContext, ProjectTZActvity.class);
                        intent.putExtra("projectId",zfProjectAdapter.getItem(position - 1).getItemId());
                        startActivity(intent);
                    }else if (item.getItemTitle().equals("倒排工期")) {
                        Intent intent = new Intent(mContext, DaoPaiGongQiActivity.class);
                        intent.putExtra("projectId", zfProjectAdapter.getItem(position - 1).getItemId());
                        intent.putExtra("project",zfProjectAdapter.getItem(position - 1));
                        intent.putExtra("projectName",zfProjectAdapter.getItem(position - 1).getItemName());
                        startActivity(intent);
                    }else if (item.getItemTitle().equals("问题清单")){
                       Intent intent = new Intent(mContext, ConventionalProblemsActivity.class);
                        intent.putExtra("projectId",zfProjectAdapter.getItem(position -1).getItemId());
                        startActivity(intent);
                    }
                }
            }
        });
        // The menu list is chosen by the same ImageButton test the click handler uses, so items
        // and actions stay paired.
        if (view instanceof ImageButton) {
            mDropPopMenu.setMenuList(getMenuList2());
        } else {
            mDropPopMenu.setMenuList(getMenuList());
        }
        mDropPopMenu.show(view);
    }

    @Override
    public void onOptionClick() {
        // Opens the create screen without the title and type extras that the menu path adds.
        Intent intent = new Intent(context, CreateZfProjectActivity.class);
        startActivity(intent);
    }

    @Override
    public void onSearchClick() {
        Intent intent = new Intent(ZFProjectActivity.this, SearchActivity.class);
        // The result comes back through onActivityResult under ZF_PROJECT.
        intent.putExtra("isSelect",isSelect);
        startActivityForResult(intent, ZF_PROJECT);
    }

    @Override
    public void onSearchCancelClick() {
        // Leaves search mode, drops search results, cancels pending ProjectTask requests and shows
        // the accumulated non-search list again.
        isSearch = false;
        searchDatas.clear();
        searchProjectInfo = null;
        ProjectTask.getInstance().cancelRequest();
        projectAdapter.addAll(datas);
    }

    @Override
    public void onClick(View v) {
        // Each filter bar opens a pop-up list anchored on its label. The arrow and label stay
        // highlighted while it is open and are cleared on a choice or cancel, and a choice reloads
        // through refresh.
        switch (v.getId()) {
            case R.id.ll_duty_unit:
                iv_duty_unit.setSelected(true);
                tv_duty_unit.setSelected(true);
                PopUtils.newIntence().showPopListWindow(mContext, tv_duty_unit, list_duty_unit, new ISelectListener<CommonType>() {
                    @Override
                    public void onConfig(CommonType commonType) {
                        super.onConfig(commonType);
                        iv_duty_unit.setSelected(false);
                        tv_duty_unit.setSelected(false);
                        tv_duty_unit.setText(commonType.getName());
                        // The request reads dutyUnitId, so choosing "全部" sends its empty id, while
                        // the bar's tag gets "0,1,2,5".
                        dutyUnitId = commonType.getId();
                        if (commonType.getName().equals("全部")){
                            ll_duty_unit.setTag("0,1,2,5");
                        }else {
                            ll_duty_unit.setTag(commonType.getId());
                        }
                        recyclerView.refresh();
                    }

                    @Override
                    public void onCancle() {
                        super.onCancle();
                        iv_duty_unit.setSelected(false);
                        tv_duty_unit.setSelected(false);
                    }
                });
                break;
            case R.id.ll_project_cooperate_unit:
                iv_project_cooperate_unit_status.setSelected(true);
                tv_project_cooperate_unit_status.setSelected(true);
                PopUtils.newIntence().showPopListWindow(mContext, tv_project_cooperate_unit_status, list_cooperate_unit, new ISelectListener<CommonType>() {
                    @Override
                    public void onConfig(CommonType commonType) {
                        super.onConfig(commonType);
                        iv_project_cooperate_unit_status.setSelected(false);
                        tv_project_cooperate_unit_status.setSelected(false);
                        tv_project_cooperate_unit_status.setText(commonType.getName());
                        // cooperateId is the value the request sends; this list has no "全部" row,
                        // so every choice sends a server id.
                        cooperateId = commonType.getId();
                        if (commonType.getName().equals("全部")){
                            ll_cooperate.setTag("0,1,2,5");
                        }else {
                            ll_cooperate.setTag(commonType.getId());
                        }
                        recyclerView.refresh();
                    }

                    @Override
                    public void onCancle() {
                        super.onCancle();
                        iv_project_cooperate_unit_status.setSelected(false);
                        tv_project_cooperate_unit_status.setSelected(false);
                    }
                });
                break;
            case R.id.ll_project_task_status:
                iv_project_task_status.setSelected(true);
                tv_project_task_status.setSelected(true);
                PopUtils.newIntence().showPopListWindow(mContext, tv_project_task_status, list_leader_infos, new ISelectListener<CommonType>() {
                    @Override
                    public void onConfig(CommonType commonType) {
                        super.onConfig(commonType);
                        // Choosing "全部" clears the tag, and its empty id also clears leaderId.
                        if(commonType.getName().equals("全部")){
                            ll_project_task_status.setTag("");
                        }else {
                            ll_project_task_status.setTag(commonType.getId());
                        }
                        tv_project_task_status.setSelected(false);
                        iv_project_task_status.setSelected(false);
                        tv_project_task_status.setText(commonType.getName());
                        leaderId = commonType.getId();
                        recyclerView.refresh();
                    }

                    @Override
                    public void onCancle() {
                        super.onCancle();
                        iv_project_task_status.setSelected(false);
                        tv_project_task_status.setSelected(false);
                    }
                });
                break;
            case R.id.ll_project_type:
                iv_project_type.setSelected(true);
                tv_project_type.setSelected(true);
                PopUtils.newIntence().showPopListWindow(mContext, tv_project_type, list_project_type, new ISelectListener<CommonType>() {
                    @Override
                    public void onConfig(CommonType commonType) {
                        super.onConfig(commonType);
                        iv_project_type.setSelected(false);
                        tv_project_type.setText(commonType.getName());
                        // The chosen code replaces itemtype directly, for example "8", or
                        // "7,8,9,10,18" for "全部". It is also stored on the current tab.
                        ll_project_type.setTag(commonType.getId());
                        tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).setTag(commonType.getId());
                        itemtype = commonType.getId();
                        recyclerView.refresh();
                    }

                    @Override
                    public void onCancle() {
                        super.onCancle();
                        iv_project_type.setSelected(false);
                        tv_project_type.setSelected(false);
                    }
                });
                break;
            case R.id.ll_question_grade:
                iv_quest_grade.setSelected(true);
                tv_question_grade.setSelected(true);
                PopUtils.newIntence().showPopListWindow(mContext, tv_question_grade, list_quest_grade, new ISelectListener<CommonType>() {
                    @Override
                    public void onConfig(CommonType commonType) {
                        super.onConfig(commonType);
                        iv_quest_grade.setSelected(false);
                        tv_question_grade.setSelected(false);
                        tv_question_grade.setText(commonType.getName());
                        // Status choices map to tags. "全部" becomes empty, which initDatas widens
                        // to "0,1,2,5"; "问题严重" becomes "0,5"; others use their id, such as "1".
                        // issueLevel then copies the tag.
                        if (commonType.getName().equals("全部")){
                            ll_question_grade.setTag("");
                        }else if (commonType.getName().equals("问题严重")){
                            ll_question_grade.setTag("0,5");
                        }else {
                            ll_question_grade.setTag(commonType.getId());
                        }
                        issueLevel =(String) ll_question_grade.getTag();
                        recyclerView.refresh();
                    }

                    @Override
                    public void onCancle() {
                        super.onCancle();
                        iv_quest_grade.setSelected(false);
                        tv_question_grade.setSelected(false);
                    }
                });
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only in selection mode, and only for ZF_PROJECT: a search result with data is passed on
        // unchanged to this screen's caller and the screen closes. Null data leaves the screen
        // open.
        if (isSelect) {
            if ((requestCode == ZF_PROJECT)) {
                if (null == data) {
                    return;
                } else {
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        }
    }
}
