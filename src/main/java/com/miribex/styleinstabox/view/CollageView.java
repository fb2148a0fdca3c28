/*
 * Wraps a LibTemplateView inflated from a layout and forwards most calls straight to it. It adds
 * its own logic in three places. Filtering a cell re-crops that cell's source from its Uri,
 * applies its rotation and mirroring, runs the GPU filter and hands the result back. Background
 * choices are combined, with the last colour and veins texture remembered so that either can
 * re-tint the other later. A template change re-applies borders, corner radius and rotation.
 * Output images are square copies of the template's render.
 */
package com.miribex.styleinstabox.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.widget.background.GradientRes;
import com.miribex.styleinstabox.widget.background.VeinsRes;
import com.miribex.styleinstabox.widget.background2.BgRes;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.util.List;

import org.cyvirix.instafilter.GPUFilter;
import org.cyvirix.instafilter.resource.GPUFilterRes;
import org.cyvirix.lib.bitmap.AsyncBitmapCropExecute;
import org.cyvirix.lib.bitmap.OnBitmapCropListener;
import org.cyvirix.lib.collagelib.LibMaskImageViewTouch;
import org.cyvirix.lib.collagelib.LibTemplateView;
import org.cyvirix.lib.collagelib.resource.LibTemplateRes;
import org.cyvirix.lib.resource.WBColorRes;
import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBRes;

public class CollageView extends RelativeLayout {

    /**
     * Sized to m_vwCount (9) in initView.
     */
    public String[] m_vfilenames;
    public String m_vOriginalfilename;
    public Bitmap m_vOriginalBitmap;
    public LibTemplateView.onFilterClickListener filterListener;

    ImageViewTouch img_pic;

    /**
     * 处理比例最大像素
     */
    int KMaxPix = 612;

    /**
     * Starts at KMaxPix and is replaced by each setCollageImages call. It sets the size used when
     * a cell is re-cropped for filtering.
     */
    private int mCropSize = KMaxPix;

    /**
     * Updated only by changeCornerRadius(int) and read by getRadius; the boolean overload leaves
     * it unchanged.
     */
    private float radius = 10;
    LibTemplateRes mComposeInfo;
    public int imagecount = 1;
    Bitmap picBitmap;
    public Boolean imgExchanger = false;
    LibTemplateView mTemplateView;
    public int m_vwCount = 9;
    Bitmap mResourceBmp, mProcessedBitmap;
    int mindex;
    int minnerWidth = 0, mouterWidth = 0;
    public int backgroundColor = Color.WHITE;
    public boolean bgIsBitmap = false;
    Context mContext;
    private GPUFilterRes currentFilterRes;
    Bitmap tmpBitmap;
    /**
     * Created on the thread that builds the view; TemplateChanged posts its delayed rotation reset
     * through it.
     */
    Handler handler = new Handler();
    int finalRadius;
    Bitmap foregroundBitmap;

    /**
     * mVenisRes and mColorRes persist across setBackground calls, so a new colour can tint an
     * existing texture and a new texture can use the existing colour.
     */
    private VeinsRes mVenisRes = null;
    private WBColorRes mColorRes = null;
    private BgRes mPatternRes = null;
    private Bitmap backgroundBitmap;
    Bitmap mBorderBitmap;

