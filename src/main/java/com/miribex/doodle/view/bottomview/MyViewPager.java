/*
 * Wraps ViewPager so that swiping can be switched off. While enabled is false, or while the pager
 * sits on item 0 with no child views, both the intercept handler and the touch handler return
 * false, so the pager never takes over or consumes the gesture; otherwise ViewPager's own handling
 * runs.
 */
package com.miribex.doodle.view.bottomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MyViewPager extends ViewPager
{
    /**
     * Public flag checked on every touch event, so clearing it stops swiping at once;
     * setCurrentItem is not overridden, so changing pages from code still works.
     */
    public boolean enabled = true;
    public MyViewPager(Context context)
    {
        super(context);
    }
    public MyViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        if (enabled)
        {
            if (getCurrentItem() == 0 && getChildCount() == 0)
            {
                return false;
            }
            else
            {
                return super.onInterceptTouchEvent(event);
            }
        }
        else
        {
            return false;
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (enabled)
        {
            if (getCurrentItem() == 0 && getChildCount() == 0)
            {
                return false;
            }
            else
            {
                return super.onTouchEvent(event);
            }
        }
        else
        {
            return false;
        }
    }

}
