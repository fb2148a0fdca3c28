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
    private final String flip;

    public PhotoPuzzlePiece(Rect frame, String maskName, boolean isBlur) {
        this(frame, maskName, isBlur, null);
    }

    public PhotoPuzzlePiece(Rect frame, String maskName, boolean isBlur, String flip) {
        this.frame = frame;
        this.maskName = maskName;
        this.isBlur = isBlur;
        this.flip = flip == null ? "" : flip;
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

    /** Whether the photo is mirrored left to right in this place (flip "h" or "hv"). */
    public boolean getFlipH() {
        return flip.contains("h");
    }

    /** Whether the photo is mirrored top to bottom in this place (flip "v" or "hv"). */
    public boolean getFlipV() {
        return flip.contains("v");
    }
}
