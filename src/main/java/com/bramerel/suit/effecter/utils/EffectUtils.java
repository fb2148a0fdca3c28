/*
 * Finds the bounding box of a mask bitmap's visible pixels, using the same steps as
 * CutPasteUtils.acquireMaskRect. It samples every second row and column for alpha above 30, scans
 * from each of the four sides, widens the result by 5 pixels and clamps it to the bitmap.
 */
package com.bramerel.suit.effecter.utils;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class EffectUtils {

    /**
     * Returns an all-zero Rect for a null, recycled or fully transparent bitmap. Otherwise the
     * edges are pixel indices, with right and bottom clamped to the last column and row, not to
     * the width and height.
     */
    public static Rect getMaskRect(Bitmap bitmap2Mask) {
        if (bitmap2Mask == null || bitmap2Mask.isRecycled()) {
            return new Rect(0, 0, 0, 0);
        }
        int width = bitmap2Mask.getWidth();
        int height = bitmap2Mask.getHeight();
        final int[] pixels = new int[width * height];
        if (!bitmap2Mask.isRecycled()) {
            bitmap2Mask.getPixels(pixels, 0, width, 0, 0, width, height);
        }
        int lastRow = height - 1;
        int lastColumn = width - 1;
        // Scan every second row/column for pixels with alpha above 30
        boolean foundTop = false;
        int top = 0;
        for (int y = 0; y < height; y += 2) {
            for (int x = 0; x < width; x += 2) {
                // The shift by 24 with & 255 isolates the alpha byte, undoing sign extension for
                // alpha of 128 or more.
                if (((pixels[(width * y) + x] >> 24) & 255) > 30) {
                    top = y;
                    foundTop = true;
                    break;
                }
            }
            if (foundTop) {
                break;
            }
        }
        // Finding no visible sampled row means no other scan can succeed, so the empty rect is
        // returned here.
        if (!foundTop) {
            return new Rect(0, 0, 0, 0);
        }
        int bottom = lastRow;
        boolean foundBottom = false;
        // Walks up from the last row and stops at the first sampled row with a visible pixel.
        for (int y = lastRow; y >= 0; y -= 2) {
            for (int x = 0; x < width; x += 2) {
                if (((pixels[(width * y) + x] >> 24) & 255) > 30) {
                    bottom = y;
                    foundBottom = true;
                    break;
                }
            }
            if (foundBottom) {
                break;
            }
        }
        boolean foundLeft = false;
        int left = 0;
        for (int x = 0; x < width; x += 2) {
            for (int y = 0; y < height; y += 2) {
                if (((pixels[(width * y) + x] >> 24) & 255) > 30) {
                    left = x;
                    foundLeft = true;
                    break;
                }
            }
            if (foundLeft) {
                break;
            }
        }
        if (!foundLeft) {
            return new Rect(0, 0, 0, 0);
        }
        int right = lastColumn;
        boolean foundRight = false;
        for (int x = lastColumn; x >= 0; x -= 2) {
            for (int y = 0; y < height; y += 2) {
                if (((pixels[(width * y) + x] >> 24) & 255) > 30) {
                    right = x;
                    foundRight = true;
                    break;
                }
            }
            if (foundRight) {
                break;
            }
        }
        // Grow the bounds by 5 pixels, clamped to the bitmap
        int rectLeft = left - 5;
        if (rectLeft < 0) {
            rectLeft = 0;
        }
        int rectRight = right + 5;
        if (rectRight >= width) {
            rectRight = lastColumn;
        }
        int rectTop = top - 5;
        if (rectTop < 0) {
            rectTop = 0;
        }
        int rectBottom = bottom + 5;
        if (rectBottom >= height) {
            rectBottom = lastRow;
        }
        return new Rect(rectLeft, rectTop, rectRight, rectBottom);
    }

}
