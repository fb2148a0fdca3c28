package org.obvivex.aitool;

import android.graphics.Bitmap;

/**
 * Holds the uuid and output bitmap; both fields are public and null until filled.
 */
public class InpaintResult extends BaseResult {
    public String uuid;
    public Bitmap output;
}
