package base.common.app.doodle;

import android.graphics.Paint;

/**
 * Sets up the paint a stroke is drawn with (its colour). Each stroke keeps a copy, so a later
 * change leaves the strokes already drawn as they are.
 */
public interface PaintConfig {
    void config(PaintContext paintContext, Paint paint);

    PaintConfig copy();
}
