/*
 * Searches projects by keyword and shows the results in a paged, pull-to-refresh list, with the
 * saved search history shown as tappable chips when the box is empty. A search starts from the
 * keyboard's done action, from the action-bar button or from a history chip. Each path resets the
 * paging fields and calls getData, which hides the keyboard and hands non-empty text to
 * getProjectList. The text watcher sets the action-bar button's label, and onClick reads that
 * label back to choose between searching and finishing. When the screen was opened in select mode,
 * tapping a result returns its name and id to the caller instead of opening the detail screen.
 */
package com.selnetix.zdxm.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.lib.lib.CacheTask;
import com.example.lib.lib.ProjectTask;
import com.example.lib.lib.SimpleResultCallback;
import com.example.lib.lib.ZaErrorCode;
import com.example.lib.lib.model.ProjectDetailInfo;
import com.example.lib.lib.model.ProjectInfo;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.adapter.BaseRecyclerAdapter;
import com.selnetix.zdxm.adapter.FlowLayoutAdapter;
import com.selnetix.zdxm.adapter.ProjectAdapter;
import com.selnetix.zdxm.utils.ToastUtil;
import com.selnetix.zdxm.utils.ToolUtils;
import com.selnetix.zdxm.widget.ClearWriteEditText;
import com.selnetix.zdxm.widget.FlowLayoutScrollView;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener{
    private ActionBar actionBar;

    private TextView tv_title;
    private RelativeLayout rl_title;
    private RelativeLayout rl_search;
    private FlowLayoutScrollView flowLayoutScrollView;
    private TextView tv_clear_history;
    private ClearWriteEditText et_search_content;
    private TextView tv_search_cancel;
    private RelativeLayout rl_search_bar;
    /**
     * In-memory copy of the search history; onCreate's history callback swaps in the loaded list
     * only when it is non-empty, and new searches are appended without a duplicate check, so
     * repeating a term adds it again.
     */
    private List<String> historyList = new ArrayList<>();
    private FlowLayoutAdapter flowLayoutAdapter;
    /**
     * Last submitted query; pull-to-refresh and load-more reuse it rather than rereading the text
     * box.
     */
    private String mSearchContent;
    private LinearLayout ll_no_data;
    private XRecyclerView recyclerView;
    /**
     * Page to request next, starting at 1; it only advances after a response with at least 10
     * items, and every new search or refresh sets it back to 1.
     */
    private int searchPageNo = 1;
    private int mPageSize = 20;
    private ProjectAdapter projectAdapter;
    /**
     * Set once a page comes back with fewer than 10 items; while set, load-more just stops its
     * indicator without a request.
     */
    private boolean isEnd = false;
    private String itemtype = "";
    /**
     * Holds the first response of a search, and later pages are appended to its list; null marks
     * that no page has arrived yet for the current query.
     */
    private ProjectInfo searchProjectInfo = null;
    private List<ProjectDetailInfo> datas = new ArrayList<>();
    private List<ProjectDetailInfo> searchDatas = new ArrayList<>();

    /**
     * Read from the launching intent; it switches item taps to return a result and makes
     * getProjectList send the fixed issue-level filter.
     */
    private boolean isSelect = false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        isSelect = getIntent().getBooleanExtra("isSelect",false);
        //查询历史记录
        CacheTask.getInstance().getSearchHistory(100, new SimpleResultCallback<List<String>>() {
            @Override
            public void onSuccessOnUiThread(List<String> strings) {
                if (strings != null && strings.size() > 0) {//获取到历史信息
                    historyList = strings;
                }
                flowLayoutAdapter.addAll(historyList);
                flowLayoutAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(final ZaErrorCode errorCode, String result) {
                super.onFail(errorCode, result);
            }
        });
        initView();
        initData();
    }

    private void initData() {
        projectAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long itemId) {
                if (isSelect){
                    Intent intent = getIntent();
                    // The click position is one higher than the adapter index, as the
                    // getItem(position - 1) calls show; the reused launch intent carries the
                    // chosen project back with RESULT_OK.
                    intent.putExtra("projectName",projectAdapter.getItem(position - 1).getItemName());
                    intent.putExtra("projectId",projectAdapter.getItem(position - 1).getItemId());
                    setResult(RESULT_OK,intent);
                    finish();
                }else{
                    // In normal mode the detail screen gets both the id and the whole item.
                    Intent intent = new Intent(mContext, ZfProjectDetailActivity.class);
                    intent.putExtra("projectId", projectAdapter.getItem(position - 1).getItemId());
                    intent.putExtra("projectInfo", projectAdapter.getItem(position - 1));
                    startActivity(intent);
                }

            }
        });
    }

    private void initView() {
        ll_no_data = findViewById(R.id.ll_no_data);
        rl_search = findViewById(R.id.rl_search);
        flowLayoutScrollView = findViewById(R.id.flow_scroll_view);
        tv_clear_history = findViewById(R.id.tv_clear_history);
        tv_clear_history.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        LayoutAnimationController controller = new LayoutAnimationController(AnimationUtils.loadAnimation(this, R.anim.recy_anim));
        recyclerView.setLayoutAnimation(controller);
        projectAdapter = new ProjectAdapter(this, true);
        recyclerView.setAdapter(projectAdapter);
        setRefresh();
        // The field initializer already creates the list, so this only matters if the field has
        // been reassigned to null.
        if (historyList == null ) {
            historyList = new ArrayList<>();
        }
                if (flowLayoutAdapter == null) {
            flowLayoutAdapter = new FlowLayoutAdapter<String>(historyList) {

                @Override
                public void bindDataToView(ViewHolder holder, int position, String bean) {
                    holder.setText(R.id.tv, bean);
                }

                @Override
                public void onItemClick(int position, String bean) {
                    // Each setText fires afterTextChanged: the empty text shows the history panel
                    // and labels the button 取消, then the chip text switches the label to 搜索.
                    et_search_content.setText("");
                    et_search_content.setText(bean);
                    et_search_content.setSelection(bean.length());
                    mSearchContent = bean;
                    // Resetting to page 1, with no accumulated result and the end flag cleared,
                    // makes the response take the first-page path in getProjectList.
                    searchPageNo = 1;
                    searchProjectInfo = null;
                    isEnd = false;
                    getData(bean);
                }

                @Override
                public int getItemLayoutID(int position, String bean) {
                    return R.layout.item_flow;
                }
            };
        }
        flowLayoutScrollView.setAdapter(flowLayoutAdapter);
    }

    @Override
    public void onCreateActionBar(ActionBar actionBar) {
        View actionBarView = actionBar.setActionBar(R.layout.rce_search_bar);
        tv_title = actionBarView.findViewById(R.id.tv_actionbar_name);
        rl_title = actionBarView.findViewById(R.id.rl_title);
        rl_search_bar = actionBarView.findViewById(R.id.rl_searchbar);
        tv_search_cancel = actionBarView.findViewById(R.id.tv_search_cancel);
        et_search_content = actionBarView.findViewById(R.id.et_search_content);
        et_search_content.setCwtClearPadding(0);
        et_search_content.setOnClickListener(this);
        tv_search_cancel.setOnClickListener(this);
        // Returning false leaves the done action to the default editor handling after the search
        // has been started. Empty or blank input still resets the paging fields but sends no
        // request.
        et_search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String searchContent = et_search_content.getText().toString().trim();
                    mSearchContent = searchContent;
                    searchPageNo = 1;
                    searchProjectInfo = null;
                    isEnd = false;
                    if (!TextUtils.isEmpty(searchContent)) {
                        CacheTask.getInstance().saveToSearchHistoryDb(et_search_content.getText().toString().trim());
                        historyList.add(searchContent);
                        flowLayoutAdapter.notifyDataSetChanged();
                        getData(searchContent);
                    }
                }


                return false;
            }
        });

        et_search_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The label set here is the state that onClick checks: blank text means the button
                // closes the screen, any other text means it searches.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    tv_search_cancel.setText("取消");
                    rl_search.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    tv_search_cancel.setText("搜索");
                }
            }
        });
        super.onCreateActionBar(actionBar);
    }

    /**
     * Wires pull-to-refresh and load-more to the same getData path; both depend on mSearchContent
     * being set by an earlier search.
     */
    private void setRefresh() {
        //顶部刷新头视图显示刷新时间
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        //距底部剩余条目数达到该值时触发加载更多
        recyclerView.setLimitNumberToCallLoadMore(2);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh starts the current query over from page 1 with no accumulated result.
                searchPageNo = 1;
                searchProjectInfo = null;
                isEnd = false;
                datas.clear();
                getData(mSearchContent);

            }

            @Override
            public void onLoadMore() {
                if (!isEnd) {
                    getData(mSearchContent);
                } else {
                    recyclerView.loadMoreComplete();
                }
            }
        });
    }

    /**
     * Hides the soft keyboard every time, but an empty query sends no request.
     */
    private void getData(String searchContent) {
        ToolUtils.closeSoft(this);
        if (!TextUtils.isEmpty(searchContent)) {
            getProjectList(searchContent);

        }


    }

    /**
     * Requests one page of mPageSize (20) results for the current query, filtered by the type
     * codes the user's permissions allow. The success handler keeps searchProjectInfo, the adapter
     * and the paging flags in step with each other.
     */
    private void getProjectList(String searchContent) {
        itemtype = "";
        setItemTypeByPermiss();
        String issueLevel = "";
        if (isSelect){
            issueLevel = "0,1,2,5";
        }

        ProjectTask.getInstance().getRetrieveProjectItem(searchContent, issueLevel, itemtype, "", "", searchPageNo, mPageSize, true, new SimpleResultCallback<ProjectInfo>() {
            @Override
            public void onSuccessOnUiThread(ProjectInfo projectInfo) {
                rl_search.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // searchPageNo still holds the page just requested here, because it is only
                // advanced further down; that decides whether the refresh or the load-more
                // indicator is stopped.
                if (searchPageNo == 1){
                    recyclerView.refreshComplete();
                }else{
                    recyclerView.loadMoreComplete();
                }

                Log.e(mContext.getPackageName(), "搜索完成");
                if (searchProjectInfo == null) {
                    searchProjectInfo = projectInfo;

                } else {
                    searchProjectInfo.setTotalCount(projectInfo.getTotalCount());
                    searchProjectInfo.getList().addAll(projectInfo.getList());
                }
                searchDatas = searchProjectInfo.getList();
                // Page 1 goes through addAll with a single argument and scrolls back to the top,
                // while later pages pass false as a second argument.
                if (searchPageNo <= 1) {
                    projectAdapter.addAll(projectInfo.getList());
                    recyclerView.scrollToPosition(0);
                } else {
                    projectAdapter.addAll(projectInfo.getList(), false);
                }
                // The cutoff is 10 although the page size is 20: a page of 20 or of 12 items moves
                // on to the next page, while a page of 7 items sets isEnd and stops further
                // loading.
                if (projectInfo.getList().size() >= 10) {
                    searchPageNo++;
                } else {
                    isEnd = true;
                }

                // The empty-state view follows the adapter's item count, not the size of this
                // page.
                ll_no_data.setVisibility(projectAdapter.getItems().size() > 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFailOnUiThread(ZaErrorCode errorCode, String result) {
                super.onFailOnUiThread(errorCode, result);
                Log.e(mContext.getPackageName(), "搜索失败" + result);
                // Both indicators are stopped because the failed call may have been a refresh or a
                // load-more; searchPageNo is unchanged, so the next load-more asks for the same
                // page again.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                ToastUtil.getInstance(mContext).showShortToast(result);
            }
        });
    }

    /**
     * Builds a comma-separated list of type codes, one group per permission found in the cached
     * staff auth list, in a fixed order. itemtype is emptied first, so the keyproject group always
     * starts the string. With keyproject and chanyeproject the result is "0,1,2,3,4,13,14,5". With
     * only chanyeproject and temproject it is "5,12". With none of these permissions it stays
     * empty.
     */
    private void setItemTypeByPermiss() {
        itemtype = "";
        if (CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("keyproject")) {
            if (TextUtils.isEmpty(itemtype)) {
                itemtype = "0,1,2,3,4,13,14";
            } else {
                itemtype = itemtype + ",0";
            }
        }
        if (CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("chanyeproject")) {
            if (TextUtils.isEmpty(itemtype)) {
                itemtype = "5";
            } else {
                itemtype = itemtype + ",5";
            }
        }
        if (CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("pishiproject")) {
            if (TextUtils.isEmpty(itemtype)) {
                itemtype = "11";
            } else {
                itemtype = itemtype + ",11";
            }
        }
        if (CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("dubanproject")) {
            if (TextUtils.isEmpty(itemtype)) {
                itemtype = " 7,8,9,10,18";
            } else {
                itemtype = itemtype + ",7,8,9,10,18";
            }
        }
        if (CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("temproject")) {
            if (TextUtils.isEmpty(itemtype)) {
                itemtype = "12";
            } else {
                itemtype = itemtype + ",12";
            }
        }
        if (CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("fileproject")) {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_search_content://搜索框
                break;
            case R.id.tv_clear_history://清除历史记录
                // The on-screen chips are cleared only after the stored history has been cleared
                // successfully.
                CacheTask.getInstance().clearSearchHistory(new SimpleResultCallback() {
                    @Override
                    public void onSuccessOnUiThread(Object o) {
                        historyList.clear();
                        flowLayoutAdapter.clear();
                        flowLayoutAdapter.notifyDataSetChanged();
                    }
                });
                break;
            case R.id.tv_search_cancel://取消或搜索按钮
                // The label set by the text watcher decides the action: 搜索 runs the same search as
                // the keyboard's done action, and any other label closes the screen.
                if (tv_search_cancel.getText().toString().equals("搜索")) {
                    String searchContent = et_search_content.getText().toString().trim();
                    mSearchContent = searchContent;
                    searchPageNo = 1;
                    searchProjectInfo = null;
                    isEnd = false;
                    if (!TextUtils.isEmpty(searchContent)) {
                        CacheTask.getInstance().saveToSearchHistoryDb(et_search_content.getText().toString().trim());
                        historyList.add(searchContent);
                        flowLayoutAdapter.notifyDataSetChanged();
                        getData(searchContent);
                    }
                    ToolUtils.closeSoft(this);
                } else {
                    finish();
                }
                break;
        }

    }
}
