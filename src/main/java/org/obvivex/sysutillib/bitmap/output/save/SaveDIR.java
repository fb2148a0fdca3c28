package org.obvivex.sysutillib.bitmap.output.save;

/**
 * Where BitmapSaver writes: PICTURES is the shared Pictures folder.
 */
public enum SaveDIR {
    PICTURES
}