    public CollageView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public CollageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_collage_main, this, true);

        m_vfilenames = new String[m_vwCount];

        // All forwarding methods rely on this being found, which is why every constructor runs
        // initView after super.
        mTemplateView = (LibTemplateView) findViewById(R.id.lib_collage);

        // forward filter bar events to the outer listener
        mTemplateView.setFilterOnClickListener(new LibTemplateView.onFilterClickListener() {
            @Override
            public void removeFilterBar(RelativeLayout _fitlerLayout) {
                if (filterListener != null) {
                    filterListener.removeFilterBar(_fitlerLayout);
                }

            }

            @Override
            public void onFilterClick(LibMaskImageViewTouch m_vSel) {
                if (filterListener != null) {
                    filterListener.onFilterClick(m_vSel);
                }
            }

            @Override
            public void addFilterBar(RelativeLayout _fitlerLayout) {

            }
        });

    }

    /**
     * The filter is always remembered. It is applied only when it and m_vSel are both
     * non-null.
     */
    public void setFilter(GPUFilterRes gpuFilterRes, LibMaskImageViewTouch m_vSel) {
        currentFilterRes = gpuFilterRes;
        if (currentFilterRes != null && m_vSel != null) {
            setFilterBitmap(m_vSel, gpuFilterRes);
        }
    }

    /**
     * Instead of filtering the bitmap the cell already shows, this reloads the cell's image from
     * its Uri at mCropSize through an asynchronous crop, then transforms and filters it in the
     * callback.
     */
    private void setFilterBitmap(final LibMaskImageViewTouch vw, final GPUFilterRes gpuFilterRes) {
        final Bitmap srcBitmap = vw.getSrcBitmap();

        AsyncBitmapCropExecute.asyncBitmapCrop(getContext(), vw.getUri(), mCropSize,
                new OnBitmapCropListener() {

                    @Override
                    public void onBitmapCropFinish(Bitmap bitmap) {
                        // Runs before srcBitmap is recycled. srcBitmap is recycled only when the
                        // crop produced a different object.
                        vw.setImagesetImageBitmapWithStatKeepNull();
                        if (bitmap != srcBitmap) {
                            if (srcBitmap != null && !srcBitmap.isRecycled()) {
                                srcBitmap.recycle();
                            }
                        }
                        Bitmap filtredBmp;
                        Matrix matrix = new Matrix();
                        // Only a positive rotation or a mirror takes the transform path; a zero or
                        // negative rotation without a mirror filters the crop as it is.
                        if (vw.getBitmapInfo().getRotationDegeree() > 0
                                || vw.getBitmapInfo().getIsHorizontalMirror()) {
                            matrix.postRotate(vw.getBitmapInfo().getRotationDegeree(),
                                    bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();
                            if (vw.getBitmapInfo().getIsHorizontalMirror()) {
                                // A vertical flip followed by a 180-degree turn about the centre
                                // is a horizontal mirror. In a 100x50 image with centre (50,25),
                                // the point (0,0) flips to (0,50), then turns to (100,0).
                                matrix.postScale(1, -1, bitmap.getWidth() / 2,
                                        bitmap.getHeight() / 2);
                                matrix.postRotate(180, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                            }
                            // width and height select the whole source; the output size follows
                            // the matrix, so a 90-degree turn of 400x300 yields 300x400.
                            Bitmap bmptmp = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                                    matrix, true);
                            // Each intermediate is recycled only when the next step returned a new
                            // object, so the bitmap that reaches the template view is never
                            // recycled here.
                            if (bmptmp != bitmap) {
                                if (bitmap != null && !bitmap.isRecycled()) {
                                    bitmap.recycle();
                                }
                            }
                            filtredBmp = GPUFilter.filterForType(mContext, bmptmp,
                                    gpuFilterRes.getFilterType());
                            if (bmptmp != filtredBmp) {
                                if (bmptmp != null && !bmptmp.isRecycled()) {
                                    bmptmp.recycle();
                                }
                            }
                        } else {
                            filtredBmp = GPUFilter
                                    .filterForType(mContext, bitmap, gpuFilterRes.getFilterType());
                            if (filtredBmp != bitmap && !bitmap.isRecycled()) {
                                bitmap.recycle();
                            }

                        }

                        // Calls the template view directly, without the try that wraps the public
                        // setFilterBitmap overload.
                        mTemplateView.setFilterBitmap(vw, filtredBmp);

                    }
                });

    }

    public void clearDrowRectangle() {
        mTemplateView.clearDrowRectangle();
    }

    public void setBackgroundImageBitmap(Bitmap bmp, boolean isTile) {
        mTemplateView.setBackgroundImageBitmap(bmp, isTile);
    }

    @Override
    public void setBackgroundColor(int clr) {
        mTemplateView.setBackgroundColor(clr);
    }

    public void setViewBitmap(Bitmap bmp, String filename) {
        mTemplateView.setViewBitmap(bmp, filename);
    }

    public void restCollageView() {
        mTemplateView.restCollageView();
    }

    public void setCollageImages(List<Bitmap> bitmaps, List<Uri> uris, boolean flip_processbmp,
                                 int cropSize) {
        mCropSize = cropSize;
        mTemplateView.setCollageImages(bitmaps, uris, flip_processbmp, mCropSize);
    }

    public float getRadius() {
        return radius;
    }

    public float getInnerWidth() {
        return mTemplateView.getInnerWidth();
    }

    public float getOuterWidth() {
        return mTemplateView.getOuterWidth();
    }

    public void changeCornerRadius(int radius) {
        mTemplateView.changeCornerRadius(radius);

        this.radius = radius;
    }

    public void changeCornerRadius(boolean round) {
        mTemplateView.changeCornerRadius(round);
    }

    public void setCollageStyle(LibTemplateRes composeInfo, int proportion, int viewWidth) {
        mTemplateView.setCollageStyle(composeInfo, proportion, viewWidth);
    }

    public int getCollageWidth() {
        return mTemplateView.getCollageWidth();
    }

    public int getCollageHeight() {
        return mTemplateView.getCollageHeight();
    }

    public void setCollageStyle(LibTemplateRes composeInfo) {
        mTemplateView.setCollageStyle(composeInfo);
        this.invalidate();
    }

    /**
     * The output is square (height equals out_width). The template's render is drawn unscaled at
     * the origin, so anything beyond out_width in either direction is cut off. The listener is
     * called synchronously before return.
     */
    public void getOutputImage(int out_width, onOutputImageListener listener) {
        Paint paint = new Paint();
        int out_height = out_width;
        Bitmap result = Bitmap.createBitmap(out_width, out_height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(result);
        c.drawBitmap(mTemplateView.getOutputImage(out_width), 0, 0, paint);
        if (listener != null) {
            listener.onOutputImageFinish(result);
        }
    }

    public Bitmap getOutputImage(int out_width) {
        Paint paint = new Paint();
        int out_height = out_width;
        Bitmap result = Bitmap.createBitmap(out_width, out_height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(result);
        c.drawBitmap(mTemplateView.getOutputImage(out_width), 0, 0, paint);
        return result;
    }

    /**
     * Nulling the field after recycling makes a repeated call skip the border bitmap.
     */
    public void restCollageViewAndClearBitmap() {
        mTemplateView.restCollageViewAndClearBitmap();
        if (mBorderBitmap != null) {
            if (!mBorderBitmap.isRecycled()) {
                mBorderBitmap.recycle();
            }
            mBorderBitmap = null;
        }
    }

    /**
     * v must already have layout params, because the log line reads their width and height.
     */
    public static Bitmap loadBitmapFromView(View v, int width, int height) {
        Log.v("lb", "LayoutParams width = " + v.getLayoutParams().width + " height = " + v.getLayoutParams().height);

        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // Changes v's bounds as a side effect before drawing it into the new bitmap.
        v.layout(0, 0, width, height);
        v.draw(c);
        return b;
    }

    public void Changelayout(int l, int t, float scale, int corner, int angle) {
        mTemplateView.Changelayout(l, t, scale, corner, angle);
    }

    public void Changelayout(int corner, int innerWidth, int outerWidth) {
        mTemplateView.Changelayout(corner, innerWidth, outerWidth);
    }

    public void setBackgroundImageBitmap(Bitmap bmp) {
        mTemplateView.setBackgroundImageBitmap(bmp);
    }

    public Bitmap createXORImage(Bitmap src, Bitmap background) {
        return mTemplateView.createXORImage(src, background);
    }

    public void SetOriginalView() {
        mTemplateView.setOriginalView();
    }

    public Bitmap getSelBitmap() {
        return mTemplateView.getSelBitmap();
    }

    public void setSelViewBitmap(Bitmap bitmap, String filename) {
        mTemplateView.setSelViewBitmap(bitmap, filename);
    }

    public int getFrameWidth() {
        return mTemplateView.getFrameWidth();
    }

    public void setRotationDegree(int rotationDegree) {
        mTemplateView.setRotationDegree(rotationDegree);
    }

    public int getRotaitonDegree() {
        return mTemplateView.getRotaitonDegree();
    }

    public void setItemClickListener(LibTemplateView.OnItemClickListener listener) {
        // Assigns the template view's listener field directly rather than through a setter.
        mTemplateView.mItemlistener = listener;
    }

    public void setItemLongClickListener(LibTemplateView.OnItemLongClickListener listener) {
        mTemplateView.mItemLonglistener = listener;
    }

    // 改变模板的时候。
    public void TemplateChanged(Bitmap bmp, WBRes tempInfo) {
        // tempInfo must be a LibTemplateRes, or the cast throws ClassCastException.
        LibTemplateRes tlRes = (LibTemplateRes) tempInfo;
        mTemplateView.setCollageStyle(tlRes, this.getHeight(), this.getWidth());

        // These values are read after the new style is applied. Rotation is then zeroed while
        // borders and corner radius are re-applied with offset 0, and restored afterwards.
        final int inner = (int) mTemplateView.getInnerWidth();
        final int outter = (int) mTemplateView.getOuterWidth();
        int corner = (int) mTemplateView.getRadius();
        final int rotation = mTemplateView.getRotaitonDegree();
        mTemplateView.setRotationDegree(0);
        mTemplateView.invalidate();

        mTemplateView.Changelayout(0, inner, outter);
        mTemplateView.changeCornerRadius(corner);

        // reset
        mTemplateView.setRotationDegree(rotation);
        mTemplateView.invalidate();

        // Sets the same rotation again 5 ms later through the handler's looper.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                mTemplateView.setRotationDegree(rotation);
            }
        }, 5);
    }

    public void setShadow(boolean flag) {
        mTemplateView.setShadow(flag);
    }

    public void setShadow(boolean flag, int color) {
        mTemplateView.setShadow(flag, color);
    }

    public void setBackgroundBitmapDrawable(Drawable prev, Bitmap originBitmap) {
        mTemplateView.setBackgroundBitmapDrawable(prev, originBitmap);
    }

    public void setViewGradientBackground(Drawable gradientDrawable) {
        mTemplateView.setViewGradientBackground(gradientDrawable);
    }

    public void resetPopupWindow() {
        mTemplateView.resetPopupWindow();
    }

    /**
     * 设置 背景
     */
    public void setBackground(WBRes res, String className) {
        if (res == null) {
            return;
        }
        // className must match one of four exact strings. An unknown name does nothing, and a null
        // className throws once res is non-null.
        if (className.compareTo("GradientRes") == 0) {
            GradientRes gRes = (GradientRes) res;
            Drawable dr = gRes.getGradientDrawable();

            setViewGradientBackground(dr);
        } else if (className.compareTo("ColorRes") == 0) {
            // With no texture remembered the colour is applied plainly; otherwise the remembered
            // texture is re-tinted with the new colour.
            mColorRes = (WBColorRes) res;
            if (null == mVenisRes) {
                setBackgroundColor(mColorRes.getColorValue());
            } else {
                setColorWithtVenisBackgrorundBitmap(mColorRes, mVenisRes);
            }
        } else if (className.compareTo("VeinsRes") == 0) {
            mVenisRes = (VeinsRes) res;
            // A veins entry with an empty name means no texture. The remembered colour is used, or
            // white if none, and the texture is forgotten so later colour choices paint plainly.
            if (mVenisRes.getName().compareTo("") == 0) {
                if (mColorRes != null) {
                    setBackgroundColor(mColorRes.getColorValue());
                } else {
                    setBackgroundColor(Color.WHITE);
                }
                mVenisRes = null;
            } else {
                // mColorRes may still be null here; the helper then uses -1.
                setColorWithtVenisBackgrorundBitmap(mColorRes, mVenisRes);
            }
        } else if (className.compareTo("PattenRes") == 0) {
            mPatternRes = (BgRes) res;
            // The TITLE fit type selects tiling; any other fit type stretches the pattern once.
            if (mPatternRes.getFitType() == WBImageRes.FitType.TITLE) {
                setBackgroundImageBitmap(mPatternRes.getLocalImageBitmap(), true);
            } else {
                setBackgroundImageBitmap(mPatternRes.getLocalImageBitmap(), false);
            }
        }
    }

    private void setColorWithtVenisBackgrorundBitmap(WBColorRes colorRes, VeinsRes mVenisRes) {
        // -1 as an ARGB int is 0xFFFFFFFF, opaque white, the default when no colour was chosen.
        int cr = -1;
        if (colorRes != null) {
            cr = colorRes.getColorValue();
        }
        // If the texture fails to load, getColorVeinsBitmap returns null too. The recycle check is
        // then skipped, and a drawable without a bitmap is passed on.
        Bitmap bmp = mVenisRes.getLocalImageBitmap();
        backgroundBitmap = getColorVeinsBitmap(bmp, colorRes);

        // The composite is a new bitmap, so the raw texture is no longer needed once it exists.
        if (bmp != backgroundBitmap) {
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
            }
        }
        BitmapDrawable drawable = new BitmapDrawable(getResources(), backgroundBitmap);
        drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        drawable.setDither(true);

        // The tiled composite is multiplied by the same colour again. White leaves it unchanged,
        // while 0xFF808080 halves each channel a second time.
        drawable.setColorFilter(cr, PorterDuff.Mode.MULTIPLY);

        setBackgroundBitmapDrawable(drawable, backgroundBitmap);
    }

    private Bitmap getColorVeinsBitmap(Bitmap veinsBitmap, WBColorRes colorRes) {
        Bitmap bmp = null;
        if (veinsBitmap == null) {
            bmp = null;
        } else {
            int color = -1;
            if (colorRes != null) {
                color = colorRes.getColorValue();
            }

            bmp = Bitmap.createBitmap(veinsBitmap.getWidth(), veinsBitmap
                    .getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            // The colour fills the whole canvas first, so transparent parts of the texture show
            // it. The texture is then drawn unscaled at the origin on a canvas of its own size.
            canvas.drawColor(color);
            Paint localpaint = new Paint();
            localpaint.setAntiAlias(true);
            canvas.drawBitmap(veinsBitmap, 0.0F, 0.0F, localpaint);

        }

        return bmp;
    }

    public LibMaskImageViewTouch[] getViewTouchs() {
        return mTemplateView.getViewTouchs();
    }

    public void setFilterBitmap(LibMaskImageViewTouch vw, Bitmap filtred) {
        // Any exception from the template view is swallowed, and the cell keeps whatever it showed
        // before.
        try {
            mTemplateView.setFilterBitmap(vw, filtred);
        } catch (Exception e) {
        }
    }

    public interface OnViewItemClickListener {
        void onCollageViewItemClick(View view, int p, int i, int j, int rotationDegree, int ht);
    }

    public interface onOutputImageListener {
        void onOutputImageFinish(Bitmap bitmap);
    }

    public void handleHueValue(float f) {
        mTemplateView.handleBackgroundHue(f);
    }
}
