/*
 * Photo editor screen: it takes an image either as a bitmap from InstaBoxApplication's swap slot
 * or as a URI that is cropped asynchronously in onResume. The image is shown in two views: a
 * GPUImageView that previews filters live, and an ImageView that shows the committed result.
 * Tapping an A-menu tool sets editing, swaps the top bars, slides the A menu out and builds that
 * tool's B menu, whose listeners set or tune the filter on mEditorView. OK bakes the filter (or
 * the text and sticker overlay) into mPorcessedBitmap, cancel drops it, and both end in
 * canceling(), which slides the menus back and later disposes the B menus. Share saves
 * mPorcessedBitmap, or in source-bitmap mode hands it back, and a banner ad alternates between two
 * networks.
 */
package com.miribex.styleinstabox.activity;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import com.miribex.styleinstabox.Application.InstaBoxApplication;
import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.part.Bar_AMenu_Editor;
import com.miribex.styleinstabox.activity.part.Bar_AMenu_Editor.EditorAMenuItem;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Editor_Bright;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Editor_Bright.BrightBMenuItem;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Editor_Bright.OnBrightBMenuItemClickListener;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Editor_Color;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Editor_Color.ColorBMenuItem;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Editor_Color.OnColorBMenuItemClickListener;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Editor_Filter;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Editor_Filter.OnFilterBMenuItemClickListener;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Editor_Leak;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Editor_Leak.OnLeakBMenuItemClickListener;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Editor_Retro;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Editor_Retro.OnRetroBMenuItemClickListener;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Editor_Rotate;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Editor_Rotate.OnRotateBMenuItemClickListener;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Editor_Scene;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Editor_Scene.OnSceneBMenuItemClickListener;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Editor_Sticker;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Editor_Text;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Editor_Text.OnTextBMenuItemClickListener;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Editor_Text.TextBMenuItem;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Editor_Vignette;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Editor_Vignette.OnVignetteBMenuItemClickListener;
import com.miribex.styleinstabox.activity.part.Bar_TMenu_Com2;
import com.miribex.styleinstabox.activity.part.Bar_TMenu_Com2.OnTopBarEventListener;
import com.miribex.styleinstabox.activity.part.Bar_TMenu_Editor;
import com.miribex.styleinstabox.resource.editor.LeakRes;
import com.miribex.styleinstabox.resource.editor.RetroRes;
import com.miribex.styleinstabox.widget.label.ISShowTextStickerView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.cyvirix.instafilter.GPUAdjustRange;
import org.cyvirix.instafilter.GPUFilter;
import org.cyvirix.lib.bitmap.AsyncBitmapCropExecute;
import org.cyvirix.lib.bitmap.OnBitmapCropListener;
import org.cyvirix.lib.bitmap.output.save.SaveDIR;
import org.cyvirix.lib.bitmap.output.save.SaveDoneListener;
import org.cyvirix.lib.bitmap.output.save.SaveToSD;
import org.cyvirix.lib.filter.gpu.GPUImageView;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageBrightnessFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageContrastFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageHighlightShadowFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageHueFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageRGBFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageSaturationFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageSharpenFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageWhiteBalanceFilter;
import org.cyvirix.lib.filter.gpu.blend.GPUImageMultiplyBlendFilter;
import org.cyvirix.lib.filter.gpu.blend.GPUImageScreenBlendFilter;
import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;
import org.cyvirix.lib.filter.gpu.father.GPUImageFilterGroup;
import org.cyvirix.lib.filter.gpu.normal.GPUImageNoFilter;
import org.cyvirix.lib.filter.gpu.vignette.GPUImageVignetteFilter;
import org.cyvirix.lib.filter.listener.OnPostFilteredListener;
import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.sysutillib.PreferencesUtil;
import org.cyvirix.lib.sysutillib.ScreenInfoUtil;
import org.cyvirix.lib.sysutillib.SysInfoUtil;
import org.cyvirix.lib.text.EditTextUtil;
import org.cyvirix.lib.text.util.AndroidBug5497Workaround;

public class EditorActivity extends ActivityFather {
    /**
     * Holds the A menu of tools; editing slides it 200px down and canceling slides it back to 0.
     */
    private FrameLayout bar_amenu_content;
    private Bar_AMenu_Editor bar_amenu_editor;

    /**
     * Holds the B menu of the tool being edited; resetMenus empties it, and each tool entry calls
     * resetMenus before adding its own bar.
     */
    private FrameLayout bar_bmenu_content;
    private Bar_BMenu_Editor_Scene bar_bmenu_scene;
    private Bar_BMenu_Editor_Filter bar_bmenu_filter;
    private Bar_BMenu_Editor_Leak bar_bmenu_leak;
    private Bar_BMenu_Editor_Retro bar_bmenu_retro;
    private Bar_BMenu_Editor_Bright bar_bmenu_bright;
    private Bar_BMenu_Editor_Color bar_bmenu_color;
    private Bar_BMenu_Editor_Vignette bar_bmenu_vignette;
    private Bar_BMenu_Editor_Rotate bar_bmenu_rotate;
    private Bar_BMenu_Editor_Text bar_bmenu_text;
    private Bar_BMenu_Editor_Sticker bar_bmenu_sticker;

    private Bar_TMenu_Com2 bar_tmenu_com;
    private Bar_TMenu_Editor bar_tmenu_editor;
    /**
     * Live preview whose current filter is the pending edit. mDefaultFilter is a GPUImageNoFilter
     * that serves as the "no edit" marker, and OK compares filters to it by reference.
     */
    private GPUImageView mEditorView;
    private GPUImageFilter mDefaultFilter;

    /**
     * Shows the committed bitmap; it is hidden while a tool is open so the GPU preview underneath
     * is what the user sees.
     */
    private ImageView mDisplayView;
    private EditTextUtil mEditTextUtil;
    private ISShowTextStickerView showTextStickerView;
    private Uri imageUri;
    /**
     * Bitmap as first loaded; mPorcessedBitmap is the latest committed result and starts as the
     * same object, so code that recycles the processed bitmap checks it is not mOriBitmap.
     */
    private Bitmap mOriBitmap;
    private Bitmap mPorcessedBitmap;
    /**
     * Set on the first onResume so the URI crop runs only once per activity instance.
     */
    private boolean isCropedImage = false;

