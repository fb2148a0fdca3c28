package com.miribex.libadphotoselect.photoselect;

import org.json.JSONObject;

/**
 * One house ad of the photo picker, read from an entry of the ad list. Its images are cached under
 * names from getFileName, which AdManager.downloadImage writes under too.
 */
public class PhotoAdObject {
    private final String adId;
    private final String adTitle;
    private final String adBody;
    private final String callAction;
    private final String adTarget;
    private final int channelType;
    private final String imageUrl;
    private final String iconUrl;
    private final String bannerImageUrl;

    public PhotoAdObject(JSONObject json) {
        adId = json.optString("ad_id");
        adTitle = json.optString("title");
        adBody = json.optString("body");
        callAction = json.optString("call_action");
        adTarget = json.optString("target");
        channelType = json.optInt("channel_type");
        imageUrl = json.optString("image_url");
        iconUrl = json.optString("icon_url");
        bannerImageUrl = json.optString("banner_url");
    }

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
