// Stands in for the square editor's frame and border server (part of the local server, see LocalServer):
// the frame group list, each group's frame zip, the border list and zips, built from stubs/localserver/data/square/frames.
package localserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Paths, relative to the app's server setting:
 * <ul>
 * <li>GET square/frame/list: a JSON array, one group per folder G of data/square/frames, sorted by
 * name: uniqid G, sort_num, is_new 0, material {id, name G, data_zip .../square/frame/zip/G.zip,
 * data_size (bytes of that zip), data_number (its frame folders NN)}.</li>
 * <li>GET square/frame/zip/G.zip: the folders NN/ of group G with their eight border pictures, zipped.</li>
 * <li>GET square/border/list: the same folders as border categories: [{name G, icon, items: [{uniqid
 * G_NN, icon .../files/square/frames/G/NN/l-t.png, zip .../square/border/zip/G/NN.zip}]}].</li>
 * <li>GET square/border/zip/G/NN.zip: the eight pictures of frame folder NN of group G, zipped flat.</li>
 * </ul>
 */
final class SquareServer {
    private static final File FRAMES = new File(LocalServer.DATA, "square/frames");

    private SquareServer() {
    }

    static void handle(HttpExchange ex, String method, String path, String base) throws IOException {
        if (path.equals("frame/list") && method.equals("GET")) {
            File[] groups = FRAMES.listFiles(File::isDirectory);
            Arrays.sort(groups);
            JSONArray out = new JSONArray();
            for (int i = 0; i < groups.length; i++) {
                String g = groups[i].getName();
                JSONObject m = new JSONObject(true);
                m.put("id", i + 1);
                m.put("name", g);
                m.put("data_zip", base + "square/frame/zip/" + g + ".zip");
                m.put("data_size", zip(groups[i]).length);
                m.put("data_number", groups[i].listFiles(File::isDirectory).length);
                JSONObject o = new JSONObject(true);
                o.put("uniqid", g);
                o.put("sort_num", i + 1);
                o.put("is_new", 0);
                o.put("material", m);
                out.add(o);
            }
            send(ex, 200, "application/json; charset=utf-8", out.toJSONString().getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("frame/zip/") && path.endsWith(".zip") && method.equals("GET")) {
            File g = new File(FRAMES, path.substring("frame/zip/".length(), path.length() - 4));
            if (!g.isDirectory() || !g.getParentFile().equals(FRAMES)) send(ex, 404, "text/plain", ("no frames " + path).getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "application/zip", zip(g));
        } else if (path.equals("border/list") && method.equals("GET")) {
            File[] groups = FRAMES.listFiles(File::isDirectory);
            Arrays.sort(groups);
            JSONArray out = new JSONArray();
            for (File g : groups) {
                File[] frames = g.listFiles(File::isDirectory);
                Arrays.sort(frames);
                JSONArray items = new JSONArray();
                for (File f : frames) {
                    String rel = g.getName() + "/" + f.getName();
                    JSONObject o = new JSONObject(true);
                    o.put("uniqid", g.getName() + "_" + f.getName());
                    o.put("icon", base + "files/square/frames/" + rel + "/l-t.png");
                    o.put("zip", base + "square/border/zip/" + rel + ".zip");
                    items.add(o);
                }
                JSONObject c = new JSONObject(true);
                c.put("name", g.getName());
                c.put("icon", items.isEmpty() ? "" : items.getJSONObject(0).getString("icon"));
                c.put("items", items);
                out.add(c);
            }
            send(ex, 200, "application/json; charset=utf-8", out.toJSONString().getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("border/zip/") && path.endsWith(".zip") && method.equals("GET")) {
            File f = new File(FRAMES, path.substring("border/zip/".length(), path.length() - 4));
            if (!f.isDirectory() || !f.getParentFile().getParentFile().equals(FRAMES)) send(ex, 404, "text/plain", ("no border " + path).getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "application/zip", zipFlat(f));
        } else {
            send(ex, 404, "text/plain", ("no such path: " + method + " square/" + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] zip(File group) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            File[] frames = group.listFiles(File::isDirectory);
            Arrays.sort(frames);
            for (File f : frames) {
                File[] pics = f.listFiles((d, n) -> n.endsWith(".png"));
                Arrays.sort(pics);
                for (File p : pics) {
                    zip.putNextEntry(new ZipEntry(f.getName() + "/" + p.getName()));
                    zip.write(Files.readAllBytes(p.toPath()));
                    zip.closeEntry();
                }
            }
        }
        return bytes.toByteArray();
    }

    private static byte[] zipFlat(File frame) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            File[] pics = frame.listFiles((d, n) -> n.endsWith(".png"));
            Arrays.sort(pics);
            for (File p : pics) {
                zip.putNextEntry(new ZipEntry(p.getName()));
                zip.write(Files.readAllBytes(p.toPath()));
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
