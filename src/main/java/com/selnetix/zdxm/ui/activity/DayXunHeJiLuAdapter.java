/*
 * Binds each river patrol record to one row of item_mei_ri_xun_he, writing labelled texts for the
 * patroller, date, actual and planned distance, status, problem and handling. The status code
 * picks both the status label and its text colour.
 */
package com.selnetix.zdxm.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.lib.lib.model.XunHeJiLuInfo;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.adapter.BaseRecyclerAdapter;

public class DayXunHeJiLuAdapter extends BaseRecyclerAdapter<XunHeJiLuInfo> {

    public DayXunHeJiLuAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, because RecyclerView adds the row to the parent
        // itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_mei_ri_xun_he, parent, false));
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, XunHeJiLuInfo data, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Values are concatenated as they come, so a null field shows as the text "null" after its
        // label.
        viewHolder.tv_xun_he_ren_yuan.setText("巡河人员：" + data.getUploadName());
        viewHolder.tv_xun_he_ming_cheng_content.setText(data.getRiverName());
        viewHolder.tv_xun_he_di_zhi_content.setText(data.getRiverAddress());
        viewHolder.tv_xun_he_ri_qi.setText("巡河日期：" + data.getRiverDate());
        // Both distances get the unit 千米 appended; for example, a distance of 3.5 shows as
        // 巡河里程：3.5千米.
        viewHolder.tv_xun_he_li_cheng.setText("巡河里程：" + data.getRiverDistance()
                +"千米");
        viewHolder.tv_ji_huaxun_he_li_cheng.setText("计划巡河里程：" + data.getPlanRiverDistance() + "千米");
        String s = "";
        // Codes "0" and "1" show in red and "2" in green. Any other code leaves the status blank
        // and keeps the colour from the holder's previous binding, since holders are reused.
        switch (data.getRiverStatus()) {
            case "0":
                s = "轨迹偏离";
                viewHolder.tv_xun_he_zhuang_tai.setTextColor(Color.RED);
                break;
            case "1":
                s = "未巡查";
                viewHolder.tv_xun_he_zhuang_tai.setTextColor(Color.RED);
                break;
            case "2":
                s = "正常";
                viewHolder.tv_xun_he_zhuang_tai.setTextColor(Color.GREEN);
                break;
        }
        viewHolder.tv_xun_he_zhuang_tai.setText("巡查状态：" + s);
        viewHolder.tv_cun_zai_wen_ti_content.setText(data.getRiverProblem());
        viewHolder.tv_chu_li_qing_kuang_content.setText(data.getRiverDeal());
    }

    /**
     * Looks up each text view once per inflated row, so binding only has to set text.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_xun_he_ren_yuan;
        private TextView tv_xun_he_ming_cheng_content;
        private TextView tv_xun_he_di_zhi_content;
        private TextView tv_xun_he_ri_qi;
        private TextView tv_xun_he_li_cheng;
        private TextView tv_ji_huaxun_he_li_cheng;
        private TextView tv_xun_he_zhuang_tai;
        private TextView tv_cun_zai_wen_ti_content;
        private TextView tv_chu_li_qing_kuang_content;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_xun_he_ren_yuan = itemView.findViewById(R.id.tv_xun_he_ren_yuan);
            tv_xun_he_ming_cheng_content = itemView.findViewById(R.id.tv_xun_he_ming_cheng_content);
            tv_xun_he_di_zhi_content = itemView.findViewById(R.id.tv_xun_he_di_zhi_content);
            tv_xun_he_ri_qi = itemView.findViewById(R.id.tv_xun_he_ri_qi);
            tv_xun_he_li_cheng = itemView.findViewById(R.id.tv_xun_he_li_cheng);
            tv_ji_huaxun_he_li_cheng = itemView.findViewById(R.id.tv_ji_huaxun_he_li_cheng);
            tv_xun_he_zhuang_tai = itemView.findViewById(R.id.tv_xun_he_zhuang_tai);
            tv_cun_zai_wen_ti_content = itemView.findViewById(R.id.tv_cun_zai_wen_ti_content);
            tv_chu_li_qing_kuang_content = itemView.findViewById(R.id.tv_chu_li_qing_kuang_content);
        }
    }
}
