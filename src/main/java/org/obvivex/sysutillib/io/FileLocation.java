package org.obvivex.sysutillib.io;

/**
 * Where a resource file is read from.
 */
public enum FileLocation {
    ASSERT
}
