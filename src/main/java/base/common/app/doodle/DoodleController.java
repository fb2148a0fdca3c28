package base.common.app.doodle;

/**
 * The doodle as pens and listeners see it.
 */
public interface DoodleController {
    /** The width of the next strokes, in view pixels. */
    void setSize(int size);
}
