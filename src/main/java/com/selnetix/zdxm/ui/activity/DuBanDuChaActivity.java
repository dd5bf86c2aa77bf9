/*
 * Builds a three-column grid of tiles from one of three pairs of parallel name and icon arrays,
 * then routes taps by the tapped tile's label. The "type" and "title" intent extras pick the pair:
 * type 3 selects the river-patrol list, and otherwise the title "其他工程" selects the two-item list
 * and any other title the seven-item default list. Tapping "巡河管理" reopens this same activity with
 * type 3, so one activity serves both a menu and its submenu. Two labels open their own screens,
 * and every other label shows a placeholder toast.
 */
package com.selnetix.zdxm.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.example.lib.lib.model.ServiceInfo;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.adapter.BaseRecyclerAdapter;
import com.selnetix.zdxm.adapter.ServiceListAdapter;
import com.selnetix.zdxm.utils.ToastUtil;
import com.selnetix.zdxm.widget.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class DuBanDuChaActivity extends BaseActivity {
    private ActionBar actionBar;
    private RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private ServiceListAdapter adapter;
    private String title;
    /**
     * Type code sent as the "type" extra when this activity reopens itself, and compared against
     * in onCreate to pick the patrol list.
     */
    private int XUN_HE_GUAN_LI=3;
    private List<ServiceInfo> data = new ArrayList<>();
    /**
     * Parallel to namesDrawable: entry i of one pairs with entry i of the other, so both arrays
     * must keep the same length and order. The same rule holds for the other two pairs.
     */
    private String[] names = {"折子工程", "民生实事", "绩效任务", "建议办理", "会议督查",
            "临时任务", "拆迁工程"};
    private int[] namesDrawable = new int[]{R.drawable.icon_zhe_zi_gong_cheng,
            R.drawable.icon_min_sheng_shi_shi, R.drawable.icon_ji_xiao_ren_wu,
            R.drawable.icon_jian_yi_ban_li, R.drawable.icon_hui_yi_du_cha,
            R.drawable.icon_lin_shi_ren_wu, R.drawable.icon_chai_qian_gong_cheng};

    private String[] otherNames = {"巡河管理","河东项目"};
    private int[] otherNamesDrawable = new int[]{R.drawable.icon_xun_he_guan_li,R.drawable.icon_he_dong_xiang_mu};
    private String[] xunHeNames = {"巡河记录上报","每日巡河记录","月度巡河统计","年度巡河统计"};
    private int[] xunheNamesDrawable = new int[]{R.drawable.icon_xun_he_ji_lu_shang_bao,R.drawable.icon_mei_ri_xun_he_ji_lu,
    R.drawable.icon_yue_du_xun_he_tong_ji,R.drawable.icon_nian_du_xun_he_tong_ji};
    /**
     * Stays 0 when the intent carries no "type" extra, which leads to the title-based branch.
     */
    private int type=0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar = new ActionBar();
        actionBar.setOptionVisible(View.INVISIBLE);
        // A missing extra becomes an empty string, so the later title.equals calls never run on
        // null.
        title = getIntent().getStringExtra("title")==null ? "" :getIntent().getStringExtra("title");
        type=getIntent().getIntExtra("type",0);
        // An empty title falls back to the default heading.
        actionBar.setTitle(TextUtils.isEmpty(title) ? "督办督查" : title);

        setContentView(R.layout.activity_du_ban_du_cha);

        if (title.equals("巡河管理")){

        }
        recyclerView = findViewById(R.id.recyclerView);
        mLayoutManager = new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL,
                false);
        recyclerView.addItemDecoration(new SpaceItemDecoration(12));
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new ServiceListAdapter(mContext,3);
        recyclerView.setAdapter(adapter);
        // Example: type 3 gives four patrol tiles; type 0 with title "其他工程" gives two; type 0 with
        // any other title gives seven.
        if (type==XUN_HE_GUAN_LI){
            for (int i = 0; i < (type==XUN_HE_GUAN_LI? xunHeNames.length : names.length); i++) {
                String[] tab;
                int[] tabDrawable;
                if (type==XUN_HE_GUAN_LI){
                    tab = xunHeNames;
                    tabDrawable = xunheNamesDrawable;
                }else {
                    tab = names;
                    tabDrawable = namesDrawable;
                }
                ServiceInfo serviceInfo = new ServiceInfo();
                // Every tile gets the same state value and takes its icon from the matching array
                // index.
                serviceInfo.setState(2);
                serviceInfo.setContent(tab[i]);
                serviceInfo.setIconUri(tabDrawable[i]);
                data.add(serviceInfo);
            }
        }else {
            for (int i = 0; i < (title.equals("其他工程")? otherNames.length : names.length); i++) {
                String[] tab;
                int[] tabDrawable;
                if (title.equals("其他工程")){
                    tab = otherNames;
                    tabDrawable = otherNamesDrawable;
                }else {
                    tab = names;
                    tabDrawable = namesDrawable;
                }
                ServiceInfo serviceInfo = new ServiceInfo();
                serviceInfo.setState(2);
                serviceInfo.setContent(tab[i]);
                serviceInfo.setIconUri(tabDrawable[i]);
                data.add(serviceInfo);
            }
        }

        // The list is filled once, here in onCreate, and handed to the adapter as a whole.
        adapter.setData(data);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, long id) {
                Intent intent = new Intent();
                // Dispatch is on the visible label, so renaming an entry in the arrays needs the
                // same change in these cases.
                String name = adapter.getData().get(position).getContent();
                switch (name) {
                    case "巡河管理":
                        // A fresh intent replaces the blank one and carries type 3, so the new
                        // instance builds the patrol tile list.
                        intent = new Intent(mContext, DuBanDuChaActivity.class);
                        intent.putExtra("title", name);
                        intent.putExtra("type", XUN_HE_GUAN_LI);
                        startActivity(intent);

                        break;
                    case "每日巡河记录":
                        intent.setClass(mContext, DayXunHeJiLuActivity.class);
                        intent.putExtra("title", name);
                        startActivity(intent);
                        break;
                    case "巡河记录上报":
                        intent.setClass(mContext, XunHeJiLuShangBaoActivity.class);
                        intent.putExtra("title", name);
                        startActivity(intent);
                        break;
                    default:
                        ToastUtil.getInstance(mContext).showShortToast("敬请期待");
                        break;
                }
            }
        });
    }

    @Override
    public void onMidClick() {
        super.onMidClick();
        if (actionBar.getTitle().equals("巡河管理")){

        }
    }
}
