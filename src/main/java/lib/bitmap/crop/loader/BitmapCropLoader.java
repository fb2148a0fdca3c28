package lib.bitmap.crop.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.obvivex.sysutillib.media.BitmapLoader;

import java.util.ArrayList;
import java.util.List;

import app.base.thread.ThreadPools;

/**
 * Decodes several picture Uris to a size bound off the main thread. onLoadStart runs at once;
 * then onLoadSuccess gets the pictures that could be read, in order, or onLoadFail when none could.
 */
public class BitmapCropLoader {

    public interface OnLoadListener {
        void onLoadStart();

        void onLoadSuccess(List<Bitmap> bitmaps);

        void onLoadFail();
    }

    public static void loadBitmaps(Context context, final List<Uri> uris, final int maxSize, final OnLoadListener listener) {
        final Context app = context.getApplicationContext();
        final Handler handler = new Handler(Looper.getMainLooper());
        listener.onLoadStart();
        ThreadPools.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final List<Bitmap> bitmaps = new ArrayList<>();
                for (Uri uri : uris) {
                    Bitmap bitmap = BitmapLoader.load(app, uri, maxSize);
                    if (bitmap != null) {
                        bitmaps.add(bitmap);
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmaps.isEmpty()) {
                            listener.onLoadFail();
                        } else {
                            listener.onLoadSuccess(bitmaps);
                        }
                    }
                });
            }
        });
    }
}
