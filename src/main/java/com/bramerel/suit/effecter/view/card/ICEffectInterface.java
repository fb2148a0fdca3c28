/*
 * Callback interface with one onSwiped notification for swipe handling.
 */
package com.bramerel.suit.effecter.view.card;

public interface ICEffectInterface {
    void onSwiped();
}
