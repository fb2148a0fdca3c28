package com.miribex.doodle.doodleitem.color;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;

import com.miribex.doodle.core.IDoodleColor;
import com.miribex.doodle.core.IDoodleItem;

import org.obvivex.sysresource.resource.WBRes;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A pen colour: a plain colour, a bitmap tiled along the stroke, or a set of bitmaps stamped by
 * the pattern pen.
 */
public class DoodleColor implements IDoodleColor {
    public enum Type {
        COLOR, BITMAP, BITMAPS
    }

    private Type mType;
    private int mColor;
    private Bitmap mBitmap;
    private Bitmap[] mBitmaps;

    public DoodleColor(int color) {
        mType = Type.COLOR;
        mColor = color;
    }

    public DoodleColor(Bitmap bitmap) {
        mType = Type.BITMAP;
        mBitmap = bitmap;
    }

    public DoodleColor(Bitmap[] bitmaps) {
        mType = Type.BITMAPS;
        mBitmaps = bitmaps;
    }

    public Type getType() {
        return mType;
    }

    public int getColor() {
        return mColor;
    }

    public Bitmap[] getBitmaps() {
        return mBitmaps;
    }

    public void setColor(Bitmap bitmap) {
        mType = Type.BITMAP;
        mBitmap = bitmap;
    }

    public void setColor(Bitmap[] bitmaps) {
        mType = Type.BITMAPS;
        mBitmaps = bitmaps;
    }

    @Override
    public void config(IDoodleItem item, Paint paint) {
        if (mType == Type.COLOR) {
            paint.setShader(null);
            paint.setColor(mColor);
        } else if (mType == Type.BITMAP && mBitmap != null) {
            paint.setShader(new BitmapShader(mBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        }
    }

    @Override
    public IDoodleColor copy() {
        DoodleColor c = new DoodleColor(mColor);
        c.mType = mType;
        c.mBitmap = mBitmap;
        c.mBitmaps = mBitmaps;
        return c;
    }

    /**
     * Reads thumbs-01.png .. thumbs-NN.png from the folder path, in the assets for ASSERT, else on
     * disk. Pictures that don't decode are left out.
     */
    public Bitmap[] loadBitmaps(Context context, String path, int count, WBRes.LocationType type) {
        List<Bitmap> out = new ArrayList<>();
        for (int i = 1; i <= count && path != null; i++) {
            String name = path + File.separator + "thumbs-" + String.format(Locale.US, "%02d", i) + ".png";
            Bitmap b = null;
            if (type == WBRes.LocationType.ASSERT) {
                try (InputStream in = context.getAssets().open(name)) {
                    b = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                b = BitmapFactory.decodeFile(name);
            }
            if (b != null) {
                out.add(b);
            }
        }
        return out.toArray(new Bitmap[0]);
    }
}