    /**
     * sharing blocks a second save while one runs, oking blocks re-entry while OK is filtering,
     * and editing is true from an A-menu click until canceling().
     */
    boolean sharing = false;
    boolean oking = false;
    boolean editing = false;
    boolean rotating = false;
    /**
     * True when the activity was started with a bitmap from the swap slot; it switches back and
     * share to returning that bitmap, and it stops onDestroy from recycling it.
     */
    private boolean isSrcBitmapEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        Intent it = getIntent();
        // The "OnSrcBitmapEdit" extra picks between the two start modes; it defaults to false,
        // which means the URI mode.
        this.isSrcBitmapEdit = it.getBooleanExtra("OnSrcBitmapEdit", false);
        if (this.isSrcBitmapEdit) {
            // Takes the bitmap out of the application-wide swap slot and clears the slot without
            // recycling, since this activity now displays that bitmap.
            Bitmap bmp = InstaBoxApplication.getSwapBitmap();
            InstaBoxApplication.setSwapBitmapNullWithOutRecycle();
            initView();
            // withBitmapSet needs mEditorView, mDisplayView and mEditTextUtil from initView, so
            // initView must run first.
            withBitmapSet(bmp);
            changeSize();
        } else {
            // URI mode only records the URI here; the bitmap itself is decoded later in onResume.
            String uri = it.getStringExtra("uri");
            if (uri != null) {
                this.imageUri = Uri.parse(uri);
            }
            // A missing or empty "uri" ends the screen with a toast. The return skips initView, so
            // no view fields are set on this path.
            if (uri == null || uri.equals("")) {
                Toast.makeText(this, R.string.warning_no_image,
                        Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            initView();
            changeSize();
        }
        // The try also covers isShowAd and loadAdView, so any Throwable from either one forces ads
        // off and hides the banner area instead of crashing onCreate.
        try {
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

    @Override
    protected void onDestroy() {
        // Both banner views are destroyed and nulled; at most one of them is created, depending on
        // the alternation in loadAdView.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        if (this.facebookBannerAdView != null) {
            this.facebookBannerAdView.destroy();
            this.facebookBannerAdView = null;
        }
        // Bitmaps are recycled only in URI mode. In source mode mPorcessedBitmap may have been
        // placed back into the swap slot by onShareImpl, and recycling it would invalidate what
        // the caller receives.
        if (!isSrcBitmapEdit) {
            if (mOriBitmap != null && !mOriBitmap.isRecycled())
                mOriBitmap.recycle();
            mOriBitmap = null;
            if (mPorcessedBitmap != null && !mPorcessedBitmap.isRecycled())
                mPorcessedBitmap.recycle();
            mPorcessedBitmap = null;
        }
        super.onDestroy();
    }

    private void initView() {
        this.bar_tmenu_com = (Bar_TMenu_Com2) this.findViewById(R.id.top_Bar);
        // Top-bar back and share are routed through this listener; the share button leads to
        // onShareImpl in both modes.
        bar_tmenu_com.setOnTopBarEventListener(new OnTopBarEventListener() {

            @Override
            public void onBack() {
                // Source mode leaves without confirmation; URI mode asks first through
                // onBackImpl's dialog.
                if (isSrcBitmapEdit) {
                    finish();
                } else {
                    EditorActivity.this.onBackImpl();
                }
            }

            @Override
            public void OnShare() {
                EditorActivity.this.onShareImpl();
            }
        });
        if (isSrcBitmapEdit) {
            // In source mode the top bar is put into confirm mode, matching onShareImpl returning
            // the bitmap instead of saving it.
            this.bar_tmenu_com.setToConfirmMode();
        }
        this.findViewById(R.id.editortmenu_layout_cancel).setOnClickListener(
                new CancelClickListener());
        this.findViewById(R.id.editortmenu_layout_ok).setOnClickListener(
                new OkClickListener());

        this.bar_tmenu_editor = (Bar_TMenu_Editor) this
                .findViewById(R.id.confirm_Bar);
        // A zero-duration animation parks the editor confirm bar 120px above its layout position.
        // Later animations slide it between -120 and 0, so this starting offset must match those
        // values.
        if (Build.VERSION.SDK_INT >= 11) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(bar_tmenu_editor,
                    "translationY", 0, -120);
            animator.addListener(new AnimatorListener() {
                @Override
                public void onAnimationStart(Animator arg0) {

                }

                @Override
                public void onAnimationRepeat(Animator arg0) {

                }

                @Override
                public void onAnimationEnd(Animator arg0) {

                }

                @Override
                public void onAnimationCancel(Animator arg0) {

                }
            });
            animator.setDuration(0);
            animator.start();
        }
        this.mEditorView = (GPUImageView) this.findViewById(R.id.editor);
        this.mEditorView.setBackgroundColor(getResources().getColor(R.color.dark_color));
        // The preview starts with the no-op filter, so a fresh screen has no pending edit.
        this.mDefaultFilter = new GPUImageNoFilter();
        this.mEditorView.setFilter(this.mDefaultFilter);

        this.mDisplayView = (ImageView) this.findViewById(R.id.display);

        this.bar_amenu_content = (FrameLayout) this
                .findViewById(R.id.bar_amenu_content);
        this.bar_amenu_editor = (Bar_AMenu_Editor) this
                .findViewById(R.id.bar_amenu_editor);
        bar_amenu_editor.setOnAMenuClickListener(new EditorAMenuItemClick());

        this.bar_bmenu_content = (FrameLayout) this
                .findViewById(R.id.bar_bmenu_content);
        FrameLayout textRoot = (FrameLayout) this.findViewById(R.id.text_root);
        this.showTextStickerView = (ISShowTextStickerView) this.findViewById(R.id.show_text_view);
        // EditTextUtil ties the text root to the sticker view that holds text and sticker
        // overlays; canceling and OK reach those overlays through getShowTextView().
        this.mEditTextUtil = new EditTextUtil(textRoot, showTextStickerView);
        AndroidBug5497Workaround.assistActivity(this);
    }

    protected void changeSize() {
        // Pad screens get a 70dp top bar and a 120dp A-menu area; withBitmapSet subtracts the same
        // two heights when it sizes the overlay.
        if (SysConfig.isPadScreenMode(this)) {
            this.findViewById(R.id.topbar).getLayoutParams().height = ScreenInfoUtil.dip2px(this, 70);
            this.bar_amenu_content.getLayoutParams().height = ScreenInfoUtil.dip2px(this, 120);
        }
        // On screens wider than 560dp, both A-menu containers are stretched to the full screen
        // width in pixels.
        if (ScreenInfoUtil.screenWidthDp(getApplication()) > 560) {
            this.findViewById(R.id.editoramenu_content).getLayoutParams().width = ScreenInfoUtil.screenWidth(getApplication());
            this.findViewById(R.id.bar_amenu_editor).getLayoutParams().width = ScreenInfoUtil.screenWidth(getApplication());
        }
        // Without ads, the bottom margins kept for the banner are removed and the image container
        // gets 10dp above and 100dp below (130dp on pads).
        if (!SysConfig.isShowAd(this)) {
            LayoutParams lf_bottombar = (LayoutParams) bar_amenu_content.getLayoutParams();
            lf_bottombar.bottomMargin = ScreenInfoUtil.dip2px(this, 0);
            LayoutParams lf_bottombar2 = (LayoutParams) bar_bmenu_content.getLayoutParams();
            lf_bottombar2.bottomMargin = ScreenInfoUtil.dip2px(this, 0);
            View image = findViewById(R.id.image_container);
            LayoutParams lf_image = (LayoutParams) image.getLayoutParams();
            lf_image.topMargin = ScreenInfoUtil.dip2px(this, 10);
            lf_image.bottomMargin = ScreenInfoUtil.dip2px(this, 100);
            if (SysConfig.isPadScreenMode(this)) {
                lf_image.bottomMargin = ScreenInfoUtil.dip2px(this, 130);
            }
            withoutAd();
        } else {
            // With ads on a pad, the image container leaves 180dp at the bottom; phones keep the
            // layout's own margins.
            View image = findViewById(R.id.image_container);
            LayoutParams lf_image = (LayoutParams) image.getLayoutParams();
            if (SysConfig.isPadScreenMode(this)) {
                lf_image.bottomMargin = ScreenInfoUtil.dip2px(this, 100 + 80);
            }
        }
    }

    @Override
    protected void withoutAd() {
        this.findViewById(R.id.ad_banner).setVisibility(View.INVISIBLE);
    }

    protected void onResume() {
        super.onResume();
        // The flag is set before the imageUri check, so source mode, where imageUri stays null,
        // also marks the load as done and returns here.
        if (!this.isCropedImage) {
            this.isCropedImage = true;
            if (imageUri == null) {
                return;
            }
            // The progress dialog is dismissed on both callback paths, the failure return and
            // after withBitmapSet.
            showProcessDialog();
            final int maxSize = 1280;
            // The crop helper is given 1280 as its maximum size and reports the decoded bitmap
            // back through onBitmapCropFinish.
            AsyncBitmapCropExecute.asyncBitmapCrop(InstaBoxApplication.getContext(),
                    imageUri, maxSize, new OnBitmapCropListener() {

                        @Override
                        public void onBitmapCropFinish(Bitmap bmp) {
                            // On a failed decode the image stays unset, so mOriBitmap remains null
                            // and the A-menu handler ignores every tool click.
                            if (bmp == null || bmp.isRecycled()) {
                                dismissProcessDialog();
                                return;
                            }

                            int width = bmp.getWidth();
                            int height = bmp.getHeight();

                            // Trim odd dimensions down to even ones
                            if (width % 2 == 1 && height % 2 == 1) {
                                // Drawing at (0,0) onto a canvas one pixel smaller drops the last
                                // column and row; a 1279x853 crop becomes 1278x852.
                                Bitmap resizeBitmap = Bitmap.createBitmap(width - 1,
                                        height - 1,
                                        Bitmap.Config.ARGB_8888);
                                Canvas resizeCanvas = new Canvas(resizeBitmap);
                                resizeCanvas.drawBitmap(bmp, 0, 0, new Paint());
                                // The decoded source is recycled right after its copy is drawn;
                                // from here on only the copy is used.
                                bmp.recycle();
                                bmp = resizeBitmap;
                            } else if (width % 2 == 1) {
                                Bitmap resizeBitmap = Bitmap.createBitmap(width - 1, height,
                                        Bitmap.Config.ARGB_8888);
                                Canvas resizeCanvas = new Canvas(resizeBitmap);
                                resizeCanvas.drawBitmap(bmp, 0, 0, new Paint());
                                bmp.recycle();
                                bmp = resizeBitmap;
                            } else if (height % 2 == 1) {
                                Bitmap resizeBitmap = Bitmap.createBitmap(width, height - 1,
                                        Bitmap.Config.ARGB_8888);
                                Canvas resizeCanvas = new Canvas(resizeBitmap);
                                resizeCanvas.drawBitmap(bmp, 0, 0, new Paint());
                                bmp.recycle();
                                bmp = resizeBitmap;
                            }
                            // When both sides are already even the bitmap is still copied into a
                            // new ARGB_8888 bitmap of equal size. Every branch therefore yields a
                            // new mutable ARGB_8888 bitmap, which OK needs when it draws stickers
                            // onto mPorcessedBitmap through a Canvas.
                            if (!(width % 2 == 1 && height % 2 == 1)
                                    && !(width % 2 == 1)
                                    && !(height % 2 == 1)) {
                                Bitmap resizeBitmap = Bitmap.createBitmap(width, height,
                                        Bitmap.Config.ARGB_8888);
                                Canvas resizeCanvas = new Canvas(resizeBitmap);
                                resizeCanvas.drawBitmap(bmp, 0, 0, new Paint());
                                bmp.recycle();
                                bmp = resizeBitmap;
                            }

                            // withBitmapSet runs in the callback, so the preview and the overlay
                            // rectangle are set only after decoding ends.
                            withBitmapSet(bmp);
                            dismissProcessDialog();
                        }
                    });
        }
        // The text helper is resumed on every onResume, including the one that starts the crop.
        this.mEditTextUtil.resume();
        // A sticker-store result sets this flag, and the sticker B menu is rebuilt here. The
        // rebuild only replaces the B menu; it does not set editing or run the bar animations the
        // A-menu path uses.
        if (updateStickerBarFlag) {
            this.stickerClick();
            updateStickerBarFlag = false;
        }


    }

    private void withBitmapSet(Bitmap bmp) {
        // Both fields point to one bitmap until the first OK replaces mPorcessedBitmap with a
        // filtered copy.
        mOriBitmap = bmp;
        mPorcessedBitmap = mOriBitmap;
        mEditorView.setImage(mOriBitmap);
        mDisplayView.setImageBitmap(mOriBitmap);
        // The overlay rectangle is fitted into the screen minus the bars: 150dp on phones, 70dp
        // plus 120dp on pads, and 52dp more when a banner is shown.
        int contentWidth = ScreenInfoUtil.screenWidth(this);
        int contentHeight = ScreenInfoUtil.screenHeight(this);
        if (!SysConfig.isPadScreenMode(getApplication())) {
            contentHeight -= ScreenInfoUtil.dip2px(this, 150);
        } else {
            contentHeight -= ScreenInfoUtil.dip2px(this, 70);
            contentHeight -= ScreenInfoUtil.dip2px(this, 120);
        }
        if (SysConfig.isShowAd(this.getApplication())) {
            contentHeight -= ScreenInfoUtil.dip2px(this, 52);
        }

        // Aspect fit: a picture wider than the area fills its width, otherwise its height. With
        // dip2px giving 3px per dp, a 1080x1920 phone with ads has a 1080x1314 area (ratio 0.82);
        // a 1278x852 picture (ratio 1.5) is scaled by 1080/1278, about 0.845.
        float contentRatio = (float) contentWidth / contentHeight;
        int picWidth = mOriBitmap.getWidth();
        int picHeight = mOriBitmap.getHeight();
        float picRatio = (float) picWidth / picHeight;

        float picScale;
        if (picRatio > contentRatio) {
            picScale = (float) contentWidth / picWidth;
        } else {
            picScale = (float) contentHeight / picHeight;
        }
        // Half of the unused width gives the left edge; for the wide 1278x852 example it is
        // (1080-1080)/2 = 0, and for a tall 852x1278 picture scaled by 1314/1278 it is
        // (1080-876)/2 = 102.
        int stickerLeft = ((int) (contentWidth - picWidth * picScale)) / 2;
        // The top starts below the top bars, at 102dp on phones and 80dp on pads (306px and 240px
        // at 3px per dp).
        int stickerTop = ScreenInfoUtil.dip2px(this, 50 + 52);
        if (SysConfig.isPadScreenMode(getApplication())) {
            stickerTop = ScreenInfoUtil.dip2px(this, 80);
        }
        // Only wide pictures are centred vertically; in the example, (1314-720)/2 = 297 is added,
        // giving a top of 603.
        if (picRatio > contentRatio) {
            stickerTop += ((int) (contentHeight - picHeight * picScale)) / 2;
        }
        // Adding 0.5 before the int cast rounds to the nearest pixel, so the example rectangle is
        // (0, 603, 1080, 1323).
        int stickerRight = (int) (stickerLeft + picWidth * picScale + 0.5);
        int stickerbottom = (int) (stickerTop + picHeight * picScale + 0.5);
        this.mEditTextUtil.setTextSize(new RectF(stickerLeft, stickerTop, stickerRight,
                stickerbottom));
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while a tool is open cancels the edit, as the cancel button does. Back during an OK
        // in progress does nothing. Back with no tool open finishes at once in source mode and
        // asks first in URI mode.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (editing && !oking) {
                this.canceling(true);
            } else if (!editing) {
                if (this.isSrcBitmapEdit) {
                    finish();
                } else {
                    onBackImpl();
                }
            }
        }

