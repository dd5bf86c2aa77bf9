/*
 * Lists departments by name and shows an expand control only for departments that have child
 * departments. Each expand control is tagged with its own ViewHolder and gets the adapter's shared
 * onClickListener, so one listener can tell which row was tapped from the view's tag.
 */
package com.selnetix.zdxm.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.lib.lib.model.DepartmentListInfo;
import com.selnetix.zdxm.R;

public class DeparmentListAdapter extends BaseRecyclerAdapter<DepartmentListInfo> {
    public DeparmentListAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_department_view, parent, false));
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, DepartmentListInfo item, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tv_sub_depart_ment.setText(item.getDepartName());
        // A null child list and an empty one are treated alike: both hide the control with GONE,
        // so it takes no space in the row.
        if (item.getChildren() != null && item.getChildren().size() > 0) {
            viewHolder.tv_subv_depart_ment_sub.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_subv_depart_ment_sub.setVisibility(View.GONE);
        }
        // The tag is set on every bind, so a reused view always points at the holder now showing
        // it; a listener can read its position from that holder.
        viewHolder.tv_subv_depart_ment_sub.setTag(viewHolder);
        viewHolder.tv_subv_depart_ment_sub.setOnClickListener(onClickListener);

    }

    /**
     * The count is just the number of items from getItems(), with no extra rows added.
     */
    @Override
    public int getItemCount() {
        return getItems().size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_sub_depart_ment;
        private TextView tv_subv_depart_ment_sub;
        private TextView tv_department_name;
        private RelativeLayout rl_depart_name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_department_name = itemView.findViewById(R.id.tv_department_name);
            rl_depart_name = itemView.findViewById(R.id.rl_depart_name);
            tv_subv_depart_ment_sub = itemView.findViewById(R.id.tv_subv_depart_ment_sub);
            tv_sub_depart_ment = itemView.findViewById(R.id.tv_sub_depart_ment);
        }
    }
}
