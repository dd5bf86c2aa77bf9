/*
 * A ViewPager whose touch paging can be switched on or off at runtime. While hasSlide is false,
 * both interception and touch handling return false, so drags are ignored; while true, both defer
 * to ViewPager, and an IllegalArgumentException thrown during interception is logged and treated
 * as not intercepting.
 */
package com.selnetix.zdxm.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {
    private String TAG = getClass().getSimpleName();
    /**
     * 是否响应事件
     */
    private boolean hasSlide = false;

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * Starts false, so swiping stays off until this is called with true.
     */
    public void setHasSlide(boolean hasSlide){
        this.hasSlide = hasSlide;
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            if(hasSlide){
                return super.onInterceptTouchEvent(ev);
            }else{
                return hasSlide;
            }
        } catch (IllegalArgumentException e) {
            Log.e("HackyViewPager", "onInterceptTouchEvent", e);
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(hasSlide){
            return super.onTouchEvent(event);
        }else{
            return hasSlide;
        }
    }
}
