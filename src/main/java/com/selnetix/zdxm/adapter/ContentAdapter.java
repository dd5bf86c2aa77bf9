/*
 * Shows each string in the adapter's item list as one text row built from service_tab_item, with
 * every row using a single view type.
 */
package com.selnetix.zdxm.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnetix.zdxm.R;

/**
 * 服务首页 的列表适配器
 */
public class ContentAdapter extends BaseRecyclerAdapter<String> {


    public ContentAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new ContentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.service_tab_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, String mData, int position) {
        ContentViewHolder viewHolder = (ContentViewHolder) holder;
        // The text comes from getItems() at the adapter position rather than from the mData
        // argument, so the row shows whatever that list holds at bind time.
        viewHolder.textView.setText(getItems().get(position));
    }

    class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            // Looked up once per holder, so rebinding only changes the text without searching the
            // view tree again.
            textView = itemView.findViewById(R.id.tv_service_tab_name);
        }
    }
}
