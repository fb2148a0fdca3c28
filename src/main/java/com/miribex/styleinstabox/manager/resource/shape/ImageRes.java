package com.miribex.styleinstabox.manager.resource.shape;

import com.miribex.styleinstabox.manager.resource.TRes;

/** A TRes entry that names a picture (an asset path). */
public class ImageRes extends TRes {
    private String imageFileName;

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }
}
