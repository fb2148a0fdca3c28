// Stands in for the text editor's font server (part of the local server, see LocalServer): the
// font list, built from the font files in data/text/fonts with their icons in data/text/icons.
package localserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.Arrays;

/**
 * POST text/list: {"status":200,"data": 5 characters + Base64(JSON array)} of one group whose items
 * are the files NAME.ttf of data/text/fonts, sorted by name: uniqid NAME, ttf .../files/text/fonts/NAME.ttf,
 * icon .../files/text/icons/NAME.png (both served by GET files/PATH). The form field "data" is
 * encrypted for a server this one doesn't stand for, so it is ignored.
 */
final class TextFonts {
    private TextFonts() {
    }

    static JSONArray groups(String base) {
        File[] fonts = new File(LocalServer.DATA, "text/fonts").listFiles((dir, name) -> name.endsWith(".ttf"));
        Arrays.sort(fonts);
        JSONArray items = new JSONArray();
        for (int i = 0; i < fonts.length; i++) {
            String name = fonts[i].getName().substring(0, fonts[i].getName().length() - ".ttf".length());
            JSONObject item = new JSONObject(true);
            item.put("uniqid", name);
            item.put("name", name.replace('_', ' '));
            item.put("icon", base + "files/text/icons/" + name + ".png");
            item.put("ttf", base + "files/text/fonts/" + name + ".ttf");
            item.put("sort_num", i + 1);
            item.put("m_id", i + 1);
            item.put("l_id", 1);
            items.add(item);
        }
        JSONObject group = new JSONObject(true);
        group.put("id", 1);
        group.put("name", "Fonts");
        group.put("sort_num", 1);
        group.put("item", items);
        JSONArray groups = new JSONArray();
        groups.add(group);
        return groups;
    }
}
