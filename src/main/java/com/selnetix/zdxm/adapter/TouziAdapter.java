/*
 * Binds each TouziInfo investment record to four labelled text views, turning the money-type code
 * into a readable label.
 */
package com.selnetix.zdxm.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.lib.lib.model.TouziInfo;
import com.selnetix.zdxm.R;

public class TouziAdapter extends BaseRecyclerAdapter<TouziInfo> {

    public TouziAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_touzi_view, parent, false));
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, TouziInfo item, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        String moneyType = "";
        // Codes "1", "2" and "3" map to labels through three separate checks, of which at most one
        // can match. Any other code leaves the label empty, so only the prefix shows, and a null
        // code throws NullPointerException.
        if (item.getMoneyType().equals("1")) {
            moneyType = "市投资";
        }
        if (item.getMoneyType().equals("2")) {
            moneyType = "区投资";
        }
        if (item.getMoneyType().equals("3")) {
            moneyType = "其它";
        }
        holder.tv_touzi_type.setText("资金类型: " + moneyType);
        // The amounts are appended as they come, with 万元 as the unit.
        holder.tv_touzi_all_money.setText("总投资: " + item.getTotalMoney() + "万元");
        // Only getMoneyYear comes from the item; the year in the label is fixed text.
        holder.tv_touzi_project_money.setText("2019年计划安排资金: " + item.getMoneyYear() + "万元");
        holder.tv_touzi_bei_zhu_content.setText(item.getBeiZhu());
    }

    /**
     * There is no null guard, unlike ServiceListAdapter.getData, so the item list must exist
     * before the RecyclerView asks for a count.
     */
    @Override
    public int getItemCount() {
        return getItems().size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The views are looked up once per holder and reused on every bind.
         */
        private TextView tv_touzi_type;//资金类型
        private TextView tv_touzi_all_money;//总投资
        private TextView tv_touzi_project_money;//19年计划安排资金
        private TextView tv_touzi_bei_zhu_content;//备注内容

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_touzi_type = itemView.findViewById(R.id.tv_touzi_type);
            tv_touzi_all_money = itemView.findViewById(R.id.tv_touzi_all_money);
            tv_touzi_project_money = itemView.findViewById(R.id.tv_touzi_project_money);
            tv_touzi_bei_zhu_content = itemView.findViewById(R.id.tv_touzi_bei_zhu_content);
        }
    }
}
