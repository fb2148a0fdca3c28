/*
 * Loads a photo, fits it into a preview view and lets the user apply a shaped blur over it through
 * the presenter. The image arrives either as a cached bitmap or as a URI that is cropped to
 * bitmapSize; onBitmapReady trims it to even dimensions, sizes the preview and hands it to the
 * presenter. The presenter renders the blur and returns results through onSplashBitmap and
 * onCropFinish. The bottom bar either inverts the splash or shows a lazily built shape panel whose
 * callbacks change shape, frame, color and blur strength. The next button draws the preview's
 * image layer into a bitmap the size of the source and passes it to onResultReady.
 */
package com.miribex.blurimage.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.miribex.blurimage.R;
import com.miribex.blurimage.res.SwapImageBlurBitmap;
import com.miribex.blurimage.shape.BlurShape;
import com.miribex.blurimage.shape.ShapeRepository;
import com.miribex.blurimage.view.BlurShapeView;
import com.miribex.blurimage.view.BottomBarItemRes;
import com.miribex.blurimage.view.ShapeBlurBottomBar;
import com.miribex.blurimage.view.ShapeSplashView;

import java.io.File;

import org.obvivex.sysutillib.crop.BitmapCropper;
import org.obvivex.sysutillib.crop.OnBitmapCropListener;
import org.obvivex.sysutillib.screen.ScreenUtil;

public class ShapeBlurActivity extends BaseActivity implements View.OnClickListener, ShapeBlurView, ShapeBlurBottomBar.BottomEventListener {
    /**
     * Static, so one timestamp is shared by every instance of this activity.
     */
    private static long lastClickTime;
    protected int bitmapSize;
    ShapeSplashView splashView;
    FrameLayout subBarContainer;
    FrameLayout blurRenderLayout;
    FrameLayout nextLayout;
    FrameLayout bottomPopLayout;

    ShapeBlurBottomBar bottomBar;
    FrameLayout backLayout;
    private Bitmap srcBitmap;
    private BlurShapeView blurShapeView;
    private Uri imageUri;

    /**
     * isWhiteBorder and showFrame both follow the rendering flag that the presenter pushes through
     * setWhiteBorder; showFrame is reapplied to the panel each time it is shown.
     */
    private boolean isWhiteBorder = false;
    private boolean isFirstLoad = false;
    private boolean isLoading = false;
    private boolean showFrame = true;

    private BlurShape currentEffect;

    /**
     * BitmapCropper loads the URI limited to bitmapSize and delivers the result to onBitmapReady
     * through the listener.
     */
    private void cropImage(Uri uri) {
        BitmapCropper.cropBitmap(this, uri, bitmapSize, new OnBitmapCropListener() {
            @Override
            public void onBitmapCropFinish(Bitmap bitmap) {
                ShapeBlurActivity.this.onBitmapReady(bitmap);
            }
        });
    }

    /**
     * The presenter field comes from the base class and holds the object built by createPresenter,
     * so this cast matches it.
     */
    private ShapeBlurPresenter getPresenter() {
        return (ShapeBlurPresenter) this.presenter;
    }

    private void loadImage(Uri uri) {
        cropImage(uri);
    }

