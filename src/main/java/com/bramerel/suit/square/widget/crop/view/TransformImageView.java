package com.bramerel.suit.square.widget.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView drawn through one matrix, reporting loads, scale and rotation to its listener. */
public class TransformImageView extends ImageView {
    public interface TransformImageListener {
        void onLoadComplete();

        void onLoadFailure(Exception e);

        void onScale(float currentScale);

        void onRotate(float currentAngle);
    }

    protected final Matrix imageMatrix = new Matrix();
    protected TransformImageListener listener;
    protected Bitmap bitmap;
    private final float[] values = new float[9];

    public TransformImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setTransformImageListener(TransformImageListener listener) {
        this.listener = listener;
    }

    public float getCurrentScale() {
        imageMatrix.getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    public float getCurrentAngle() {
        imageMatrix.getValues(values);
        return (float) -Math.toDegrees(Math.atan2(values[Matrix.MSKEW_X], values[Matrix.MSCALE_X]));
    }

    public void postRotate(float deltaAngle) {
        if (deltaAngle != 0) {
            imageMatrix.postRotate(deltaAngle, getWidth() / 2f, getHeight() / 2f);
            setImageMatrix(imageMatrix);
            if (listener != null) listener.onRotate(getCurrentAngle());
        }
    }

    public void postScale(float delta) {
        imageMatrix.postScale(delta, delta, getWidth() / 2f, getHeight() / 2f);
        setImageMatrix(imageMatrix);
        if (listener != null) listener.onScale(getCurrentScale());
    }
}
