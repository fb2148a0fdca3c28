// Stand-in for the Talbenix ad-server SDK: com.talbenix.sdk.TalbenixError.
package com.talbenix.sdk;

public class TalbenixError extends Exception {
    public static final TalbenixError NO_ANDROIDID_ERROR = new TalbenixError("no android id");

    public TalbenixError(String message) {
        super(message);
    }
}
