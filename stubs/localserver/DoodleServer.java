// Stands in for the doodle module's remote part (no server of it can be had): the online brush list
// and the brush picture zips, built from stubs/localserver/data/doodle. Brush icons are served by
// LocalServer's files/ path.
package localserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Paths, relative to the app's server setting:
 * <ul>
 * <li>POST doodle/list: {"status":200,"data": 5 characters + Base64(JSON array of brush groups)},
 * built from data/doodle/groups.json (groups of brushes: pen, shape, sizes, and either colours or a
 * folder of pictures under data/doodle/pens). A brush with pictures gets its zip's address, size
 * and picture count; the pattern pen's pictures are stamped, any other pen tiles the first. The
 * request's form field "data" is encrypted for a server this one doesn't stand for, so it is
 * ignored.</li>
 * <li>GET doodle/zip/NAME.zip: the pictures thumbs-NN.png of data/doodle/pens/NAME, zipped.</li>
 * </ul>
 */
final class DoodleServer {
    private static final File DIR = new File(LocalServer.DATA, "doodle");

    private DoodleServer() {
    }

    static void handle(HttpExchange ex, String method, String path, String base) throws IOException {
        if (path.equals("/doodle/list") && method.equals("POST")) {
            String data = Base64.getEncoder().encodeToString(groups(base).toJSONString().getBytes(StandardCharsets.UTF_8));
            JSONObject out = new JSONObject(true);
            out.put("status", 200);
            out.put("data", Integer.toString(10000 + new Random().nextInt(90000)) + data);
            send(ex, 200, "application/json; charset=utf-8", out.toJSONString().getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/doodle/zip/") && path.endsWith(".zip") && method.equals("GET")) {
            byte[] zip = zip(path.substring("/doodle/zip/".length(), path.length() - 4));
            if (zip == null) send(ex, 404, "text/plain", ("no brush " + path).getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "application/zip", zip);
        } else {
            send(ex, 404, "text/plain", ("no such path: " + method + " " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JSONArray groups(String base) throws IOException {
        JSONArray in = JSON.parseArray(new String(Files.readAllBytes(new File(DIR, "groups.json").toPath()), StandardCharsets.UTF_8));
        JSONArray out = new JSONArray();
        int mId = 0;
        for (int g = 0; g < in.size(); g++) {
            JSONObject group = in.getJSONObject(g);
            JSONArray items = new JSONArray();
            JSONArray brushes = group.getJSONArray("brushes");
            for (int b = 0; b < brushes.size(); b++) {
                JSONObject brush = brushes.getJSONObject(b);
                String uniqid = "online_" + brush.getString("name").toLowerCase();
                JSONObject color = new JSONObject(true);
                color.put("default_color_index", 0);
                color.put("default", 0);
                String pictures = brush.getString("pictures");
                if (pictures == null) {
                    color.put("color_type", "COLORS");
                    StringBuilder s = new StringBuilder();
                    for (Object c : brush.getJSONArray("colors")) s.append(s.length() == 0 ? "" : ",").append('"').append(c).append('"');
                    color.put("color_string", s.toString());
                } else {
                    byte[] zip = zip(pictures);
                    color.put("color_type", "LITTLE_PATTERN".equals(brush.getString("pen")) ? "MULTI_BITMAPS" : "SINGLE_BITMAP");
                    color.put("data_zip", base + "doodle/zip/" + pictures + ".zip");
                    color.put("data_size", zip.length);
                    color.put("data_number", thumbs(pictures).length);
                }
                JSONObject subPen = new JSONObject(true);
                subPen.put("sort_num", 1);
                subPen.put("uniqid", uniqid + "_1");
                subPen.put("pattern_orientation", "NONE");
                subPen.put("doodle_color", color);
                JSONObject material = new JSONObject(true);
                material.put("name", brush.getString("name"));
                material.put("sub_pen_number", 1);
                material.put("doodle_pen", brush.getString("pen"));
                material.put("doodle_shape", brush.getString("shape"));
                material.put("icon", base + "files/doodle/icons/" + brush.getString("icon"));
                for (String k : new String[]{"min", "max", "default"}) material.put(k, brush.getIntValue(k));
                material.put("sub_pens", new JSONArray(Arrays.<Object>asList(subPen)));
                JSONObject item = new JSONObject(true);
                item.put("m_id", ++mId);
                item.put("g_id", g + 1);
                item.put("uniqid", uniqid);
                for (String k : new String[]{"is_rec", "is_hot", "is_new", "is_lock", "min_version", "max_version"}) item.put(k, 0);
                item.put("sort_num", b + 1);
                item.put("update_time", new File(DIR, "groups.json").lastModified() / 1000);
                item.put("material", material);
                items.add(item);
            }
            JSONObject o = new JSONObject(true);
            o.put("id", g + 1);
            o.put("name", group.getString("name"));
            o.put("icon", "");
            o.put("sort_num", g + 1);
            o.put("desc", group.getString("name") + " brushes");
            o.put("ui_type", group.getString("ui_type"));
            o.put("item_conf", items);
            out.add(o);
        }
        return out;
    }

    private static File[] thumbs(String name) {
        File[] files = name.matches("[a-z0-9_]+") ? new File(DIR, "pens/" + name).listFiles((d, n) -> n.matches("thumbs-\\d\\d\\.png")) : null;
        if (files != null) Arrays.sort(files);
        return files == null ? new File[0] : files;
    }

    /** The brush's pictures zipped, null when it has none. */
    private static byte[] zip(String name) throws IOException {
        File[] files = thumbs(name);
        if (files.length == 0) return null;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (File f : files) {
                zip.putNextEntry(new ZipEntry(f.getName()));
                zip.write(Files.readAllBytes(f.toPath()));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
