package com.miribex.doodle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.miribex.doodle.core.IDoodle;
import com.miribex.doodle.core.IDoodleColor;
import com.miribex.doodle.core.IDoodleItem;
import com.miribex.doodle.core.IDoodlePen;
import com.miribex.doodle.core.IDoodleShape;
import com.miribex.doodle.core.IDoodleTouchDetector;
import com.miribex.doodle.data.DoodleStickerRes;
import com.miribex.doodle.doodleitem.color.DoodleColor;
import com.miribex.doodle.doodleitem.pen.BitmapPoint;
import com.miribex.doodle.doodleitem.pen.DoodlePen;
import com.miribex.doodle.doodleitem.shape.DoodleShape;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the picture fitted in the view and draws the items on a layer of the picture's size, so
 * the eraser clears strokes and never the picture. output() cuts that layer to what was drawn.
 */
public class DoodleView extends View implements IDoodle {
    private final Bitmap mBitmap;
    private final IDoodleListener mListener;
    private final boolean mOptimizeDrawing;
    private Bitmap mLayer, mCommitted;
    private final List<IDoodleItem> mItems = new ArrayList<>();
    private final List<IDoodleItem> mRedoItems = new ArrayList<>();
    private IDoodleItem mCurrent;
    private IDoodleTouchDetector mTouchDetector;
    private IDoodlePen mPen;
    private IDoodleShape mShape;
    private IDoodleColor mColor;
    private float mSize = 1, mScreenRatio = 1, mZoomerScale, mMinScale, mMaxScale;
    private float mCenterScale = 1, mTransX, mTransY;
    private boolean mReady, mEditMode, mDrawableOutside, mDrawPenSizeCircle;
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DoodleView(Context context, Bitmap bitmap, boolean optimizeDrawing, IDoodleListener listener) {
        super(context);
        mBitmap = bitmap;
        mOptimizeDrawing = optimizeDrawing;
        mListener = listener;
        mLayer = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        mCommitted = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(3);
        mCirclePaint.setColor(Color.WHITE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) return;
        mCenterScale = Math.min(w / (float) mBitmap.getWidth(), h / (float) mBitmap.getHeight());
        mTransX = (w - mBitmap.getWidth() * mCenterScale) / 2;
        mTransY = (h - mBitmap.getHeight() * mCenterScale) / 2;
        if (!mReady) {
            mReady = true;
            mListener.onReady(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(mTransX, mTransY);
        canvas.scale(mCenterScale, mCenterScale);
        canvas.drawBitmap(mBitmap, 0, 0, null);
        if (mCurrent != null) {
            // the finished items are drawn once into mCommitted; only the stroke in progress is redrawn
            mLayer.eraseColor(Color.TRANSPARENT);
            Canvas c = new Canvas(mLayer);
            c.drawBitmap(mCommitted, 0, 0, null);
            mCurrent.draw(c);
            canvas.drawBitmap(mLayer, 0, 0, null);
        } else {
            canvas.drawBitmap(mCommitted, 0, 0, null);
        }
        canvas.restore();
        if (mDrawPenSizeCircle) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, mSize * mScreenRatio * mCenterScale / 2, mCirclePaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mTouchDetector != null ? mTouchDetector.onTouchEvent(event) : super.onTouchEvent(event);
    }

    private void refresh() {
        mCommitted.eraseColor(Color.TRANSPARENT);
        Canvas c = new Canvas(mCommitted);
        for (IDoodleItem item : mItems) {
            item.draw(c);
        }
        invalidate();
    }

    /** View x to picture x. */
    public float toX(float x) {
        return (x - mTransX) / mCenterScale;
    }

    public float toY(float y) {
        return (y - mTransY) / mCenterScale;
    }

    public boolean isInside(float x, float y) {
        return mDrawableOutside || (x >= 0 && y >= 0 && x < mBitmap.getWidth() && y < mBitmap.getHeight());
    }

    /** Starts a stroke with the current pen, shape, colour and size at picture point (x, y). */
    public Stroke startStroke(float x, float y) {
        mCurrent = new Stroke(mPen, mShape, mColor == null ? null : mColor.copy(), mSize * mScreenRatio, x, y);
        invalidate();
        return (Stroke) mCurrent;
    }

    public void endStroke() {
        IDoodleItem item = mCurrent;
        mCurrent = null;
        if (item != null) addItem(item);
    }

    public void cancelStroke() {
        mCurrent = null;
        invalidate();
    }

    public void addItem(IDoodleItem item) {
        mItems.add(item);
        mRedoItems.clear();
        refresh();
    }

    public void clear() {
        mItems.clear();
        mRedoItems.clear();
        refresh();
    }

    @Override
    public boolean undo() {
        if (mItems.isEmpty()) return false;
        mRedoItems.add(mItems.remove(mItems.size() - 1));
        refresh();
        return true;
    }

    @Override
    public boolean redo() {
        if (mRedoItems.isEmpty()) return false;
        mItems.add(mRedoItems.remove(mRedoItems.size() - 1));
        refresh();
        return true;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public int getRedoItemCount() {
        return mRedoItems.size();
    }

    @Override
    public List<IDoodleItem> getAllItem() {
        return new ArrayList<>(mItems);
    }

    @Override
    public void output() {
        Bitmap layer = mCommitted;
        int w = layer.getWidth(), h = layer.getHeight();
        int[] px = new int[w * h];
        layer.getPixels(px, 0, w, 0, 0, w, h);
        int l = w, t = h, r = -1, b = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (px[y * w + x] >>> 24 != 0) {
                    l = Math.min(l, x);
                    r = Math.max(r, x);
                    t = Math.min(t, y);
                    b = Math.max(b, y);
                }
            }
        }
        if (r < 0) {
            mListener.onError(-2, "nothing drawn");
            return;
        }
        DoodleStickerRes res = new DoodleStickerRes();
        Rect sticker = new Rect(l, t, r + 1, b + 1);
        res.setSrcRect(new Rect(0, 0, w, h));
        res.setStickerRect(sticker);
        res.setStickerBitmap(Bitmap.createBitmap(layer, l, t, sticker.width(), sticker.height()));
        mListener.onOutput(this, res, null);
    }

    public float getCenterScale() {
        return mCenterScale;
    }

    /** The picture's scale on screen; the view keeps the picture fitted, so the fit scale. */
    public float getAllScale() {
        return mCenterScale;
    }

    @Override
    public float getUnitSize() {
        return 1;
    }

    @Override
    public float getSize() {
        return mSize;
    }

    @Override
    public void setSize(float size) {
        mSize = size;
        invalidate();
    }

    @Override
    public void setScreenRation(float ratio) {
        mScreenRatio = ratio;
    }

    @Override
    public IDoodlePen getPen() {
        return mPen;
    }

    @Override
    public void setPen(IDoodlePen pen) {
        mPen = pen;
    }

    @Override
    public IDoodleShape getShape() {
        return mShape;
    }

    @Override
    public void setShape(IDoodleShape shape) {
        mShape = shape;
    }

    @Override
    public IDoodleColor getColor() {
        return mColor;
    }

    @Override
    public void setColor(IDoodleColor color) {
        mColor = color;
    }

    @Override
    public void setZoomerScale(float scale) {
        mZoomerScale = scale;
    }

    @Override
    public void setIsDrawableOutside(boolean isDrawableOutside) {
        mDrawableOutside = isDrawableOutside;
    }

    @Override
    public void setDoodleMinScale(float minScale) {
        mMinScale = minScale;
    }

    @Override
    public void setDoodleMaxScale(float maxScale) {
        mMaxScale = maxScale;
    }

    @Override
    public void setDrawPenSizeCircle(boolean draw) {
        mDrawPenSizeCircle = draw;
        invalidate();
    }

    public void setDefaultTouchDetector(IDoodleTouchDetector detector) {
        mTouchDetector = detector;
    }

    public boolean isEditMode() {
        return mEditMode;
    }

    public void setEditMode(boolean editMode) {
        mEditMode = editMode;
    }

    /** A stroke in picture pixels: a path for freehand shapes, else from its first to its last point. */
    public static class Stroke implements IDoodleItem {
        private final IDoodlePen mPen;
        private final IDoodleShape mShape;
        private final IDoodleColor mColor;
        private final float mSize, mStartX, mStartY;
        private float mX, mY;
        private final Path mPath = new Path();
        private final List<BitmapPoint> mStamps = new ArrayList<>();
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        Stroke(IDoodlePen pen, IDoodleShape shape, IDoodleColor color, float size, float x, float y) {
            mPen = pen;
            mShape = shape;
            mColor = color;
            mSize = size;
            mStartX = mX = x;
            mStartY = mY = y;
            mPath.moveTo(x, y);
        }

        private boolean stamps() {
            return mPen == DoodlePen.LITTLE_PATTERN && mColor instanceof DoodleColor
                    && ((DoodleColor) mColor).getType() == DoodleColor.Type.BITMAPS;
        }

        /** Carries the stroke on to picture point (x, y). */
        public void moveTo(float x, float y) {
            if (stamps()) {
                if (!mStamps.isEmpty() && Math.hypot(x - mX, y - mY) < mSize) return;
                BitmapPoint p = new BitmapPoint();
                p.setTwoPoints(mX, mY, x, y);
                p.setRotate(BitmapPoint.RotateType.NONE);
                p.setmLittleBmpIndex(mStamps.size());
                mStamps.add(p);
            } else {
                mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            }
            mX = x;
            mY = y;
        }

        @Override
        public void draw(Canvas canvas) {
            mPaint.reset();
            mPaint.setAntiAlias(true);
            mPaint.setStrokeWidth(mSize);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            if (mColor != null) mColor.config(this, mPaint);
            if (mShape != null) mShape.config(this, mPaint);
            if (mPen != null) mPen.config(this, mPaint);
            if (stamps()) {
                Bitmap[] bmps = ((DoodleColor) mColor).getBitmaps();
                for (BitmapPoint p : mStamps) {
                    if (bmps == null || bmps.length == 0) break;
                    Bitmap b = bmps[p.getmLittleBmpIndex() % bmps.length];
                    float s = mSize / Math.max(b.getWidth(), b.getHeight());
                    Matrix m = new Matrix();
                    m.postTranslate(-b.getWidth() / 2f, -b.getHeight() / 2f);
                    m.postScale(s, s);
                    m.postRotate(p.getmRotateDegree());
                    m.postTranslate(p.getCenterX(), p.getCenterY());
                    canvas.drawBitmap(b, m, mPaint);
                }
                return;
            }
            DoodleShape shape = mShape instanceof DoodleShape ? (DoodleShape) mShape : DoodleShape.HAND_WRITE;
            float l = Math.min(mStartX, mX), t = Math.min(mStartY, mY), r = Math.max(mStartX, mX), b = Math.max(mStartY, mY);
            switch (shape) {
                case LINE:
                case ARROW:
                    canvas.drawLine(mStartX, mStartY, mX, mY, mPaint);
                    if (shape == DoodleShape.ARROW) {
                        double a = Math.atan2(mY - mStartY, mX - mStartX);
                        for (double d : new double[]{Math.PI * 5 / 6, -Math.PI * 5 / 6}) {
                            canvas.drawLine(mX, mY, mX + (float) (Math.cos(a + d) * mSize * 3), mY + (float) (Math.sin(a + d) * mSize * 3), mPaint);
                        }
                    }
                    break;
                case FILL_CIRCLE:
                case HOLLOW_CIRCLE:
                    canvas.drawCircle(mStartX, mStartY, (float) Math.hypot(mX - mStartX, mY - mStartY), mPaint);
                    break;
                case FILL_RECT:
                case HOLLOW_RECT:
                    canvas.drawRect(l, t, r, b, mPaint);
                    break;
                default:
                    Path p = new Path(mPath);
                    p.lineTo(mX, mY);
                    canvas.drawPath(p, mPaint);
            }
        }

        @Override
        public IDoodlePen getPen() {
            return mPen;
        }

        @Override
        public IDoodleShape getShape() {
            return mShape;
        }

        @Override
        public IDoodleColor getColor() {
            return mColor;
        }

        @Override
        public float getSize() {
            return mSize;
        }
    }
}
