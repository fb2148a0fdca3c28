/*
 * Runs a collage editor: it reads image URIs passed as strings in the launching intent, crops them
 * in the background at a size set by the image count and device memory, and lays them into a
 * template inside a square CollageView sized to fit the screen. A bottom bar switches among
 * template, background, padding, filter, text and sticker panels, and every panel click first goes
 * through resetMenus, which tears down the panel that is open. Filters run asynchronously over one
 * tapped cell or over all cells, and each result is handed back through a Handler before the view
 * applies it. Sharing renders the collage at 960 pixels, draws the text layer over it, saves a
 * JPEG and opens ShareActivity with the saved URI. Unless ads are off, a banner switches between
 * two ad networks on each visit.
 */
package com.miribex.styleinstabox.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miribex.lib.bitmap.AsyncBitmapCut;
import com.miribex.styleinstabox.Application.InstaBoxApplication;
import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.part.Bar_AMenu_Collage;
import com.miribex.styleinstabox.activity.part.Bar_AMenu_Collage.CollageBottomItem;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_CollageTemplate;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Filter;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_FilterEffect;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Padding;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Sticker;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Sticker.OnStickerChangedListener;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Vignette;
import com.miribex.styleinstabox.activity.part.Bar_TMenu_Com2;
import com.miribex.styleinstabox.resource.collage.TemplateManager;
import com.miribex.styleinstabox.view.AsyncCollageProcess;
import com.miribex.styleinstabox.view.CollageView;
import com.miribex.styleinstabox.view.OnCollagePostFilteredListener;
import com.miribex.styleinstabox.widget.background.GradientRes;
import com.miribex.styleinstabox.widget.background2.BgRes;
import com.miribex.styleinstabox.widget.background2.BoxBackgroundView;
import com.miribex.styleinstabox.widget.background2.BoxBackgroundView.OnNewBgItemClickListener;
import com.miribex.styleinstabox.widget.label.ISShowTextStickerView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.lib.bitmap.output.save.SaveDIR;
import org.cyvirix.lib.bitmap.output.save.SaveDoneListener;
import org.cyvirix.lib.bitmap.output.save.SaveToSD;
import org.cyvirix.lib.collagelib.LibMaskImageViewTouch;
import org.cyvirix.lib.collagelib.LibTemplateView;
import org.cyvirix.lib.collagelib.resource.LibTemplateRes;
import org.cyvirix.lib.resource.WBColorRes;
import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBImageRes.OnResImageLoadListener;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.sysutillib.PreferencesUtil;
import org.cyvirix.lib.sysutillib.ScreenInfoUtil;
import org.cyvirix.lib.sysutillib.SysInfoUtil;
import org.cyvirix.lib.text.EditTextUtil;
import org.cyvirix.lib.text.util.AndroidBug5497Workaround;

/**
 * Registers itself as the listener for the crop task, the bottom bar, the filter and vignette
 * bars, and the filter taps on collage cells, so every callback below arrives here.
 */
public class CollageActivity extends ActivityFather implements AsyncBitmapCut.OnBitmapCutListener, Bar_AMenu_Collage.OnCollageBottomBarItemClickListener, Bar_BMenu_Filter.OnFilterBarViewListener, Bar_BMenu_Vignette.OnShotBarViewListener, LibTemplateView.onFilterClickListener {

    private RelativeLayout rootLayout;
    private Bar_AMenu_Collage bar_amenu_collage;
    private FrameLayout toolbar;

    private EditTextUtil mEditTextUtil;
    /**
     * Parsed once in onCreate. Its size sets the template manager's image count and the crop
     * resolution, and it is passed with mSrcBitmaps each time images are laid into a template.
     */
    private List<Uri> uris;
    /**
     * Stays null until onBitmapCutSuccess stores the cropped bitmaps. onDestroy recycles them.
     */
    private List<Bitmap> mSrcBitmaps;
    private CollageView collageView;
    /**
     * Reset to 0 when cropping succeeds, so the first template from templateManager is always
     * applied first.
     */
    private int intCollageIndex = 0;
    /**
     * Replaced in onCreate before cropping starts. The same value is later used for template image
     * layout and for filter processing.
     */
    private int cropSize = 960;
    /**
     * Side of the square collage in pixels. changeSize sets it before cropping starts, and
     * onBitmapCutSuccess reads it.
     */
    private int containerWidth = 0;
    private TemplateManager templateManager;
    /**
     * Blocks a second share while a save is running. Both save callbacks clear it.
     */
    boolean sharing = false;
    Bitmap shareBitmap;
    private Bar_BMenu_CollageTemplate bar_bmenu_template;
    private Bar_BMenu_Padding bar_bmenu_padding;
    private Bar_BMenu_Sticker bar_bmenu_sticker;
    private Bar_BMenu_FilterEffect bar_bmenu_filtereffect;

