/*
 * Hosts a doodle editor over a bitmap, with a pens panel at the bottom, a one-time tips overlay
 * and a back confirmation overlay. Each constructor stores the bitmap and params and calls init,
 * which wraps the bitmap in a DoodleViewWrapper with touch handling, then calls initView to wire
 * the buttons and panel. Once the doodle reports ready, its pen size, screen ratio and default
 * pen, shape and color are set. Panel actions change the doodle or request output, and the wrapper
 * refreshes the undo and redo buttons after each change. Results reach the caller only through the
 * listener.
 */
package com.miribex.doodle.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miribex.doodle.DoodleOnTouchGestureListener;
import com.miribex.doodle.DoodleParams;
import com.miribex.doodle.DoodleTouchDetector;
import com.miribex.doodle.DoodleView;
import com.miribex.doodle.IDoodleListener;
import com.miribex.doodle.R;
import com.miribex.doodle.core.IDoodle;
import com.miribex.doodle.core.IDoodleColor;
import com.miribex.doodle.core.IDoodleItem;
import com.miribex.doodle.core.IDoodleItemListener;
import com.miribex.doodle.core.IDoodlePen;
import com.miribex.doodle.core.IDoodleSelectableItem;
import com.miribex.doodle.data.DoodleStickerRes;
import com.miribex.doodle.doodleitem.color.DoodleColor;
import com.miribex.doodle.doodleitem.pen.DoodlePen;
import com.miribex.doodle.doodleitem.shape.DoodleShape;
import com.miribex.doodle.view.bottomview.PensExpandableView;
import com.miribex.doodle.view.bottomview.PensView;

import org.obvivex.sysutillib.pref.SharedPrefHelper;

public class MyDoodleView extends FrameLayout {
    /**
     * Pen size handed to the pens panel; starts as the unit size set in init and is replaced by a
     * pixel size in onReady.
     */
    private float mDefaultPenSize = -1f; // 默认画笔大小
    private IDoodle mDoodle;
    private float mMinPenSize = 3f; // 最小触屏线宽大小
    private PensExpandableView mPaintsView;
    private View mBackBtn;
    /**
     * Display density, used in onReady to derive the doodle's screen ratio.
     */
    private float mScreenRatio = -1F;
    private DoodleView mDoodleView;
    private DoodleFirstInView mDoodleFirstInView;
    private DoodleBackView mBackView;
    /**
     * The editor is only built when this is non-null and not recycled; otherwise init skips the
     * whole setup.
     */
    Bitmap mBitmap;
    Context mContext;
    private DoodleParams mDoodleParams;
    private FrameLayout mBottomPanel, mDoodleViewContainer;


    public MyDoodleView(@NonNull Context context,Bitmap bitmap, DoodleParams params) {
        super(context);
        mBitmap = bitmap;
        mContext = context;
        mDoodleParams = params;
        init(context);
    }
    public MyDoodleView(@NonNull Context context, @Nullable AttributeSet attrs, Bitmap bitmap, DoodleParams params) {
        super(context, attrs);
        mBitmap = bitmap;
        mContext = context;
        mDoodleParams = params;
        init(context);
    }

