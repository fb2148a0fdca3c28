package com.miribex.blurimage.shape;

/**
 * A shape the picture stays sharp in: its mask (opaque where sharp) and frame pictures, its size
 * as a fraction of the picture's shorter side, its centre as fractions of the picture's width and
 * height, its turn in degrees, and whether its frame may take another colour.
 */
public class BlurShape {
    private final int maskRes;
    private final int frameRes;
    private final float sizeRatio;
    private final float centerXRatio;
    private final float centerYRatio;
    private final float rotation;
    private final boolean supportsColor;

    public BlurShape(int maskRes, int frameRes, float sizeRatio, float centerXRatio, float centerYRatio, float rotation, boolean supportsColor) {
        this.maskRes = maskRes;
        this.frameRes = frameRes;
        this.sizeRatio = sizeRatio;
        this.centerXRatio = centerXRatio;
        this.centerYRatio = centerYRatio;
        this.rotation = rotation;
        this.supportsColor = supportsColor;
    }

    public int getMaskRes() {
        return maskRes;
    }

    public int getFrameRes() {
        return frameRes;
    }

    public float getSizeRatio() {
        return sizeRatio;
    }

    public float getCenterXRatio() {
        return centerXRatio;
    }

    public float getCenterYRatio() {
        return centerYRatio;
    }

    public float getRotation() {
        return rotation;
    }

    public boolean supportsColor() {
        return supportsColor;
    }
}
