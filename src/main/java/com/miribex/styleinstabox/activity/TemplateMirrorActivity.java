/*
 * Runs a mirror-photo editing screen. It takes a source picture either from a "uri" intent extra
 * or from a bitmap held by the application, and hands it to the mirror view. The user can pick a
 * mirror layout from the template bar, nudge or zoom the picture with the move bar, and open the
 * share screen with a rendered output. initView, through withLayoutAdjust, sizes the square mirror
 * area first, because the containerWidth it computes is passed to every setMirrorStyle call. The
 * isCropedImage flag and imageUri link onCreate, onActivityResult and onResume, so a uri picture
 * is decoded on the next resume after it is set. Bitmaps are released in onDestroy.
 */
package com.miribex.styleinstabox.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.miribex.lib.activity.ProcessDialogFragment;
import com.miribex.lib.bitmap.BitmapUtil;
import com.miribex.lib.swap.SwapBitmap;
import com.miribex.lib.sysutillib.ScreenInfoUtil;
import com.miribex.lib.sysutillib.SysInfoUtil;
import com.miribex.styleinstabox.Application.InstaBoxApplication;
import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.ad.AdWithClass;
import com.miribex.libmirror.widget.adapter.MirrorTemplateManager;
import com.miribex.libmirror.widget.adapter.TPhotoComposeInfo;
import com.miribex.styleinstabox.view.MirrorView;
import com.miribex.styleinstabox.widget.MirrorBottomBar;
import com.miribex.styleinstabox.widget.MirrorTemplateBarView;
import com.miribex.styleinstabox.widget.MoveBarView;
import com.miribex.styleinstabox.widget.TopBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.cyvirix.lib.resource.WBRes;

