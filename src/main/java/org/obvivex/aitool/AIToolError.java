package org.obvivex.aitool;

/**
 * An AI tool failure: its code and, for server errors, the server's own code.
 */
public class AIToolError {
    public int mRefCode;

    public AIToolErrorCode mCode;

    public enum AIToolErrorCode {
        AITOOL_SUCCESS,
        AITOOL_SERVER_ERROR,
    }
}
