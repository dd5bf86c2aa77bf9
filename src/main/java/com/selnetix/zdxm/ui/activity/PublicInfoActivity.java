/*
 * Shows a pull-to-refresh list of public information entries and opens one in a detail screen when
 * it is tapped. On tablets, users with the right permissions can also delete an entry by long
 * press or create one from the action bar option. setRefresh wires the XRecyclerView listeners and
 * starts a refresh; onRefresh resets mPageNo to 1 and calls getData, whose callback fills the
 * adapter and toggles the empty-state view. A successful delete triggers another refresh, so the
 * list reloads through the same path. mPageNo is shared between the listener and the callback and
 * decides which adapter addAll call is used.
 */
package com.selnetix.zdxm.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.example.lib.lib.CacheTask;
import com.example.lib.lib.FeedAndNeedTask;
import com.example.lib.lib.SimpleResultCallback;
import com.example.lib.lib.ZaErrorCode;
import com.example.lib.lib.model.PublicInfo;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.adapter.BaseRecyclerAdapter;
import com.selnetix.zdxm.adapter.PublicInfoAdapter;
import com.selnetix.zdxm.utils.ToastUtil;
import com.selnetix.zdxm.utils.ToolUtils;
import com.selnetix.zdxm.widget.TipDialog;

import java.util.List;

public class PublicInfoActivity extends BaseActivity {
    
