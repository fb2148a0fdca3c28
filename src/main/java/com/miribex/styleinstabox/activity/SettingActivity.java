package com.miribex.styleinstabox.activity;

/** The output quality the template collage asks for: the app's image quality setting. */
public class SettingActivity {
    public static int getImageQuality() {
        return SysConfig.getImageQuality();
    }
}
