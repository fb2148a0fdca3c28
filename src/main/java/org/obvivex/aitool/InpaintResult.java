package org.obvivex.aitool;

import android.graphics.Bitmap;

/**
 * An inpaint result: the server's uuid of the step and the output picture.
 */
public class InpaintResult extends BaseResult {
    public String uuid;
    public Bitmap output;
}