    private BoxBackgroundView mBackground;
    private TextView txtmessage;

    private AdView adView;
    private com.facebook.ads.AdView facebookBannerAdView;
    /**
     * Set when the sticker store returns result 256. onResume reads it to rebuild the sticker bar
     * once.
     */
    private boolean updateStickerBarFlag;

    private ISShowTextStickerView showTextStickerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage);

        Intent intent = getIntent();
        List<String> string_uris = intent.getStringArrayListExtra("uris");
        uris = new ArrayList<Uri>();
        // When the "uris" extra is missing, the activity finishes without building any views.
        if (string_uris != null) {

            for (int i = 0; i < string_uris.size(); i++) {
                uris.add(Uri.parse(string_uris.get(i)));
            }
            // initView must run before changeSize, because changeSize uses toolbar, collageView
            // and mEditTextUtil, which initView assigns.
            this.initView();
            this.changeSize();

            try {
                // Any Throwable from this class lookup or from the ad calls lands in the catch.
                // The catch turns ads off through SysConfig and hides the banner.
                Class.forName("android.os.AsyncTask");
                if (SysConfig.isShowAd(this)){
                    loadAdView();
                }else {
                    withoutAd();
                }


            } catch (Throwable e) {
                SysConfig.forceNotShowAd();
          withoutAd();
            }

            // Example: four images on a device that is not low on memory give 700, and on a
            // low-memory device they give 500.
            cropSize = getCollageCropSize(960, uris.size());
            // Cropping reports back to this activity through onBitmapCutStart, onBitmapCutSuccess
            // and onBitmapCutFail.
            AsyncBitmapCut.AsyncBitmapCutExecute(InstaBoxApplication.getContext(), uris, cropSize, this);
        } else {
            finish();
        }
    }

    /**
     * Returns the crop edge per image in pixels. Larger edges go to smaller image counts, and
     * low-memory devices get smaller values. Image counts outside 1 to 9 keep the default of 612.
     * Example: three images give 800, or 600 on a low-memory device.
     */
    public int getCollageCropSize(int sys_img_quality, int imageNum) {
        boolean isNotLowMemory = !InstaBoxApplication.isLowMeoryDevice();
        int cropResolution = 612;
        switch (imageNum) {
            case 1:
                cropResolution = isNotLowMemory ? 1200 : 960;
                break;
            case 2:
                cropResolution = isNotLowMemory ? 960 : 612;
                break;
            case 3:
                cropResolution = isNotLowMemory ? 800 : 600;
                break;
            case 4:
                cropResolution = isNotLowMemory ? 700 : 500;
                break;
            case 5:
                cropResolution = isNotLowMemory ? 640 : 400;
                break;
            case 6:
                cropResolution = isNotLowMemory ? 600 : 350;
                break;
            case 7:
                cropResolution = isNotLowMemory ? 550 : 300;
                break;
            case 8:
                cropResolution = isNotLowMemory ? 500 : 280;
                break;
            case 9:
                cropResolution = isNotLowMemory ? 400 : 260;
                break;
        }
        return cropResolution;
    }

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

        collageView = (CollageView) findViewById(R.id.size);
        // A tap on a cell hides the exchange hint, and a long press shows it, so the hint is
        // visible only after a long press.
        collageView.setItemClickListener(new LibTemplateView.OnItemClickListener() {
            @Override
            public void ItemClick(View vw, String strfilename) {
                txtmessage.setVisibility(View.INVISIBLE);
            }
        });
        collageView.setItemLongClickListener(new LibTemplateView.OnItemLongClickListener() {
            @Override
            public void ItemLongClick(View vw, int mode, String strfilename) {
                String strmsg = getString(R.string.exchangeimage);
                txtmessage.setText(strmsg);
                txtmessage.setVisibility(View.VISIBLE);
            }
        });
        // Cell filter taps go to onFilterClick, which makes the tapped cell the only target for
        // filtering.
        collageView.filterListener = this;

        bar_amenu_collage = (Bar_AMenu_Collage) findViewById(R.id.bar_amenu_collage);
        bar_amenu_collage.setOnCollageBottomBarItemClickListener(this);

        toolbar = (FrameLayout) findViewById(R.id.toolbar);

        // Must exist before templateClick below, which hands it to the template bar.
        templateManager = new TemplateManager(this, uris.size());

        txtmessage = (TextView) findViewById(R.id.txtmessage);


        // Opens the template panel at startup. templateClick calls resetMenus, which uses toolbar,
        // collageView and bar_amenu_collage, so all three are assigned above.
        templateClick();
        bar_amenu_collage.setSelectorState(CollageBottomItem.Template, true);


        FrameLayout textRoot = (FrameLayout) findViewById(R.id.text_root);
        showTextStickerView = (ISShowTextStickerView) findViewById(R.id.show_text_view);
        // mEditTextUtil is created here, and changeSize, onResume and onShareImpl all depend on
        // it.
        mEditTextUtil = new EditTextUtil(textRoot, showTextStickerView);

        AndroidBug5497Workaround.assistActivity(this);
    }

    @Override
    protected void loadAdView() {
        if (!SysInfoUtil.isWebViewMayNotOpen(this)) {
            try {
                final ViewGroup adBanner = (LinearLayout) findViewById(R.id.ad_banner);
                adBanner.setVisibility(View.VISIBLE);
                // Alternate between the AdMob and Facebook banners on each visit
                String SSizeAdCount = PreferencesUtil.get(this, "Box_AD_COUNT", "collage_ad_count");

                // A missing counter picks AdMob. A stored value picks by parity: "1" gives 1 and
                // Facebook, and "2" gives 0 and AdMob. Because value+1 is written back, the stored
                // value stays 1 or 2, and the two banners take turns. A stored value that is not a
                // number throws NumberFormatException, which the catch below handles.
                int sizeAdCount = 0;
                if (SSizeAdCount == null) {
                    sizeAdCount = 0;
                } else {
                    sizeAdCount = Integer.parseInt(SSizeAdCount) % 2;
                }

                PreferencesUtil.save(this, "Box_AD_COUNT", "collage_ad_count", String.valueOf(sizeAdCount + 1));


                switch (sizeAdCount) {
                    case 0:
                        loadAdmobAd(adBanner);
                        break;
                    default:
                        loadFacebookBanner(adBanner);
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
            }
        }
    }


    private void loadAdmobAd(ViewGroup adBanner) {
        adView = new AdView(this);

        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.setAdSize(AdSize.BANNER);
        adBanner.addView(adView);
        AdRequest request = new AdRequest.Builder().build();
        adView.setAdListener(new AdListener() {
            public void onAdClosed() {
                super.onAdClosed();
            }

            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            public void onAdLoaded() {
                super.onAdLoaded();
            }

            public void onAdOpened() {
                super.onAdOpened();

            }
        });


        adView.loadAd(request);
    }

    private void loadFacebookBanner(ViewGroup adBanner) {
        boolean isTablet = false;
        // isTablet is false, so the 50-high Facebook size is the one created here.
        facebookBannerAdView = new com.facebook.ads.AdView(this, "YOUR_PLACEMENT_ID",
                isTablet ? com.facebook.ads.AdSize.BANNER_HEIGHT_90 : com.facebook.ads.AdSize.BANNER_HEIGHT_50);

        facebookBannerAdView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onAdClicked(Ad arg0) {
            }

            @Override
            public void onAdLoaded(Ad arg0) {
            }

            @Override
            public void onError(Ad arg0, AdError arg1) {
            }
        });
        facebookBannerAdView.loadAd();
        adBanner.setVisibility(View.VISIBLE);
        adBanner.addView(facebookBannerAdView);
    }

    @Override
    protected void changeSize() {

        // Heights in dp of the top bar, bottom bar and sub-panel strip around the collage. The
        // banner counts only while ads are shown.
        int banner_size_dp = 50;
        if (!SysConfig.isShowAd(this))
            banner_size_dp = 0;
        int bottom_dp = 50;
        int top_dp = 52;
        int sub_dp = 90;

        // In pad mode the top and bottom bars grow to 80 dp and the menus are 480 dp wide, or the
        // full screen width when the screen is wider than 480 dp.
        if (SysConfig.isPadScreenMode(this)) {
            findViewById(R.id.topbar).getLayoutParams().height = ScreenInfoUtil.dip2px(this, 80);
            Bar_TMenu_Com2 top_bar = (Bar_TMenu_Com2) findViewById(R.id.top_Bar);
            top_bar.fitforPad();
            findViewById(R.id.bar_amenu_content).getLayoutParams().height = ScreenInfoUtil.dip2px(this, 80);
            bottom_dp = 80;
            top_dp = 82;
            Bar_AMenu_Collage bar_amenu_collage = (Bar_AMenu_Collage) findViewById(R.id.bar_amenu_collage);
            bar_amenu_collage.fitforPad();
            RelativeLayout.LayoutParams lf_toolbar = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
            lf_toolbar.bottomMargin = ScreenInfoUtil.dip2px(this, 80);
            findViewById(R.id.collageamenu_content).getLayoutParams().width = ScreenInfoUtil.dip2px(this, 480);
            findViewById(R.id.bar_amenu_collage).getLayoutParams().width = ScreenInfoUtil.dip2px(this, 480);
            if (ScreenInfoUtil.screenWidthDp(getApplication()) > 480) {
                findViewById(R.id.collageamenu_content).getLayoutParams().width = ScreenInfoUtil
                        .screenWidth(getApplication());
                findViewById(R.id.bar_amenu_collage).getLayoutParams().width = ScreenInfoUtil
                        .screenWidth(getApplication());
            }

        } else if (ScreenInfoUtil.screenWidthDp(getApplication()) > 420) {
            findViewById(R.id.collageamenu_content).getLayoutParams().width = ScreenInfoUtil
                    .screenWidth(getApplication());
            findViewById(R.id.bar_amenu_collage).getLayoutParams().width = ScreenInfoUtil
                    .screenWidth(getApplication());
        }

        int ui_size = bottom_dp + top_dp + sub_dp;
        // Free height is worked out in dp and then converted to pixels. Example: a phone 640 dp
        // high with ads has 50+52+90+50 = 242 dp of bars, which leaves 398 dp for the collage.
        int containerHeight = ScreenInfoUtil.dip2px(this, ScreenInfoUtil.screenHeightDp(this) - (ui_size + banner_size_dp));
        int screenWidth = ScreenInfoUtil.screenWidth(this);

        // The collage is a square whose side is the smaller of the free height and the screen
        // width.
        if (containerHeight > screenWidth) {
            FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams) collageView.getLayoutParams();
            ly.width = screenWidth;
            ly.height = screenWidth;
            containerWidth = screenWidth;
        } else {
            FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams) collageView.getLayoutParams();
            ly.width = containerHeight;
            ly.height = containerHeight;
            containerWidth = containerHeight;
        }

        View ad_banner = findViewById(R.id.ad_banner);
        RelativeLayout.LayoutParams lf_ad_banner = (RelativeLayout.LayoutParams) ad_banner.getLayoutParams();
        // Places the banner 2 dp above the bottom edge of the top bar.
        lf_ad_banner.topMargin = ScreenInfoUtil.dip2px(this, top_dp - 2);

        RelativeLayout.LayoutParams lf_bottombar = (RelativeLayout.LayoutParams) findViewById(R.id.bar_amenu_content)
                .getLayoutParams();
        lf_bottombar.bottomMargin = ScreenInfoUtil.dip2px(this, 0);

        RelativeLayout.LayoutParams lf_toolbar = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
        lf_toolbar.bottomMargin = ScreenInfoUtil.dip2px(this, bottom_dp);

        View image = findViewById(R.id.image_container);
        RelativeLayout.LayoutParams lf_image = (RelativeLayout.LayoutParams) image.getLayoutParams();
        if (!SysConfig.isShowAd(this))
            lf_image.topMargin = ScreenInfoUtil.dip2px(this, 2);
        // Keeps the image container clear of the bottom bar and the sub-panel strip above it.
        lf_image.bottomMargin = ScreenInfoUtil.dip2px(this, bottom_dp + sub_dp);

        // Area in which text and stickers may be placed, matching the collage square
        int topDp = 52;
        if (SysConfig.isPadScreenMode(this))
            topDp = 82;
        if (SysConfig.isShowAd(this))
            topDp = topDp + 50;
        // These offsets centre the square in the free area. Example: a free height of 1194 px on a
        // 1080 px-wide screen gives containerWidth 1080, top_pad 57 and left_pad 0.
        int top_pad = (containerHeight - containerWidth) / 2;
        int left_pad = (ScreenInfoUtil.screenWidth(this) - containerWidth) / 2;
        int shape_view_top = ScreenInfoUtil.dip2px(this, topDp) + top_pad;
        // The text layer rectangle matches the collage square on screen, and onShareImpl relies on
        // that when it stretches the text bitmap over the output.
        mEditTextUtil.setTextSize(new RectF(left_pad, shape_view_top, (containerWidth
                + left_pad), (containerWidth + shape_view_top)));

    }

    @Override
    protected void withoutAd() {
        findViewById(R.id.ad_banner).setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mEditTextUtil.resume();
        // Rebuilds the sticker bar once after the store reports a change. Clearing the flag stops
        // later resumes from rebuilding it again.
        if (updateStickerBarFlag) {
            stickerClick();
            updateStickerBarFlag = false;
        }
    }

    @Override
    protected void onDestroy() {
        // The views are not set up when the activity finished early for lack of images
        if (toolbar != null) {
            // Closes the open panels before the collage view is reset.
            resetMenus();
            collageView.restCollageView();
        }

        // Recycles every cropped source bitmap that is not already recycled, then empties the
        // list.
        if (mSrcBitmaps != null) {
            for (Bitmap bmp : mSrcBitmaps) {
                if (null != bmp && !bmp.isRecycled()) {
                    bmp.recycle();
                }
            }
            mSrcBitmaps.clear();
        } else {
            System.out.print("error");
        }
        // Each ad view that was created is destroyed. The one that was never created stays null
        // and is skipped.
        if (adView != null) {
            adView.destroy();
        }
        if (facebookBannerAdView != null) {
            facebookBannerAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open panel while the bottom bar shows a selection. Otherwise it
        // asks whether to leave.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (bar_amenu_collage.getSelected()) {
                resetMenus();
            } else {
                onBackImpl();
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 256 marks the sticker bar for rebuilding. The request code is not
        // checked.
        if (resultCode == 256) {
            updateStickerBarFlag = true;
        }
    }

    private void onShareImpl() {
        if (!sharing) {
            showProcessDialog();
            sharing = true;
            // The output is 960 pixels, which is separate from the on-screen size and from
            // cropSize.
            shareBitmap = collageView.getOutputImage(960);
            Canvas fontCanvas = new Canvas(shareBitmap);
            // Antialiasing and bitmap filtering are applied to every draw on this canvas,
            // including the text layer scaled below.
            fontCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                    | Paint.FILTER_BITMAP_FLAG));
            Bitmap fontBitmap = mEditTextUtil.getResultBitmap();
            if (fontBitmap != null) {
                // The text bitmap is stretched from its own bounds to the whole output. Text stays
                // aligned because changeSize sized the text layer to the collage square.
                fontCanvas.drawBitmap(fontBitmap,
                        new Rect(0, 0, fontBitmap.getWidth(), fontBitmap.getHeight()),
                        new RectF(0, 0, shareBitmap.getWidth(), shareBitmap.getHeight()), null);
                // The text bitmap is recycled as soon as it has been drawn into the output.
                if (!fontBitmap.isRecycled()) {
                    fontBitmap.recycle();
                }
            }

            ShareSaveUtil util = new ShareSaveUtil();

            String app_save_dir = util.getAppSaveDir();
            SaveDIR dir_root = util.getDirRoot();

            // The save runs with callbacks. The dialog shown above stays up, and sharing stays
            // true, until one of the two callbacks runs.
            SaveToSD.saveImage(this, shareBitmap, dir_root, app_save_dir, CompressFormat.JPEG,
                    new SaveDoneListener() {

                        @Override
                        public void onSavingException(Exception e) {
                            // On failure the output bitmap is released and the flag and dialog are
                            // cleared, so a new share attempt can start.
                            if (shareBitmap != null && !shareBitmap.isRecycled()) {
                                shareBitmap.recycle();
                            }
                            shareBitmap = null;
                            sharing = false;
                            dismissProcessDialog();
                        }

                        @Override
                        public void onSaveDone(String filePath, Uri fileUri) {
                            // ShareActivity opens only when a URI comes back. Either way the
                            // output bitmap is recycled and sharing is unlocked.
                            if (fileUri != null) {
                                Intent intent = new Intent(CollageActivity.this, ShareActivity.class);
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


    private void resetMenus() {
        // The template, padding, filter and background panels live in toolbar, so one call
        // detaches them all.
        toolbar.removeAllViews();
        collageView.resetPopupWindow();
        bar_amenu_collage.resetSelectorState();
        // Nulling each panel field is what lets the panel open again: each xxxClick method treats
        // a non-null field as "open" and closes it instead.
        if (bar_bmenu_template != null) {
            bar_bmenu_template.dispose();
            bar_bmenu_template = null;
        }

        if (bar_bmenu_padding != null) {
            bar_bmenu_padding = null;
        }

        if (bar_bmenu_filtereffect != null) {
            bar_bmenu_filtereffect.dispose();
            bar_bmenu_filtereffect = null;
        }

        if (mBackground != null) {
            mBackground.dispose();
            mBackground = null;
        }
        // The sticker bar is attached to rootLayout rather than toolbar, so it must be removed
        // from there separately.
        if (bar_bmenu_sticker != null) {
            rootLayout.removeView(bar_bmenu_sticker);
            bar_bmenu_sticker.dispose();
            bar_bmenu_sticker = null;
        }
    }

    private void templateClick() {
        // A second click on an open template panel only closes it. Otherwise all panels are reset
        // and a new template bar is built.
        if (bar_bmenu_template != null) {
            resetMenus();
        } else {
            resetMenus();
            bar_amenu_collage.setSelectorState(CollageBottomItem.Template, true);

            if (bar_bmenu_template == null) {
                bar_bmenu_template = new Bar_BMenu_CollageTemplate(this, null);
                bar_bmenu_template.setManager(templateManager);

                bar_bmenu_template.mListener = new Bar_BMenu_CollageTemplate.OnTemplateChangedListener() {

                    @Override
                    public void TemplateChanged(Bitmap bmp, WBRes res) {
                        // Only a LibTemplateRes that arrives with a bitmap changes the layout. The
                        // current view size becomes the template size, and the cropped images are
                        // laid into it again.
                        if (bmp != null && res instanceof LibTemplateRes) {

                            int width = collageView.getWidth();
                            int height = collageView.getHeight();
                            LibTemplateRes sgRes = (LibTemplateRes) res;
                            collageView.setCollageStyle(sgRes, height, width);
                            collageView.setCollageImages(mSrcBitmaps, uris, true, cropSize);
                        }
                    }
                };
            }

            FrameLayout.LayoutParams lf = (FrameLayout.LayoutParams) bar_bmenu_template.getLayoutParams();
            // A freshly built bar has no layout params, so bottom-aligned params are made: 70 dp
            // tall, or 100 dp in pad mode.
            if (lf == null) {
                int height = 70;
                if (SysConfig.isPadScreenMode(this))
                    height = 100;
                lf = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenInfoUtil.dip2px(this, height));
            }

            lf.gravity = Gravity.BOTTOM;
            int idx = toolbar.indexOfChild(bar_bmenu_template);
            // Adds the bar only if it is not already a child of toolbar, which stops it from being
            // added twice.
            if (idx < 0) {
                toolbar.addView(bar_bmenu_template, lf);
            }
        }
    }

    private void backgroundClick() {
        if (mBackground != null) {
            resetMenus();
        } else {
            resetMenus();
            bar_amenu_collage.setSelectorState(CollageBottomItem.Background, true);

            // A new background panel is built every time it opens, and resetMenus disposes it
            // again.
            mBackground = new BoxBackgroundView(this, null);
            toolbar.addView(mBackground);
            mBackground.setOnNewBgItemClickListener(new OnNewBgItemClickListener() {

                @Override
                public void onGradientSeekbarChanged(float value) {
                    collageView.handleHueValue(value);
                }

                @Override
                public void onGradientResourceChangedByPressItem(WBRes res) {
                    // Pressing a gradient item resets the hue to 0 before the gradient is applied.
                    // Moving the slider changes only the hue.
                    collageView.handleHueValue(0);
                    collageView.setBackground(res, "GradientRes");
                }

                @Override
                public void onGradientResourceChanged(WBRes res) {
                    collageView.setBackground(res, "GradientRes");
                }

                @Override
                public void onBgChanged(WBRes res, int position) {
                    // The resource class selects the type string passed to setBackground. A
                    // resource of any other class changes nothing.
                    if (res instanceof WBColorRes) {
                        collageView.setBackground(res, "ColorRes");
                    } else if (res instanceof GradientRes) {
                        collageView.setBackground(res, "GradientRes");
                    } else if (res instanceof BgRes) {
                        collageView.setBackground(res, "PattenRes");
                    }
                }

                @Override
                public void onBgImageSeekbarChanged(float value) {

                }

            });
        }
    }

    private void paddingClick() {
        if (bar_bmenu_padding != null) {
            resetMenus();
        } else {
            resetMenus();
            bar_amenu_collage.setSelectorState(CollageBottomItem.Padding, true);

            if (bar_bmenu_padding == null) {
                bar_bmenu_padding = new Bar_BMenu_Padding(this, null);
                // The collage's current outer width, inner width and radius are converted from
                // pixels to dp to set the starting slider positions.
                int outer = ScreenInfoUtil.px2dip(this, collageView.getOuterWidth());
                int inner = ScreenInfoUtil.px2dip(this, collageView.getInnerWidth());
                int corner = ScreenInfoUtil.px2dip(this, collageView.getRadius());
                if (null != bar_bmenu_padding) {
                    bar_bmenu_padding.setProgressValue(outer, inner, corner);
                }

                bar_bmenu_padding.mListener = new Bar_BMenu_Padding.OnPaddingSeekBarChangeListener() {
                    @Override
                    public void outerChanged(int progress) {
                        int progressDp = progress;
                        collageView.Changelayout(progressDp, -1, progressDp * 2);
                    }

                    @Override
                    public void innerPaddingChanged(int progress) {
                        int progressDp = progress;
                        collageView.Changelayout(progressDp, progressDp * 2, -1);
                    }

                    @Override
                    public void cornerChanged(int progress) {
                        int progressDp = ScreenInfoUtil.dip2px(CollageActivity.this, progress);
                        collageView.changeCornerRadius(progressDp);
                    }
                };
            }

            FrameLayout.LayoutParams lf = (FrameLayout.LayoutParams) bar_bmenu_padding.getLayoutParams();
            if (lf == null) {
                int height = 100;
                if (SysConfig.isPadScreenMode(this))
                    height = 130;
                lf = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenInfoUtil.dip2px(this, height));
            }

            lf.gravity = Gravity.BOTTOM;
            int idx = toolbar.indexOfChild(bar_bmenu_padding);
            if (idx < 0) {
                toolbar.addView(bar_bmenu_padding, lf);
            }
        }
    }

    private void filterClick() {
        if (bar_bmenu_filtereffect != null) {
            resetMenus();
        } else {
            resetMenus();
            bar_amenu_collage.setSelectorState(CollageBottomItem.Filter, true);

            if (bar_bmenu_filtereffect == null) {
                bar_bmenu_filtereffect = new Bar_BMenu_FilterEffect(this);

                Uri iconSrcUri;
                // The preview source is the tapped cell's URI. When the panel was opened from the
                // bottom bar, selectedItem is null and the first image is used.
                if (selectedItem == null) {
                    iconSrcUri = uris.get(0);
                } else {
                    iconSrcUri = selectedItem.getUri();
                }
                // Listeners are attached only when a preview URI exists, so filter and vignette
                // choices arrive only in that case.
                if (iconSrcUri != null) {
                    bar_bmenu_filtereffect.setSrcUri(iconSrcUri);

                    bar_bmenu_filtereffect.setListener(this, this);
                }

            }

            FrameLayout.LayoutParams lf = (FrameLayout.LayoutParams) bar_bmenu_filtereffect.getLayoutParams();
            if (lf == null) {
                int height = 80;
                if (SysConfig.isPadScreenMode(this))
                    height = 100;
                lf = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenInfoUtil.dip2px(this, height));
            }

            lf.gravity = Gravity.BOTTOM;
            int idx = toolbar.indexOfChild(bar_bmenu_filtereffect);
            if (idx < 0) {
                toolbar.addView(bar_bmenu_filtereffect, lf);
            }
        }
    }

    private void textClick() {
        // Closes every panel, then adds a text item to the text layer.
        resetMenus();
        mEditTextUtil.addText();
    }

    private void stickerClick() {
        resetMenus();
        // A new sticker bar is built on every call, including the rebuild triggered from onResume.
        bar_bmenu_sticker = new Bar_BMenu_Sticker(this);
        RelativeLayout.LayoutParams lf = (RelativeLayout.LayoutParams) bar_bmenu_sticker.getLayoutParams();
        if (lf == null) {
            lf = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }

        // Pins the bar to the bottom of rootLayout, above the other content, instead of placing it
        // in toolbar.
        lf.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bar_bmenu_sticker.setLayoutParams(lf);
        rootLayout.addView(bar_bmenu_sticker);
        bar_bmenu_sticker.setStickerOnClickListener(new OnStickerChangedListener() {

            @Override
            public void backOnClick() {
                resetMenus();
            }

            @Override
            public void moreOnClick() {
                Intent tntent = new Intent(CollageActivity.this, StickerOnlineStoreActivity.class);
                // The store is started with request code 256, and onActivityResult reacts when the
                // returned result code is also 256.
                startActivityForResult(tntent, 256);
            }

            @Override
            public void resourceChanged(WBRes res) {
                // The cast assumes every sticker resource is a WBImageRes.
                WBImageRes imgRes = (WBImageRes) res;

                imgRes.getImageBitmap(CollageActivity.this, new OnResImageLoadListener() {

                    @Override
                    public void onImageLoadFinish(Bitmap bitmap) {
                        // No more than eight stickers can be on the layer. Once there are eight, a
                        // toast is shown and the loaded bitmap is not added.
                        if (showTextStickerView.getStickerCount() >= 8) {
                            Toast.makeText(CollageActivity.this, R.string.max_sticker_toast,
                                    Toast.LENGTH_LONG).show();
                        } else {
                            showTextStickerView.addSticker(bitmap);
                        }
                    }

                    @Override
                    public void onImageLoadFaile() {
                        Toast.makeText(CollageActivity.this, "Resource Load faile !",
                                Toast.LENGTH_LONG).show();
                    }

                });

            }
        });

    }

    @Override
    public void OnCollageBottomBarItemClick(CollageBottomItem itemId, boolean isSelect) {
        // Deselecting any bottom item closes whichever panel is open.
        if (!isSelect) {
            resetMenus();
        } else if (itemId == CollageBottomItem.Template) {
            templateClick();
        } else if (itemId == CollageBottomItem.Background) {
            backgroundClick();
        } else if (itemId == CollageBottomItem.Padding) {
            paddingClick();
        } else if (itemId == CollageBottomItem.Filter) {
            // Clearing selectedItem makes a filter opened from the bottom bar apply to every cell.
            selectedItem = null;
            filterClick();
        } else if (itemId == CollageBottomItem.Text) {
            textClick();
        } else if (itemId == CollageBottomItem.Sticker) {
            stickerClick();
        }
    }

    @Override
    public void onBitmapCutStart() {
        showProcessDialog();
    }

    @Override
    public void onBitmapCutSuccess(List<Bitmap> bmps) {
        mSrcBitmaps = bmps;
        intCollageIndex = 0;

        // Applies the first template at the square size from changeSize, then fills it with the
        // cropped bitmaps, and only then dismisses the progress dialog.
        LibTemplateRes sgRes = templateManager.getRes(intCollageIndex);
        collageView.setCollageStyle(sgRes, containerWidth, containerWidth);
        collageView.setCollageImages(mSrcBitmaps, uris, true, cropSize);

        dismissProcessDialog();
    }

    @Override
    public void onBitmapCutFail() {
        // If cropping fails, the editor closes, because it has no images to lay out.
        dismissProcessDialog();
        finish();
    }

    /**
     * The last vignette chosen. Each filter run passes it together with filterRes, so changing one
     * reapplies the other.
     */
    WBRes vigRes;

    @Override
    public void onShotBarDisappear() {

    }

    @Override
    public void resourceShotChanged(WBRes res, String type, int count, int pos) {
        vigRes = res;
        filterViewTouch();

    }

    @Override
    public void onFilterBarDisappear() {

    }

    /**
     * The last filter chosen. It is sent with vigRes on every run.
     */
    WBRes filterRes;

    @Override
    public void resourceFilterChanged(WBRes res, String type, int count, int pos) {
        filterRes = res;
        filterViewTouch();
    }

    private void filterViewTouch() {
        showProcessDialog();
        LibMaskImageViewTouch[] items;
        // The tapped cell alone is filtered when there is one. Otherwise every cell in the collage
        // is.
        if (selectedItem != null)
            items = new LibMaskImageViewTouch[] { selectedItem };
        else
            items = collageView.getViewTouchs();
        AsyncCollageProcess.executeAsyncFilter(this, items, cropSize, filterRes, vigRes, null, new OnCollagePostFilteredListener() {
            @Override
            public void postFiltered(LibMaskImageViewTouch viewTouch, Bitmap filtered) {
                // Each result is stored in curViewTouch and curFiltered, then mUpdateResults is
                // posted so the bitmap is applied on mHandler's thread.
                if (viewTouch != null && filtered != null) {
                    curViewTouch = viewTouch;
                    curFiltered = filtered;
                    mHandler.post(mUpdateResults);
                }
                // Both null signals that all items have been processed
                if (viewTouch == null && filtered == null) {
                    dismissProcessDialog();
                }
            }
        });
    }

    /**
     * Created when the activity object is built, so its posts run on the thread that created the
     * activity.
     */
    final Handler mHandler = new Handler();
    LibMaskImageViewTouch curViewTouch;
    Bitmap curFiltered;
    /**
     * Set by onFilterClick and cleared when the filter panel is opened from the bottom bar.
     */
    LibMaskImageViewTouch selectedItem;

    // Create runnable for posting
    final Runnable mUpdateResults = new Runnable() {
        public void run() {
            collageView.setFilterBitmap(curViewTouch, curFiltered);
        }
    };

    @Override
    public void addFilterBar(RelativeLayout layout) {

    }

    @Override
    public void removeFilterBar(RelativeLayout layout) {
        // When the filter bar goes away, every panel is closed through resetMenus.
        resetMenus();
    }

    @Override
    public void onFilterClick(LibMaskImageViewTouch mvi) {
        // filterClick toggles, so tapping a cell's filter while the filter panel is open closes
        // the panel, although the tapped cell is still recorded.
        selectedItem = mvi;
        filterClick();
    }


    /**
     * Gives a view the same share path as the top bar's share button.
     */
    protected class shareClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            onShareImpl();
        }

    }

    private void onBackImpl() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.box_back_title));
        builder.setMessage(getResources().getString(R.string.box_back_message));
        // The positive button only dismisses the dialog. The negative button closes the editor.
        builder.setPositiveButton(getResources().getString(R.string.box_back_canel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.box_back_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                CollageActivity.this.finish();
            }
        });
        builder.create().show();
    }
}
