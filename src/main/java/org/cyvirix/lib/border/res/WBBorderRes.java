package org.cyvirix.lib.border.res;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import org.cyvirix.lib.bitmap.BitmapUtil;
import org.cyvirix.lib.resource.WBImageRes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** A frame picture: bundled in the assets, or online (imageFileName is its URL) and cached once fetched. */
public class WBBorderRes extends WBImageRes {

    /** The cache file of an online frame. */
    public File getLocalFile(Context context) {
        return new File(new File(context.getCacheDir(), "border"), String.valueOf(imageFileName).hashCode() + ".png");
    }

    @Override
    public Bitmap getLocalImageBitmap() {
        if (imageType == LocationType.ONLINE) {
            return context == null ? null : BitmapUtil.getImageFromFile(getLocalFile(context).getPath());
        }
        return super.getLocalImageBitmap();
    }

    public boolean isImageResInLocal(Context context) {
        return imageType != LocationType.ONLINE || getLocalFile(context).exists();
    }

    /** Fetches the frame on a worker thread; the listener hears on the main thread. */
    public void downloadImageOnlineRes(final Context context, final OnResImageDownLoadListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = getLocalFile(context);
                boolean ok;
                File tmp = new File(file.getPath() + ".part");
                try {
                    file.getParentFile().mkdirs();
                    try (InputStream in = new URL(imageFileName).openStream();
                         OutputStream out = new FileOutputStream(tmp)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                    }
                    ok = tmp.renameTo(file);
                } catch (Exception e) {
                    tmp.delete();
                    ok = false;
                }
                final boolean done = ok;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (done) {
                            listener.onImageDownLoadFinish(file.getAbsolutePath());
                        } else {
                            listener.onImageDownLoadFaile();
                        }
                    }
                });
            }
        }).start();
    }
}
