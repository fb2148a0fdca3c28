package base.common.app.doodle;

/**
 * What a paint configuration is applied for: a drawn stroke.
 */
public interface PaintContext {
}
