/*
 * Shows the projects the cached staff member may see, in a pull-to-refresh list, and opens
 * ZfProjectDetailActivity for a tapped row. onCreate sets up the list and then calls refresh().
 * That runs the listener's onRefresh, which resets the paging state and calls initDatas. initDatas
 * builds a comma-separated type filter from the staff permissions and, when the filter is not
 * empty, requests a page through ProjectTask. The success callback adds each page to mprojectInfo,
 * feeds the adapter and shows or hides the empty placeholder, sharing mPageNo and mprojectInfo
 * with the listener.
 */
package com.selnetix.zdxm.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;

import com.example.lib.lib.CacheTask;
import com.example.lib.lib.ProjectTask;
import com.example.lib.lib.SimpleResultCallback;
import com.example.lib.lib.ZaErrorCode;
import com.example.lib.lib.model.ProjectDetailInfo;
import com.example.lib.lib.model.ProjectInfo;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.adapter.BaseRecyclerAdapter;
import com.selnetix.zdxm.adapter.ProjectAdapter;
import com.selnetix.zdxm.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MyProjectActivity extends BaseActivity {

    private XRecyclerView xrecyclerview;
    private List<ProjectDetailInfo> datas = new ArrayList<>();
    private ProjectAdapter projectAdapter;
    private LinearLayout ll_no_data;
    /**
     * Holds every row received since the last refresh; onRefresh sets it back to null so the next
     * response starts a fresh list.
     */
    private ProjectInfo mprojectInfo=null;//返回实体对象
    /**
     * Page number sent with the next request; onRefresh resets it to 1, and the callbacks treat 1
     * as a refresh and any other value as a load-more.
     */
    private int mPageNo = 1;
    private int mPageSize = 10;
    private boolean isEnd = false;
    /**
     * Comma-separated type codes built by setItemType; an empty value means the staff member has
     * no permission, and no request is sent.
     */
    String itemtype="";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_project);
        initView();
       initData();

    }

    private void initData() {
        setRefresh();
        // refresh() goes through the listener installed by setRefresh, so setRefresh must run
        // first for this first load to happen.
        xrecyclerview.refresh();//自动刷新获取数据
    }

    private void initView() {
        xrecyclerview = findViewById( R.id.xrecyclerview );
        ll_no_data = findViewById( R.id.ll_no_data );
        LinearLayoutManager layoutManger = new LinearLayoutManager( this );
        layoutManger.setOrientation( LinearLayoutManager.VERTICAL );
        xrecyclerview.setLayoutManager( layoutManger );
        LayoutAnimationController controller = new LayoutAnimationController( AnimationUtils.loadAnimation( this, R.anim.recy_anim ) );
        xrecyclerview.setLayoutAnimation( controller );
        projectAdapter = new ProjectAdapter( this,true );
        xrecyclerview.setAdapter( projectAdapter );
        //注册item点击事件
        projectAdapter.setOnItemClickListener( new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long itemId) {
                //跳入到具体的执法事项
                Intent intent = new Intent( mContext,ZfProjectDetailActivity.class );
                // The item is read at position - 1, so the clicked position runs one ahead of the
                // adapter index; both the id and the whole item go to the detail screen.
                intent.putExtra( "projectId" ,projectAdapter.getItem( position-1 ).getItemId());
                intent.putExtra("projectInfo", projectAdapter.getItem(position - 1));
                startActivity( intent );
            }
        } );
    }

    @Override
    public void onCreateActionBar(ActionBar actionBar) {
        actionBar.setOptionVisible(View.INVISIBLE);
        actionBar.setTitle("我的任务");
        super.onCreateActionBar(actionBar);
    }

    private void setRefresh() {
        //设置下拉刷新
        xrecyclerview.getDefaultRefreshHeaderView().setRefreshTimeVisible( true );//显示下拉刷新上一次时间

        xrecyclerview.setLimitNumberToCallLoadMore( 2 );
        xrecyclerview.setLoadingMoreEnabled( false );//设置是否可以加载更多，需要可改为true
        // onRefresh clears the held rows before fetching, so the new first page is not merged onto
        // old results; onLoadMore fetches with the page number unchanged.
        xrecyclerview.setLoadingListener( new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //刷新获取数据
                mPageNo =1;
                mprojectInfo =null;
                datas.clear();
                initDatas();
            }

            @Override
            public void onLoadMore() {
                initDatas();
            }
        } );
    }

    private void initDatas(){
        setItemType();
        if(TextUtils.isEmpty(itemtype)){
            ToastUtil.getInstance(mContext).showShortToast("没有权限");
            // The spinner to stop is chosen by page: page 1 means a refresh is running, any other
            // page a load-more.
            if (mPageNo == 1) {
                xrecyclerview.refreshComplete();
            } else {
                xrecyclerview.loadMoreComplete();
            }
            return;
        }
        getProjectList();
    }
    //根据权限生成查询的类型
    private void setItemType() {
        // Reset on each call so that codes from an earlier permission set are not carried over.
        itemtype="";
        // Each granted permission appends its codes, comma-joined; for example keyproject plus
        // dubanproject gives "0,1,2,3,4,13,14,7,8,9,10,18", and temproject alone gives "12".
        if(CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("keyproject")){  //项目管理下-重点工作
            if(TextUtils.isEmpty(itemtype)){
                itemtype="0,1,2,3,4,13,14";
            }else {
                itemtype +=",0";
            }
        }
        if(CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("chanyeproject")){ //项目管理下-产业项目
            if(TextUtils.isEmpty(itemtype)){
                itemtype ="5";
            }else {
                itemtype +=",5";
            }
        }
        if(CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("pishiproject")){//项目管理下-批示件
            if(TextUtils.isEmpty(itemtype)){
                itemtype ="11";
            }else {
                itemtype +=",11";
            }
        }
        if(CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("dubanproject")){ //项目管理下-督办件
            if(TextUtils.isEmpty(itemtype)){
                itemtype ="7,8,9,10,18";
            }else {
                itemtype +=",7,8,9,10,18";
            }
        }
        if(CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("temproject")){//项目管理下-临时工作
            if(TextUtils.isEmpty(itemtype)){
                itemtype ="12";

            }else {
                itemtype+= ",12";
            }
        }
        if(CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("fileproject")) {
            //存档功能
        }
    }
    /**
     * 查询项目列表
     */
    private void getProjectList() {

        // Only the type filter, the page number and the page size vary between calls; the other
        // arguments are fixed.
        ProjectTask.getInstance().getMyRetrieveProjectItem( "", "", itemtype.toString()  , "", "", mPageNo, mPageSize,false, new SimpleResultCallback<ProjectInfo>() {
            @Override
            public void onSuccessOnUiThread(ProjectInfo projectInfo) {
                if (mPageNo == 1) {
                    xrecyclerview.refreshComplete();//已经取到了数据，刷新结束
                } else {
                    xrecyclerview.loadMoreComplete();
                }
                Log.e(mContext.getPackageName(),"查询完成");
                // The first response becomes the holder of all rows; each later response adds its
                // rows to it and updates the total count.
                if (mprojectInfo == null) {
                    mprojectInfo = projectInfo;
                } else {
                    mprojectInfo.setTotalCount(projectInfo.getTotalCount());
                    mprojectInfo.getList().addAll(projectInfo.getList());
                }
                datas = mprojectInfo.getList();
                // Page 1 goes through addAll(list) and scrolls to the top; later pages use
                // addAll(list, false).
                if (mPageNo <=1) {
                    projectAdapter.addAll(projectInfo.getList());
                    xrecyclerview.scrollToPosition(0);
                } else

                    projectAdapter.addAll(projectInfo.getList(), false);
                // A full page (at least mPageSize rows) advances the page number; a shorter page
                // sets isEnd.
                if(projectInfo.getList().size()>=mPageSize){
                    mPageNo++;
                }else{
                    isEnd=true;
                }
                if(projectInfo.getList().size()>=mPageSize){
                    mPageNo++;
                }else{
                    isEnd=true;
                }
                // The placeholder follows the adapter's item count, so it stays hidden while
                // earlier rows are still shown.
                if(projectAdapter.getItems().size()>0){
                    ll_no_data.setVisibility(View.GONE);
                }else{
                    ll_no_data.setVisibility(View.VISIBLE);
                }

            }
            @Override
            public void onFailOnUiThread(ZaErrorCode errorCode, String result) {
                super.onFailOnUiThread(errorCode,result);
                Log.e(mContext.getPackageName(),"查询失败"+result);
                // On failure only the refresh spinner is stopped, and the placeholder is shown
                // even if rows are already listed; the server's result text is toasted.
                xrecyclerview.refreshComplete();
                ll_no_data.setVisibility(View.VISIBLE);
                ToastUtil.getInstance(mContext).showShortToast(result);
            }
        });

    }

}
