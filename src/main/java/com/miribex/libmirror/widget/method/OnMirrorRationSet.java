package com.miribex.libmirror.widget.method;

/** Receives the width:height ratio that the ratio bar picked. */
public interface OnMirrorRationSet {
    void setMirrorRatio(int widthRatio, int heightRatio);
}
