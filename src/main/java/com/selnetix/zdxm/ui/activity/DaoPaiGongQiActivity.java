/*
 * Shows the reverse-scheduled stages of one project in a pull-to-refresh list with two tabs, 总工期
 * and 分工期, whose type is sent to the server as the code 0 or 1. Viewing rights for each tab are
 * worked out once, from the project's item type and the cached staff info's authority list, and
 * getData checks them before making any request. Each fetch first reloads the responsible units
 * and hands them to the adapter, then loads one page of stages. Tapping a row opens the detail
 * screen, and its result updates that row's file fields in place.
 */
package com.selnetix.zdxm.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.lib.lib.CacheTask;
import com.example.lib.lib.ProjectTask;
import com.example.lib.lib.SimpleResultCallback;
import com.example.lib.lib.ZaErrorCode;
import com.example.lib.lib.model.BaseDataInfo;
import com.example.lib.lib.model.DepartUnitInfo;
import com.example.lib.lib.model.ProjectDetailInfo;
import com.example.lib.lib.model.StageInfo;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.adapter.BaseRecyclerAdapter;
import com.selnetix.zdxm.adapter.DaoPaiGongQiAdapter;
import com.selnetix.zdxm.bean.CommonType;
import com.selnetix.zdxm.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 倒排工期
 */

