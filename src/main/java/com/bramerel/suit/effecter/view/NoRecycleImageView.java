package com.bramerel.suit.effecter.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;

import org.obvivex.sysutillib.view.image.IgnoreRecycleImageView;

/**
 * The module's name for the image view that skips drawing a recycled bitmap; the name it is given
 * tells in the log which view met one.
 */
public class NoRecycleImageView extends IgnoreRecycleImageView {
    private String fromName;

    public NoRecycleImageView(Context context) {
        super(context);
    }

    public NoRecycleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoRecycleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
            if (bitmap != null && bitmap.isRecycled()) {
                Log.w("NoRecycleImageView", fromName + ": recycled bitmap not drawn");
            }
        }
        super.onDraw(canvas);
    }
}
