/*
 * Feeds a RecyclerView with PublicInfo rows through BaseRecyclerAdapter: onCreateDefaultViewHolder
 * inflates item_public_info and keeps its tv_title, and onBindViewHolder copies each notice's
 * title into it.
 */
package com.selnetix.zdxm.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.lib.lib.model.PublicInfo;
import com.selnetix.zdxm.R;

/**
 * Public notices, one title per row.
 */
public class PublicInfoAdapter extends BaseRecyclerAdapter<PublicInfo> {

    public PublicInfoAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_public_info, parent, false));
    }

    /**
     * The holder is cast to this class's ViewHolder, the only type onCreateDefaultViewHolder
     * returns; only the title is bound, whatever else a PublicInfo holds.
     */
    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, PublicInfo item, int position) {
        ((ViewHolder) holder).tv_title.setText(item.getTitle());
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
        }
    }
}
