/*
 * Immutable pair of an id and a title; the popup shows the title, and callers can tell entries
 * apart by the id.
 */
package com.selnetix.zdxm.widget.popmenu;

/**
 * An entry of a DropPopMenu.
 */
public class MenuItem {
    private final int itemId;
    private final String itemTitle;

    public MenuItem(int itemId, String itemTitle) {
        this.itemId = itemId;
        this.itemTitle = itemTitle;
    }

    public int getItemId() {
        return itemId;
    }

    public String getItemTitle() {
        return itemTitle;
    }
}
