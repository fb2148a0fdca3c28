/*
 * Drives a free-layout photo collage editor. It receives a list of image URI strings, loads them
 * cropped to a size chosen from the image count and the device memory class, and hands the bitmaps
 * to a FreeView canvas. A bottom bar dispatches by item name to tool panels. The ratio,
 * background, filter and sticker panels are added as children of one root FrameLayout and removed
 * by hideToolBars. While a photo is selected on the canvas, per-photo adjust buttons show, and
 * filters then apply to that photo alone instead of to all. Saving renders the canvas, writes a
 * JPEG to the pictures folder and opens the share screen with its URI, behind a progress dialog
 * that is dismissed on each callback path.
 */
package com.miribex.styleinstabox.freestyle;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.BaseActivity;
import com.miribex.styleinstabox.activity.EditorSettings;
import com.miribex.styleinstabox.activity.ShareActivity;
import com.miribex.styleinstabox.ads.AdShower;
import com.miribex.styleinstabox.freestyle.free_bg.BgGradientRes;
import com.miribex.styleinstabox.freestyle.free_bg.BgImageRes;
import com.miribex.styleinstabox.freestyle.free_bg.ViewbgBar;
import com.miribex.styleinstabox.freestyle.sticker_online.LibMaterialsActivity;
import com.miribex.styleinstabox.freestyle.sticker_online.OnlineStickerRes;
import com.miribex.styleinstabox.freestyle.sticker_online.ViewStickerBarView;
import com.miribex.styleinstabox.levelpart.EventLogger;
import com.bumptech.glide.Glide;
import com.flurry.android.FlurryAgent;
import com.bramerel.suit.square.widget.filterbar.SquareUILidowFilterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.bitmap.crop.loader.BitmapCropLoader;

import org.obvivex.instafilter.resource.FilterRes;
import org.obvivex.sysresource.resource.WBColorRes;
import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.sysutillib.bitmap.output.save.BitmapSaver;
import org.obvivex.sysutillib.bitmap.output.save.SaveCallback;
import org.obvivex.sysutillib.bitmap.output.save.SaveDIR;
import org.obvivex.sysutillib.util.ScreenUtil;

/**
 * Implements View.OnClickListener itself, so the title bar buttons and the adjust buttons all
 * route through onClick by view id.
 */
public class FreeStyleActivity extends BaseActivity implements View.OnClickListener {

    protected View backButton;
    protected View shareButton;
    protected FreeView freeView;
    protected FreeBottomBar bottomBar;
    /**
     * Holds the rendered result between the render callback and the save callback; once saving
     * reports done it is recycled and set to null.
     */
    Bitmap savedBitmap = null;
    /**
     * Current on-screen canvas size, written by applyScale and passed to freeView.setViewSize.
     */
    protected int viewWidth;
    protected  int viewHeight;
    protected FrameLayout containerLayout;
    protected List<Uri> imageUris;
    protected List<Bitmap> bitmaps;
    View adjustButtonsLayout;
    View filterButton;
    View rotateButton;
    View flipButton;
    private TextStickerHelper textStickerHelper;
    private SquareUILidowFilterView filterView;
    protected FreeScaleView scaleView;
    ViewbgBar bgBar;
    private ViewStickerBarView stickerBar;
    private FreeTextStickerView textStickerView;

    /**
     * Bounds for the canvas, both set in initView: baseWidth is the screen width and maxHeight is
     * the screen height less 70dp; applyScale keeps the canvas within both.
     */
    protected int baseWidth;
    protected int maxHeight;
    /**
     * Last height-over-width ratio chosen in the ratio bar, passed back in when the bar is
     * reopened so it starts at the current choice.
     */
    private float ratio = 1.0f;
    protected float scale = 1.0f;

    /**
     * Kind and name of the chosen background, read only by saveAndShare for analytics; bgName
     * starts empty, so nothing is logged until a background is picked.
     */
    String bgName = "";
    String bgType = "color";
    /**
     * Index of the last applied filter, so the filter bar reopens on the same entry.
     */
    int filterIndex = 0;

