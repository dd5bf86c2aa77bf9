/*
 * Fills a RecyclerView list with projects, one item_project_adapter row per ProjectDetailInfo.
 * onBindViewHolder writes the project name and the leader line. It also writes the responsible
 * units as a comma-joined list and a status label chosen from issueLevel and issueReason. The
 * progress flag is fixed at construction.
 */
package com.selnetix.zdxm.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.lib.lib.model.ProjectDetailInfo;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.widget.CircleNumberProgressBar;
import com.selnetix.zdxm.widget.SDAdaptiveTextView;

/**
 * 项目列表
 */
public class ProjectAdapter extends com.selnetix.zdxm.adapter.BaseRecyclerAdapter<ProjectDetailInfo> {
    //进度显示
    private boolean isShowProgress;

    /**
     * The private constructor leaves isShowProgress at its default false, so code outside the
     * class has to use the two-argument constructor.
     */
    private ProjectAdapter(Context context) {
        super(context);
    }

    public ProjectAdapter(Context context, boolean isShowProgress) {
        super(context);
        this.isShowProgress = isShowProgress;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_project_adapter, parent, false));
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, ProjectDetailInfo item, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tv_project_name.setText(item.getItemName());

        // An empty or null leader name gives blank text rather than the prefix with nothing after
        // it.
        viewHolder.tv_leader.setText(TextUtils.isEmpty(item.getLeaderName()) ? ""
                : "分管领导:" + item.getLeaderName());
        // Department names are joined with commas and no trailing separator, so units A, B and C
        // become "A,B,C". An empty unit list leaves the buffer empty, and the unit line then shows
        // blank text.
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < item.getDutyUnit().size(); i++) {
            if (i < item.getDutyUnit().size() - 1) {
                buffer.append(item.getDutyUnit().get(i).getDepartName() + ",");
            } else {
                buffer.append(item.getDutyUnit().get(i).getDepartName());
            }
        }
        viewHolder.tv_responsibility_unit.setText(TextUtils.isEmpty(buffer) ? "" : "主责单位:" + buffer);
        // issueLevel picks the label. Levels "5" and "0" use the same three issueReason texts but
        // different drawables. For those two levels, an issueReason other than "0", "1" or "2"
        // changes only the background and leaves the text a recycled row last had. A level outside
        // "0" to "5" changes neither text nor background.
        if (item.getIssueLevel().equals("5")) {
            //红色，严重
            viewHolder.tv_lable.setBackground(mContext.getResources().getDrawable(R.drawable.lab_text_yanzhong_bg));

            if (item.getIssueReason().equals("0")) {
                viewHolder.tv_lable.setText("严重·逾期·问题");
            } else if (item.getIssueReason().equals("1")) {
                viewHolder.tv_lable.setText("严重·问题");
            } else if (item.getIssueReason().equals("2")) {
                viewHolder.tv_lable.setText("严重·逾期");
            }
        } else if (item.getIssueLevel().equals("4")) {
            //归档
            viewHolder.tv_lable.setText("已归档");
            viewHolder.tv_lable.setBackground(mContext.getResources().getDrawable(R.drawable.lab_text_guidang_bg));
        } else if (item.getIssueLevel().equals("3")) {//完成(3)
            viewHolder.tv_lable.setBackground(mContext.getResources().getDrawable(R.drawable.lab_text_norm_bg));
            viewHolder.tv_lable.setText("完成");
        } else if (item.getIssueLevel().equals("2")) {//一般(2)
            viewHolder.tv_lable.setBackground(mContext.getResources().getDrawable(R.drawable.lab_text_norm_bg));
            viewHolder.tv_lable.setText("正常");

        } else if (item.getIssueLevel().equals("1")) {//解决中(1)
            viewHolder.tv_lable.setText("解决中");
            viewHolder.tv_lable.setBackground(mContext.getResources().getDrawable(R.drawable.lab_text_progress_bg));
        } else if (item.getIssueLevel().equals("0")) {//严重(0)
            viewHolder.tv_lable.setBackground(mContext.getResources().getDrawable(R.drawable.lab_text_serious_bg));
            if (item.getIssueReason().equals("0")) {
                viewHolder.tv_lable.setText("严重·逾期·问题");
            } else if (item.getIssueReason().equals("1")) {
                viewHolder.tv_lable.setText("严重·问题");
            } else if (item.getIssueReason().equals("2")) {
                viewHolder.tv_lable.setText("严重·逾期");
            }
        }


    }

    /**
     * Looks up each row view once at creation; the project name is held in an SDAdaptiveTextView
     * rather than a plain TextView.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        SDAdaptiveTextView tv_project_name;
        TextView tv_responsibility_unit, tv_leader, tv_lable;
        ImageView iv_lable;
        CircleNumberProgressBar cnpb_progress;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_project_name = itemView.findViewById(R.id.tv_project_name);
            tv_responsibility_unit = itemView.findViewById(R.id.tv_responsibility_unit);
            tv_leader = itemView.findViewById(R.id.tv_leader);
            iv_lable = itemView.findViewById(R.id.iv_lable);
            tv_lable = itemView.findViewById(R.id.tv_lable);
            cnpb_progress = itemView.findViewById(R.id.cnpb_progress);

        }
    }
}