public class TemplateMirrorActivity extends FragmentActivity
        implements MirrorBottomBar.OnMirrorBottomBarItemClickListener {

    /**
     * Closes the screen, so onDestroy then releases the mirror view, template bar and source
     * bitmap.
     */
    protected class BtnBackOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    protected class BtnShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The render size comes from the configured image quality, not from the on-screen
            // containerWidth.
            int squaresize = SysConfig.getImageQuality();
            // Any earlier render still held in the shared static slot is recycled and cleared
            // first, so the slot holds only the newest output when the share screen starts.
            if (SwapBitmap.swapIn != null) {
                if (!SwapBitmap.swapIn.isRecycled()) {
                    SwapBitmap.swapIn.recycle();
                }
                SwapBitmap.swapIn = null;
            }
            SwapBitmap.swapIn = mirrorView.getOutputImage(squaresize);
            Intent intent = new Intent(TemplateMirrorActivity.this, ShareActivity.class);
            startActivity(intent);
        }
    }

    private MirrorView mirrorView;
    MoveBarView bar_move;
    MirrorTemplateBarView mTemplate_bar;
    MirrorBottomBar bottom_bar;

    MirrorTemplateManager mirrormanager;
    TextView txtmessage;
    ProcessDialogFragment dlg;

    List<Uri> uris;


    /**
     * Pixel side of the square mirror area. withLayoutAdjust sets it, every setMirrorStyle call
     * receives it, and CropItemImage uses it as the lower bound of its decode size.
     */
    int containerWidth = 0;
    View bt_back;
    View sel_view;
    /**
     * False means imageUri still has to be decoded on the next onResume. It starts false for the
     * intent-uri path, is set true in onCreate when the application bitmap is used, and is cleared
     * again by onActivityResult.
     */
    boolean isCropedImage = false;
    Bitmap shareBitmap = null;
    View vShare;
    /**
     * Picture currently shown in the mirror view; onDestroy recycles it.
     */
    Bitmap mSrcBitmap;
    File vFile;
    Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_template_mirror);
        // A null extra selects the application-bitmap path below; an empty string still parses
        // into imageUri but fails the source check further down.
        String uri = getIntent().getStringExtra("uri");
        // Must run before any bitmap is set: it looks up mirrorView and computes containerWidth.
        initView();

        if (uri != null) {
            // Only parsed here; decoding is deferred to onResume, where the process dialog is
            // shown around it.
            imageUri = Uri.parse(uri);
        } else {
            // No uri given: use the bitmap handed over through the application.
            mSrcBitmap = InstaBoxApplication.getSwapBitmap();
            if (mSrcBitmap != null) {
                mirrorView.setPictureImageBitmap(mSrcBitmap);
                mirrorView.setMirrorStyle(null, containerWidth);
                isCropedImage = true;
            }
        }

        // A source exists when the extra is non-empty or the application bitmap was found.
        // Otherwise only a toast appears and no picture is loaded.
        if((uri != null && !uri.equals("")) || mSrcBitmap != null){
            try {
                // If this class lookup or the ad setup throws anything, ads are switched off
                // through SysConfig and the banner slot is hidden, instead of the screen failing.
                Class.forName("android.os.AsyncTask");
                if (SysConfig.isShowAd(this)) {
                    // loadAdView has an empty body in this class; being protected, it can be
                    // overridden.
                    loadAdView();
                } else {
                    withoutAd();
                }
            } catch (Throwable e) {
                SysConfig.forceNotShowAd();
                withoutAd();
            }

        }else {
            Toast.makeText(this, "load image failed", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set before the delayed work is posted, so a second resume before the decode
        // finishes does not queue another decode.
        if (!isCropedImage) {
            isCropedImage = true;
            showProcessDialog();
            // The Runnable runs 200 ms later on the main looper, after the dialog has been
            // requested. It decodes only when a uri is known, and dismisses the dialog in either
            // case.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (imageUri != null)
                        handleCropAndSetImage(imageUri);
                    dismissProcessDialog();
                }
            }, 200);


        }
    }

    @Override
    protected void onDestroy() {
        // Releases the banner, view resources and source bitmap, then nulls the fields. The
        // application's swap bitmap is cleared as well, because on the no-uri path mSrcBitmap is
        // the bitmap obtained from it.
        AdWithClass.clearBannerAd();
        if (mirrorView != null) {
            mirrorView.dispose();
        }
        mirrorView = null;
        if (mTemplate_bar != null) {
            mTemplate_bar.dispose();
        }
        mTemplate_bar = null;
        if (mSrcBitmap != null && !mSrcBitmap.isRecycled()) {
            mSrcBitmap.recycle();
        }
        mSrcBitmap = null;
        InstaBoxApplication.setSwapBitmap(null);
        super.onDestroy();
    }

    /* Initial compositelayout. */
    private void initView() {
        // Finds each bar and wires its listener to the mirror view, then applies the layout sizes.
        mirrorView = (MirrorView) findViewById(R.id.mirrorview);
        bar_move = (MoveBarView) findViewById(R.id.background_bar);
        // Maps move-bar modes to fixed steps: 1 and 2 shift by +10 and −10 on x, 3 and 4 by +10
        // and −10 on y, 5 zooms by 1.1 and 6 by 0.9. Any other mode does nothing.
        bar_move.mEditClickedListener = new MoveBarView.OnEditClickedListener() {
            @Override
            public void EditClicked(int mode) {
                if (mode == 1) {
                    mirrorView.ImageMove(10, 0);
                } else if (mode == 2) {
                    mirrorView.ImageMove(-10, 0);
                } else if (mode == 3) {
                    mirrorView.ImageMove(0, 10);
                } else if (mode == 4) {
                    mirrorView.ImageMove(0, -10);
                } else if (mode == 5) {
                    mirrorView.Zoom(1.1f);
                } else if (mode == 6) {
                    mirrorView.Zoom(0.9f);
                }
            }
        };
        mirrormanager = new MirrorTemplateManager(this);
        mTemplate_bar = (MirrorTemplateBarView) findViewById(R.id.Template_bar);
        mTemplate_bar.setManager(mirrormanager);
        bottom_bar = (MirrorBottomBar) findViewById(R.id.bottom_bar);
        bottom_bar.setOnMirrorBottomBarItemClickListener(this);
        // Acts only when a preview bitmap accompanies the change. It first hides every bar and
        // then reshows the template bar and the hint, so the move bar ends up closed. A name
        // matching none of the branches leaves the current layout unchanged.
        mTemplate_bar.mListener = new MirrorTemplateBarView.OnTemplateChangedListener() {
            @Override
            public void TemplateChanged(Bitmap bmp, WBRes res) {
                if (bmp != null) {
                    resetBarViewStats();
                    mTemplate_bar.setVisibility(View.VISIBLE);
                    txtmessage.setVisibility(View.VISIBLE);
                    // Each branch sets the layout type before setMirrorStyle, so the style is
                    // rebuilt for the new layout at containerWidth.
                    if (((TPhotoComposeInfo) res).getName() == "g2_1") {
                        mirrorView.setLayoutType(MirrorView.LayoutType.TOPBOTTOM);
                        mirrorView.setMirrorStyle(null, containerWidth);
                    } else if (((TPhotoComposeInfo) res).getName() == "g2_1_2") {
                        mirrorView.setLayoutType(MirrorView.LayoutType.BOTTOMTOP);
                        mirrorView.setMirrorStyle(null, containerWidth);
                    } else if (((TPhotoComposeInfo) res).getName() == "g2_2") {
                        mirrorView.setLayoutType(MirrorView.LayoutType.LEFTRIGHT);
                        mirrorView.setMirrorStyle(null, containerWidth);
                    } else if (((TPhotoComposeInfo) res).getName() == "g2_2_2") {
                        mirrorView.setLayoutType(MirrorView.LayoutType.RIGHTLEFT);
                        mirrorView.setMirrorStyle(null, containerWidth);
                    } else if (((TPhotoComposeInfo) res).getName() == "g2_3") {
                        mirrorView.setLayoutType(MirrorView.LayoutType.LEFTBOTTOM);
                        mirrorView.setMirrorStyle(null, containerWidth);
                    } else if (((TPhotoComposeInfo) res).getName() == "g2_3_2") {
                        mirrorView.setLayoutType(MirrorView.LayoutType.TOPRIGHT);
                        mirrorView.setMirrorStyle(null, containerWidth);
                    } else if (((TPhotoComposeInfo) res).getName() == "g4_1") {
                        // The four-cell layouts also pass their layout type to
                        // setPictureImageBitmap, after the style has been applied.
                        mirrorView.setLayoutType(MirrorView.LayoutType.FOURLEFTRIGHT);
                        mirrorView.setMirrorStyle(null, containerWidth);
                        mirrorView.setPictureImageBitmap(MirrorView.LayoutType.FOURLEFTRIGHT);
                    } else if (((TPhotoComposeInfo) res).getName() == "g4_2") {
                        mirrorView.setLayoutType(MirrorView.LayoutType.FOURRIGHTLEFT);
                        mirrorView.setMirrorStyle(null, containerWidth);
                        mirrorView.setPictureImageBitmap(MirrorView.LayoutType.FOURRIGHTLEFT);
                    }else if(((TPhotoComposeInfo) res).getName() == "g4_3"){
                        mirrorView.setLayoutType(MirrorView.LayoutType.FOURTOPBOTTOM);
                        mirrorView.setMirrorStyle(null, containerWidth);
                        mirrorView.setPictureImageBitmap(MirrorView.LayoutType.FOURTOPBOTTOM);
                    }else if(((TPhotoComposeInfo) res).getName() == "g4_4"){
                        mirrorView.setLayoutType(MirrorView.LayoutType.FOURBOTTOMTOP);
                        mirrorView.setMirrorStyle(null, containerWidth);
                        mirrorView.setPictureImageBitmap(MirrorView.LayoutType.FOURBOTTOMTOP);
                    }else if(((TPhotoComposeInfo) res).getName() == "g4_5"){
                        mirrorView.setLayoutType(MirrorView.LayoutType.FOURTOPTOP);
                        mirrorView.setMirrorStyle(null, containerWidth);
                        mirrorView.setPictureImageBitmap(MirrorView.LayoutType.FOURTOPTOP);
                    }else if(((TPhotoComposeInfo) res).getName() == "g4_6"){
                        mirrorView.setLayoutType(MirrorView.LayoutType.FOURBOTTOMBOTTOM);
                        mirrorView.setMirrorStyle(null, containerWidth);
                        mirrorView.setPictureImageBitmap(MirrorView.LayoutType.FOURBOTTOMBOTTOM);
                    }
                }
            }
        };
        bt_back = findViewById(R.id.vTopBack);
        bt_back.setOnClickListener(new BtnBackOnClickListener());
        TopBar top = ((TopBar) findViewById(R.id.top_Bar));
        top.setBarTitle(getString(R.string.mirror));
        vShare = findViewById(R.id.vShare);
        vShare.setOnClickListener(new BtnShareClickListener());
        txtmessage = (TextView) findViewById(R.id.txtmessage);
        // The hint is hidden when the mirror view gains focus; losing focus does not bring it
        // back.
        mirrorView.mFocusListener = new MirrorView.OnfocusChangedListener() {
            @Override
            public void onFocusChange(boolean hasFocus) {
                if (hasFocus) {
                    txtmessage.setVisibility(View.INVISIBLE);
                }
            }
        };
        // Runs after mirrorView has been found, because it resizes its layout params and fills
        // containerWidth.
        withLayoutAdjust();
        mTemplate_bar.setVisibility(View.VISIBLE);
        // The bottom bar starts with Mirror selected, matching the template bar made visible just
        // above.
        bottom_bar.setInSelectorStat(MirrorBottomBar.MirrorBottomItem.Mirror, true);

    }

    /**
     * Sizes the bars and fits a square mirror area between them. The dp values below are space
     * reserved above and below that area.
     */
    private void withLayoutAdjust() {

        int top_base = 50;
        int base = 50;
        int baseNoAd = 100;
        int bottomHeightDp = 50;
        // With ads shown, the space reserved at the bottom doubles from 50 to 100 dp.
        if (SysConfig.isShowAd(this)) {
            bottomHeightDp = 100;
        }
        int pad = 0;
        // Tablet-like screens get 30 dp more on each bar and 20 dp more reserved at the top. The
        // top bar is set to a fixed 70 dp.
        if (SysConfig.isPadScreenMode(this)) {
            pad = 30;
            top_base += 20;
            {
                MirrorBottomBar bottom_bar = (MirrorBottomBar) findViewById(R.id.bottom_bar);
                FrameLayout.LayoutParams lf_bottom_bar = (FrameLayout.LayoutParams) bottom_bar.getLayoutParams();
                lf_bottom_bar.height = ScreenInfoUtil.dip2px(this, 50 + pad);
                bottom_bar.setHeight(ScreenInfoUtil.dip2px(this, 50 + pad));

            }

            {
                View bar_move = findViewById(R.id.topbar);
                RelativeLayout.LayoutParams lf_bar_move = (RelativeLayout.LayoutParams) bar_move.getLayoutParams();
                lf_bar_move.height = ScreenInfoUtil.dip2px(this, 70);
            }
            {
                View mTemplate_bar = findViewById(R.id.Template_bar);
                FrameLayout.LayoutParams lf_mTemplate_bar = (FrameLayout.LayoutParams) mTemplate_bar.getLayoutParams();
                lf_mTemplate_bar.height = ScreenInfoUtil.dip2px(this, 50 + pad);
            }
            {
                View bar_move = findViewById(R.id.background_bar);
                FrameLayout.LayoutParams lf_bar_move = (FrameLayout.LayoutParams) bar_move.getLayoutParams();
                lf_bar_move.height = ScreenInfoUtil.dip2px(this, 50 + pad);
            }
            {
                View toolbar = findViewById(R.id.toolbar);
                RelativeLayout.LayoutParams lf_toolbar = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
                lf_toolbar.height = ScreenInfoUtil.dip2px(this, 50 + pad);
            }
        }
        // pad is still 0 on phones here, so these additions change nothing there.
        base += pad;
        baseNoAd += pad;
        bottomHeightDp += pad;
        // containerHeight is in pixels, while tmp stays in dp; the comparison below converts the
        // square side back to dp.
        int containerHeight = ScreenInfoUtil.dip2px(this, ScreenInfoUtil.screenHeightDp(this) - bottomHeightDp - 0);
        int screenWidth = ScreenInfoUtil.screenWidth(this);
        int tmp = ScreenInfoUtil.screenHeightDp(this) - bottomHeightDp - top_base;
        // The square side is the smaller of the available height and the screen width. Example, in
        // dp with no ads and no pad: screen 360×640, available height 640−50 = 590 > 360, so the
        // side is 360. Spare space is tmp = 640−50−50 = 540, minus 360, giving 180. Because 180 >
        // 100, the bottom margin is base, 50 dp.
        if (containerHeight > screenWidth) {
            FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams) mirrorView.getLayoutParams();
            containerHeight = screenWidth;
            containerWidth = screenWidth;
            int tmpdp = ScreenInfoUtil.px2dip(this, containerHeight);
            if (tmp - tmpdp > baseNoAd) {
                ly.bottomMargin = ScreenInfoUtil.dip2px(this, base);
            } else {
                // When the spare space is 100 dp or less, the area is lifted by half of it. For
                // example, 80 dp spare gives a 40 dp margin.
                ly.bottomMargin = ScreenInfoUtil.dip2px(this, (tmp - tmpdp) / 2);
            }

            ly.width = containerHeight;
            ly.height = containerHeight;

        } else {
            // On wide screens the available height limits the square, so width follows height.
            FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams) mirrorView.getLayoutParams();
            ly.width = containerHeight;
            ly.height = containerHeight;
            containerWidth = containerHeight;
        }

        // Without ads the bottom bar sits at the very bottom, the toolbar is raised by base and
        // the image by 50 dp. With ads the toolbar is raised by 100 + pad dp instead.
        if (!SysConfig.isShowAd(this)) {
            {
                View toolbar = findViewById(R.id.bottombar);
                RelativeLayout.LayoutParams lf_toolbar = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
                lf_toolbar.bottomMargin = ScreenInfoUtil.dip2px(this, 0);
            }

            {
                View toolbar = findViewById(R.id.toolbar);
                RelativeLayout.LayoutParams lf_toolbar = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
                lf_toolbar.bottomMargin = ScreenInfoUtil.dip2px(this, base);
            }

            {
                View toolbar = findViewById(R.id.image);
                RelativeLayout.LayoutParams lf_toolbar = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
                lf_toolbar.bottomMargin = ScreenInfoUtil.dip2px(this, 50);
            }
        } else {
            {
                View toolbar = findViewById(R.id.toolbar);
                RelativeLayout.LayoutParams lf_toolbar = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
                lf_toolbar.bottomMargin = ScreenInfoUtil.dip2px(this, 100 + pad);
            }

        }
    }

    public Bitmap CropItemImage(Uri itemUri) {
        // The decode bound is the larger of containerWidth and the configured quality. For
        // example, 720 and 960 give 960.
        int maxSize = containerWidth;

        if (SysConfig.getImageQuality() > containerWidth)
            maxSize = SysConfig.getImageQuality();
        Bitmap retBmp = null;

        Uri selectedImageUri = itemUri;
        // −1 marks an unknown rotation. File uris read EXIF through BitmapUtil's degree
        // conversion, and content uris ask BitmapUtil. A failed EXIF read or any other scheme
        // leaves −1, so no rotation is applied.
        int orientation = -1;

        String targetScheme = selectedImageUri.getScheme();

        if (targetScheme.equalsIgnoreCase(ContentResolver.SCHEME_FILE)) {
            try {
                ExifInterface exif = new ExifInterface(selectedImageUri.getPath());
                orientation = (int) BitmapUtil.exifOrientationToDegrees(exif.getAttributeInt("Orientation", 1));
            } catch (Exception e) {

            }
        } else if (targetScheme.equalsIgnoreCase(ContentResolver.SCHEME_CONTENT))
            orientation = BitmapUtil.getOrientation(this, itemUri);

        try {
            Bitmap bitMap;

            // Two separate streams on the same uri are handed to BitmapUtil, with maxSize as the
            // target for both sides.
            bitMap = BitmapUtil.sampledBitmapFromStream(this.getContentResolver().openInputStream((selectedImageUri)),this.getContentResolver().openInputStream((selectedImageUri)), maxSize, maxSize);

            // Rotation happens only for a known, non-zero angle; createBitmap with the matrix
            // yields a new rotated bitmap.
            if (orientation != -1 && orientation != 0) {
                Bitmap oriBmp = bitMap;
                Matrix m = new Matrix();
                m.setRotate(orientation, (float) oriBmp.getWidth(),
                        (float) oriBmp.getHeight());
                Bitmap destBmp = Bitmap.createBitmap(oriBmp, 0, 0,
                        oriBmp.getWidth(), oriBmp.getHeight(), m, true);
                bitMap = destBmp;
            }

            retBmp = bitMap;

            int nWidth = bitMap.getWidth();
            int nHeight = bitMap.getHeight();
            // Only when the long side reaches maxSize is that side clamped to maxSize, with the
            // other side taken from the aspect ratio. With maxSize 960, 1200×900 gives ratio 1.333
            // and 960×720. 900×1200 gives ratio 0.75 and goes to the else branch, giving 720×960.
            // A square goes to the else branch.
            if (bitMap != null
                    && Math.max(bitMap.getWidth(), bitMap.getHeight()) >= maxSize) {
                float ratio = (float) bitMap.getWidth() / bitMap.getHeight();

                if (ratio > 1) {

                    if (nWidth > maxSize) {
                        nWidth = maxSize;
                    }
                    nHeight = (int) (nWidth / ratio);
                } else {
                    if (nHeight > maxSize) {
                        nHeight = maxSize;
                    }
                    nWidth = (int) (nHeight * ratio);
                }
            }

            // Keep both sides even.
            if (nWidth % 2 != 0 || nHeight % 2 != 0) {
                if (nWidth % 2 != 0)
                    nWidth--;
                if (nHeight % 2 != 0)
                    nHeight--;
            }
            retBmp = Bitmap.createScaledBitmap(bitMap, nWidth, nHeight, true);

            // createScaledBitmap can return its input when the size is unchanged; this identity
            // check keeps that bitmap from being recycled.
            if (bitMap != retBmp) {
                bitMap.recycle();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return retBmp;
    }

    /**
     * Called from onResume's delayed task. It replaces mSrcBitmap and restyles the mirror at the
     * current containerWidth.
     */
    private void handleCropAndSetImage(Uri uri) {
        mSrcBitmap = CropItemImage(uri);
        mirrorView.setPictureImageBitmap(mSrcBitmap);
        mirrorView.setMirrorStyle(null, containerWidth);

    }

    protected void loadAdView() {
    }

    /**
     * Requests a banner only when SysInfoUtil reports no WebView problem; any exception is
     * swallowed, so the screen works without an ad.
     */
    protected void loadAdmobNormalAd() {
        // use wrapper class to load banner ad
        if (!SysInfoUtil.isWebViewMayNotOpen(this)) {
            try {
                LinearLayout layout = (LinearLayout) findViewById(R.id.ad_banner);

                AdWithClass.loadBannerAd(this, layout, "YOUR_BANNER_AD_UNIT_ID");
            } catch (Exception e) {
            }
        }
    }

    private void withoutAd() {
        // INVISIBLE keeps the banner slot's space in the layout, unlike GONE.
        findViewById(R.id.ad_banner).setVisibility(View.INVISIBLE);
    }

    protected void showProcessDialog() {
        // show wait window
        try {

            // An existing dialog is removed in its own transaction before a fresh one is created,
            // so this method keeps a single "process" fragment.
            if (dlg != null) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(dlg);
                ft.addToBackStack(null);
                ft.commit();
                dlg = null;
            }
            if (dlg == null) {
                dlg = new ProcessDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("text", getResources().getString(R.string.dlg_processing));
                dlg.setArguments(bundle);
            }
            // Exceptions such as a commit after state has been saved are ignored, and the screen
            // continues without the dialog.
            dlg.show(getSupportFragmentManager(), "process");
        } catch (Exception e) {
        }
    }

    protected void dismissProcessDialog() {
        try {

            // Dismisses without state-loss checks, then removes the fragment and clears dlg, so
            // the next show builds a new one.
            if (dlg != null) {
                dlg.dismissAllowingStateLoss();

                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(dlg);
                ft.addToBackStack(null);
                ft.commit();
                dlg = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Hides both bars and the hint; callers then reshow only what they need.
     */
    private void resetBarViewStats() {
        bar_move.setVisibility(View.INVISIBLE);
        mTemplate_bar.setVisibility(View.INVISIBLE);
        txtmessage.setVisibility(View.INVISIBLE);

    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onActivityResult(int, int,
     * android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Handles only request code 1 with a successful result; anything else leaves the current
        // picture alone.
        if (resultCode == RESULT_OK && data != null) {
            Uri uri = null;

            switch (requestCode) {

                case 1:
                    uri = data.getData();

                    // When no uri comes back, the "data" extra bitmap is written as a quality-100
                    // JPEG to tmpimage.jpg at the external storage root, and that file's uri is
                    // used.
                    if (uri == null) {
                        if (data != null && data.getExtras() != null) {
                            // Camera returned only a thumbnail: store it to a temp file.
                            Bitmap bitmaptmp = (Bitmap) data.getExtras().get("data");

                            String photofile = Environment.getExternalStorageDirectory() + "/tmpimage.jpg";
                            File file = new File(photofile);
                            file.mkdirs();
                            if (file.exists()) {
                                file.delete();
                            }
                            FileOutputStream fout = null;
                            try {
                                fout = new FileOutputStream(photofile);
                                bitmaptmp.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                                uri = Uri.fromFile(file);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } finally {
                                if (fout != null) {
                                    try {
                                        fout.flush();
                                        fout.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                    }
                    // Clearing the flag makes the next onResume decode this uri; if the write
                    // failed, imageUri is null and onResume only shows and dismisses the dialog.
                    imageUri = uri;
                    isCropedImage = false;
                    break;
            }
        }

    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the move bar first, then the template bar, and finishes the screen only when
        // neither is open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (bar_move.getVisibility() == View.VISIBLE) {
                bar_move.setVisibility(View.INVISIBLE);
            } else if (mTemplate_bar.getVisibility() == View.VISIBLE) {
                mTemplate_bar.setVisibility(View.INVISIBLE);
            } else {
                finish();
            }
        }

        return false;
    }

    @Override
    public void OnMirrorBottomBarItemClick(MirrorBottomBar.MirrorBottomItem itemId, boolean isSelect) {
        // Deselecting any item hides all bars and the hint.
        if (!isSelect) {
            resetBarViewStats();
        } else {
            if (itemId == MirrorBottomBar.MirrorBottomItem.Mirror) {
                // After resetBarViewStats has hidden everything, the visibility check finds the
                // template bar hidden, so selecting Mirror shows it.
                resetBarViewStats();
                bar_move.setVisibility(View.INVISIBLE);
                if (mTemplate_bar.getVisibility() == View.VISIBLE)
                    mTemplate_bar.setVisibility(View.INVISIBLE);
                else {

                    mTemplate_bar.setVisibility(View.VISIBLE);
                }
            } else if (itemId == MirrorBottomBar.MirrorBottomItem.Move) {
                // As with Mirror, the bars are hidden first, so the check finds the move bar
                // hidden and selecting Move shows it.
                resetBarViewStats();
                if (bar_move.getVisibility() == View.VISIBLE) {
                    bar_move.setVisibility(View.INVISIBLE);
                } else {
                    bar_move.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
