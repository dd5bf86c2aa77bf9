/*
 * RecyclerView holder that keeps its own reference to the row view. It starts as the constructor's
 * itemView and can be replaced later.
 */
package com.selnetix.zdxm.adapter.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseSearchResultViewHolder extends RecyclerView.ViewHolder {
    //viewholder当中的item
    private View view;

    public BaseSearchResultViewHolder(View itemView) {
        super(itemView);
        this.view = itemView;
    }

    public View getItemView() {
        return view;
    }

    /**
     * Changes only this field; RecyclerView's final itemView stays the view passed to the
     * constructor.
     */
    public void setItemView(View view) {
        this.view = view;
    }

}
