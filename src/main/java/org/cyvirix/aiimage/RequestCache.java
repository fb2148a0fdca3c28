package org.cyvirix.aiimage;

import java.io.Serializable;
import java.util.Date;

/**
 * A remote AI style job stored on disk, so a later run with the same picture and style can pick it
 * up: the job id, its style, the uploaded file and when the job was sent.
 */
public class RequestCache implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String reqId;
    private final String reqType;
    private String reqFile;
    private final Date reqDate;

    public RequestCache(String reqId, String reqType, String reqFile) {
        this.reqId = reqId;
        this.reqType = reqType;
        this.reqFile = reqFile;
        this.reqDate = new Date();
    }

    public String getReqId() {
        return reqId;
    }

    public String getReqType() {
        return reqType;
    }

    public String getReqFile() {
        return reqFile;
    }

    public void setReqFile(String reqFile) {
        this.reqFile = reqFile;
    }

    public Date getReqDate() {
        return reqDate;
    }
}
