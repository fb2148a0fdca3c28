package org.obvivex.systext.view;

import android.content.Context;

/** The text panels' colour rows: a scroll to an item brings it to the middle of the row. */
public class CenterLayoutManager extends com.bramerel.suit.collage.widget.scale.CenterLayoutManager {
    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
