/*
 * Abstract RecyclerView holder that binds one typed value through update(T). The nested Clickable
 * and Checkable interfaces take an ItemWrapper, and the Checkable one also takes a CheckStatus.
 */
package com.selnetix.zdxm.adapter.viewHolder;

import android.view.View;

import com.selnetix.zdxm.adapter.CheckStatus;

public abstract class BaseItemViewHolder<T> extends BaseSearchResultViewHolder {

    public BaseItemViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void update(T data);

    public interface Clickable {
        void update(ItemWrapper itemWrapper);
    }

    public interface Checkable {
        void update(ItemWrapper itemWrapper, CheckStatus status);
    }
}
