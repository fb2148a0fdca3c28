// Stand-in for the Kika (Xinmei) ad SDK: com.xinmei.adsdk.nativeads.NativeAd. A filled ad's icon is a
// grey PNG that the stand-in serves itself on 127.0.0.1, as the SDK hands out an icon address.
package com.xinmei.adsdk.nativeads;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class NativeAd {
    private static String iconUrl;

    public String getIcon() {
        synchronized (NativeAd.class) {
            if (iconUrl == null) {
                try {
                    Bitmap icon = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
                    icon.eraseColor(Color.GRAY);
                    ByteArrayOutputStream png = new ByteArrayOutputStream();
                    icon.compress(Bitmap.CompressFormat.PNG, 100, png);
                    final byte[] body = png.toByteArray();
                    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                    server.createContext("/icon.png", exchange -> {
                        exchange.sendResponseHeaders(200, body.length);
                        try (OutputStream out = exchange.getResponseBody()) {
                            out.write(body);
                        }
                    });
                    server.start();
                    iconUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png";
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }
            return iconUrl;
        }
    }

    public String getTitle() {
        return "Ad";
    }
}
