/*
 * Hosts a square photo-editing canvas: a stack of inflated child layers holding a background
 * image, a zoomable picture, a light overlay, frames, stickers, text and drag-snap items. The
 * untouched source picture stays in pictureBitmap. Each effect setter stores its resource and
 * calls runFilterPipeline, which rebuilds processedBitmap from that source. The result arrives on
 * the main thread, and there the shadow and edge fade are reapplied according to the shadowed and
 * mosaicApplied flags. renderToBitmap and renderPreview composite the layers in a fixed order into
 * a new bitmap. Bitmaps handed to the setPictureImageBitmap methods are held here and recycled
 * when they are replaced or cleared.
 */
package com.bramerel.suit.square.square;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.miribex.doodle.supportcode.utils.ImageUtils;
import com.bramerel.suit.square.R;
import com.bramerel.suit.square.imagezoom.ImageViewTouch;
import com.bramerel.suit.square.imagezoom.ImageViewTouchBase.DisplayType;
import com.bramerel.suit.square.widget.bgleak.SquareLightImageView;
import com.bramerel.suit.square.widget.label.ISShowTextStickerView;
import com.bramerel.suit.square.widget.leak.LeakItem;
import com.bramerel.suit.square.widget.online_frame.SquareFrameRes;
import com.bramerel.suit.square.widget.online_frame.SquareFramesViewProcess;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;
import org.obvivex.instafilter.listener.OnFilterFinishedListener;
import org.obvivex.instafilter.listener.OnPostFilteredListener;
import org.obvivex.instasticker.drawonview.StickerCanvasView;
import org.obvivex.syslayerselector.color.listener.OnColorChangedListener;
import org.obvivex.syslayerselector.color.straw.StrawHelper;
import org.obvivex.syslayerselector.widget.pointer.TouchPointView;
import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.syssnap.DragSnapView;

/**
 * Acts as the straw helper's touch-lock listener, so color picking can freeze picture gestures. It
 * also acts as its color listener, so a chosen color arrives through setBackgroundColor(int,
 * boolean).
 */
public class SquareMainView extends RelativeLayout implements StrawHelper.OnTouchLockListener, OnColorChangedListener {
    /**
     * Adjustment filter fed to the pipeline. Only setAdjust sets it, and clearImages leaves it in
     * place.
     */
    GPUImageFilter adjustFilter;
    /**
     * Hue shift that ColorFilterHelper.adjustHue turns into a color filter. Setting it alone
     * redraws nothing.
     */
    private float hueValue = 0.0f;
    private ImageView backgroundView;
    /**
     * Fades the background in from transparent each time setSquareBackground swaps it. initViews
     * sets 800 ms and fill-after, so it stays opaque afterwards.
     */
    AlphaAnimation fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
    /**
     * Remembers the last setIsOverlay value. setPictureImageBitmapWithAdjustEffect uses it to turn
     * overlay mode back on for a swapped-in picture.
     */
    boolean ifSwap = false;
    private ImageViewTouch pictureView;
    private SquareLightImageView lightView;
    public Drawable background;
    /**
     * Color painted behind a new picture by setPictureImageBitmap. It starts at -1, the same value
     * initViews gives the default ColorDrawable.
     */
    public int backgroundColor = -1;

    /**
     * Source picture that every pipeline run starts from, so effects never stack on an earlier
     * result.
     */
    private Bitmap pictureBitmap;
    /**
     * Latest pipeline output shown in the picture view. It can be the same object as
     * pictureBitmap, so the recycling code checks for that before recycling.
     */
    public Bitmap processedBitmap;

    // 效果 resources
    private WBRes filterRes;
    private WBRes vignetteRes;
    private WBRes borderRes;
    /**
     * Light-leak processor. Together with leakBitmap it feeds the pipeline, and clearImages does
     * not reset it.
     */
    private LeakItem leakProcessor;
    private SquareFramesViewProcess framesProcess;
    private SquareFrameRes frameRes;
    protected StickerCanvasView stickerView = null;
    protected ISShowTextStickerView textStickerView = null;
    DragSnapView dragSnapView;
    private SquareMainView.OnSizeChangedListener sizeChangedListener;
    /**
     * Shadow radius in pixels; values below 1 mean no shadow. The shadowed flag records whether
     * the view already shows the shadowed image, which tells the pipeline callback whether to draw
     * it again.
     */
    private int shadowRadius = 0;
    private boolean shadowed = false;

    /**
     * Leak overlay rebuilt by setLeak and setLeakRorate before each pipeline run.
     */
    Bitmap leakBitmap;

    /**
     * Width in pixels of the band along each edge that applyEdgeFade fades to transparent.
     */
    private int mosaicIntensity = 0;
    private boolean strawEnabled = false;
    private StrawHelper strawHelper = null;
    private TouchPointView pointerView;

    /**
     * Called from onSizeChanged with the new and old width and height, after the frame layer has
     * taken the new size.
     */
    public interface OnSizeChangedListener {
        public void onSizeChanged2(int nw, int nh, int ow, int oh);
    }


    private Context context;

