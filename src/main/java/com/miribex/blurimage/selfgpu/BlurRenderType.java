package com.miribex.blurimage.selfgpu;

/**
 * 图片渲染对象
 */
public enum BlurRenderType {
    /**
     * ALL renders the whole image and NONE leaves it untouched.
     */
    ALL,//对全图都进行渲染
    PART2,
    NONE //不操作
}
