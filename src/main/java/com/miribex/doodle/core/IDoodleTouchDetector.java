package com.miribex.doodle.core;

import android.view.MotionEvent;

/**
 * 涂鸦笔辅助接口：辅助事件处理
 */
public interface IDoodleTouchDetector {
    /**
     * 触摸事件处理
     *
     * @param event 事件
     * @return 是否已处理
     */
    boolean onTouchEvent(MotionEvent event);
}
