package com.miribex.styleinstabox.manager.resource;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import org.cyvirix.lib.collagelib.resource.LibTemplateRes;

import java.util.ArrayList;
import java.util.List;

/**
 * A collage template with its corner radius: the photo places of a LibTemplateRes (in its
 * TEMPLATE_SIZE units); its icon is drawn from the places.
 */
public class TPhotoComposeInfo extends LibTemplateRes {
    private int mRadius = 0;

    public List<Rect> getPhotoFrameArray() {
        List<Rect> frames = new ArrayList<>();
        for (int i = 0; i < getPhotoCount(); i++) {
            frames.add(getPhotoFrame(i));
        }
        return frames;
    }

    public int getRoundRadius() {
        return mRadius;
    }

    public void setRoundRadius(int radius) {
        mRadius = radius;
    }

    @Override
    public Bitmap getIconBitmap() {
        int size = 100;
        Bitmap icon = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(icon);
        canvas.drawColor(Color.DKGRAY);
        Paint paint = new Paint();
        paint.setColor(Color.LTGRAY);
        for (Rect f : getPhotoFrameArray()) {
            canvas.drawRect(f.left * size / TEMPLATE_SIZE + 3, f.top * size / TEMPLATE_SIZE + 3,
                    f.right * size / TEMPLATE_SIZE - 3, f.bottom * size / TEMPLATE_SIZE - 3, paint);
        }
        return icon;
    }
}
