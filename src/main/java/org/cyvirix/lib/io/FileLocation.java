package org.cyvirix.lib.io;

/** Where a resource's files are: in the app's assets or on the device's storage. */
public enum FileLocation {
    ASSERT, SDCARD
}
