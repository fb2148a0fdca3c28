package com.bramerel.suit.square.online.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads a material zip to a temporary file (with progress), renames it, and unpacks it into a
 * folder, on a worker thread; the callback hears start, progress and the outcome on the main thread.
 */
public class FrameDownloader {
    private static final FrameDownloader INSTANCE = new FrameDownloader();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static FrameDownloader getInstance() {
        return INSTANCE;
    }

    public void download(boolean online, Context context, String url, String tempFile, String destFile, String folder, DownloadCallback cb) {
        main.post(cb::onStart);
        new Thread(() -> {
            boolean ok = false;
            try {
                if (!online) throw new IllegalArgumentException("not a server material");
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                int total = c.getContentLength();
                try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(tempFile)) {
                    byte[] buf = new byte[8192];
                    int done = 0;
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        done += n;
                        final int d = done;
                        if (total > 0) main.post(() -> cb.onProgress(d, total));
                    }
                } finally {
                    c.disconnect();
                }
                File dest = new File(destFile);
                dest.delete();
                if (!new File(tempFile).renameTo(dest)) throw new IllegalStateException("rename failed");
                File dir = new File(folder);
                try (ZipInputStream zip = new ZipInputStream(new FileInputStream(dest))) {
                    for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                        File f = new File(dir, e.getName());
                        if (!f.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) continue;
                        if (e.isDirectory()) { f.mkdirs(); continue; }
                        f.getParentFile().mkdirs();
                        try (OutputStream out = new FileOutputStream(f)) {
                            byte[] buf = new byte[8192];
                            for (int n; (n = zip.read(buf)) > 0; ) out.write(buf, 0, n);
                        }
                    }
                }
                ok = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            final boolean success = ok;
            main.post(() -> { if (success) cb.onSuccess(); else cb.onFailure(); });
        }, "square-download").start();
    }
}
