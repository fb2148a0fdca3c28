package org.cyvirix.photoeditor.manager;

import android.content.Context;

import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.photoeditor.res.StickerRes;

import java.util.ArrayList;
import java.util.List;

/** The sticker bar's stickers: assets photoeditor/sticker/N.png. */
public class StickerResManager {
    private final List<StickerRes> items = new ArrayList<>();

    public StickerResManager(Context context) {
        for (int i = 1; i <= 3; i++) {
            StickerRes res = new StickerRes();
            res.setContext(context);
            res.setName("sticker_" + i);
            res.setIconFileName("photoeditor/sticker/" + i + ".png");
            res.setIconType(WBRes.LocationType.ASSERT);
            res.setImageFileName("photoeditor/sticker/" + i + ".png");
            res.setImageType(WBRes.LocationType.ASSERT);
            items.add(res);
        }
    }

    public int getCount() {
        return items.size();
    }

    public StickerRes getSticker(int position) {
        return items.get(position);
    }
}
