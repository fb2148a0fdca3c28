package com.bramerel.suit.square.widget.sticker_online.online;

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
 * Downloads a sticker group's zip to zipPath (reporting progress 0..100), unzips it flat into
 * unzipDir, deletes the zip through the listener and reports whether the unzip succeeded.
 */
public class StickerDownloadTask implements Runnable {
    public interface DownloadListener {
        void onProgressUpdate(int progress);

        void onUnzipFinished(boolean succeed);

        void deleteZip();
    }

    private final String url, zipPath, unzipDir;
    private DownloadListener listener;

    public StickerDownloadTask(String url, String zipPath, String unzipDir) {
        this.url = url;
        this.zipPath = zipPath;
        this.unzipDir = unzipDir;
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        boolean ok = false;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            int total = c.getContentLength();
            byte[] buf = new byte[8192];
            try (InputStream in = c.getInputStream(); OutputStream os = new FileOutputStream(zipPath)) {
                long done = 0;
                for (int n; (n = in.read(buf)) > 0; ) {
                    os.write(buf, 0, n);
                    done += n;
                    if (total > 0 && listener != null) listener.onProgressUpdate((int) (done * 100 / total));
                }
            }
            File dir = new File(unzipDir);
            dir.mkdirs();
            try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
                for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                    if (e.isDirectory()) continue;
                    try (OutputStream os = new FileOutputStream(new File(dir, new File(e.getName()).getName()))) {
                        for (int n; (n = zip.read(buf)) > 0; ) os.write(buf, 0, n);
                    }
                }
            }
            ok = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (listener != null) {
            listener.deleteZip();
            listener.onUnzipFinished(ok);
        }
    }
}
