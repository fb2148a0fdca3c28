package org.cyvirix.lib.io;

public class FileHelper {
}
