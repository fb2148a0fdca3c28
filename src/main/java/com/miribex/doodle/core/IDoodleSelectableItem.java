/*
 * Item that can be hit-tested, selected and measured by its bounding Rect.
 */
package com.miribex.doodle.core;

import android.graphics.Rect;

public interface IDoodleSelectableItem extends IDoodleItem {

    /**
     * 当前触摸事件是否落点自身范围
     */
    boolean contains(float x, float y);

    boolean isSelected();

    void setSelected(boolean selected);

    Rect getBounds();
}
