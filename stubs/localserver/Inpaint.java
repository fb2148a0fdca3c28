// Stands in for the object remover's inpaint service (reached by libaitool, which can't be had):
// pictures are uploaded, and a mask names the pixels to fill from their surroundings. Part of the
// one local server; LocalServer.handle hands it every path under inpaint/.
package localserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Paths under inpaint/:
 * <ul>
 * <li>POST upload (body: a picture) -> {"result":0,"uuid"}.</li>
 * <li>POST inpaint/UUID (body: a PNG mask; every pixel that is not fully transparent is to be
 * removed, the mask is stretched to the picture) -> {"result":0,"id"}. UUID is an upload's uuid or
 * the id of a finished inpaint, whose result picture it then names.</li>
 * <li>GET status/ID -> {"result":0,"status":"PENDING"|"STARTED"|"OK"}; GET result/ID -> the filled
 * picture as PNG, the input's size; POST cancel/ID -> {"result":0}.</li>
 * </ul>
 * Failures are result codes: 1001 no picture or mask, 1005 nothing left to fill from, 1010 not
 * finished, 1012 unknown id.
 */
final class Inpaint {
    static final int BAD_REQUEST = 1001;
    static final int FAILED = 1005;
    static final int NOT_FINISHED = 1010;
    static final int UNKNOWN_ID = 1012;
    /** Pictures and jobs kept; the oldest are dropped beyond this. */
    private static final int MAX_KEPT = 64;
    /** Smoothing passes over the filled pixels. */
    private static final int SMOOTHING = 30;

