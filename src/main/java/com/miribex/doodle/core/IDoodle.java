package com.miribex.doodle.core;

import java.util.List;

/**
 * A doodle over a picture: the current pen, shape, colour and size, the drawn items with undo and
 * redo, and the output of what was drawn.
 */
public interface IDoodle {
    /** Bitmap pixels per size unit. */
    float getUnitSize();

    float getSize();

    void setSize(float size);

    /** Stroke width in bitmap pixels = size x this ratio. */
    void setScreenRation(float ratio);

    IDoodlePen getPen();

    void setPen(IDoodlePen pen);

    IDoodleShape getShape();

    void setShape(IDoodleShape shape);

    IDoodleColor getColor();

    void setColor(IDoodleColor color);

    void setZoomerScale(float scale);

    void setIsDrawableOutside(boolean isDrawableOutside);

    void setDoodleMinScale(float minScale);

    void setDoodleMaxScale(float maxScale);

    List<IDoodleItem> getAllItem();

    int getItemCount();

    /** Hands what was drawn to the listener's onOutput. */
    void output();

    boolean undo();

    boolean redo();

    /** Shows the pen size as a circle in the middle of the view while true. */
    void setDrawPenSizeCircle(boolean draw);
}
