// Stand-in for com.wang.avi.AVLoadingIndicatorView (AVLoadingIndicatorView, no registry here serves
// it): the loading spinner of the font and brush lists, a plain indeterminate progress bar.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {
    public AVLoadingIndicatorView(Context context) {
        super(context);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
