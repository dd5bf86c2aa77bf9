/*
 * Displays one meeting-minute record passed in the "detail" intent extra. Its title, key points,
 * time and remark go into text views, and its attached files go into a three-column grid. onCreate
 * closes the screen at once if the extra is missing. Otherwise it configures the bar, finds the
 * views and fills them, and only then attaches the click listener, since the adapter exists only
 * after initView. A tapped file opens only when write-storage permission is already held;
 * otherwise the tap asks for it, and the result handler tells the user to tap again.
 */
package com.selnetix.zdxm.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Rect;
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
import com.example.lib.lib.model.HuiYiJiYaoInfo;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.adapter.BaseRecyclerAdapter;
import com.selnetix.zdxm.adapter.ProjectDetailAdapter;
import com.selnetix.zdxm.utils.ToastUtil;
import com.selnetix.zdxm.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class HuiYiJiYaoDetailActivity extends BaseActivity {
    private BaseActivity.ActionBar actionBar;
    private TextView tv_hui_yi_zhu_ti_content,tv_hui_yi_yao_dian_content,tv_hui_yi_shi_jian_content,tv_hui_yi_bei_zhu_content;
    private List<FileInfo> profiles;
    private RecyclerView recyclerView;
    private GridLayoutManager mLayoutManager;
    private ProjectDetailAdapter adapter;
    private HuiYiJiYaoInfo huiYiJiYaoInfo;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hui_yi_ji_yao_detail);
        profiles = new ArrayList<>();
        huiYiJiYaoInfo= (HuiYiJiYaoInfo) getIntent().getSerializableExtra("detail");
        // Without the record, finish and return before any view is bound, so setData never reads a
        // null object.
        if (huiYiJiYaoInfo == null) {
            ToastUtil.getInstance(mContext).showShortToast("数据异常");
            finish();
            return;
        }
        actionBar = new BaseActivity.ActionBar();
        actionBar.setTitle("会议纪要详情");
        actionBar.setOptionVisible(View.INVISIBLE);
        huiYiJiYaoInfo= (HuiYiJiYaoInfo) getIntent().getSerializableExtra("detail");
        initView();
        setData();
        // Must come after initView, which creates the adapter.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, long id) {
                // On a tap without permission, this only raises the system prompt. The file opens
                // on a later tap, after the user grants it.
                if(requestPermission(2)){
                    // The grid has no header offset, so the position indexes the adapter directly.
                    Utils.openFile(mContext,adapter.getItem(position));
                }
            }
        });
    }
    /**
     * 设置数据
     */
    private void setData() {
        tv_hui_yi_zhu_ti_content.setText(huiYiJiYaoInfo.getMeetingTitle());
        tv_hui_yi_yao_dian_content.setText(huiYiJiYaoInfo.getMeetingPoint());
        tv_hui_yi_shi_jian_content.setText(huiYiJiYaoInfo.getMeetingTime());
        tv_hui_yi_bei_zhu_content.setText(huiYiJiYaoInfo.getMeetingRemark());
        // Utils.setFiles turns the record's file field into the FileInfo list shown in the grid.
        profiles= Utils.setFiles(huiYiJiYaoInfo.getMeetingFile());
        adapter.addAll(profiles,true);
    }
    private void initView() {
        tv_hui_yi_zhu_ti_content= findViewById(R.id.tv_hui_yi_zhu_ti_content);
        tv_hui_yi_yao_dian_content= findViewById(R.id.tv_hui_yi_yao_dian_content);
        tv_hui_yi_shi_jian_content= findViewById(R.id.tv_hui_yi_shi_jian_content);
        tv_hui_yi_bei_zhu_content= findViewById(R.id.tv_hui_yi_bei_zhu_content);
        recyclerView = findViewById(R.id.recyclerView);
        mLayoutManager =new GridLayoutManager(this,3,LinearLayoutManager.VERTICAL,false);
        // Spacing of 12, applied by getItemOffsets as Rect offsets, which are in pixels.
        recyclerView.addItemDecoration(new SpaceItemDecoration(12));
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new ProjectDetailAdapter(mContext,3,false);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Adds spacing around grid cells. Cells of view type 0 get a smaller top gap and no bottom
     * gap.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            //类型为0的条目顶部留半个间距，其余条目上下都留间距，左右统一留间距
            if (parent.getChildViewHolder(view).getItemViewType() == 0) {
                // Example with space 12: a type 0 cell gets top 6, bottom 0, and left and right
                // 12. Any other cell gets 12 on all four sides.
                outRect.bottom = 0;
                outRect.top = space/2;
            } else {
                outRect.top = outRect.bottom = space;
            }
            outRect.left=outRect.right=space;
        }
    }
    /**
     * 动态权限申请
     */
    private boolean requestPermission(int requestCode) {
        if ( ContextCompat.checkSelfPermission( mContext,  Manifest.permission.WRITE_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED ){
            // mContext is cast to Activity because requestPermissions needs one.
            ActivityCompat.requestPermissions(( Activity)mContext,
                    new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE},requestCode);
            return  false;
        }
        return true;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array means the request was interrupted, so nothing is shown.
        if (grantResults.length == 0) {
            return;
        }
        // Only the first result is checked, since each request here asks for a single permission.
        if(grantResults[0]== PackageManager.PERMISSION_GRANTED){
            switch (requestCode){
                case 2:
                    ToastUtil.getInstance(mContext).showShortToast("授权成功，请再次点击查看");
                    break;
            }
        }else {
            // Only request code 0 shows a denial message. A denied code 2 request, the one this
            // screen sends, shows nothing.
            switch (requestCode){
                case 0:
                    ToastUtil.getInstance(mContext).showShortToast("获取位置权限失败，请手动开启");
                    break;
            }
        }
    }

}
