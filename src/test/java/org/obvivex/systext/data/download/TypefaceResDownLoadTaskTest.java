package org.obvivex.systext.data.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TypefaceResDownLoadTaskTest {
    private final byte[] font = new byte[10000];
    private HttpServer server;
    private final List<String> events = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        for (int i = 0; i < font.length; i++) font[i] = (byte) i;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/font.ttf", ex -> {
            ex.sendResponseHeaders(200, font.length);
            ex.getResponseBody().write(font);
            ex.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private TypefaceResDownLoadTask task(String path, File out) {
        TypefaceResDownLoadTask task = new TypefaceResDownLoadTask(
                "http://127.0.0.1:" + server.getAddress().getPort() + path, out.getPath());
        task.setAsyncDownloadFileListener(new TypefaceResDownLoadTask.AsyncDownloadFileListener() {
            public void onPostExecuteUIThread(boolean result) { events.add("done " + result); }
            public void onProgressUpdateUIThread(int progress) { events.add("progress " + progress); }
            public void onImageDownLoadFailUIThread() { events.add("failed"); }
        });
        return task;
    }

    @Test
    public void downloadsTheFontAndReportsSuccessOnTheMainThread() throws Exception {
        File out = File.createTempFile("font", ".ttf");
        task("/font.ttf", out).run();
        ShadowLooper.idleMainLooper();
        assertArrayEquals(font, Files.readAllBytes(out.toPath()));
        assertEquals("progress 100", events.get(events.size() - 2));
        assertEquals("done true", events.get(events.size() - 1));
    }

    @Test
    public void aMissingFontReportsTheFailureThenDoneFalse() throws Exception {
        task("/none.ttf", File.createTempFile("font", ".ttf")).run();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("failed", "done false"), events);
    }
}
