/*
 * Shows a paged, filterable list of problems for the current staff member and opens detail or
 * report screens from it. Tabs built from the staff auth list pick a set of status codes in
 * getDatas(). That set, with the unit, leader, grade and condition filters, goes to the
 * parameterized getDatas, which runs a general query or, when the intent carried a positive
 * project id, hands off to getProblemData. Both query paths share the paging state (mPageNo,
 * isEnd, datas), which the XRecyclerView refresh listener resets. Tab changes, filter choices and
 * onResume all trigger that refresh. Unit and leader choices come from two lookups started in
 * onCreate; each keeps a working list and a default copy that tab changes restore.
 */
package com.selnetix.zdxm.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.lib.lib.CacheTask;
import com.example.lib.lib.ProblemTask;
import com.example.lib.lib.ProjectTask;
import com.example.lib.lib.SimpleResultCallback;
import com.example.lib.lib.ZaErrorCode;
import com.example.lib.lib.model.DepartUnitInfo;
import com.example.lib.lib.model.LeaderInfo;
import com.example.lib.lib.model.ProblemDetailInfo;
import com.example.lib.lib.model.ProblemInfo;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.adapter.BaseRecyclerAdapter;
import com.selnetix.zdxm.adapter.ProblemsAdapter;
import com.selnetix.zdxm.bean.CommonType;
import com.selnetix.zdxm.intef.ISelectListener;
import com.selnetix.zdxm.utils.DeepCopyUtils;
import com.selnetix.zdxm.utils.PopUtils;
import com.selnetix.zdxm.utils.ToastUtil;
import com.selnetix.zdxm.widget.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles the unit, grade and leader filter headers and the four state buttons through its own
 * onClick.
 */
