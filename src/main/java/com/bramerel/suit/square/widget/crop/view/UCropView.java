/*
 * Hosts a crop image view and an overlay drawn over it, both inflated from one layout, and keeps
 * them in step in both directions. When the image view reports a new crop aspect ratio, the
 * overlay takes it as its target. When the overlay's crop rectangle changes, the image view
 * receives that rectangle. Both children read the same styled attributes at construction.
 */
package com.bramerel.suit.square.widget.crop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.bramerel.suit.square.R;
import com.bramerel.suit.square.widget.crop.callback.CropBoundsChangeListener;
import com.bramerel.suit.square.widget.crop.callback.OverlayViewChangeListener;

/**
 * This class contains all {@link UCropView}'s views: crop view and gesture view.
 */
public class UCropView extends FrameLayout {
    private final GestureCropImageView cropImageView;
    private final OverlayView overlayView;

    public UCropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @NonNull
    public GestureCropImageView getCropImageView() {
        return cropImageView;
    }

    @NonNull
    public OverlayView getOverlayView() {
        return overlayView;
    }

    /**
     * The children must be looked up before the styled attributes are handed to them. The array is
     * recycled only after both have read it, so neither may use it afterwards.
     */
    public UCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ucrop_view, this, true);

        cropImageView = findViewById(R.id.image_view_crop);
        overlayView = findViewById(R.id.view_overlay);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UCropView);
        overlayView.processStyledAttributes(a);
        cropImageView.processStyledAttributes(a);
        a.recycle();

        // keep the overlay and the image view in sync
        cropImageView.setCropBoundsChangeListener(new CropBoundsChangeListener() {
            @Override
            public void onCropAspectRatioChanged(float cropRatio) {
                overlayView.setTargetAspectRatio(cropRatio);
            }
        });
        overlayView.setOverlayViewChangeListener(new OverlayViewChangeListener() {
            @Override
            public void onCropRectUpdated(RectF cropRect) {
                cropImageView.setCropRect(cropRect);
            }
        });
    }

    /**
     * Returning false makes children show their pressed state at once, rather than after the delay
     * used inside scrolling containers.
     */
    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }
}
