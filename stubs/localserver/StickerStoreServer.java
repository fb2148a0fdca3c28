// Stands in for the sticker store server of the older editors (part of the local server, see LocalServer):
// the store's sticker groups and each group's material zip, built from stubs/localserver/data/stickerstore.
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
 * Paths, relative to the app's server setting:
 * <ul>
 * <li>GET stickerstore/list: one line per folder G of data/stickerstore, by name: "G N" with N its numbered PNGs.</li>
 * <li>GET stickerstore/zip/G.zip: the material folder layout the editors' sticker bars read: group_icon.pdata
 * (the first PNG), and for each PNG k.png a folder k holding icon.pdata and main.pdata.</li>
 * </ul>
 */
final class StickerStoreServer {
    private static final File DIR = new File(LocalServer.DATA, "stickerstore");

    private StickerStoreServer() {
    }

    static void handle(HttpExchange ex, String method, String path) throws IOException {
        if (path.equals("list") && method.equals("GET")) {
            String[] names = DIR.list();
            Arrays.sort(names);
            StringBuilder out = new StringBuilder();
            for (String g : names) {
                if (stickers(g).length > 0) out.append(g).append(' ').append(stickers(g).length).append('\n');
            }
            send(ex, 200, "text/plain; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.matches("zip/[A-Za-z0-9_-]+\\.zip") && method.equals("GET") && stickers(path.substring(4, path.length() - 4)).length > 0) {
            File[] pngs = stickers(path.substring(4, path.length() - 4));
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                put(zip, "group_icon.pdata", pngs[0]);
                for (File f : pngs) {
                    String k = f.getName().substring(0, f.getName().length() - 4);
                    put(zip, k + "/icon.pdata", f);
                    put(zip, k + "/main.pdata", f);
                }
            }
            send(ex, 200, "application/zip", bytes.toByteArray());
        } else {
            send(ex, 404, "text/plain", ("no such path: stickerstore/" + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void put(ZipOutputStream zip, String name, File f) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(Files.readAllBytes(f.toPath()));
        zip.closeEntry();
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
