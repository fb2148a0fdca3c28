package com.miribex.styleinstabox.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.miribex.styleinstabox.R;

import org.cyvirix.lib.onlinestore.download.FileDownloader;
import org.cyvirix.lib.onlinestore.resource.manager.MaterialResDiskManager;
import org.obvivex.onlinestore.activity.OnlineStoreActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The sticker store of the older editors: the store screen listing the server's sticker groups.
 * A tapped group is downloaded into the material folder the sticker bars read, and the screen
 * answers 256, so the editor rebuilds its sticker bar.
 */
public class StickerOnlineStoreActivity extends OnlineStoreActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ListView list = findViewById(R.id.onlinestore_list);
        final String server = getString(R.string.server_url) + "stickerstore/";
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> groups = new ArrayList<>();
                try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(server + "list").openStream(), "UTF-8"))) {
                    for (String line; (line = in.readLine()) != null; ) {
                        if (line.contains(" ")) groups.add(line.substring(0, line.indexOf(' ')));
                    }
                } catch (Exception e) {
                    // no list: the screen stays empty
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        list.setAdapter(new ArrayAdapter<>(StickerOnlineStoreActivity.this, android.R.layout.simple_list_item_1, groups));
                    }
                });
            }
        }).start();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                download((String) parent.getItemAtPosition(position), server);
            }
        });
    }

    private void download(final String group, String server) {
        final File zip = new File(getCacheDir(), group + ".zip");
        FileDownloader downloader = new FileDownloader();
        downloader.setListener(new FileDownloader.DownloadListener() {
            @Override
            public void onFail() {
                Toast.makeText(StickerOnlineStoreActivity.this, R.string.onlinestore_download_fail, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object obj) {
                try {
                    unzip(zip, new File(MaterialResDiskManager.getMaterialDir(StickerOnlineStoreActivity.this), group));
                    setResult(256);
                    finish();
                } catch (Exception e) {
                    onFail();
                } finally {
                    zip.delete();
                }
            }

            @Override
            public void onProgress(Integer... values) {
            }
        });
        downloader.download(server + "zip/" + group + ".zip", zip.getAbsolutePath());
    }

    private static void unzip(File zip, File dir) throws Exception {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            byte[] buf = new byte[8192];
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                File f = new File(dir, e.getName());
                if (!f.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) continue;
                if (e.isDirectory()) {
                    f.mkdirs();
                    continue;
                }
                f.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(f)) {
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                }
            }
        }
    }
}
