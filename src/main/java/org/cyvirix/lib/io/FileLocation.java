package org.cyvirix.lib.io;

public enum FileLocation {
}
