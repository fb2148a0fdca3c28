// Stands in for the app's remote servers, which can't be had: the effect list and the AI style list
// with their thumbnails, icons and effect zips, the person cut-out and the AI style service. One
// HTTP server (the JDK's com.sun.net.httpserver) on 127.0.0.1 that computes every answer from the
// request or from its data folder, stubs/localserver/data (relative to the working directory).
package localserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Paths, relative to the app's server setting (http://127.0.0.1:PORT/):
 * <ul>
 * <li>POST effect/list, POST ai/list: {"status":200,"data": 5 characters + Base64(JSON array of
 * groups)}, built from data/groups.json and the effect folders data/effects/NAME (config.json, its
 * images, thumb.png). The form field "data" is encrypted for servers this one doesn't stand for,
 * so it is ignored. URLs in the lists point back at this server through the request's Host.</li>
 * <li>GET files/PATH: a file of the data folder. GET zip/NAME.zip: data/effects/NAME zipped on the
 * fly, without its thumbnail.</li>
 * <li>POST cutout (form: img = Base64 JPEG): {"status":200,"data":{"scoremap": Base64 PNG}}, a grey
 * mask of the picture's size: 255 where a pixel's colour is far from the mean colour of the
 * picture's border, else 0.</li>
 * <li>The AI style service under ai/: POST process (multipart: type, image) -> {"result":0,"id"};
 * GET status/ID -> {"result":0,"status":"PENDING"|"STARTED"|"OK"}; GET result/ID -> the styled
 * JPEG, the input's size; POST cancel/ID -> {"result":0}. Failures are result codes of 1000 and
 * above (see the constants).</li>
 * </ul>
 */
public final class LocalServer {
    static final File DATA = new File("stubs/localserver/data");
    private static final String THUMB = "thumb.png";

    /** The request lacks its type or image, or the image is no picture. */
    static final int BAD_REQUEST = 1001;
    /** No style of that name. */
    static final int UNKNOWN_STYLE = 1003;
    /** The style could not be applied. */
    static final int STYLE_FAILED = 1005;
    /** The picture shows no person: nothing stands out from its border colour (see cutMask). */
    static final int NO_PERSON = 1006;
    /** The result of a job that has not finished yet. */
    static final int NOT_FINISHED = 1010;
    /** No job of that id (never sent, cancelled, or dropped). */
    static final int UNKNOWN_ID = 1012;

    /** Colour distance from the border colour beyond which a pixel is foreground. */
    private static final int CUT_DISTANCE = 60;
    /** Jobs kept; the oldest are dropped beyond this. */
    private static final int MAX_JOBS = 64;

    private static final Map<String, UnaryOperator<BufferedImage>> STYLES = new LinkedHashMap<>();

    static {
        STYLES.put("cartoon", LocalServer::cartoon);
        STYLES.put("sketch", LocalServer::sketch);
    }

