/*
 * Contract for a color that configures an item's Paint and copies itself.
 */
package com.miribex.doodle.core;

import android.graphics.Paint;

public interface IDoodleColor {
    void config(IDoodleItem item, Paint paint);

    IDoodleColor copy();
}
