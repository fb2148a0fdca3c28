// Stands in for the square editor's sticker server (part of the local server, see LocalServer): the sticker
// group list and each group's zip, built from stubs/localserver/data/square/stickers.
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
 * <li>GET square/sticker/list: {"status":200,"data":[one group per folder G of data/square/stickers, by name:
 * uniqid square_G, name G, banner .../files/square/stickers/G/banner.png, data_zip .../square/sticker/zip/G.zip,
 * data_number (its numbered PNGs)]}.</li>
 * <li>GET square/sticker/zip/G.zip: the numbered PNGs of group G, zipped flat.</li>
 * </ul>
 */
final class SquareStickerServer {
    private static final File DIR = new File(LocalServer.DATA, "square/stickers");

    private SquareStickerServer() {
    }

    static void handle(HttpExchange ex, String method, String path, String base) throws IOException {
        if (path.equals("list") && method.equals("GET")) {
            String[] names = DIR.list();
            Arrays.sort(names);
            JSONArray data = new JSONArray();
            for (String g : names) {
                JSONObject o = new JSONObject(true);
                o.put("uniqid", "square_" + g);
                o.put("name", g);
                o.put("banner", base + "files/square/stickers/" + g + "/banner.png");
                o.put("data_zip", base + "square/sticker/zip/" + g + ".zip");
                o.put("data_number", stickers(g).length);
                data.add(o);
            }
            JSONObject out = new JSONObject(true);
            out.put("status", 200);
            out.put("data", data);
            send(ex, 200, "application/json; charset=utf-8", out.toJSONString().getBytes(StandardCharsets.UTF_8));
        } else if (path.matches("zip/[A-Za-z0-9_-]+\\.zip") && method.equals("GET") && stickers(path.substring(4, path.length() - 4)).length > 0) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                for (File f : stickers(path.substring(4, path.length() - 4))) {
                    zip.putNextEntry(new ZipEntry(f.getName()));
                    zip.write(Files.readAllBytes(f.toPath()));
                    zip.closeEntry();
                }
            }
            send(ex, 200, "application/zip", bytes.toByteArray());
        } else {
            send(ex, 404, "text/plain", ("no such path: square/sticker/" + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static File[] stickers(String group) {
        File[] pngs = new File(DIR, group).listFiles(f -> f.getName().matches("\\d+\\.png"));
        if (pngs == null) return new File[0];
        Arrays.sort(pngs);
        return pngs;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
