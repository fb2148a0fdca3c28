package com.bramerel.suit.collage.widget;

/** What the collage screen is editing; the screen only clears it. */
public class CollageEditState {
}