public class ConventionalProblemsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys read in onCreate; the overtime extra is read under its literal key
     * instead.
     */
    private String TITLE = "title";
    private String PROJECT_ID = "projectId";
    private LinearLayout ll_state;
    private Button tv_type_all;
    private Button tv_type_wen_ti_yan_zhong;
    private Button tv_type_wen_ti_jie_jue_zhong;
    private Button tv_type_zheng_chang_tui_jin;
    private XRecyclerView recyclerView;
    private ProblemsAdapter problemsAdapter;
    private LinearLayout ll_no_data;
    //old ui
    private TabLayout tabLayout;
    private HorizontalScrollView scrollable;
    private BaseActivity.ActionBar actionBar;
    private int PROBLEM_ALL = 0, PROBLEM_YI_YU_QI = 1, PROBLEM_JIE_JUE_ZHONG = 2, PROBLEM_YI_WAN_JIE = 3;
    private int ISSUELEVEL_YAN_ZHONG = 0, ISSUELEVEL_JIE_JUE_ZHONG = 1, ISSUELEVEL_ZHENG_CHANG_TUI_JIN = 2, ISSUELEVEL_WAN_CHENG = 3;
    private LinearLayout ll_up_select;
    private LinearLayout ll_chu_li_dan_wei, ll_question_grade, ll_leader;
    private TextView tv_chu_li_dan_wei, tv_question_grade, tv_leader;
    private ImageView iv_chu_li_dan_wei, iv_question_grade, iv_leader;

    /**
     * Labels for the grade popup: onCreate gives index 0 an empty id, meaning no grade filter, and
     * index i the id i-1, so 问题严重 gets 0, matching the issueLevel codes.
     */
    private String[] questGrade = new String[]{"全部", "问题严重", "问题解决中", "正常推进"};
    /**
     * Tab labels in display order; getDatas() switches on the selected tab's text, so these
     * strings must match its case labels exactly.
     */
    private List<String> tabTitles = new ArrayList<>();
    //问题严重等级0-严重;1-解决中;2-正常推进;3-处理完成
    private int issueLevel = -1;

    /**
     * Condition code set by the four state buttons and passed both to the query and, on a first
     * page, to the adapter's setState.
     */
    private String problemCondition = "";
    /**
     * Next page to request; 1 means the next response replaces the list, higher values mean it is
     * appended.
     */
    private int mPageNo = 1;
    private int mPageSize = 20;
    private int projectId = 0;
    private String title = "";
    private int type = 0;
    /**
     * Every item loaded since the last first-page load; the adapter is handed this whole list
     * after each response, not just the new page.
     */
    private List<ProblemDetailInfo> datas = new ArrayList<>();
    /**
     * Set once a short or empty page arrives; while true, load-more calls stop before any request
     * until onRefresh or a state button clears it.
     */
    private boolean isEnd = false;
    /**
     * Merged response across pages keeping the latest total count; cleared together with datas on
     * a first-page load.
     */
    private ProblemInfo mProblemInfo;

    //问题等级
    private List<CommonType> list_quest_grade;
    private List<CommonType> default_list_quest_grade;
    //处理单位
    private List<CommonType> list_chu_li_dan_wei;
    /**
     * Unit list as first loaded; each tab change deep-copies it back into list_chu_li_dan_wei.
     */
    private List<CommonType> default_list_chu_li_dan_wei;
    //责任单位
    private List<DepartUnitInfo> departUnitInfos;
    //领导
    private List<LeaderInfo> listLeaderInfos;
    private List<CommonType> list_leader_infos;
    /**
     * Leader list as first loaded; each tab change deep-copies it back into list_leader_infos.
     */
    private List<CommonType> default_list_leader_infos;
    private int dealDeptId;//处理单位id
    private String leaderId = "";//领导id
    /**
     * Overtime codes from the intent. The 全部 tab fills in a default when this is empty and the 已归档
     * tab clears it, so after visiting 已归档 the 全部 tab sends the default rather than the intent
     * value.
     */
    private String overTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conventional_problems);
        actionBar = new ActionBar();
        // A positive project id switches to the project-scoped query and hides tabs, filters and
        // the report option in the block below.
        projectId = getIntent().getIntExtra(PROJECT_ID, 0);
        overTime = getIntent().getStringExtra("overTime");
        //title
        title = getIntent().getStringExtra(TITLE) == null ? "" : getIntent().getStringExtra(TITLE);
        actionBar.setTitle(TextUtils.isEmpty(title) ? "问题管理" : title);
        initViews();
        // Role 6 never sees the unit filter, so its tag stays empty and the unit id sent is 0.
        if(CacheTask.getInstance().getMyStaffInfo().getRoleId().equals("6")) {
            ll_chu_li_dan_wei.setVisibility(View.GONE);
        }
        if(!CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("dispatchcreate")){
            actionBar.setOptionVisible(View.INVISIBLE);
        }else {
            if (projectId <= 0) actionBar.setOptionVisible(View.VISIBLE);
        }

        if (projectId > 0) {
            actionBar.setOptionVisible(View.INVISIBLE);
            ll_up_select.setVisibility(View.GONE);
            scrollable.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            ll_leader.setVisibility(View.GONE);
            ll_chu_li_dan_wei.setVisibility(View.GONE);
        }

        // Both query methods call getTag().toString() on these views, so the tags must be set
        // before setRefresh hooks up loading; an empty tag means no filter.
        ll_leader.setTag("");//初始化全部
        ll_chu_li_dan_wei.setTag("");//初始化全部
        setRefresh();

        list_quest_grade = new ArrayList<>();
        default_list_quest_grade = new ArrayList<>();
        // Example: i=2 gives ("问题解决中", "1").
        for (int i = 0; i < questGrade.length; i++) {
            if (i == 0) list_quest_grade.add(new CommonType(questGrade[i], ""));
            else list_quest_grade.add(new CommonType(questGrade[i], (i - 1) + ""));
        }
        default_list_quest_grade.addAll(list_quest_grade);
        list_chu_li_dan_wei = new ArrayList<>();
        default_list_chu_li_dan_wei = new ArrayList<>();
        departUnitInfos = new ArrayList<>();
        listLeaderInfos = new ArrayList<>();
        list_leader_infos = new ArrayList<>();
        default_list_leader_infos = new ArrayList<>();
        // Both lookups run at once and share loadingDialog.
        getDutyUnit();
        getLeader();
    }


    /**
     * Sends one page request with the given status set and filters, then merges the reply into
     * datas, mProblemInfo and the adapter. The leader and unit ids come from the filter views'
     * tags, not from the leaderId field or a parameter; a non-numeric unit tag would make parseInt
     * throw. Project-scoped requests go to getProblemData instead.
     */
    private void getDatas(int projectId, String problemStatus, int issueType, int issueLevel, String problemCondition, int pageNo,
            int pageSize, boolean isShow) {
        int departId;
        String leaderId = ll_leader.getTag().toString();
        departId = TextUtils.isEmpty(ll_chu_li_dan_wei.getTag().toString()) ? 0 : Integer.parseInt(ll_chu_li_dan_wei.getTag().toString());

        // Once the end is reached, only the no-more footer is updated. It shows only when more
        // than one page is listed: 25 items with pageSize 20 shows it, 12 items does not.
        if (isEnd) {
            recyclerView.setNoMore(problemsAdapter.getItems().size() > pageSize);
            return;
        }

        if (projectId > 0) {
            getProblemData(projectId, problemStatus, issueType, issueLevel, departId, problemCondition, leaderId, pageNo, pageSize, isShow);
            return;
        }
        ProblemTask.getInstance().getProblem(projectId, problemStatus, issueType, issueLevel, departId, problemCondition, leaderId, overTime, pageNo, pageSize,
                isShow, new SimpleResultCallback<ProblemInfo>() {
                    @Override
                    public void onSuccessOnUiThread(ProblemInfo problemInfo) {
                        try {
                            // A null list becomes empty so the merge and size checks below work
                            // and an empty reply shows the no-data view.
                            if (problemInfo.getList() == null)
                                problemInfo.setList(new ArrayList<ProblemDetailInfo>());
                            // Uses the field mPageNo, which still holds the requested page because
                            // paging only advances later in this callback.
                            if (mPageNo <= 1) {
                                datas.clear();
                                mProblemInfo = null;
                            }
                            // The first reply becomes the merged object; later pages update its
                            // total count and append their items to it.
                            if (mProblemInfo == null)
                                mProblemInfo = problemInfo;
                            else {
                                mProblemInfo.setTotalCount(problemInfo.getTotalCount());
                                mProblemInfo.getList().addAll(problemInfo.getList());
                            }

                            // Stops whichever spinner started the request: refresh for page 1,
                            // load-more otherwise.
                            if (mPageNo > 1) {
                                recyclerView.loadMoreComplete();
                            } else {
                                recyclerView.refreshComplete();
                            }

                            datas.addAll(problemInfo.getList());
                            // setState runs only for a first page, so the adapter's condition
                            // changes together with a fresh list.
                            if (mPageNo <= 1) {
                                problemsAdapter.setState(problemCondition);
                                problemsAdapter.addAll(datas);
                            } else
                                problemsAdapter.addAll(datas);

                            // A full page means more may follow. With pageSize 20, replies of 20
                            // then 5 give mPageNo 2, then 25 items, footer shown and isEnd set; a
                            // first reply of 12 ends at once without the footer.
                            if (problemInfo.getList().size() >= pageSize) {
                                mPageNo++;
                            } else {
                                recyclerView.setNoMore(datas.size() > pageSize);
                                isEnd = true;
                            }
                            ll_no_data.setVisibility(problemsAdapter.getItems().size() > 0 ? View.GONE : View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailOnUiThread(ZaErrorCode errorCode, String result) {
                        super.onFailOnUiThread(errorCode, result);
                        ToastUtil.getInstance(mContext).showShortToast(errorCode.getMessage() + "");
                        ll_no_data.setVisibility(View.VISIBLE);
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }
                });
    }


    /**
     * Project-scoped page request, returning a bare list with no total count. Paging ends only on
     * an empty page, so a last full page costs one extra request: pages of 20, 20 and 0 end on the
     * third call. The unit id sent is read again from the unit tag, which stays empty for a
     * project, giving 0.
     */
    private void getProblemData(int projectId, String problemStatus, int issueType, int issueLevel, int departId, String problemCondition, String leaderId, int pageNo, int limit, boolean
            isShow) {

        int departId2;
        departId2 = TextUtils.isEmpty(ll_chu_li_dan_wei.getTag().toString()) ? 0 : Integer.parseInt(ll_chu_li_dan_wei.getTag().toString());

        if (isEnd) return;
        ProblemTask.getInstance().getProjectProblem(projectId, problemStatus, issueType, issueLevel, departId2, problemCondition, leaderId, pageNo, limit, isShow, new SimpleResultCallback<List<ProblemDetailInfo>>() {
            @Override
            public void onSuccessOnUiThread(List<ProblemDetailInfo> list) {
                try {

                    // Page 1 replaces datas and later pages append; either way the adapter gets
                    // the whole list.
                    if (mPageNo <= 1) {
                        recyclerView.refreshComplete();
                        datas.clear();
                        datas.addAll(list);
                        problemsAdapter.addAll(datas);
                    } else {
                        recyclerView.loadMoreComplete();
                        datas.addAll(list);
                        problemsAdapter.addAll(datas);
                    }

                    if (problemsAdapter.getItems().size() > 0) {
                        ll_no_data.setVisibility(View.GONE);
                    } else ll_no_data.setVisibility(View.VISIBLE);

                    if (list.size() > 0) {
                        mPageNo++;
                    } else {
                        isEnd = true;
                        // The footer shows only if more than one limit's worth of items is listed.
                        recyclerView.setNoMore(problemsAdapter.getItems().size() > limit);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailOnUiThread(ZaErrorCode errorCode, String result) {
                super.onFailOnUiThread(errorCode, result);
                ToastUtil.getInstance(mContext).showShortToast(errorCode.getMessage() + "");
                ll_no_data.setVisibility(View.VISIBLE);
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
            }
        });
    }

    /**
     * Turns the selected tab and the staff auth list into a comma-separated status set and starts
     * a request with it. When the set is empty it shows a no-permission message instead. Refresh,
     * load-more and the state buttons all load through here.
     */
    private void getDatas() {
        StringBuffer problemstatus = new StringBuffer();
        List<String> aulist = CacheTask.getInstance().getMyStaffInfo().getAuthList();
        switch ((tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
            case "全部":
                // Only fills overTime when empty, so an intent value or one kept from an earlier
                // load survives.
                if (TextUtils.isEmpty(overTime)) overTime = "0,1,2,3,5";
                problemstatus.append("");

                // With all five auths, 全部 sends the fixed set 0,1,2,3,4,7 and skips the per-auth
                // build below.
                if (aulist.contains("problemdispatch") && aulist.contains("problemdeal") && aulist.contains("problemverify") && aulist.contains("problemdone") && aulist.contains("problemdocument")) {
                    problemstatus.append("0,1,2,3,4,7");
                    getDatas(projectId, problemstatus.toString(), -1, issueLevel, problemCondition, mPageNo, mPageSize, true);
                    return;
                }
                // Otherwise each auth adds its codes, with a comma when the buffer already holds
                // some. For example, problemdeal plus problemverify gives "1,4,2". Holding only
                // problemdocument adds nothing here, so 全部 then shows the no-permission message.
                if (CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("problemdispatch")) {
                    problemstatus.append("0,3");
                }
                if (CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("problemdeal")) {
                    if (problemstatus.toString().trim().length() > 0)
                        problemstatus.append(",1,4");
                    else problemstatus.append("1,4");
                }
                if (CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("problemverify")) {
                    if (problemstatus.toString().trim().length() > 0)
                        problemstatus.append(",2");
                    else problemstatus.append("2");
                }
                if (CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("problemdone")) {
                    if (problemstatus.toString().trim().length() > 0)
                        problemstatus.append(",7");
                    else problemstatus.append("7");
                }
                break;
            // Each single-status tab exists only if initViews found its auth, so its check here
            // matches that auth.
            case "待派遣":
                if (CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("problemdispatch")) {
                    problemstatus.append("0,3");
                }
                break;
            case "待处理":
                if (CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("problemdeal")) {
                    if (problemstatus.toString().trim().length() > 0)
                        problemstatus.append(",1,4");
                    else problemstatus.append("1,4");
                }
                break;
            case "待核实":
                if (CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("problemverify")) {
                    if (problemstatus.toString().trim().length() > 0)
                        problemstatus.append(",2");
                    else problemstatus.append("2");
                }
                break;
            case "已结案":
                if (CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("problemdone")) {
                    if (problemstatus.toString().trim().length() > 0) problemstatus.append(",7");
                    else problemstatus.append("7");
                }
                break;
            // 已归档 sends no overtime filter and also clears the field for later loads on other
            // tabs.
            case "已归档":
                overTime = "";
                if (CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("problemdocument")) {
                    if (problemstatus.toString().trim().length() > 0)
                        problemstatus.append(",8");
                    else problemstatus.append("8");
                }
                break;
        }
        // An empty set stops here with both spinners finished, so no request goes out without a
        // status.
        if (problemstatus.toString().isEmpty()) {
            ToastUtil.getInstance(mContext).showShortToast("很抱歉，您没有相应的权限");
            ll_no_data.setVisibility(View.VISIBLE);
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
            return;
        }
        getDatas(projectId, problemstatus.toString(), -1, issueLevel, problemCondition, mPageNo, mPageSize, true);
    }

    /**
     * Binds views, builds tabs from the auth list, and wires the list-click and tab listeners.
     */
    private void initViews() {
        ll_no_data = findViewById(R.id.ll_no_data);
        scrollable = findViewById(R.id.scrollable);
        ll_up_select = findViewById(R.id.ll_up_select);
        tabLayout = findViewById(R.id.tab_layout);

        ll_chu_li_dan_wei = findViewById(R.id.ll_chu_li_dan_wei);
        ll_question_grade = findViewById(R.id.ll_question_grade);
        ll_leader = findViewById(R.id.ll_leader);
        tv_chu_li_dan_wei = findViewById(R.id.tv_chu_li_dan_wei);
        tv_question_grade = findViewById(R.id.tv_question_grade);
        tv_leader = findViewById(R.id.tv_leader);
        iv_chu_li_dan_wei = findViewById(R.id.iv_chu_li_dan_wei);
        iv_question_grade = findViewById(R.id.iv_question_grade);
        iv_leader = findViewById(R.id.iv_leader);

        ll_chu_li_dan_wei.setOnClickListener(this);
        ll_question_grade.setOnClickListener(this);
        ll_leader.setOnClickListener(this);

        // 全部 is always the first tab; the others follow in a fixed order when the matching auth is
        // present.
        tabTitles.add("全部");
        if (CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("problemdispatch")) {
            tabTitles.add("待派遣");
        }
        if (CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("problemdeal")) {
            tabTitles.add("待处理");
        }
        if (CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("problemverify")) {
            tabTitles.add("待核实");
        }
        if (CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("problemdone")) {
            tabTitles.add("已结案");
        }
        if (CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("problemdocument")) {
            tabTitles.add("已归档");
        }
        // Tabs are added before the selection listener below, so selecting the first tab at
        // creation triggers no refresh; the first load comes from onResume.
        for (String s : tabTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(s));
        }


        ll_state = findViewById(R.id.ll_state);
        tv_type_all = findViewById(R.id.tv_type_all);
        tv_type_wen_ti_yan_zhong = findViewById(R.id.tv_type_wen_ti_yan_zhong);
        tv_type_wen_ti_jie_jue_zhong = findViewById(R.id.tv_type_wen_ti_jie_jue_zhong);
        tv_type_zheng_chang_tui_jin = findViewById(R.id.tv_type_zheng_chang_tui_jin);
        tv_type_all.setOnClickListener(this);
        tv_type_wen_ti_yan_zhong.setOnClickListener(this);
        tv_type_wen_ti_jie_jue_zhong.setOnClickListener(this);
        tv_type_zheng_chang_tui_jin.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        problemsAdapter = new ProblemsAdapter(mContext);
        recyclerView.setAdapter(problemsAdapter);
        problemsAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long itemId) {
                Intent intent = new Intent(mContext, ProblemDetailActivity.class);
                // The click position counts the header row that XRecyclerView places above the
                // items, so the adapter index is position - 1.
                intent.putExtra("problemId", problemsAdapter.getItem(position - 1).getProblemId());
                intent.putExtra("problem", problemsAdapter.getItem(position - 1));
                startActivity(intent);
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    // Switching tab restores the unit and leader lists from their defaults and
                    // clears both filters. The finally block resets the filters even if the copy
                    // throws, in which case the previous lists stay. The grade filter and state
                    // buttons are kept.
                    list_chu_li_dan_wei = DeepCopyUtils.deepCopy(default_list_chu_li_dan_wei);
                    list_leader_infos = DeepCopyUtils.deepCopy(default_list_leader_infos);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    iv_chu_li_dan_wei.setSelected(false);
                    tv_chu_li_dan_wei.setTag("");
                    ll_chu_li_dan_wei.setTag("");
                    tv_chu_li_dan_wei.setText("处理单位");

                    ll_leader.setTag("");
                    iv_leader.setSelected(false);
                    tv_leader.setText("分管领导");
                    leaderId = "";


                    // refresh() goes through onRefresh, which resets paging before loading.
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

    @Override
    protected void onResume() {
        // Reloading on every resume makes changes made on the detail or report screens show on
        // return; it is also the first load.
        super.onResume();
        //初始化数据
        recyclerView.refresh();

    }

    /**
     * Paging entry points: onRefresh resets to page 1 and clears isEnd before loading, while
     * onLoadMore loads mPageNo as the last successful reply left it.
     */
    private void setRefresh() {
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        recyclerView.setLimitNumberToCallLoadMore(2);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPageNo = 1;
                isEnd = false;
                getDatas();
            }

            @Override
            public void onLoadMore() {
                getDatas();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_chu_li_dan_wei:
                iv_chu_li_dan_wei.setSelected(true);
                PopUtils.newIntence().showPopListWindow(mContext, ll_chu_li_dan_wei, list_chu_li_dan_wei, new ISelectListener<CommonType>() {
                    @Override
                    public void onConfig(CommonType commonType) {
                        super.onConfig(commonType);
                        //记录处理单位id
                        iv_chu_li_dan_wei.setSelected(false);
                        // The query reads this view's tag, so the chosen id becomes the unit
                        // filter; the 全部 entry has an empty id, which is sent as 0.
                        ll_chu_li_dan_wei.setTag(commonType.getId());
                        tv_chu_li_dan_wei.setText(commonType.getName());
                        tv_chu_li_dan_wei.setTag(commonType.getId());
                        recyclerView.refresh();
                    }

                    @Override
                    public void onCancle() {
                        super.onCancle();
                        iv_chu_li_dan_wei.setSelected(false);
                    }
                });

                break;
            case R.id.ll_question_grade:
                iv_question_grade.setSelected(true);
                PopUtils.newIntence().showPopListWindow(mContext, ll_question_grade, list_quest_grade, new ISelectListener<CommonType>() {
                    @Override
                    public void onConfig(CommonType commonType) {
                        super.onConfig(commonType);
                        iv_question_grade.setSelected(false);
                        tv_question_grade.setText(commonType.getName());
                        // An empty id (全部) means no grade filter, -1; otherwise the id is the
                        // level code, e.g. 问题严重 gives 0.
                        if (TextUtils.isEmpty(commonType.getId()))
                            issueLevel = -1;
                        else issueLevel = Integer.parseInt(commonType.getId());
                        recyclerView.refresh();
                    }

                    @Override
                    public void onCancle() {
                        super.onCancle();
                        iv_question_grade.setSelected(false);
                    }
                });
                break;
            case R.id.ll_leader:
                iv_leader.setSelected(true);
                PopUtils.newIntence().showPopListWindow(mContext, ll_leader, list_leader_infos, new ISelectListener<CommonType>() {
                    @Override
                    public void onConfig(CommonType commonType) {
                        super.onConfig(commonType);
                        // Matched by name: 全部 clears the tag and any other entry puts its id
                        // there. The leaderId field is set as well, but the query reads only the
                        // tag.
                        if (commonType.getName().equals("全部")) {
                            ll_leader.setTag("");
                        } else
                            ll_leader.setTag(commonType.getId());
                        iv_leader.setSelected(false);
                        tv_leader.setText(commonType.getName());
                        leaderId = commonType.getId();
                        recyclerView.refresh();
                    }

                    @Override
                    public void onCancle() {
                        super.onCancle();
                        iv_leader.setSelected(false);
                    }
                });
                break;
            case R.id.tv_type_all:
            case R.id.tv_type_wen_ti_yan_zhong:
            case R.id.tv_type_wen_ti_jie_jue_zhong:
            case R.id.tv_type_zheng_chang_tui_jin:
                selectButton(v.getId());
                break;
        }
    }

    /**
     * Highlights the chosen state button and restyles the others only if it was not already
     * selected. Then, on every press including a repeat, it sets problemCondition and reloads from
     * page 1. It calls getDatas() directly instead of refresh(), so it resets mPageNo and isEnd
     * itself.
     */
    private void selectButton(int selectId) {
        switch (selectId) {
            case R.id.tv_type_all:
                if (!tv_type_all.isSelected()) {
                    tv_type_all.setSelected(true);
                    tv_type_all.setTextColor(getResources().getColor(R.color.color_gray_text));
                    tv_type_wen_ti_yan_zhong.setSelected(false);
                    tv_type_wen_ti_yan_zhong.setTextColor(getResources().getColor(R.color.color_white));
                    tv_type_wen_ti_jie_jue_zhong.setSelected(false);
                    tv_type_wen_ti_jie_jue_zhong.setTextColor(getResources().getColor(R.color.color_white));
                    tv_type_zheng_chang_tui_jin.setSelected(false);
                    tv_type_zheng_chang_tui_jin.setTextColor(getResources().getColor(R.color.color_white));
                }
                // All sends an empty condition; the other buttons send 1, 0 and 3 as set below.
                problemCondition = "";
                mPageNo = 1;
                isEnd = false;
                getDatas();
                break;
            case R.id.tv_type_wen_ti_yan_zhong:
                if (!tv_type_wen_ti_yan_zhong.isSelected()) {
                    tv_type_wen_ti_yan_zhong.setSelected(true);
                    tv_type_wen_ti_yan_zhong.setTextColor(getResources().getColor(R.color.color_gray_text));
                    tv_type_all.setSelected(false);
                    tv_type_all.setTextColor(getResources().getColor(R.color.color_white));
                    tv_type_wen_ti_jie_jue_zhong.setSelected(false);
                    tv_type_wen_ti_jie_jue_zhong.setTextColor(getResources().getColor(R.color.color_white));
                    tv_type_zheng_chang_tui_jin.setSelected(false);
                    tv_type_zheng_chang_tui_jin.setTextColor(getResources().getColor(R.color.color_white));
                }
                problemCondition = "1";
                mPageNo = 1;
                isEnd = false;
                getDatas();
                break;
            case R.id.tv_type_wen_ti_jie_jue_zhong:
                if (!tv_type_wen_ti_jie_jue_zhong.isSelected()) {
                    tv_type_wen_ti_jie_jue_zhong.setSelected(true);
                    tv_type_wen_ti_jie_jue_zhong.setTextColor(getResources().getColor(R.color.color_gray_text));
                    tv_type_all.setSelected(false);
                    tv_type_all.setTextColor(getResources().getColor(R.color.color_white));
                    tv_type_wen_ti_yan_zhong.setSelected(false);
                    tv_type_wen_ti_yan_zhong.setTextColor(getResources().getColor(R.color.color_white));
                    tv_type_zheng_chang_tui_jin.setSelected(false);
                    tv_type_zheng_chang_tui_jin.setTextColor(getResources().getColor(R.color.color_white));
                }
                problemCondition = "0";
                mPageNo = 1;
                isEnd = false;
                getDatas();
                break;
            case R.id.tv_type_zheng_chang_tui_jin:
                if (!tv_type_zheng_chang_tui_jin.isSelected()) {
                    tv_type_zheng_chang_tui_jin.setSelected(true);
                    tv_type_zheng_chang_tui_jin.setTextColor(getResources().getColor(R.color.color_gray_text));
                    tv_type_all.setSelected(false);
                    tv_type_all.setTextColor(getResources().getColor(R.color.color_white));
                    tv_type_wen_ti_yan_zhong.setSelected(false);
                    tv_type_wen_ti_yan_zhong.setTextColor(getResources().getColor(R.color.color_white));
                    tv_type_wen_ti_jie_jue_zhong.setSelected(false);
                    tv_type_wen_ti_jie_jue_zhong.setTextColor(getResources().getColor(R.color.color_white));
                }
                problemCondition = "3";
                mPageNo = 1;
                isEnd = false;
                getDatas();
                break;
        }
    }

    @Override
    public void onMidClick() {
        if (CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("dispatchcreate")) {
            startActivity(new Intent(mContext, ReportProblemActivity.class));
        } else {
            ToastUtil.getInstance(mContext).showShortToast(mContext.getResources().getString(R.string.not_create_problem_permission));
        }
    }


    @Override
    public void onOptionClick() {
        startActivity(new Intent(mContext, ReportProblemActivity.class));
    }

    /**
     * Loads responsible units into the working and default unit lists, each starting with a 全部
     * entry with an empty id. It creates and shows loadingDialog, which getLeader then reuses, so
     * whichever lookup finishes first dismisses it.
     */
    private void getDutyUnit() {
        loadingDialog = LoadingDialog.create(mContext);
        loadingDialog.show();
        ProjectTask.getInstance().getDutyUnit(new SimpleResultCallback<List<DepartUnitInfo>>() {
            @Override
            public void onSuccessOnUiThread(List<DepartUnitInfo> departUnitInfo) {
                // The 全部 entry is added only to an empty list, so it stays first and is not
                // repeated.
                if (list_chu_li_dan_wei == null) {
                    list_chu_li_dan_wei = new ArrayList<>();
                    list_chu_li_dan_wei.add(new CommonType("全部", ""));
                }
                if (list_chu_li_dan_wei.size() <= 0) {
                    list_chu_li_dan_wei.add(new CommonType("全部", ""));
                }
                if (default_list_chu_li_dan_wei.size() <= 0) {
                    default_list_chu_li_dan_wei.add(new CommonType("全部", ""));
                }
                departUnitInfos = departUnitInfo;
                if (departUnitInfos != null) {
                    for (DepartUnitInfo departUnitInfo1 : departUnitInfos) {
                        // Each unit goes into each list as a separate object, so editing the
                        // working list does not change the default one.
                        list_chu_li_dan_wei.add(new CommonType(departUnitInfo1.getDepartName(), departUnitInfo1.getDepartId()));
                        default_list_chu_li_dan_wei.add(new CommonType(departUnitInfo1.getDepartName(), departUnitInfo1.getDepartId()));
                    }
                }

                loadingDialog.dismiss();
            }

            @Override
            public void onFailOnUiThread(ZaErrorCode errorCode, String result) {
                super.onFailOnUiThread(errorCode, result);
                loadingDialog.dismiss();
                ToastUtil.getInstance(mContext).showShortToast(result);
            }
        });
    }

    /**
     * Loads leaders, puts a 全部 entry with an empty id first, and converts them to CommonType for
     * the popup. It then rebuilds the default list from the result. The null guards let it work
     * whether or not onCreate or getDutyUnit set these up first.
     */
    private void getLeader() {
        if (loadingDialog == null)
            loadingDialog = LoadingDialog.create(mContext);
        if (listLeaderInfos == null)
            listLeaderInfos = new ArrayList<>();
        if (list_leader_infos == null)
            list_leader_infos = new ArrayList<>();
        if (default_list_leader_infos == null)
            default_list_leader_infos = new ArrayList<>();
        loadingDialog.show();
        ProjectTask.getInstance().getLeader(new SimpleResultCallback<List<LeaderInfo>>() {
            @Override
            public void onSuccessOnUiThread(List<LeaderInfo> leaderInfos) {
                LeaderInfo leaderInfo1 = new LeaderInfo();
                leaderInfo1.setLeaderName("全部");
                leaderInfo1.setLeaderId("");
                listLeaderInfos.add(leaderInfo1);
                if (leaderInfos != null) listLeaderInfos.addAll(leaderInfos);
                if (listLeaderInfos != null) {
                    for (LeaderInfo leaderInfo : listLeaderInfos) {
                        list_leader_infos.add(new CommonType(leaderInfo.getLeaderName(), leaderInfo.getLeaderId()));
                    }
                    // The default list is cleared and refilled from the working list, so both hold
                    // the same CommonType objects; tab changes deep-copy it back anyway.
                    default_list_leader_infos.clear();
                    default_list_leader_infos.addAll(list_leader_infos);
                }

                loadingDialog.dismiss();
            }

            @Override
            public void onFailOnUiThread(ZaErrorCode errorCode) {
                super.onFailOnUiThread(errorCode);
                loadingDialog.dismiss();
                ToastUtil.getInstance(mContext).showShortToast(errorCode.getMessage());
            }
        });
    }


    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
    }
}
