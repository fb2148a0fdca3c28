package doodle.core.paint.api;

import android.graphics.Paint;

/**
 * The colour of a doodle item: sets up the paint the item is drawn with.
 */
public interface IDoodleColor {
    void config(IDoodleItem item, Paint paint);

    IDoodleColor copy();
}
