package com.welnorel.rep.dlroundmenuview.Interface;

public interface OnMenuClickListener {
    /**
     * @param index -1 for the core button, else the ring sector clockwise from the top:
     *              0 up, 1 right, 2 down, 3 left
     */
    void OnMenuClick(int index);
}