    public MyDoodleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, Bitmap bitmap, DoodleParams params) {
        super(context, attrs, defStyleAttr);
        mBitmap = bitmap;
        mContext = context;
        mDoodleParams = params;
        init(context);
    }

    private void init(Context context) {
        if (context == null) {
            return;
        }

        LayoutInflater.from(context).inflate(R.layout.doodle_view_my, this);

        initDEfaultData(context);

        // 设置画笔单位大小
        mDoodleParams.mPaintUnitSize = 25;
        // The unit size is forced to 25 whatever the params held, so onReady takes the unit-size
        // branch unless the doodle's own unit size is zero or negative.
        mDefaultPenSize = mDoodleParams.mPaintUnitSize;
        mScreenRatio = context.getResources().getDisplayMetrics().density;

        mDoodleViewContainer = (FrameLayout) findViewById(R.id.doodle_container);

        if (mBitmap != null && !mBitmap.isRecycled()) {
            // Everything up to and including initView, among it the scale limits and the panels,
            // is set up inside this branch.
            mDoodleView = new DoodleViewWrapper(context, mBitmap, mDoodleParams.mOptimizeDrawing, new IDoodleListener() {
                @Override
                public void onReady(IDoodle doodle) {
                    // Pixel pen size is the unit size times the doodle's unit size, e.g. 25 × 2 =
                    // 50; if that is not positive, the params' pixel size is used, or else the
                    // doodle's current size.
                    mDefaultPenSize = mDoodleParams.mPaintUnitSize > 0 ? mDoodleParams.mPaintUnitSize * mDoodle.getUnitSize()
                            : 0;
                    if (mDefaultPenSize <= 0) {
                        mDefaultPenSize = mDoodleParams.mPaintPixelSize > 0 ? mDoodleParams.mPaintPixelSize : mDoodle.getSize();
                    }
                    mDoodle.setSize(penSizeAmplifier(mDefaultPenSize));
                    // Without extra zoom beyond the centered fit the raw density is used;
                    // otherwise density is divided by the total scale, e.g. density 3 at scale 1.5
                    // gives 2.
                    if (mDoodleView.getCenterScale() <= 1f) {
                        mDoodle.setScreenRation(mScreenRatio);
                    } else {
                        mDoodleView.setScreenRation(mScreenRatio / mDoodleView.getAllScale());
                    }
                    // Pen, shape and color are only defaulted when unset, so values already chosen
                    // are kept.
                    if (mDoodle.getPen() == null)
                        mDoodle.setPen(DoodlePen.BRUSH);
                    if (mDoodle.getShape() == null)
                        mDoodle.setShape(DoodleShape.HAND_WRITE);
                    if (mDoodle.getColor() == null)
                        mDoodle.setColor(new DoodleColor(mDoodleParams.mPaintColor));
                    mDoodle.setZoomerScale(mDoodleParams.mZoomerScale);
                    // This callback reads mDoodle and mTouchGestureListener, which init assigns
                    // after creating the wrapper, so it depends on those assignments having
                    // happened.
                    mTouchGestureListener.setSupportScaleItem(mDoodleParams.mSupportScaleItem);
                }

                public void onError(int i, String s) {
                    if(myListener!=null){
                        myListener.onError(i,s);
                    }
                }

                @Override
                public void onOutput(IDoodle doodle, DoodleStickerRes doodleBitmap, Runnable callback) {
                    // Only the sticker result is forwarded, and nothing is sent when no listener
                    // is set.
                    if(myListener!=null){
                        myListener.onOutput(doodleBitmap);
                    }
                }
            });

            // mDoodle and mDoodleView point to the same wrapper; mDoodle is the interface view
            // used by onReady and the panel callbacks.
            mDoodle = mDoodleView;

            // 创建手势识别器
            mTouchGestureListener = new DoodleOnTouchGestureListener(mDoodleView, new DoodleOnTouchGestureListener.ISelectionListener() {

                // The selection callbacks in this listener do nothing in this view.
                @Override
                public void onCreateSelectableItem(IDoodle doodle, float x, float y) {
                }

                @Override
                public void onSelectedItem(final IDoodle doodle, IDoodleSelectableItem selectableItem,
                                           boolean isNewSelectableItem) {
                }

                IDoodlePen mLastPen = null;
                IDoodleColor mLastColor = null;
                Float mSize = null;
                IDoodleItemListener mIDoodleItemListener = new IDoodleItemListener() {
                    @Override
                    public void onPropertyChanged(int property) {
                    }
                };
            });

            // 创建手势管理器
            DoodleTouchDetector touchDetector = new DoodleTouchDetector(context.getApplicationContext(),
                    mTouchGestureListener);
            mDoodleView.setDefaultTouchDetector(touchDetector);

            mDoodle.setIsDrawableOutside(mDoodleParams.mIsDrawableOutside);
            mDoodleViewContainer.addView(mDoodleView, FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
        mDoodle.setDoodleMinScale(mDoodleParams.mMinScale);
        mDoodle.setDoodleMaxScale(mDoodleParams.mMaxScale);


        // Because initView runs only for a usable bitmap, with a bad bitmap the buttons and pens
        // panel are never set up and onKeyBack returns false.
        initView(context);


        } else {
            if (myListener != null) {
                myListener.onError(-1, "bitmap is null or is recycled");
            }
        }
    }

    public void initDEfaultData(Context context) {

    }

    private void initView(Context context) {
        if (context == null) {
            return;
        }
        mDoodleFirstInView = findViewById(R.id.view_first_in);
        // A missing preference marks the first run; the flag is written before the tips overlay is
        // shown, so it appears only on that run.
        if (SharedPrefHelper.getValue(context, "doodle_view", "doodle_first_in") == null) {
            SharedPrefHelper.putValue(context, "doodle_view", "doodle_first_in", "true");
            mDoodleFirstInView.setVisibility(VISIBLE);
        }
        mBackBtn = findViewById(R.id.doodle_btn_back);
        mBackBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onKeyBack();
            }
        });
        mBackView = findViewById(R.id.view_back);
        mBackView.setOnBackListener(new DoodleBackView.OnBackViewListener() {
            @Override
            public void onCancel() {
                // Cancel has already hidden the overlay, so only the back button, hidden by
                // onKeyBack, needs restoring.
                findViewById(R.id.doodle_btn_back).setVisibility(VISIBLE);
            }

            @Override
            public void onDiscard() {
                if (myListener != null) {
                    myListener.onDisCard();
                }
            }
        });
        // The panel receives mDefaultPenSize as it stands now, which is the unit size unless
        // onReady has already replaced it.
        mPaintsView = new PensExpandableView(context, mDefaultPenSize, new PensView.OnPaintClickListener() {

            @Override
            public void onApplyClick() {
                // With nothing drawn, applying behaves like discarding.
                if (mDoodle.getAllItem() == null || mDoodle.getItemCount() == 0) {
                    if(myListener != null){
                        myListener.onDisCard();
                    }
                }else {
                    // Saves are throttled to one per CLICK_INTERVAL: clicks at 0 ms and 600 ms
                    // trigger one output, one at 1000 ms triggers another. The first click always
                    // passes since mLastClickSaveTime starts at zero.
                    long clickTime = System.currentTimeMillis();
                    if (clickTime - mLastClickSaveTime >= CLICK_INTERVAL) {
                        mDoodle.output();
                        mLastClickSaveTime = clickTime;
                    }
                }

            }

            @Override
            public void onDoodleParamChange(DoodlePen pen, DoodleShape shape, DoodleColor color, float penSize) {
                // Each property is replaced only when it differs by reference from the doodle's
                // current one; a null argument leaves it unchanged.
                if (color != null && mDoodle.getColor() != color) {
                    mDoodle.setColor(color);
                }
                if (pen != null && mDoodle.getPen() != pen) {
                    mDoodle.setPen(pen);
                }
                if (shape != null && mDoodle.getShape() != shape) {
                    mDoodle.setShape(shape);
                }
                // A pen size of -1 means no size change; other sizes pass through
                // penSizeAmplifier, so 0 becomes the minimum of 3.
                if (penSize != -1.0F && mDoodle.getSize() != penSize) {
                    mDoodle.setSize(penSizeAmplifier(penSize));
                }
            }

            @Override
            public void onUndoClick() {
                mDoodle.undo();
            }

            @Override
            public void onRedoClick() {
                mDoodle.redo();
            }

            @Override
            public void onCollapse() {
            }

            @Override
            public void onExpand() {
            }

            @Override
            public void onsetDrawPenSizeCircle(boolean draw) {
                mDoodle.setDrawPenSizeCircle(draw);
            }
        });

        final FrameLayout.LayoutParams vp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // The pens panel spans the full width and sits at the bottom of its container.
        vp.gravity = Gravity.BOTTOM;
        mBottomPanel = (FrameLayout) findViewById(R.id.doodle_panel);
        mBottomPanel.addView(mPaintsView, vp);
    }

    /**
     * Calls dispose on the pens panel when initView created it, and does nothing otherwise.
     */
    public void disposeObeserve() {
        if (mPaintsView != null) {
            mPaintsView.dispose();
        }
    }

    /**
     * Handles back in priority order: leave edit mode, then close the tips overlay, then toggle
     * the back confirmation. Returns true when back was consumed, and false only when none of
     * these views exist.
     */
    public boolean onKeyBack() {
        if (mDoodleView != null && mDoodleView.isEditMode()) {
            mDoodleView.setEditMode(false);
            return true;
        } else if (mDoodleFirstInView != null && mDoodleFirstInView.isShowing()) {
            mDoodleFirstInView.hide();
            return true;
        } else if (mBackView != null) {
            if (mBackView.isShowing()) {
                mBackView.hide();
                // The back button is hidden while the confirmation is showing and restored when it
                // closes.
                findViewById(R.id.doodle_btn_back).setVisibility(VISIBLE);
            } else {
                mBackView.show();
                findViewById(R.id.doodle_btn_back).setVisibility(INVISIBLE);
            }

            return true;
        }
        return false;
    }

    /**
     * 画笔大小取整，不大于0时使用最小画笔大小
     */
    protected int penSizeAmplifier(float fontSize) {
        // For example 12.7 becomes 12, and 0 or -1 become 3.
        return (int) (fontSize <= 0 ? mMinPenSize : fontSize);
    }

    private long mLastClickSaveTime;
    /**
     * Milliseconds, compared against differences of System.currentTimeMillis.
     */
    private static final int CLICK_INTERVAL = 1000;
    /**
     * Assigned in init; onReady sets from the params whether items can be scaled.
     */
    private DoodleOnTouchGestureListener mTouchGestureListener;

    public void setOnMyDoodleViewListener(OnMyDoodleViewListener listener) {
        myListener = listener;
    }

    /**
     * Null until set; every call site checks it before use.
     */
    private OnMyDoodleViewListener myListener;

    public interface OnMyDoodleViewListener {
        void onOutput(DoodleStickerRes bitmap);

        void onDisCard();

        void onError(int errorCode, String msg);
    }

    /**
     * Keeps the pens panel's undo and redo buttons in step with the item history by refreshing
     * them after each call that changes it.
     */
    private class DoodleViewWrapper extends DoodleView {

        public DoodleViewWrapper(Context context, Bitmap bitmap, boolean optimizeDrawing, IDoodleListener doodleListener) {
            super(context, bitmap, optimizeDrawing, doodleListener);
        }

        private void freshUndoRedoState() {
            // mPaintsView is created in initView, after the wrapper, so items added before then
            // skip the refresh.
            if (mPaintsView == null) {
                return;
            }
            // Undo is enabled when at least one item exists, and redo when the redo history is
            // non-empty.
            mPaintsView.refreshUndoState(getItemCount() > 0);
            mPaintsView.refreshRedoState(getRedoItemCount() > 0);
        }

        @Override
        public boolean undo() {
            boolean b = super.undo();
            freshUndoRedoState();
            return b;
        }

        @Override
        public void addItem(IDoodleItem item) {
            super.addItem(item);
            freshUndoRedoState();
        }

        @Override
        public void clear() {
            super.clear();
            freshUndoRedoState();
        }

        @Override
        public boolean redo() {
            boolean b = super.redo();
            freshUndoRedoState();
            return b;
        }
    }
}
