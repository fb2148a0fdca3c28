package org.cyvirix.lib.loader;

public interface OnBitmapLoadedListener {
}
