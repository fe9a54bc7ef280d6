/*
 * While the view is disabled, touch interception, touch handling and key paging each return false
 * before reaching ViewPager, so the user cannot change pages; setCurrentItem is not overridden.
 */
package com.pritelor.components.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * A ViewPager that, while disabled, ignores the user's swipes and keys; code still moves it with
 * setCurrentItem.
 */
public class BlockingViewPager extends ViewPager {

    public BlockingViewPager(Context context) {
        super(context);
    }

    public BlockingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so a disabled pager never passes the event on and never starts a
        // drag.
        return isEnabled() && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isEnabled() && super.onTouchEvent(ev);
    }

    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        return isEnabled() && super.executeKeyEvent(event);
    }
}
