package com.miribex.lib.swap;

public class SwapBitmap {
}
