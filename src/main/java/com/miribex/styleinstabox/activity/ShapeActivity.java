/*
 * Runs the shape-editing screen for the picture named by the "uri" intent extra. On the first
 * resume it crops that picture asynchronously with a size limit of 960 and puts it into a
 * ShapeView, which can rotate and scale it. The bottom menu bar dispatches to click handlers; each
 * one clears the open sub-panel through resetMenus and then attaches its own panel to the toolbar
 * frame, or to the root layout for stickers, while text goes through EditTextUtil. Filter and
 * vignette choices are both remembered, so each new choice reapplies the pair to the untouched
 * original. Sharing renders the view and the text overlay into one JPEG and opens ShareActivity
 * with the saved file.
 */
package com.miribex.styleinstabox.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.miribex.styleinstabox.Application.InstaBoxApplication;
import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.part.Bar_AMenu_Shape;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_EditShape;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Filter;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_FilterEffect;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Shape;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Sticker;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Vignette;
import com.miribex.styleinstabox.activity.part.Bar_TMenu_Com2;
import com.miribex.styleinstabox.ad.AdWithClass;
import com.miribex.styleinstabox.resource.shape.ShapeManager;
import com.miribex.styleinstabox.view.AsyncSizeProcess;
import com.miribex.styleinstabox.view.ShapeView;
import com.miribex.styleinstabox.widget.OnLinearChangedListener;
import com.miribex.styleinstabox.widget.OnResourceChangedListener;
import com.miribex.styleinstabox.widget.background.GradientRes;
import com.miribex.styleinstabox.widget.background2.BgRes;
import com.miribex.styleinstabox.widget.background2.BoxBackgroundView;
import com.miribex.styleinstabox.widget.label.ISShowTextStickerView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.cyvirix.lib.bitmap.AsyncBitmapCropExecute;
import org.cyvirix.lib.bitmap.OnBitmapCropListener;
import org.cyvirix.lib.bitmap.output.save.SaveDIR;
import org.cyvirix.lib.bitmap.output.save.SaveDoneListener;
import org.cyvirix.lib.bitmap.output.save.SaveToSD;
import org.cyvirix.lib.filter.listener.OnPostFilteredListener;
import org.cyvirix.lib.resource.WBColorRes;
import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.sysutillib.PreferencesUtil;
import org.cyvirix.lib.sysutillib.ScreenInfoUtil;
import org.cyvirix.lib.sysutillib.SysInfoUtil;
import org.cyvirix.lib.text.EditTextUtil;
import org.cyvirix.lib.text.util.AndroidBug5497Workaround;

/**
 * Acts as the listener for bottom-bar item clicks, edit-bar button ids, filter choices and
 * vignette ("shot") choices, so those panels call straight back into this activity.
 */
