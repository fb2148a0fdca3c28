package doodle.core.paint.api;

import base.common.app.doodle.PaintContext;

/**
 * A drawn item of the doodle, the same role as PaintContext under the library's other naming.
 */
public interface IDoodleItem extends PaintContext {
}
