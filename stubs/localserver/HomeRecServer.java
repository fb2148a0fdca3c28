// Stands in for the old home screen's remote part (no server of it can be had): the recommend
// button list, the promo images and the referral reward, from stubs/localserver/data/homerec.
package localserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Paths, relative to the app's server setting:
 * <ul>
 * <li>POST button_recommend_offerwall_src/public/index (form: app_name, package_name, ...): the
 * home button's list, {"showType","data":[items]} from data/homerec/buttons.json without the
 * asking app's own package; each item's iconSquarePath points at this server's ad_library.</li>
 * <li>GET ad_library/PATH: a file under data/homerec/ad_library.</li>
 * <li>POST referrer/reward (form: referrer, package_name): {"status": true when a referral code
 * was sent}.</li>
 * </ul>
 */
final class HomeRecServer {
    private static final File DIR = new File(LocalServer.DATA, "homerec");

    private HomeRecServer() {
    }

    static void handle(HttpExchange ex, String method, String path, byte[] body, String base) throws IOException {
        Map<String, String> form = form(body);
        if (path.equals("/button_recommend_offerwall_src/public/index") && method.equals("POST")) {
            JSONObject list = JSON.parseObject(new String(Files.readAllBytes(new File(DIR, "buttons.json").toPath()), StandardCharsets.UTF_8));
            JSONArray data = new JSONArray();
            for (Object o : list.getJSONArray("data")) {
                JSONObject item = (JSONObject) o;
                if (!item.getString("beRecAppPackageName").equals(form.get("package_name"))) {
                    item.put("iconSquarePath", base + "ad_library/" + item.getString("iconSquarePath"));
                    data.add(item);
                }
            }
            list.put("data", data);
            send(ex, 200, "application/json; charset=utf-8", list.toJSONString().getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/ad_library/") && method.equals("GET") && !path.contains("..")) {
            File f = new File(DIR, path.substring(1));
            if (f.isFile()) {
                send(ex, 200, path.endsWith(".png") ? "image/png" : "application/octet-stream", Files.readAllBytes(f.toPath()));
            } else {
                send(ex, 404, "text/plain", ("no file " + path).getBytes(StandardCharsets.UTF_8));
            }
        } else if (path.equals("/referrer/reward") && method.equals("POST")) {
            String referrer = form.get("referrer");
            JSONObject out = new JSONObject();
            out.put("status", referrer != null && !referrer.isEmpty());
            send(ex, 200, "application/json; charset=utf-8", out.toJSONString().getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain", (method + " " + path + ": no such path").getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> form(byte[] body) {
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

    private static void send(HttpExchange ex, int code, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
