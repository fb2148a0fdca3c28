package org.obvivex.systext.draw;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** Pictures drawn with a text. */
public class Imager {

    /**
     * A picture stretched over the text's place, widened by the padding's sides (a negative left
     * or top reaches further out).
     */
    public static class StretchDrawable extends Drawable {
        private final TextDrawer textDrawer;
        private final Drawable drawable;
        private final Rect padding;

        public StretchDrawable(TextDrawer textDrawer, Drawable drawable, Rect padding) {
            this.textDrawer = textDrawer;
            this.drawable = drawable;
            this.padding = padding;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect r = textDrawer.getTextRect();
            drawable.setBounds(r.left + padding.left, r.top + padding.top, r.right + padding.right, r.bottom + padding.bottom);
            drawable.draw(canvas);
        }

        @Override
        public void setAlpha(int alpha) {
            drawable.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            drawable.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
