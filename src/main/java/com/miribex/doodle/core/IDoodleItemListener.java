/*
 * Listener for item changes: onPropertyChanged receives one of the PROPERTY_ ids below, from scale
 * through location, naming what changed.
 */
package com.miribex.doodle.core;

/**
 * 涂鸦条辅助监听
 */
public interface IDoodleItemListener {

    int PROPERTY_SCALE = 1;
    int PROPERTY_ROTATE = 2;
    int PROPERTY_PIVOT_X = 3;
    int PROPERTY_PIVOT_Y = 4;
    int PROPERTY_SIZE = 5;
    int PROPERTY_COLOR = 6;
    int PROPERTY_LOCATION = 7;

    /**
     * 某一属性发生变化
     *
     * @param property 属性id
     */
    void onPropertyChanged(int property);
}
