// Stands in for the collage editor's remote part (no server of it can be had): the online frame
// and sticker lists and their zips, built from stubs/localserver/data/collage.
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Paths, relative to the app's server setting (all GET):
 * <ul>
 * <li>collage/frame/list: {"status":200,"data":[frame groups]}, one per folder of
 * data/collage/frames; a group's frames are its numbered subfolders (01, 02, ...) of eight pieces
 * (t, b, l, r, l-t, l-b, r-t, r-b .png).</li>
 * <li>collage/frame/zip/NAME.zip: the group's numbered folders, zipped.</li>
 * <li>collage/sticker/list: {"status":200,"data":[sticker groups]}, one per folder of
 * data/collage/stickers; its stickers are the numbered PNGs, banner.png is its banner.</li>
 * <li>collage/sticker/zip/NAME.zip: the group's stickers, zipped flat.</li>
 * <li>collage/file/PATH: a file under data/collage.</li>
 * </ul>
 */
final class CollageServer {
    private static final File DIR = new File(LocalServer.DATA, "collage");

    private CollageServer() {
    }

    static void handle(HttpExchange ex, String method, String path, String base) throws IOException {
        String p = path.substring("/collage/".length());
        if (!method.equals("GET")) {
            send(ex, 405, "text/plain", ("GET only: " + path).getBytes(StandardCharsets.UTF_8));
        } else if (p.equals("frame/list") || p.equals("sticker/list")) {
            boolean frames = p.startsWith("frame");
            JSONArray data = new JSONArray();
            String[] names = new File(DIR, frames ? "frames" : "stickers").list();
            Arrays.sort(names == null ? new String[0] : names);
            for (int i = 0; names != null && i < names.length; i++) {
                data.add(frames ? frameGroup(names[i], i + 1, base) : stickerGroup(names[i], base));
            }
            JSONObject out = new JSONObject(true);
            out.put("status", 200);
            out.put("data", data);
            send(ex, 200, "application/json; charset=utf-8", out.toJSONString().getBytes(StandardCharsets.UTF_8));
        } else if (p.matches("(frame|sticker)/zip/[A-Za-z0-9_-]+\\.zip")) {
            boolean frames = p.startsWith("frame");
            String name = p.substring(p.lastIndexOf('/') + 1, p.length() - 4);
            List<File> files = frames ? framePieces(name) : stickers(name);
            if (files.isEmpty()) send(ex, 404, "text/plain", ("no group " + name).getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "application/zip", zip(new File(DIR, (frames ? "frames/" : "stickers/") + name), files));
        } else if (p.startsWith("file/") && !p.contains("..") && new File(DIR, p.substring(5)).isFile()) {
            send(ex, 200, p.endsWith(".png") ? "image/png" : "application/octet-stream", Files.readAllBytes(new File(DIR, p.substring(5)).toPath()));
        } else {
            send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static File[] frameFolders(String name) {
        File[] dirs = new File(DIR, "frames/" + name).listFiles(f -> f.isDirectory() && f.getName().matches("\\d\\d"));
        if (dirs == null) return new File[0];
        Arrays.sort(dirs);
        return dirs;
    }

    private static List<File> framePieces(String name) {
        List<File> out = new ArrayList<>();
        for (File d : frameFolders(name)) {
            File[] pngs = d.listFiles(f -> f.getName().endsWith(".png"));
            if (pngs != null) out.addAll(Arrays.asList(pngs));
        }
        return out;
    }

    private static List<File> stickers(String name) {
        File[] pngs = new File(DIR, "stickers/" + name).listFiles(f -> f.getName().matches("\\d+\\.png"));
        if (pngs == null) return new ArrayList<>();
        Arrays.sort(pngs);
        return new ArrayList<>(Arrays.asList(pngs));
    }

    private static JSONObject frameGroup(String name, int id, String base) throws IOException {
        JSONObject o = new JSONObject(true);
        o.put("id", id);
        o.put("name", name.substring(0, 1).toUpperCase() + name.substring(1));
        o.put("uniqid", "frame_" + name);
        o.put("icon", base + "collage/file/frames/" + name + "/01/l-t.png");
        o.put("data_zip", base + "collage/frame/zip/" + name + ".zip");
        o.put("data_size", zip(new File(DIR, "frames/" + name), framePieces(name)).length);
        o.put("data_number", frameFolders(name).length);
        return o;
    }

    private static JSONObject stickerGroup(String name, String base) {
        List<File> files = stickers(name);
        JSONObject o = new JSONObject(true);
        o.put("uniqid", "collage_" + name);
        o.put("name", name);
        o.put("banner", base + "collage/file/stickers/" + name + "/banner.png");
        o.put("preview", files.isEmpty() ? "" : base + "collage/file/stickers/" + name + "/" + files.get(0).getName());
        o.put("data_zip", base + "collage/sticker/zip/" + name + ".zip");
        o.put("data_number", files.size());
        return o;
    }

    private static byte[] zip(File root, List<File> files) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (File f : files) {
                zip.putNextEntry(new ZipEntry(root.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/')));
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
