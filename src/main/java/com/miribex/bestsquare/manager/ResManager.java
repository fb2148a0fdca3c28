package com.miribex.bestsquare.manager;

import android.content.Context;
import android.graphics.Color;

import com.miribex.bestsquare.pattern.PatternRes;
import com.miribex.bestsquare.shape.ShapeRes;

import org.cyvirix.lib.resource.ColorRes;
import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBRes;

/**
 * The background bar's entries: three colours and a gradient taken from the photo (auto_bg1-3,
 * auto_gradient), blur, mosaic, double blur, the shape entry, plain colours, gradients and
 * pictures.
 */
public class ResManager extends BaseResManager {
    private static ResManager instance;

    public static ResManager getInstance(Context context) {
        if (instance == null) {
            instance = new ResManager(context.getApplicationContext());
        }
        return instance;
    }

    public ResManager(Context context) {
        color(context, "auto_bg1", Color.WHITE);
        color(context, "auto_bg2", Color.LTGRAY);
        color(context, "auto_bg3", Color.DKGRAY);
        pattern(context, "auto_gradient", Color.WHITE, Color.GRAY);
        image(context, "blur", "bg/blur1.png", null);
        image(context, "mosaic", "bg/mosaic1.png", null);
        image(context, "doubleblur", "bg/dblur1.png", null);
        ShapeRes shape = new ShapeRes("heart");
        shape.setName("shape");
        shape.setContext(context);
        resList.add(shape);
        color(context, "white", Color.WHITE);
        color(context, "black", Color.BLACK);
        color(context, "pink", 0xFFF8BBD0);
        color(context, "sky", 0xFF81D4FA);
        pattern(context, "sunset", 0xFFFF8A65, 0xFF7E57C2);
        pattern(context, "sea", 0xFF4DD0E1, 0xFF1A237E);
        for (int i = 1; i <= 4; i++) {
            String file = "bg/0" + i + ".png";
            image(context, "image0" + i, file, file);
        }
    }

    private void color(Context context, String name, int color) {
        ColorRes res = new ColorRes();
        res.setContext(context);
        res.setName(name);
        res.setColorValue(color);
        resList.add(res);
    }

    private void pattern(Context context, String name, int start, int end) {
        PatternRes res = new PatternRes();
        res.setContext(context);
        res.setName(name);
        res.setColors(start, end);
        resList.add(res);
    }

    private void image(Context context, String name, String icon, String image) {
        WBImageRes res = new WBImageRes();
        res.setContext(context);
        res.setName(name);
        res.setIconFileName(icon);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setImageFileName(image);
        res.setImageType(WBRes.LocationType.ASSERT);
        resList.add(res);
    }
}
