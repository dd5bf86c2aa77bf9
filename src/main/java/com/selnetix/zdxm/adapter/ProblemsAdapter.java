/*
 * Fills a RecyclerView list with problem records, one inflated row per ProblemDetailInfo. The base
 * adapter calls onCreateDefaultViewHolder to inflate adapter_item_problem and cache its text views
 * in ViewHolder. It then calls onBindViewHolder for each position, which writes the project name,
 * description, issue type, deadline and a status label. The status label is picked first from the
 * overTime code and then replaced when issueLevel is "4". The private text-color routine reads the
 * same overTime field through its own mapping.
 */
package com.selnetix.zdxm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.lib.lib.model.ProblemDetailInfo;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.utils.TimeUtil;

public class ProblemsAdapter extends BaseRecyclerAdapter<ProblemDetailInfo> {
    private String state = "";

    public ProblemsAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_item_problem, parent, false));
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, ProblemDetailInfo item, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The resource string is a format pattern whose placeholder takes the item name, and a
        // trailing space is added before display.
        String project_name = mContext.getResources().getString(R.string.item_problem_project_name);
        project_name = String.format(project_name, item.getItemName());
        viewHolder.tv_adapter_problem_project_name.setText(project_name + " ");
        viewHolder.tv_adapter_problem_content.setText(item.getProblemDesc());
        // Issue type codes "0", "1" and "2" map to three fixed labels; any other code leaves the
        // label empty, so the type line shows the pattern with an empty argument.
        String project_type = "";
        if (item.getIssueType().equals("0")) {
            project_type = "安全";
        } else if (item.getIssueType().equals("1")) {
            project_type = "进度";
        } else if (item.getIssueType().equals("2")) {
            project_type = "需求";
        }
        project_type = String.format(mContext.getResources().getString(R.string.item_problem_project_type),
                project_type);
        //说明
        viewHolder.tv_adapter_problem_chu_li_shuo_ming.setText(project_type);
        //日期
        viewHolder.tv_adapter_problem_chu_li_qi_xian.setText(TextUtils.isEmpty(item.getDeadlineDt()) ? ""
                : String.format(mContext.getResources().getString(R.string.item_problem_chu_li_qi_xian), item.getDeadlineDt()));

        // overTime is turned into an int so the label switch below can use numeric cases; a value
        // other than "0" to "4" leaves code at -1 and falls to the default branch.
        int code = -1;
