package org.cyvirix.lib.net.onlineImag;

public class OnlineImageDownloader {
}
