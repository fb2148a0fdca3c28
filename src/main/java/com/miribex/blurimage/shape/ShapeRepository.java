package com.miribex.blurimage.shape;

import com.miribex.blurimage.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The shapes on offer; the first is the default. Its frame keeps its own colour; the others' white
 * frames take the chosen colour.
 */
public class ShapeRepository {
    private static final List<BlurShape> SHAPES = Collections.unmodifiableList(Arrays.asList(
            new BlurShape(R.drawable.blur_shape_circle_mask, R.drawable.blur_shape_circle_frame, 0.7f, 0.5f, 0.5f, 0f, false),
            new BlurShape(R.drawable.blur_shape_heart_mask, R.drawable.blur_shape_heart_frame, 0.7f, 0.5f, 0.5f, 0f, true),
            new BlurShape(R.drawable.blur_shape_star_mask, R.drawable.blur_shape_star_frame, 0.75f, 0.5f, 0.5f, 0f, true),
            new BlurShape(R.drawable.blur_shape_square_mask, R.drawable.blur_shape_square_frame, 0.6f, 0.5f, 0.5f, 45f, true)));

    public static List<BlurShape> getShapes() {
        return SHAPES;
    }
}
