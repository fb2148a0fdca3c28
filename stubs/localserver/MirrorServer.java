// Stands in for the mirror editor's remote part (no server of it can be had): its online borders,
// served from stubs/localserver/data/mirror.
package localserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** GET mirror/frame/borderN_1.png: the border picture data/mirror/frame/borderN_1.png. */
final class MirrorServer {
    private static final File DIR = new File(LocalServer.DATA, "mirror/frame");

    private MirrorServer() {
    }

    static void handle(HttpExchange ex, String method, String path) throws IOException {
        String name = path.substring("/mirror/frame/".length());
        File f = new File(DIR, name);
        boolean ok = method.equals("GET") && path.startsWith("/mirror/frame/") && name.matches("border[0-9]+_1\\.png") && f.isFile();
        byte[] body = ok ? Files.readAllBytes(f.toPath()) : ("no border " + path).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", ok ? "image/png" : "text/plain");
        ex.sendResponseHeaders(ok ? 200 : 404, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
