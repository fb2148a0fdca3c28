package org.cyvirix.instatextview.utils;

import android.content.Context;
import android.util.AttributeSet;

/** The selector image under the package the size editor's bars import. */
public class SelectorImageView extends org.cyvirix.lib.text.util.SelectorImageView {

    public SelectorImageView(Context context) {
        super(context);
    }

    public SelectorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
