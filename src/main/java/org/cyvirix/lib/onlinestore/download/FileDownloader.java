package org.cyvirix.lib.onlinestore.download;

public class FileDownloader {
}
