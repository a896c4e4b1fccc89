/*
 * A ViewPager whose swipe paging can be switched off: while locked, both touch handlers return
 * false without running the ViewPager logic, so drags neither intercept child touches nor turn
 * pages.
 */
package com.welvevik.lyricalvideostatus.Ganadhyakshaya_Utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class Ganeshwaraya_CustomViewPager extends ViewPager {

    /**
     * Boolean.valueOf with a null String yields false, so paging starts unlocked.
     */
    private Boolean swipeLocked = Boolean.valueOf(null);

    public Ganeshwaraya_CustomViewPager(Context context) {
        super(context);
    }

    public Ganeshwaraya_CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return this.swipeLocked ? false : super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return this.swipeLocked ? false : super.onTouchEvent(ev);
    }

    public void setSwipeLocked(Boolean swipeLocked) {
        this.swipeLocked = swipeLocked;
    }

}
