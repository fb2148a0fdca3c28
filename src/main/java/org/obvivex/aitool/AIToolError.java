/*
 * Error value for the AI tool. It carries the AIToolErrorCode given at construction and a public
 * mRefCode that stays 0 unless a caller sets it. The package-private constructor means only this
 * package creates instances.
 */
package org.obvivex.aitool;

public class AIToolError {
    public int mRefCode;

    public AIToolErrorCode mCode;

    AIToolError(AIToolErrorCode code) {
        mCode = code;
    }

    public enum AIToolErrorCode {
        AITOOL_SUCCESS,
        AITOOL_PARAM_INVALID,
        AITOOL_BUSY,
        AITOOL_TIMEOUT,
        AITOOL_IMAGE_INVALID,
        AITOOL_IMAGE_THREAD_FAIL,
        AITOOL_NETWORK_ERROR,           // 网络错误
        AITOOL_HTTP_ERROR,              // http 请求失败
        AITOOL_SERVER_ERROR,            // 服务器错误
        AITOOL_LOCAL_ERROR,
        AITOOL_UNKNOWN_ERROR,
    }
}
