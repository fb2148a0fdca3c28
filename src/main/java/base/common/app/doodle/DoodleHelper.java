package base.common.app.doodle;

import android.graphics.Canvas;

/**
 * The pen: a paint configuration that may also draw helpers over the doodle and adjust the
 * controller each time the doodle is drawn.
 */
public interface DoodleHelper extends PaintConfig {
    void drawHelpers(Canvas canvas, DoodleController controller);

    @Override
    DoodleHelper copy();
}
