/*
 * A horizontal scroll view whose fling always moves at a fixed small speed in the direction of the
 * fling.
 */
package com.miribex.styleinstabox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class SlowHorizontalScrollView extends HorizontalScrollView {
    public SlowHorizontalScrollView(Context context) {
        super(context);
    }

    public SlowHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlowHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void fling(int velocity) {
        //进行减速处理 降低速度
        int slowVelocity = velocity < 0 ? -100 : 100;

        super.fling(slowVelocity);
    }
}
