package com.miribex.styleinstabox.freestyle.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Fetches a file on a worker thread into a temporary file, then renames it and, if asked, unzips it. */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void download(final boolean unzip, Context context, final String url, final String tmpPath,
                         final String zipPath, final String dataDir, final DownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File tmp = new File(tmpPath);
                try {
                    URLConnection conn = new URL(url).openConnection();
                    final int max = conn.getContentLength();
                    int done = 0;
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                            done += n;
                            final int progress = done;
                            main.post(() -> listener.onDownloadProgress(progress, max));
                        }
                    }
                    File zip = new File(zipPath);
                    if (!tmp.renameTo(zip)) {
                        throw new java.io.IOException("rename " + tmp);
                    }
                    if (unzip) {
                        unzip(zip, new File(dataDir));
                    }
                    main.post(listener::onDownloadSuccess);
                } catch (Exception e) {
                    tmp.delete();
                    main.post(listener::onDownloadFailure);
                }
            }
        }).start();
    }

    private static void unzip(File zip, File dir) throws java.io.IOException {
        dir.mkdirs();
        try (ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                File f = new File(dir, e.getName());
                if (!f.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                    continue;
                }
                if (e.isDirectory()) {
                    f.mkdirs();
                    continue;
                }
                f.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(f)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                }
            }
        }
    }
}