        // The method returns false for every key, after doing its own back handling first.
        return false;
    }

    /**
     * Set by onActivityResult and cleared in onResume after the sticker menu is rebuilt.
     */
    private boolean updateStickerBarFlag = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked; 256 is also the request code moreOnClick uses to open
        // the sticker store.
        if (resultCode == 256) {
            updateStickerBarFlag = true;
        }
    }

    private void onShareImpl() {
        // Share is ignored while a save is running or while OK is still filtering, since
        // mPorcessedBitmap may be replaced at that moment.
        if (sharing || oking)
            return;
        // Only committed edits are in mPorcessedBitmap; a filter still being previewed is not part
        // of what gets shared or returned.
        if (this.isSrcBitmapEdit) {
            Intent it = new Intent();
            // Source mode hands the bitmap back through the swap slot with result code -1
            // (Activity.RESULT_OK) and closes, without writing a file.
            InstaBoxApplication.setSwapBitmap(mPorcessedBitmap);
            setResult(-1, it);
            finish();
        } else {
            showProcessDialog();
            sharing = true;
            ShareSaveUtil util = new ShareSaveUtil();
            String app_save_dir = util.getAppSaveDir();
            SaveDIR dir_root = util.getDirRoot();
            // URI mode writes a JPEG into the directory chosen by ShareSaveUtil; both listener
            // methods clear sharing and dismiss the dialog, so a failed save does not block a
            // later share.
            SaveToSD.saveImage(this, mPorcessedBitmap, dir_root, app_save_dir, CompressFormat.JPEG,
                    new SaveDoneListener() {

                        @Override
                        public void onSavingException(Exception e) {
                            sharing = false;
                            dismissProcessDialog();
                        }

                        @Override
                        public void onSaveDone(String filePath, Uri fileUri) {
                            // ShareActivity opens only when the save produced a URI; it receives
                            // it under the same "uri" key that this activity reads in onCreate.
                            if (fileUri != null) {
                                Intent intent = new Intent(EditorActivity.this,
                                        ShareActivity.class);
                                intent.putExtra("uri", fileUri.toString());
                                EditorActivity.this.startActivity(intent);
                            }
                            sharing = false;
                            dismissProcessDialog();
                        }
                    });
        }
    }

    private class CancelClickListener implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            // Cancel discards the previewed filter and any overlays, and re-renders the preview
            // with the default filter.
            EditorActivity.this.canceling(true);
        }
    }

    private class OkClickListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            // oking stays true until the async filter callback finishes, so repeated taps, back
            // and share are ignored during that time.
            if (!oking) {
                oking = true;
                GPUImageFilter filter = mEditorView.getFilter();
                // Any filter other than the default marker is applied to the full-size committed
                // bitmap off screen; when the filter is still the default, only the text and
                // sticker overlay can change the image.
                if (filter != null && filter != mDefaultFilter) {
                    GPUFilter.asyncFilterForFilter(mPorcessedBitmap, filter,
                            new OnPostFilteredListener() {

                                @Override
                                public void postFiltered(Bitmap result) {
                                    // The filtered bitmap becomes the shown image and the
                                    // preview's source without a render, because the preview
                                    // filter is reset right after.
                                    mDisplayView.setImageBitmap(result);
                                    mDisplayView.setVisibility(View.VISIBLE);
                                    mEditorView.setImageWithOutRender(result);
                                    // The previous result is recycled unless it is still the
                                    // original, which mOriBitmap keeps referencing.
                                    if (mPorcessedBitmap != null
                                            && !mPorcessedBitmap.isRecycled()
                                            && mPorcessedBitmap != mOriBitmap)
                                        mPorcessedBitmap.recycle();
                                    mPorcessedBitmap = null;
                                    mPorcessedBitmap = result;

                                    // canceling(false) resets the filter without rendering and
                                    // closes the tool; oking is cleared only after that.
                                    EditorActivity.this.canceling(false);
                                    oking = false;
                                }
                            });
                } else {
                    ISShowTextStickerView showView = (ISShowTextStickerView) mEditTextUtil.getShowTextView();
                    // Overlays are merged only when the sticker view holds at least one item;
                    // otherwise OK just closes the tool.
                    if (showView.getStickerCount() > 0) {
                        Bitmap stickerBitmap = showView.getResultBitmap();
                        if (stickerBitmap != null && !stickerBitmap.isRecycled()
                                ) {
                            // Canvas on mPorcessedBitmap needs a mutable bitmap. The URI path
                            // guarantees one through the copy in onResume. The overlay image is
                            // stretched over the whole bitmap, so view-sized overlay coordinates
                            // map onto full-resolution pixels.
                            Canvas oriCanvas = new Canvas(mPorcessedBitmap);
                            oriCanvas.drawBitmap(stickerBitmap, null, new RectF(0, 0, mPorcessedBitmap.getWidth(), mPorcessedBitmap.getHeight()), new Paint());
                            // The overlay snapshot is recycled once drawn; the stickers themselves
                            // are cleared by canceling(false) below.
                            stickerBitmap.recycle();
                        }
                        mEditorView.setImageWithOutRender(mPorcessedBitmap);
                        mEditorView.invalidate();
                        mDisplayView.invalidate();
                    }
                    mDisplayView.setVisibility(View.VISIBLE);
                    EditorActivity.this.canceling(false);
                    oking = false;
                }
            }
        }
    }

    private void canceling(boolean renderDefault) {
        // Closing a tool always clears every text and sticker overlay: on cancel that discards
        // them, and after OK they are already drawn into the bitmap.
        mEditorView.setVisibility(View.VISIBLE);
        mDisplayView.setVisibility(View.VISIBLE);
        ISShowTextStickerView showView = (ISShowTextStickerView) mEditTextUtil.getShowTextView();
        showView.clearStickers();
        // Cancel re-renders the preview with no filter, while OK skips that render because
        // setImageWithOutRender already loaded the new image.
        if (renderDefault)
            mEditorView.setFilter(mDefaultFilter);
        else
            mEditorView.setFilterWithOutRender(mDefaultFilter);
        // The A menu and top bar are made visible before their slide-in, since the non-animated
        // path for older APIs relies on visibility alone.
        bar_amenu_content.setVisibility(View.VISIBLE);
        bar_tmenu_com.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= 11) {
            // The common top bar slides from -120 back to 0 while the confirm bar slides up to
            // -120, the reverse of the A-menu click animation.
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(bar_tmenu_com, "translationY", -120, 0);
            animator1.addListener(new AnimatorListener() {

                @Override
                public void onAnimationStart(Animator arg0) {

                }

                @Override
                public void onAnimationRepeat(Animator arg0) {

                }

                @Override
                public void onAnimationEnd(Animator arg0) {

                }

                @Override
                public void onAnimationCancel(Animator arg0) {

                }
            });
            animator1.setDuration(500);
            animator1.start();

            ObjectAnimator animator3 = ObjectAnimator.ofFloat(bar_tmenu_editor, "translationY", 0, -120);
            animator3.addListener(new AnimatorListener() {

                @Override
                public void onAnimationStart(Animator arg0) {

                }

                @Override
                public void onAnimationRepeat(Animator arg0) {

                }

                @Override
                public void onAnimationEnd(Animator arg0) {

                }

                @Override
                public void onAnimationCancel(Animator arg0) {

                }
            });
            animator3.setDuration(500);
            animator3.start();
        } else {
            // Before API 11 the confirm bar is only hidden; the common top bar was already made
            // visible above.
            bar_tmenu_editor.setVisibility(View.INVISIBLE);
        }
        if (Build.VERSION.SDK_INT >= 11) {
            // The A menu returns from the 200px offset that the A-menu click applied.
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(bar_amenu_content, "translationY", 200, 0);
            animator1.addListener(new AnimatorListener() {

                @Override
                public void onAnimationStart(Animator arg0) {

                }

                @Override
                public void onAnimationRepeat(Animator arg0) {

                }

                @Override
                public void onAnimationEnd(Animator arg0) {

                }

                @Override
                public void onAnimationCancel(Animator arg0) {

                }
            });
            animator1.setDuration(500);
            animator1.start();

            // The B menu slides down by its own height. Its bars are disposed only when the slide
            // ends, unless another menu has been opened by then, so the menu stays visible while it
            // moves. Before API 11 there is no animation and the reset happens at once.
            ObjectAnimator animator3 = ObjectAnimator.ofFloat(bar_bmenu_content, "translationY", 0, bar_bmenu_content.getHeight());
            animator3.addListener(new AnimatorListener() {

                @Override
                public void onAnimationStart(Animator arg0) {

                }

                @Override
                public void onAnimationRepeat(Animator arg0) {

                }

                @Override
                public void onAnimationEnd(Animator arg0) {
                    if (!editing)
                        resetMenus();
                }

                @Override
                public void onAnimationCancel(Animator arg0) {

                }
            });
            animator3.setDuration(500);
            animator3.start();
        } else {
            resetMenus();
        }
        // editing is cleared synchronously, while the B-menu slide still runs. The onAnimationEnd
        // check above reads it 500ms later, so a tool opened in the meantime sets it back to true
        // and keeps its new bars.
        editing = false;
    }

    private void resetMenus() {
        // The views are removed from the container before each bar is disposed and its field
        // nulled; the null checks let this run again when nothing is open.
        this.bar_bmenu_content.removeAllViews();
        if (this.bar_bmenu_scene != null)
            this.bar_bmenu_scene.dispose();
        this.bar_bmenu_scene = null;
        if (this.bar_bmenu_filter != null)
            this.bar_bmenu_filter.dispose();
        this.bar_bmenu_filter = null;
        if (this.bar_bmenu_leak != null)
            this.bar_bmenu_leak.dispose();
        this.bar_bmenu_leak = null;
        if (this.bar_bmenu_retro != null)
            this.bar_bmenu_retro.dispose();
        this.bar_bmenu_retro = null;
        if (this.bar_bmenu_bright != null)
            this.bar_bmenu_bright.dispose();
        this.bar_bmenu_bright = null;
        if (this.bar_bmenu_color != null)
            this.bar_bmenu_color.dispose();
        this.bar_bmenu_color = null;
        if (this.bar_bmenu_vignette != null)
            this.bar_bmenu_vignette.dispose();
        this.bar_bmenu_vignette = null;
        if (this.bar_bmenu_rotate != null)
            this.bar_bmenu_rotate.dispose();
        this.bar_bmenu_rotate = null;
        if (this.bar_bmenu_sticker != null)
            this.bar_bmenu_sticker.dispose();
        this.bar_bmenu_sticker = null;
    }

    private void sceneClick() {
        this.bar_bmenu_scene = new Bar_BMenu_Editor_Scene(EditorActivity.this);
        this.bar_bmenu_scene
                .setOnMenuClickListener(new OnSceneBMenuItemClickListener() {

                    @Override
                    public void onSceneChanged(GPUImageFilter filter) {
                        // A null scene means no effect, so the preview returns to the default
                        // filter.
                        if (filter != null)
                            mEditorView.setFilter(filter);
                        else
                            mEditorView.setFilter(mDefaultFilter);
                    }
                });
        // Only the scene bar is wrapped in a HorizontalScrollView, which scrolls it sideways with
        // the scrollbar hidden.
        HorizontalScrollView scrollView = new HorizontalScrollView(this);
        scrollView.addView(bar_bmenu_scene);
        scrollView.setBackgroundColor(getResources().getColor(R.color.menu_color));
        scrollView.setHorizontalScrollBarEnabled(false);
        this.bar_bmenu_content.addView(scrollView);
    }

    private void filterClick() {
        this.bar_bmenu_filter = new Bar_BMenu_Editor_Filter(EditorActivity.this);
        this.bar_bmenu_filter
                .setOnMenuClickListener(new OnFilterBMenuItemClickListener() {

                    @Override
                    public void onFilterChanged(GPUImageFilter filter) {
                        if (filter != null)
                            mEditorView.setFilter(filter);
                        else
                            mEditorView.setFilter(mDefaultFilter);
                    }

                    // The mix value goes to whichever filter the preview holds at that moment, not
                    // only to one picked from this bar.
                    @Override
                    public void onFilterMixChanged(float mix) {
                        GPUImageFilter filter = mEditorView.getFilter();
                        filter.setMix(mix);
                        mEditorView.requestRender();
                    }
                });
        this.bar_bmenu_content.addView(bar_bmenu_filter);
    }

    private void leakClick() {
        this.bar_bmenu_leak = new Bar_BMenu_Editor_Leak(EditorActivity.this);
        this.bar_bmenu_leak
                .setOnMenuClickListener(new OnLeakBMenuItemClickListener() {

                    @Override
                    public void onLeakChanged(LeakRes res) {
                        // The light-leak image loads asynchronously; the preview changes only when
                        // it arrives, and a failed load falls back to the default filter.
                        final LeakRes imageRes = res;
                        imageRes.getImageBitmap(getApplication(),
                                new WBImageRes.OnResImageLoadListener() {
                                    @Override
                                    public void onImageLoadFinish(Bitmap leakBitmap) {

                                        GPUImageScreenBlendFilter leakFilter = new GPUImageScreenBlendFilter();
                                        leakFilter.setBitmap(leakBitmap);
                                        // The resource mix is a percentage; a value of 70 becomes
                                        // a 0.7 screen-blend strength.
                                        leakFilter.setMix(imageRes.getMix() / 100f);
                                        mEditorView.setFilter(leakFilter);
                                        mEditorView.requestRender();
                                    }

                                    @Override
                                    public void onImageLoadFaile() {
                                        mEditorView.setFilter(mDefaultFilter);
                                    }
                                });
                    }

                    @Override
                    public void onLeakMixChanged(int progress) {
                        GPUImageFilter filter = mEditorView.getFilter();
                        filter.setMix(progress / 100f);
                        mEditorView.requestRender();
                    }
                });
        this.bar_bmenu_content.addView(bar_bmenu_leak);
    }

    private void retroClick() {
        this.bar_bmenu_retro = new Bar_BMenu_Editor_Retro(EditorActivity.this);
        this.bar_bmenu_retro
                .setOnMenuClickListener(new OnRetroBMenuItemClickListener() {

                    @Override
                    public void onRetroChanged(RetroRes res) {
                        final RetroRes imageRes = res;
                        imageRes.getImageBitmap(getApplication(),
                                new WBImageRes.OnResImageLoadListener() {
                                    @Override
                                    public void onImageLoadFinish(Bitmap bitmap) {
                                        // GPUFilter picks the blend filter from the resource's
                                        // blend type and applies it with the loaded texture; the
                                        // resource's percentage mix is scaled to 0..1 as in the
                                        // leak menu.
                                        GPUImageFilter backFilter = GPUFilter.createFilterForBlendType(
                                                getApplication(),
                                                imageRes.getBlendType(),
                                                bitmap
                                        );
                                        backFilter.setMix(imageRes.getMix() / 100f);
                                        mEditorView.setFilter(backFilter);
                                        mEditorView.requestRender();
                                    }

                                    @Override
                                    public void onImageLoadFaile() {
                                        mEditorView.setFilter(mDefaultFilter);
                                    }
                                });
                    }

                    @Override
                    public void onRetroMixChanged(int progress) {
                        GPUImageFilter filter = mEditorView.getFilter();
                        filter.setMix(progress / 100f);
                        mEditorView.requestRender();
                    }
                });
        this.bar_bmenu_content.addView(bar_bmenu_retro);
    }

    private void brightClick() {
        // One empty group is created each time the Light menu opens, and the listener captures it.
        // All five sliders add their filters to this same group, so their adjustments stack.
        List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();
        final GPUImageFilterGroup lightfilter = new GPUImageFilterGroup(filters);
        this.bar_bmenu_bright = new Bar_BMenu_Editor_Bright(
                EditorActivity.this);
        this.bar_bmenu_bright
                .setOnMenuClickListener(new OnBrightBMenuItemClickListener() {

                    @Override
                    public void onProgressChanged(BrightBMenuItem itemId,
                                                  int progress) {
                        // A vignette filter is not a group, so it is replaced with the default
                        // first; the group casts below expect the preview to hold either the no-op
                        // filter or a group.
                        if (mEditorView.getFilter() instanceof GPUImageVignetteFilter) {
                            mEditorView.setFilter(mDefaultFilter);
                        }
                        switch (itemId) {
                            case Brightness: {
                                float bright = GPUAdjustRange
                                        .getBrightnessRange(progress);
                                Boolean hasBright = false;
                                // Any filter that is not the no-op one is treated as the
                                // adjustment group and searched for an existing filter of the
                                // slider's type.
                                if (!(mEditorView.getFilter() instanceof GPUImageNoFilter)) {
                                    GPUImageFilterGroup group = (GPUImageFilterGroup) mEditorView
                                            .getFilter();
                                    List<GPUImageFilter> filters = group
                                            .getFilters();
                                    Iterator iterator = filters.iterator();
                                    while (iterator.hasNext()) {
                                        Object itemF = iterator.next();
                                        if (itemF instanceof GPUImageBrightnessFilter) {
                                            ((GPUImageBrightnessFilter) itemF)
                                                    .setBrightness(bright);
                                            hasBright = true;
                                        }
                                    }
                                }
                                // The first move of a slider appends a new filter and sets the
                                // group again, so the group includes it. For example, Brightness
                                // gives [Brightness], then Contrast gives [Brightness, Contrast],
                                // and later Brightness moves only update the first entry.
                                if (!hasBright) {
                                    lightfilter.addFilter(new GPUImageBrightnessFilter(bright));
                                    mEditorView.setFilter(lightfilter);
                                }
                                mEditorView.requestRender();
                                break;
                            }
                            case Contrast: {
                                float contrast = GPUAdjustRange
                                        .getContrastRange(progress);
                                Boolean hasContrast = false;
                                if (!(mEditorView.getFilter() instanceof GPUImageNoFilter)) {
                                    GPUImageFilterGroup group = (GPUImageFilterGroup) mEditorView
                                            .getFilter();
                                    List<GPUImageFilter> filters = group
                                            .getFilters();
                                    Iterator iterator = filters.iterator();
                                    while (iterator.hasNext()) {
                                        Object itemF = iterator.next();
                                        if (itemF instanceof GPUImageContrastFilter) {
                                            GPUImageContrastFilter filter = (GPUImageContrastFilter) itemF;
                                            filter.setContrast(contrast);
                                            hasContrast = true;
                                        }
                                    }
                                }

                                if (!hasContrast) {
                                    lightfilter.addFilter(new GPUImageContrastFilter(contrast));
                                    mEditorView.setFilter(lightfilter);
                                }
                                mEditorView.requestRender();
                                break;
                            }

                            case Highlight: {
                                float highlights = GPUAdjustRange.getHighlightRange(progress);
                                Boolean hasHighlight = false;
                                if (!(mEditorView.getFilter() instanceof GPUImageNoFilter)) {
                                    GPUImageFilterGroup group = (GPUImageFilterGroup) mEditorView
                                            .getFilter();
                                    List<GPUImageFilter> filters = group
                                            .getFilters();
                                    for (GPUImageFilter item : filters) {
                                        if (item instanceof GPUImageHighlightShadowFilter) {
                                            GPUImageHighlightShadowFilter filter = (GPUImageHighlightShadowFilter) item;

                                            filter.setHighlights(highlights);
                                            hasHighlight = true;
                                        }
                                    }
                                }
                                // Highlight and Shadow share a single highlight/shadow filter. The
                                // first one moved creates it, Highlight with shadows 0 and Shadow
                                // with highlights 1, and afterwards each slider updates only its
                                // own value on that filter.
                                if (!hasHighlight) {
                                    GPUImageHighlightShadowFilter shadows = new GPUImageHighlightShadowFilter(
                                            0, highlights);
                                    lightfilter.addFilter(shadows);
                                    mEditorView.setFilter(lightfilter);
                                }
                                mEditorView.requestRender();
                                break;
                            }

                            case Shadow: {
                                float shadows = GPUAdjustRange
                                        .getShadowRange(progress);
                                Boolean hasShadow = false;
                                if (!(mEditorView.getFilter() instanceof GPUImageNoFilter)) {
                                    GPUImageFilterGroup group = (GPUImageFilterGroup) mEditorView
                                            .getFilter();
                                    List<GPUImageFilter> filters = group
                                            .getFilters();

                                    for (GPUImageFilter item : filters) {
                                        if (item instanceof GPUImageHighlightShadowFilter) {
                                            GPUImageHighlightShadowFilter filter = (GPUImageHighlightShadowFilter) item;

                                            filter.setShadows(shadows);
                                            hasShadow = true;
                                        }
                                    }
                                }
                                if (!hasShadow) {
                                    GPUImageHighlightShadowFilter shadow = new GPUImageHighlightShadowFilter(shadows, 1);
                                    lightfilter.addFilter(shadow);
                                    mEditorView.setFilter(lightfilter);
                                }
                                mEditorView.requestRender();
                                break;
                            }

                            case Sharpen: {
                                float sharpen = GPUAdjustRange.getSharpenRange(progress);
                                Boolean hasSharpen = false;

                                if (!(mEditorView.getFilter() instanceof GPUImageNoFilter)) {
                                    GPUImageFilterGroup group = (GPUImageFilterGroup) mEditorView.getFilter();
                                    List<GPUImageFilter> filters = group.getFilters();
                                    for (GPUImageFilter item : filters) {
                                        if (item instanceof GPUImageSharpenFilter) {
                                            GPUImageSharpenFilter filter = (GPUImageSharpenFilter) item;
                                            filter.setSharpness(sharpen);
                                            hasSharpen = true;
                                        }
                                    }
                                }
                                if (!hasSharpen) {
                                    GPUImageSharpenFilter sharpenFilter = new GPUImageSharpenFilter(sharpen);
                                    lightfilter.addFilter(sharpenFilter);
                                    mEditorView.setFilter(lightfilter);
                                }
                                mEditorView.requestRender();
                                break;
                            }
                        }
                    }
                });
        this.bar_bmenu_content.addView(bar_bmenu_bright);
    }

    private void colorClick() {
        // The Color menu keeps its own group for the menu's lifetime and stacks saturation, RGB,
        // hue and white-balance filters the same way as the Light menu.
        List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();

        final GPUImageFilterGroup colorfilter = new GPUImageFilterGroup(filters);
        this.bar_bmenu_color = new Bar_BMenu_Editor_Color(EditorActivity.this);
        this.bar_bmenu_color.setOnMenuClickListener(new OnColorBMenuItemClickListener() {

            @Override
            public void onProgressChanged(ColorBMenuItem itemId, int progress) {
                if (mEditorView.getFilter() instanceof GPUImageVignetteFilter) {
                    mEditorView.setFilter(mDefaultFilter);
                }
                switch (itemId) {
                    case Saturation: {
                        float saturation = GPUAdjustRange
                                .getSaturationRange(progress);
                        Boolean hasSaturation = false;
                        if (!(mEditorView.getFilter() instanceof GPUImageNoFilter)) {
                            GPUImageFilterGroup group = (GPUImageFilterGroup) mEditorView
                                    .getFilter();
                            List<GPUImageFilter> filters = group.getFilters();
                            for (GPUImageFilter item : filters) {
                                if (item instanceof GPUImageSaturationFilter) {
                                    GPUImageSaturationFilter filter = (GPUImageSaturationFilter) item;
                                    filter.setSaturation(saturation);
                                    hasSaturation = true;
                                }
                            }
                        }
                        if (!hasSaturation) {
                            GPUImageSaturationFilter saturationFilter = new GPUImageSaturationFilter(saturation);
                            colorfilter.addFilter(saturationFilter);
                            mEditorView.setFilter(colorfilter);
                        }
                        mEditorView.requestRender();
                        break;
                    }
                    case RChannel: {
                        float red = GPUAdjustRange.getRRange(progress);
                        // Red, green and blue share one RGB filter; the first channel moved
                        // creates it with the other two at 1, and later moves on any channel set
                        // only that channel.
                        Boolean hasR = false;
                        if (!(mEditorView.getFilter() instanceof GPUImageNoFilter)) {
                            GPUImageFilterGroup group = (GPUImageFilterGroup) mEditorView
                                    .getFilter();
                            List<GPUImageFilter> filters = group
                                    .getFilters();
                            for (GPUImageFilter item : filters) {
                                if (item instanceof GPUImageRGBFilter) {
                                    GPUImageRGBFilter filter = (GPUImageRGBFilter) item;
                                    filter.setRed(red);
                                    hasR = true;
                                }
                            }
                        }
                        if (!hasR) {
                            GPUImageRGBFilter colorR = new GPUImageRGBFilter(red, 1f, 1f);
                            colorfilter.addFilter(colorR);
                            mEditorView.setFilter(colorfilter);
                        }
                        mEditorView.requestRender();
                        break;
                    }
                    case GChannel: {
                        float green = GPUAdjustRange.getGRange(progress);
                        Boolean hasG = false;
                        if (!(mEditorView.getFilter() instanceof GPUImageNoFilter)) {
                            GPUImageFilterGroup group = (GPUImageFilterGroup) mEditorView
                                    .getFilter();
                            List<GPUImageFilter> filters = group
                                    .getFilters();

                            for (GPUImageFilter item : filters) {
                                if (item instanceof GPUImageRGBFilter) {
                                    GPUImageRGBFilter filter = (GPUImageRGBFilter) item;

                                    filter.setGreen(green);
                                    hasG = true;
                                }
                            }
                        }
                        if (!hasG) {
                            GPUImageRGBFilter colorG = new GPUImageRGBFilter(1f,
                                    green, 1f);
                            colorfilter.addFilter(colorG);
                            mEditorView.setFilter(colorfilter);
                        }
                        mEditorView.requestRender();
                        break;
                    }
                    case BChannel: {
                        float blue = GPUAdjustRange.getBRange(progress);
                        Boolean hasB = false;
                        if (!(mEditorView.getFilter() instanceof GPUImageNoFilter)) {
                            GPUImageFilterGroup group = (GPUImageFilterGroup) mEditorView
                                    .getFilter();
                            List<GPUImageFilter> filters = group
                                    .getFilters();

                            for (GPUImageFilter item : filters) {
                                if (item instanceof GPUImageRGBFilter) {
                                    GPUImageRGBFilter filter = (GPUImageRGBFilter) item;

                                    filter.setBlue(blue);
                                    hasB = true;
                                }
                            }
                        }
                        if (!hasB) {
                            GPUImageRGBFilter colorB = new GPUImageRGBFilter(1f, 1f,
                                    blue);
                            colorfilter.addFilter(colorB);
                            mEditorView.setFilter(colorfilter);
                        }
                        mEditorView.requestRender();
                        break;
                    }

                    case Hue: {
                        float hue = GPUAdjustRange.getHueRange(progress);
                        Boolean hasHue = false;
                        if (!(mEditorView.getFilter() instanceof GPUImageNoFilter)) {
                            GPUImageFilterGroup group = (GPUImageFilterGroup) mEditorView
                                    .getFilter();
                            List<GPUImageFilter> filters = group
                                    .getFilters();

                            for (GPUImageFilter item : filters) {
                                if (item instanceof GPUImageHueFilter) {
                                    GPUImageHueFilter filter = (GPUImageHueFilter) item;

                                    filter.setHue(hue);
                                    hasHue = true;
                                }
                            }
                        }
                        if (!hasHue) {
                            GPUImageHueFilter colorHue = new GPUImageHueFilter(hue);
                            colorfilter.addFilter(colorHue);
                            mEditorView.setFilter(colorfilter);
                        }
                        mEditorView.requestRender();
                        break;
                    }

                    case Temperature: {
                        float temp = GPUAdjustRange
                                .getTemperatureRange(progress);
                        Boolean hasTemp = false;
                        if (!(mEditorView.getFilter() instanceof GPUImageNoFilter)) {
                            GPUImageFilterGroup group = (GPUImageFilterGroup) mEditorView
                                    .getFilter();
                            List<GPUImageFilter> filters = group
                                    .getFilters();

                            for (GPUImageFilter item : filters) {
                                if (item instanceof GPUImageWhiteBalanceFilter) {
                                    GPUImageWhiteBalanceFilter filter = (GPUImageWhiteBalanceFilter) item;

                                    filter.setTemperature(temp);
                                    hasTemp = true;
                                }
                            }
                        }
                        if (!hasTemp) {
                            GPUImageWhiteBalanceFilter tempFilter = new GPUImageWhiteBalanceFilter(temp);
                            colorfilter.addFilter(tempFilter);
                            mEditorView.setFilter(colorfilter);
                        }
                        mEditorView.requestRender();
                        break;
                    }
                }
            }
        });
        this.bar_bmenu_content.addView(bar_bmenu_color);
    }

    private void vignetteClick() {
        // One vignette filter is reused for this menu's lifetime, so each colour change only
        // updates it.
        final GPUImageVignetteFilter colorVignetteFilter = new GPUImageVignetteFilter();

        this.bar_bmenu_vignette = new Bar_BMenu_Editor_Vignette(
                EditorActivity.this);
        this.bar_bmenu_vignette
                .setOnMenuClickListener(new OnVignetteBMenuItemClickListener() {

                    @Override
                    public void onColorChanged(int color) {
                        // The vignette is installed only when the preview holds some other filter,
                        // for example after a classic vignette was chosen.
                        if (!(mEditorView.getFilter() instanceof GPUImageVignetteFilter)) {
                            mEditorView.setFilter(colorVignetteFilter);
                        }
                        // The colour is split into 0..1 components; 0xFF8040 gives about (1.0,
                        // 0.502, 0.251).
                        float[] vignetteColor = {Color.red(color) / 255.0f,
                                Color.green(color) / 255.0f,
                                Color.blue(color) / 255.0f
                        };
                        colorVignetteFilter.setVignetteColor(vignetteColor);
                        mEditorView.requestRender();
                    }

                    @Override
                    public void onClassicChanged(WBRes item) {
                        // A classic vignette is a multiply blend with the loaded image and
                        // replaces the current filter entirely; a failed load falls back to the
                        // default filter.
                        final WBImageRes imageRes = (WBImageRes) item;
                        imageRes.getImageBitmap(getApplication(),
                                new WBImageRes.OnResImageLoadListener() {
                                    @Override
                                    public void onImageLoadFinish(Bitmap bitmap1) {
                                        GPUImageMultiplyBlendFilter classicVignetteFilter = new GPUImageMultiplyBlendFilter();
                                        classicVignetteFilter.setBitmap(bitmap1);
                                        mEditorView.setFilter(classicVignetteFilter);
                                        mEditorView.requestRender();
                                    }

                                    @Override
                                    public void onImageLoadFaile() {
                                        mEditorView.setFilter(mDefaultFilter);
                                    }
                                });
                    }
                });
        this.bar_bmenu_content.addView(bar_bmenu_vignette);
    }

    private void cropClick() {
    }

    private void rotateClick() {
        // The rotate tool works on the committed ImageView and hides the GPU preview.
        mDisplayView.setVisibility(View.VISIBLE);
        mEditorView.setVisibility(View.INVISIBLE);
        this.bar_bmenu_rotate = new Bar_BMenu_Editor_Rotate(
                EditorActivity.this);
        this.bar_bmenu_rotate
                .setOnMenuClickListener(new OnRotateBMenuItemClickListener() {

                    @Override
                    public void onRotateR() {
                        if (!EditorActivity.this.rotating) {
                            EditorActivity.this.rotating = true;
                            RotateAnimation rotateAnimation = new RotateAnimation(0, 90f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            rotateAnimation.setDuration(1000);
                            rotateAnimation.setFillAfter(true);
                            EditorActivity.this.rotating = false;
                        }

                    }

                    @Override
                    public void onRotateL() {
                    }

                    @Override
                    public void onFlipV() {
                    }

                    @Override
                    public void onFlipH() {
                    }
                });
        this.bar_bmenu_content.addView(bar_bmenu_rotate);

    }

    private void frameClick() {
    }

    private void textClick() {
        // Clears any earlier B menu again before building the text bar; the A-menu handler has
        // already done this, so the second call finds nothing to dispose.
        resetMenus();
        bar_bmenu_text = new Bar_BMenu_Editor_Text(
                this);
        bar_bmenu_text.setOnMenuClickListener(new OnTextBMenuItemClickListener() {

            @Override
            public void onControlClick(TextBMenuItem item) {
                // Only the Add control acts, and it starts one more text overlay.
                if (item == Bar_BMenu_Editor_Text.TextBMenuItem.Add) {
                    mEditTextUtil.addText();
                }
            }
        });
        this.bar_bmenu_content.addView(bar_bmenu_text);
        // Opening the text tool starts one text entry at once, without waiting for a tap on Add.
        this.mEditTextUtil.addText();
    }

    private void stickerClick() {
        // Also called from onResume after the sticker store returns, where no A-menu handler has
        // cleared the old bar.
        resetMenus();
        bar_bmenu_sticker = new Bar_BMenu_Editor_Sticker(this);
        bar_bmenu_sticker.setStickerOnClickListener(new Bar_BMenu_Editor_Sticker.OnStickerChangedListener() {
            @Override
            public void addSticker(WBRes res) {
                WBImageRes imgRes = (WBImageRes) res;
                imgRes.getImageBitmap(EditorActivity.this, new WBImageRes.OnResImageLoadListener() {
                    @Override
                    public void onImageLoadFinish(Bitmap bitmap) {
                        // At most 8 overlays are kept; the count is checked when the image
                        // finishes loading, and loads past the limit are dropped with a toast.
                        if (EditorActivity.this.showTextStickerView.getStickerCount() >= 8) {
                            Toast.makeText(EditorActivity.this, R.string.max_sticker_toast, Toast.LENGTH_LONG).show();
                        } else {
                            EditorActivity.this.showTextStickerView.addSticker(bitmap);
                        }
                    }

                    @Override
                    public void onImageLoadFaile() {
                        Toast.makeText(EditorActivity.this, "Resource Load faile !", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void moreOnClick() {
                Intent tntent = new Intent(EditorActivity.this, StickerOnlineStoreActivity.class);
                // The store is opened with request code 256, and a result code of 256 later makes
                // onResume rebuild this menu.
                EditorActivity.this.startActivityForResult(tntent, 256);
            }
        });
        this.bar_bmenu_content.addView(bar_bmenu_sticker);
    }

    private class EditorAMenuItemClick implements
            Bar_AMenu_Editor.OnEditorAMenuItemClickListener {
        @Override
        public void OnEditorAMenuItemClick(final EditorAMenuItem itemId) {
            // Only one tool can be open at a time, and none opens before a bitmap is loaded.
            if (mOriBitmap == null || mOriBitmap.isRecycled() || editing)
                return;
            editing = true;
            // The committed ImageView is hidden so the GPU preview with the pending filter shows.
            mDisplayView.setVisibility(View.INVISIBLE);
            bar_tmenu_editor.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= 11) {
                // The common top bar slides up out of view while the confirm bar with cancel and
                // OK slides down from its -120 parked offset.
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(bar_tmenu_com, "translationY", 0, -120);
                animator1.addListener(new AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator arg0) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator arg0) {

                    }

                    @Override
                    public void onAnimationEnd(Animator arg0) {

                    }

                    @Override
                    public void onAnimationCancel(Animator arg0) {

                    }
                });
                animator1.setDuration(500);
                animator1.start();

                ObjectAnimator animator2 = ObjectAnimator.ofFloat(bar_tmenu_editor, "translationY", -120, 0);
                animator2.addListener(new AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator arg0) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator arg0) {

                    }

                    @Override
                    public void onAnimationEnd(Animator arg0) {

                    }

                    @Override
                    public void onAnimationCancel(Animator arg0) {

                    }
                });
                animator2.setDuration(500);
                animator2.start();
            } else {
                // Before API 11 the bars are swapped by visibility alone.
                bar_tmenu_com.setVisibility(View.INVISIBLE);
                bar_tmenu_editor.setVisibility(View.VISIBLE);
            }

            // Any B menu still waiting for canceling's delayed reset is removed here. Because
            // editing is already true, that delayed reset will skip, so it cannot remove the bar
            // built next.
            resetMenus();
            switch (itemId) {
                case Scene:
                    sceneClick();
                    break;
                case Filter:
                    filterClick();
                    break;
                case Leak:
                    leakClick();
                    break;
                case Retro:
                    retroClick();
                    break;
                case Light:
                    brightClick();
                    break;
                case Color:
                    colorClick();
                    break;
                case Vignette:
                    vignetteClick();
                    break;
                case Crop:
                    cropClick();
                    break;
                case Rotate:
                    rotateClick();
                    break;
                case Frame:
                    frameClick();
                    break;
                case Text:
                    textClick();
                    break;
                case Sticker:
                    stickerClick();
                    break;
            }
            if (Build.VERSION.SDK_INT >= 11) {
                // The A menu slides 200px down out of view while the B menu container rises from
                // 200 to its place.
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(bar_amenu_content, "translationY", 0, 200);
                animator1.addListener(new AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator arg0) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator arg0) {

                    }

                    @Override
                    public void onAnimationEnd(Animator arg0) {

                    }

                    @Override
                    public void onAnimationCancel(Animator arg0) {

                    }
                });
                animator1.setDuration(500);
                animator1.start();

                ObjectAnimator animator2 = ObjectAnimator.ofFloat(bar_bmenu_content, "translationY", 200, 0);
                animator2.addListener(new AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator arg0) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator arg0) {

                    }

                    @Override
                    public void onAnimationEnd(Animator arg0) {

                    }

                    @Override
                    public void onAnimationCancel(Animator arg0) {

                    }
                });
                animator2.setDuration(500);
                animator2.start();
            } else {
                // Before API 11 only the A menu is hidden; the B menu appears in place without
                // sliding.
                bar_amenu_content.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Only one of these two banners is created per screen, and onDestroy destroys whichever
     * exists.
     */
    private com.facebook.ads.AdView facebookBannerAdView;
    private AdView adView;

    @Override
    protected void loadAdView() {
        // No banner is loaded when the WebView may not open; the banner area then keeps whatever
        // visibility it had.
        if (!SysInfoUtil.isWebViewMayNotOpen(this)) {
            try {
                LinearLayout layout = (LinearLayout) findViewById(R.id.ad_banner);
                layout.setVisibility(View.VISIBLE);
                // A stored counter alternates networks. No value gives 0, so the Facebook banner
                // loads and "1" is saved; next time 1 % 2 = 1 picks AdMob and saves "2"; then 2 %
                // 2 = 0 picks Facebook again.
                String SSizeAdCount = PreferencesUtil.get(this, "Box_AD_COUNT", "editor_ad_count");
                int sizeAdCount = 0;
                if (SSizeAdCount == null) {
                    sizeAdCount = 0;
                } else {
                    sizeAdCount = Integer.parseInt(SSizeAdCount) % 2;
                }
                PreferencesUtil.save(this, "Box_AD_COUNT", "editor_ad_count", String.valueOf(sizeAdCount + 1));
                if (sizeAdCount == 0) {
                    loadFacebookBanner(layout);
                } else {
                    loadAdmobAd(layout);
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
        // The banner is added to the container before loading, and the listener only forwards
        // every event to its superclass.
        adBanner.addView(adView);
        AdRequest request = new AdRequest.Builder().build();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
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
        adView.loadAd(request);
    }

    private void loadFacebookBanner(ViewGroup adBanner) {
        // isTablet is fixed to false here, so the 50-height banner size is always requested.
        boolean isTablet = false;
        this.facebookBannerAdView = new com.facebook.ads.AdView(this, "YOUR_FACEBOOK_PLACEMENT_ID", isTablet ? com.facebook.ads.AdSize.BANNER_HEIGHT_90 : com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        this.facebookBannerAdView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }
        });
        this.facebookBannerAdView.loadAd();
        // The container is made visible and the banner added after loadAd, which only starts the
        // request.
        adBanner.setVisibility(View.VISIBLE);
        adBanner.addView(this.facebookBannerAdView);
    }

    private void onBackImpl() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.box_back_title));
        builder.setMessage(getResources().getString(R.string.box_back_message));
        // The positive button only closes the dialog and keeps the user in the editor; the
        // negative button closes it and finishes the activity, dropping any unsaved edits.
        builder.setPositiveButton(getResources().getString(R.string.box_back_canel), new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.box_back_yes), new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                EditorActivity.this.finish();
            }
        });
        builder.create().show();
    }

    private class ShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Routes to the same share path as the top bar, with the same sharing and oking
            // guards.
            EditorActivity.this.onShareImpl();
        }
    }
}