    /**
     * Resizes the canvas to the height-over-width factor s, fitting it inside baseWidth by
     * maxHeight; the FrameLayout params and viewWidth/viewHeight are updated together.
     */
    protected void applyScale(float s) {
        try {

            scale = s;
            // Fit by width while the scaled height stays below maxHeight, otherwise fit by height;
            // adding 0.5f before the int cast rounds to nearest. Example with baseWidth 1080 and
            // maxHeight 1800: s = 1.0 gives 1080 by 1080.
            if(maxHeight > (int)(baseWidth * scale + 0.5f)) {

                FrameLayout.LayoutParams rparam = (FrameLayout.LayoutParams) freeView.getLayoutParams();
                rparam.width = baseWidth;
                rparam.height = (int) (baseWidth * scale + 0.5f);
                viewWidth = rparam.width;
                viewHeight = rparam.height;
                freeView.setLayoutParams(rparam);

            }else{
                FrameLayout.LayoutParams rparam = (FrameLayout.LayoutParams) freeView.getLayoutParams();
                // Example with baseWidth 1080 and maxHeight 1800: s = 2.0 gives a scaled height of
                // 2160, which is not below 1800, so the height is 1800 and the width is (int)(900
                // + 0.5) = 900.
                rparam.width = (int)(maxHeight / scale + 0.5f);
                rparam.height = maxHeight;
                viewWidth = rparam.width;
                viewHeight = rparam.height;
                freeView.setLayoutParams(rparam);
            }
            // Pushes the new size into the canvas after the layout params, so its internal drawing
            // size matches the view it occupies.
            freeView.setViewSize(viewWidth, viewHeight);

        } catch (Exception e) {
            // Any failure here, such as layout params that are not FrameLayout.LayoutParams, is
            // printed and otherwise ignored.
            e.printStackTrace();
        }
    }

    // Picks the image crop size from the image count and the device's memory class.
    public int computeMaxSize(int imageCount){
        int number = imageCount;
        ActivityManager am = (ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE);
        int b = am.getMemoryClass();
        // Fallback size for image counts with no case below: with an integer division and the
        // ceiling of the square root, 10 images at memory class 64 give 64000000/16/16/12 = 20833,
        // whose root 144.3 rounds up to 145.
        int maxShort = (int)Math.ceil(Math.sqrt(b * 1000 * 1000 / 16 / 16 / (number + 2)));
        // Fixed sizes per image count; the more images there are, the more memory each size step
        // needs, so the same device gets smaller crops.
        switch (number){
            case 1:
                if(b>=256){
                    return 1920;
                }else if(b>=128){
                    return 1600;
                }else if(b>=64){
                    return 1280;
                }else if(b>=32){
                    return 960;
                }else{
                    return 800;
                }
            case 2:
                if(b>=256){
                    return 1920;
                }else if(b>=128){
                    return 1600;
                }else if(b>=64){
                    return 1280;
                }else if(b>=32){
                    return 960;
                }else{
                    return 800;
                }
            case 3:
                if(b>=384){
                    return 1920;
                }else if(b>=256){
                    return 1600;
                }else if(b>=128){
                    return 1280;
                }else if(b>=64){
                    return 1080;
                }else if(b>=32){
                    return 800;
                }else{
                    return 600;
                }
            case 4:
                if(b>=384){
                    return 1920;
                }else if(b>=256){
                    return 1600;
                }else if(b>=128){
                    return 1280;
                }else if(b>=64){
                    return 1080;
                }else if(b>=32){
                    return 800;
                }else{
                    return 500;
                }
            case 5:
            case 6:
            case 7:
                // From five images on, the comparisons are strict, so a memory class exactly on a
                // step falls to the lower size: 6 images at 256 give 1200, not 1440.
                if(b>384){
                    return 1600;
                }else if(b>256){
                    return 1440;
                }else if(b>128){
                    return 1200;
                }else if(b>64){
                    return 1080;
                }else if(b>32){
                    return 800;
                }else{
                    return 500;
                }
            case 8:
            case 9:
                if(b>384){
                    return 1440;
                }else if(b>256){
                    return 1080;
                }else if(b>128){
                    return 960;
                }else if(b>64){
                    return 800;
                }else if(b>32){
                    return 480;
                }else{
                    return 360;
                }
        }
        // Reached only for an image count of zero or below, or of ten or more.
        return maxShort;
    }

    protected void closeActivity() {
        finish();
    }

