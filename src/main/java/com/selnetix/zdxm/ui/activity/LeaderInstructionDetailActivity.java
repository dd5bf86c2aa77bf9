/*
 * Shows a leader instruction passed in the "leader_instruction" intent extra: its title and
 * content as text, and its attached files in a three-column grid. initView must run before
 * initData, because initData fills the adapter that initView builds. The action bar is configured
 * separately in onCreateActionBar. File taps pass through the same permission check as the meeting
 * detail screen: a file opens only if write-storage permission is already granted, and otherwise
 * the tap requests it.
 */
package com.selnetix.zdxm.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.lib.lib.model.FileInfo;
import com.example.lib.lib.model.LeaderInstructionInfo;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.adapter.BaseRecyclerAdapter;
import com.selnetix.zdxm.adapter.ProjectDetailAdapter;
import com.selnetix.zdxm.utils.ToastUtil;
import com.selnetix.zdxm.utils.ToolUtils;
import com.selnetix.zdxm.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 领导批示
 */
public class LeaderInstructionDetailActivity extends BaseActivity {
    private LeaderInstructionInfo leaderInstructionInfo;
    private TextView tv_title, tv_content;
    private RecyclerView recyclerView;
    private GridLayoutManager leaderInstructionGridLayoutManager;
    private ProjectDetailAdapter statusLeaderInstructionAdapter;
    /**
     * initData overwrites this empty list with the parsed file list.
     */
    private List<FileInfo> statusProFiles = new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader_instruction);
        leaderInstructionInfo= (LeaderInstructionInfo) getIntent().getSerializableExtra("leader_instruction");
        initView();
        initData();
    }

    private void initData() {
        // A missing extra leaves the screen with empty text and an empty grid instead of closing
        // it.
        if(leaderInstructionInfo==null)return;
        tv_title.setText(ToolUtils.getTextIsNotNull(leaderInstructionInfo.getTitle()));
        tv_content.setText(ToolUtils.getTextIsNotNull(leaderInstructionInfo.getContent()));
        // Utils.setFiles turns the record's file field into the FileInfo entries shown in the
        // grid.
        statusProFiles= Utils.setFiles(leaderInstructionInfo.getFile());
        statusLeaderInstructionAdapter.addAll(statusProFiles);
    }

    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        recyclerView = findViewById(R.id.recyclerView);
        //GridLayoutManager
        leaderInstructionGridLayoutManager =new GridLayoutManager(this,3,LinearLayoutManager.VERTICAL,false);
        statusLeaderInstructionAdapter = new ProjectDetailAdapter(mContext,3,false);
        recyclerView.setLayoutManager(leaderInstructionGridLayoutManager);
        recyclerView.setAdapter(statusLeaderInstructionAdapter);
        statusLeaderInstructionAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, long id) {
                // Without permission, this tap only raises the prompt. The user must tap again
                // after granting it.
                if(requestPermission(2)){
                    Utils.openFile(mContext,statusLeaderInstructionAdapter.getItem(position));
                }
            }
        });

    }

    @Override
    public void onCreateActionBar(ActionBar actionBar) {
        actionBar.setTitle("领导批示");
        actionBar.setOptionVisible(View.INVISIBLE);
        super.onCreateActionBar(actionBar);
    }
    /**
     * 动态权限申请
     */
    private boolean requestPermission(int requestCode) {
        if ( ContextCompat.checkSelfPermission( mContext,  Manifest.permission.WRITE_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED ){
            ActivityCompat.requestPermissions(( Activity)mContext,
                    new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE},requestCode);
            return  false;
        }
        return true;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty results come from an interrupted request, so nothing is reported.
        if (grantResults.length == 0) {
            return;
        }
        // Only the first result is checked, because one permission is requested at a time.
        if(grantResults[0]== PackageManager.PERMISSION_GRANTED){
            switch (requestCode){
                case 2:
                    ToastUtil.getInstance(mContext).showShortToast("授权成功，请再次点击查看");
                    break;
            }
        }else {
            // Only code 0 gives a denial toast. This screen requests with code 2, so a denial
            // passes without a message.
            switch (requestCode){
                case 0:
                    ToastUtil.getInstance(mContext).showShortToast("获取位置权限失败，请手动开启");
                    break;
            }
        }
    }
}
