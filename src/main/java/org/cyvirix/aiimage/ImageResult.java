package org.cyvirix.aiimage;

/**
 * Out-parameter of the result download: 0 when the image bytes arrived, otherwise the error code
 * (ranges as in AIImageProcess.internalError2Public).
 */
public class ImageResult {
    public int error;
}
