/*
 * Recycler adapter that inflates a contact_item_view row for each string item and fills the row's
 * name and position labels. The bound text is fixed, so every row shows the same name and title
 * whatever its item string is.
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

public class ContactAdapter extends BaseRecyclerAdapter<String> {


    public ContactAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView adds the row itself. The
        // parent is still passed so that layout params from the XML apply.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.contact_item_view, parent, false));
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, String mData, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Neither the item string mData nor position is read here.
        viewHolder.tvUserName.setText("张三");
        viewHolder.tvUserPosition.setText("董事长");

    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvUserName;
        private TextView tvUserPosition;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvUserName = itemView.findViewById(R.id.tv_contact_item_user_name);
            tvUserPosition = itemView.findViewById(R.id.tv_contact_item_user_position);
        }
    }

}
