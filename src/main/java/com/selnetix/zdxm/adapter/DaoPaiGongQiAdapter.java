/*
 * Fills one row per stage with a progress bar, a status label, stage details and a live countdown
 * to the stage's end date. onBindViewHolder parses the stage's start and end dates, works out how
 * much of the stage has elapsed, and picks the bar colour and label from that share and the stage
 * status. The unit label looks up the stage's unit id in list_chu_li_dan_wei, and the setters are
 * read on every bind. Countdown timers are kept in countDownCounters, keyed by the row's countdown
 * TextView, so a reused row stops its old timer. cancelAllTimers stops every stored timer.
 */
package com.selnetix.zdxm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.lib.lib.model.StageInfo;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.bean.CommonType;
import com.selnetix.zdxm.utils.ToolUtils;
import com.selnetix.zdxm.widget.SDAdaptiveTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DaoPaiGongQiAdapter extends BaseRecyclerAdapter<StageInfo> {
    /**
     * Picks which string resource labels the unit line in onBindViewHolder; it stays true until
     * setZongGongQi changes it.
     */
    private boolean isZongGongQi = true;
    private String projectName;  // 项目名称
    /**
     * Id/name pairs used to turn a stage's unit id into a display name; while it is null the unit
     * line is left blank.
     */
    public List<CommonType> list_chu_li_dan_wei;

    public void setZongGongQi(boolean zongGongQi) {
        isZongGongQi = zongGongQi;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setList_chu_li_dan_wei(List<CommonType> list_chu_li_dan_wei) {
        this.list_chu_li_dan_wei = list_chu_li_dan_wei;
    }

    public DaoPaiGongQiAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_dao_pai_gong_qi, parent, false));
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, StageInfo item, int position) {
        try {
            final ViewHolder viewHolder = (ViewHolder) holder;
            // A pattern with no time part parses each date to midnight of that day in the device's
            // default time zone, so endTime is the start of the end day, not its close.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
            // Now, start and end are kept as millisecond strings and converted back to Double,
            // Float or Long where each is used below.
            String curTime = String.valueOf(new Date().getTime());
            String startTime = String.valueOf(dateFormat.parse(item.getStageStartDt()).getTime());
            String endTime = String.valueOf(dateFormat.parse(item.getStagEndDt()).getTime());
            // With no project name set, the row keeps whatever name a reused view last showed.
            if (projectName != null) {
                viewHolder.tv_project_name.setText(projectName);
            }

            // Share of the stage already elapsed, in whole percent. Example: start on day 0, end
            // on day 10, now on day 5 gives 5 / 10 * 100 = 50. A stage that starts and ends on the
            // same day divides by zero: past its start that is infinity, kept at Integer.MAX_VALUE
            // (overdue) rather than wrapped by the int cast.
            int percent = (int) Math.min(Integer.MAX_VALUE, Math.round((Double.valueOf(curTime) - Double.valueOf(startTime)) / (Double.valueOf(endTime) - Double.valueOf(startTime)) * 100));
            // Before the stage starts the share is negative, e.g. now 2 days before a 10-day stage
            // gives -20, shown as 0.
            if (percent < 0) {
                percent = 0;
            }
            viewHolder.tv_jie_duan.setTextColor(mContext.getResources().getColor(R.color.color_gray_text));

            // The percent text is a default that the branches below replace: status "4" always
            // gets the blue bar and completed text whatever the percent, over 100 gets a red bar
            // and the overdue text, up to 66 gets green, and 67 to 100 gets yellow (e.g. 80).
            viewHolder.tv_jie_duan.setText(percent + "%");
            // 已完成
            if(item.getStageStatus().equals("4") ){
                // 蓝色
                ToolUtils.setProgressStyle(mContext,viewHolder.pb_jie_duan, mContext.getResources().getColor(R.color.color_f7f), mContext.getResources().getColor(R.color.progress_blue));
                viewHolder.tv_jie_duan.setTextColor(mContext.getResources().getColor(R.color.color_gray_text));
                viewHolder.tv_jie_duan.setText("已完成");
            }else if(percent > 100){
                // 红色
                viewHolder.pb_jie_duan.setProgress(100);
                viewHolder.tv_jie_duan.setText("已逾期");
                viewHolder.tv_jie_duan.setTextColor(mContext.getResources().getColor(R.color.color_gray_text));
                ToolUtils.setProgressStyle(mContext,viewHolder.pb_jie_duan, mContext.getResources().getColor(R.color.color_f7f), mContext.getResources().getColor(R.color.progress_red));
            } else if(percent <= 66){
                ToolUtils.setProgressStyle(mContext,viewHolder.pb_jie_duan, mContext.getResources().getColor(R.color.color_f7f), mContext.getResources().getColor(R.color.progress_green));
            }else if(percent > 66){
                // 黄色
                ToolUtils.setProgressStyle(mContext,viewHolder.pb_jie_duan, mContext.getResources().getColor(R.color.color_f7f), mContext.getResources().getColor(R.color.progress_yello));
            }
            // The cap is applied only after the colour choice, so an overdue stage has already
            // been given red before it is shown as 100.
            if (percent > 100) {
                percent = 100;
            }
            // A stage at or past 100 that is not status "4" is labelled overdue instead of showing
            // a number; the bar itself is set again further down in every case.
            if (percent >= 100 && !item.getStageStatus().equals("4")) {
                viewHolder.tv_jie_duan.setText("已逾期");
            } else {
                viewHolder.pb_jie_duan.setProgress(percent);
            }
            // 节点名称
            viewHolder.tv_jie_duan_ming_cheng.setText(item.getStageName());
            viewHolder.tv_qi_zhi_shi_jian.setText(mContext.getResources().getString(R.string.item_stage_start_and_end_time, item.getStageStartDt() + "-" + item.getStagEndDt()));
            // When the principal is empty the format string is empty and String.format returns an
            // empty string, so no dangling label is shown.
            viewHolder.tv_ze_ren_ren.setText(String.format(TextUtils.isEmpty(item.getPrincipal()) ? "" : mContext.getResources().getString(R.string.item_stage_ze_ren_ren), item.getPrincipal()));

            String bumen = "";
            // Each matching id overwrites bumen, so if ids repeat the last match in the list
            // supplies the name.
            if (list_chu_li_dan_wei != null) {
                for (CommonType type : list_chu_li_dan_wei) {
                    if (type.getId().equals(item.getStageUnit())) {
                        bumen = type.getName();
                    }
                }
            }

            // The unit name goes into the main-stage-unit string when isZongGongQi is true and
            // into the cooperating-unit string otherwise; an empty name hides the whole line.
            String text = mContext.getResources().getString(isZongGongQi ? R.string.item_main_stage_unit : R.string.item_cooperate_unit);
            viewHolder.tv_ze_ren_dan_wei.setText(TextUtils.isEmpty(bumen) ? "" : String.format(text, TextUtils.isEmpty(bumen) ? "" : bumen));
            // percent is now between 0 and 100, so the bar never gets a value outside that range.
            if (percent >= 100) {
                viewHolder.pb_jie_duan.setProgress(100);
            } else {
                viewHolder.pb_jie_duan.setProgress(percent);
            }


            // 倒计时
            CountDownTimer timer = countDownCounters.get(viewHolder.tv_dao_ji_shi.hashCode());
            // The key is the countdown TextView, which stays with its ViewHolder, so rebinding a
            // reused row cancels the timer still counting for the stage it showed before.
            if (timer != null) {
                timer.cancel();
            }

            // 显示完成时间及倒计时的逻辑
            if (Float.valueOf(curTime) > Float.valueOf(endTime)) {
                // Past midnight of the end date no timer runs: status "4" shows the finished text
                // in blue, any other status shows the overdue text in red.
                String time;
                switch (item.getStageStatus()) {
                    case "4":
                        time = "已完结";
                        viewHolder.tv_dao_ji_shi.setTextColor(Color.BLUE);
                        break;
                    default:
                        time = "已逾期";
                        viewHolder.tv_dao_ji_shi.setTextColor(Color.RED);
                }

                viewHolder.tv_dao_ji_shi.setText("完成时间："+time);
            } else {

                // Counts down the milliseconds left until the end date's midnight, ticking every
                // 1000 ms; onFinish replaces the text once that time is reached.
                timer = new CountDownTimer(Long.valueOf(endTime) - Long.valueOf(curTime), 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        viewHolder.tv_dao_ji_shi.setText("完成时间："+ToolUtils.getTimeShort(millisUntilFinished));
                        Log.e("daojiashi", ToolUtils.getTimeShort(millisUntilFinished));
                    }

                    @Override
                    public void onFinish() {
                        viewHolder.tv_dao_ji_shi.setText("已完成");
                    }
                }.start();

                // Storing under the same key replaces the cancelled timer, so the array holds at
                // most one timer per countdown view.
                countDownCounters.put(viewHolder.tv_dao_ji_shi.hashCode(), timer);
            }

        } catch (ParseException e) {
            // If either date fails to parse, the rest of the bind is skipped and the row keeps the
            // values it last showed.
            e.printStackTrace();
        }

    }

    /**
     * 储存计时器引用
     */
    private SparseArray<CountDownTimer> countDownCounters = new SparseArray<>();

    /**
     * 停止所有计时器
     */
    public void cancelAllTimers() {
        if (countDownCounters == null) {
            return;
        }

        // Timers are cancelled but left in the array, so a later bind on the same row simply
        // cancels one again and replaces it.
        for (int i = 0, length = countDownCounters.size(); i < length; i++) {
            CountDownTimer cdt = countDownCounters.get(countDownCounters.keyAt(i));
            if (cdt != null) {
                cdt.cancel();
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private SDAdaptiveTextView tv_jie_duan_ming_cheng;
        private TextView tv_ze_ren_dan_wei;
        private ProgressBar pb_jie_duan;
        private TextView tv_qi_zhi_shi_jian;
        private TextView tv_ze_ren_ren;
        private TextView tv_dao_ji_shi;
        private TextView tv_project_name;
        private TextView tv_jie_duan;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_jie_duan_ming_cheng = itemView.findViewById(R.id.tv_jie_duan_ming_cheng);
            tv_ze_ren_dan_wei = itemView.findViewById(R.id.tv_ze_ren_dan_wei);
            pb_jie_duan = itemView.findViewById(R.id.pb_jie_duan);
            tv_qi_zhi_shi_jian = itemView.findViewById(R.id.tv_qi_zhi_shi_jian);
            tv_ze_ren_ren = itemView.findViewById(R.id.tv_ze_ren_ren);
            tv_dao_ji_shi = itemView.findViewById(R.id.tv_dao_ji_shi);
            tv_project_name = itemView.findViewById(R.id.tv_project_name);
            tv_jie_duan = itemView.findViewById(R.id.tv_jie_duan);
        }
    }
}