    private static final Map<String, BufferedImage> PICTURES = kept();
    private static final Map<String, Job> JOBS = kept();
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "localserver-inpaint");
        t.setDaemon(true);
        return t;
    });

    private Inpaint() {
    }

    private static <V> Map<String, V> kept() {
        return Collections.synchronizedMap(new LinkedHashMap<String, V>() {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, V> eldest) {
                return size() > MAX_KEPT;
            }
        });
    }

    private static final class Job implements Runnable {
        final BufferedImage picture;
        final BufferedImage mask;
        final String id;
        volatile String status = "PENDING";

        Job(String id, BufferedImage picture, BufferedImage mask) {
            this.id = id;
            this.picture = picture;
            this.mask = mask;
        }

        @Override
        public void run() {
            if (!"PENDING".equals(status)) {
                return;
            }
            status = "STARTED";
            BufferedImage out = fill(picture, mask);
            if (out != null) {
                PICTURES.put(id, out);
            }
            status = out != null ? "OK" : "FAILED";
        }
    }

    static void handle(HttpExchange ex, String method, String path, byte[] body) throws IOException {
        int slash = path.indexOf('/');
        String op = slash < 0 ? path : path.substring(0, slash);
        String id = slash < 0 ? "" : path.substring(slash + 1);
        boolean post = "POST".equals(method);
        if (op.equals("upload") && post) {
            BufferedImage picture = read(body);
            if (picture == null) {
                json(ex, result(BAD_REQUEST));
                return;
            }
            String uuid = newId();
            PICTURES.put(uuid, picture);
            json(ex, result(0).fluentPut("uuid", uuid));
        } else if (op.equals("inpaint") && post) {
            BufferedImage picture = PICTURES.get(id);
            BufferedImage mask = read(body);
            if (picture == null || mask == null) {
                json(ex, result(picture == null ? UNKNOWN_ID : BAD_REQUEST));
                return;
            }
            Job job = new Job(newId(), picture, mask);
            JOBS.put(job.id, job);
            WORKER.execute(job);
            json(ex, result(0).fluentPut("id", job.id));
        } else if (op.equals("status") && !post) {
            Job job = JOBS.get(id);
            json(ex, job == null ? result(UNKNOWN_ID)
                    : result("FAILED".equals(job.status) ? FAILED : 0).fluentPut("status", job.status));
        } else if (op.equals("result") && !post) {
            Job job = JOBS.get(id);
            BufferedImage out = PICTURES.get(id);
            if (job == null || !"OK".equals(job.status) || out == null) {
                json(ex, result(job == null ? UNKNOWN_ID : "FAILED".equals(job.status) ? FAILED : NOT_FINISHED));
                return;
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(out, "png", png);
            send(ex, 200, "image/png", png.toByteArray());
        } else if (op.equals("cancel") && post) {
            Job job = JOBS.remove(id);
            if (job != null) {
                job.status = "CANCELLED";
            }
            json(ex, result(job == null ? UNKNOWN_ID : 0));
        } else {
            send(ex, 404, "text/plain", ("no such path: inpaint/" + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The picture with the masked pixels filled from their surroundings: ring by ring from the
     * edge of the hole inwards, each pixel takes the mean of its already known neighbours; then
     * the filled pixels are smoothed, each becoming the mean of its four neighbours. Null when the
     * mask covers the whole picture.
     */
    static BufferedImage fill(BufferedImage picture, BufferedImage mask) {
        int w = picture.getWidth();
        int h = picture.getHeight();
        int[] px = picture.getRGB(0, 0, w, h, null, 0, w);
        boolean[] known = new boolean[w * h];
        List<Integer> hole = new ArrayList<>();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int m = mask.getRGB(x * mask.getWidth() / w, y * mask.getHeight() / h);
                known[y * w + x] = (m >>> 24) == 0;
                if (!known[y * w + x]) {
                    hole.add(y * w + x);
                }
            }
        }
        if (hole.size() == w * h) {
            return null;
        }
        float[][] c = new float[3][w * h];
        for (int i = 0; i < px.length; i++) {
            for (int k = 0; k < 3; k++) {
                c[k][i] = (px[i] >> (16 - 8 * k)) & 0xFF;
            }
        }
        List<Integer> todo = hole;
        while (!todo.isEmpty()) {
            List<Integer> ring = new ArrayList<>();
            List<Integer> rest = new ArrayList<>();
            List<float[]> values = new ArrayList<>();
            for (int i : todo) {
                float[] sum = new float[4];
                int x = i % w, y = i / w;
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dx = -1; dx <= 1; dx++) {
                        int nx = x + dx, ny = y + dy;
                        if (nx >= 0 && ny >= 0 && nx < w && ny < h && known[ny * w + nx]) {
                            for (int k = 0; k < 3; k++) {
                                sum[k] += c[k][ny * w + nx];
                            }
                            sum[3]++;
                        }
                    }
                }
                if (sum[3] > 0) {
                    ring.add(i);
                    values.add(sum);
                } else {
                    rest.add(i);
                }
            }
            for (int r = 0; r < ring.size(); r++) {
                float[] sum = values.get(r);
                for (int k = 0; k < 3; k++) {
                    c[k][ring.get(r)] = sum[k] / sum[3];
                }
                known[ring.get(r)] = true;
            }
            todo = rest;
        }
        for (int pass = 0; pass < SMOOTHING; pass++) {
            for (int i : hole) {
                int x = i % w, y = i / w;
                int[] near = {y > 0 ? i - w : i, y < h - 1 ? i + w : i, x > 0 ? i - 1 : i, x < w - 1 ? i + 1 : i};
                for (int k = 0; k < 3; k++) {
                    c[k][i] = (c[k][near[0]] + c[k][near[1]] + c[k][near[2]] + c[k][near[3]]) / 4;
                }
            }
        }
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < px.length; i++) {
            px[i] = (Math.round(c[0][i]) << 16) | (Math.round(c[1][i]) << 8) | Math.round(c[2][i]);
        }
        out.setRGB(0, 0, w, h, px, 0, w);
        return out;
    }

    private static BufferedImage read(byte[] bytes) throws IOException {
        return bytes.length == 0 ? null : ImageIO.read(new ByteArrayInputStream(bytes));
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static JSONObject result(int code) {
        return new JSONObject(true).fluentPut("result", code);
    }

    private static void json(HttpExchange ex, JSONObject json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", json.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
