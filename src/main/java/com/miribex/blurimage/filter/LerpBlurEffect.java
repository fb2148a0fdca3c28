package com.miribex.blurimage.filter;

/**
 * A blur whose radius is the amount.
 */
public class LerpBlurEffect extends BlurFilter {
    private int amount;

    public void setAmount(int amount) {
        this.amount = amount;
    }

    @Override
    public void filter(int[] pixels, int width, int height) {
        BlurFactory.createBlur(amount).filter(pixels, width, height);
    }
}
