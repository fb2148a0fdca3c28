package com.bramerel.suit.collage.widget.scale;

import java.util.ArrayList;
import java.util.List;

/** The ratio templates of the template strip, one per canvas ratio. */
public class ScaleTemplateProvider {
    public static class ScaleTemplateItem {
        public final ScaleData.ScaleItem scale;

        ScaleTemplateItem(ScaleData.ScaleItem scale) {
            this.scale = scale;
        }
    }

    private static final ScaleTemplateProvider INSTANCE = new ScaleTemplateProvider();

    public static ScaleTemplateProvider getInstance() {
        return INSTANCE;
    }

    public List<ScaleTemplateItem> getTemplateItems() {
        List<ScaleTemplateItem> list = new ArrayList<>();
        for (ScaleData.ScaleItem item : ScaleData.getInstance().getScaleItems()) {
            list.add(new ScaleTemplateItem(item));
        }
        return list;
    }
}
