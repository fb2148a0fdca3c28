package com.miribex.blurimage.res;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * A colour kept as text ("#RRGGBB") in a raw resource.
 */
public class ColorResource {
    public static String read(Context context, int rawId) {
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            byte[] data = new byte[in.available()];
            int n = in.read(data);
            return new String(data, 0, Math.max(n, 0), StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            return "#FFFFFF";
        }
    }
}