public class ShapeActivity extends ActivityFather
        implements Bar_AMenu_Shape.OnShapeBottomBarItemClickListener,
        Bar_BMenu_EditShape.OnShapeEditBarViewListener,
        Bar_BMenu_Filter.OnFilterBarViewListener, Bar_BMenu_Vignette.OnShotBarViewListener {

    /**
     * Square editing canvas: it holds the picture, shape, foreground and transforms, and renders
     * the bitmap that gets shared.
     */
    private ShapeView shapeView;
    private RelativeLayout rootLayout = null;

    private Bar_AMenu_Shape bar_amenu_shape;
    private FrameLayout toolbar;
    /**
     * Bitmap being saved during a share; whichever save callback fires recycles it and sets it
     * back to null.
     */
    Bitmap shareBitmap;
    private ShapeManager shapeManager;

    private Bar_BMenu_Shape bar_bmenu_shape = null;
    private BoxBackgroundView mBackground = null;
    private EditTextUtil mEditTextUtil;
    private ISShowTextStickerView showTextStickerView;


    /**
     * Unlike the other panels, resetMenus only drops this reference and never calls dispose on it.
     */
    private Bar_BMenu_EditShape bar_bmenu_editshape = null;

    private Bar_BMenu_FilterEffect bar_bmenu_filtereffect = null;
    private Bar_BMenu_Sticker bar_bmenu_sticker = null;
    /**
     * Stays null when the intent carries no "uri" extra.
     */
    private Uri imageUri;
    /**
     * Guards onResume so the crop starts once; it is set before the asynchronous crop begins, so a
     * resume that comes while the crop is still running does not start a second one.
     */
    private boolean isCropedImage = false;
    /**
     * Unfiltered cropped picture; every filter or vignette run starts from it, and it is recycled
     * when replaced and on destroy.
     */
    private Bitmap mOriBitmap;
    /**
     * Latest filter output shown in the view; the previous result is recycled before a new one
     * replaces it.
     */
    private Bitmap dstBitmap;

    /**
     * Cumulative zoom factor, updated only by the plus and minus buttons in onShapeEditItemClick.
     */
    private float currentScale = 1.0f;

    /**
     * Set in onActivityResult; the next onResume reopens the sticker bar and clears the flag.
     */
    private boolean updateStickerBarFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shape);
        String uri = getIntent().getStringExtra("uri");
        if (uri != null)
            imageUri = Uri.parse(uri);
        // mOriBitmap is still null at this point, so the test reduces to whether a uri was passed;
        // without one the screen warns and closes.
        if ((uri == null || uri == "") && mOriBitmap == null) {
            Toast.makeText(this, R.string.warning_no_image, Toast.LENGTH_LONG).show();
            finish();
        } else {
            // initView has to run before changeSize, because changeSize reads toolbar, shapeView
            // and mEditTextUtil, which initView assigns.
            initView();
            changeSize();
            try {
                // Any Throwable from this block, including one thrown by the ad setup, turns ads
                // off through forceNotShowAd and hides the banner slot.
                Class.forName("android.os.AsyncTask");
                if (SysConfig.isShowAd(this)) {
                    loadAdView();
                } else {
                    withoutAd();
                }
            } catch (Throwable e) {
               SysConfig.forceNotShowAd();
                withoutAd();
            }
        }
    }

    /**
     * Finds the views, wires the top and bottom bars, applies a default shape, opens the shape
     * panel, and creates the text-overlay helper over text_root.
     */
    private void initView() {
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        Bar_TMenu_Com2 topBar = (Bar_TMenu_Com2) findViewById(R.id.top_Bar);
        topBar.setOnTopBarEventListener(new Bar_TMenu_Com2.OnTopBarEventListener() {

            @Override
            public void onBack() {
                onBackImpl();
            }

            @Override
            public void OnShare() {
                onShareImpl();
            }
        });
        shapeView = (ShapeView) findViewById(R.id.size);
        shapeView.setRotationEnable(true);
        shapeView.setScaleEnable(true);
        bar_amenu_shape = (Bar_AMenu_Shape) findViewById(R.id.bar_amenu_shape);
        bar_amenu_shape.setOnShapeBottomBarItemClickListener(this);
        toolbar = (FrameLayout) findViewById(R.id.toolbar);

        shapeManager = new ShapeManager(this);
        // Shape 0 is applied only when more than one shape is available; with zero or one, the
        // view keeps whatever shape it starts with.
        if (shapeManager.getCount() > 1) {
            WBRes defaultRes = shapeManager.getRes(0);
            shapeView.setShape(defaultRes, "ShapeRes");
        }

        // shapeClick calls resetMenus, which uses toolbar and bar_amenu_shape, so both must be
        // assigned above this call.
        shapeClick();
        bar_amenu_shape.setSelectorState(Bar_AMenu_Shape.ShapeBottomItem.Shape, true);
        FrameLayout textRoot = (FrameLayout) findViewById(R.id.text_root);
        showTextStickerView = (ISShowTextStickerView) findViewById(R.id.show_text_view);
        mEditTextUtil = new EditTextUtil(textRoot, showTextStickerView);
        AndroidBug5497Workaround.assistActivity(this);
    }

    @Override
    protected void changeSize() {
        int bannerSizeDp = 50;
        if (!SysConfig.isShowAd(this)) {
            bannerSizeDp = 0;
        }
        int topbar_dp = 50;
        int bottomBar_dp = 50;
        int subBar_dp = 90;
        // Pad mode raises the top and bottom bars to 80dp and fixes the menu width at 480dp, or at
        // the full screen width when the screen is wider than 480dp.
        if (SysConfig.isPadScreenMode(this)) {
            findViewById(R.id.topbar).getLayoutParams().height = ScreenInfoUtil.dip2px(this, 80);
            Bar_TMenu_Com2 top_bar = (Bar_TMenu_Com2) findViewById(R.id.top_Bar);
            top_bar.fitforPad();
            topbar_dp = 80;
            findViewById(R.id.bar_amenu_content).getLayoutParams().height = ScreenInfoUtil.dip2px(this, 80);
            bottomBar_dp = 80;
            Bar_AMenu_Shape bar_amenu_shape = (Bar_AMenu_Shape) findViewById(R.id.bar_amenu_shape);
            bar_amenu_shape.fitforPad();
            RelativeLayout.LayoutParams lf_toolbar = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
            lf_toolbar.bottomMargin = ScreenInfoUtil.dip2px(this, 80);
            findViewById(R.id.shapeamenu_content).getLayoutParams().width = ScreenInfoUtil.dip2px(this, 480);
            findViewById(R.id.bar_amenu_shape).getLayoutParams().width = ScreenInfoUtil.dip2px(this, 480);
            if(ScreenInfoUtil.screenWidthDp(getApplication()) > 480){
                findViewById(R.id.shapeamenu_content).getLayoutParams().width = ScreenInfoUtil.screenWidth(getApplication());
                findViewById(R.id.bar_amenu_shape).getLayoutParams().width = ScreenInfoUtil.screenWidth(getApplication());
            }
        } else if (ScreenInfoUtil.screenWidthDp(getApplication()) > 420) {
            findViewById(R.id.shapeamenu_content).getLayoutParams().width = ScreenInfoUtil.screenWidth(getApplication());
            findViewById(R.id.bar_amenu_shape).getLayoutParams().width = ScreenInfoUtil.screenWidth(getApplication());
        }

        // Free height in px. Example, with ads on and a 640dp-tall screen at density 2: 640 - (50
        // + 50 + 90 + 50) = 400dp, which is 800px.
        int containerHeight = ScreenInfoUtil.dip2px(this, ScreenInfoUtil.screenHeightDp(this) - (topbar_dp + bottomBar_dp + subBar_dp + bannerSizeDp));

        int actualWidth = 0;

        int screenWidth = ScreenInfoUtil.screenWidth(this);
        // Continuing the example on a 360dp-wide screen: screenWidth is 720px, which is less than
        // 800, so the square side is 720px.
        if (containerHeight > screenWidth) {
            FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams) shapeView.getLayoutParams();
            ly.width = screenWidth;
            ly.height = screenWidth;
            actualWidth = screenWidth;
        } else {
            FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams) shapeView.getLayoutParams();
            ly.width = containerHeight;
            ly.height = containerHeight;
            actualWidth = containerHeight;
        }
        RelativeLayout.LayoutParams lf_bottombar = (RelativeLayout.LayoutParams) findViewById(R.id.bar_amenu_content).getLayoutParams();
        lf_bottombar.bottomMargin = ScreenInfoUtil.dip2px(this, 0);
        RelativeLayout.LayoutParams lf_toolbar = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
        lf_toolbar.bottomMargin = ScreenInfoUtil.dip2px(this, bottomBar_dp);
        View image = findViewById(R.id.image_container);
        RelativeLayout.LayoutParams lf_image = (RelativeLayout.LayoutParams) image.getLayoutParams();
        // Without a banner, the image container starts 2dp below its anchor instead of using the
        // layout's own margin.
        if (!SysConfig.isShowAd(this)) {
            lf_image.topMargin = ScreenInfoUtil.dip2px(this, 2);
        }
        // Keeps the image area above the bottom bar and the sub-panel strip (50 + 90dp on phones).
        lf_image.bottomMargin = ScreenInfoUtil.dip2px(this, bottomBar_dp + subBar_dp);
        View ad_banner = findViewById(R.id.ad_banner);
        RelativeLayout.LayoutParams lf_ad_banner = (RelativeLayout.LayoutParams) ad_banner.getLayoutParams();
        lf_ad_banner.topMargin = ScreenInfoUtil.dip2px(this, topbar_dp);

        // Top of the picture area in dp: the top bar plus 1, plus 50 more when the banner is
        // shown. In the example this is 101dp.
        int topDp = topbar_dp + 1;

        if (SysConfig.isShowAd(this)){
            int bannerDp = 50;
            topDp+=bannerDp;
        }
        // Centres the square inside the free area. In the example, top_pad = (800 - 720) / 2 = 40
        // and left_pad = 0. With dip2px(101) = 202, the text rectangle becomes (0, 242, 720, 962)
        // in screen px.
        int top_pad = (containerHeight - actualWidth) / 2;
        int left_pad = (ScreenInfoUtil.screenWidth(this) - actualWidth) / 2;
        int shape_view_top = ScreenInfoUtil.dip2px(this, topDp) + top_pad;
        mEditTextUtil.setTextSize(new RectF(left_pad,shape_view_top, left_pad + actualWidth, shape_view_top + actualWidth));
    }

    /**
     * Banner views are kept in fields so onDestroy can destroy whichever one was created.
     */
    private AdView adView;
    private com.facebook.ads.AdView facebookBannerAdView;

    @Override
    protected void loadAdView() {
        if (!SysInfoUtil.isWebViewMayNotOpen(this)) {
            try {
                LinearLayout layout = (LinearLayout) findViewById(R.id.ad_banner);
                layout.setVisibility(View.VISIBLE);

                // Alternate between AdMob and Facebook banners on each load
                String SSizeAdCount = PreferencesUtil.get(this, "Box_AD_COUNT", "shape_ad_count");
                // The counter is saved as count+1 after the mod, so stored values cycle. Null
                // gives 0 (AdMob) and saves 1; then 1 gives Facebook and saves 2; then 2 % 2 = 0
                // gives AdMob and saves 1.
                int sizeAdCount = 0;
                if (SSizeAdCount == null) {
                    sizeAdCount = 0;
                } else {
                    sizeAdCount = Integer.parseInt(SSizeAdCount) % 2;
                }
                PreferencesUtil.save(this, "Box_AD_COUNT", "shape_ad_count", String.valueOf(sizeAdCount + 1));

                if (sizeAdCount == 0) {
                    loadAdmobAd(layout);
                } else {
                    loadFacebookBanner(layout);
                }

            } catch (Exception e) {
                // Failures are printed or swallowed so ads never stop the editor from opening, but
                // the banner container was already made visible above.
                e.printStackTrace();
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Creates an AdMob banner inside the container and starts loading it; every listener override
     * only forwards to the base class, so load results change nothing on this screen.
     */
    private void loadAdmobAd(ViewGroup adBanner) {
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.setAdSize(AdSize.BANNER);
        adBanner.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }


    private void loadFacebookBanner(ViewGroup adBanner) {
        boolean isTablet = false;

        // isTablet is fixed to false here, so the 50-high banner size is always requested.
        facebookBannerAdView = new com.facebook.ads.AdView(this, "YOUR_FACEBOOK_PLACEMENT_ID", isTablet ? com.facebook.ads.AdSize.BANNER_HEIGHT_90 : com.facebook.ads.AdSize.BANNER_HEIGHT_50);

        facebookBannerAdView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }
        });

        // Loading starts before the view is added; the container is made visible so the banner
        // shows once it has content.
        facebookBannerAdView.loadAd();

        adBanner.setVisibility(View.VISIBLE);

        adBanner.addView(facebookBannerAdView);
    }


    @Override
    protected void withoutAd() {
        findViewById(R.id.ad_banner).setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isCropedImage) {
            isCropedImage = true;
            showProcessDialog();
            int maxSize = 960;
            // The crop runs with the application context and the uri read in onCreate.
            AsyncBitmapCropExecute.asyncBitmapCrop(InstaBoxApplication.getContext(), imageUri, maxSize, new OnBitmapCropListener() {

                @Override
                public void onBitmapCropFinish(Bitmap bmp) {
                    onCropFinish(bmp);
                    dismissProcessDialog();
                }
            });

        }

        mEditTextUtil.resume();

        if(updateStickerBarFlag) {
            stickerClick();
            updateStickerBarFlag = false;
        }

    }

    /**
     * Detaches the old picture from the view before recycling it, so the view never draws a
     * recycled bitmap. The old bitmap is recycled only when it is a different object from the new
     * one and not already recycled.
     */
    private void onCropFinish(Bitmap bitmap) {
        shapeView.setPictureImageBitmap(null);
        if (mOriBitmap != bitmap && mOriBitmap != null && !mOriBitmap.isRecycled()) {
            mOriBitmap.recycle();
            mOriBitmap = null;
        }
        mOriBitmap = bitmap;
        shapeView.setPictureImageBitmap(bitmap);
        // The view gets a white background once a picture is loaded.
        shapeView.setBackgroundColor(Color.WHITE);
        isCropedImage = true;
    }

    @Override
    protected void onDestroy() {
        AdWithClass.clearBannerAd();
        if (adView != null) {
            adView.destroy();
        }
        if (facebookBannerAdView != null) {
            facebookBannerAdView.destroy();
        }

        if (bar_bmenu_shape != null) {
            bar_bmenu_shape.dispose();
        }
        bar_bmenu_shape = null;

        if (mBackground != null) {
            mBackground.dispose();
            toolbar.removeView(mBackground);
            mBackground = null;
        }

        if (shapeView != null) {
            shapeView.clearResource();
        }

        if (mOriBitmap != null && !mOriBitmap.isRecycled()) {
            mOriBitmap.recycle();
        }
        mOriBitmap = null;

        if (dstBitmap != null && !dstBitmap.isRecycled()) {
            dstBitmap.recycle();
        }
        dstBitmap = null;

        InstaBoxApplication.setSwapBitmap(null);

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (bar_amenu_shape.getSelected()) {
                resetMenus();
            } else {
                onBackImpl();
            }
        }
        return false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == 0x100) {
            updateStickerBarFlag = true;
        }
    }

    /**
     * Blocks a second share while one is rendering or saving; both save callbacks reset it.
     */
    boolean sharing = false;
    private void onShareImpl() {
        if (!sharing) {

            showProcessDialog();

            sharing = true;
            // Renders the edited picture at 960 and draws the text overlay onto that same bitmap.
            shareBitmap = shapeView.getResultBitmap(960);

            Canvas fontCanvas = new Canvas(shareBitmap);
            // Clears no paint flags and adds anti-aliasing and bitmap filtering, so the scaled
            // text overlay is drawn smoothly.
            fontCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint
                            .FILTER_BITMAP_FLAG)
            );

            Bitmap fontBitmap = mEditTextUtil.getResultBitmap();
            if (fontBitmap != null) {
                // The text bitmap is stretched over the whole share bitmap and then recycled,
                // because it is only needed for this one draw.
                fontCanvas.drawBitmap(fontBitmap, new Rect(0, 0, fontBitmap.getWidth(), fontBitmap.getHeight()), new RectF(0, 0, shareBitmap.getWidth(), shareBitmap.getHeight()), null);
                if (!fontBitmap.isRecycled()) {
                    fontBitmap.recycle();
                }
            }

            ShareSaveUtil util = new ShareSaveUtil();
            String app_save_dir = util.getAppSaveDir();
            SaveDIR dir_root = util.getDirRoot();
            // Saves a JPEG in the directory given by ShareSaveUtil. Each callback releases
            // shareBitmap and closes the dialog.
            SaveToSD.saveImage(this, shareBitmap, dir_root, app_save_dir, Bitmap.CompressFormat.JPEG, new SaveDoneListener() {

                @Override
                public void onSavingException(Exception e) {
                    if (shareBitmap != null && !shareBitmap.isRecycled()) {
                        shareBitmap.recycle();
                    }
                    shareBitmap = null;
                    sharing = false;

                    dismissProcessDialog();
                }

                @Override
                public void onSaveDone(String filePath, Uri fileUri) {
                    // ShareActivity opens only when the save returned a uri; cleanup happens
                    // either way.
                    if (fileUri != null) {
                        Intent intent = new Intent(ShapeActivity.this, ShareActivity.class);
                        intent.putExtra("uri", fileUri.toString());
                        startActivity(intent);
                    }

                    shareBitmap.recycle();
                    shareBitmap = null;
                    sharing = false;

                    dismissProcessDialog();
                }
            });
        }
    }


    /**
     * Lets a plain View click start the same share flow as the top bar's share button.
     */
    protected class shareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onShareImpl();
        }

    }

    /**
     * Empties the toolbar frame, clears the bottom-bar selection, and disposes and nulls each
     * panel. The sticker bar lives in rootLayout, so it is removed separately. Because each click
     * handler decides between opening and closing by checking its field for null, nulling the
     * fields here is what lets the next click open a panel again.
     */
    private void resetMenus() {
        toolbar.removeAllViews();
        bar_amenu_shape.resetSelectorState();


        if (bar_bmenu_shape != null) {
            bar_bmenu_shape.dispose();
            bar_bmenu_shape = null;
        }

        if (bar_bmenu_editshape != null) {
            bar_bmenu_editshape = null;
        }

        if (bar_bmenu_filtereffect != null) {
            bar_bmenu_filtereffect.dispose();
            bar_bmenu_filtereffect = null;
        }

        if (mBackground != null) {
            mBackground.dispose();
            toolbar.removeView(mBackground);
            mBackground = null;
        }

        if (bar_bmenu_sticker != null) {
            rootLayout.removeView(bar_bmenu_sticker);
            bar_bmenu_sticker.dispose();
            bar_bmenu_sticker = null;
        }
    }

    /**
     * Toggles the shape panel: a second tap closes it. Opening builds the panel, routes its shape
     * choices and transparency slider to the view, and seeds the slider from the view's current
     * alpha.
     */
    private void shapeClick() {
        if (bar_bmenu_shape != null) {
            resetMenus();
        } else {
            resetMenus();
            bar_amenu_shape.setSelectorState(Bar_AMenu_Shape.ShapeBottomItem.Shape, true);
            if (bar_bmenu_shape == null) {
                bar_bmenu_shape = new Bar_BMenu_Shape(this, null);
                bar_bmenu_shape.mResListener = new OnResourceChangedListener() {
                    @Override
                    public void resourceChanged(WBRes res, String type) {
                        shapeView.setShape(res, type);
                    }
                };
                bar_bmenu_shape.mTransListener = new OnLinearChangedListener() {

                    @Override
                    public void linearChanged(int progress) {
                        shapeView.setShapeAlpha(progress);
                    }
                };
                int alpha = shapeView.getShapeAlpha();
                bar_bmenu_shape.setShapeAlpha(alpha);
            }

            // Default height is 100dp, or 130dp in pad mode, pinned to the bottom. The panel is
            // added only when it is not already a child of the toolbar.
            FrameLayout.LayoutParams lf = (FrameLayout.LayoutParams) bar_bmenu_shape.getLayoutParams();
            if (lf == null) {
                int height = 100;
                if (SysConfig.isPadScreenMode(this)) {
                    height = 130;
                }
                lf = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenInfoUtil.dip2px(this, height));
            }
            lf.gravity = Gravity.BOTTOM;
            int idx = toolbar.indexOfChild(bar_bmenu_shape);
            if (idx < 0) {
                toolbar.addView(bar_bmenu_shape, lf);
            }
        }
    }

    /**
     * Toggles the edit panel, whose buttons report integer ids to onShapeEditItemClick.
     */
    private void editClick() {
        if (bar_bmenu_editshape != null) {
            resetMenus();
        } else {
            resetMenus();

            bar_amenu_shape.setSelectorState(Bar_AMenu_Shape.ShapeBottomItem.Edit, true);
            if (bar_bmenu_editshape == null) {
                bar_bmenu_editshape = new Bar_BMenu_EditShape(this);
                bar_bmenu_editshape.setOnShapeEditBarViewListener(this);
            }
            int idx = toolbar.indexOfChild(bar_bmenu_editshape);
            if (idx < 0) {
                toolbar.addView(bar_bmenu_editshape);
            }
        }
    }


    /**
     * Does nothing until the crop has produced mOriBitmap. Otherwise it toggles the filter panel,
     * gives it the original bitmap, and registers this activity for both filter and vignette
     * callbacks.
     */
    private void filterClick() {
        if (mOriBitmap != null) {
            if (bar_bmenu_filtereffect != null) {
                resetMenus();
            } else {
                resetMenus();
                bar_amenu_shape.setSelectorState(Bar_AMenu_Shape.ShapeBottomItem.Filter, true);
                if (bar_bmenu_filtereffect == null) {
                    bar_bmenu_filtereffect = new Bar_BMenu_FilterEffect(this);
                    bar_bmenu_filtereffect.setSrcBitmap(mOriBitmap);
                    bar_bmenu_filtereffect.setListener(this, this);
                }
                FrameLayout.LayoutParams lf = (FrameLayout.LayoutParams) bar_bmenu_filtereffect.getLayoutParams();
                if (lf == null) {
                    // 80dp high on phones and 100dp in pad mode, pinned to the bottom of the
                    // toolbar frame.
                    int height = 80;
                    if (SysConfig.isPadScreenMode(this)) {
                        height = 100;
                    }
                    lf = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenInfoUtil.dip2px(this, height));
                }
                lf.gravity = Gravity.BOTTOM;
                int idx = toolbar.indexOfChild(bar_bmenu_filtereffect);
                if (idx < 0) {
                    toolbar.addView(bar_bmenu_filtereffect, lf);
                }
            }
        }
    }


    /**
     * Toggles the background panel and maps its callbacks onto the view's foreground and hue.
     */
    private void backgroundClick() {
        if (mBackground != null) {
            resetMenus();
        } else {
            resetMenus();
            bar_amenu_shape.setSelectorState(Bar_AMenu_Shape.ShapeBottomItem.Background, true);
            mBackground = new BoxBackgroundView(this, null);
            toolbar.addView(mBackground);

            mBackground.setOnNewBgItemClickListener(new BoxBackgroundView.OnNewBgItemClickListener() {
                @Override
                public void onGradientSeekbarChanged(float progress) {
                    shapeView.handleHueValue(progress);
                }

                @Override
                public void onGradientResourceChanged(WBRes res) {
                    shapeView.setForeground(res, "GradientRes");
                }

                @Override
                public void onGradientResourceChangedByPressItem(WBRes res) {
                    // Picking a gradient item resets the hue to 0 before applying it, whereas the
                    // slider keeps the hue it has.
                    shapeView.handleHueValue(0f);
                    shapeView.setForeground(res, "GradientRes");
                }

                @Override
                public void onBgChanged(WBRes res, int pos) {
                    // Picks the type string from the resource class; any other class is ignored.
                    if (res instanceof WBColorRes) {
                        shapeView.setForeground(res, "ColorRes");
                    } else if (res instanceof GradientRes) {
                        shapeView.setForeground(res, "GradientRes");
                    } else if (res instanceof BgRes) {
                        shapeView.setForeground(res, "PattenRes");
                    }
                }

                @Override
                public void onBgImageSeekbarChanged(float progress) {
                }
            });
        }
    }


    /**
     * Closes every panel and adds a new text item through the text helper.
     */
    private void textClick() {
        resetMenus();
        mEditTextUtil.addText();
    }

    /**
     * Not a toggle: each call closes the panels and builds a fresh sticker bar pinned to the
     * bottom of the root layout.
     */
    private void stickerClick() {
        resetMenus();
        bar_bmenu_sticker = new Bar_BMenu_Sticker(this);
        RelativeLayout.LayoutParams lf = (RelativeLayout.LayoutParams) bar_bmenu_sticker.getLayoutParams();
        if (lf == null) {
            lf = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        lf.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bar_bmenu_sticker.setLayoutParams(lf);
        rootLayout.addView(bar_bmenu_sticker);
        bar_bmenu_sticker.setStickerOnClickListener(new Bar_BMenu_Sticker.OnStickerChangedListener() {

            @Override
            public void resourceChanged(WBRes res) {
                WBImageRes imgRes = (WBImageRes) res;
                imgRes.getImageBitmap(ShapeActivity.this, new WBImageRes.OnResImageLoadListener() {

                    @Override
                    public void onImageLoadFinish(Bitmap bitmap) {
                        // At most 8 stickers are kept. With 7 present, a pick adds the 8th; the
                        // next pick only shows a toast.
                        if (showTextStickerView.getStickerCount() >= 8) {
                            Toast.makeText(ShapeActivity.this, R.string.max_sticker_toast, Toast.LENGTH_LONG).show();
                        } else {
                            showTextStickerView.addSticker(bitmap);
                        }
                    }

                    @Override
                    public void onImageLoadFaile() {
                        Toast.makeText(ShapeActivity.this, "Resource Load faile !", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void moreOnClick() {
                // Opens the sticker store; its result is handled in onActivityResult, which sets
                // updateStickerBarFlag.
                Intent tntent = new Intent(ShapeActivity.this, StickerOnlineStoreActivity.class);
                startActivityForResult(tntent, 0x100);
            }

            @Override
            public void backOnClick() {
                resetMenus();
            }
        });
    }

    @Override
    public void OnShapeBottomBarItemClick(Bar_AMenu_Shape.ShapeBottomItem itemId, boolean isSelect) {
        if (!isSelect) {
            resetMenus();
        } else {
            if (itemId == Bar_AMenu_Shape.ShapeBottomItem.Edit) {
                editClick();
            } else if (itemId == Bar_AMenu_Shape.ShapeBottomItem.Background) {
                backgroundClick();
            } else if (itemId == Bar_AMenu_Shape.ShapeBottomItem.Filter) {
                filterClick();
            } else if (itemId == Bar_AMenu_Shape.ShapeBottomItem.Shape) {
                shapeClick();
            } else if (itemId == Bar_AMenu_Shape.ShapeBottomItem.Text) {
                textClick();
            } else if (itemId == Bar_AMenu_Shape.ShapeBottomItem.Sticker) {
                stickerClick();
            }
        }
    }

    @Override
    public void onShapeEditItemClick(int itemId) {
        switch (itemId) {
            case 0:// reset
                shapeView.setPicReset();
                break;
            case 1:// plus
                // Plus zooms by 1.1 at or above 1, and by 1/0.9 below 1 to undo a minus step.
                // Example: from 1.0, minus gives 0.9, then plus gives 0.9 / 0.9 = 1.0.
                if (currentScale >= 1.0f) {
                    shapeView.zoom(1.1f);
                    currentScale *= 1.1f;
                } else if (currentScale < 1.0f) {
                    shapeView.zoom(1f / 0.9f);
                    currentScale = currentScale * 1.0f / 0.9f;
                }
                break;
            case 2:// minus
                // Minus mirrors plus. Example: from 1.0, two plus steps give 1.21, then minus
                // divides by 1.1 to give 1.1.
                if (currentScale <= 1.0f) {
                    shapeView.zoom(0.9f);
                    currentScale *= 0.9f;
                } else if (currentScale > 1.0f) {
                    shapeView.zoom(1f / 1.1f);
                    currentScale = currentScale * 1.0f / 1.1f;
                }
                break;
            case 3:// rotate
                shapeView.setPicRotation(90);
                break;
            case 5:// flip v
                shapeView.setPicReversal(180);
                break;
            case 6:// flip h
                shapeView.setPicReversal(0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onShapeEditBarDisappear() {
        resetMenus();
    }

    @Override
    public void onShotBarDisappear() {

    }

    /**
     * Last vignette choice, applied together with filterRes on every run.
     */
    WBRes vigRes;
    @Override
    public void resourceShotChanged(WBRes filter, String id, int count, int pos) {
        vigRes = filter;
        AsyncSizeProcess.executeAsyncFilter(this, mOriBitmap, filterRes, vigRes, null, new OnPostFilteredListener() {

            @Override
            public void postFiltered(Bitmap result) {
                // The view is handed null before the old result is recycled, so it never holds a
                // recycled bitmap while the new one is installed.
                shapeView.setPictureImageBitmapWithStatKeep(null);
                if (dstBitmap != null && !dstBitmap.isRecycled()) {
                    dstBitmap.recycle();
                }
                dstBitmap = result;
                shapeView.setPictureImageBitmapWithStatKeep(dstBitmap);
                shapeView.restorShapeAndFroground();
            }
        });
    }

    @Override
    public void onFilterBarDisappear() {

    }

    /**
     * Last filter choice, applied together with vigRes on every run.
     */
    WBRes filterRes;
    @Override
    public void resourceFilterChanged(WBRes filter, String id, int count, int pos) {
        filterRes = filter;
        AsyncSizeProcess.executeAsyncFilter(this, mOriBitmap, filterRes, vigRes, null, new OnPostFilteredListener() {

            @Override
            public void postFiltered(Bitmap result) {
                shapeView.setPictureImageBitmapWithStatKeep(null);
                if (dstBitmap != null && !dstBitmap.isRecycled()) {
                    dstBitmap.recycle();
                }
                dstBitmap = result;
                shapeView.setPictureImageBitmapWithStatKeep(dstBitmap);
                shapeView.restorShapeAndFroground();
            }
        });
    }


    /**
     * Confirms leaving. The positive button only dismisses the dialog, and the negative button
     * closes the screen.
     */
    private void onBackImpl() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.box_back_title));
        builder.setMessage(getResources().getString(R.string.box_back_message));
        builder.setPositiveButton(getResources().getString(R.string.box_back_canel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });

        builder.setNegativeButton(getResources().getString(R.string.box_back_yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
        builder.create().show();
    }
}
