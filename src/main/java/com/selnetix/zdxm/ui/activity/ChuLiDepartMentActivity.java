/*
 * Picks a handling department from a tree, one level per screen. Without a "chiled" extra it loads
 * the top level from ProblemTask; with one it lists that node's children. Tapping an item's sub
 * view opens another instance for the next level, while tapping elsewhere returns the item as
 * "departInfo" and closes. A choice made at any depth is passed back up through each level's
 * onActivityResult until it reaches the original caller.
 */
package com.selnetix.zdxm.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.example.lib.lib.ProblemTask;
import com.example.lib.lib.SimpleResultCallback;
import com.example.lib.lib.ZaErrorCode;
import com.example.lib.lib.model.DepartmentListInfo;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.adapter.BaseRecyclerAdapter;
import com.selnetix.zdxm.adapter.DeparmentListAdapter;
import com.selnetix.zdxm.utils.ToastUtil;

import java.util.List;

/**
 * 选择处理部门列表
 */
public class ChuLiDepartMentActivity extends BaseActivity{
    private BaseActivity.ActionBar actionBar;
    private RecyclerView recyclerView;
    private DeparmentListAdapter adapter;
    private DepartmentListInfo mDepartmentListInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chu_li_dan_wei);
        mDepartmentListInfo = (DepartmentListInfo) getIntent().getSerializableExtra("chiled");

        actionBar=new BaseActivity.ActionBar();
        actionBar.setTitle("选择处理单位");
        actionBar.setOptionVisible(View.INVISIBLE);
        // initView must run first, since both branches below add items to the adapter it creates.
        initView();
        if(mDepartmentListInfo==null)
            getData();
        else{
            // A node whose children are null leaves the list empty.
            if(mDepartmentListInfo.getChildren()!=null){
                adapter.addAll(mDepartmentListInfo.getChildren());
            }
        }

    }


    private void getData() {
        ProblemTask.getInstance().getDepartRetrieve(new SimpleResultCallback<List<DepartmentListInfo>>() {
            @Override
            public void onSuccessOnUiThread(List<DepartmentListInfo> departmentListInfos) {
                // Called on the UI thread, so the adapter is updated directly; on failure the list
                // stays empty and the server message is shown as a toast.
                adapter.addAll(departmentListInfos);
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onFailOnUiThread(ZaErrorCode errorCode, String result) {
                super.onFailOnUiThread(errorCode, result);
                Log.e(TAG, "选择处理单位" + result);
                ToastUtil.getInstance(mContext).showShortToast(result);
            }
        });
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter=new DeparmentListAdapter(mContext);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long itemId) {
                // The id of the tapped view decides the action: the sub view drills down one
                // level, any other view picks this item.
                if(view.getId()==R.id.tv_subv_depart_ment_sub){
                    Intent intent=new Intent(mContext,ChuLiDepartMentActivity.class);
                    intent.putExtra("chiled",adapter.getItem(position));
                    startActivityForResult(intent,2000);
                }else{
                    // The result reuses the intent that started this screen, so its original
                    // extras, such as "chiled", go back along with "departInfo".
                    Intent intent=getIntent();
                    intent.putExtra("departInfo",adapter.getItem(position));
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed choice from the child level is forwarded; if the user backs out there,
        // this level stays open for another choice.
        if(requestCode==2000&&resultCode==RESULT_OK){
            setResult(RESULT_OK,data);
            finish();
        }
    }
}
