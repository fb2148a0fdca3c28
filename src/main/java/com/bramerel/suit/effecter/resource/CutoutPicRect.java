package com.bramerel.suit.effecter.resource;

import java.io.Serializable;

/**
 * The person's box in the cut-out picture, as stored in a mask's .rect JSON file and handed to the
 * effect editor as the "person_rect" extra.
 */
public class CutoutPicRect implements Serializable {
    private float left;
    private float top;
    private float right;
    private float bottom;

    public float getLeft() {
        return left;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public float getTop() {
        return top;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public float getRight() {
        return right;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public float getBottom() {
        return bottom;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }
}
