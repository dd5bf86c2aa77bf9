/*
 * Shows one row per supply or demand entry, turning its coded fields into labels before filling
 * the text views. The supply kind code picks a category word, the supply type picks the demand or
 * supply wording, and the result code picks the claimed or unclaimed state. The remaining fields
 * are placed into format strings from the app's resources.
 */
package com.selnetix.zdxm.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.lib.lib.model.FeedAndNeedInfo;
import com.selnetix.zdxm.R;

public class FeedRecyclerAdapter extends BaseRecyclerAdapter<FeedAndNeedInfo> {
    public FeedRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.feed_item_view, parent, false));
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, FeedAndNeedInfo item, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Kind "0" maps to personnel, "1" to materials and "2" to equipment; any other code leaves
        // the category empty, so the label formats with a blank.
        String type = "";
        if (item.getSupplyKind().equals("0")) {
            type = "人员";
        } else if (item.getSupplyKind().equals("1")) {
            type = "材料";
        } else if (item.getSupplyKind().equals("2")) {
            type = "设备";
        }
        // Only type "1" counts as demand; every other value, including unknown ones, is shown with
        // the supply wording and resource.
        if (item.getSupplyType().equals("1")) {// 需求
            viewHolder.tv_feed_project_user_name.setText(String.format(mContext.getResources().getString(R.string.item_xu_qiu_fen_lei), type));
            viewHolder.tv_feed_project_time.setText("需求描述：");
        } else {// 供给
            viewHolder.tv_feed_project_user_name.setText(String.format(mContext.getResources().getString(R.string.item_gong_ji_fen_lei), type));
            viewHolder.tv_feed_project_time.setText("供给描述：");
        }

        // The description is shown as is under the heading chosen above.
        viewHolder.tv_feed_project_time_content.setText(item.getSupplyDesc());
        viewHolder.tv_tian_bao_shi_jian.setText(String.format(mContext.getResources().getString(R.string.item_tian_bao_shi_jian), item.getCreateDt()));
        viewHolder.tv_feed_project_content.setText(String.format(mContext.getResources().getString(R.string.item_shi_gong_dan_wei), item.getWorkUnit()));
        viewHolder.tv_feed_project_contact.setText(String.format(mContext.getResources().getString(R.string.item_lian_xi_ren), item.getContact()));
        viewHolder.tv_feed_project_contact_phone.setText(String.format(mContext.getResources().getString(R.string.item_lian_xi_dian_hua), item.getMobilePhone()));
        // Only result "0" reads as not yet claimed; any other value is shown as claimed.
        viewHolder.tv_state.setText(item.getSupplyResult().equals("0") ? "未领取" : "已领取");

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_feed_project_user_name;
        private TextView tv_feed_project_time;
        private TextView tv_feed_project_time_content;
        private TextView tv_tian_bao_shi_jian;
        private TextView tv_feed_project_content;
        private TextView tv_feed_project_contact;
        private TextView tv_feed_project_contact_phone;
        private TextView tv_state;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_feed_project_user_name = itemView.findViewById(R.id.tv_feed_project_user_name);
            tv_feed_project_time = itemView.findViewById(R.id.tv_feed_project_time);
            tv_feed_project_time_content = itemView.findViewById(R.id.tv_feed_project_time_content);
            tv_tian_bao_shi_jian = itemView.findViewById(R.id.tv_tian_bao_shi_jian);
            tv_feed_project_content = itemView.findViewById(R.id.tv_feed_project_content);
            tv_feed_project_contact = itemView.findViewById(R.id.tv_feed_project_contact);
            tv_feed_project_contact_phone = itemView.findViewById(R.id.tv_feed_project_contact_phone);
            tv_state = itemView.findViewById(R.id.tv_state);
        }
    }
}