    /**
     * Returns true when under 1000 ms have passed since the previous call, and updates the
     * timestamp either way, so steady rapid taps keep being rejected: taps at 0, 800 and 1700 ms
     * give false, true, true.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean isfast = time - lastClickTime < 1000;
        lastClickTime = time;
        return isfast;
    }

    @Override
    public void setWhiteBorder(boolean whiteBorder) {
        isWhiteBorder = whiteBorder;
        showFrame = isWhiteBorder;
        if (blurShapeView != null) {
            blurShapeView.setIgnoreProgress(whiteBorder);
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_shape_blur;
    }

    @Override
    public ShapeBlurPresenter createPresenter() {
        return new ShapeBlurPresenter(this);
    }

    public void hideLoading() {
        hideLoadingDialog();
    }
    /**
     * Keeps the trimmed bitmap as srcBitmap, then works out a scale that fits it into the screen
     * area left over for the preview.
     */
    protected void onBitmapReady(Bitmap bitmap) {
        if (bitmap != null) {
            Bitmap result = bitmap;
            // Trim odd dimensions down to even ones
            if (bitmap.getWidth() % 2 == 1 || bitmap.getHeight() % 2 == 1) {
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                // Example: a 1001x750 crop becomes 1000x750; the original is recycled after the
                // copy, so the caller's bitmap is unusable afterwards.
                Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, w % 2 == 1 ? w - 1 : w, h % 2 == 1 ? h - 1 : h);
                bitmap.recycle();
                result = bitmap2;
            }
            srcBitmap = result;

            final int maxW = ScreenUtil.getScreenWidth(this);
            // Screen height less 230 dp left for the bars gives the height the preview may use.
            int maxH = ScreenUtil.getScreenHeight(this) - ScreenUtil.dip2px(this, 230.0f);
            final int bitmapWidth = srcBitmap.getWidth();
            final int bitmapHeight = srcBitmap.getHeight();

            final float scale;
            // If the area is proportionally taller than the image, width is the limit: on a
            // 1080-wide screen with maxH 1600, a 2000x1000 image gives 1.48 > 0.5, scale =
            // 2000/1080 ≈ 1.85 and a 1080x540 view.
            if ((float) maxH / maxW > (float) bitmapHeight / bitmapWidth) {
                scale = bitmapWidth / (float) (maxW);
            } else {
                scale = bitmapHeight / (float) (maxH);
            }

            // Posted to run on the UI thread after the view is attached; srcBitmap is checked
            // again because it may have been recycled by then.
            splashView.post(new Runnable() {
                @Override
                public void run() {
                    if (null == srcBitmap || srcBitmap.isRecycled()) {
                        return;
                    }
                    splashView.getLayoutParams().width = (int) (bitmapWidth / scale);
                    splashView.getLayoutParams().height = (int) (bitmapHeight / scale);
                    splashView.setImageBitmap(srcBitmap, 1.0f / scale);
                    splashView.setBlurShape(ShapeRepository.getShapes().get(0));
                    splashView.requestLayout();

                    // setPreviewBitmap must come first: it creates the renderer, which
                    // applyBlurAll relies on through setRendering.
                    getPresenter().setPreviewBitmap(srcBitmap);
                    getPresenter().applyBlurAll();
                }
            });
        }
        // The dialog is hidden even when a null bitmap arrived.
        hideLoading();
    }
    @Override
    public void onLoadingStart() {
        // Shows the dialog only while the presenter reports rendering through setWhiteBorder.
        if (isWhiteBorder) {
            showLoading();
        }
    }
    @Override
    public void initView() {
        super.initView();
        splashView = findViewById(R.id.shapeSplashView);

        subBarContainer = findViewById(R.id.subBarContainer);
        blurRenderLayout = findViewById(R.id.ly_blurrenderview);
        nextLayout = findViewById(R.id.ly_next);
        nextLayout.setOnClickListener(this);
        bottomPopLayout = findViewById(R.id.ly_bottom_pop_view);
        bottomBar = findViewById(R.id.bottomBarContainer);
        backLayout = findViewById(R.id.ly_back);
        backLayout.setOnClickListener(this);
        bottomBar.setOnBottomEventListener(this);
        bottomBar.selectShapeBlur();
    }
    @Override
    public void onBottomItemSelected(BottomBarItemRes item) {
        switch (item.getAction()) {
            case INVERT:
                if (splashView != null) {
                    splashView.setSplashInverse();
                }
                break;
            case SHAPEBLUR:
                // The panel is built once and reused; it shares the presenter's live path list,
                // which loadPaths refills.
                if (blurShapeView == null) {
                    blurShapeView = new BlurShapeView(this, getPresenter().getPathList(), new BlurShapeView.BlurShapeListener() {
                        @Override
                        public void onColorListToggled(boolean whiteFrame) {
                            if (splashView != null) {
                                splashView.setIsWhiteFrameBorder(whiteFrame);
                            }
                        }

                        @Override
                        public void onBorderToggled(boolean hasBorder) {
                            if (splashView != null)
                                splashView.setShowFrame(hasBorder);
                        }

                        @Override
                        public void onShapeSelected(BlurShape shape) {
                            if (shape != null) {
                                if (splashView != null) {
                                    currentEffect = shape;
                                    splashView.setBlurShape(currentEffect);
                                }
                            }
                        }

                        @Override
                        public void onStrengthChanged(int strength) {
                            if ((getPresenter()) != null) {
                                // Both callbacks pass false as isRendering, so setBlurSize works
                                // out the partial-update state again on every change.
                                getPresenter().setBlurSize(strength, false);
                            }
                        }

                        @Override
                        public void onStrengthChangeEnded(int strength) {
                            if ((getPresenter()) != null) {
                                getPresenter().setBlurSize(strength, false);
                            }
                        }

                        @Override
                        public void onColorSelected(String value) {
                            if (splashView != null) {
                                splashView.setFrameColor(value);
                            }
                        }

                    });
                }
                if (blurShapeView != null) {
                    blurShapeView.setIgnoreProgress(showFrame);
                    // The pop-up layout is cleared before the panel is re-added, so it holds only
                    // the panel.
                    bottomPopLayout.removeAllViews();
                    bottomPopLayout.addView(blurShapeView);
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ly_back) {
            onBackPressed();
        } else if (id == R.id.ly_next) {
            // Taps closer than one second to the previous one are dropped so the result is not
            // built twice.
            if (isFastClick()) {
                return;
            }

            if (srcBitmap != null && !srcBitmap.isRecycled()) {
                showLoading();
                // The output matches srcBitmap's size; the preview draws its image layer into it
                // at that size, not at screen size.
                Bitmap retBmp = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(retBmp);
                splashView.drawImageLayer(canvas);

                onResultReady(retBmp);
            } else {
                Toast.makeText(this, "Data Error", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent = getIntent();
        if (intent != null) {
            // The cached-bitmap path takes the shared bitmap and clears the cache, so a second
            // launch cannot reuse it.
            boolean onSrcBitmapEdit = intent.getBooleanExtra("OnSrcBitmapEdit", false);
            if (onSrcBitmapEdit) {
                Bitmap bmp = SwapImageBlurBitmap.getCachedBitmap();
                SwapImageBlurBitmap.clearCachedBitmap();
                if (bmp != null && !bmp.isRecycled()) {
                    onBitmapReady(bmp);

                } else {
                    finish();
                    return;
                }
            } else {
                imageUri = intent.getData();
                if (imageUri == null) {
                    // A URI in the intent data wins; the "uri" extra is read only when the data is
                    // absent.
                    imageUri = intent.getParcelableExtra("uri");
                }
                if (imageUri == null) {
                    Toast.makeText(this, "data wrong", Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }
                // Crop limit defaults to 1920 when the caller gives none.
                bitmapSize = intent.getIntExtra("bitmap_size", 1920);
                String tmpString = imageUri.toString();
                // A plain path string beginning with /storage/ is turned into a file URI before
                // loading.
                if (!TextUtils.isEmpty(tmpString) && tmpString.startsWith("/storage/")) {
                    imageUri = Uri.fromFile(new File(tmpString))    ;
                }
                loadImage(imageUri);
            }
        }
        // Reached only when the intent checks above did not finish the activity.
        currentEffect = ShapeRepository.getShapes().get(0);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // The presenter is released only when the activity is finishing, not on an ordinary pause.
        if (isFinishing()) {
            getPresenter().release();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Receives the composed result bitmap; the body here does nothing, so any handling must come
     * from an override.
     */
    protected void onResultReady(Bitmap bmp) {}
    @Override
    public void onSplashBitmap(Bitmap bitmap) {
        if (splashView != null)
            splashView.setShapeBitmap(bitmap);
    }
    public void showLoading() {
        showLoadingDialog();
    }
    @Override
    public void onCropFinish() {
        hideLoading();
    }
}
