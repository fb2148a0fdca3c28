package org.obvivex.systext.util;

import android.content.Context;
import android.util.AttributeSet;

/** The selector image (asset picture, another when selected) under the names the square editor's snap bar calls. */
public class SelectorImageView extends org.cyvirix.lib.text.util.SelectorImageView {

    public SelectorImageView(Context context) {
        super(context);
    }

    public SelectorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadImages() {
        loadImage();
    }

    public void recycleImages() {
        recycleImage();
    }
}
