package com.selnetix.zdxm.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Items of a FlowLayoutScrollView. It works on the caller's own list, so a caller may change that
 * list and then call notifyDataSetChanged.
 */
public abstract class FlowLayoutAdapter<T> {

    private List<T> mList;
    private Runnable onChanged;

    public FlowLayoutAdapter(List<T> list) {
        mList = list;
    }

    public abstract void bindDataToView(ViewHolder holder, int position, T bean);

    public abstract void onItemClick(int position, T bean);

    public abstract int getItemLayoutID(int position, T bean);

    /**
     * Takes list as the adapter's list (the caller keeps changing that list afterwards).
     */
    public void addAll(List<T> list) {
        mList = list;
    }

    public void clear() {
        mList.clear();
    }

    public void notifyDataSetChanged() {
        if (onChanged != null) {
            onChanged.run();
        }
    }

    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Inflates and binds the view of one item; a tap on it calls onItemClick.
     */
    public View getView(ViewGroup parent, final int position) {
        final T bean = mList.get(position);
        View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutID(position, bean), parent, false);
        bindDataToView(new ViewHolder(view), position, bean);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(position, bean);
            }
        });
        return view;
    }

    public void setOnDataChangedListener(Runnable onChanged) {
        this.onChanged = onChanged;
    }

    public static class ViewHolder {
        private final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public void setText(int viewId, String text) {
            ((TextView) itemView.findViewById(viewId)).setText(text);
        }
    }
}