    private XRecyclerView xRecyclerView;
    private PublicInfoAdapter publicInfoAdapter;
    private List<PublicInfo> publicInfos;
    /**
     * Page counter, reset to 1 on refresh and advanced after each non-empty result. It only
     * selects the branch in getData's callback and is not sent with the request.
     */
    private int mPageNo = 1;
    private LinearLayout ll_no_data;
    private ActionBar actionBar;
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_info);
        
        // initView must run first because setRefresh uses the recycler view and adapter it
        // creates.
        initView();
        setRefresh();
    }
    
    private void initView() {
        this.ll_no_data = findViewById(R.id.ll_no_data);
        this.xRecyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        publicInfoAdapter = new PublicInfoAdapter(this);
        xRecyclerView.setAdapter(publicInfoAdapter);
        publicInfoAdapter.setOnItemLongClickListener(new BaseRecyclerAdapter.OnItemLongClickListener() {
            @Override
            public void onLongItemClick(View v, final int position, long id) {
                // Delete is offered only on tablet devices and only when the cached staff info
                // lists the publicnewsdelete permission; otherwise the long press does nothing.
                if (!ToolUtils.isTabletDevice(mContext)) {
                    return;
                }
    
                if (!CacheTask.getInstance()
                        .getMyStaffInfo()
                        .getAuthList()
                        .contains("publicnewsdelete")) {
                    return;
                }
                final TipDialog deleteDialog = TipDialog.newInstance(mContext, "", "确定要删除这条信息嘛？", "确定", "取消");
                deleteDialog.setPositiveTextColor(getResources().getColor(R.color.logout_confirm_button_color));
                deleteDialog.setPromptButtonClickedListener(new TipDialog.OnPromptButtonClickedListener() {
                    @Override
                    public void onPositiveButtonClicked() {
                        // position includes the XRecyclerView refresh header
                        int [] ids = {(int) publicInfoAdapter.getItem(position-1).getId()};
                        // Sends a one-element id array, narrowing the model's id to int.
                        FeedAndNeedTask.getInstance()
                                .deletePublicInfo(ids , new SimpleResultCallback<Object>() {
                                    @Override
                                    public void onSuccessOnUiThread(Object result) {
                                        // Reloads from page 1 through onRefresh so the removed
                                        // entry disappears from the list.
                                        xRecyclerView.refresh();
                                    }
    
                                    @Override
                                    public void onFailOnUiThread(ZaErrorCode errorCode) {
                                        super.onFailOnUiThread(errorCode);
                                        ToastUtil.getInstance(mContext).showShortToast(errorCode.getMessage());
                                    }
                                });
                    }
                    
                    @Override
                    public void onNegativeButtonClicked() {
                    }
                });
                deleteDialog.show();
            }
        });
        
    }
    
    /**
     * Requests the list and updates the view on the UI thread. For example, a first refresh
     * returning 10 items takes the page-1 branch, leaves setNoMore unset and moves mPageNo to 2. A
     * later call returning 0 items marks no more data and leaves mPageNo unchanged.
     */
    public void getData() {
        FeedAndNeedTask.getInstance().getPublicInfo(new SimpleResultCallback<List<PublicInfo>>() {
            @Override
            public void onSuccessOnUiThread(List<PublicInfo> publicInfoList) {
                if (mPageNo == 1) {
                    publicInfoAdapter.addAll(publicInfoList);
                } else {
                    // Ends the load-more indicator only for pages after the first; refreshComplete
                    // below ends the pull-to-refresh indicator in either case.
                    xRecyclerView.loadMoreComplete();
                    publicInfoAdapter.addAll(publicInfoList, false);
                }
                if (publicInfoList.size() <= 0) {
                    xRecyclerView.setNoMore(true);
                } else {
                    mPageNo++;
                }
                xRecyclerView.refreshComplete();
                // The empty-state view follows the adapter's item count after the update, not the
                // size of this response.
                if (publicInfoAdapter.getItems().size() <= 0) {
                    ll_no_data.setVisibility(View.VISIBLE);
                } else {
                    ll_no_data.setVisibility(View.GONE);
                }
            }
            
            @Override
            public void onFailOnUiThread(ZaErrorCode errorCode, String result) {
                super.onFailOnUiThread(errorCode, result);
                // Both indicators are stopped because the failure may come from a refresh or a
                // load-more. mPageNo is left as it was, so the next call uses the same page state.
                xRecyclerView.refreshComplete();
                xRecyclerView.loadMoreComplete();
                if (publicInfoAdapter.getItems().size() <= 0) {
                    ll_no_data.setVisibility(View.VISIBLE);
                } else {
                    ll_no_data.setVisibility(View.GONE);
                }
                ToastUtil.getInstance(mContext).showShortToast(errorCode.getMessage());
            }
        });
    }
    
    private void setRefresh() {
        xRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        // Load-more is switched off, so the threshold of 2 set next has no effect unless it is
        // switched on again.
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setLimitNumberToCallLoadMore(2);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPageNo = 1;
                getData();
            }
            
            @Override
            public void onLoadMore() {
                getData();
            }
        });
        publicInfoAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, long id) {
                Intent intent = new Intent(mContext , PublicInfoDetailActivity.class);
                // Subtracts one for the refresh header, as in the long-click handler. The entry is
                // passed as a serializable extra under the key that PublicInfoDetailActivity
                // reads.
                intent.putExtra("publicInfo" , publicInfoAdapter.getItem(position-1));
                startActivity(intent);
            }
        });
        
        // Starts the first load: refresh calls onRefresh, which resets mPageNo and calls getData.
        xRecyclerView.refresh();
    }
    
    @Override
    public void onCreateActionBar(ActionBar actionBar) {
        actionBar.setTitle("公共信息");
        actionBar.setOptionDrawable(getResources().getDrawable(R.drawable.rce_ic_nav_option_add));
        // The add option appears only with the publicnewscreate permission. It is VISIBLE on
        // tablets and INVISIBLE (keeping its space) on other devices, and GONE without the
        // permission.
        if (CacheTask.getInstance()
                .getMyStaffInfo()
                .getAuthList()
                .contains("publicnewscreate")) {
            actionBar.setOptionVisible(ToolUtils.isTabletDevice(mContext) ? View.VISIBLE : View.INVISIBLE);
        }else {
            actionBar.setOptionVisible(View.GONE);
        }
        
        this.actionBar = actionBar;
        super.onCreateActionBar(actionBar);
    }
    
    @Override
    public void onOptionClick() {
        super.onOptionClick();
        // Opens the creation screen with no extras.
        Intent intent = new Intent(mContext , CreatePublicInfoActivity.class);
        startActivity(intent);
    }
}
