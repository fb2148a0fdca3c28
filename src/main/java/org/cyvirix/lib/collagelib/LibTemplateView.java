package org.cyvirix.lib.collagelib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.cyvirix.lib.collagelib.resource.LibTemplateRes;

import java.util.List;

/**
 * Lays photos into the places of a collage template over a background. A photo is dragged inside
 * its place; a long press on one place and then a tap on another swaps their photos; a tap shows
 * the place's filter button. getOutputImage draws the collage at any width.
 */
public class LibTemplateView extends FrameLayout {

    public interface OnItemClickListener {
        void ItemClick(View vw, String strfilename);
    }

    public interface OnItemLongClickListener {
        void ItemLongClick(View vw, int mode, String strfilename);
    }

    public interface onFilterClickListener {
        void removeFilterBar(RelativeLayout fitlerLayout);

        void onFilterClick(LibMaskImageViewTouch m_vSel);

        void addFilterBar(RelativeLayout fitlerLayout);
    }

    /** Mode passed to ItemLongClick: the pressed photo waits for the place to swap with. */
    public static final int MODE_EXCHANGE = 1;

    public OnItemClickListener mItemlistener;
    public OnItemLongClickListener mItemLonglistener;
    private onFilterClickListener filterListener;

    private LibTemplateRes template;
    private LibMaskImageViewTouch[] viewTouchs = new LibMaskImageViewTouch[0];
    private final FrameLayout cellLayer;
    private RelativeLayout filterLayout;
    private LibMaskImageViewTouch selected;
    private LibMaskImageViewTouch exchangeFrom;
    private int collageWidth = 0, collageHeight = 0;
    private float innerWidth = 0, outerWidth = 0, radius = 0;
    private int rotationDegree = 0;
    private boolean shadow = false;
    private int shadowColor = 0x80000000;
    private Drawable background = new ColorDrawable(Color.WHITE);
    private Bitmap backgroundBitmap;
    private final Paint selPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LibTemplateView(Context context) {
        this(context, null);
    }

    public LibTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        cellLayer = new FrameLayout(context);
        addView(cellLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        selPaint.setStyle(Paint.Style.STROKE);
        selPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        selPaint.setColor(0xff3fc1f0);
    }

    public void setFilterOnClickListener(onFilterClickListener listener) {
        filterListener = listener;
    }

    /** Uses the template over a square of the view's width. */
    public void setCollageStyle(LibTemplateRes res) {
        setCollageStyle(res, getHeight() > 0 ? getHeight() : getWidth(), getWidth());
    }

