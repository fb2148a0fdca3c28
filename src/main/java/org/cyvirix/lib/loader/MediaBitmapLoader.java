package org.cyvirix.lib.loader;

public class MediaBitmapLoader {
}
