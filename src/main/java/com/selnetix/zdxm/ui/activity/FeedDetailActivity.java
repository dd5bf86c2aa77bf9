/*
 * Shows one supply or demand record that arrives as the serializable "FeedInfo" extra. Its
 * supplyType picks the labels: "0" means supply and any other value means demand. Coded fields are
 * turned into readable text in setData. When the record's submitId matches the cached user id, the
 * middle action is titled "编辑". Tapping the middle action opens the create screen with the record
 * attached for editing.
 */
package com.selnetix.zdxm.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.example.lib.lib.CacheTask;
import com.example.lib.lib.model.FeedAndNeedInfo;
import com.selnetix.zdxm.R;

/**
 * 供给详情
 */
public class FeedDetailActivity extends BaseActivity {
    private ActionBar actionBar;
    private FeedAndNeedInfo feedAndNeedInfo;
    private TextView tv_xu_qiu_fen_lei;
    private TextView tv_xu_qiu_miao_shu;
    private TextView tv_xu_qiu_fen_lei_content;
    private TextView tv_xu_qiu_miao_shu_content;
    private TextView tv_shi_gong_dan_wei_content;
    private TextView tv_lian_xi_ren_content;
    private TextView tv_dian_hua_content;
    private TextView tv_tian_bao_ren_content;
    private TextView tv_tian_bao_shi_jian_content;
    private TextView tv_zheng_yong_qing_kuang_content;
    private TextView tv_you_xiao_qi_content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be present, because supplyType and submitId are read from it before the
        // null check.
        feedAndNeedInfo = (FeedAndNeedInfo)getIntent().getSerializableExtra("FeedInfo");
        setContentView(R.layout.activity_feed_detail);
        actionBar = new ActionBar();
        // A supplyType of "0" gives the supply heading, and any other value gives the demand
        // heading.
        actionBar.setTitle(feedAndNeedInfo.getSupplyType().equals("0") ? "供给详情" : "需求详情");
        actionBar.setOptionVisible(View.INVISIBLE);
        initView();
        // Compares the text form of the user id with submitId, so user 42 matches "42".
        if (feedAndNeedInfo.getSubmitId().equals(String.valueOf(CacheTask.getInstance().getMyStaffInfo().getUserId()))) {
            actionBar.setMiddleTitle("编辑");
        }
        if (feedAndNeedInfo != null) {
            setData();
        }
    }

    private void setData() {
        // Kind codes "0", "1" and "2" map to people, material and equipment; any other code leaves
        // the field blank.
        String supplyKind = "";
        if (feedAndNeedInfo.getSupplyKind().equals("0")){
            supplyKind = "人员";
        }else if (feedAndNeedInfo.getSupplyKind().equals("1")){
            supplyKind = "材料";
        }else if (feedAndNeedInfo.getSupplyKind().equals("2")){
            supplyKind = "设备";
        }
        tv_xu_qiu_fen_lei_content.setText(supplyKind);
        tv_xu_qiu_miao_shu_content.setText(feedAndNeedInfo.getSupplyDesc());
        tv_shi_gong_dan_wei_content.setText(feedAndNeedInfo.getWorkUnit());
        tv_lian_xi_ren_content.setText(feedAndNeedInfo.getContact());
        tv_dian_hua_content.setText(feedAndNeedInfo.getMobilePhone());
        tv_tian_bao_ren_content.setText(feedAndNeedInfo.getSubmitName());
        // A result of "0" shows as not yet claimed, and any other value shows as claimed.
        tv_zheng_yong_qing_kuang_content.setText(feedAndNeedInfo.getSupplyResult().equals("0") ? "未领取" : "已领取");
        tv_you_xiao_qi_content.setText(feedAndNeedInfo.getSupplyPeriod());
        tv_tian_bao_shi_jian_content.setText(feedAndNeedInfo.getCreateDt());
        // The two label views switch between supply and demand wording, following the same rule as
        // the title.
        if (feedAndNeedInfo.getSupplyType().equals("0")) {
            tv_xu_qiu_fen_lei.setText("供给分类");
            tv_xu_qiu_miao_shu.setText("供给描述");
        } else {
            tv_xu_qiu_fen_lei.setText("需求分类");
            tv_xu_qiu_miao_shu.setText("需求描述");
        }
    }

    /**
     * Must run before setData, which writes into each of these views.
     */
    private void initView() {
         tv_xu_qiu_fen_lei = findViewById(R.id.tv_xu_qiu_fen_lei);
         tv_xu_qiu_miao_shu = findViewById(R.id.tv_xu_qiu_miao_shu);
         tv_xu_qiu_fen_lei_content = findViewById(R.id.tv_xu_qiu_fen_lei_content);
         tv_xu_qiu_miao_shu_content = findViewById(R.id.tv_xu_qiu_miao_shu_content);
         tv_shi_gong_dan_wei_content = findViewById(R.id.tv_shi_gong_dan_wei_content);
         tv_lian_xi_ren_content = findViewById(R.id.tv_lian_xi_ren_content);
         tv_dian_hua_content = findViewById(R.id.tv_dian_hua_content);
         tv_tian_bao_ren_content = findViewById(R.id.tv_tian_bao_ren_content);
         tv_tian_bao_shi_jian_content = findViewById(R.id.tv_tian_bao_shi_jian_content);
         tv_zheng_yong_qing_kuang_content = findViewById(R.id.tv_zheng_yong_qing_kuang_content);
         tv_you_xiao_qi_content = findViewById(R.id.tv_you_xiao_qi_content);

    }

    @Override
    public void onMidClick() {
        super.onMidClick();
        Intent intent = new Intent(mContext, CreateFeedAndNeedActivity.class);
        // Opens the create screen with an edit title chosen by supplyType. The record is passed
        // under the "feedAndNeedInfo" key, not the "FeedInfo" key this screen reads.
        intent.putExtra("title", feedAndNeedInfo.getSupplyType().equals("0") ? "编辑供给信息" : "编辑需求信息");   //根据供给 需求 传递标题
        intent.putExtra("feedAndNeedInfo",feedAndNeedInfo);
        startActivity(intent);
    }
}