public class DaoPaiGongQiActivity extends BaseActivity {
    private ActionBar actionBar;
    private TabLayout tabLayout;
    private RadioGroup radioGroup;
    private XRecyclerView recyclerView;
    private DaoPaiGongQiAdapter adapter;
    private LinearLayout ll_no_data;
    private RadioButton rb_shou_xu_ban_li, rb_gong_cheng_shi_gong;
    /**
     * Responsible units as name and id pairs; the same list object is cleared and refilled on
     * every successful unit fetch and handed to the adapter.
     */
    public List<CommonType> list_chu_li_dan_wei;
    /**
     * 1为首序办理，0为工程实工
     */
    private int SHOU_XU_BAN_LI = 1, GONG_CHENG_SHI_GONG = 0;
    /**
     * Project id, details and name come from the launching intent; the details must be present,
     * because checkProjectPermiss and the row click both read their item type.
     */
    private int projectId = 0;
    private String projectName = "";
    /**
     * Next page to request; it is reset to 1 on refresh and advanced only after a successful stage
     * fetch, so a failed page is asked for again on the next fetch.
     */
    private int mPageNo = 1;
    private int mPageSize = 10;
    private boolean mPage = false;
    private ProjectDetailInfo projectDetailInfo;
    private boolean isEnd = false;
    private List<StageInfo> datas;
    /**
     * All stages loaded since the last refresh: page one replaces it, and each later page appends
     * its items and updates its total count.
     */
    private BaseDataInfo<StageInfo> stageInfoBaseDataInfo;
    /**
     * Type code sent with the stage request: GONG_CHENG_SHI_GONG (0) while the first tab is shown,
     * SHOU_XU_BAN_LI (1) for the second.
     */
    private int type = 0;
    private List<DepartUnitInfo> departUnitInfos;
    /**
     * onTabSelected switches on these exact strings, so renaming a label here needs the same
     * change in its case.
     */
    private String[] tabNames = {"总工期", "分工期"};
    /**
     * Viewing rights for the first and second tab; they stay true for any item type that
     * checkProjectPermiss does not list.
     */
    private boolean zongGongQiPermiss = true, xiFenGongQiPermiss = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dao_pai_gong_qi);
        // The project name is not used for the request; it is passed to the adapter with each
        // loaded page.
        projectId = getIntent().getIntExtra("projectId", 0);
        projectDetailInfo = getIntent().getParcelableExtra("project");
        projectName = getIntent().getStringExtra("projectName");
        actionBar = new ActionBar();
        actionBar.setTitle("倒排工期");
        actionBar.setOptionVisible(View.INVISIBLE);
        tabLayout = findViewById(R.id.tab_layout);
        radioGroup = findViewById(R.id.rg_status);
        rb_gong_cheng_shi_gong = findViewById(R.id.rb_gong_cheng_shi_gong);
        rb_shou_xu_ban_li = findViewById(R.id.rb_shou_xu_ban_li);
        ll_no_data = findViewById(R.id.ll_no_data);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new DaoPaiGongQiAdapter(mContext);
        recyclerView.setAdapter(adapter);
        datas = new ArrayList<>();
        rb_shou_xu_ban_li.setSelected(true);
        // Adding the first tab makes TabLayout select it, and this happens before the listener is
        // attached, so onTabSelected does not fire during setup.
        for (String s : tabNames) {
            tabLayout.addTab(tabLayout.newTab().setText(s));
        }

        // Position 0 is selected at this point, so the screen starts on the first tab with type
        // GONG_CHENG_SHI_GONG.
        if (tabLayout.getSelectedTabPosition() == 0) {
            type = GONG_CHENG_SHI_GONG;
        } else {
            type = SHOU_XU_BAN_LI;
        }
        setListener();
        setRefresh();
        // Rights must be set before getData, which returns early when the current tab is not
        // allowed.
        checkProjectPermiss();
        // Loads the first page directly, since no tab event fired while the tabs were being added.
        getData();
    }

    /**
     * 根据项目类型判断总工期和分工期的查看权限
     */
    private void checkProjectPermiss() {
        // The branches match disjoint sets of item type codes, so at most one of them assigns both
        // flags from its pair of authority keys. For example, item type "5" needs "chanyeschedule"
        // for the first tab and "chanyeproblem" for the second. A code in no branch keeps both
        // defaults of true.
        if (projectDetailInfo.getItemType().equals("0")
                || projectDetailInfo.getItemType().equals("1")
                || projectDetailInfo.getItemType().equals("2")
                || projectDetailInfo.getItemType().equals("3")
                || projectDetailInfo.getItemType().equals("4")
                || projectDetailInfo.getItemType().equals("13")
                || projectDetailInfo.getItemType().equals("14")) {
            zongGongQiPermiss = CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("keyschedule");
            xiFenGongQiPermiss = CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("keyproblem");
        }

        if (projectDetailInfo.getItemType().equals("5")) {
            zongGongQiPermiss = CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("chanyeschedule");
            xiFenGongQiPermiss = CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("chanyeproblem");
        }

        if (projectDetailInfo.getItemType().equals("11")) {
            zongGongQiPermiss = CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("pishischedule");
            xiFenGongQiPermiss = CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("pishiproblem");
        }

        if (projectDetailInfo.getItemType().equals("7")
                || projectDetailInfo.getItemType().equals("8")
                || projectDetailInfo.getItemType().equals("9")
                || projectDetailInfo.getItemType().equals("10")) {
            zongGongQiPermiss = CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("dubanschedule");
            xiFenGongQiPermiss = CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("dubanproblem");
        }
        if (projectDetailInfo.getItemType().equals("12")) {
            zongGongQiPermiss = CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("tempschedule");
            xiFenGongQiPermiss = CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("tempproblem");
        }
    }

    /**
     * Wires row taps to the detail screen and tab changes to a full reload of the list.
     */
    private void setListener() {

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long itemId) {
                // The item is looked up at position minus one, so the listener's positions run one
                // ahead of the adapter's item indices. isZongGongQi is true only on the first tab,
                // and request code 100 is the one onActivityResult handles.
                Intent intent = new Intent(mContext, DaoPaiDetailActivity.class);
                intent.putExtra("detail", adapter.getItem(position - 1));
                intent.putExtra("isZongGongQi", type == 0);
                intent.putExtra("itemType", projectDetailInfo.getItemType());
                startActivityForResult(intent, 100);
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                                 @Override
                                                 public void onTabSelected(TabLayout.Tab tab) {
                                                     // Each case sets the type, empties the adapter,
                                                     // tells it whether the first tab is shown and calls
                                                     // refresh, which runs onRefresh and so fetches page
                                                     // one for the new type.
                                                     switch (tab.getText().toString()) {
                                                         case "总工期":
                                                             type = GONG_CHENG_SHI_GONG;
                                                             adapter.getItems().clear();
                                                             adapter.notifyDataSetChanged();
                                                             adapter.setZongGongQi(true);
                                                             recyclerView.refresh();
                                                             break;
                                                         case "分工期":
                                                             type = SHOU_XU_BAN_LI;
                                                             adapter.getItems().clear();
                                                             adapter.setZongGongQi(false);
                                                             adapter.notifyDataSetChanged();
                                                             recyclerView.refresh();
                                                             break;
                                                     }
                                                 }

                                                 @Override
                                                 public void onTabUnselected(TabLayout.Tab tab) {

                                                 }

                                                 @Override
                                                 public void onTabReselected(TabLayout.Tab tab) {

                                                 }
                                             }
        );
    }

    private void setRefresh() {

        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);

        // Load-more is switched off, so fetching is driven only by pull-to-refresh and tab
        // changes; the load-more threshold and onLoadMore take effect only if it is switched on.
        recyclerView.setLimitNumberToCallLoadMore(2);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resets paging and drops every loaded stage, so the next response is handled as
                // page one.
                isEnd = false;
                mPageNo = 1;
                stageInfoBaseDataInfo = null;
                datas.clear();
                adapter.getItems().clear();
                adapter.notifyDataSetChanged();

                getData();
            }

            @Override
            public void onLoadMore() {
                getData();
            }
        });


    }


    private void getData() {
        // Without rights for the current tab no request is made. The running indicator is closed
        // (refresh on page one, load-more otherwise) and the empty view is shown over the list,
        // which setup, refresh and tab changes leave empty.
        if (type == GONG_CHENG_SHI_GONG && !zongGongQiPermiss) {
            if (mPageNo <= 1) {
                recyclerView.refreshComplete();
            } else {
                recyclerView.loadMoreComplete();
            }
            ll_no_data.setVisibility(View.VISIBLE);
            return;
        }
        if (type == SHOU_XU_BAN_LI && !xiFenGongQiPermiss) {
            if (mPageNo <= 1) {
                recyclerView.refreshComplete();
            } else {
                recyclerView.loadMoreComplete();
            }
            ll_no_data.setVisibility(View.VISIBLE);
            return;
        }
        // Responsible units are fetched and handed to the adapter before every stage page, and the
        // stage request runs only after this call succeeds.
        ProjectTask.getInstance().getDutyUnit(new SimpleResultCallback<List<DepartUnitInfo>>() {
            @Override
            public void onSuccessOnUiThread(List<DepartUnitInfo> departUnitInfo) {
                if (list_chu_li_dan_wei == null) {
                    list_chu_li_dan_wei = new ArrayList<>();
                }
                // The list is cleared even when the response is null, which leaves the adapter
                // with an empty unit list.
                list_chu_li_dan_wei.clear();
                departUnitInfos = departUnitInfo;
                if (departUnitInfos != null) {
                    for (DepartUnitInfo info : departUnitInfos) {
                        list_chu_li_dan_wei.add(new CommonType(info.getDepartName(), info.getDepartId()));
                    }
                }
                adapter.setList_chu_li_dan_wei(list_chu_li_dan_wei);
                getDatas();
            }

            @Override
            public void onFailOnUiThread(ZaErrorCode errorCode, String result) {
                super.onFailOnUiThread(errorCode, result);
                loadingDialog.dismiss();
                recyclerView.refreshComplete();
                ToastUtil.getInstance(mContext).showShortToast(result);
            }
        });
    }

    private void getDatas() {
        // type + "" sends the code as text, "0" or "1".
        ProjectTask.getInstance().getItemRetrieve(type + "", projectId, mPageNo, mPageSize, mPage, new SimpleResultCallback<BaseDataInfo<StageInfo>>() {
            @Override
            public void onSuccessOnUiThread(BaseDataInfo<StageInfo> stageInfos) {
                // Page one replaces the stored result. A later page appends its items and takes
                // the newest total count, so stageInfoBaseDataInfo holds every page loaded since
                // the last refresh.
                if (mPageNo <= 1) {
                    adapter.getItems().clear();
                    adapter.notifyDataSetChanged();
                    recyclerView.refreshComplete();
                    stageInfoBaseDataInfo = stageInfos;
                } else {
                    recyclerView.loadMoreComplete();
                    stageInfoBaseDataInfo.getList().addAll(stageInfos.getList());
                    stageInfoBaseDataInfo.setTotalCount(stageInfos.getTotalCount());
                }

                adapter.setProjectName(projectName);
                // Only the new page's items are passed to the adapter, because earlier pages are
                // already in it.
                adapter.addAll(stageInfos.getList(), false);
                adapter.notifyDataSetChanged();

                // The empty view follows the size of the page just received, not the total loaded.
                if (stageInfos.getList().size() <= 0) {
                    ll_no_data.setVisibility(View.VISIBLE);
                } else {
                    ll_no_data.setVisibility(View.GONE);
                }

                // Advanced only on success; the failure path leaves it unchanged, so the next
                // fetch asks for the same page.
                mPageNo++;
            }

            @Override
            public void onFailOnUiThread(ZaErrorCode errorCode, String result) {
                super.onFailOnUiThread(errorCode, result);
                recyclerView.refreshComplete();
                ToastUtil.getInstance(mContext).showShortToast(result);
            }
        });
    }

    @Override
    public void onOptionClick() {
        Intent intent = new Intent(mContext, CreateDaoPaiGongQiActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Stops the adapter's timers before the activity is torn down, so none of them outlives
        // the screen.
        if (adapter != null) {
            adapter.cancelAllTimers();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the detail screen launched with code 100; a null result intent is ignored.
        if (requestCode == 100 && data != null) {
            StageInfo stageInfo = (StageInfo) data.getSerializableExtra("daoPaiInfo");
            if (stageInfo != null) {
                // Copies the three file fields into every loaded item that has the same stage id,
                // in place. No notify call follows, so visible rows show the change once they are
                // rebound.
                for (int i = 0; i < adapter.getItems().size(); i++) {
                    if (adapter.getItem(i).getStageId() == stageInfo.getStageId()) {
                        adapter.getItem(i).setStageFile(stageInfo.getStageFile());
                        adapter.getItem(i).setStageStartFile(stageInfo.getStageStartFile());
                        adapter.getItem(i).setStagEndFile(stageInfo.getStagEndFile());
                    }
                }
            }

        }
    }
}
