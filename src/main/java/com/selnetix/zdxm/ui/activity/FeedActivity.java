/*
 * Lists supply or demand entries page by page in a pull-to-refresh list, and the title extra
 * decides which kind is requested. onCreate sets up the list, a drop menu and the listeners, then
 * fetches the first page. Refresh resets the page counter to 1 and load-more keeps it, and both go
 * through getData. Its callback appends the results and advances mPageNo only after a non-empty
 * page, so the counter points at the next page to fetch. Tapping an entry opens its detail screen,
 * and the option button opens the create screen if the cached staff info allows it.
 */
package com.selnetix.zdxm.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.AdapterView;

import com.example.lib.lib.CacheTask;
import com.example.lib.lib.FeedAndNeedTask;
import com.example.lib.lib.SimpleResultCallback;
import com.example.lib.lib.ZaErrorCode;
import com.example.lib.lib.model.BaseDataInfo;
import com.example.lib.lib.model.FeedAndNeedInfo;
import com.example.lib.lib.model.PublicInfo;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.adapter.BaseRecyclerAdapter;
import com.selnetix.zdxm.adapter.FeedRecyclerAdapter;
import com.selnetix.zdxm.utils.ToastUtil;
import com.selnetix.zdxm.widget.popmenu.DropPopMenu;
import com.selnetix.zdxm.widget.popmenu.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class FeedActivity extends BaseActivity {
    private ActionBar actionBar;
    private FeedRecyclerAdapter adapter;
    private XRecyclerView mRecyclerView;
    private String title;
    private List<PublicInfo> publicInfos;
    /**
     * One-based number of the next page to request: onRefresh resets it to 1, and each non-empty
     * response adds one.
     */
    private int mPageNo=1;
    /**
     * Number of entries asked for in each request.
     */
    private int mPageSize=10;
    /**
     * Passed unchanged to getFeedAndNeed on every request.
     */
    private boolean page=true;
    private DropPopMenu mDropPopMenu;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed);
        actionBar = new ActionBar();
        // The title drives both the request type in getData and the label chosen in onOptionClick,
        // so callers must supply it.
        title = getIntent().getStringExtra("title");
        actionBar.setTitle(title);
        actionBar.setOptionVisible(View.VISIBLE);
        actionBar.setOptionDrawable(getResources().getDrawable(R.drawable.item_add));
        // initView must run before setListener and getData, because both use the adapter and list
        // that it creates.
        initView();
        setMenuPop();
        setListener();
        getData();
    }
    private void getData(){
        // Starts as "0", so any title other than "需求管理" requests the supply type.
        String supplyType = "0";
        // Reads the user id from cached staff info, which must already be loaded.
        int userId = CacheTask.getInstance().getMyStaffInfo().getUserId();
        if (title.equals("供给管理")){ //供给
            supplyType = "0";

        }else if (title.equals("需求管理")){ //需求
            supplyType = "1";

        }
        FeedAndNeedTask.getInstance().getFeedAndNeed(supplyType, "", userId, mPageNo, mPageSize, page,
                new SimpleResultCallback<BaseDataInfo<FeedAndNeedInfo>>()  {
                    @Override
                    public void onFail(ZaErrorCode errorCode, String result) {
                        super.onFail(errorCode, result);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // mPageNo still says which spinner started this request: page 1
                                // came from a refresh, any other page from load-more. The counter
                                // is left unchanged, so a retry fetches the same page.
                                if (mPageNo == 1) {
                                    mRecyclerView.refreshComplete();
                                } else {
                                    mRecyclerView.loadMoreComplete();
                                }
                                ToastUtil.getInstance(mContext).showShortToast(result);
                            }
                        });
                    }

                    @Override
                    public void onSuccessOnUiThread(BaseDataInfo<FeedAndNeedInfo> feedAndNeedInfoBaseDataInfo) {
                        if (mPageNo == 1) {
                            mRecyclerView.refreshComplete();
                            // Page 1 uses the one-argument addAll, while later pages use the
                            // overload with false.
                            adapter.addAll(feedAndNeedInfoBaseDataInfo.getList());
                        } else {
                            mRecyclerView.loadMoreComplete();
                            adapter.addAll(feedAndNeedInfoBaseDataInfo.getList(), false);
                        }
                        // Example: page 1 returns 10 items and mPageNo becomes 2. An empty page
                        // leaves mPageNo as it is and marks the list as having no more items.
                        if (feedAndNeedInfoBaseDataInfo.getList().size() > 0) {
                            mRecyclerView.refreshComplete();
                            mPageNo++;
                        } else {
                            mRecyclerView.setNoMore(true);
                        }
                    }
                });
    }

    private void setListener() {
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, long id) {
                // The listener's position is one ahead of the adapter index, so position 1 opens
                // item 0. The item is sent as the "FeedInfo" extra that FeedDetailActivity reads.
                startActivity(new Intent(mContext, FeedDetailActivity.class).putExtra("FeedInfo", adapter.getItem(position - 1)));
            }
        });
        setRefresh();
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new FeedRecyclerAdapter(mContext);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onOptionClick() {
        // Only a flag value of 1 allows creating an entry; any other value shows the no-permission
        // toast.
        if(CacheTask.getInstance().getMyStaffInfo().getEnableCreateSupply() == 1) {  //判断是否可以新建消息
            Intent intent = new Intent(mContext, CreateFeedAndNeedActivity.class);
            // The supply title gets the "新建供给" label, and every other title gets the other label.
            intent.putExtra("title", title.equals("供给管理") ? "新建供给" :"发布信息功能高");   //根据供给 需求 传递标题
            startActivity(intent);
        }else{
            ToastUtil.getInstance(mContext).showShortToast("很抱歉，您没有新建公共信息的权限");
        }
    }

    /**
     * The menu has a single item, with id 0.
     */
    private List<MenuItem> getMenuList() {
        List<MenuItem> list = new ArrayList<>();
        list.add(new MenuItem(0, "新建供给"));

        return list;
    }

    private void setMenuPop() {
        mDropPopMenu = new DropPopMenu(mContext);
        mDropPopMenu.setOnItemClickListener(new DropPopMenu.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id, MenuItem menuItem) {
                // Tapping a menu item only shows a toast with its id.
                ToastUtil.getInstance(mContext).showShortToast("点击了" + menuItem.getItemId());
            }
        });
        mDropPopMenu.setMenuList(getMenuList());
    }
    private void setRefresh() {
        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        // Sets the load-more trigger to a threshold of 2 items from the end of the list.
        mRecyclerView.setLimitNumberToCallLoadMore(2);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 sends the callback down its first-page path.
                mPageNo = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // Uses the current mPageNo, which is already one past the last page loaded.
                getData();
            }
        });
    }
}