switch (item.getOverTime()) {
    case "0":
        code = 0;
        break;
    case "1":
        code = 1;
        break;
    case "2":
        code = 2;
        break;
    case "3":
        code = 3;
        break;
    case "4":
        code = 4;
        break;
}


        // Each case sets text and background drawable together; the default branch sets nothing,
        // so a recycled row keeps the label it showed for its previous item unless the issueLevel
        // check below replaces it.
        switch (code) {
            //严重
            case 0:
                viewHolder.tv_lable_state.setText("严重");
                viewHolder.tv_lable_state.setBackground(mContext.getResources().getDrawable(R.drawable.lab_text_yanzhong_bg));
                break;
            //逾期
            case 1:
                viewHolder.tv_lable_state.setText("逾期");
                viewHolder.tv_lable_state.setBackground(mContext.getResources().getDrawable(R.drawable.lab_text_serious_bg));


                break;
            //一般
            case 2:
                viewHolder.tv_lable_state.setText("一般");
                viewHolder.tv_lable_state.setBackground(mContext.getResources().getDrawable(R.drawable.lab_text_progress_bg));
                break;
            //完成
            case 3:
                viewHolder.tv_lable_state.setText("完成");
                viewHolder.tv_lable_state.setBackground(mContext.getResources().getDrawable(R.drawable.lab_text_norm_bg));
                break;
            //归档
            case 4:
                viewHolder.tv_lable_state.setText("已归档");
                viewHolder.tv_lable_state.setBackground(mContext.getResources().getDrawable(R.drawable.lab_text_guidang_bg));

                break;
            default:
                break;
        }
        //已归档的问题优先显示归档
        if (item.getIssueLevel().equals("4")) {
            // This runs after the switch, so an archived item always ends with the archived text
            // and drawable; for example overTime "0" with issueLevel "4" first gets the severe
            // label and then is overwritten here.
            viewHolder.tv_lable_state.setText("已归档");
            viewHolder.tv_lable_state.setBackground(mContext.getResources().getDrawable(R.drawable.lab_text_guidang_bg));
        }
    }

    /**
     * Computes one text color and applies it to all four text views of a row. overTime is remapped
     * in reverse ("0" to 3, "1" to 2, "2" to 1, "3" to 0) and each code picks a color resource;
     * for example overTime "2" becomes code 1 and picks wentijiejuezhong. Any other value,
     * including "4", reaches the default branch.
     */
    @Deprecated
    private void setBackGroundColor(ProblemDetailInfo item, ViewHolder viewHolder) throws Exception {
        int color = mContext.getResources().getColor(R.color.wentijiejuezhong);
        int code = -1;
        switch (item.getOverTime()) {
            case "0":
                code = 3;
                break;
            case "1":
                code = 2;
                break;
            case "2":
                code = 1;
                break;
            case "3":
                code = 0;
                break;
        }


        switch (code) {
            case 0:
                color = mContext.getResources().getColor(R.color.zhengchangtuijin);
                break;
            case 1:
                color = mContext.getResources().getColor(R.color.wentijiejuezhong);
                break;
            case 2:
                color = mContext.getResources().getColor(R.color.wentiyanzhong);
                break;
            case 3:
                //设置颜色 紫色
                color = mContext.getResources().getColor(R.color.zi_se);
                break;
            // Black is the base here; a deadline already in the past switches to wentiyanzhong,
            // and problemStatus "7" or "8" then overrides both with zhengchangtuijin, so the
            // status check has to stay last.
            default:
                //设置颜色 黑色
                color = Color.BLACK;
                //已过截止日期
                if (!TextUtils.isEmpty(item.getDeadlineDt())) {
                    // The deadline is parsed with the pattern yyyy/M/dd and compared in epoch
                    // milliseconds against the current time; the method's throws clause passes any
                    // exception from this parse up to its caller.
                    if (TimeUtil.parse(item.getDeadlineDt(), "yyyy/M/dd").getTime() < System.currentTimeMillis()) {
                        color = mContext.getResources().getColor(R.color.wentiyanzhong);
                    }
                }

                if (item.getProblemStatus().equals("7") || item.getProblemStatus().equals("8")) {
                    color = mContext.getResources().getColor(R.color.zhengchangtuijin);
                }
                break;
        }

        viewHolder.tv_adapter_problem_project_name.setTextColor(color);
        viewHolder.tv_adapter_problem_content.setTextColor(color);
        viewHolder.tv_adapter_problem_chu_li_shuo_ming.setTextColor(color);
        viewHolder.tv_adapter_problem_chu_li_qi_xian.setTextColor(color);
    }


    /**
     * Caches the row's five text views so binding does not repeat findViewById; the project-name
     * field is looked up under the id tv_project_name.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_adapter_problem_project_name;
        private TextView tv_adapter_problem_content;
        private TextView tv_adapter_problem_chu_li_qi_xian, tv_adapter_problem_chu_li_shuo_ming, tv_lable_state;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_lable_state = itemView.findViewById(R.id.tv_lable_state);
            tv_adapter_problem_project_name = itemView.findViewById(R.id.tv_project_name);
            tv_adapter_problem_content = itemView.findViewById(R.id.tv_adapter_problem_content);
            tv_adapter_problem_chu_li_shuo_ming = itemView.findViewById(R.id.tv_adapter_problem_chu_li_shuo_ming);
            tv_adapter_problem_chu_li_qi_xian = itemView.findViewById(R.id.tv_adapter_problem_chu_li_qi_xian);
        }
    }

    public void setState(String state) {
        this.state = state;
    }
}
