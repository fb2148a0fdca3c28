package com.bramerel.suit.collage.widget.scale;

import java.util.ArrayList;
import java.util.List;

/** The canvas ratios the collage offers, width / height. */
public class ScaleData {
    public static class ScaleItem {
        private final float ratio;
        private final String ratioText;

        public ScaleItem(float ratio, String ratioText) {
            this.ratio = ratio;
            this.ratioText = ratioText;
        }

        public float getRatio() {
            return ratio;
        }

        public String getRatioText() {
            return ratioText;
        }
    }

    private static final ScaleData INSTANCE = new ScaleData();
    private final List<ScaleItem> items = new ArrayList<>();

    private ScaleData() {
        String[] texts = {"1:1", "4:5", "3:4", "2:3", "9:16", "4:3", "3:2", "16:9"};
        for (String t : texts) {
            String[] p = t.split(":");
            items.add(new ScaleItem(Float.parseFloat(p[0]) / Float.parseFloat(p[1]), t));
        }
    }

    public static ScaleData getInstance() {
        return INSTANCE;
    }

    public List<ScaleItem> getScaleItems() {
        return items;
    }
}
