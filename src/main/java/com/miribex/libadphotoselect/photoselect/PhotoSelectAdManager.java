package com.miribex.libadphotoselect.photoselect;

import android.content.Context;

/**
 * The photo picker's house ads, as the home screen warms them up. The ads are the PhotoAdObjects
 * handed to the picker's ad cells; their images come through AdManager when a cell binds one.
 */
public class PhotoSelectAdManager {
    private static PhotoSelectAdManager instance;
    private Context context;

    public static synchronized PhotoSelectAdManager getInstance() {
        if (instance == null) {
            instance = new PhotoSelectAdManager();
        }
        return instance;
    }

    /** Keeps the application context for the picker's ad cells. */
    public void load(Context context) {
        this.context = context.getApplicationContext();
    }
}
