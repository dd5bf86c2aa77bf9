/*
 * Gives every IClickListeber callback an empty body. A caller can subclass it and override only
 * the events it needs; any event it does not override is silently ignored.
 */
package com.selnetix.zdxm.intef;

import android.view.View;

/**
 * 点击事件的空实现
 */
public class IItemClickListener implements IClickListeber {
    @Override
    public void onItemClickListener(View view, int pos) {

    }

    @Override
    public void onItemLongClickListener(View view, int pos) {

    }

    @Override
    public void onAddItemListener() {

    }

    @Override
    public void onLookItemListener(int tag,int pos) {

    }

    @Override
    public void onChoseItemListener(int pos) {

    }

    @Override
    public void onChoseDataListener(int type,String id) {

    }

    @Override
    public void onSetListener(int pos) {
    }

    @Override
    public void onDelListener(int pos) {

    }

    @Override
    public void onChildListener(int pos) {

    }
}
