package com.bramerel.suit.collage.widget.groupbg;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import org.obvivex.sysresource.resource.WBRes;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * The background groups: blur, gallery, white, black, then the gradient group and the pattern
 * group (pictures under assets collage/bg). Observers hear when init has filled them.
 */
public class BgResManager extends Observable {
    private static final BgResManager INSTANCE = new BgResManager();
    private final List<BgGroupItem> groups = new ArrayList<>();

    public static BgResManager getInstance() {
        return INSTANCE;
    }

    public List<BgGroupItem> getGroups() {
        return groups;
    }

    public void init(Context context) {
        if (groups.isEmpty()) {
            groups.add(new BgGroupItem("Blur", "blur"));
            groups.add(new BgGroupItem("Gallery", "gallery"));
            groups.add(new BgGroupItem("White", "white"));
            groups.add(new BgGroupItem("Black", "black"));
            BgGroupItem gradients = new BgGroupItem("Gradient", "gradient");
            int[][] pairs = {{0xffff9a9e, 0xfffad0c4}, {0xffa1c4fd, 0xffc2e9fb}, {0xff84fab0, 0xff8fd3f4}, {0xfff6d365, 0xfffda085}, {0xff30cfd0, 0xff330867}};
            for (int i = 0; i < pairs.length; i++) {
                gradients.resList.add(new GradientBgRes("gradient_" + (i + 1), GradientDrawable.Orientation.TL_BR, pairs[i]));
            }
            gradients.hasContent = true;
            groups.add(gradients);
            BgGroupItem images = new BgGroupItem("Pattern", "image");
            try {
                String[] files = context.getAssets().list("collage/bg");
                for (int i = 0; files != null && i < files.length; i++) {
                    ImageBgRes res = new ImageBgRes();
                    res.setContext(context.getApplicationContext());
                    res.setName("pattern_" + files[i]);
                    res.setLocationType(WBRes.LocationType.ASSERT);
                    res.setImageFileName("collage/bg/" + files[i]);
                    res.setIconFileName("collage/bg/" + files[i]);
                    res.setIconType(WBRes.LocationType.ASSERT);
                    res.setFitType(ImageBgRes.FitType.TITLE);
                    images.resList.add(res);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            images.hasContent = !images.resList.isEmpty();
            groups.add(images);
        }
        setChanged();
        notifyObservers();
    }
}
