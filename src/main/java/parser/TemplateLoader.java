package parser;

import android.graphics.Rect;

import com.bramerel.suit.collage.collage.LibTemplateRes;
import com.bramerel.suit.collage.collage.TemplateItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a collage template file, {@code {"items":[{"x":..,"y":..,"width":..,"height":..},...]}}
 * (places in the template's units), into the template's items.
 */
public class TemplateLoader {

    /** Replaces the template's items with those of the stream, which it closes. */
    public static void parse(InputStream in, LibTemplateRes res) throws IOException, JSONException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        JSONArray array = new JSONObject(bytes.toString("UTF-8")).getJSONArray("items");
        List<TemplateItem> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            int x = o.getInt("x");
            int y = o.getInt("y");
            TemplateItem item = new TemplateItem(new Rect(x, y, x + o.getInt("width"), y + o.getInt("height")));
            item.setCornerRadius(res.getCornerRadius());
            item.setBorderWidth(res.getBorderWidth());
            items.add(item);
        }
        res.setItems(items);
    }
}
