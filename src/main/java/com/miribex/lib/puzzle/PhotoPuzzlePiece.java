package com.miribex.lib.puzzle;

import android.graphics.Rect;

/**
 * One photo place of a puzzle: where it stands in the puzzle, the mask that cuts it, whether it
 * shows the blurred photo and how the photo is mirrored in it.
 */
public class PhotoPuzzlePiece {

    public enum Mirror {
        NONE, HORIZONTAL, VERTICAL, BOTH
    }

    private final Rect frame;
    private final String maskName;
    private final boolean isBlur;
    private final Mirror mirror;

    public PhotoPuzzlePiece(Rect frame, String maskName, boolean isBlur, Mirror mirror) {
        this.frame = frame;
        this.maskName = maskName;
        this.isBlur = isBlur;
        this.mirror = mirror;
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

    public Mirror getMirror() {
        return mirror;
    }
}
