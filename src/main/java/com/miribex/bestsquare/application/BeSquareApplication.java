package com.miribex.bestsquare.application;

import android.app.Application;
import android.graphics.Bitmap;

/** Hands the square-fit editor's result picture to the result screen. */
public class BeSquareApplication extends Application {
    private static Bitmap resultBitmap;

    public static void setResultBitmap(Bitmap bitmap) {
        resultBitmap = bitmap;
    }

    public static Bitmap getResultBitmap() {
        return resultBitmap;
    }
}
