/*
 * Shows one record, passed in the intent extra "detail", as a set of labelled text fields plus a
 * three-column grid of its attached files. onCreate checks the extra, then binds the views and
 * fills them. Tapping a file opens it only if external storage write permission is already
 * granted. Otherwise the tap requests that permission, and after a grant the user is asked to tap
 * again.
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
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.lib.lib.model.FileInfo;
import com.example.lib.lib.model.XunHeJiLuInfo;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.adapter.BaseRecyclerAdapter;
import com.selnetix.zdxm.adapter.ProjectDetailAdapter;
import com.selnetix.zdxm.utils.ToastUtil;
import com.selnetix.zdxm.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class XunHeJiLuDetailActivity extends BaseActivity {

    /**
     * All display depends on this record, so onCreate stops before initView when it is missing.
     */
    private XunHeJiLuInfo xunHeJiLuInfo;
    private TextView tv_xun_he_ren_yuan, tv_xun_he_ming_cheng_content, tv_xun_he_di_zhi_content, tv_xun_he_ri_qi
            , tv_xun_he_li_cheng, tv_ji_hua_xun_he_li_cheng, tv_xun_he_zhuang_tai, tv_cun_zai_wen_ti_content,
            tv_chu_li_qing_kuang_content;
    private ActionBar actionBar;
    private GridLayoutManager mLayoutManager;
    private RecyclerView recyclerView;
    private ProjectDetailAdapter adapter;
    private List<FileInfo> imgOrVideo;
    /**
     * Replaced in initView by the list Utils.setFiles builds from the record's file field.
     */
    private List<FileInfo> profiles = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xun_he_ji_lu_detail);
        // The caller must put a Serializable of this type under "detail". If the extra is missing,
        // the result is null, a toast is shown and the activity finishes.
        xunHeJiLuInfo = (XunHeJiLuInfo) getIntent().getSerializableExtra("detail");
        if (xunHeJiLuInfo == null) {
            ToastUtil.getInstance(mContext).showShortToast("数据异常");
            finish();
            return;
        }
        actionBar = new ActionBar();
        actionBar.setTitle("巡河记录详情");
        actionBar.setOptionVisible(View.GONE);
        // initView reads xunHeJiLuInfo, so it must follow the null check. setData writes into the
        // views, so it must follow initView.
        initView();
        setData();
    }

    private void setData() {
        // String concatenation shows null getters as "null"; the content fields below pass values
        // straight to setText.
        tv_xun_he_ren_yuan.setText("巡河人员：" + xunHeJiLuInfo.getUploadName());
        tv_xun_he_ming_cheng_content.setText(xunHeJiLuInfo.getRiverName());
        tv_xun_he_di_zhi_content.setText(xunHeJiLuInfo.getRiverAddress());
        tv_xun_he_ri_qi.setText("巡河时间" + xunHeJiLuInfo.getRiverDate());
        tv_xun_he_li_cheng.setText("巡河里程：" + xunHeJiLuInfo.getRiverDistance() + "千米");
        tv_xun_he_zhuang_tai.setText("巡查状态：" + xunHeJiLuInfo.getRiverStatus());
        tv_cun_zai_wen_ti_content.setText(xunHeJiLuInfo.getRiverProblem());
        tv_chu_li_qing_kuang_content.setText(xunHeJiLuInfo.getRiverDeal());
        // Unlike the travelled distance above, the planned distance gets no unit suffix.
        tv_ji_hua_xun_he_li_cheng.setText("计划巡河里程：" + xunHeJiLuInfo.getPlanRiverDistance());
    }


    private void initView() {
        tv_xun_he_ren_yuan = findViewById(R.id.tv_xun_he_ren_yuan);
        tv_xun_he_ming_cheng_content = findViewById(R.id.tv_xun_he_ming_cheng_content);
        tv_xun_he_di_zhi_content = findViewById(R.id.tv_xun_he_di_zhi_content);
        tv_xun_he_ri_qi = findViewById(R.id.tv_xun_he_ri_qi);
        tv_xun_he_li_cheng = findViewById(R.id.tv_xun_he_li_cheng);
        tv_ji_hua_xun_he_li_cheng = findViewById(R.id.tv_ji_hua_xun_he_li_cheng);
        tv_xun_he_zhuang_tai = findViewById(R.id.tv_xun_he_zhuang_tai);
        tv_cun_zai_wen_ti_content = findViewById(R.id.tv_cun_zai_wen_ti_content);
        tv_chu_li_qing_kuang_content = findViewById(R.id.tv_chu_li_qing_kuang_content);


        recyclerView = findViewById(R.id.recyclerView);
        // The same span count goes to the layout manager and the adapter, so both use three
        // columns.
        int spanCount = 3;
        mLayoutManager = new GridLayoutManager(this, spanCount, GridLayoutManager.VERTICAL, false);
        recyclerView.addItemDecoration(new SpaceItemDecoration(12));
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new ProjectDetailAdapter(mContext, spanCount, false);
        recyclerView.setAdapter(adapter);
        profiles = Utils.setFiles(xunHeJiLuInfo.getRecordFile());
        adapter.addAll(profiles, true);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long itemId) {
                // Request code 2 matches the branch in onRequestPermissionsResult. A first tap
                // without permission only asks for it; the file opens on a later tap once
                // permission is granted.
                boolean permissionGranted = requestPermission(2);
                if (permissionGranted)
                    Utils.openFile(mContext, adapter.getItem(position));
            }
        });
    }

    /**
     * Returns true only when the permission is already held. Otherwise it starts the asynchronous
     * system request and returns false at once. This relies on mContext being an Activity for the
     * cast.
     */
    private boolean requestPermission(int requestCode) {
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) mContext,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    requestCode);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is requested, so only the first result is checked; an empty array,
        // as on a cancelled request, counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 0:
                    break;
                case 2:
                    ToastUtil.getInstance(mContext).showShortToast("授权成功，请再次点击查看");
                    break;
            }
        } else if (requestCode == 0) {
            ToastUtil.getInstance(mContext).showShortToast("获取位置权限失败，请手动开启");
        }
    }

    /**
     * Pads each grid cell by a fixed pixel amount, 12 as used in initView.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // view type 0 gets only half the top spacing and no bottom spacing
            if (parent.getChildViewHolder(view).getItemViewType() == 0) {
                outRect.bottom = 0;
                outRect.top = space / 2;
            } else {
                // With space 12, an item of any other view type gets 12 above and 12 below, so two
                // stacked items are 24 apart. Type 0 gets 6 above and 0 below.
                outRect.top = outRect.bottom = space;
            }
            // Every cell gets 12 on both sides, so neighbouring columns sit 24 apart and the outer
            // columns are inset by 12.
            outRect.left = outRect.right = space;
        }
    }
}
