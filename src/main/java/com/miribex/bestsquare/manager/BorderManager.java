package com.miribex.bestsquare.manager;

import android.content.Context;
import android.graphics.Color;

import com.miribex.bestsquare.lib.border.BorderEffect;

import org.cyvirix.lib.resource.WBRes;

/**
 * The frame bar's entries: the effects (shadow, feather, three overlays), then the frames. The
 * effects' second frames are looked up here by name.
 */
public class BorderManager extends BaseResManager {
    private static BorderManager instance;

    public static BorderManager getInstance(Context context) {
        if (instance == null) {
            instance = new BorderManager(context.getApplicationContext());
        }
        return instance;
    }

    private BorderManager(Context context) {
        String[] effects = {"border_shadow", "border_feather", "border_overlay1", "border_overlay2", "border_overlay3"};
        for (String name : effects) {
            add(context, name, "b00", 0, "bestsquare/border/" + name + ".png", false);
        }
        add(context, "border_black", "border_black", Color.BLACK, "bestsquare/border/border_black.png", false);
        add(context, "border_white", "border_white", Color.WHITE, "bestsquare/border/border_white.png", false);
        for (String name : new String[]{"b_01", "b_04", "b_05", "b_09", "b_13", "b_15"}) {
            add(context, name, name, 0, "bestsquare/border/" + name + ".png", true);
        }
    }

    private void add(Context context, String name, String borderName, int color, String icon, boolean picture) {
        BorderEffect effect = new BorderEffect();
        effect.setContext(context);
        effect.setName(name);
        effect.setBorderName(borderName);
        effect.setBorderColor(color);
        effect.setIconFileName(icon);
        effect.setIconType(WBRes.LocationType.ASSERT);
        if (picture) {
            effect.setImageFileName(icon);
            effect.setImageType(WBRes.LocationType.ASSERT);
        }
        resList.add(effect);
    }
}
