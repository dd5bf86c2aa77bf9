/*
 * Lists river patrol records in a pull-to-refresh list whose title comes from the intent's title
 * extra. A refresh resets to page one and clears the adapter, then getData requests a page and
 * appends it; the page counter advances only on success. Tapping a row opens the detail screen
 * with that record.
 */
package com.selnetix.zdxm.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.example.lib.lib.SimpleResultCallback;
import com.example.lib.lib.XunHeTask;
import com.example.lib.lib.ZaErrorCode;
import com.example.lib.lib.model.XunHeJiLuInfo;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class DayXunHeJiLuActivity extends BaseActivity {

    private ActionBar actionBar;
    private String title;
    private int mPageNo = 1;
    private int mPageSize = 10;
    private boolean isPage = false;
    private XRecyclerView xRecyclerView;
    private DayXunHeJiLuAdapter adapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mei_ri_xun_he_ji_lu);
        // Prefixing "" turns a missing extra into the text "null" rather than a null title.
        title = "" + getIntent().getStringExtra("title");
        actionBar = new ActionBar();
        actionBar.setTitle(title);
        actionBar.setOptionVisible(View.INVISIBLE);
        initView();
        setRefresh();
        getData();
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long itemId) {
                Intent intent = new Intent(mContext,XunHeJiLuDetailActivity.class);
                // Looks up position minus one, so the listener's positions are taken as one ahead
                // of the adapter's indices.
                intent.putExtra("detail",adapter.getItem(position-1));
                startActivity(intent);
            }
        });
    }

    private void setRefresh(){
        xRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        // With load-more off, scrolling never requests pages beyond the first; onLoadMore runs
        // only if it is switched on.
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setLimitNumberToCallLoadMore(2);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Restarts at page one and empties the list before fetching, so the first page is
                // not appended to old rows.
                mPageNo = 1;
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
            XunHeTask.getInstance().getRiver( mPageNo, mPageSize, isPage, new SimpleResultCallback<List<XunHeJiLuInfo>>() {
                @Override
                public void onSuccessOnUiThread(List<XunHeJiLuInfo> xunHeJiLuInfo) {
                    // Closes the indicator that matches the page just requested: refresh for page
                    // one, load-more otherwise.
                    if (mPageNo <= 1) {
                        xRecyclerView.refreshComplete();
                    } else {
                        xRecyclerView.loadMoreComplete();
                    }
                    // A null result is handled as an empty page, and an empty page marks the list
                    // as having no more data.
                    if (xunHeJiLuInfo == null) {
                        xunHeJiLuInfo = new ArrayList<>();
                    }
                    if (xunHeJiLuInfo.size() <= 0) {
                        xRecyclerView.setNoMore(true);
                    }
                    adapter.addAll(xunHeJiLuInfo, false);
                    // Only a successful response advances the page. The failure path leaves it
                    // unchanged and only closes the refresh indicator, so the next fetch repeats
                    // the same page.
                    mPageNo++;
                }

                @Override
                public void onFailOnUiThread(ZaErrorCode errorCode, String result) {
                    super.onFailOnUiThread(errorCode, result);
                    xRecyclerView.refreshComplete();
                    Log.e(TAG, "查询巡河记录失败" + result);
                }
            });
    }
    

    private void initView(){
        xRecyclerView = findViewById(R.id.xRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new DayXunHeJiLuAdapter(this);
        xRecyclerView.setAdapter(adapter);
    }

}
