package com.miribex.doodle.core;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 涂鸦项：配置Paint的画笔、效果；还有手势辅助处理类；
 */
public interface IDoodleShape {

    /**
     * 配置画笔
     *
     * @param doodleItem 涂鸦条信息
     * @param paint      画笔
     */
    void config(IDoodleItem doodleItem, Paint paint);

    /**
     * 复制画笔
     *
     * @return 复制后的画笔
     */
    IDoodleShape copy();

    /**
     * 绘制手势辅助内容
     */
    void drawHelpers(Canvas canvas, IDoodle doodle);
}
