package com.bramerel.suit.collage.widget.frame;

import android.graphics.Bitmap;

import org.obvivex.sysresource.resource.WBRes;

/**
 * A frame of eight pictures (four edges, four corners), read from the assets (ASSERT) or from
 * files (ONLINE). A frame with no pictures (the "ori" frame) draws nothing.
 */
public class CollageFrameBorderRes extends WBRes {
    public enum BorderType {IMAGE, PIECES}

    private LocationType locationType = LocationType.ASSERT;
    private String top, bottom, left, right, leftTop, leftBottom, rightTop, rightBottom;

    public void setLocationType(LocationType type) {
        this.locationType = type;
    }

    public LocationType getFrameLocationType() {
        return locationType;
    }

    /** Frames here are always drawn from their eight pieces. */
    public BorderType getBorderType() {
        return BorderType.PIECES;
    }

    /** Only for BorderType.IMAGE frames, which this collage has none of. */
    public Bitmap getBorderBitmap() {
        return null;
    }

    public void setTopPath(String p) { top = p; }
    public void setBottomPath(String p) { bottom = p; }
    public void setLeftPath(String p) { left = p; }
    public void setRightPath(String p) { right = p; }
    public void setLeftTopPath(String p) { leftTop = p; }
    public void setLeftBottomPath(String p) { leftBottom = p; }
    public void setRightTopPath(String p) { rightTop = p; }
    public void setRightBottomPath(String p) { rightBottom = p; }

    private Bitmap read(String path) {
        return readBitmap(context, path, locationType == LocationType.ASSERT ? LocationType.ASSERT : LocationType.CACHE);
    }

    public Bitmap getTopEdge() { return read(top); }
    public Bitmap getBottomEdge() { return read(bottom); }
    public Bitmap getLeftEdge() { return read(left); }
    public Bitmap getRightEdge() { return read(right); }
    public Bitmap getLeftTopCorner() { return read(leftTop); }
    public Bitmap getLeftBottomCorner() { return read(leftBottom); }
    public Bitmap getRightTopCorner() { return read(rightTop); }
    public Bitmap getRightBottomCorner() { return read(rightBottom); }
}
