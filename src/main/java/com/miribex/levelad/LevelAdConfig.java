package com.miribex.levelad;

import android.content.Context;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * The ad level config shipped in assets/levelad/ad_config.json: the waterfall of ids of each
 * placement ("placements") and the settings of each ad source ("groups").
 */
class LevelAdConfig {
    private static JSONObject config;

    static synchronized JSONObject get(Context context) {
        if (config == null) {
            try (InputStream in = context.getAssets().open("levelad/ad_config.json");
                 Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                config = new JSONObject(scanner.hasNext() ? scanner.next() : "{}");
            } catch (Exception e) {
                e.printStackTrace();
                config = new JSONObject();
            }
        }
        return config;
    }
}
