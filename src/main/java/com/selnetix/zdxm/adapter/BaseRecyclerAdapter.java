package com.selnetix.zdxm.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters. Holds a copy of the items it is given and reports clicks with the
 * holder's position in the RecyclerView, so lists with header rows (XRecyclerView) report
 * positions counted with their headers.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    private final List<T> mItems = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    /**
     * Subclasses attach this to a row or to a child view tagged with its holder; the item listener
     * then gets the clicked view itself.
     */
    protected View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) v.getTag();
            if (onItemClickListener != null && holder != null) {
                onItemClickListener.onItemClick(v, holder.getLayoutPosition(), holder.getItemId());
            }
        }
    };

    private final View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) v.getTag();
            if (onItemLongClickListener == null || holder == null) {
                return false;
            }
            onItemLongClickListener.onLongItemClick(v, holder.getLayoutPosition(), holder.getItemId());
            return true;
        }
    };

    public BaseRecyclerAdapter(Context context) {
        mContext = context;
    }

    protected abstract RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindViewHolder(RecyclerView.ViewHolder holder, T item, int position);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = onCreateDefaultViewHolder(parent, viewType);
        holder.itemView.setTag(holder);
        holder.itemView.setOnClickListener(onClickListener);
        holder.itemView.setOnLongClickListener(onLongClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * The live list: callers may change it and then notify themselves.
     */
    public List<T> getItems() {
        return mItems;
    }

    public T getItem(int position) {
        return mItems.get(position);
    }

    public void addItem(T item) {
        mItems.add(item);
        notifyDataSetChanged();
    }

    /**
     * Replaces the items with a copy of list (null means none).
     */
    public void addAll(List<T> list) {
        addAll(list, true);
    }

    /**
     * replace true: the items become a copy of list; false: list is appended.
     */
    public void addAll(List<T> list, boolean replace) {
        List<T> copy = list == null ? new ArrayList<T>() : new ArrayList<>(list);
        if (replace) {
            mItems.clear();
        }
        mItems.addAll(copy);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, long id);
    }

    public interface OnItemLongClickListener {
        void onLongItemClick(View v, int position, long id);
    }
}
