/*
 * Lists CommonType entries by name, each with a delete icon. Every icon carries its own ViewHolder
 * as a tag and sends clicks to onClickListener, a listener inherited from BaseRecyclerAdapter. A
 * single shared handler can therefore tell from the tag which row was tapped.
 */
package com.selnetix.zdxm.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnetix.zdxm.R;
import com.selnetix.zdxm.bean.CommonType;

public class ZeRenDanWeiAdapter extends BaseRecyclerAdapter<CommonType> {

    public ZeRenDanWeiAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_ze_ren_dan_wei, parent, false));
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, CommonType item, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.tvValue.setText(item.getName());
        // Tagging the holder rather than a fixed position lets a click handler ask for the
        // holder's current position. That position stays correct after rows above it are removed.
        holder.ivDelete.setTag(holder);
        // The same listener instance is set on every row's icon; only the tag differs between
        // rows.
        holder.ivDelete.setOnClickListener(onClickListener);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvValue;
        private ImageView ivDelete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvValue = itemView.findViewById(R.id.tv_value);
            ivDelete = itemView.findViewById(R.id.iv_delete);
        }
    }
}
