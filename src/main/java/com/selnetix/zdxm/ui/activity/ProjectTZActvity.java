/*
 * Shows a project's investment plan as a pull-to-refresh list. onCreate reads the project id,
 * builds the list and its adapter, and fetches entries only for a positive id; otherwise it shows
 * a toast and closes. Pulling to refresh runs the same check and fetch, while load-more fetches
 * nothing. The fetch callbacks stop the refresh indicator and, on success, store the list in a
 * field that setData then passes to the adapter.
 */
package com.selnetix.zdxm.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.example.lib.lib.ProjectTask;
import com.example.lib.lib.SimpleResultCallback;
import com.example.lib.lib.ZaErrorCode;
import com.example.lib.lib.model.TouziInfo;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.adapter.TouziAdapter;
import com.selnetix.zdxm.utils.ToastUtil;

import java.util.List;

/**
 * 投资计划
 */

public class ProjectTZActvity extends BaseActivity {
    private int itemId;
    private XRecyclerView recyclerView;
    private TouziAdapter touziAdapter;
    private ActionBar actionBar;
    private TouziInfo touziInfo;
    private List<TouziInfo> touziInfos;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_project_touzi);
        // A missing extra gives 0, which fails the itemId>0 check below.
        itemId = getIntent().getIntExtra("projectId", 0);
        actionBar = new ActionBar();
        actionBar.setTitle("投资计划");
        actionBar.setOptionVisible(View.INVISIBLE);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        touziAdapter = new TouziAdapter(mContext);
        recyclerView.setAdapter(touziAdapter);
        if(itemId>0){
            getData();
        }else{
            ToastUtil.getInstance(mContext).showShortToast("项目异常");
            finish();
        }
        setRefresh();
    }

    private void setRefresh() {
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        // Load-more has no paging request behind it, so onLoadMore only closes the loading state
        // it opens.
        recyclerView.setLimitNumberToCallLoadMore(2);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                if(itemId>0){
                    getData();
                }else{
                    ToastUtil.getInstance(mContext).showShortToast("项目异常");
                    finish();
                }
            }

            @Override
            public void onLoadMore() {
                recyclerView.loadMoreComplete();
            }
        });
    }


    public void getData() {
        ProjectTask.getInstance().getInvestRetrieve(itemId, new SimpleResultCallback<List<TouziInfo>>() {
            @Override
            public void onSuccessOnUiThread(List<TouziInfo> list) {
                // Called before the list is stored so the refresh spinner stops even if setData
                // has nothing to show.
                recyclerView.refreshComplete();
                touziInfos = list;
                setData();
            }

            @Override
            public void onFailOnUiThread(ZaErrorCode errorCode, String result) {
                super.onFailOnUiThread(errorCode, result);
                // Failures also end the refresh, so the next pull can start; the server message is
                // shown as is.
                recyclerView.refreshComplete();
                ToastUtil.getInstance(mContext).showShortToast(result);
            }
        });
    }

    private void setData() {
        if(touziInfos!=null) {
            touziAdapter.addAll(touziInfos, true);
        }
        // A null or empty result marks the list as having no more items; a non-empty one leaves
        // that flag as it was.
        if(touziInfos==null || touziInfos.size()<=0){
            recyclerView.setNoMore(true);
        }
    }
}
