package org.cyvirix.libnativemanager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * How often each ad source may show, by position: a rate of 0..100 that a roll of 0..99 must not
 * exceed. The configuration is {"rates":[{"position":NAME, source:rate, ..., "gif_url":URL}]};
 * with none, every source may show.
 */
public class AdRate {

    static int rate(JSONObject item, String key) {
        return item.optInt(key, 100);
    }

    static List<JSONObject> items(JSONObject json) throws JSONException {
        JSONArray array = json.getJSONArray("rates");
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(array.getJSONObject(i));
        }
        return items;
    }

    /** The rates of the home button's ad sources. */
    public static class AdRateItem {
        public enum AdPosition {HomeButton, HomeTop, HomeExit}

        private AdPosition adPosition = AdPosition.HomeButton;
        private int recUsRate = 100, dapRate = 100, kikaRate = 100, batmobiRate = 100, talbenixRate = 100, facebookRate = 100;

        public static List<AdRateItem> parse(JSONObject json) throws JSONException {
            List<AdRateItem> result = new ArrayList<>();
            for (JSONObject item : items(json)) {
                AdRateItem rate = new AdRateItem();
                try {
                    rate.adPosition = AdPosition.valueOf(item.getString("position"));
                } catch (IllegalArgumentException e) {
                    continue;
                }
                rate.recUsRate = rate(item, "recus");
                rate.dapRate = rate(item, "dap");
                rate.kikaRate = rate(item, "kika");
                rate.batmobiRate = rate(item, "batmobi");
                rate.talbenixRate = rate(item, "talbenix");
                rate.facebookRate = rate(item, "facebook");
                result.add(rate);
            }
            return result;
        }

        public AdPosition getAdPosition() { return adPosition; }
        public int getRecUsRate() { return recUsRate; }
        public int getDapRate() { return dapRate; }
        public int getKikaRate() { return kikaRate; }
        public int getBatmobiRate() { return batmobiRate; }
        public int getTalbenixRate() { return talbenixRate; }
        public int getFacebookRate() { return facebookRate; }
    }

    /** The rate of the app-wall button at a position, with the GIF it shows. */
    public static class AppWallRateItem {
        public enum AdPosition {HomeTop, HomeButton}

        private AdPosition adPosition = AdPosition.HomeTop;
        private int rate = 100;
        private String gifUrl;

        public static List<AppWallRateItem> parse(JSONObject json) throws JSONException {
            List<AppWallRateItem> result = new ArrayList<>();
            for (JSONObject item : items(json)) {
                AppWallRateItem rate = new AppWallRateItem();
                try {
                    rate.adPosition = AdPosition.valueOf(item.getString("position"));
                } catch (IllegalArgumentException e) {
                    continue;
                }
                rate.rate = rate(item, "appwall");
                rate.gifUrl = item.optString("gif_url", null);
                result.add(rate);
            }
            return result;
        }

        public AdPosition getAdPosition() { return adPosition; }
        public int getRate() { return rate; }
        public String getGifUrl() { return gifUrl; }
    }
}
