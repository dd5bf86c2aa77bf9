package com.selnetix.zdxm.widget;

/**
 * 自定义ProgressBar监听接口
 * 
 */
public interface OnProgressBarListener
{
    /**
     * 进度改变时
     * @param current   当前已改变的进度
     * @param max       总进度
     */
    void onProgressChange(int current, int max);
}
