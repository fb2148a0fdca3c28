/*
 * Draws the image and then covers everything outside a view-sized rounded rectangle with a solid
 * corner color, so the image shows rounded corners against that color. The color and radius come
 * from the CutCornerImageView styleable attributes, and each onDraw builds and recycles its own
 * full-size mask bitmap.
 */
package com.bramerel.suit.effecter.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.bramerel.suit.effecter.R;

import org.obvivex.sysutillib.view.image.IgnoreRecycleImageView;

public class CutCornerImageView extends IgnoreRecycleImageView {

    private Paint  paint=new Paint();
    private int connerColor;
    private int corner;

    public CutCornerImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public CutCornerImageView(Context context) {
        super(context);
        init(context,null);
    }

    private void init(Context context, @Nullable AttributeSet attrs){
        TypedArray a=context.obtainStyledAttributes(attrs, R.styleable.CutCornerImageView);
        connerColor = a.getColor(R.styleable.CutCornerImageView_cornerColor, 0);
        // The dimension is truncated to whole pixels, e.g. 12.7 becomes 12; the default 0 turns
        // the rounded rectangle into a plain one, which clears the whole mask.
        corner= (int) a.getDimension(R.styleable.CutCornerImageView_corner, 0f);
        a.recycle();

        paint.setColor(connerColor);
        paint.setDither(true);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        try
        {
            Bitmap bitmap=Bitmap.createBitmap(getWidth(),getHeight(), Bitmap.Config.ARGB_8888);

            Canvas maskCanvas=new Canvas(bitmap);
            Rect rect=new Rect(0,0,getWidth(),getHeight());
            maskCanvas.drawRect(rect,paint);
            // Color 0 is fully transparent, and DST_IN keeps the mask only where the source has
            // alpha, so the rounded rectangle erases the mask inside it and leaves the color only
            // in the corners.
            paint.setColor(0);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            RectF rectf=new RectF(0,0,getWidth(), getHeight());
            maskCanvas.drawRoundRect(rectf, corner, corner, paint);

            maskCanvas.setBitmap(null);
            // The shared paint is put back to the corner color and normal mode, otherwise the next
            // frame's drawRect would paint transparent color under DST_IN and leave an empty mask.
            paint.setColor(connerColor);
            paint.setXfermode(null);

            if(bitmap!=null&&!bitmap.isRecycled()){
                canvas.drawBitmap(bitmap,0,0,null);
                bitmap.recycle();
            }
        } catch (Exception e)
        {

        }
    }



}
