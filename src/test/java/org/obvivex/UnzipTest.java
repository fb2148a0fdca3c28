package org.obvivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.miribex.doodle.data.download.multi.DoodleResDownLoadTask;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UnzipTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static byte[] zip(String... namesAndTexts) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                zip.putNextEntry(new ZipEntry(namesAndTexts[i]));
                zip.write(namesAndTexts[i + 1].getBytes("UTF-8"));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    @Test
    public void downloadedMaterialZipIsUnpackedIntoItsFolder() throws Exception {
        File zipFile = new File(tmp.getRoot(), "pen.zip");
        File data = new File(tmp.getRoot(), "data");
        byte[] body = zip("pen/config.json", "{}", "pen/icon.txt", "icon");
        assertEquals(Boolean.TRUE, download(body, body.length, zipFile, data));
        assertEquals("icon", new String(Files.readAllBytes(new File(data, "pen/icon.txt").toPath()), "UTF-8"));
        assertFalse("the zip is removed after unpacking", zipFile.exists());
    }

    /** A server that sends no length (chunked) still gives a complete, unpacked download. */
    @Test
    public void downloadWithoutALengthIsUnpacked() throws Exception {
        File data = new File(tmp.getRoot(), "data");
        assertEquals(Boolean.TRUE, download(zip("pen/icon.txt", "icon"), 0, new File(tmp.getRoot(), "pen.zip"), data));
        assertEquals("icon", new String(Files.readAllBytes(new File(data, "pen/icon.txt").toPath()), "UTF-8"));
    }

    /** Serves body at /pen.zip with the given length header (0: none) and runs the doodle download. */
    private Boolean download(byte[] body, long length, File zipFile, File data) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/pen.zip", exchange -> {
            exchange.sendResponseHeaders(200, length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            DoodleResDownLoadTask task = new DoodleResDownLoadTask(
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/pen.zip", zipFile.getPath(), data.getPath());
            AtomicReference<Boolean> result = new AtomicReference<>();
            task.setAsyncDownloadFileListener(new DoodleResDownLoadTask.AsyncDownloadFileListener() {
                @Override
                public void onPostExecuteUIThread(boolean ok) {
                    result.set(ok);
                }

                @Override
                public void onProgressUpdateUIThread(int pos) {
                }

                @Override
                public void onImageDownLoadFailUIThread() {
                }
            });
            task.run();
            shadowOf(Looper.getMainLooper()).idle();
            return result.get();
        } finally {
            server.stop(0);
        }
    }
}
