/*
 * Shows the processing history of a problem as numbered rows, each with the department, processing
 * note, time and a readable status. getProblemStatus turns the item's status code into text, and
 * onBindViewHolder uses it both for the status field and beside the row's number. The number comes
 * from the row's position, not from the data.
 */
package com.selnetix.zdxm.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.lib.lib.model.ProcessInfo;
import com.selnetix.zdxm.R;

public class ProblemStateAdapter extends BaseRecyclerAdapter<ProcessInfo> {
    public ProblemStateAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_problem_statue, parent, false));
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, ProcessInfo item, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.tv_chu_li_bu_men_content.setText(item.getDepartName());
        viewHolder.tv_chu_li_shuo_ming_content.setText(item.getProcessDetail());

        String status = "";
        // The status starts empty and is passed in as the default, so an unknown code shows an
        // empty status.
        status =  getProblemStatus(item,status);

        // Numbering is 1-based: the first row (position 0) is "1".
        String number = String.valueOf(position + 1);

        // The status is looked up again here for the heading next to the number, e.g. position 0
        // with code "2" shows "1 已处理待核实".
        viewHolder.item_position.setText(number + " " + getProblemStatus(item,""));
        viewHolder.tv_chu_li_state_content.setText(status);
        viewHolder.tv_chu_li_time_content.setText(item.getCreateDt());

    }

    /**
     * 获取问题状态的显示文字，未知状态时返回传入的默认值
     */
    private String getProblemStatus(ProcessInfo item, String status) {
        // Codes "0" to "8" each have a fixed label; any other code matches no case and returns the
        // passed-in status unchanged.
        switch (item.getProblemStatus()) {
            case "0":
                status = "已上报待派遣";
                break;
            case "1":
                status = "已派遣待处理";
                break;
            case "2":
                status = "已处理待核实";
                break;
            case "3":
                status = "被驳回待派遣";
                break;
            case "4":
                status = "核查未通过待处理";
                break;
            case "5":
                status = "已挂起";
                break;
            case "6":
                status = "已延期";
                break;
            case "7":
                status = "已结案";
                break;
            case "8":
                status = "已归档";
                break;
        }
        return status;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_chu_li_bu_men_content;
        private TextView tv_chu_li_shuo_ming_content;
        private TextView tv_chu_li_state_content;
        private TextView tv_chu_li_time_content;
        private TextView item_position;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_chu_li_bu_men_content = itemView.findViewById(R.id.tv_chu_li_bu_men_content);
            tv_chu_li_shuo_ming_content = itemView.findViewById(R.id.tv_chu_li_shuo_ming_content);
            tv_chu_li_state_content = itemView.findViewById(R.id.tv_chu_li_state_content);
            tv_chu_li_time_content = itemView.findViewById(R.id.tv_chu_li_time_content);
            item_position = itemView.findViewById(R.id.item_position);
        }
    }
}
