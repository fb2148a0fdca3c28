package com.bramerel.suit.collage.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bramerel.suit.collage.executor.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

/** Decodes several pictures on a worker thread; callbacks arrive on that thread. */
public class MultiBitmapLoader {
    public interface LoadListener {
        void onLoaded(List<Bitmap> bitmapList);

        void onLoadStart();

        void onLoadFinished();
    }

    /** Pictures that can't be read are left out. */
    public static void loadBitmaps(Context context, List<Uri> uris, int size, LoadListener listener) {
        listener.onLoadStart();
        TaskExecutor.getExecutor().execute(() -> {
            List<Bitmap> list = new ArrayList<>();
            for (Uri uri : uris) {
                Bitmap bmp = BitmapLoader.decode(context, uri, size);
                if (bmp != null) {
                    list.add(bmp);
                }
            }
            listener.onLoaded(list);
            listener.onLoadFinished();
        });
    }
}