    /**
     * Each constructor keeps the context for the pipeline and leak calls, then inflates and wires
     * the child layers through initViews.
     */
    public SquareMainView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public SquareMainView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    public SquareMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Re-runs every stored effect on the untouched pictureBitmap through
     * FilterPipeline.applyEffects. With no usable picture it only fires compl. The result is
     * posted to the main looper so that all view updates and field swaps happen on the UI thread.
     * compl fires only after the swap, the shadow step and the fade step are done.
     */
    private void runFilterPipeline(OnFilterFinishedListener compl) {
        if (pictureBitmap == null || pictureBitmap.isRecycled()) {
            if (compl != null) {
                compl.onFinished();
            }
            return;
        }

        FilterPipeline.applyEffects(context,
                pictureBitmap, filterRes, vignetteRes, borderRes,
                leakBitmap, leakProcessor, adjustFilter,
                new OnPostFilteredListener() {
                    @Override
                    public void postFiltered(Bitmap r) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            public void run() {
                                processedReady = true;
                                // The view drops the old bitmap first so it never draws it after
                                // the recycle below.
                                pictureView.setImageBitmapWithStatKeep(null);
                                if (processedBitmap != null && !processedBitmap.isRecycled()) {
                                    // The previous result is recycled only when it is a separate
                                    // object from the original, because later runs still read the
                                    // original.
                                    if (processedBitmap != pictureBitmap) {
                                        processedBitmap.recycle();
                                    }
                                }
                                processedBitmap = r;
                                pictureView.setImageBitmapWithStatKeep(processedBitmap);
                                // The shadow is drawn only when a radius is set and not yet on
                                // screen. A radius below 1 just resets the flag, so the plain
                                // result stays shown.
                                if (shadowRadius > 0 && !shadowed) {
                                    Bitmap ret = null;
                                    if (processedBitmap != null && !processedBitmap.isRecycled()) {
                                        ret = addShadowBorder(processedBitmap, -16777216, shadowRadius);
                                        pictureView.setImageBitmapWithStatKeep(ret);
                                    } else if (pictureBitmap != null && !pictureBitmap.isRecycled()) {
                                        pictureView.setImageBitmapWithStatKeep(processedBitmap);
                                    }
                                    shadowed = true;
                                } else if (shadowRadius < 1) {
                                    shadowed = false;
                                }

                                // Reapplies the edge fade last. processedReady is now true, so the
                                // fade is built from the new processedBitmap. That faded image
                                // replaces any shadowed one set just above, and shadowed becomes
                                // false again.
                                if (mosaicApplied) {
                                    setMosaicIntensity(mosaicIntensity);
                                }

                                if (compl != null) {
                                    compl.onFinished();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Returns bg unchanged when it is null, recycled or radius is not positive; otherwise returns
     * a new bitmap. The output keeps bg's longer side and sizes the other side so the aspect
     * equals (w+2r):(h+2r). The picture is scaled into a rect inset by radius on all sides, drawn
     * over a filled rect of color that casts a shadow of that radius. Example: w=100, h=200, r=10
     * gives outW = 200/(220/120)+0.5 = 109, so the output is 109x200 with the picture in
     * (10,10,99,190).
     */
    public static Bitmap addShadowBorder(Bitmap bg, int color, int radius) {
        if (bg == null) {
            return bg;
        }

        if (bg.isRecycled()) {
            return bg;
        }

        if (radius <= 0) {
            return bg;
        }
        int w = bg.getWidth();
        int h = bg.getHeight();

        Bitmap output = null;
        if (h > w) {
            int outW = (int) ((float) h / ((float) (h + radius * 2) / (float) (w + radius * 2)) + 0.5f);
            output = Bitmap.createBitmap(outW, h, Config.ARGB_8888);
            Canvas c = new Canvas(output);

            Paint p = new Paint();
            p.setColor(color);
            p.setShadowLayer(radius, 0, 0, color);
            Rect r = new Rect(radius, radius, outW - radius, h - radius);
            c.drawRect(new Rect(r), p);
            // Clears the shadow layer so the picture itself is drawn without a halo; only the
            // filled rect underneath casts the shadow.
            p.setShadowLayer(0, 0, 0, 0);
            c.drawBitmap(bg, null, r, p);
        } else {
            // Landscape or square input keeps the width. Example: w=200, h=100, r=10 gives outH =
            // 200*(120/220)+0.5 = 109, so the output is 200x109 with the picture in
            // (10,10,190,99).
            int outH = (int) ((float) w * ((float) (h + radius * 2) / (float) (w + radius * 2)) + 0.5f);
            output = Bitmap.createBitmap(w, outH, Config.ARGB_8888);
            Canvas c = new Canvas(output);

            Paint p = new Paint();
            p.setColor(color);
            p.setShadowLayer(radius, 0, 0, color);
            Rect r = new Rect(radius, radius, w - radius, outH - radius);
            c.drawRect(new Rect(r), p);
            p.setShadowLayer(0, 0, 0, 0);
            c.drawBitmap(bg, null, r, p);
        }
        return output;
    }

    /**
     * Returns a copy of source on white whose four edges fade to transparent across
     * mosaicIntensity pixels. Each edge band is drawn with DST_IN and a gradient whose alpha rises
     * from 0 at the border to full inward. This scales the copy's existing pixels by that alpha,
     * and corners get two passes. Example: intensity 40 on a 500-wide image: column 0 ends fully
     * transparent, and columns 40 to 459 are untouched by the side passes. Null or recycled input
     * is returned as is.
     */
    private Bitmap applyEdgeFade(Bitmap source) {
        if (source == null) {
            return source;
        }
        if (source.isRecycled()) {
            return source;
        }
        Bitmap result = null;
        int width = source.getWidth() * 1;
        int height = source.getHeight() * 1;
        // If allocation fails, it retries at half and then at a quarter of the size; a third
        // failure is not caught.
        try {
            result = Bitmap.createBitmap(width, height, Config.ARGB_8888);
        } catch (Exception | OutOfMemoryError e) {
            try {
                result = Bitmap.createBitmap(width / 2, height / 2, Config.ARGB_8888);
            } catch (Exception | OutOfMemoryError e2) {
                result = Bitmap.createBitmap(width / 4, height / 4, Config.ARGB_8888);
            }
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        Rect r = new Rect(0, 0, source.getWidth(), source.getHeight());
        // The white fill under the picture makes transparent source pixels come out white before
        // the fade.
        canvas.drawRect(r, paint);
        canvas.drawBitmap(source, null, r, paint);

        paint = new Paint();
        int gradientSize = mosaicIntensity;
        int w = source.getWidth();
        int h = source.getHeight();
        paint.setShader(new LinearGradient(0, 0, gradientSize, 0, 0x00ffffff, 0xffffffff, Shader.TileMode.CLAMP));
        // DST_IN keeps only what is already on the canvas, weighted by the gradient's alpha, so
        // the gradient colors never show.
        paint.setXfermode(new PorterDuffXfermode(Mode.DST_IN));
        canvas.drawRect(0, 0, gradientSize, h, paint);
        paint.setShader(new LinearGradient(w - gradientSize, 0, w, 0, 0xffffffff, 0x00ffffff, Shader.TileMode.CLAMP));
        canvas.drawRect(w - gradientSize, 0, w, h, paint);
        paint.setShader(new LinearGradient(0, 0, 0, gradientSize, 0x00ffffff, 0xffffffff, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, w, gradientSize, paint);
        paint.setShader(new LinearGradient(0, h - gradientSize, 0, h, 0xffffffff, 0x00ffffff, Shader.TileMode.CLAMP));
        canvas.drawRect(0, h - gradientSize, w, h, paint);
        return result;
    }

    /**
     * Inflates square_view_size into this layout and caches its children. The sticker layer starts
     * rendering at once so it is ready when shown. The default background is a ColorDrawable of -1
     * until a setter replaces it.
     */
    private void initViews() {
        ((LayoutInflater) getContext().getSystemService("layout_inflater")).inflate(R.layout.square_view_size, this, true);
        this.backgroundView = (ImageView) findViewById(R.id.img_bg);
        this.pictureView = (ImageViewTouch) findViewById(R.id.img_pic);
        this.pictureView.setDisplayType(DisplayType.FIT_TO_SCREEN);
        this.pointerView = (TouchPointView) findViewById(R.id.img_pointer);

        this.background = new ColorDrawable(-1);
        this.fadeAnimation.setDuration(800);
        this.fadeAnimation.setFillAfter(true);
        framesProcess = (SquareFramesViewProcess) findViewById(R.id.frame_fv);
        lightView = (SquareLightImageView) findViewById(R.id.img_light);
        lightView.invalidate();
        stickerView = (StickerCanvasView) findViewById(R.id.img_facial);
        stickerView.startRender();
        stickerView.onShow();
        this.textStickerView = (ISShowTextStickerView) findViewById(R.id.show_text_view);

        dragSnapView = (DragSnapView) findViewById(R.id.drag_snap_view);
    }

    /**
     * Re-applies the current background, or a new default when there is none, through
     * setSquareBackground, which also replays the fade-in.
     */
    public void resetBackground() {
        if (this.background == null) {
            this.background = new ColorDrawable(-1);
        }

        setSquareBackground(this.background);
    }

    /**
     * Called by StrawHelper to lock (true) or unlock picture pan, zoom and rotate gestures.
     */
    @Override
    public void onTouchLock(Boolean rs) {
        this.pictureView.setLockTouch(rs);
    }

    /**
     * Color from the color listener. With isGradient the ColorDrawable goes through
     * setSquareBackground and fades in. Otherwise it is set directly with no animation. A previous
     * bitmap background is first detached from both view slots and only then has its bitmap
     * recycled, so the view never draws a recycled bitmap.
     */
    @Override
    public void setBackgroundColor(int color, boolean isGradient) {
        backgroundColor = color;
        if (isGradient) {
            setSquareBackground(new ColorDrawable(color));
        } else {
            if (background instanceof BitmapDrawable) {
                backgroundView.setBackground(null);
                backgroundView.setImageDrawable(null);
                recycleDrawable(background);
            }
            background = new ColorDrawable(color);
            backgroundView.setImageDrawable(background);
        }
    }

    public void setZoom(float scale) {
        this.pictureView.zoomBy(scale);
    }

    public DisplayType getDisplayType() {
        // Falls back to FIT_TO_SCREEN, the mode initViews sets, when the picture view is missing.
        return this.pictureView != null ? this.pictureView.getDisplayType() : DisplayType.FIT_TO_SCREEN;
    }

    public DragSnapView getDragSnapView() {
        return dragSnapView;
    }

    public SquareFrameRes getFrameRes() {
        return this.frameRes;
    }

    public ISShowTextStickerView getShowTextStickerView() {
        return textStickerView;
    }

    public SquareMainView.OnSizeChangedListener getSizeChanged() {
        return this.sizeChangedListener;
    }

    /**
     * Current zoom factor of the picture view, as ImageViewTouch reports it.
     */
    public float getSizeScale() {
        return this.pictureView.getScale();
    }

    public StickerCanvasView getStickerCanvasView() {
        return this.stickerView;
    }

    /**
     * The names "ori" and "b00" count as no frame: the frame layer gets width 0 and a null
     * resource. Any other resource is first sized to this view. frameRes is read back from the
     * frame layer so it matches whatever the layer accepted.
     */
    public void setFrameRes(SquareFrameRes mCurrentFrameRes) {
        if (mCurrentFrameRes != null && "ori".compareTo(mCurrentFrameRes.getName()) != 0 && !"b00"
                .equals(mCurrentFrameRes.getName())) {
            this.framesProcess.width = getWidth();
            this.framesProcess.height = getHeight();
            this.framesProcess.setCurrentRes(mCurrentFrameRes);
        } else {
            this.framesProcess.width = 0;
            this.framesProcess.setCurrentRes(null);
        }

        this.frameRes = this.framesProcess.getCurrentRes();
        this.framesProcess.invalidate();
    }

    /**
     * Sizes the background drawable to the whole view. The render methods change these bounds
     * while drawing and put them back afterwards.
     */
    public void updateBackgroundBounds() {
        background.setBounds(0, 0, getWidth(), getHeight());
        invalidate();
    }

    /**
     * Changing the display type needs refreshDisplay so the picture is re-fitted immediately.
     */
    public void setDisplayType2(DisplayType displayType) {
        if (this.pictureView != null) {
            this.pictureView.setDisplayType(displayType);
            this.pictureView.refreshDisplay();
        }
    }

    /**
     * Resizes the frame layer before notifying the listener, so the listener sees the frame
     * already matching this view.
     */
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (this.framesProcess != null) {
            this.framesProcess.width = w;
            this.framesProcess.height = h;
            this.framesProcess.invalidate();
        }

        if (this.sizeChangedListener != null) {
            this.sizeChangedListener.onSizeChanged2(w, h, oldw, oldh);
        }
    }

    /**
     * Snapshot at view size containing only the picture, drawn through the picture view's matrix.
     * processedBitmap is preferred and the original is the fallback; with neither, the snapshot
     * stays transparent. The background, frame and stickers are left out. setStrawable hands this
     * snapshot to the color picker.
     */
    public Bitmap captureBitmap() {
        Bitmap bmp = Bitmap.createBitmap(getWidth(), getHeight(), Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
        Matrix mtx = new Matrix();
        mtx.set(pictureView.getImageViewMatrix());

        if (this.processedBitmap != null && !processedBitmap.isRecycled()) {
            canvas.drawBitmap(processedBitmap, mtx, null);
        } else if (pictureBitmap != null && !pictureBitmap.isRecycled()) {
            canvas.drawBitmap(pictureBitmap, mtx, null);
        }
        return bmp;
    }

    /**
     * Composites the whole square for export: sz is the nominal width and the height follows the
     * view's aspect. ImageUtils.computeBitmapSimple picks a divisor from that pixel count against
     * twice the screen area, and both sides are divided by it. Layers are drawn as background,
     * light overlay, picture, frame, then snap items, into an ARGB_4444 bitmap.
     */
    public Bitmap renderToBitmap(int sz) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Display display = ((WindowManager) getContext().getSystemService("window")).getDefaultDisplay();
        int sw = display.getWidth();
        int sh = display.getHeight();

        float ratio = ((float) getWidth() / (float) getHeight());
        // Example: a 1000x800 view and sz 1080 give ratio 1.25 and orignalH 864; with a divisor of
        // 1 the output is 1080x864.
        int orignalH = (int) (((float) sz / ratio) + 0.5f);
        float simpleScale = ImageUtils.computeBitmapSimple(orignalH * sz, sw * sh * 2);

        int w = (int) (((float) sz / simpleScale) + 0.5f);
        int h = (int) (((float) orignalH / simpleScale) + 0.5f);
        Bitmap bmp = Bitmap.createBitmap(w, h, Config.ARGB_4444);
        Canvas canvas = new Canvas(bmp);
        paint.setColorFilter(ColorFilterHelper.adjustHue(hueValue));

        Rect bounds = null;
        if (background != null) {
            int bw = background.getIntrinsicWidth();
            int bh = background.getIntrinsicHeight();
            // A drawable without an intrinsic size, such as a plain color, is stretched over the
            // full output. The light overlay is then drawn with its own leak paint.
            if (bw <= 0 || bh <= 0) {
                bounds = background.copyBounds();
                background.setBounds(0, 0, w, h);
                background.draw(canvas);

                if (lightView != null && lightView.getImageBitmap() != null) {
                    Bitmap bm = lightView.getImageBitmap();
                    Rect r = new Rect(0, 0, w, h);
                    canvas.drawBitmap(bm, null, r, lightView.getLeakPaint());
                }

                if (background != null)
                    background.setBounds(bounds);
            } else {
                int x = 0;
                int y = 0;
                int rw = w * bh;
                int rh = h * bw;
                // A sized background is center-cropped to the output's aspect. rh > rw means the
                // output is relatively taller, so equal margins x are cut from left and right;
                // otherwise margins y are cut from top and bottom. Example: a 400x400 background
                // into 300x600 gives 240000 > 120000, x2 = 400 - 0.5*400 = 200, x = 100, and
                // source rect (100,0,300,400).
                if (rh > rw) {
                    float x2 = (float) bw - ((float) w / (float) h) * ((float) bh);
                    x = (int) (0.5f * x2);
                } else {
                    float y2 = (float) bh - ((float) bw) * ((float) h / (float) w);
                    y = (int) (0.5f * y2);
                }

                int saveCount = canvas.getSaveCount();
                canvas.save();
                bounds = background.copyBounds();
                if (background instanceof BitmapDrawable) {
                    // A repeating tile is first rendered at on-screen size and that image is
                    // scaled to the output, so the export shows as many tiles as the screen does.
                    if (((BitmapDrawable) background).getTileModeX() == TileMode.REPEAT) {
                        Bitmap backBitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                                background.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                        Canvas backCanvas = new Canvas(backBitmap);
                        background.setBounds(0, 0, getWidth(), getHeight());

                        background.draw(backCanvas);

                        canvas.drawBitmap(backBitmap, null, new Rect(0, 0, w, h), null);

                        if (lightView != null && lightView.getImageBitmap() != null) {
                            Bitmap bm = lightView.getImageBitmap();
                            Rect r = new Rect(0, 0, w, h);
                            canvas.drawBitmap(bm, null, r, lightView.getLeakPaint());
                        }
                        canvas.restoreToCount(saveCount);
                        if (backBitmap != null && !backBitmap.isRecycled()) {
                            backBitmap.recycle();
                        }
                    } else {
                        // A non-repeating bitmap is rendered once at its intrinsic size, and the
                        // cropped rect is then scaled to fill the output.
                        Bitmap backBitmap = Bitmap.createBitmap(bw, bh,
                                background.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                        Canvas backCanvas = new Canvas(backBitmap);
                        background.setBounds(0, 0, bw, bh);

                        background.draw(backCanvas);

                        canvas.drawBitmap(backBitmap, new Rect(x, y, bw - x, bh - y), new Rect(0, 0, w, h), null);

                        if (lightView != null && lightView.getImageBitmap() != null) {
                            Bitmap bm = lightView.getImageBitmap();
                            Rect r = new Rect(0, 0, w, h);
                            canvas.drawBitmap(bm, null, r, lightView.getLeakPaint());
                        }
                        canvas.restoreToCount(saveCount);
                        if (backBitmap != null && !backBitmap.isRecycled()) {
                            backBitmap.recycle();
                        }
                    }
                } else {
                    // Other sized drawables are stretched over the output without cropping.
                    background.setBounds(0, 0, w, h);
                    background.draw(canvas);
                    canvas.restoreToCount(saveCount);
                }
            }
        }

        // Restores the on-screen bounds saved before drawing, so the visible background is not
        // left laid out at export size.
        if (bounds != null) {
            if (background != null) {
                background.setBounds(bounds);
            }
        }

        paint.reset();
        paint.setAntiAlias(true);
        Matrix mtx = null;
        // The picture is drawn as it is displayed. The image matrix maps it into view coordinates,
        // and a uniform scale maps view width to output width; for example, a 720-wide view and
        // w=1440 give ratio_w 2.
        Bitmap pt = this.pictureView.getDisplayBitmap();
        if (pt != null && !pt.isRecycled()) {
            mtx = new Matrix();
            mtx.set(pictureView.getImageViewMatrix());
            float ratio_w = (float) w / (float) pictureView.getWidth();
            mtx.postScale(ratio_w, ratio_w);
            canvas.drawBitmap(pt, mtx, paint);
            mtx.postScale(1.0f / ratio_w, 1.0f / ratio_w);
        }

        // The frame overlay is stretched over the whole output and recycled right after it is
        // drawn.
        if (framesProcess != null) {
            Bitmap bitmap = framesProcess.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, null, new Rect(0, 0, w, h), new Paint());
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
        // Snap items draw themselves last, on top of every other layer.
        if (dragSnapView != null) {
            dragSnapView.drawOnCanvas(canvas);
        }

        return bmp;
    }

    /**
     * Same layering and cropping rules as renderToBitmap, but exactly sz wide, in ARGB_8888, with
     * no downscaling. The white base makes transparent areas come out white.
     */
    public Bitmap renderPreview(int sz) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        float ratio = ((float) getWidth() / (float) getHeight());
        int h = (int) (((float) sz / ratio) + 0.5f);
        Bitmap bmp = Bitmap.createBitmap(sz, h, Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.WHITE);

        paint.setColorFilter(ColorFilterHelper.adjustHue(hueValue));

        Rect bounds = null;
        if (background != null) {

            int bw = background.getIntrinsicWidth();
            int bh = background.getIntrinsicHeight();
            if (bw <= 0 || bh <= 0) {
                bounds = background.copyBounds();
                background.setBounds(0, 0, sz, h);
                background.draw(canvas);

                if (lightView != null && lightView.getImageBitmap() != null) {
                    Bitmap bm = lightView.getImageBitmap();
                    Rect r = new Rect(0, 0, sz, h);
                    canvas.drawBitmap(bm, null, r, lightView.getLeakPaint());
                }

                if (background != null)
                    background.setBounds(bounds);
            } else {
                int x = 0;
                int y = 0;
                int rw = sz * bh;
                int rh = h * bw;
                if (rh > rw) {
                    float x2 = (float) bw - ((float) sz / (float) h) * ((float) bh);
                    x = (int) (0.5f * x2);
                } else {
                    float y2 = (float) bh - ((float) bw) * ((float) h / (float) sz);
                    y = (int) (0.5f * y2);
                }

                int saveCount = canvas.getSaveCount();
                canvas.save();
                bounds = background.copyBounds();
                if (background instanceof BitmapDrawable) {

                    if (((BitmapDrawable) background).getTileModeX() == TileMode.REPEAT) {
                        Bitmap backBitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                                background.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                        Canvas backCanvas = new Canvas(backBitmap);
                        background.setBounds(0, 0, getWidth(), getHeight());
                        background.draw(backCanvas);

                        canvas.drawBitmap(backBitmap, null, new Rect(0, 0, sz, h), null);

                        if (lightView != null && lightView.getImageBitmap() != null) {
                            Bitmap bm = lightView.getImageBitmap();
                            Rect r = new Rect(0, 0, sz, h);
                            canvas.drawBitmap(bm, null, r, lightView.getLeakPaint());
                        }
                        canvas.restoreToCount(saveCount);
                        if (backBitmap != null && !backBitmap.isRecycled()) {
                            backBitmap.recycle();
                        }
                    } else {
                        Bitmap backBitmap = Bitmap.createBitmap(bw, bh,
                                background.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                        Canvas backCanvas = new Canvas(backBitmap);
                        background.setBounds(0, 0, bw, bh);
                        background.draw(backCanvas);
                        canvas.drawBitmap(backBitmap, new Rect(x, y, bw - x, bh - y), new Rect(0, 0, sz, h), null);

                        if (lightView != null && lightView.getImageBitmap() != null) {
                            Bitmap bm = lightView.getImageBitmap();
                            Rect r = new Rect(0, 0, sz, h);
                            canvas.drawBitmap(bm, null, r, lightView.getLeakPaint());
                        }
                        canvas.restoreToCount(saveCount);
                        if (backBitmap != null && !backBitmap.isRecycled()) {
                            backBitmap.recycle();
                        }
                    }
                } else {
                    background.setBounds(0, 0, sz, h);
                    background.draw(canvas);
                    canvas.restoreToCount(saveCount);
                }
            }
        }

        if (bounds != null) {
            if (background != null) {
                background.setBounds(bounds);
            }
        }

        paint.reset();
        paint.setAntiAlias(true);

        Matrix mtx = null;
        Bitmap pt = this.pictureView.getDisplayBitmap();
        if (pt != null && !pt.isRecycled()) {
            mtx = new Matrix();
            mtx.set(pictureView.getImageViewMatrix());
            float ratio_w = (float) sz / (float) pictureView.getWidth();
            mtx.postScale(ratio_w, ratio_w);
            canvas.drawBitmap(pt, mtx, paint);
            mtx.postScale(1.0f / ratio_w, 1.0f / ratio_w);
        }

        if (framesProcess != null) {
            Bitmap bitmap = framesProcess.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, null, new Rect(0, 0, sz, h), new Paint());
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
        if (dragSnapView != null) {
            dragSnapView.drawOnCanvas(canvas);
        }

        return bmp;
    }

    /**
     * Clears both shadowed and mosaicApplied, so the callback redraws the shadow when shadowRadius
     * is positive and leaves the edge fade off. A null filter is ignored.
     */
    public void setAdjust(GPUImageFilter filter, OnFilterFinishedListener compl) {
        if (filter != null) {
            adjustFilter = filter;
            shadowed = false;
            mosaicApplied = false;
            runFilterPipeline(compl);
        }
    }

    /**
     * Same flag handling as setAdjust; a null border is ignored.
     */
    public void setBorder(WBRes border, OnFilterFinishedListener compl) {
        if (border != null) {
            borderRes = border;
            shadowed = false;
            mosaicApplied = false;
            runFilterPipeline(compl);
        }
    }

    /**
     * Clears only shadowed, so the callback redraws the shadow and also reapplies an active edge
     * fade.
     */
    public void setFilter(WBRes filter, OnFilterFinishedListener compl) {
        if (filter != null) {
            filterRes = filter;
            shadowed = false;
            runFilterPipeline(compl);
        }
    }

    /**
     * The frame setters forward to the frame layer and do nothing while framesProcess is null.
     */
    public void setFrameAlpha(int progress) {
        if (this.framesProcess != null) {
            this.framesProcess.setAlphaProgress(progress);
        }
    }

    public void setFrameHue(int hue) {
        if (this.framesProcess != null) {
            this.framesProcess.setHue(hue);
        }
    }

    public void setFrameSize(int size) {
        if (this.framesProcess != null) {
            this.framesProcess.setSizeProgress(size);
        }
    }

    /**
     * Only stores the value. It takes effect at the next updateBackgroundColorFilter call.
     */
    public void setHueValue(float hueValue) {
        this.hueValue = hueValue;
    }

    /**
     * Also stored in ifSwap so a later picture swap can restore overlay mode.
     */
    public void setIsOverlay(boolean isOverLay) {
        pictureView.setIsOverlay(isOverLay);
        ifSwap = isOverLay;
    }

    /**
     * Builds the leak overlay from the item, runs it through processLeakBitmap, then reruns the
     * pipeline. Unlike setFilter, it leaves shadowed and mosaicApplied as they are.
     */
    public void setLeak(LeakItem item, OnFilterFinishedListener compl) {
        if (item != null) {
            leakProcessor = item;
            leakBitmap = leakProcessor.createLeakBitmap(context);
            leakBitmap = leakProcessor.processLeakBitmap(leakBitmap);
            runFilterPipeline(compl);
        }
    }

    /**
     * Needs an earlier setLeak. The overlay is rebuilt because the rotation changes the leak
     * bitmap itself.
     */
    public void setLeakRorate(float angle, OnFilterFinishedListener compl) {
        if (leakProcessor != null) {
            leakProcessor.setRotate(angle);
            leakBitmap = leakProcessor.createLeakBitmap(context);
            leakBitmap = leakProcessor.processLeakBitmap(leakBitmap);
            runFilterPipeline(compl);
        }
    }

    /**
     * Strength changes reuse the current leakBitmap and only rerun the pipeline.
     */
    public void setLeakStrength(int progress, OnFilterFinishedListener compl) {
        if (leakProcessor != null) {
            leakProcessor.setStrength(progress);
            runFilterPipeline(compl);
        }
    }

    /**
     * The value is inverted: alpha 0 gives paint alpha 255, fully visible; alpha 255 hides the
     * light overlay.
     */
    public void setLightAlpha(int alpha) {
        lightView.setPaintAlpha(255 - alpha);
    }

    /**
     * Shows the resource's image in the light layer, blended with SCREEN so it can only brighten
     * what lies beneath.
     */
    public void setLightBitmap(WBImageRes res) {
        if (res != null) {
            final Bitmap bitmap = res.getLocalImageBitmap();
            lightView.setImageBitmap(bitmap);
            lightView.setPaintXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        }
    }

    public void setLightHue(int hue) {
        lightView.setPaintColorFilter(hue);
    }

    /**
     * mosaicApplied tells the pipeline callback to reapply the edge fade. processedReady tells
     * setMosaicIntensity that processedBitmap holds a result for the current picture.
     */
    private boolean mosaicApplied = false;
    private boolean processedReady = false;

    /**
     * Shows the edge-faded version of the latest pipeline result, or of the original before any
     * result for this picture exists. shadowed is reset because the faded image replaces any
     * shadowed one in the view.
     */
    public void setMosaicIntensity(int intensity) {
        mosaicIntensity = intensity;
        Bitmap bmp;
        if (processedReady) {
            bmp = applyEdgeFade(processedBitmap);
        } else {
            bmp = applyEdgeFade(pictureBitmap);
        }
        pictureView.setImageBitmapWithStatKeep(null);
        pictureView.setImageBitmapWithStatKeep(bmp);
        mosaicApplied = true;
        shadowed = false;
    }

    /**
     * Always fades the original picture, skipping any pipeline result. It uses plain
     * setImageBitmap rather than the state-keeping setter.
     */
    public void setMosaicIntensity(int intensity, boolean visiableChanged) {
        mosaicIntensity = intensity;
        Bitmap bmp;
        bmp = applyEdgeFade(pictureBitmap);
        pictureView.setImageBitmap(null);
        pictureView.setImageBitmap(bmp);
        mosaicApplied = true;
        shadowed = false;
    }

    public void setOrignial() {
        Bitmap bmp = pictureView.getImageBitmap();
        pictureView.setImageBitmap(bmp);
    }


    /**
     * Starts over with a new picture. resetAll clears the filter, border and vignette resources,
     * recycles the previous bitmaps and releases frame and light resources before the new bitmap
     * is stored and shown.
     */
    public void setPictureImageBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        resetAll();
        pictureBitmap = bitmap;
        pictureView.setImageBitmap(bitmap);
        backgroundView.setBackgroundColor(backgroundColor);
    }

    /**
     * Swaps the source picture but keeps every effect setting, rerunning the pipeline when any
     * effect is set. Passing the bitmap already held returns early, because the recycling below
     * would otherwise destroy it. The old bitmaps are recycled only after the view has let go of
     * them.
     */
    public void setPictureImageBitmapWithAdjustEffect(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        if (pictureBitmap == bitmap) {
            return;
        }
        pictureView.setImageBitmap(null);
        if (pictureBitmap != null && !pictureBitmap.isRecycled()) {
            pictureBitmap.recycle();
            pictureBitmap = null;
        }

        if (processedBitmap != null && !processedBitmap.isRecycled()) {
            processedBitmap.recycle();
            processedBitmap = null;
        }

        // Stays false until the new result lands, so a fade requested in the meantime uses the new
        // original.
        processedReady = false;
        pictureBitmap = bitmap;
        pictureView.setImageBitmap(bitmap);
        if (ifSwap) {
            pictureView.setIsOverlay(true);
        }

        if (borderRes != null || filterRes != null || vignetteRes != null
                || leakProcessor != null || adjustFilter != null) {
            runFilterPipeline(null);
        }
    }

    public void setRotateDegree(float angle) {
        if (this.pictureView != null) {
            this.pictureView.rotateBy(angle);
        }
    }

    /**
     * Drops the border resource and reruns the pipeline without it. It does nothing when no border
     * is set.
     */
    public void setRoundCorner(float value, float step) {
        if (borderRes != null) {
            borderRes = null;
            runFilterPipeline(null);
        }
    }

    public void setScale(float scale) {
        if (this.pictureView != null) {
            this.pictureView.zoomByAndRedraw(scale);
        }
    }

    /**
     * A positive radius with no shadow on screen draws the border at once from the current result,
     * or from the original, and turns the edge-fade flag off. Every other case clears shadowed and
     * reruns the pipeline; this includes a new positive radius while a shadow is shown. The
     * callback then draws the shadow at shadowRadius, or leaves it off for a radius below 1.
     */
    public void setShadow(int radius) {
        shadowRadius = radius;
        if (radius > 0 && !shadowed) {
            Bitmap ret = null;
            if (processedBitmap != null && !processedBitmap.isRecycled()) {
                ret = addShadowBorder(processedBitmap, -16777216, radius);

                pictureView.setImageBitmapWithStatKeep(null);
                pictureView.setImageBitmapWithStatKeep(ret);

            } else if (pictureBitmap != null && !pictureBitmap.isRecycled()) {
                ret = addShadowBorder(pictureBitmap, -16777216, radius);
                pictureView.setImageBitmapWithStatKeep(null);
                pictureView.setImageBitmapWithStatKeep(ret);
            }
            mosaicApplied = false;
            shadowed = true;

        } else {
            shadowed = false;
            runFilterPipeline(null);
        }
    }

    /**
     * Marking it false makes the next pipeline callback redraw the shadow when shadowRadius is
     * positive.
     */
    public void setShadowed(boolean shadowed) {
        this.shadowed = shadowed;
    }


    public void setSizeChanged(SquareMainView.OnSizeChangedListener listener) {
        this.sizeChangedListener = listener;
    }

    public void setSizeReversal(float k) {
        this.pictureView.setReversal(k);
    }

    public void setSizeRotation(float rotation) {
        this.pictureView.rotateTo(rotation);
    }

    public void setSizeRotationEnable(boolean enable) {
        this.pictureView.setRotateEnabled(enable);
    }

    public void setSizeScaleEnable(boolean enable) {
        this.pictureView.setScaleEnabled(enable);
    }

    /**
     * A repeating bitmap goes in as the view's background so it tiles across the whole view.
     * Anything else becomes the image content. The unused slot is emptied so only one copy draws,
     * and the fade-in replays on every call.
     */
    public void setSquareBackground(Drawable drawable) {
        background = drawable;
        if (background instanceof BitmapDrawable) {
            if (((BitmapDrawable) background).getTileModeX() == TileMode.REPEAT) {
                backgroundView.setImageDrawable(null);
                backgroundView.setBackground(background);
            } else {
                backgroundView.setBackground(null);
                backgroundView.setImageDrawable(background);
            }
        } else {
            backgroundView.setBackground(null);
            backgroundView.setImageDrawable(background);
        }

        this.backgroundView.startAnimation(this.fadeAnimation);
    }

    /**
     * Does nothing for an unchanged value. The helper is created on first use, bound to the
     * pointer view, with this view as both touch-lock and color listener. Enabling hands it a
     * fresh captureBitmap snapshot, so colors are picked from the picture as it currently looks.
     */
    public void setStrawable(boolean enable) {
        if (strawEnabled == enable) {
            return;
        }
        strawEnabled = enable;

        if (strawHelper == null) {
            strawHelper = new StrawHelper(context, pointerView);
            strawHelper.setListeners(this, this);
        }
        if (enable) {
            Bitmap bitmap = captureBitmap();

            if (bitmap == null) {
                enable = false;
            } else {
                strawHelper.setBitmap(bitmap);
            }
        }

        strawHelper.setStrawEnabled(enable);
    }

    /**
     * Clears only shadowed, like setFilter; a null vignette is ignored.
     */
    public void setVignette(WBRes vignette, OnFilterFinishedListener compl) {
        if (vignette != null) {
            vignetteRes = vignette;
            shadowed = false;
            runFilterPipeline(compl);
        }
    }

    /**
     * Puts the hue filter where the background actually draws. That is the view's background
     * drawable when one exists, which covers repeating tiles and the color set by
     * setPictureImageBitmap; otherwise it is the ImageView's own color filter.
     */
    public void updateBackgroundColorFilter() {
        if (backgroundView != null && backgroundView.getBackground() != null) {
            backgroundView.getBackground().setColorFilter(ColorFilterHelper.adjustHue(hueValue));
            backgroundView.invalidate();
        } else {
            backgroundView.setColorFilter(ColorFilterHelper.adjustHue(hueValue));
            backgroundView.invalidate();
        }
    }

    /**
     * Recycles only bitmap-backed drawables. Callers detach the drawable from views first, as
     * setBackgroundColor does.
     */
    public void recycleDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Clears the filter, border and vignette settings but keeps the leak, adjust and shadow
     * settings. The view is emptied before recycling so it never draws a recycled bitmap. When
     * processedBitmap is the same object as pictureBitmap, the isRecycled check skips the second
     * recycle.
     */
    public void clearImages() {
        // 清理一下
        filterRes = null;
        borderRes = null;
        vignetteRes = null;

        pictureView.setImageBitmap(null);
        if (pictureBitmap != null && !pictureBitmap.isRecycled()) {
            pictureBitmap.recycle();
            pictureBitmap = null;
        }

        if (processedBitmap != null && !processedBitmap.isRecycled()) {
            processedBitmap.recycle();
            processedBitmap = null;
        }
        processedReady = false;
    }

    /**
     * Also frees frame resources and the light bitmap, on top of clearImages.
     */
    public void resetAll() {
        clearImages();

        if (framesProcess != null) {
            framesProcess.releaseResources();
        }
        if (lightView != null) {
            lightView.recycleBitmap();
        }
    }


    /**
     * Resets the frame layer's adjustments; any exception it throws is printed and swallowed.
     */
    public void releaseFrames() {
        try {
            if (null != framesProcess)
                framesProcess.resetAdjustments();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * INVISIBLE hides the frame but, unlike GONE, keeps its place in the layout.
     */
    public void setFrameVisible(boolean b) {
        if (b) {
            framesProcess.setVisibility(View.VISIBLE);
        } else {
            framesProcess.setVisibility(View.INVISIBLE);
        }
    }
}