    /** Uses the template over the largest square that fits viewWidth x proportion. */
    public void setCollageStyle(LibTemplateRes res, int proportion, int viewWidth) {
        template = res;
        int size = Math.min(proportion, viewWidth);
        collageWidth = size;
        collageHeight = size;
        LibMaskImageViewTouch[] old = viewTouchs;
        cellLayer.removeAllViews();
        selected = null;
        exchangeFrom = null;
        viewTouchs = new LibMaskImageViewTouch[res.getPhotoCount()];
        for (int i = 0; i < viewTouchs.length; i++) {
            final LibMaskImageViewTouch cell = new LibMaskImageViewTouch(getContext());
            if (i < old.length) {
                cell.setUri(old[i].getUri());
                cell.setSrcBitmap(old[i].getSrcBitmap());
            }
            cell.setMask(res.getMaskBitmap(i));
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCellClick(cell);
                }
            });
            cell.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onCellLongClick(cell);
                    return true;
                }
            });
            viewTouchs[i] = cell;
            cellLayer.addView(cell);
        }
        layoutCells();
    }

    private void layoutCells() {
        if (template == null) {
            return;
        }
        float unit = (float) collageWidth / LibTemplateRes.TEMPLATE_SIZE;
        for (int i = 0; i < viewTouchs.length; i++) {
            Rect f = template.getPhotoFrame(i);
            RectF r = new RectF(f.left * unit, f.top * unit, f.right * unit, f.bottom * unit);
            r.left += f.left == 0 ? outerWidth : innerWidth / 2;
            r.top += f.top == 0 ? outerWidth : innerWidth / 2;
            r.right -= f.right >= LibTemplateRes.TEMPLATE_SIZE ? outerWidth : innerWidth / 2;
            r.bottom -= f.bottom >= LibTemplateRes.TEMPLATE_SIZE ? outerWidth : innerWidth / 2;
            LayoutParams lp = new LayoutParams(Math.max(1, Math.round(r.width())), Math.max(1, Math.round(r.height())));
            lp.leftMargin = Math.round(r.left);
            lp.topMargin = Math.round(r.top);
            viewTouchs[i].setLayoutParams(lp);
            viewTouchs[i].setRadius(radius);
            viewTouchs[i].setRotation(rotationDegree);
        }
        cellLayer.setLayoutParams(new LayoutParams(collageWidth, collageHeight, Gravity.CENTER));
        invalidate();
    }

    /** One photo per place, in order, starting over when there are fewer photos than places. */
    public void setCollageImages(List<Bitmap> bitmaps, List<Uri> uris, boolean flip_processbmp, int cropSize) {
        if (bitmaps == null || bitmaps.isEmpty()) {
            return;
        }
        for (int i = 0; i < viewTouchs.length; i++) {
            int k = i % bitmaps.size();
            viewTouchs[i].setUri(uris != null && k < uris.size() ? uris.get(k) : null);
            viewTouchs[i].setSrcBitmap(bitmaps.get(k));
        }
    }

    private void onCellClick(LibMaskImageViewTouch cell) {
        if (exchangeFrom != null) {
            if (exchangeFrom != cell) {
                swap(exchangeFrom, cell);
            }
            exchangeFrom = null;
            clearDrowRectangle();
            return;
        }
        selected = cell;
        showFilterButton(cell);
        invalidate();
        if (mItemlistener != null) {
            mItemlistener.ItemClick(cell, cell.getUri() == null ? null : cell.getUri().toString());
        }
    }

    private void onCellLongClick(LibMaskImageViewTouch cell) {
        resetPopupWindow();
        exchangeFrom = cell;
        selected = cell;
        invalidate();
        if (mItemLonglistener != null) {
            mItemLonglistener.ItemLongClick(cell, MODE_EXCHANGE, cell.getUri() == null ? null : cell.getUri().toString());
        }
    }

    private void swap(LibMaskImageViewTouch a, LibMaskImageViewTouch b) {
        Bitmap bmp = a.getSrcBitmap();
        Uri uri = a.getUri();
        a.setSrcBitmap(b.getSrcBitmap());
        a.setUri(b.getUri());
        b.setSrcBitmap(bmp);
        b.setUri(uri);
    }

    private void showFilterButton(final LibMaskImageViewTouch cell) {
        resetPopupWindow();
        filterLayout = new RelativeLayout(getContext());
        TextView filter = new TextView(getContext());
        filter.setText("FX");
        filter.setTextColor(Color.WHITE);
        filter.setBackgroundColor(0xaa000000);
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        filter.setPadding(pad, pad, pad, pad);
        filter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterListener != null) {
                    filterListener.onFilterClick(cell);
                }
            }
        });
        filterLayout.addView(filter);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LayoutParams cl = (LayoutParams) cell.getLayoutParams();
        lp.leftMargin = cl.leftMargin + (getWidth() - collageWidth) / 2;
        lp.topMargin = cl.topMargin + (getHeight() - collageHeight) / 2;
        addView(filterLayout, lp);
        if (filterListener != null) {
            filterListener.addFilterBar(filterLayout);
        }
    }

    /** Hides the filter button of the tapped place. */
    public void resetPopupWindow() {
        if (filterLayout != null) {
            removeView(filterLayout);
            if (filterListener != null) {
                filterListener.removeFilterBar(filterLayout);
            }
            filterLayout = null;
        }
    }

    public void clearDrowRectangle() {
        selected = null;
        resetPopupWindow();
        invalidate();
    }

    public LibMaskImageViewTouch[] getViewTouchs() {
        return viewTouchs;
    }

    public void setFilterBitmap(LibMaskImageViewTouch vw, Bitmap filtered) {
        vw.setSrcBitmapKeepState(filtered);
    }

    public Bitmap getSelBitmap() {
        return selected == null ? null : selected.getSrcBitmap();
    }

    public void setSelViewBitmap(Bitmap bitmap, String filename) {
        if (selected != null) {
            selected.setSrcBitmap(bitmap);
        }
    }

    /** Puts the picture into every place that has none yet. */
    public void setViewBitmap(Bitmap bmp, String filename) {
        for (LibMaskImageViewTouch cell : viewTouchs) {
            if (cell.getSrcBitmap() == null) {
                cell.setSrcBitmap(bmp);
            }
        }
    }

    /** Puts every photo back in the centre of its place. */
    public void setOriginalView() {
        for (LibMaskImageViewTouch cell : viewTouchs) {
            cell.resetPosition();
        }
    }

    public int getCollageWidth() {
        return collageWidth;
    }

    public int getCollageHeight() {
        return collageHeight;
    }

    public float getInnerWidth() {
        return innerWidth;
    }

    public float getOuterWidth() {
        return outerWidth;
    }

    public int getFrameWidth() {
        return (int) outerWidth;
    }

    public float getRadius() {
        return radius;
    }

    public void changeCornerRadius(int radius) {
        this.radius = radius;
        layoutCells();
    }

    public void changeCornerRadius(boolean round) {
        changeCornerRadius(round ? (int) (12 * getResources().getDisplayMetrics().density) : 0);
    }

    /**
     * Sets the corner radius and the widths of the gaps between places and around them, in px; a
     * negative width keeps the current one (the collage editor changes one width at a time).
     */
    public void Changelayout(int corner, int innerWidth, int outerWidth) {
        this.radius = corner;
        if (innerWidth >= 0) {
            this.innerWidth = innerWidth;
        }
        if (outerWidth >= 0) {
            this.outerWidth = outerWidth;
        }
        layoutCells();
    }

    /** Moves the selected photo by (l, t) pixels, then sets corner and turn. */
    public void Changelayout(int l, int t, float scale, int corner, int angle) {
        if (selected != null) {
            selected.moveBy(l, t);
        }
        this.radius = corner;
        this.rotationDegree = angle;
        layoutCells();
    }

    public void setRotationDegree(int rotationDegree) {
        this.rotationDegree = rotationDegree;
        for (LibMaskImageViewTouch cell : viewTouchs) {
            cell.setRotation(rotationDegree);
        }
    }

    public int getRotaitonDegree() {
        return rotationDegree;
    }

    public void setShadow(boolean flag) {
        setShadow(flag, shadowColor);
    }

    public void setShadow(boolean flag, int color) {
        shadow = flag;
        shadowColor = color;
        invalidate();
    }

    @Override
    public void setBackgroundColor(int color) {
        setCollageBackground(new ColorDrawable(color), null);
    }

    public void setBackgroundImageBitmap(Bitmap bmp) {
        setBackgroundImageBitmap(bmp, false);
    }

    /** A tiled picture repeats over the background; otherwise it is stretched over it. */
    public void setBackgroundImageBitmap(Bitmap bmp, boolean isTile) {
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bmp);
        if (isTile) {
            drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
        setCollageBackground(drawable, bmp);
    }

    public void setBackgroundBitmapDrawable(Drawable drawable, Bitmap originBitmap) {
        setCollageBackground(drawable, originBitmap);
    }

    public void setViewGradientBackground(Drawable gradientDrawable) {
        setCollageBackground(gradientDrawable, null);
    }

    private void setCollageBackground(Drawable drawable, Bitmap bitmap) {
        if (backgroundBitmap != null && backgroundBitmap != bitmap && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
        }
        backgroundBitmap = bitmap;
        background = drawable;
        invalidate();
    }

    /** Turns the background's hue by the given degrees. */
    public void handleBackgroundHue(float degrees) {
        ColorMatrix cm = new ColorMatrix();
        double a = Math.toRadians(degrees);
        float c = (float) Math.cos(a), s = (float) Math.sin(a);
        float lr = 0.213f, lg = 0.715f, lb = 0.072f;
        cm.set(new float[]{
                lr + c * (1 - lr) + s * (-lr), lg + c * (-lg) + s * (-lg), lb + c * (-lb) + s * (1 - lb), 0, 0,
                lr + c * (-lr) + s * 0.143f, lg + c * (1 - lg) + s * 0.140f, lb + c * (-lb) + s * (-0.283f), 0, 0,
                lr + c * (-lr) + s * (-(1 - lr)), lg + c * (-lg) + s * lg, lb + c * (1 - lb) + s * lb, 0, 0,
                0, 0, 0, 1, 0});
        background.setColorFilter(new ColorMatrixColorFilter(cm));
        invalidate();
    }

    /** A new bitmap: the background with the source drawn over it in XOR mode. */
    public Bitmap createXORImage(Bitmap src, Bitmap background) {
        Bitmap out = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(background, 0, 0, null);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
        canvas.drawBitmap(src, null, new Rect(0, 0, out.getWidth(), out.getHeight()), paint);
        return out;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int left = (getWidth() - collageWidth) / 2, top = (getHeight() - collageHeight) / 2;
        background.setBounds(left, top, left + collageWidth, top + collageHeight);
        background.draw(canvas);
        if (shadow) {
            Paint sp = new Paint(Paint.ANTI_ALIAS_FLAG);
            sp.setColor(shadowColor);
            float d = 3 * getResources().getDisplayMetrics().density;
            for (LibMaskImageViewTouch cell : viewTouchs) {
                canvas.drawRoundRect(new RectF(left + cell.getLeft() + d, top + cell.getTop() + d,
                        left + cell.getRight() + d, top + cell.getBottom() + d), radius, radius, sp);
            }
        }
        super.dispatchDraw(canvas);
        if (selected != null) {
            canvas.drawRect(left + selected.getLeft(), top + selected.getTop(),
                    left + selected.getRight(), top + selected.getBottom(), selPaint);
        }
    }

    /** The collage alone (no selection or buttons), outWidth wide. */
    public Bitmap getOutputImage(int outWidth) {
        int outHeight = collageWidth == 0 ? outWidth : outWidth * collageHeight / collageWidth;
        Bitmap out = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        if (collageWidth == 0) {
            return out;
        }
        LibMaskImageViewTouch sel = selected;
        selected = null;
        int vis = filterLayout == null ? View.GONE : filterLayout.getVisibility();
        if (filterLayout != null) {
            filterLayout.setVisibility(View.INVISIBLE);
        }
        Canvas canvas = new Canvas(out);
        float scale = (float) outWidth / collageWidth;
        canvas.scale(scale, scale);
        canvas.translate(-(getWidth() - collageWidth) / 2f, -(getHeight() - collageHeight) / 2f);
        draw(canvas);
        selected = sel;
        if (filterLayout != null) {
            filterLayout.setVisibility(vis);
        }
        return out;
    }

    /** Empties the places, keeping the photos for the caller. */
    public void restCollageView() {
        resetPopupWindow();
        cellLayer.removeAllViews();
        viewTouchs = new LibMaskImageViewTouch[0];
        selected = null;
        exchangeFrom = null;
    }

    /** Empties the places and frees their photos and the background picture. */
    public void restCollageViewAndClearBitmap() {
        for (LibMaskImageViewTouch cell : viewTouchs) {
            Bitmap bmp = cell.getSrcBitmap();
            cell.setImageBitmap(null);
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
            }
        }
        restCollageView();
        setCollageBackground(new ColorDrawable(Color.WHITE), null);
    }
}