    /**
     * Opens the background panel; the bar is kept between openings, while the listener is set
     * again on each one.
     */
    protected void showBgBar() {
        try {
            if (bgBar == null) {
                bgBar = new ViewbgBar(this, null);
            }
            // The bar must be detached, as hideToolBars does, before it is added again, because a
            // view that already has a parent cannot be added; that exception would land in the
            // catch below and skip setting the listener.
            containerLayout.addView(bgBar);
            bgBar.setBgOnClickListener(new ViewbgBar.BgClickListener() {

                @Override
                public void onBack() {
                    hideToolBars();
                }

                @Override
                public void onBgSelected(WBRes resource, String name) {
                    try {
                        // Dispatches on the resource's runtime type; a resource of any other type
                        // leaves the canvas and the analytics fields unchanged, and exceptions are
                        // dropped.
                        if (resource instanceof WBColorRes){
                            WBColorRes cb = (WBColorRes) resource;
                            bgType = "color";
                            bgName = cb.getName();
                            freeView.setBackgroundColor(cb.getColor());
                        } else if(resource instanceof BgGradientRes){
                            BgGradientRes gr = (BgGradientRes) resource;
                            bgType = "gradient";
                            bgName = gr.getName();
                            freeView.setViewGradientBackground(gr.getGradient());
                        } else if(resource instanceof BgImageRes){
                            BgImageRes ir = (BgImageRes) resource;
                            // For image backgrounds, the analytics kind comes from the resource
                            // itself instead of a fixed label.
                            bgType = ir.getBgType();
                            bgName = ir.getName();
                            freeView.setBackground(1, ir);
                        }
                    } catch (Exception e) {
                    }
                }

                // The bar's confirm keeps the picked background and closes the bar. (The bar has
                // no "more" button, so the online store is not opened from here.)
                @Override
                public void onForward() {
                    hideToolBars();
                }

                @Override
                public void onDownloadFinished() {
                    if (freeView != null) {
                        // The download callbacks post to the canvas, so the overlay changes run on
                        // the view's UI thread.
                        freeView.post(new Runnable() {
                            @Override
                            public void run() {
                                hideDownloading();
                            }
                        });
                    }
                }

                @Override
                public void onDownloadStarted() {
                    if (freeView != null) {
                        freeView.post(new Runnable() {
                            @Override
                            public void run() {
                                showDownloading();
                            }
                        });
                    }
                }
            });

        } catch (Exception e) {

        }
    }

    /**
     * Maps bottom bar item names to panels and logs each choice; an unknown name does nothing, and
     * a null name throws a NullPointerException on equals.
     */
    protected void onBottomItemSelected(String name) {
        if (name.equals("ratio")) {
            EventLogger.logEvent("free", "ratio");
            showScaleBar();

        } else if (name.equals("bg")) {
            EventLogger.logEvent("free", "bg");

            showBgBar();

        } else if (name.equals("filter")) {
            EventLogger.logEvent("free", "filter");
            showFilterBar();

        } else if (name.equals("sticker")) {
            EventLogger.logEvent("free", "sticker");
            showStickerBar();

        } else if (name.equals("text")) {
            EventLogger.logEvent("free", "text");
            showTextBar();

        }
    }

    protected void showFilterBar() {
        // Clears any open panel first so only the filter bar is shown, then records that filters
        // were used.
        hideToolBars();
        EditorSettings.markFilterUsed(this);
        try {
            // A new filter view is built on each opening, starting at filterIndex.
            filterView = new SquareUILidowFilterView(this, filterIndex);
            filterView.setOnSquareUiFilterToolBarViewListener(new SquareUILidowFilterView.OnSquareUiFilterToolBarViewListener() {

                @Override
                public void onFilterClick(WBRes filterRes, int index, int location, String name) {

                    filterIndex = index;
                    // The adjust buttons are visible only while a photo is selected, so this picks
                    // between filtering that one photo and filtering all of them.
                    if(adjustButtonsLayout != null && adjustButtonsLayout.getVisibility() == View.VISIBLE){
                        freeView.setFilter((FilterRes)filterRes);
                    } else {
                        freeView.setFilterAll((FilterRes) filterRes);
                    }
                }

                @Override
                public void onClose() {
                    hideToolBars();
                }
            });

            containerLayout.addView(filterView);
        } catch (Exception e) {
        }
    }

