package org.cyvirix.lib.onlinestore.resource;

import org.cyvirix.lib.resource.WBImageRes;

import java.io.File;

/** A material from the online store, unpacked into a folder of its own. */
public class WBMaterialRes extends WBImageRes {

    private String uniqueName;
    private String contentFilePath;

    public String getUniqueName() {
        return uniqueName;
    }

    public void setUniqueName(String uniqueName) {
        this.uniqueName = uniqueName;
    }

    public String getContentFilePath() {
        return contentFilePath;
    }

    public void setContentFilePath(String contentFilePath) {
        this.contentFilePath = contentFilePath;
    }

    /** True when the material's folder is on disk. */
    public boolean isContentExist() {
        return contentFilePath != null && new File(contentFilePath).isDirectory();
    }
}
