/*
 * Pairs a list item value with its view type, so an adapter with mixed rows can pick a holder for
 * each entry.
 */
package com.selnetix.zdxm.adapter.viewHolder;

import android.support.annotation.LayoutRes;

/**
 * 解决adapter多种item的viewholder的管理
 */
public class ItemWrapper<T> {

    /**
     * Marked as a layout resource id, so a row's layout id itself serves as its view type.
     */
    @LayoutRes
    private int viewType;
    private T itemValue;

    public ItemWrapper(int viewType, T itemValue) {
        this.viewType = viewType;
        this.itemValue = itemValue;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public T getItemValue() {
        return itemValue;
    }

    public void setItemValue(T itemValue) {
        this.itemValue = itemValue;
    }
}
