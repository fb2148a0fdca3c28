// Stand-in for the Kika (Xinmei) ad SDK: com.xinmei.adsdk.nativeads.ADFactory.
package com.xinmei.adsdk.nativeads;

public class ADFactory {
    public static ADRequestSetting getADRequestSetting(String oid) {
        return new ADRequestSetting();
    }

    public static class ADRequestSetting {
        public ADRequestSetting setIconSize(String size) {
            return this;
        }

        public ADRequestSetting setImageSize(String size) {
            return this;
        }

        public ADRequestSetting setAdSource(String source) {
            return this;
        }
    }
}
