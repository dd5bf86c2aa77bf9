/*
 * Renders each ProjectDetailInfo project as a row of formatted text lines: name, short name,
 * responsible person, work unit, and start and end dates. All of these lines are tinted by the
 * issue level. The item type code is mapped to a category label, but the tag showing it is visible
 * only for type "2". Issue levels "0" to "3" each pick a colour, and any other level falls back to
 * gray text.
 */
package com.selnetix.zdxm.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.lib.lib.model.ProjectDetailInfo;
import com.selnetix.zdxm.R;

public class ZFProjectAdapter extends BaseRecyclerAdapter<ProjectDetailInfo> {

    public ZFProjectAdapter(Context context) {
        super(context);
    }

    private boolean isOtherProject = false;

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_zf_project, parent, false));
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, ProjectDetailInfo item, int position) {
        //IssueLevel   0问题严重、1问题解决中、2正常推进、3正在创建；（文字颜色改变）
        //itemType 0重点工程、1市政工程、2水务工程、3园林工程、4公路工程、5产业发展、6招商引资、7折子工程、8民生实事、9绩效任务、10建议办理、11会议督察、12临时任务、13河东项目；（标签文字改变）
        String itemTypeStr = "";
        // The type is turned into a string so the switch can compare text. If getItemType returns
        // null, the text is "null", which reaches the default branch.
        String itemType = "" + item.getItemType();
        // Codes 0 to 13 each map to one category label, and anything else gives an empty label.
        switch (itemType) {
            case "0":
                itemTypeStr = "重点工程";
                break;
            case "1":
                itemTypeStr = "市政工程";
                break;
            case "2":
                itemTypeStr = "水务工程";
                break;
            case "3":
                itemTypeStr = "园林工程";
                break;
            case "4":
                itemTypeStr = "公路工程";
                break;
            case "5":
                itemTypeStr = "产业发展";
                break;
            case "6":
                itemTypeStr = "招商引资";
                break;
            case "7":
                itemTypeStr = "折子工程";
                break;
            case "8":
                itemTypeStr = "民生实事";
                break;
            case "9":
                itemTypeStr = "绩效任务";
                break;
            case "10":
                itemTypeStr = "建议办理";
                break;
            case "11":
                itemTypeStr = "会议督察";
                break;
            case "12":
                itemTypeStr = "临时任务";
                break;
            case "13":
                itemTypeStr = "河东项目";
                break;
            default:
                itemTypeStr = "";
        }
        ViewHolder holder = (ViewHolder) viewHolder;
        // Only type "2" shows the tag, and every other type hides it with GONE so it takes no
        // space. Both branches must run on every bind because holders are reused; otherwise a tag
        // shown for an earlier row would stay visible.
        if (itemType.equals("2")) {
            holder.tv_adapter_zf_project_type.setText(itemTypeStr);
            holder.tv_adapter_zf_project_type.setVisibility(View.VISIBLE);
        } else {
            holder.tv_adapter_zf_project_type.setVisibility(View.GONE);
        }
        // Gray is the fallback colour. For example, level "1" switches to wentijiejuezhong. A null
        // level throws NullPointerException here, and nothing in this method catches it.
        int color = mContext.getResources().getColor(R.color.color_gray_text);
        if (item.getIssueLevel().equals("0")) {
            color = mContext.getResources().getColor(R.color.wentiyanzhong);
        } else if (item.getIssueLevel().equals("1")) {
            color = mContext.getResources().getColor(R.color.wentijiejuezhong);
        } else if (item.getIssueLevel().equals("2")) {
            color = mContext.getResources().getColor(R.color.zhengchangtuijin);
        } else if (item.getIssueLevel().equals("3")) {
            color = mContext.getResources().getColor(R.color.zhengzaichuangjian);
        }
        // The one colour is applied to all five text lines so the whole row reads as one state.
        holder.tv_adapter_zf_project_project_name.setTextColor(color);
        holder.tv_adapter_zf_project_people.setTextColor(color);
        holder.tv_adapter_zf_project_unit.setTextColor(color);
        holder.tv_adapter_start_and_end_time.setTextColor(color);
        holder.item_project_short_name.setTextColor(color);
        // Each string resource is a format pattern with placeholders. The start-and-end-time
        // pattern takes two arguments, begin date then end date.
        holder.tv_adapter_zf_project_project_name.setText(String.format(mContext.getResources().getString(R.string.item_project_name), item.getItemName()));
        holder.tv_adapter_zf_project_people.setText(String.format(mContext.getResources().getString(R.string.item_project_ze_ren_ren), item.getDutyPerson()));
        holder.tv_adapter_zf_project_unit.setText(String.format(mContext.getResources().getString(R.string.item_project_shi_gong_dan_wei), item.getWorkUnit()));
        holder.tv_adapter_start_and_end_time.setText(String.format(mContext.getResources().getString(R.string.item_project_start_and_end_time), item.getBeginDt(), item.getEndDt()));
        holder.item_project_short_name.setText(String.format(mContext.getResources().getString(R.string.item_project_short_name), item.getItemShort()));
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_adapter_zf_project_type;
        private TextView tv_adapter_zf_project_project_name;//项目名称
        private TextView item_project_short_name;//项目简称
        private TextView tv_adapter_zf_project_people;//责任人
        private TextView tv_adapter_zf_project_unit;//施工单位
        private TextView tv_adapter_start_and_end_time;//时间

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The type tag view is looked up here and shown or hidden per row in onBindViewHolder.
            tv_adapter_zf_project_type = itemView.findViewById(R.id.tv_adapter_zf_project_type);
            tv_adapter_zf_project_project_name = itemView.findViewById(R.id.tv_adapter_zf_project_project_name);
            item_project_short_name = itemView.findViewById(R.id.tv_adapter_zf_project_project_short_name);
            tv_adapter_zf_project_people = itemView.findViewById(R.id.tv_adapter_zf_project_people);
            tv_adapter_zf_project_unit = itemView.findViewById(R.id.tv_adapter_zf_project_unit);
            tv_adapter_start_and_end_time = itemView.findViewById(R.id.tv_adapter_start_and_end_time);
        }
    }
}
