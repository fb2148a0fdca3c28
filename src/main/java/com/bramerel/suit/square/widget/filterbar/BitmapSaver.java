package com.bramerel.suit.square.widget.filterbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.obvivex.sysutillib.bitmap.output.save.SaveCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Writes one picture to a file on a worker thread: prepare what and where, set the listener, then
 * save; the listener hears the file's Uri (or the failure) on the main thread.
 */
public class BitmapSaver {
    private static BitmapSaver instance;
    private Context context;
    private Bitmap bitmap;
    private String path;
    private Bitmap.CompressFormat format;
    private SaveCallback callback;

    public static synchronized void init(Context context) {
        if (instance == null) instance = new BitmapSaver();
        instance.context = context.getApplicationContext();
    }

    public static BitmapSaver getInstance() {
        return instance;
    }

    public void prepare(Context context, Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        this.context = context;
        this.bitmap = bitmap;
        this.path = path;
        this.format = format;
    }

    public void setOnSaveListener(SaveCallback callback) {
        this.callback = callback;
    }

    public void save() {
        final Bitmap b = bitmap;
        final String p = path;
        final Bitmap.CompressFormat f = format;
        final SaveCallback cb = callback;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (OutputStream out = new FileOutputStream(p)) {
                if (b == null || b.isRecycled() || !b.compress(f, 100, out)) throw new IllegalStateException("no picture to save");
                main.post(() -> { if (cb != null) cb.onSaveDone(Uri.fromFile(new File(p))); });
            } catch (Exception e) {
                main.post(() -> { if (cb != null) cb.onSavingException(e); });
            }
        }, "square-save").start();
    }
}
