/*
 * Holds one frame style made of eight border pieces, four edges and four corners, each named by a
 * path set through its setter. Each piece getter decodes its bitmap on demand, from a file or an
 * asset depending on the location type, and loads the fixed asset "frame/n01/l.png" instead when
 * that yields nothing usable. Nothing is cached, so each call decodes a new Bitmap.
 * SquareFramesViewProcess reads frameType to choose between one whole image and drawing the pieces
 * one by one.
 */
package com.bramerel.suit.square.widget.online_frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.obvivex.sysresource.resource.WBImageRes;

public class SquareFrameRes extends WBImageRes {
    /**
     * SquareFramesViewProcess checks only for IMAGE. Such frames are scaled from one image and
     * cached, while NINE, or a null type, is drawn piece by piece on each draw.
     */
    public enum SquareFrameType {IMAGE, NINE};

   /**
    * This class has no setter for it, so it may stay null; the view checks for null before
    * comparing it.
    */
   private SquareFrameType frameType;
   /**
    * Each of the eight paths stays null until its setter runs. Whether a path is read as a file or
    * an asset is decided by the location type when the getter runs, not when the path is set.
    */
   private String leftPath;
   private String leftTopPath;
   private String leftBottomPath;
    private String rightPath;
    private String rightBottomPath;
    private String rightTopPath;
    private String bottomPath;
    private String topPath;

    public SquareFrameType getFrameType() {
        return frameType;
    }

    /**
     * Opens filePath relative to the app's assets folder and decodes it. It returns null when the
     * asset cannot be opened or the stream cannot be decoded, and it prints any IOException
     * instead of passing it on.
     */
    protected Bitmap loadAssetBitmap(Context context, String filePath) {
        InputStream inputStream = null;
        Bitmap bitmap = null;
        try {
            inputStream = context.getAssets().open(filePath);
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // This is null when open() threw, so there is no stream to close.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;

    }

    /**
     * BitmapFactory.decodeFile returns null for a missing or unreadable file instead of throwing,
     * so a bad path in ONLINE mode ends as null and the getters fall back.
     */
    protected Bitmap loadFileBitmap(Context context, String filePath) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;

    }

    /**
     * The path is read as a file-system path when getLocationType() returns ONLINE, and as an asset path
     * otherwise. A null path skips loading and goes straight to the fallback.
     */
    public Bitmap getTopBitmap() {
        Bitmap bitmap = null;
        if(topPath != null)
        {
            if(getLocationType() == LocationType.ONLINE)
                bitmap  = loadFileBitmap(context, topPath);
            else
                bitmap = loadAssetBitmap(context, topPath);
        }
        // Null arrives here from a null path, a missing file or an undecodable one. The fallback
        // also goes through loadAssetBitmap, so the result is null only if that asset fails too.
        if(bitmap == null || bitmap.isRecycled()) {
            bitmap = loadAssetBitmap(context, "frame/n01/l.png");
        }

        return bitmap;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    /**
     * All four paddings start at 0, and nothing in this class assigns them.
     */
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    public Bitmap getRightBitmap() {
        Bitmap bitmap = null;
        if(rightPath != null)
        {
            // Example: with an ONLINE location and rightPath naming a file not on disk, decodeFile
            // returns null, so the next check loads the fallback asset.
            if(getLocationType() == LocationType.ONLINE)
                bitmap  = loadFileBitmap(context, rightPath);
            else
                bitmap = loadAssetBitmap(context, rightPath);
        }
        if(bitmap == null || bitmap.isRecycled()) {
            bitmap = loadAssetBitmap(context, "frame/n01/l.png");
        }

        return bitmap;
    }

    /**
     * Setting a path loads nothing; the new path is used the next time the matching getter runs.
     */
    public void setRightPath(String rightPath) {
        this.rightPath = rightPath;
    }

    public Bitmap getRightTopBitmap() {
        Bitmap bitmap = null;
        if(rightTopPath != null)
        {
            if(getLocationType() == LocationType.ONLINE)
                bitmap  = loadFileBitmap(context, rightTopPath);
            else
                bitmap = loadAssetBitmap(context, rightTopPath);
        }
        if(bitmap == null || bitmap.isRecycled()) {
            bitmap = loadAssetBitmap(context, "frame/n01/l.png");
        }

        return bitmap;
    }

    public Bitmap getLeftTopBitmap() {
        Bitmap bitmap = null;
        if(leftTopPath != null)
        {
            if(getLocationType() == LocationType.ONLINE)
                bitmap  = loadFileBitmap(context, leftTopPath);
            else
                bitmap = loadAssetBitmap(context, leftTopPath);
        }
        if(bitmap == null || bitmap.isRecycled()) {
            bitmap = loadAssetBitmap(context, "frame/n01/l.png");
        }

        return bitmap;
    }

    /**
     * The result is null only if both the path and the fallback asset fail to decode.
     */
    public Bitmap getBottomBitmap() {
        Bitmap bitmap = null;
        if(bottomPath != null)
        {
            if(getLocationType() == LocationType.ONLINE)
                bitmap  = loadFileBitmap(context, bottomPath);
            else
                bitmap = loadAssetBitmap(context, bottomPath);
        }
        if(bitmap == null || bitmap.isRecycled()) {
            bitmap = loadAssetBitmap(context, "frame/n01/l.png");
        }

        return bitmap;
    }

    public void setLeftPath(String leftPath) {
        this.leftPath = leftPath;
    }

    public void setLeftTopPath(String leftTopPath) {
        this.leftTopPath = leftTopPath;
    }

    public void setBottomPath(String bottomPath) {
        this.bottomPath = bottomPath;
    }

    public void setRightTopPath(String rightTopPath) {
        this.rightTopPath = rightTopPath;
    }

    public void setLeftBottomPath(String leftBottomPath) {
        this.leftBottomPath = leftBottomPath;
    }

    public void setRightBottomPath(String rightBottomPath) {
        this.rightBottomPath = rightBottomPath;
    }

    public void setTopPath(String topPath) {
        this.topPath = topPath;
    }

    public Bitmap getRightBottomBitmap() {
        Bitmap bitmap = null;
        if(rightBottomPath != null)
        {
            if(getLocationType() == LocationType.ONLINE)
                bitmap  = loadFileBitmap(context, rightBottomPath);
            else
                bitmap = loadAssetBitmap(context, rightBottomPath);
        }
        if(bitmap == null || bitmap.isRecycled()) {
            bitmap = loadAssetBitmap(context, "frame/n01/l.png");
        }

        return bitmap;
    }

    public Bitmap getLeftBottomBitmap() {
        Bitmap bitmap = null;
        if(leftBottomPath != null)
        {
            if(getLocationType() == LocationType.ONLINE)
                bitmap  = loadFileBitmap(context, leftBottomPath);
            else
                bitmap = loadAssetBitmap(context, leftBottomPath);
        }
        if(bitmap == null || bitmap.isRecycled()) {
            bitmap = loadAssetBitmap(context, "frame/n01/l.png");
        }

        return bitmap;
    }

    /**
     * All eight getters share the same fallback asset, so a frame with no paths set gets that one
     * image for every piece.
     */
    public Bitmap getLeftBitmap() {
        Bitmap bitmap = null;
        if(leftPath != null)
        {
            if(getLocationType() == LocationType.ONLINE)
                bitmap  = loadFileBitmap(context, leftPath);
            else
                bitmap = loadAssetBitmap(context, leftPath);
        }
        if(bitmap == null || bitmap.isRecycled()) {
            bitmap = loadAssetBitmap(context, "frame/n01/l.png");
        }

        return bitmap;
    }

}