    private static final Map<String, Job> JOBS = Collections.synchronizedMap(new LinkedHashMap<String, Job>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Job> eldest) {
            return size() > MAX_JOBS;
        }
    });

    private static final SecureRandom RANDOM = new SecureRandom();
    private static HttpServer server;
    private static ExecutorService styler;

    private LocalServer() {
    }

    /**
     * Starts the server on 127.0.0.1:port; returns at once if it runs already. Its threads are
     * daemons, so it never keeps a JVM alive. If the port is taken by a server that serves this
     * same data folder (another run's LocalServer), that one is used.
     */
    public static synchronized void start(int port) {
        if (server != null) {
            return;
        }
        HttpServer s;
        try {
            s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (BindException e) {
            if (servesThisData(port)) {
                return;
            }
            throw new UncheckedIOException("port " + port + " is taken", e);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.createContext("/", LocalServer::handle);
        s.setExecutor(Executors.newCachedThreadPool(daemon("localserver-http")));
        styler = Executors.newSingleThreadExecutor(daemon("localserver-style"));
        // The server's dispatcher thread takes its daemon flag from the thread that starts it.
        Thread starter = new Thread(s::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        server = s;
    }

    /** Runs the server alone: java localserver.LocalServer [port], from the project root. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        start(port);
        System.out.println("LocalServer on http://127.0.0.1:" + port + "/ serving " + DATA.getAbsolutePath());
        Thread.currentThread().join();
    }

    private static java.util.concurrent.ThreadFactory daemon(String name) {
        return r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        };
    }

    private static boolean servesThisData(int port) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/files/groups.json").openConnection();
            c.setConnectTimeout(2000);
            c.setReadTimeout(2000);
            try (InputStream in = c.getInputStream()) {
                return c.getResponseCode() == 200
                        && Arrays.equals(readAll(in), Files.readAllBytes(new File(DATA, "groups.json").toPath()));
            }
        } catch (IOException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- dispatch

    private static void handle(HttpExchange ex) {
        try {
            byte[] body = readAll(ex.getRequestBody());
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) {
                host = "127.0.0.1:" + ex.getLocalAddress().getPort();
            }
            String base = "http://" + host + "/";

            if (path.equals("/effect/list")) {
                if (allowed(ex, method, "POST")) sendJson(ex, 200, envelope(effectGroups(base)));
            } else if (path.equals("/ai/list")) {
                if (allowed(ex, method, "POST")) sendJson(ex, 200, envelope(aiGroups(base)));
            } else if (path.startsWith("/files/")) {
                if (allowed(ex, method, "GET")) sendFile(ex, path.substring("/files/".length()));
            } else if (path.startsWith("/zip/") && path.endsWith(".zip")) {
                if (allowed(ex, method, "GET")) sendZip(ex, path.substring("/zip/".length(), path.length() - ".zip".length()));
            } else if (path.equals("/text/list")) { if (allowed(ex, method, "POST")) sendJson(ex, 200, envelope(TextFonts.groups(base)));
            } else if (path.equals("/cutout")) {
                if (allowed(ex, method, "POST")) cutout(ex, body);
            } else if (path.equals("/ai/process")) {
                if (allowed(ex, method, "POST")) process(ex, body);
            } else if (path.startsWith("/ai/status/")) {
                if (allowed(ex, method, "GET")) status(ex, path.substring("/ai/status/".length()));
            } else if (path.startsWith("/ai/result/")) {
                if (allowed(ex, method, "GET")) result(ex, path.substring("/ai/result/".length()));
            } else if (path.startsWith("/ai/cancel/")) {
                if (allowed(ex, method, "POST")) cancel(ex, path.substring("/ai/cancel/".length()));
            } else if (path.startsWith("/aibox/")) { AIBoxServer.handle(ex, method, path.substring("/aibox/".length()), body, base);
            } else if (path.startsWith("/inpaint/")) { Inpaint.handle(ex, method, path.substring("/inpaint/".length()), body);
            } else if (path.startsWith("/doodle/")) { DoodleServer.handle(ex, method, path, base);
            } else if (path.startsWith("/collage/")) { CollageServer.handle(ex, method, path, base);
            } else if (path.startsWith("/square/sticker/")) { SquareStickerServer.handle(ex, method, path.substring("/square/sticker/".length()), base);
            } else if (path.startsWith("/square/")) { SquareServer.handle(ex, method, path.substring("/square/".length()), base);
            } else if (path.startsWith("/mirror/") || path.startsWith("/freestyle/")) { FreeMirrorServer.handle(ex, method, path, base);
            } else if (path.startsWith("/stickerstore/")) { StickerStoreServer.handle(ex, method, path.substring("/stickerstore/".length()));
            } else if (path.startsWith("/button_recommend_offerwall_src/") || path.startsWith("/ad_library/") || path.startsWith("/referrer/")) { HomeRecServer.handle(ex, method, path, body, base);
            } else {
                send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the answer had begun already
            }
        } finally {
            ex.close();
        }
    }

    private static boolean allowed(HttpExchange ex, String method, String wanted) throws IOException {
        if (wanted.equals(method)) {
            return true;
        }
        ex.getResponseHeaders().set("Allow", wanted);
        send(ex, 405, "text/plain", (method + " not allowed here").getBytes(StandardCharsets.UTF_8));
        return false;
    }

    // ---------------------------------------------------------------- lists

    private static JSONObject listing() throws IOException {
        return readJson(new File(DATA, "groups.json"));
    }

    /** The client drops 5 characters and decodes the rest as Base64. */
    private static JSONObject envelope(JSONArray groups) {
        String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder prefix = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            prefix.append(letters.charAt(RANDOM.nextInt(letters.length())));
        }
        JSONObject out = new JSONObject(true);
        out.put("status", 200);
        out.put("data", prefix + Base64.getEncoder().encodeToString(groups.toJSONString().getBytes(StandardCharsets.UTF_8)));
        return out;
    }

    private static JSONArray effectGroups(String base) throws IOException {
        JSONObject listing = listing();
        JSONObject flags = listing.getJSONObject("effects");
        List<String> folders = effectFolders();
        JSONArray groups = new JSONArray();
        JSONArray wanted = listing.getJSONArray("effect_groups");
        for (int g = 0; g < wanted.size(); g++) {
            JSONObject in = wanted.getJSONObject(g);
            JSONArray material = new JSONArray();
            for (Object name : in.getJSONArray("effects")) {
                int index = folders.indexOf(String.valueOf(name));
                if (index >= 0) {
                    JSONObject flag = flags == null ? null : flags.getJSONObject((String) name);
                    material.add(effect((String) name, index + 1, flag == null ? new JSONObject() : flag, listing, base));
                }
            }
            JSONObject out = new JSONObject(true);
            out.put("id", in.getIntValue("id"));
            out.put("name", in.getString("name"));
            out.put("icon", "");
            out.put("sort_num", g + 1);
            out.put("material", material);
            groups.add(out);
        }
        return groups;
    }

    private static List<String> effectFolders() {
        List<String> names = new ArrayList<>();
        File[] dirs = new File(DATA, "effects").listFiles(File::isDirectory);
        if (dirs != null) {
            for (File d : dirs) {
                names.add(d.getName());
            }
        }
        Collections.sort(names);
        return names;
    }

    private static JSONObject effect(String name, int id, JSONObject flag, JSONObject listing, String base) throws IOException {
        File dir = new File(DATA, "effects/" + name);
        JSONObject config = readJson(new File(dir, "config.json"));
        BufferedImage thumb = ImageIO.read(new File(dir, THUMB));
        String thumbUrl = base + "files/effects/" + name + "/" + THUMB;
        JSONObject m = new JSONObject(true);
        m.put("id", String.valueOf(id));
        m.put("uniqid", "effect_" + name.toLowerCase());
        m.put("name", name);
        m.put("image", thumbUrl);
        m.put("rawimg", thumbUrl);
        m.put("image_w_h", thumb.getWidth() + "_" + thumb.getHeight());
        m.put("icon_w", thumb.getWidth());
        m.put("icon_h", thumb.getHeight());
        m.put("data_zip", base + "zip/" + name + ".zip");
        m.put("min_version", "1");
        m.put("max_version", "9999");
        for (String key : new String[]{"is_hot", "is_new", "is_lock", "is_rec"}) {
            m.put(key, flag.getIntValue(key));
        }
        m.put("desc", config.getString("type"));
        List<JSONObject> styles = styles(listing);
        JSONObject style = null;
        for (JSONObject s : styles) {
            if (flag.containsKey("ai") && flag.getString("ai").equals(s.getString("type"))) {
                style = s;
            }
        }
        m.put("is_ai", style != null ? 1 : 0);
        if (style != null) {
            m.put("ai", aiItem(style, styles.indexOf(style) + 1, base));
        }
        return m;
    }

    private static List<JSONObject> styles(JSONObject listing) {
        List<JSONObject> all = new ArrayList<>();
        JSONArray groups = listing.getJSONArray("ai_groups");
        for (int g = 0; g < groups.size(); g++) {
            JSONArray styles = groups.getJSONObject(g).getJSONArray("styles");
            for (int i = 0; i < styles.size(); i++) {
                all.add(styles.getJSONObject(i));
            }
        }
        return all;
    }

    private static JSONArray aiGroups(String base) throws IOException {
        JSONObject listing = listing();
        List<JSONObject> all = styles(listing);
        JSONArray groups = new JSONArray();
        JSONArray wanted = listing.getJSONArray("ai_groups");
        for (int g = 0; g < wanted.size(); g++) {
            JSONObject in = wanted.getJSONObject(g);
            JSONArray material = new JSONArray();
            JSONArray styles = in.getJSONArray("styles");
            for (int i = 0; i < styles.size(); i++) {
                material.add(aiItem(styles.getJSONObject(i), all.indexOf(styles.getJSONObject(i)) + 1, base));
            }
            JSONObject out = new JSONObject(true);
            out.put("icon", "");
            out.put("id", in.getIntValue("id"));
            out.put("name", in.getString("name"));
            out.put("sort_num", g + 1);
            out.put("material", material);
            groups.add(out);
        }
        return groups;
    }

    /** A style without type is the plain cut-out; without icon the client shows its own. */
    private static JSONObject aiItem(JSONObject style, int id, String base) throws IOException {
        String type = style.getString("type") == null ? "" : style.getString("type");
        String icon = style.getString("icon");
        JSONObject it = new JSONObject(true);
        it.put("ai_id", id);
        it.put("uniqid", "ai_" + (type.isEmpty() ? "none" : type));
        it.put("name", style.getString("name"));
        it.put("is_lock", style.getIntValue("is_lock"));
        it.put("is_hot", style.getIntValue("is_hot"));
        it.put("is_new", style.getIntValue("is_new"));
        it.put("is_rec", style.getIntValue("is_rec"));
        it.put("min_version", 1);
        it.put("max_version", 9999);
        if (icon != null && !icon.isEmpty()) {
            BufferedImage img = ImageIO.read(new File(DATA, icon));
            it.put("ai_icon", base + "files/" + icon);
            it.put("icon_w", img.getWidth());
            it.put("icon_h", img.getHeight());
        } else {
            it.put("ai_icon", "");
            it.put("icon_w", 0);
            it.put("icon_h", 0);
        }
        it.put("ai_type", type);
        JSONArray urls = new JSONArray();
        if (!type.isEmpty()) {
            urls.add(base + "ai/");
        }
        it.put("ai_url", urls);
        it.put("ai_request_area", 0);
        it.put("ai_output_scale", 0);
        it.put("ai_face_num", 0);
        return it;
    }

    // ---------------------------------------------------------------- files and zips

    /** The file under root that rel names, or null if rel leads outside root. */
    private static File inside(File root, String rel) throws IOException {
        File r = root.getCanonicalFile();
        File f = new File(r, rel).getCanonicalFile();
        return f.toPath().startsWith(r.toPath()) && !f.equals(r) ? f : null;
    }

    private static void sendFile(HttpExchange ex, String rel) throws IOException {
        File f = inside(DATA, rel);
        if (f == null || !f.isFile()) {
            send(ex, 404, "text/plain", ("no file " + rel).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, contentType(f.getName()), Files.readAllBytes(f.toPath()));
    }

    private static void sendZip(HttpExchange ex, String name) throws IOException {
        File dir = name.contains("/") ? null : inside(new File(DATA, "effects"), name);
        if (dir == null || !dir.isDirectory()) {
            send(ex, 404, "text/plain", ("no effect " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        File[] files = dir.listFiles(File::isFile);
        Arrays.sort(files);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (File f : files) {
                if (f.getName().equals(THUMB)) {
                    continue;
                }
                zip.putNextEntry(new ZipEntry(f.getName()));
                zip.write(Files.readAllBytes(f.toPath()));
                zip.closeEntry();
            }
        }
        send(ex, 200, "application/zip", bytes.toByteArray());
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".json")) return "application/json; charset=utf-8";
        return "application/octet-stream";
    }

    // ---------------------------------------------------------------- cut-out

    private static void cutout(HttpExchange ex, byte[] body) throws IOException {
        String img = parseForm(body).get("img");
        BufferedImage picture = null;
        if (img != null) {
            try {
                picture = decodeImage(Base64.getMimeDecoder().decode(img));
            } catch (IllegalArgumentException e) {
                picture = null;
            }
        }
        if (picture == null) {
            JSONObject out = new JSONObject(true);
            out.put("status", 400);
            out.put("msg", "img is missing or no picture");
            sendJson(ex, 400, out);
            return;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(cutMask(picture), "png", png);
        JSONObject data = new JSONObject(true);
        data.put("scoremap", Base64.getEncoder().encodeToString(png.toByteArray()));
        JSONObject out = new JSONObject(true);
        out.put("status", 200);
        out.put("data", data);
        sendJson(ex, 200, out);
    }

    /**
     * A grey mask of the picture's size: 255 where the colour lies farther than CUT_DISTANCE from
     * the mean colour of the picture's outermost pixels, else 0.
     */
    static BufferedImage cutMask(BufferedImage picture) {
        int w = picture.getWidth();
        int h = picture.getHeight();
        int[] px = picture.getRGB(0, 0, w, h, null, 0, w);
        long[] sum = new long[3];
        int count = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (y == 0 || y == h - 1 || x == 0 || x == w - 1) {
                    int p = px[y * w + x];
                    sum[0] += (p >> 16) & 0xFF;
                    sum[1] += (p >> 8) & 0xFF;
                    sum[2] += p & 0xFF;
                    count++;
                }
            }
        }
        double r0 = sum[0] / (double) count, g0 = sum[1] / (double) count, b0 = sum[2] / (double) count;
        BufferedImage mask = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_GRAY);
        WritableRaster raster = mask.getRaster();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = px[y * w + x];
                double dr = ((p >> 16) & 0xFF) - r0, dg = ((p >> 8) & 0xFF) - g0, db = (p & 0xFF) - b0;
                raster.setSample(x, y, 0, dr * dr + dg * dg + db * db > CUT_DISTANCE * CUT_DISTANCE ? 255 : 0);
            }
        }
        return mask;
    }

    /** True when the cut-out mask of the picture marks any pixel as foreground. */
    static boolean hasPerson(BufferedImage picture) {
        int[] mask = cutMask(picture).getRaster().getPixels(0, 0, picture.getWidth(), picture.getHeight(), (int[]) null);
        for (int v : mask) {
            if (v != 0) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- AI style service

    private static final class Job implements Runnable {
        final UnaryOperator<BufferedImage> style;
        final BufferedImage input;
        volatile String status = "PENDING";
        volatile byte[] result;

        Job(UnaryOperator<BufferedImage> style, BufferedImage input) {
            this.style = style;
            this.input = input;
        }

        @Override
        public void run() {
            if (!"PENDING".equals(status)) {
                return;
            }
            status = "STARTED";
            try {
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                ImageIO.write(style.apply(input), "jpg", jpeg);
                result = jpeg.toByteArray();
                status = "OK";
            } catch (Exception e) {
                e.printStackTrace();
                status = "FAILED";
            }
        }
    }

    private static void process(HttpExchange ex, byte[] body) throws IOException {
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, byte[]> parts = contentType != null && contentType.startsWith("multipart/form-data")
                ? parseMultipart(body, contentType) : new HashMap<>();
        byte[] type = parts.get("type");
        byte[] image = parts.get("image");
        if (type == null || image == null) {
            sendJson(ex, 200, result(BAD_REQUEST));
            return;
        }
        UnaryOperator<BufferedImage> style = STYLES.get(new String(type, StandardCharsets.UTF_8).trim());
        if (style == null) {
            sendJson(ex, 200, result(UNKNOWN_STYLE));
            return;
        }
        BufferedImage input = decodeImage(image);
        if (input == null) {
            sendJson(ex, 200, result(BAD_REQUEST));
            return;
        }
        if (!hasPerson(input)) {
            sendJson(ex, 200, result(NO_PERSON));
            return;
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        Job job = new Job(style, input);
        JOBS.put(id, job);
        styler.execute(job);
        JSONObject out = result(0);
        out.put("id", id);
        sendJson(ex, 200, out);
    }

    private static void status(HttpExchange ex, String id) throws IOException {
        Job job = JOBS.get(id);
        if (job == null) {
            sendJson(ex, 200, result(UNKNOWN_ID));
            return;
        }
        String status = job.status;
        JSONObject out = result("FAILED".equals(status) ? STYLE_FAILED : 0);
        out.put("status", status);
        sendJson(ex, 200, out);
    }

    private static void result(HttpExchange ex, String id) throws IOException {
        Job job = JOBS.get(id);
        if (job == null) {
            sendJson(ex, 200, result(UNKNOWN_ID));
        } else if ("FAILED".equals(job.status)) {
            sendJson(ex, 200, result(STYLE_FAILED));
        } else if (!"OK".equals(job.status)) {
            sendJson(ex, 200, result(NOT_FINISHED));
        } else {
            send(ex, 200, "image/jpeg", job.result);
        }
    }

    private static void cancel(HttpExchange ex, String id) throws IOException {
        Job job = JOBS.remove(id);
        if (job != null) {
            job.status = "CANCELLED";
        }
        sendJson(ex, 200, result(job == null ? UNKNOWN_ID : 0));
    }

    private static JSONObject result(int code) {
        JSONObject out = new JSONObject(true);
        out.put("result", code);
        return out;
    }

    /**
     * Posterised colours (4 levels a channel, after a slight blur against compression noise) with
     * dark edges where the brightness jumps.
     */
    static BufferedImage cartoon(BufferedImage in) {
        int w = in.getWidth();
        int h = in.getHeight();
        int[] px = in.getRGB(0, 0, w, h, null, 0, w);
        float[] lum = luminance(px);
        float[][] channels = new float[3][px.length];
        for (int i = 0; i < px.length; i++) {
            for (int c = 0; c < 3; c++) {
                channels[c][i] = (px[i] >> (16 - 8 * c)) & 0xFF;
            }
        }
        for (int c = 0; c < 3; c++) {
            channels[c] = boxBlur(channels[c], w, h, 1);
        }
        int[] out = new int[px.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                int r = Math.round(channels[0][i] / 85f) * 85;
                int g = Math.round(channels[1][i] / 85f) * 85;
                int b = Math.round(channels[2][i] / 85f) * 85;
                if (sobel(lum, w, h, x, y) > 120) {
                    r /= 5;
                    g /= 5;
                    b /= 5;
                }
                out[y * w + x] = (r << 16) | (g << 8) | b;
            }
        }
        return rgbImage(w, h, out);
    }

    /** A pencil drawing: the grey picture colour-dodged by its blurred negative. */
    static BufferedImage sketch(BufferedImage in) {
        int w = in.getWidth();
        int h = in.getHeight();
        float[] gray = luminance(in.getRGB(0, 0, w, h, null, 0, w));
        float[] negative = new float[gray.length];
        for (int i = 0; i < gray.length; i++) {
            negative[i] = 255 - gray[i];
        }
        float[] blur = boxBlur(negative, w, h, Math.max(2, Math.min(w, h) / 60));
        int[] out = new int[gray.length];
        for (int i = 0; i < gray.length; i++) {
            int v = blur[i] >= 254.5f ? 255 : (int) Math.min(255, gray[i] * 255 / (255 - blur[i]));
            out[i] = (v << 16) | (v << 8) | v;
        }
        return rgbImage(w, h, out);
    }

    private static float[] luminance(int[] px) {
        float[] lum = new float[px.length];
        for (int i = 0; i < px.length; i++) {
            int p = px[i];
            lum[i] = 0.299f * ((p >> 16) & 0xFF) + 0.587f * ((p >> 8) & 0xFF) + 0.114f * (p & 0xFF);
        }
        return lum;
    }

    private static float sobel(float[] l, int w, int h, int x, int y) {
        int x0 = Math.max(x - 1, 0), x1 = Math.min(x + 1, w - 1);
        int y0 = Math.max(y - 1, 0), y1 = Math.min(y + 1, h - 1);
        float gx = l[y0 * w + x1] + 2 * l[y * w + x1] + l[y1 * w + x1] - l[y0 * w + x0] - 2 * l[y * w + x0] - l[y1 * w + x0];
        float gy = l[y1 * w + x0] + 2 * l[y1 * w + x] + l[y1 * w + x1] - l[y0 * w + x0] - 2 * l[y0 * w + x] - l[y0 * w + x1];
        return (float) Math.sqrt(gx * gx + gy * gy);
    }

    /** A box blur of the given radius, run along rows and then columns; edges repeat. */
    private static float[] boxBlur(float[] src, int w, int h, int r) {
        float[] rows = new float[src.length];
        float[] out = new float[src.length];
        float n = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            float sum = 0;
            for (int k = -r; k <= r; k++) {
                sum += src[y * w + clamp(k, w)];
            }
            for (int x = 0; x < w; x++) {
                rows[y * w + x] = sum / n;
                sum += src[y * w + clamp(x + r + 1, w)] - src[y * w + clamp(x - r, w)];
            }
        }
        for (int x = 0; x < w; x++) {
            float sum = 0;
            for (int k = -r; k <= r; k++) {
                sum += rows[clamp(k, h) * w + x];
            }
            for (int y = 0; y < h; y++) {
                out[y * w + x] = sum / n;
                sum += rows[clamp(y + r + 1, h) * w + x] - rows[clamp(y - r, h) * w + x];
            }
        }
        return out;
    }

    private static int clamp(int i, int size) {
        return i < 0 ? 0 : (i >= size ? size - 1 : i);
    }

    private static BufferedImage rgbImage(int w, int h, int[] px) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, w, h, px, 0, w);
        return img;
    }

    // ---------------------------------------------------------------- request and answer plumbing

    private static BufferedImage decodeImage(byte[] bytes) throws IOException {
        return ImageIO.read(new ByteArrayInputStream(bytes));
    }

    private static Map<String, String> parseForm(byte[] body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.ISO_8859_1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> parseMultipart(byte[] body, String contentType) {
        Map<String, byte[]> parts = new HashMap<>();
        Matcher b = BOUNDARY.matcher(contentType);
        if (!b.find()) {
            return parts;
        }
        byte[] delimiter = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2; // past the delimiter and its CRLF (or "--")
            int next = indexOf(body, delimiter, start);
            int headersEnd = indexOf(body, headEnd, start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            Matcher name = PART_NAME.matcher(new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1));
            if (name.find()) {
                parts.put(name.group(1), Arrays.copyOfRange(body, headersEnd + 4, next - 2));
            }
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static JSONObject readJson(File f) throws IOException {
        return JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8), Feature.OrderedField);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange ex, int code, JSONObject json) throws IOException {
        send(ex, code, "application/json; charset=utf-8", json.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** Sends the whole body with its Content-Length. */
    private static void send(HttpExchange ex, int code, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
