package com.bramerel.suit.collage.widget.template;

import android.content.Context;
import android.graphics.Rect;

import com.bramerel.suit.collage.collage.CollageStyle;
import com.bramerel.suit.collage.collage.TemplateItem;

import org.obvivex.sysresource.resource.WBRes;

import java.util.ArrayList;
import java.util.List;

/**
 * The templates for a number of photos: the files under assets collage/template/<count>/, and
 * for counts without files a computed grid. Given the single photo's size, the first template
 * is a place of the photo's own shape.
 */
public class CollageTemplateManager {
    private final List<CollageStyle> styles = new ArrayList<>();

    public CollageTemplateManager(Context context, int count) {
        this(context, count, 0, 0);
    }

    public CollageTemplateManager(Context context, int count, int width, int height) {
        if (count == 1 && width > 0 && height > 0) {
            int u = CollageStyle.UNITS;
            int w = width >= height ? u : u * width / height, h = width >= height ? u * height / width : u;
            styles.add(computed(context, "photo", new Rect[]{new Rect((u - w) / 2, (u - h) / 2, (u + w) / 2, (u + h) / 2)}));
        }
        try {
            String dir = "collage/template/" + count;
            String[] files = context.getAssets().list(dir);
            for (int i = 1; files != null && i <= files.length; i++) {
                CollageStyle style = new CollageStyle();
                style.setContext(context);
                style.setName(count + "_" + i);
                style.setAssetPath(dir + "/" + i + ".json");
                styles.add(style);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (styles.isEmpty() && count > 0) {
            int cols = (int) Math.ceil(Math.sqrt(count));
            int rows = (count + cols - 1) / cols;
            Rect[] places = new Rect[count];
            for (int i = 0; i < count; i++) {
                int r = i / cols, inRow = r == rows - 1 ? count - r * cols : cols, c = i % cols;
                int u = CollageStyle.UNITS;
                places[i] = new Rect(c * u / inRow, r * u / rows, (c + 1) * u / inRow, (r + 1) * u / rows);
            }
            styles.add(computed(context, count + "_grid", places));
        }
    }

    private static CollageStyle computed(Context context, String name, Rect[] places) {
        CollageStyle style = new CollageStyle();
        style.setContext(context);
        style.setName(name);
        List<TemplateItem> items = new ArrayList<>();
        for (Rect r : places) {
            items.add(new TemplateItem(r));
        }
        style.setItems(items);
        return style;
    }

    public int getCount() {
        return styles.size();
    }

    public WBRes getItem(int index) {
        return styles.get(index);
    }

    public CollageStyle getTemplate(int index) {
        return index >= 0 && index < styles.size() ? styles.get(index) : null;
    }
}
