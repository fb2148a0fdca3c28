package com.miribex.libmirror.widget.method;

/** Tells the editor that a bar's mask area was tapped. */
public interface OnClickLayoutMask {
    void onClickLayoutMask();
}
