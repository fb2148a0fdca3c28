package org.cyvirix.lib.widget.color;

public interface OnColorChangedListener {
}
