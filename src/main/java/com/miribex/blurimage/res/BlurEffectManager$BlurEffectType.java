package com.miribex.blurimage.res;

/**
 * The trailing labels group several constants under one effect family, such as three motion
 * variants.
 */
public enum BlurEffectManager$BlurEffectType {
    BLUR,//磨砂
    BLURBMP,//磨砂
    LERPBLUR,//羽化
    MOTION_H,//模糊
    MOTION_V,//模糊
    MOTION_CIRCLE,//模糊
    PIXEL,//像素
    BLOCKY,//像素
    TRIANGLEPIXEL,//像素
    HEXAGONPIXEL,//像素
    CRYSTALPIXEL,//像素
    SCATTER,//散射
    GLASS,//玻璃
    POINT,//点
    FUNHOUSE,//哭笑镜
    FUNHOUSE1,//哭笑镜
    FUNHOUSE2,//哭笑镜
    HALFTONE//点状
}
