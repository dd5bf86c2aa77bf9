/*
 * Callback contract for list rows and their actions: click, long click, add, view, choose, set,
 * delete and child events, most keyed by row position.
 */
package com.selnetix.zdxm.intef;

import android.view.View;

/**
 * 点击事件
 */
public interface IClickListeber {

    void onItemClickListener(View view, int pos);

    void onItemLongClickListener(View view, int pos);

    void onAddItemListener();

    void onLookItemListener(int tagPos,int pos);

    void onChoseItemListener(int pos);

    void onChoseDataListener(int pos,String id);

    void onSetListener(int pos);

    void onDelListener(int pos);

    void onChildListener(int pos);


}