    protected void showScaleBar(){
        // A new ratio bar is built on each opening, seeded with the current ratio.
        scaleView = new FreeScaleView(this, ratio);
        scaleView.setListener(new FreeScaleView.FreeScaleViewListener() {
            @Override
            public void onRatioChanged(float ratio) {
                // A reported ratio of 10.0 is handled as fill the whole area: the ratio becomes
                // maxHeight/baseWidth, and applyScale then takes its height branch and yields
                // baseWidth by maxHeight, for example 1080 by 1800.
                if(ratio == 10.0f){
                    FreeStyleActivity.this.ratio = maxHeight*1.0f/baseWidth;
                    applyScale(FreeStyleActivity.this.ratio);

                }else{
                FreeStyleActivity.this.ratio = ratio;
                applyScale(ratio);
                }
            }

            @Override
            public void onConfirm() {
                hideToolBars();
            }
        });
        containerLayout.addView(scaleView);
    }

    /**
     * Logs the save, renders the canvas at the configured size, writes it as a JPEG and opens the
     * share screen with the saved URI.
     */
    protected void saveAndShare() {
        EventLogger.logAction("freestyle_save_click");
        FreeSaveTracker.onSaveClick(this);
        // Two events are logged only once both fields are non-empty: one named after the
        // background kind with its name, and one under free_save_bg with the kind.
        if (!TextUtils.isEmpty(bgType) && !TextUtils.isEmpty(bgName)) {
            Map<String, String> param = new HashMap<String, String>();
            param.put(bgType, bgName);
            FlurryAgent.logEvent(bgType, param);
            Map<String, String> params = new HashMap<String, String>();
            params.put("bg", bgType);
            FlurryAgent.logEvent("free_save_bg", params);
        }
        showProcessDialog();
        // The output size comes from the editor settings and is separate from the crop size used
        // when loading.
        int maxSize = EditorSettings.getSaveSize(this);
        freeView.getResultBitmap(maxSize, new FreeView.OnResultBitmapListener() {
            @Override
            public void onResultBitmap(Bitmap bitmap) {
                savedBitmap = bitmap;

                // A null or already recycled render skips saving; the dialog still closes in the
                // else branch.
                if (savedBitmap != null && !savedBitmap.isRecycled()) {
                    BitmapSaver.saveBitmap(
                            FreeStyleActivity.this,
                            savedBitmap,
                            SaveDIR.PICTURES, "SquarePic",
                            Bitmap.CompressFormat.JPEG,
                            new SaveCallback() {
                                @Override
                                public void onSaveDone(Uri savedUri) {

                                    // A null URI skips the ad hook and the share screen but still
                                    // runs the cleanup below.
                                    if (savedUri != null) {
                                        AdShower.onPictureSaved(FreeStyleActivity.this);
                                        Intent intent = new Intent(FreeStyleActivity.this, ShareActivity.class);
                                        intent.putExtra("uri", savedUri.toString());
                                        startActivity(intent);
                                    }
                                    // The bitmap is recycled only after the save reports done,
                                    // since the saver reads it until then.
                                    if (savedBitmap != null && !savedBitmap.isRecycled()) {
                                        savedBitmap.recycle();
                                    }
                                    savedBitmap = null;
                                    dismissProcessDialog();
                                }

                                @Override
                                public void onSavingException(Exception e) {

                                    // On a save error only the dialog is closed; the share screen
                                    // is not opened.
                                    dismissProcessDialog();
                                }
                            });
                } else {
                    dismissProcessDialog();
                }
            }
        });
    }

