package com.bramerel.suit.collage.widget.sticker_online.online;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Downloads a zip to zipPath, reporting progress (0-100), and unpacks it into dirPath. */
public class ZipDownloadTask implements Runnable {
    public interface DownloadListener {
        void deleteArchive();

        void onDownloadFinished(boolean success);

        void onProgressUpdate(int value);
    }

    private final String url, zipPath, dirPath;
    private DownloadListener listener;

    public ZipDownloadTask(String url, String zipPath, String dirPath) {
        this.url = url;
        this.zipPath = zipPath;
        this.dirPath = dirPath;
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        boolean ok = false;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(20000);
            int total = c.getContentLength();
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(zipPath)) {
                byte[] buf = new byte[8192];
                long done = 0;
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    done += n;
                    if (total > 0 && listener != null) listener.onProgressUpdate((int) (done * 100 / total));
                }
            }
            File dir = new File(dirPath);
            dir.mkdirs();
            try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipPath))) {
                byte[] buf = new byte[8192];
                for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                    File f = new File(dir, e.getName());
                    if (!f.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) continue;
                    if (e.isDirectory()) {
                        f.mkdirs();
                        continue;
                    }
                    f.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(f)) {
                        for (int n; (n = zin.read(buf)) > 0; ) out.write(buf, 0, n);
                    }
                }
            }
            ok = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (listener != null) {
            listener.deleteArchive();
            listener.onDownloadFinished(ok);
        }
    }
}
