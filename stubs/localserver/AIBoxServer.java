// Stands in for the AI box's remote parts, which can't be had: its effect list (cartoon and
// enhance groups) and the enhance style service. Part of the local server (LocalServer routes
// /aibox/ here); the list comes from data/aibox/list.json and its icons, the enhanced picture is
// computed from the uploaded one.
package localserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Paths under aibox/:
 * <ul>
 * <li>POST list: {"status":200,"data":[{"name":group,"material":[effect...]}]}, the groups of
 * data/aibox/list.json; each effect gets its icon's URL and size, and in ai_url the style service
 * that serves its ai_type: this one (aibox/ai/) for enhance, the AI style service (ai/) else.</li>
 * <li>The enhance style service under ai/, spoken to as the AI style service is: POST process
 * (multipart: type = "enhance", image) -> {"result":0,"id"}, the picture enhanced at once;
 * GET status/ID -> {"result":0,"status":"OK"}; GET result/ID -> the JPEG; POST cancel/ID. Codes
 * as LocalServer's.</li>
 * </ul>
 */
final class AIBoxServer {
    private static final File DATA = new File(LocalServer.DATA, "aibox");
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Map<String, byte[]> RESULTS = Collections.synchronizedMap(new LinkedHashMap<String, byte[]>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, byte[]> eldest) {
            return size() > 16;
        }
    });

    private AIBoxServer() {
    }

    /** path: the part after /aibox/; base: this server's address. */
    static void handle(HttpExchange ex, String method, String path, byte[] body, String base) throws IOException {
        String id = path.substring(path.lastIndexOf('/') + 1);
        boolean post = method.equals("POST");
        if (path.equals("list") && post) {
            sendJson(ex, list(base));
        } else if (path.equals("ai/process") && post) {
            process(ex, body);
        } else if (path.startsWith("ai/status/") && !post) {
            JSONObject out = result(RESULTS.containsKey(id) ? 0 : LocalServer.UNKNOWN_ID);
            out.put("status", "OK");
            sendJson(ex, out);
        } else if (path.startsWith("ai/result/") && !post) {
            byte[] jpeg = RESULTS.get(id);
            if (jpeg == null) {
                sendJson(ex, result(LocalServer.UNKNOWN_ID));
            } else {
                send(ex, 200, "image/jpeg", jpeg);
            }
        } else if (path.startsWith("ai/cancel/") && post) {
            sendJson(ex, result(RESULTS.remove(id) != null ? 0 : LocalServer.UNKNOWN_ID));
        } else {
            send(ex, 404, "text/plain", (method + " aibox/" + path + ": no such path").getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JSONObject list(String base) throws IOException {
        JSONArray groups = JSON.parseArray(new String(Files.readAllBytes(new File(DATA, "list.json").toPath()), StandardCharsets.UTF_8));
        for (int g = 0; g < groups.size(); g++) {
            JSONArray material = groups.getJSONObject(g).getJSONArray("material");
            for (int i = 0; i < material.size(); i++) {
                JSONObject m = material.getJSONObject(i);
                BufferedImage icon = ImageIO.read(new File(DATA, m.getString("icon")));
                m.put("icon", base + "files/aibox/" + m.getString("icon"));
                m.put("icon_w", icon.getWidth());
                m.put("icon_h", icon.getHeight());
                m.put("ai_url", Collections.singletonList(base + ("enhance".equals(m.getString("ai_type")) ? "aibox/ai/" : "ai/")));
            }
        }
        JSONObject out = new JSONObject(true);
        out.put("status", 200);
        out.put("data", groups);
        return out;
    }

    private static void process(HttpExchange ex, byte[] body) throws IOException {
        Map<String, byte[]> parts = parseMultipart(body, String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
        byte[] type = parts.get("type");
        BufferedImage in = parts.containsKey("image") ? ImageIO.read(new ByteArrayInputStream(parts.get("image"))) : null;
        if (type == null || in == null) {
            sendJson(ex, result(LocalServer.BAD_REQUEST));
            return;
        }
        if (!new String(type, StandardCharsets.UTF_8).trim().equals("enhance")) {
            sendJson(ex, result(LocalServer.UNKNOWN_STYLE));
            return;
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(enhance(in), "jpg", jpeg);
        String id = UUID.randomUUID().toString().replace("-", "");
        RESULTS.put(id, jpeg.toByteArray());
        JSONObject out = result(0);
        out.put("id", id);
        sendJson(ex, out);
    }

    /**
     * Contrast stretched (the darkest and brightest 1% of the brightness go to 0 and 255), then
     * sharpened (unsharp mask: each channel plus 0.8 times its difference from the 3x3 mean).
     */
    static BufferedImage enhance(BufferedImage in) {
        int w = in.getWidth();
        int h = in.getHeight();
        int[] px = in.getRGB(0, 0, w, h, null, 0, w);
        int[] hist = new int[256];
        for (int p : px) {
            hist[(299 * ((p >> 16) & 0xFF) + 587 * ((p >> 8) & 0xFF) + 114 * (p & 0xFF)) / 1000]++;
        }
        int lo = 0;
        int hi = 255;
        for (int n = 0; lo < 255 && (n += hist[lo]) <= px.length / 100; lo++) {
        }
        for (int n = 0; hi > 0 && (n += hist[hi]) <= px.length / 100; hi--) {
        }
        if (hi <= lo) {
            lo = 0;
            hi = 255;
        }
        int[][] c = new int[3][px.length];
        for (int i = 0; i < px.length; i++) {
            for (int k = 0; k < 3; k++) {
                c[k][i] = clamp((((px[i] >> (16 - 8 * k)) & 0xFF) - lo) * 255 / (hi - lo));
            }
        }
        int[] out = new int[px.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rgb = 0;
                for (int k = 0; k < 3; k++) {
                    int sum = 0;
                    for (int dy = -1; dy <= 1; dy++) {
                        for (int dx = -1; dx <= 1; dx++) {
                            sum += c[k][Math.min(Math.max(y + dy, 0), h - 1) * w + Math.min(Math.max(x + dx, 0), w - 1)];
                        }
                    }
                    int v = c[k][y * w + x];
                    rgb = (rgb << 8) | clamp(Math.round(v + 0.8f * (v - sum / 9f)));
                }
                out[y * w + x] = rgb;
            }
        }
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, w, h, out, 0, w);
        return img;
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : Math.min(v, 255);
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> parseMultipart(byte[] body, String contentType) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        Matcher b = BOUNDARY.matcher(contentType);
        if (!b.find()) {
            return parts;
        }
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + b.group(1);
        for (int at = text.indexOf(delimiter), next; at >= 0; at = next) {
            next = text.indexOf(delimiter, at + delimiter.length());
            int headersEnd = text.indexOf("\r\n\r\n", at);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            Matcher name = PART_NAME.matcher(text.substring(at, headersEnd));
            if (name.find()) {
                parts.put(name.group(1), Arrays.copyOfRange(body, headersEnd + 4, next - 2));
            }
        }
        return parts;
    }

    private static JSONObject result(int code) {
        JSONObject out = new JSONObject(true);
        out.put("result", code);
        return out;
    }

    private static void sendJson(HttpExchange ex, JSONObject json) throws IOException {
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
