package com.bramerel.suit.square.widget.groupbg;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.bramerel.suit.square.widget.bgleak.LeakManager;

import org.obvivex.sysresource.resource.WBColorRes;
import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * The background bar's groups: blur, gallery image, white and black, then the colour, gradient
 * and picture groups (pictures from the assets folder square/bg). Observers hear when they are loaded.
 */
public class BgGroupManager extends Observable {
    private static final BgGroupManager INSTANCE = new BgGroupManager();
    private final List<BgGroupItem> groups = new ArrayList<>();

    public static BgGroupManager getInstance() {
        return INSTANCE;
    }

    public List<BgGroupItem> getGroups() {
        return groups;
    }

    public void loadGroups(Context context) {
        groups.clear();
        groups.add(new BgGroupItem("blur", "Blur", null));
        groups.add(new BgGroupItem("image", "Photo", null));
        groups.add(new BgGroupItem("white", "White", null));
        groups.add(new BgGroupItem("black", "Black", null));
        List<WBRes> colors = new ArrayList<>();
        for (int c : new int[]{0xFFF44336, 0xFFFF9800, 0xFFFFEB3B, 0xFF4CAF50, 0xFF2196F3, 0xFF9C27B0, 0xFF9E9E9E}) {
            WBColorRes res = new WBColorRes();
            res.setColor(c);
            colors.add(res);
        }
        groups.add(new BgGroupItem("color", "Colour", colors));
        List<WBRes> gradients = new ArrayList<>();
        int[][] pairs = {{0xFFFF5F6D, 0xFFFFC371}, {0xFF2193B0, 0xFF6DD5ED}, {0xFF8E2DE2, 0xFF4A00E0}, {0xFF11998E, 0xFF38EF7D}};
        for (int[] p : pairs) gradients.add(new GradientRes(p[0], p[1], GradientDrawable.Orientation.TOP_BOTTOM));
        groups.add(new BgGroupItem("gradient", "Gradient", gradients));
        List<WBRes> pictures = new ArrayList<>();
        for (BgImageRes res : LeakManager.load(context, "square/bg", BgImageRes::new)) {
            res.setFitType(WBImageRes.FitType.TITLE);
            pictures.add(res);
        }
        groups.add(new BgGroupItem("pattern", "Pattern", pictures));
        setChanged();
        notifyObservers();
    }
}
