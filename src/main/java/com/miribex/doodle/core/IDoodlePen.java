package com.miribex.doodle.core;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 涂鸦笔：配置Paint的画笔、效果；还有手势辅助处理类；
 */
public interface IDoodlePen {

    /**
     * 配置画笔
     *
     * @param doodleItem 涂鸦条信息
     * @param paint      画笔
     */
    void config(IDoodleItem doodleItem, Paint paint);

    /**
     * 复制画笔
     */
    IDoodlePen copy();

    /**
     * 绘制手势辅助内容
     */
    void drawHelpers(Canvas canvas, IDoodle doodle);
}
