package org.cyvirix.aiimage;

/**
 * An AI style failure: its code and, for server, HTTP, network and local errors, the raw code
 * behind it (for example 1006 when the server found no face, 404 for an HTTP error).
 */
public class AIImageError {
    public AIImageErrorCode mCode;

    public int mRefCode;

    public AIImageError(AIImageErrorCode code) {
        mCode = code;
    }

    public enum AIImageErrorCode {
        AIIMAGE_SUCCESS,
        AIIMAGE_BUSY,
        AIIMAGE_TIMEOUT,
        AIIMAGE_NETWORK_ERROR,
        AIIMAGE_UNSUPPORTED_TYPE,
        AIIMAGE_IMAGE_INVALID,
        AIIMAGE_IMAGE_THREAD_FAIL,
        AIIMAGE_HTTP_ERROR,
        AIIMAGE_SERVER_ERROR,
        AIIMAGE_LOCAL_ERROR,
        AIIMAGE_UNKNOWN_ERROR,
    }
}
