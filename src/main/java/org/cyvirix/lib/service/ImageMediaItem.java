package org.cyvirix.lib.service;

public class ImageMediaItem {
}
