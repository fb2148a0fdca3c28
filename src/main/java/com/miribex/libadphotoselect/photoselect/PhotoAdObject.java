package com.miribex.libadphotoselect.photoselect;

/**
 * One house ad of the photo picker. Its images are cached under names from getFileName, which
 * AdManager.downloadImage writes under too.
 */
public class PhotoAdObject {
    private String adId;
    private String adTitle;
    private String adBody;
    private String callAction;
    private String adTarget;
    private int channelType;
    private String imageUrl;
    private String iconUrl;
    private String bannerImageUrl;

    public String getAdId() {
        return adId;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getAdBody() {
        return adBody;
    }

    public String getCallAction() {
        return callAction;
    }

    /** A web address (channel type 2) or a store link whose query names the app. */
    public String getAdTarget() {
        return adTarget;
    }

    public int getChannelType() {
        return channelType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getBannerImageUrl() {
        return bannerImageUrl;
    }

    /** The cache name of this ad's image with the given last path segment. */
    public String getFileName(String name) {
        return AdManager.cacheName(adId, name);
    }
}
