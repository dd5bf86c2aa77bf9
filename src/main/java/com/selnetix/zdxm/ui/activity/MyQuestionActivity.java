/*
 * Lists the problems that the cached staff member's permissions allow, in a pull-to-refresh list,
 * and opens ProblemDetailActivity for a tapped row. onCreate only installs the loading listener.
 * Each onResume empties the list and calls refresh(). That runs onRefresh, which resets the paging
 * state and calls getDatas(). getDatas() turns the permissions into a status list and passes it,
 * with fixed filter values, to the overload that calls ProblemTask. The success callback shares
 * mPageNo, isEnd and mProblemInfo with the listener to add pages, stop the spinners and show or
 * hide the empty placeholder.
 */
package com.selnetix.zdxm.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.example.lib.lib.CacheTask;
import com.example.lib.lib.ProblemTask;
import com.example.lib.lib.SimpleResultCallback;
import com.example.lib.lib.ZaErrorCode;
import com.example.lib.lib.model.ProblemDetailInfo;
import com.example.lib.lib.model.ProblemInfo;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.adapter.BaseRecyclerAdapter;
import com.selnetix.zdxm.adapter.ProblemsAdapter;
import com.selnetix.zdxm.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MyQuestionActivity extends BaseActivity {

    private ProblemsAdapter problemsAdapter;
    private XRecyclerView recyclerView;
    private List<ProblemDetailInfo> datas = new ArrayList<>();
    /**
     * Holds all pages since the current first page; the success callback clears it whenever the
     * page number is 1.
     */
    private ProblemInfo mProblemInfo;//返回实体对象
    private int mPageNo = 1;
    private int mPageSize = 10;
    /**
     * Set once a page comes back short; while it is true, getDatas only marks the list as having
     * no more rows and sends no request, until onRefresh clears it.
     */
    private boolean isEnd = false;
    LinearLayout ll_no_data;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_question);
        initView();
        // Only installs the listener; the first fetch comes from onResume, which runs after
        // onCreate.
        initDatas();
    }

    private void initDatas() {
        setRefresh();
    }

    private void initView() {
        recyclerView = findViewById( R.id.recyclerView );
        ll_no_data = findViewById( R.id.ll_no_data );
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager( new LinearLayoutManager(this));
        problemsAdapter = new ProblemsAdapter(mContext);
        recyclerView.setAdapter(problemsAdapter);
        problemsAdapter.setOnItemClickListener( new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long itemId) {
                Intent intent =new Intent(mContext,ProblemDetailActivity.class);
                // The adapter index is position - 1; both the problem id and the whole problem are
                // passed to the detail screen.
                intent.putExtra("problemId",problemsAdapter.getItem(position-1).getProblemId());
                intent.putExtra("problem",problemsAdapter.getItem(position-1));
                startActivity(intent);
            }

        } );

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Every resume empties the shown list and loads it again, including a return from
        // ProblemDetailActivity.
        datas.clear();
        problemsAdapter.getItems().clear();
        problemsAdapter.notifyDataSetChanged();
        recyclerView.refresh();
    }
    @Override
    public void onCreateActionBar(ActionBar actionBar) {
        actionBar.setTitle("我的问题");
        actionBar.setOptionVisible( View.INVISIBLE );
        super.onCreateActionBar( actionBar );

    }

    private void setRefresh() {
        //设置下拉刷新
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible( true );//显示下拉刷新上一次时间
        // With loading more off, requests come from the refresh() in onResume and from
        // pull-to-refresh.
        recyclerView.setLoadingMoreEnabled( false );//设置是否可以加载更多，需要可改为true
        recyclerView.setLimitNumberToCallLoadMore( 2 );
        recyclerView.setLoadingListener( new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //刷新获取数据
                mPageNo =1;
                // isEnd must be cleared here, or a short page from the previous load would stop
                // the new request from being sent.
                isEnd = false;
                datas.clear();
                problemsAdapter.getItems().clear();
                problemsAdapter.notifyDataSetChanged();
                getDatas();

            }

            @Override
            public void onLoadMore() {
                getDatas();
            }
        } );
    }
    private void getDatas(){
        // Each permission adds its status codes, without a leading comma. For example,
        // problemdispatch plus problemdeal gives "0,3,1,4", problemdeal alone "1,4".
        StringBuffer problemstatus=new StringBuffer();
        problemstatus.append("") ;
        if (CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("problemdispatch") ){
            //待派件
            problemstatus.append("0,3");
        }

        if (CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("problemdeal") ){
            //待处理
            problemstatus.append(",1,4");
        }
        if (CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("problemverify")) {
            //待核查
            problemstatus.append(",2");
        }
        if(CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("problemdone")){
            //已处理
            problemstatus.append(",7");
        }
        if(CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("problemdocument")){
            //存档
            problemstatus.append(",8");
        }
        // Strips the comma left when problemdispatch is missing; for example, problemverify plus
        // problemdone gives ",2,7", which becomes "2,7".
        if (problemstatus.indexOf(",") == 0) problemstatus.deleteCharAt(0);
        // With no permission, both spinners are stopped, because either a refresh or a load-more
        // may have led here, and no request is made.
        if(problemstatus.toString().isEmpty()){
            ToastUtil.getInstance(mContext).showShortToast("很抱歉，您没有相应的权限");
            ll_no_data.setVisibility(View.VISIBLE);
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
           return;
        }
        // Item id 0, issue type and level -1 and an empty condition are fixed values; only the
        // status list and the paging vary.
        getDatas(0, problemstatus.toString(), -1, -1, "", mPageNo, mPageSize, false);
    }
    private void getDatas( int itemId , String problemStatus , int issueType , int issueLevel , String problemCondition , int pageNo , int pageSize , boolean page ){

        // The department id is always sent as 0.
        int curDepartId=0;
        if (isEnd) {
            recyclerView.setNoMore(true);
        } else {
            ProblemTask.getInstance().getProblem( itemId, problemStatus, issueType, issueLevel, curDepartId, problemCondition,"","", pageNo, pageSize, page, new SimpleResultCallback<ProblemInfo>() {
                @Override
                public void onSuccessOnUiThread(ProblemInfo problemInfo) {
                    try {
                        // A first-page response drops everything held so far, so a refresh never
                        // mixes with older pages.
                        if(mPageNo<=1){
                            datas.clear();
                            mProblemInfo =null;
                            problemsAdapter.getItems().clear();
                            problemsAdapter.notifyDataSetChanged();
                        }
                        if (mProblemInfo == null) {
                            mProblemInfo = problemInfo;
                        } else {
                            mProblemInfo.setTotalCount(problemInfo.getTotalCount());
                            mProblemInfo.getList().addAll(problemInfo.getList());
                        }
                        if (mPageNo > 1) {
                            recyclerView.loadMoreComplete();//已经取到了数据，刷新结束
                        }else{
                            recyclerView.refreshComplete();//已经取到了数据，刷新结束
                        }

                        // A null list is replaced with an empty one so that the addAll calls and
                        // size checks below can run.
                        if (problemInfo.getList() == null){
                            problemInfo.setList( new ArrayList<>() );
                        }
                        datas.addAll( problemInfo.getList() );
                        if (mPageNo <= 1) {
                            // The adapter's state is set from problemCondition only on the first
                            // page.
                            problemsAdapter.setState( problemCondition );
                            problemsAdapter.addAll(problemInfo.getList());
                            recyclerView.scrollToPosition(0);
                        }else
                            problemsAdapter.addAll(problemInfo.getList(),false);
                        // An empty page marks the list as having no more rows.
                        if (problemInfo.getList().size() <= 0) {
                            recyclerView.setNoMore( true );
                        }
                        // With a page size of 10, a page of 10 rows moves on to the next page
                        // number. A page of 7 rows sets isEnd, so the next fetch only calls
                        // setNoMore until a refresh.
                        if(problemInfo.getList().size() >= mPageSize){
                            mPageNo++;
                        }else{
                            isEnd=true;
                        }
                        if (problemsAdapter.getItems().size() <= 0 ) {
                            ll_no_data.setVisibility( View.VISIBLE );
                        } else {
                            ll_no_data.setVisibility( View.GONE );
                        }
                    } catch (Exception e) {
                        // Any exception while the response is applied is printed and swallowed, so
                        // the list and spinners stay as they were at that point.
                        e.printStackTrace();
                    }


                }

                @Override
                public void onFailOnUiThread(ZaErrorCode errorCode, String result) {
                    super.onFailOnUiThread(errorCode, result);
                    // The toast shows the error code's message rather than the result text, and
                    // the placeholder is shown even if rows are already listed.
                    ToastUtil.getInstance(mContext).showShortToast(errorCode.getMessage()+"");
                    recyclerView.refreshComplete();
                    ll_no_data.setVisibility(View.VISIBLE);
                }
            } );
        }

    }
}
