package org.obvivex.instatextview.textview;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * b(activity): for full-screen activities, whose window does not shrink for the soft keyboard,
 * keeps the content as tall as the part of the window the keyboard leaves visible.
 */
public class a_2 {

    public static void b(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        if (content == null || content.getChildCount() == 0) {
            return;
        }
        final View child = content.getChildAt(0);
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int lastHeight;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                child.getWindowVisibleDisplayFrame(visible);
                int height = visible.bottom - visible.top;
                if (height > 0 && height != lastHeight) {
                    lastHeight = height;
                    ViewGroup.LayoutParams lp = child.getLayoutParams();
                    lp.height = height;
                    child.requestLayout();
                }
            }
        });
    }
}
