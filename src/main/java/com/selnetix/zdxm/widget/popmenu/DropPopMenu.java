/*
 * Binds MenuItem entries by their title, never shows the row icon, and passes taps to an optional
 * listener.
 */
package com.selnetix.zdxm.widget.popmenu;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

/**
 * Popup menu of MenuItem entries.
 */
public class DropPopMenu extends BasePopMenu<MenuItem> {

    private OnItemClickListener listener;

    public DropPopMenu(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    String titleOf(MenuItem item) {
        return item.getItemTitle();
    }

    @Override
    boolean showIcon(MenuItem item) {
        return false;
    }

    @Override
    void onItemClick(AdapterView<?> parent, View view, int position, long id, MenuItem item) {
        // Without a listener, a tap only closes the popup.
        if (listener != null) {
            listener.onItemClick(parent, view, position, id, item);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id, MenuItem menuItem);
    }
}
