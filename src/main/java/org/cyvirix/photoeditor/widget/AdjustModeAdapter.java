package org.cyvirix.photoeditor.widget;

import android.content.Context;

import org.cyvirix.lib.resource.adapter.ResImageAdapter;
import org.cyvirix.photoeditor.view.AdjustMode;

/** The adjust modes strip: one icon per adjustment of AdjustMode after NONE, in its order (assets photoeditor/adjust/MODE.png). */
public class AdjustModeAdapter extends ResImageAdapter {
    public AdjustModeAdapter(Context context) {
        super(context);
        for (AdjustMode mode : AdjustMode.values()) {
            if (mode != AdjustMode.NONE) {
                addImage("photoeditor/adjust/" + mode.name().toLowerCase() + ".png");
            }
        }
    }
}
