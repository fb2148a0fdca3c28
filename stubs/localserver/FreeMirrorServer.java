// Stands in for the remote parts of the mirror and freestyle editors (no server of them can be
// had): the mirror's online borders and the freestyle background and sticker groups, all served
// from stubs/localserver/data/mirror and data/freestyle.
package localserver;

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
 * Paths (all GET):
 * <ul>
 * <li>mirror/frame/borderN_1.png: the border picture data/mirror/frame/borderN_1.png.</li>
 * <li>freestyle/KIND/list (KIND bg or sticker): [{"uniqid", "icon", "zip", "base", "items"}], one
 * group per folder of data/freestyle/KIND, its items the PNGs in it.</li>
 * <li>freestyle/KIND/zip/GROUP.zip: the group's PNGs, zipped flat.</li>
 * <li>freestyle/KIND/file/GROUP/NAME.png: one of them.</li>
 * </ul>
 */
final class FreeMirrorServer {
    private static final File MIRROR = new File(LocalServer.DATA, "mirror/frame");
    private static final File FREE = new File(LocalServer.DATA, "freestyle");

    private FreeMirrorServer() {
    }

    static void handle(HttpExchange ex, String method, String path, String base) throws IOException {
        String[] p = path.substring(1).split("/");
        if (!method.equals("GET")) {
            send(ex, 405, "text/plain", "GET only".getBytes(StandardCharsets.UTF_8));
        } else if (p.length == 3 && p[0].equals("mirror") && p[1].equals("frame") && p[2].matches("border[0-9]+_1\\.png")) {
            file(ex, new File(MIRROR, p[2]));
        } else if (p.length >= 3 && p[0].equals("freestyle") && (p[1].equals("bg") || p[1].equals("sticker"))) {
            File kind = new File(FREE, p[1]);
            if (p.length == 3 && p[2].equals("list")) {
                StringBuilder out = new StringBuilder("[");
                for (String g : sorted(kind.list())) {
                    String url = base + "freestyle/" + p[1] + "/";
                    StringBuilder items = new StringBuilder();
                    for (String name : pngs(new File(kind, g))) {
                        items.append(items.length() == 0 ? "" : ",").append('"').append(name).append('"');
                    }
                    out.append(out.length() == 1 ? "" : ",").append("{\"uniqid\":\"").append(g)
                            .append("\",\"icon\":\"").append(url).append("file/").append(g).append("/01.png\",\"zip\":\"")
                            .append(url).append("zip/").append(g).append(".zip\",\"base\":\"").append(url).append("file/")
                            .append(g).append("/\",\"items\":[").append(items).append("]}");
                }
                send(ex, 200, "application/json; charset=utf-8", out.append(']').toString().getBytes(StandardCharsets.UTF_8));
            } else if (p.length == 4 && p[2].equals("zip") && p[3].matches("[A-Za-z0-9_-]+\\.zip")
                    && new File(kind, p[3].substring(0, p[3].length() - 4)).isDirectory()) {
                File dir = new File(kind, p[3].substring(0, p[3].length() - 4));
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                    for (String name : pngs(dir)) {
                        zip.putNextEntry(new ZipEntry(name));
                        zip.write(Files.readAllBytes(new File(dir, name).toPath()));
                        zip.closeEntry();
                    }
                }
                send(ex, 200, "application/zip", bytes.toByteArray());
            } else if (p.length == 5 && p[2].equals("file") && p[3].matches("[A-Za-z0-9_-]+") && p[4].matches("[A-Za-z0-9_-]+\\.png")) {
                file(ex, new File(new File(kind, p[3]), p[4]));
            } else {
                send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } else {
            send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String[] sorted(String[] names) {
        names = names == null ? new String[0] : names;
        Arrays.sort(names);
        return names;
    }

    private static String[] pngs(File dir) {
        return sorted(dir.list((d, n) -> n.endsWith(".png")));
    }

    private static void file(HttpExchange ex, File f) throws IOException {
        if (f.isFile()) {
            send(ex, 200, "image/png", Files.readAllBytes(f.toPath()));
        } else {
            send(ex, 404, "text/plain", ("no file " + f.getName()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
