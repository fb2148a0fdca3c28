package com.miribex.lib.puzzle;

import android.graphics.Rect;

/**
 * One photo place of a puzzle: where it stands in the puzzle, the mask that cuts it and whether it
 * shows the blurred photo.
 */
public class PhotoPuzzlePiece {

    private final Rect frame;
    private final String maskName;
    private final boolean isBlur;

    public PhotoPuzzlePiece(Rect frame, String maskName, boolean isBlur) {
        this.frame = frame;
        this.maskName = maskName;
        this.isBlur = isBlur;
    }

    public Rect getFrame() {
        return frame;
    }

    /** The mask file, relative to the puzzle's root path; null for a plain rectangle. */
    public String getMaskName() {
        return maskName;
    }

    public boolean getIsBlur() {
        return isBlur;
    }
}
