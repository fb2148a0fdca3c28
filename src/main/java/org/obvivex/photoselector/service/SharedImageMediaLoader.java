package org.obvivex.photoselector.service;

import android.content.Context;

/**
 * The one loader a picker screen shares: init sets it up, getInstance hands it out, shutdown drops
 * it once its result is in.
 */
public class SharedImageMediaLoader {
    private static SharedImageMediaLoader instance;
    private final AsyncImageMediaLoader loader;

    private SharedImageMediaLoader(Context context, ImageMediaFilter filter) {
        loader = new AsyncImageMediaLoader(context, filter);
    }

    public static synchronized void init(Context context, ImageMediaFilter filter) {
        instance = new SharedImageMediaLoader(context, filter);
    }

    public static synchronized SharedImageMediaLoader getInstance() {
        return instance;
    }

    public static synchronized void shutdown() {
        instance = null;
    }

    public void setOnLoadedListener(OnImageMediaLoadedListener listener) {
        loader.setOnLoadedListener(listener);
    }

    public void execute() {
        loader.execute();
    }
}