    /**
     * Opens the sticker panel; like the background bar, it is created once and re-added on each
     * opening.
     */
    protected void showStickerBar() {
        try {
            if (stickerBar == null) {
                stickerBar = new ViewStickerBarView(this);
            }
            containerLayout.addView(stickerBar);
            stickerBar.setOnStickerItemClickListener(new ViewStickerBarView.StickerItemClickListener() {

                @Override
                public void onStickerSelected(WBRes resource, int index, final String name) {
                    // Assumes every sticker resource is an OnlineStickerRes; any other type would
                    // throw a ClassCastException here, outside the outer try.
                    final OnlineStickerRes ir = (OnlineStickerRes) resource;
                    ir.loadImageBitmap(FreeStyleActivity.this, new WBImageRes.OnImageLoadListener() {
                        @Override
                        public void onImageLoaded(Bitmap bm) {
                            // Caps the canvas at ten stickers: once ten are placed, further picks
                            // only show a toast.
                            if(freeView.getStickerCount() >= 10) {
                                String infoString = getResources().getString(R.string.sticker_count_limit);
                                Toast.makeText(FreeStyleActivity.this, infoString, Toast.LENGTH_LONG).show();
                            }else {
                                freeView.addSticker(bm, name);
                            }
                        }

                        @Override
                        public void onImageLoadFailed() {
                            Toast.makeText(FreeStyleActivity.this, "Resource Load faile !", Toast.LENGTH_LONG).show();
                        }
                    });
                }

                @Override
                public void onBackClicked() {
                    // The bar's back action opens the materials library screen, not the editor's
                    // previous state.
                    Intent intent = new Intent(FreeStyleActivity.this, LibMaterialsActivity.class);
                    intent.putExtra("mode", 1);
                    intent.putExtra("index", 0);
                    startActivity(intent);

                }

                @Override
                public void onCloseClicked() {
                    hideToolBars();
                }

                @Override
                public void onDownloadStarted() {
                    if (freeView != null) {
                        freeView.post(new Runnable() {
                            @Override
                            public void run() {
                                showDownloading();
                            }
                        });
                    }
                }

                @Override
                public void onDownloadFinished() {
                    if (freeView != null) {
                        freeView.post(new Runnable() {
                            @Override
                            public void run() {
                                hideDownloading();
                            }
                        });
                    }
                }
            });

        } catch (Exception e) {

        }
    }

    protected void showTextBar() {
        // The text panel is run by the helper over its own layout and is not among the panels that
        // hideToolBars removes.
        textStickerHelper.show();
    }

    /**
     * Removes each tool panel that has been created; the references are kept so that panels can be
     * reused or later replaced.
     */
    protected void hideToolBars() {
        if(scaleView != null){
            containerLayout.removeView(scaleView);
        }
        if (bgBar != null) {
            containerLayout.removeView(bgBar);
        }
        if (filterView != null) {
            containerLayout.removeView(filterView);
        }
        if (stickerBar != null) {
            containerLayout.removeView(stickerBar);
        }
    }

    protected void showAdjustButtons(){
        // Views are looked up and given listeners only on first use, so repeated photo selections
        // do not rebind them.
        if(adjustButtonsLayout == null){
            adjustButtonsLayout = findViewById(R.id.layout_toolbar3);
        }
        if(filterButton == null) {
            filterButton = findViewById(R.id.adjust_filter);
            filterButton.setOnClickListener(this);
        }
        if(flipButton == null) {
            flipButton = findViewById(R.id.flip);
            flipButton.setOnClickListener(this);
        }
        if(rotateButton == null){
            rotateButton = findViewById(R.id.rotate);
            rotateButton.setOnClickListener(this);
        }
        adjustButtonsLayout.setVisibility(View.VISIBLE);
    }

