package com.miribex.styleinstabox.freestyle.free_bg;

import org.obvivex.sysresource.resource.WBImageRes;

/**
 * A picture background: in the assets, or (CACHE) a file of a downloaded group whose icon is
 * shown from the server until the group is on the device.
 */
public class BgImageRes extends WBImageRes {
    private String cacheIconPath;
    private String bgType = "image";

    public String getCacheIconPath() {
        return cacheIconPath;
    }

    public void setCacheIconPath(String path) {
        cacheIconPath = path;
    }

    /** The file the picture is read from; null for an asset picture. */
    public String getImageFilePath() {
        return getLocationType() == LocationType.ASSERT ? null : getImageFileName();
    }

    public String getBgType() {
        return bgType;
    }

    public void setBgType(String type) {
        bgType = type;
    }
}
