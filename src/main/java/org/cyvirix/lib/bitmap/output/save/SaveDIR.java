package org.cyvirix.lib.bitmap.output.save;

/** Where SaveToSD puts a picture: DCIM/appDir, or Pictures/appDir. */
public enum SaveDIR {
    DCIM, PICTURESAPPDIR
}
