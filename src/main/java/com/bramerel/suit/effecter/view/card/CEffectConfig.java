package com.bramerel.suit.effecter.view.card;

/**
 * The card stack's look: how many cards show, and how much smaller and lower each deeper card is.
 */
public class CEffectConfig {
    public static final int MAX_SHOW_COUNT = 5;
    public static final float SCALE_GAP = 0.05f;
    public static final int TRANS_Y_GAP = 20;
}
