package com.bramerel.suit.collage.widget.frame;

import android.content.Context;
import android.graphics.Bitmap;

import org.obvivex.sysresource.resource.WBRes;

/** The eight pictures of a frame being drawn, with its name and where it came from. */
public class BorderRenderer {
    String name;
    WBRes.LocationType locationType;
    Bitmap topEdge, bottomEdge, leftEdge, rightEdge, leftTop, leftBottom, rightTop, rightBottom;

    public BorderRenderer(Context context) {
    }

    public void setName(String name) { this.name = name; }
    public void setFrameLocationType(WBRes.LocationType type) { this.locationType = type; }
    public WBRes.LocationType getFrameLocationType() { return locationType; }
    public void setTopEdge(Bitmap b) { topEdge = b; }
    public void setBottomEdge(Bitmap b) { bottomEdge = b; }
    public void setLeftEdge(Bitmap b) { leftEdge = b; }
    public void setRightEdge(Bitmap b) { rightEdge = b; }
    public void setLeftTopCorner(Bitmap b) { leftTop = b; }
    public void setLeftBottomCorner(Bitmap b) { leftBottom = b; }
    public void setRightTopCorner(Bitmap b) { rightTop = b; }
    public void setRightBottomCorner(Bitmap b) { rightBottom = b; }
}
