/*
 * Row holder for a plain string: the constructor finds the title TextView and update(String)
 * writes the string into it.
 */
package com.selnetix.zdxm.adapter.viewHolder;

import android.view.View;
import android.widget.TextView;

import com.selnetix.zdxm.R;

public class ServiceItemViewHolder extends BaseItemViewHolder<String> {

    private TextView tv_service_list_titl;

    public ServiceItemViewHolder(View itemView) {
        super(itemView);
        // Looked up once here so that each later bind skips the view search.
        tv_service_list_titl = itemView.findViewById(R.id.tv_service_list_title);
    }

    @Override
    public void update(String data) {
        tv_service_list_titl.setText(data);
    }
}
