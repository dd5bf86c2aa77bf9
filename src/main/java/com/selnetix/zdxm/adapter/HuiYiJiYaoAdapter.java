/*
 * Shows a list of meeting entries, placing each entry's title, key points and time into three text
 * views of the row. The time is prefixed with a fixed meeting-time label, and the title and points
 * are shown as they are.
 */
package com.selnetix.zdxm.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.lib.lib.model.HuiYiJiYaoInfo;
import com.selnetix.zdxm.R;

public class HuiYiJiYaoAdapter extends BaseRecyclerAdapter<HuiYiJiYaoInfo> {
    public HuiYiJiYaoAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_hui_yi, parent, false));
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, HuiYiJiYaoInfo item, int position) {
        ViewHolder viewHolder = (ViewHolder)holder;
        viewHolder.tv_hui_yi_zhu_ti_content.setText(item.getMeetingTitle());
        viewHolder.tv_hui_yi_yao_dian_content.setText(item.getMeetingPoint());
        // The label is joined in code rather than taken from a resource, so the time string is
        // shown exactly as the model holds it.
        viewHolder.tv_hui_yi_shi_jian.setText("会议时间：" + item.getMeetingTime());

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_hui_yi_zhu_ti_content;
        private TextView tv_hui_yi_yao_dian_content;
        private TextView tv_hui_yi_shi_jian;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_hui_yi_zhu_ti_content = itemView.findViewById(R.id.tv_hui_yi_zhu_ti_content);
            tv_hui_yi_yao_dian_content = itemView.findViewById(R.id.tv_hui_yi_yao_dian_content);
            tv_hui_yi_shi_jian = itemView.findViewById(R.id.tv_hui_yi_shi_jian);
        }
    }
}
