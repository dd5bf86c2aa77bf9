/*
 * Feeds a RecyclerView with LeaderInstructionInfo rows through BaseRecyclerAdapter:
 * onCreateDefaultViewHolder inflates item_leader_instruction into a ViewHolder that looks up its
 * two TextViews once, and onBindViewHolder writes each item's title and content into them.
 */
package com.selnetix.zdxm.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.lib.lib.model.LeaderInstructionInfo;
import com.selnetix.zdxm.R;

/**
 * A task's leader instructions: title and content per row.
 */
public class LeaderInstructionAdapter extends BaseRecyclerAdapter<LeaderInstructionInfo> {

    public LeaderInstructionAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, so the RecyclerView, not the inflater,
        // adds the row, while parent still supplies the layout params.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_leader_instruction, parent, false));
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, LeaderInstructionInfo item, int position) {
        // The cast holds because onCreateDefaultViewHolder only creates this ViewHolder type.
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tv_title.setText(item.getTitle());
        viewHolder.tv_content.setText(item.getContent());
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title, tv_content;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_content = itemView.findViewById(R.id.tv_content);
        }
    }
}