    protected void hideDownloading() {
        // Hides the download overlay and clears its image so the animation stops showing.
        findViewById(R.id.two_level_menu).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.anim_loading)).setImageDrawable(null);
    }

    /**
     * Binds views and listeners; it must run before anything touches freeView, which stays null
     * until here.
     */
    protected void initView() {
        backButton = findViewById(R.id.title_back);
        backButton.setOnClickListener(this);
        shareButton = findViewById(R.id.title_save);
        shareButton.setOnClickListener(this);
        // Saving is hidden until the images have loaded; onLoadSuccess shows the button again.
        shareButton.setVisibility(View.GONE);
        freeView = (FreeView) findViewById(R.id.layout_cover);
        freeView.setViewFreePhotoEditorBarOnClickListener(new FreeView.OnFreePhotoEditorBarClickListener() {

            @Override
            public void onPhotoSelected(Bitmap bitmap, Uri uri) {
                showAdjustButtons();
            }

            @Override
            public void onPhotoDeselected() {
                Log.i("xxy", "gone掉");
                if(adjustButtonsLayout != null && adjustButtonsLayout.getVisibility() == View.VISIBLE){
                    adjustButtonsLayout.setVisibility(View.GONE);
                }
            }
        });

        baseWidth   = ScreenUtil.getScreenWidth(this);
        // Leaves 70dp of the screen height for the fixed bars, so the canvas never grows into
        // them.
        maxHeight   = ScreenUtil.getScreenHeight(this) - ScreenUtil.dip2px(this, 70.0f);

        bottomBar = (FreeBottomBar) findViewById(R.id.layout_toolbar1);
        bottomBar.setOnFreeItemClickListener(new FreeBottomBar.FreeItemListener() {

            @Override
            public void onItemClick(String selectString) {
                onBottomItemSelected(selectString);
            }
        });

        containerLayout = (FrameLayout) findViewById(R.id.activity_root);
        final FrameLayout stickerText_root = (FrameLayout) findViewById(R.id.layout_sticker_text);
        textStickerView = (FreeTextStickerView) findViewById(R.id.free_text_sticker_view);
        // Ties the text sticker view to the canvas's face surface, so text is drawn over the
        // photos.
        textStickerView.setSurfaceView(freeView.getSfcView_faces());
        textStickerHelper = new TextStickerHelper(stickerText_root, textStickerView);
        org.obvivex.systext.util.SysTextUtil.init(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lib_free_photo_editor_layout);
        Intent intent = getIntent();
        if(intent == null){
            finish();
            return;
        }
        // Expects an intent extra named uris holding the images as URI strings, which are parsed
        // into imageUris in order.
        List<String> names = intent.getStringArrayListExtra("uris");
        imageUris = new ArrayList<>();
        for(int i = 0;i < names.size();i++){
            imageUris.add(Uri.parse(names.get(i)));
        }

        // No images means nothing to edit, so the screen closes before any view setup.
        if(imageUris == null || imageUris.size() == 0){
            finish();
            return;
        }

        // initView comes before the crop size is set, because that call needs the freeView it
        // assigns.
        initView();

        // The same size is given to the canvas and to the loader, so the canvas knows the bound
        // the bitmaps were cropped to.
        int maxSize = computeMaxSize(imageUris.size());
        freeView.setCropSize(maxSize);
        BitmapCropLoader.loadBitmaps(this,
            imageUris, maxSize, new BitmapCropLoader.OnLoadListener() {
                @Override
                public void onLoadStart() {
                    showProcessDialog();
                }

                @Override
                public void onLoadSuccess(List<Bitmap> bitmap) {
                    FreeStyleActivity.this.bitmaps = bitmap;
                    // An empty result closes the screen with a toast instead of leaving a blank
                    // canvas.
                    if(bitmaps == null || bitmaps.size() < 1){
                        Toast.makeText(FreeStyleActivity.this,"Image is not exist!",Toast.LENGTH_LONG).show();
                        finish();
                    }else{

                        freeView.setBitmapList(bitmaps, imageUris);
                        try {
                            // The canvas starts at the full baseWidth by maxHeight area, and ratio
                            // is set to match it, the same value the fill option produces.
                            freeView.setViewSize(baseWidth, maxHeight);
                        } catch (Exception e) {
                        }
                        ratio = maxHeight*1.0f/baseWidth;
                        freeView.setBackgroundColor(Color.parseColor("#f6e5c2"));
                        dismissProcessDialog();
                        // Saving becomes possible only now that the canvas has bitmaps.
                        FreeStyleActivity.this.findViewById(R.id.title_save).setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onLoadFail() {
                    // On failure only the dialog closes; the save button stays hidden.
                    dismissProcessDialog();
                }
            });
        EventLogger.logAction("freestyle_show");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the open panels while the root layout has children, and otherwise closes the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(containerLayout != null && containerLayout.getChildCount() > 0){
                hideToolBars();
            }else {
                closeActivity();
            }
        }
        // Returns false for every key, back included.
        return false;
    }

    @Override
    public void onClick(View view) {
        // Single click handler for the title bar and the adjust buttons, dispatched by view id.
        int id = view.getId();
        switch (id){
            case R.id.title_back:
                closeActivity();
                break;
            case R.id.title_save:
                saveAndShare();
                break;
            case R.id.adjust_filter:
                showFilterBar();
                break;
            case R.id.flip:
                // Flip and rotate act on the canvas only once it exists.
                if(freeView != null) {
                    freeView.flipImage(0.0f);
                }
                break;
            case R.id.rotate:
                if(freeView != null){
                    freeView.rotateImage(0.0f);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void showDownloading() {

        // Shows the download overlay and plays the loading animation from a drawable as a GIF
        // through Glide.
        findViewById(R.id.two_level_menu).setVisibility(View.VISIBLE);
        ImageView ig = (ImageView) findViewById(R.id.anim_loading);

        Glide.with(this).asGif().load(R.drawable.loading).into(ig);
    }


}
