/*
 * Shows each StageItemInfo task as a row with a time-based progress bar. On bind, it parses the
 * task's start and end dates and computes the elapsed share of that span as a percentage. The bar
 * is coloured either by that percentage or by the completion status "3". Once the current time
 * passes the end date, the percentage text is replaced by a status label. Any exception during
 * binding, such as an unparseable date or a null status, is caught and printed, so the row keeps
 * whatever was set before the failure. countDownCounters holds CountDownTimer entries keyed by
 * int, and cancelAllTimers cancels each one.
 */
package com.selnetix.zdxm.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.lib.lib.model.StageItemInfo;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.utils.ToolUtils;

import java.text.SimpleDateFormat;

public class StageAdapter extends BaseRecyclerAdapter<StageItemInfo> {

    private SparseArray<CountDownTimer> countDownCounters ;
    public StageAdapter(Context context) {
        super(context);
        countDownCounters = new SparseArray<>();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_stage_task, parent, false));
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, StageItemInfo item, int position) {
        try {
            ViewHolder holder = (ViewHolder) viewHolder;
            // Dates must match yyyy/MM/dd. Each date parses to midnight at the start of that day,
            // in the default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            long curTime = System.currentTimeMillis();
            long startTime = sdf.parse(item.getTaskStartDt()).getTime();
            long endTime = sdf.parse(item.getTaskEndDt()).getTime();
            // Progress is the elapsed share of the span, times 100, rounded. For a 10-day task
            // that is 7 days in: 7/10*100 = 70. If start equals end, total is 0. Then Math.round
            // gives Long.MAX_VALUE after the end, 0 exactly at the start, and Long.MIN_VALUE
            // before it, which is then clamped.
            Double total = Double.valueOf(endTime).doubleValue() - Double.valueOf(startTime).doubleValue();
            Double cur = Double.valueOf(curTime).doubleValue() - Double.valueOf(startTime).doubleValue();
            long process = Math.round(cur / total * 100);
            // A task not yet started gives a negative value, which is clamped to 0. There is no
            // upper clamp here, so an overdue task can show text such as 130%.
            process=process<0?0:process;
            holder.tv_jie_duan.setText(process + "%");
            //已完成的进度为蓝色
            if(item.getTaskStatus().equals("3")){
                ToolUtils.setProgressStyle(mContext, holder.pb_jie_duan, mContext.getResources().getColor(R.color.color_f7f), mContext.getResources().getColor(R.color.progress_blue));
            }else {
                //进度条颜色随着进度变化
                if (process > 100) {
                    ToolUtils.setProgressStyle(mContext, holder.pb_jie_duan, mContext.getResources().getColor(R.color.color_f7f), mContext.getResources().getColor(R.color.progress_red));
                } else if (process < 70) {
                    ToolUtils.setProgressStyle(mContext, holder.pb_jie_duan, mContext.getResources().getColor(R.color.color_f7f), mContext.getResources().getColor(R.color.progress_green));
                } else if (process > 70) {
                    ToolUtils.setProgressStyle(mContext, holder.pb_jie_duan, mContext.getResources().getColor(R.color.color_f7f), mContext.getResources().getColor(R.color.progress_yello));
                }
            }
            holder.tv_jie_duan_ming_cheng.setText(item.getTaskName());
            holder.tv_qi_zhi_shi_jian.setText(item.getTaskStartDt() + "-" + item.getTaskEndDt());
            // An empty or null responsible person leaves the text blank instead of filling the
            // format string. The same rule applies to the remark line below.
            holder.tv_ze_ren_ren.setText(TextUtils.isEmpty(item.getTaskMan()) ? "" : String.format(mContext.getResources().getString(R.string.item_stage_ze_ren_ren), item.getTaskMan()));
            holder.tv_ze_ren_dan_wei.setText(TextUtils.isEmpty(item.getRemark()) ? "" : String.format(mContext.getResources().getString(R.string.item_stage_unit), item.getRemark()));

            // The bar is capped at 100 even when the text shows a higher percentage.
            if (process >= 100) {
                holder.pb_jie_duan.setProgress(100);
            } else {
                holder.pb_jie_duan.setProgress(new Long(process).intValue());
            }
            // endTime is midnight at the start of the end day, so from that moment on the task
            // counts as past due. Status "3" shows 已完结, and any other status shows 已逾期, replacing
            // the percentage text.
            if (curTime > endTime) {
                //逾期
                String status = "";
                switch (item.getTaskStatus()) {
                    case "3":
                        status = "已完结";
                        break;
                    default:
                        status = "已逾期";
                        break;
                }
                holder.tv_jie_duan.setText(status + "");
            }
        }catch (Exception e){
            // Views not set before the failure keep the values of whatever row this holder last
            // showed.
            e.printStackTrace();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_jie_duan_ming_cheng;//节点内涵
        private TextView tv_qi_zhi_shi_jian;//起止时间
        private TextView tv_ze_ren_ren;//责任人
        private TextView tv_ze_ren_dan_wei;//责任单位
        private TextView tv_jie_duan, tv_dao_ji_shi;//节点进度
        private ProgressBar pb_jie_duan;//节点进度

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_jie_duan_ming_cheng = itemView.findViewById(R.id.tv_jie_duan_ming_cheng);
            pb_jie_duan = itemView.findViewById(R.id.pb_jie_duan);
            tv_jie_duan = itemView.findViewById(R.id.tv_jie_duan);
            tv_dao_ji_shi = itemView.findViewById(R.id.tv_dao_ji_shi);
            tv_qi_zhi_shi_jian = itemView.findViewById(R.id.tv_qi_zhi_shi_jian);
            tv_ze_ren_ren = itemView.findViewById(R.id.tv_ze_ren_ren);
            tv_ze_ren_dan_wei = itemView.findViewById(R.id.tv_ze_ren_dan_wei);
        }
    }

    /**
     * Cancels each stored timer but leaves the entries in the array. A null array returns at once.
     */
    public void cancelAllTimers() {
        if (countDownCounters == null) {
            return;
        }
        int length = countDownCounters.size();
        for (int i = 0; i < length; i++) {
            // Walks by index with keyAt, since SparseArray keys need not be contiguous.
            CountDownTimer cdt = countDownCounters.get(countDownCounters.keyAt(i));
            if (cdt != null) {
                cdt.cancel();
            }
        }
    }
}
