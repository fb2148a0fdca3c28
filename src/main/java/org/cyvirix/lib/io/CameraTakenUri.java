package org.cyvirix.lib.io;

public class CameraTakenUri {
}
