/*
 * Shows a paged list of meeting-minute entries for one project and opens a detail screen for the
 * tapped entry. onCreate sets up the list, then the refresh and load-more callbacks, then asks for
 * the first page. Every fetch goes through initDatas, which sends mPageNo and moves it forward
 * only when the fetch succeeds. A pull-to-refresh resets the page to 1 and empties the adapter
 * before fetching again. Load-more fetches the next page and appends it.
 */
package com.selnetix.zdxm.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.example.lib.lib.ProjectTask;
import com.example.lib.lib.SimpleResultCallback;
import com.example.lib.lib.ZaErrorCode;
import com.example.lib.lib.model.BaseDataInfo;
import com.example.lib.lib.model.HuiYiJiYaoInfo;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.adapter.BaseRecyclerAdapter;
import com.selnetix.zdxm.adapter.HuiYiJiYaoAdapter;

public class HuiYiJiYaoActivity extends BaseActivity {
    private XRecyclerView xRecyclerView;
    private HuiYiJiYaoAdapter adapter;
    private BaseActivity.ActionBar actionBar;
    /**
     * Read from the "projectId" intent extra and sent with every page request.
     */
    private int projectId;
    /**
     * Next page to request. It starts at 1 and goes up by one after each successful fetch.
     */
    private int mPageNo = 1;
    private int mPageSize = 10;
    /**
     * Nothing in this class assigns it, so every request passes false.
     */
    private boolean isPage;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hui_yi_ji_yao);
        projectId=getIntent().getIntExtra("projectId",0);
        actionBar = new BaseActivity.ActionBar();
        actionBar.setTitle("会议纪要");
        actionBar.setOptionVisible(View.INVISIBLE);
        initView();
        setRefresh();
        initDatas();
    }
    private void initView() {
        xRecyclerView = findViewById(R.id.xRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new HuiYiJiYaoAdapter( this);
        xRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v,int position,long id) {
                Intent intent=new Intent(mContext,HuiYiJiYaoDetailActivity.class);
                // The clicked position is shifted down by one before indexing the adapter, so
                // position 1 opens item 0.
                intent.putExtra("detail", adapter.getItem(position-1));
                startActivity(intent);
            }
        });

    }
    private void setRefresh() {
        //刷新
        xRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        // Sets how near the end of the list the load-more callback is triggered.
        xRecyclerView.setLimitNumberToCallLoadMore(2);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPageNo = 1;
                // Clearing before the fetch stops fresh page 1 rows from being appended after the
                // old ones.
                adapter.getItems().clear();//清空已经加载的数据
                adapter.notifyDataSetChanged();
                initDatas();//重新加载数据
            }

            @Override
            public void onLoadMore() {
                initDatas();
            }
        });
    }

    private void initDatas() {
        // The first launch asks for page 1 of 10, as a refresh does; projectId is 0 if the extra
        // was missing.
        ProjectTask.getInstance().getMeetingRetrieve(projectId, mPageNo, mPageSize, isPage, new SimpleResultCallback<BaseDataInfo<HuiYiJiYaoInfo>>() {
            @Override
            public void onSuccessOnUiThread(BaseDataInfo<HuiYiJiYaoInfo> baseDataInfo) {
                    // The page advances only here, so a failed load-more asks for the same page
                    // again. For example, after pages 1 and 2 have loaded, mPageNo is 3.
                    mPageNo++;
                    // Both loaders are stopped because the callback cannot tell whether a refresh
                    // or a load-more started this fetch.
                    xRecyclerView.refreshComplete();
                    xRecyclerView.loadMoreComplete();
                    adapter.addAll(baseDataInfo.getList());
                }

            @Override
            public void onFailOnUiThread(ZaErrorCode errorCode, String message) {
                super.onFailOnUiThread(errorCode, message);
                xRecyclerView.refreshComplete();
                xRecyclerView.loadMoreComplete();
            }
        });
    }
}
