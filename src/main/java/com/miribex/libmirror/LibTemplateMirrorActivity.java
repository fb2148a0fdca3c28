/*
 * Hosts a photo-mirror editor. It crops the image named by the "uri" intent extra and shows it in
 * a MirrorView sized to a chosen aspect ratio. The user can then switch 2D and 3D mirror layouts,
 * filters, borders, position and zoom, stickers and text before a bitmap is built for sharing.
 * Each bottom-bar button toggles one tool panel inside the toolbar FrameLayout, and opening a
 * panel first calls resetBarViewStats, which disposes and removes the others. Most panels close on
 * OK or Cancel by re-running their own toggle. Selected positions live in fields so a rebuilt
 * panel reopens on the last choice, and the text layer is refitted whenever the mirror view's size
 * or the button selection changes.
 */
package com.miribex.libmirror;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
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

import com.miribex.libmirror.view.MirrorView;
import com.miribex.libmirror.widget.BottomBar;
import com.miribex.libmirror.widget.ConstRelativeLayout;
import com.miribex.libmirror.widget.FilterBarView;
import com.miribex.libmirror.widget.MirrorBorderBarView;
import com.miribex.libmirror.widget.MirrorTemplate3dBarView;
import com.miribex.libmirror.widget.MirrorTemplateBarView;
import com.miribex.libmirror.widget.MoveBarView;
import com.miribex.libmirror.widget.RatioBarView;
import com.miribex.libmirror.widget.TopBar;
import com.miribex.libmirror.widget.adapter.MirrorTemplateManager;
import com.miribex.libmirror.widget.adapter.TPhotoComposeInfo;
import com.miribex.libmirror.widget.label.ISInstaTextView;
import com.miribex.libmirror.widget.label.ISShowTextStickerView;
import com.miribex.libmirror.widget.method.OnClickLayoutMask;
import com.miribex.libmirror.widget.method.OnMirrorRationSet;
import com.miribex.libsticker.StickerLibChooseView;

import java.util.List;

import org.cyvirix.instafilter.resource.GPUFilterRes;
import org.cyvirix.instatextview.textview.AndroidBug5497Workaround;
import org.cyvirix.lib.activity.FragmentActivityTemplate;
import org.cyvirix.lib.bitmap.AsyncBitmapCropExecute;
import org.cyvirix.lib.bitmap.BitmapUtil;
import org.cyvirix.lib.bitmap.OnBitmapCropListener;
import org.cyvirix.lib.border.res.WBBorderRes;
import org.cyvirix.lib.io.CameraTakenUri;
import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.sysutillib.PreferencesUtil;
import org.cyvirix.lib.sysutillib.ScreenInfoUtil;

/**
 * Receives ratio changes through setMirrorRatio; onRationBottomItemClickImpl hands this activity
 * to each new RatioBarView with setTMirrorActivity.
 */
public class LibTemplateMirrorActivity extends FragmentActivityTemplate implements OnMirrorRationSet {

    /**
     * Current aspect ratio, width part then height part, changed only by setMirrorRatio with
     * nonzero values. Being static, the values outlive this activity instance; both start at 1:1,
     * and initView sets 1:1 again.
     */
    private static int MirrorRatioWidth = 1;
    private static int MirrorRatioHeight = 1;
    /**
     * menu bar
     */
    private TopBar mTopBar;

    private BottomBar mBottom_bar;
    /**
     * Root layout; the sticker chooser is added here full screen, not into the toolbar, so
     * resetBarViewStats does not close it.
     */
    private RelativeLayout rootview;
    /**
     * tool bar
     */
    private FrameLayout toolbar;
    /**
     * size
     */
    private RatioBarView ratioBarView;
    /**
     * move
     */
    MoveBarView bar_move;
    /**
     * filter
     */
    FilterBarView mFilterBarView;

    MirrorBorderBarView mBorderBarView;

    static final int TEXT_ACTIVITY_REQUEST_CODE = 5;// 添加文字

    TextView txtmessage;
    /**
     * Cropped source image handed to mirrorView; owned here and recycled in clearEveryThing.
     */
    Bitmap mSrcBitmap;

    /**
     * Image to load, parsed from the "uri" extra in onCreate; onActivityResult can overwrite it.
     */
    Uri imageUri;
    /**
     * templete
     */
    MirrorTemplateBarView mTemplateBarView;
    /**
     * 3dtemplete
     */
    MirrorTemplate3dBarView mTemplate3dBarView;


    private LinearLayout bt_share;
    private LinearLayout bt_back;

    FrameLayout vltMain;

    private View bt_template;
    private View bt_template3d;
    private View bt_move;
    private View bt_filter;
    private View bt_ratio;

    private View bottom_border;
    private View bt_sticker;

    ISInstaTextView instaTextView;
    private View bt_label;


    MirrorTemplateManager mirrormanager;

    /**
     * Last selected position of each panel, copied back into a newly built panel so reopening
     * shows the previous choice. ratioSelectItem is saved by resetBarViewStats when the ratio
     * panel is closed; the others are saved when their panel reports a change.
     */
    private int filterSelectItem;
    private int templateSelectItem;
    private int template3dSelectItem;
    private int ratioSelectItem;
    private int borderSelectItem;

    private StickerLibChooseView mViewStickerBar;

    /**
     * When true, onResume closes all panels, opens the sticker chooser and clears the flag.
     */
    private boolean updateStickerBarFlag;

    /**
     * Ad placement returned by getAdSetting; only NoAD is treated specially, hiding the banner and
     * dropping the 50 dp banner height from setMirrorRatio's budget.
     */
    public enum EnumAd {
        TopAD,
        BottomAD,
        NoAD
    }

    /**
     * size
     */
    RectF textViewRect;
    int curretShapePostion;
    int curretShapeAlpha = 200;

    /**
     * Pixel size given to mirrorView by setMirrorRatio, zero until initView runs it. Every
     * setMirrorStyle call uses it, and the crop target is the larger of getCropImageQuality() and
     * containerWidth.
     */
    private int containerWidth = 0;
    private int containerHeight = 0;


    List<Uri> uris;
    boolean isCropedImage = false;

    /**
     * Last composed share image; recycled at the start of the next share before a new one is
     * built.
     */
    Bitmap shareBitmap = null;
    /**
     * Looked up with the same id as rootview, cast to ConstRelativeLayout.
     */
    ConstRelativeLayout constLayout;

    private boolean isShowSubBar = false;

    MirrorView mirrorView;

    private boolean isFirstSetRotation = true;

    /**
     * Bottom bar height in dp: 50 by default, 80 after fitforPad. Every panel opener sets the
     * toolbar's bottom margin to this value, while resetBarViewStats sets it to 70 dp.
     */
    private int bottomBarHeightDp = 50;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. initView must come before iniInstaText, which reads mirrorView's
        // sticker canvas. setMirrorRatio inside initView also fills containerWidth before the crop
        // uses it for the target size.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mirror_activity_template_mirror);

        AndroidBug5497Workaround.assistActivity(this);
        bt_back = (LinearLayout) findViewById(R.id.ly_back_container);
        bt_back.setOnClickListener(new BtnBackOnClickListener());
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // A missing extra leaves imageUri null, so no crop runs and the mirror view stays
        // invisible.
        String text = intent.getStringExtra("uri");
        if (text != null) {
            imageUri = Uri.parse(text);
        }

        initView();

        iniInstaText();

        // Any failure while setting up the ad, including a missing banner view, is caught and
        // ignored so it cannot stop onCreate.
        try {
            ViewGroup ad = (ViewGroup) findViewById(R.id.ad_banner);
            if (getAdSetting() != EnumAd.NoAD) {
                Class.forName("android.os.AsyncTask");
                loadAdView(ad);
            } else {
                ad.setVisibility(View.INVISIBLE);
            }
        } catch (Throwable e) {
        }

        // The progress dialog is dismissed in the crop callback, or at once when there is no
        // image to crop.
        showProcessDialog();
        if (imageUri != null) {
            handleCropAndSetImage(imageUri);
        } else {
            dismissProcessDialog();
        }

        // fitforPad runs after initView so its pad margins replace those just set by
        // setMirrorRatio. TempateOnClickTmpl then opens the 2D template panel as the starting
        // tool.
        fitforPad();
        TempateOnClickTmpl();
    }

    /**
     * Does nothing in this class; onCreate calls it only when getAdSetting is not NoAD, passing
     * the banner container.
     */
    protected void loadAdView(ViewGroup layout) {

    }

    /**
     * NoAD here, so by default the banner is hidden and setMirrorRatio reserves no banner height.
     */
    protected EnumAd getAdSetting() {
        return EnumAd.NoAD;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Panels are closed first so the chooser opens over an empty toolbar; clearing the flag
        // afterwards makes this happen once per request.
        if (updateStickerBarFlag) {
            resetBarViewStats();
            onStickerItemClicked();
            updateStickerBarFlag = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The base class is torn down first, then the mirror view, source bitmap and text view are
        // released.
        clearEveryThing();
    }

    /**
     * clear every thing
     */
    private void clearEveryThing() {
        // Fields are set to null after release, so a late crop callback sees a null mirrorView and
        // does nothing.
        if (mirrorView != null) {
            mirrorView.dispose();
        }
        mirrorView = null;
        // The isRecycled check means a bitmap that is already recycled is not recycled a second
        // time.
        if (mSrcBitmap != null && !mSrcBitmap.isRecycled()) {
            mSrcBitmap.recycle();
        }
        mSrcBitmap = null;
        if (instaTextView != null) {
            instaTextView.dispose();
            instaTextView = null;
        }
    }

    /**
     * createView
     */
    private void initView() {

        // Looks up views and attaches every bottom-bar listener. It ends by applying a 1:1 ratio,
        // which sizes mirrorView and fills containerWidth and containerHeight.
        rootview = (RelativeLayout) findViewById(R.id.template_mirror_layout);

        mirrorView = (MirrorView) findViewById(R.id.size);
        mBottom_bar = (BottomBar) findViewById(R.id.bottom_bar);
        mTopBar = (TopBar) findViewById(R.id.template_top_Bar);

        vltMain = (FrameLayout) findViewById(R.id.image_container);
        toolbar = (FrameLayout) findViewById(R.id.toolbar);

        bt_template = findViewById(R.id.bottom_template);
        bt_template.setOnClickListener(new BtnTemplateOnClickListener());

        bt_template3d = findViewById(R.id.bottom_template3d);
        bt_template3d.setOnClickListener(new BtnTemplate3dOnClickListener());

        bt_move = findViewById(R.id.bottom_move);
        bt_move.setOnClickListener(new BtnMoveClickListener());

        bt_label = findViewById(R.id.bottom_label);
        bt_label.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Makes sure the text view is bound to the sticker canvas, closes every panel and
                // deselects the buttons before adding a new text item.
                iniInstaText();
                resetBarViewStats();
                resetBarButton();
                instaTextView.addText();
                // Records the label button press under key label_bg_new_clicked in the "temp"
                // preferences.
                PreferencesUtil.save(LibTemplateMirrorActivity.this, "temp", "label_bg_new_clicked", "yes");
                PreferencesUtil.get(LibTemplateMirrorActivity.this, "temp", "label_bg_new_clicked");
            }
        });

        bottom_border = findViewById(R.id.bottom_border);
        bottom_border.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The border button's selected state is flipped first. OnBtnBorderClickImpl then
                // opens or closes the panel based only on whether mBorderBarView exists.
                if (bottom_border.isSelected()) {
                    resetBarButton();
                    bottom_border.setSelected(false);
                } else {
                    resetBarButton();
                    bottom_border.setSelected(true);
                }
                OnBtnBorderClickImpl();
            }
        });

        bt_filter = findViewById(R.id.bottom_filter);
        bt_filter.setOnClickListener(new BtnFilterOnClickListener());

        bt_back = (LinearLayout) findViewById(R.id.ly_back_container);
        bt_back.setOnClickListener(new BtnBackOnClickListener());
        bt_share = (LinearLayout) findViewById(R.id.button_share);
        bt_share.setOnClickListener(new BtnShareOnClickListener());

        txtmessage = (TextView) findViewById(R.id.txtmessage);
        mirrorView = (MirrorView) findViewById(R.id.size);

        // Hidden until the crop callback supplies a bitmap, so the mirror is not shown before an
        // image is loaded.
        mirrorView.setVisibility(View.INVISIBLE);

        // Hides the hint text whenever the mirror view reports gaining focus; losing focus changes
        // nothing.
        mirrorView.mFocusListener = new MirrorView.OnfocusChangedListener() {
            @Override
            public void onFocusChange(boolean newFocus) {
                if (newFocus) {
                    txtmessage.setVisibility(View.INVISIBLE);
                }
            }
        };

        bt_ratio = findViewById(R.id.bottom_ratio);
        bt_ratio.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onRationBottomItemClickImpl();
            }
        });

        bt_sticker = findViewById(R.id.bottom_sticker);
        bt_sticker.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onStickerItemClicked();
            }
        });


        constLayout = (ConstRelativeLayout) findViewById(R.id.template_mirror_layout);



        // Recomputes the text area whenever mirrorView changes size. Example: left 0, top 20, w
        // and h 360, with dip2px(50) taken as 50 px, gives setTextSize the rect (0, 70, 360, 430).
        // changeTextSize then replaces textViewRect with the view-local (0, 0, width, height) for
        // setShowSize.
        mirrorView.setSizeChanged(new MirrorView.OnSizeChanged() {

            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                float topH = ScreenInfoUtil.dip2px(LibTemplateMirrorActivity.this, 50);
                float x = mirrorView.getLeft();
                float y = mirrorView.getTop() + topH;

                float textHeight = y + h;

                textViewRect = new RectF(x, y, x + w, textHeight);

                if (instaTextView != null) {
                    instaTextView.setTextSize(textViewRect);
                    changeTextSize();
                }
            }
        });

        // Starting ratio is 1:1; this also fills containerWidth and containerHeight before any
        // crop or panel uses them.
        setMirrorRatio(1, 1);
    }

    private void fitLittleScreen() {
    }

    /**
     * Public and false here; when it returns true, fitforPad enlarges the bars and margins.
     */
    public boolean isPadScreenMode() {
        return false;
    }

    private void fitforPad() {

        if (!isPadScreenMode()) {
            return;
        }

        FrameLayout.LayoutParams lf_bottombar = (FrameLayout.LayoutParams) mBottom_bar.getLayoutParams();
        // bottomBarHeightDp is raised to 80 as well, so panels opened later push the toolbar up by
        // the taller bar height.
        lf_bottombar.height = ScreenInfoUtil.dip2px(this, 80);
        bottomBarHeightDp = 80;

        mBottom_bar.fitforPad();
        mTopBar.fitforPad();

        LinearLayout ad_layout = (LinearLayout) findViewById(R.id.ad_banner);
        RelativeLayout.LayoutParams lf_ad_layout = (RelativeLayout.LayoutParams) ad_layout.getLayoutParams();
        lf_ad_layout.topMargin = ScreenInfoUtil.dip2px(this, 80);
        lf_ad_layout.height = ScreenInfoUtil.dip2px(this, 100);

        View image_container = findViewById(R.id.image_container);
        RelativeLayout.LayoutParams lf_image_container = (RelativeLayout.LayoutParams) image_container.getLayoutParams();
        // Image container top margin becomes 102 dp (82 + 20), replacing the margin setMirrorRatio
        // set.
        lf_image_container.topMargin = ScreenInfoUtil.dip2px(this, 82 + 20);
    }

    private void fitforNoAd() {
    }

    public void onRationBottomItemClickImpl() {
        // The selection is read before resetBarViewStats, because that call deselects every
        // button. A selected ratio button means the panel was open, so this click closes it.
        boolean wasSelected = bt_ratio.isSelected();
        resetBarViewStats();
        if (wasSelected) {
            resetBarButton();
            bt_ratio.setSelected(false);
        } else {
            FrameLayout.LayoutParams lf = null;

            RelativeLayout.LayoutParams lf_tool = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
            lf_tool.bottomMargin = ScreenInfoUtil.dip2px(this, bottomBarHeightDp);

            ratioBarView = new RatioBarView(this);
            // OK and Cancel both re-enter this method; with bt_ratio selected that closes the
            // panel, and resetBarViewStats saves the panel's current item into ratioSelectItem.
            ratioBarView.setOnRationBarViewListener(new RatioBarView.OnRationBarViewListener() {
                @Override
                public void onOk() {
                    onRationBottomItemClickImpl();
                }

                @Override
                public void onCancel() {
                    onRationBottomItemClickImpl();
                }
            });

            ratioBarView.setSelectItem(ratioSelectItem);
            ratioBarView.setTMirrorActivity(this);
            lf = (FrameLayout.LayoutParams) ratioBarView.getLayoutParams();
            if (lf == null) {
                lf = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            }
            lf.gravity = Gravity.BOTTOM;
            // The indexOfChild check keeps a view from being added twice; a freshly built panel
            // has no parent, so it is added.
            int idx = toolbar.indexOfChild(ratioBarView);
            if (idx < 0) {
                toolbar.addView(ratioBarView, lf);
            }
            resetBarButton();
            bt_ratio.setSelected(true);
            // Refits the text area to mirrorView's current size after the toolbar change.
            changeTextSize();
        }
    }


    protected void onStickerItemClicked() {
        // Builds a new full-screen chooser over rootview on each call. Choosing a sticker loads
        // its bitmap asynchronously through WBImageRes, adds it to the text view's show layer and
        // closes the chooser. A load failure shows a toast and closes it too.
        mViewStickerBar = new StickerLibChooseView(this, null);
        RelativeLayout.LayoutParams lf = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rootview.addView(mViewStickerBar, lf);

        mViewStickerBar.setOnStickerChooseListener(new StickerLibChooseView.OnStickerChooseListener() {
            @Override
            public void onStickerChoose(WBRes res) {
                // Chosen resources are cast to WBImageRes; any other WBRes type would throw
                // ClassCastException here.
                WBImageRes imgRes = (WBImageRes) res;

                imgRes.getImageBitmap(LibTemplateMirrorActivity.this, new WBImageRes.OnResImageLoadListener() {

                    @Override
                    public void onImageLoadFinish(Bitmap bitmap) {
                        if (instaTextView != null) {
                            ISShowTextStickerView showView = instaTextView.getShowTextView();
                            showView.setInstaTextView(instaTextView);
                            if (showView != null) {
                                showView.addSticker(bitmap);
                            }
                        } else {
                            Toast.makeText(LibTemplateMirrorActivity.this, bitmap.toString(),
                                    Toast.LENGTH_LONG).show();
                        }
                        onClose();
                    }

                    @Override
                    public void onImageLoadFaile() {
                        Toast.makeText(LibTemplateMirrorActivity.this,
                                "Resource Load faile !", Toast.LENGTH_LONG)
                                .show();
                        onClose();
                    }
                });
            }

            @Override
            public void onClose() {
                // The chooser is disposed before it leaves rootview. Once the field is null, later
                // calls do nothing.
                if (mViewStickerBar != null) {
                    mViewStickerBar.dispose();
                    rootview.removeView(mViewStickerBar);
                }

                mViewStickerBar = null;
            }
        });
    }


    /**
     * Its body runs only once, because instaTextView is non-null after the first call. It links
     * the two views both ways: the text layer gets the mirror's sticker canvas, and the text layer
     * becomes that canvas's sticker callback. For this, mirrorView must already be set.
     */
    private void iniInstaText() {
        if (instaTextView == null) {
            instaTextView = (ISInstaTextView) this.findViewById(R.id.insta_text_view);
            instaTextView.getShowTextView().setStickerCanvasView(mirrorView.getStickerCanvasView());
            mirrorView.getStickerCanvasView().setStickerCallBack(instaTextView.getShowTextView());
        }
    }

    private void changeTextSize() {
        // Uses mirrorView's present width and height from origin 0,0; before the first layout pass
        // both are 0.
        textViewRect = new RectF(0, 0, mirrorView.getWidth(), mirrorView.getHeight());
        if (instaTextView != null) {
            instaTextView.setShowSize(textViewRect);
        }
    }

    private void resetTextSize() {
        // Does the same as changeTextSize. resetBarButton calls this one, so every button reset
        // also refits the text area.
        textViewRect = new RectF(0, 0, mirrorView.getWidth(), mirrorView.getHeight());
        if (instaTextView != null) {
            instaTextView.setShowSize(textViewRect);
        }
    }

    @Override
    public void setMirrorRatio(int widthRatio, int heightRatio) {
        // A zero in either part returns early, leaving the ratio and sizes unchanged and keeping
        // the divisions below from dividing by zero.
        if (widthRatio == 0 || heightRatio == 0) {
            isFirstSetRotation = false;
            return;
        }
        MirrorRatioWidth = widthRatio;
        MirrorRatioHeight = heightRatio;

        // Worked example with no ad, screen 640 dp high and 360 px wide, taking dip2px(458) as 458
        // px: the budget is 640 - 182 = 458. For 1:1 the width is min(458, 360) = 360 and the
        // height 360 + 0.5 → 360, within budget. For 3:4 the height is 480, over 458, so it drops
        // to 458 and the width becomes 458 * 0.75 + 0.5 = 344.
        int screenHeightDp = ScreenInfoUtil.screenHeightDp(this);

        int resetHeightDp = 182;

        int banner_size_dp = 50;

        if (getAdSetting() == EnumAd.NoAD) {
            banner_size_dp = 0;
        }

        resetHeightDp += banner_size_dp;

        int screenMaxHeight = ScreenInfoUtil.dip2px(this, screenHeightDp - resetHeightDp);
        int screenWidth = ScreenInfoUtil.screenWidth(this);

        float ratioHW = (float) MirrorRatioHeight / (float) MirrorRatioWidth;
        float ratioWH = (float) MirrorRatioWidth / (float) MirrorRatioHeight;

        // Unclamped, the width is the smaller of screen width and height budget, while the height
        // is derived from the full screen width.
        int mWidth = ((screenMaxHeight > screenWidth) ? screenWidth : screenMaxHeight);
        int mHeight = (int) (((float) screenWidth) * ratioHW + 0.5f);

        // When the height exceeds the budget it is set to the budget exactly, and the width is
        // recomputed from it, rounded half up.
        if (mHeight > screenMaxHeight) {
            int offset = mHeight - screenMaxHeight;
            mHeight = mHeight - offset;
            mWidth = (int) (((float) mHeight) * ratioWH + 0.5);
        }

        // The new size goes into mirrorView's layout params and into updateMirrorSize.
        // containerWidth and containerHeight keep it for later setMirrorStyle calls and the crop
        // size.
        FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams) mirrorView.getLayoutParams();
        ly.width = mWidth;
        ly.height = mHeight;

        containerWidth = mWidth;
        containerHeight = mHeight;
        mirrorView.updateMirrorSize(containerWidth, containerHeight);

        // The image container gets a 130 dp bottom margin and a top margin of 2 dp plus the banner
        // height, which comes to 2 dp when there is no ad.
        RelativeLayout.LayoutParams lf_image = (RelativeLayout.LayoutParams) vltMain.getLayoutParams();
        float bottommargin = 130;
        lf_image.bottomMargin = ScreenInfoUtil.dip2px(this, bottommargin);
        lf_image.topMargin = ScreenInfoUtil.dip2px(this, 2) + ScreenInfoUtil.dip2px(this, banner_size_dp);

        isFirstSetRotation = false;
    }


    /**
     * Passed to setBorderRes on every border change; false in this class.
     */
    protected boolean isLowMemDevice() {
        return false;
    }

    /**
     * Static, so code can read the current ratio without a reference to this activity.
     */
    public static int getMirrorRatioWidth() {
        return MirrorRatioWidth;
    }

    public static int getMirrorRatioHeight() {
        return MirrorRatioHeight;
    }


    /**
     * 960 serves as the minimum crop size in handleCropAndSetImage and as the size passed to
     * getOutputImage when sharing.
     */
    protected int getCropImageQuality() {
        return 960;
    }

    private void handleCropAndSetImage(Uri uri) {
        // Crops asynchronously to the larger of getCropImageQuality() and containerWidth: with
        // containerWidth 360 the target is 960, with 1080 it is 1080. The callback stores the
        // bitmap, shows it at the current container size and closes the progress dialog opened in
        // onCreate.
        AsyncBitmapCropExecute.asyncBitmapCrop(this, uri,
                (getCropImageQuality() > containerWidth ? getCropImageQuality() : containerWidth), new OnBitmapCropListener() {

                    @Override
                    public void onBitmapCropFinish(Bitmap bmp) {
                        // A null mirrorView means clearEveryThing already ran, so the result is
                        // dropped and the dialog is not touched.
                        if (mirrorView != null) {
                            // A null bitmap only closes the dialog; the mirror view stays
                            // invisible.
                            if (bmp != null) {
                                mSrcBitmap = bmp;
                                mirrorView.setPictureImageBitmap(mSrcBitmap);
                                mirrorView.setMirrorStyle(null, containerWidth, containerHeight);
                                mirrorView.setVisibility(View.VISIBLE);
                            }
                            dismissProcessDialog();
                        }

                    }
                });
    }


    /**
     * Toggles the 3D layout panel. If it exists, this call closes all panels and deselects the 3D
     * button. Otherwise it clears any other panel, builds a new one at the saved position and adds
     * it to the toolbar.
     */
    private void on3DTemplateClickImpl() {
        if (mTemplate3dBarView != null) {
            resetBarViewStats();
            resetBarButton();
            bt_template3d.setSelected(false);

        } else {
            resetBarViewStats();
            FrameLayout.LayoutParams lf = null;

            RelativeLayout.LayoutParams lf_tool_rel = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
            lf_tool_rel.bottomMargin = ScreenInfoUtil.dip2px(this, bottomBarHeightDp);

            mTemplate3dBarView = new MirrorTemplate3dBarView(this);
            mTemplate3dBarView.setSelectPos(template3dSelectItem);
            mTemplate3dBarView.mListener = new MirrorTemplate3dBarView.OnTemplateChangedListener() {

                @Override
                public void TemplateChanged(Bitmap bmp, WBRes res) {
                    // The position is saved on every change. Each recognised resource name then
                    // maps to one MirrorView.LayoutType, and setMirrorStyle re-lays the mirror at
                    // the container size. A name not listed changes nothing else.
                    template3dSelectItem = mTemplate3dBarView.getSelectPos();
                    if (((TPhotoComposeInfo) res).getName() == "3d_apple") {
                        mirrorView.setLayoutType(MirrorView.LayoutType.THREE_APPLE);
                        mirrorView.setMirrorStyle(null, containerWidth, containerHeight);
                    } else if (((TPhotoComposeInfo) res).getName() == "3d_apple_r") {
                        mirrorView.setLayoutType(MirrorView.LayoutType.THREE_APPLE_R);
                        mirrorView.setMirrorStyle(null, containerWidth, containerHeight);
                    } else if (((TPhotoComposeInfo) res).getName() == "3d_pages") {
                        mirrorView.setLayoutType(MirrorView.LayoutType.THREE_PAGES);
                        mirrorView.setMirrorStyle(null, containerWidth, containerHeight);
                    } else if (((TPhotoComposeInfo) res).getName() == "3d_pages_r") {
                        mirrorView.setLayoutType(MirrorView.LayoutType.THREE_PAGES_R);
                        mirrorView.setMirrorStyle(null, containerWidth, containerHeight);
                    } else if (((TPhotoComposeInfo) res).getName() == "3d_cover") {
                        mirrorView.setLayoutType(MirrorView.LayoutType.THREE_COVER);
                        mirrorView.setMirrorStyle(null, containerWidth, containerHeight);
                    } else if (((TPhotoComposeInfo) res).getName() == "3d_cover_r") {
                        mirrorView.setLayoutType(MirrorView.LayoutType.THREE_COVER_R);
                        mirrorView.setMirrorStyle(null, containerWidth, containerHeight);
                    } else if (((TPhotoComposeInfo) res).getName() == "3d_window") {
                        mirrorView.setLayoutType(MirrorView.LayoutType.THREE_WINDOW);
                        mirrorView.setMirrorStyle(null, containerWidth, containerHeight);
                    } else if (((TPhotoComposeInfo) res).getName() == "3d_window_r") {
                        mirrorView.setLayoutType(MirrorView.LayoutType.THREE_WINDOW_R);
                        mirrorView.setMirrorStyle(null, containerWidth, containerHeight);
                    } else if (((TPhotoComposeInfo) res).getName() == "3d_siye") {
                        mirrorView.setLayoutType(MirrorView.LayoutType.THREE_SIYE);
                        mirrorView.setMirrorStyle(null, containerWidth, containerHeight);
                    } else if (((TPhotoComposeInfo) res).getName() == "3d_clock") {
                        mirrorView.setLayoutType(MirrorView.LayoutType.THREE_CLOCK);
                        mirrorView.setMirrorStyle(null, containerWidth, containerHeight);
                    } else if (((TPhotoComposeInfo) res).getName() == "3d_clock_r") {
                        mirrorView.setLayoutType(MirrorView.LayoutType.THREE_CLOCK_R);
                        mirrorView.setMirrorStyle(null, containerWidth, containerHeight);
                    } else if (((TPhotoComposeInfo) res).getName() == "3d_fly") {
                        mirrorView.setLayoutType(MirrorView.LayoutType.THREE_FLY);
                        mirrorView.setMirrorStyle(null, containerWidth, containerHeight);
                    } else if (((TPhotoComposeInfo) res).getName() == "3d_fly_r") {
                        mirrorView.setLayoutType(MirrorView.LayoutType.THREE_FLY_R);
                        mirrorView.setMirrorStyle(null, containerWidth, containerHeight);
                    } else if (((TPhotoComposeInfo) res).getName() == "3d_book") {
                        mirrorView.setLayoutType(MirrorView.LayoutType.THREE_BOOK);
                        mirrorView.setMirrorStyle(null, containerWidth, containerHeight);
                    } else if (((TPhotoComposeInfo) res).getName() == "3d_book_r") {
                        mirrorView.setLayoutType(MirrorView.LayoutType.THREE_BOOK_R);
                        mirrorView.setMirrorStyle(null, containerWidth, containerHeight);
                    } else if (((TPhotoComposeInfo) res).getName() == "3d_heart") {
                        mirrorView.setLayoutType(MirrorView.LayoutType.THREE_HEART);
                        mirrorView.setMirrorStyle(null, containerWidth, containerHeight);
                    } else if (((TPhotoComposeInfo) res).getName() == "3d_heart_r") {
                        mirrorView.setLayoutType(MirrorView.LayoutType.THREE_HEART_R);
                        mirrorView.setMirrorStyle(null, containerWidth, containerHeight);
                    } else if (((TPhotoComposeInfo) res).getName() == "3d_double_heart") {
                        mirrorView.setLayoutType(MirrorView.LayoutType.THREE_DOUBLE_HEART);
                        mirrorView.setMirrorStyle(null, containerWidth, containerHeight);
                    } else if (((TPhotoComposeInfo) res).getName() == "3d_double_heart_r") {
                        mirrorView.setLayoutType(MirrorView.LayoutType.THREE_DOUBLE_HEART_R);
                        mirrorView.setMirrorStyle(null, containerWidth, containerHeight);
                    } else if (((TPhotoComposeInfo) res).getName() == "3d_heart2") {
                        mirrorView.setLayoutType(MirrorView.LayoutType.THREE_HEART2);
                        mirrorView.setMirrorStyle(null, containerWidth, containerHeight);
                    } else if (((TPhotoComposeInfo) res).getName() == "3d_heart2_r") {
                        mirrorView.setLayoutType(MirrorView.LayoutType.THREE_HEART2_R);
                        mirrorView.setMirrorStyle(null, containerWidth, containerHeight);
                    } else if (((TPhotoComposeInfo) res).getName() == "3d_yezi") {
                        mirrorView.setLayoutType(MirrorView.LayoutType.THREE_YEZI);
                        mirrorView.setMirrorStyle(null, containerWidth, containerHeight);
                    } else if (((TPhotoComposeInfo) res).getName() == "3d_yezi_r") {
                        mirrorView.setLayoutType(MirrorView.LayoutType.THREE_YEZI_R);
                        mirrorView.setMirrorStyle(null, containerWidth, containerHeight);
                    } else if (((TPhotoComposeInfo) res).getName() == "3d_circle") {
                        mirrorView.setLayoutType(MirrorView.LayoutType.THREE_CIRCLE);
                        mirrorView.setMirrorStyle(null, containerWidth, containerHeight);
                    } else if (((TPhotoComposeInfo) res).getName() == "3d_circle_r") {
                        mirrorView.setLayoutType(MirrorView.LayoutType.THREE_CIRCLE_R);
                        mirrorView.setMirrorStyle(null, containerWidth, containerHeight);
                    } else if (((TPhotoComposeInfo) res).getName() == "3d_dobule_circle") {
                        mirrorView.setLayoutType(MirrorView.LayoutType.THREE_DOUBLE_CIRCLE);
                        mirrorView.setMirrorStyle(null, containerWidth, containerHeight);
                    } else if (((TPhotoComposeInfo) res).getName() == "3d_dobule_circle_r") {
                        mirrorView.setLayoutType(MirrorView.LayoutType.THREE_DOUBLE_CIRCLE_R);
                        mirrorView.setMirrorStyle(null, containerWidth, containerHeight);
                    } else if (((TPhotoComposeInfo) res).getName() == "3d_triangle") {
                        mirrorView.setLayoutType(MirrorView.LayoutType.THREE_TRIANGLE);
                        mirrorView.setMirrorStyle(null, containerWidth, containerHeight);
                    } else if (((TPhotoComposeInfo) res).getName() == "3d_triangle_r") {
                        mirrorView.setLayoutType(MirrorView.LayoutType.THREE_TRIANGLE_R);
                        mirrorView.setMirrorStyle(null, containerWidth, containerHeight);
                    } else if (((TPhotoComposeInfo) res).getName() == "3d_screen") {
                        mirrorView.setLayoutType(MirrorView.LayoutType.THREE_SCREEN);
                        mirrorView.setMirrorStyle(null, containerWidth, containerHeight);
                    } else if (((TPhotoComposeInfo) res).getName() == "3d_screen_r") {
                        mirrorView.setLayoutType(MirrorView.LayoutType.THREE_SCREEN_R);
                        mirrorView.setMirrorStyle(null, containerWidth, containerHeight);
                    } else if (((TPhotoComposeInfo) res).getName() == "3d_shield") {
                        mirrorView.setLayoutType(MirrorView.LayoutType.THREE_SHIELD);
                        mirrorView.setMirrorStyle(null, containerWidth, containerHeight);
                    } else if (((TPhotoComposeInfo) res).getName() == "3d_shield_r") {
                        mirrorView.setLayoutType(MirrorView.LayoutType.THREE_SHIELD_R);
                        mirrorView.setMirrorStyle(null, containerWidth, containerHeight);
                    }
                }

                // OK and Cancel both call the toggle again; since the panel exists, that closes
                // it.
                @Override
                public void onOk() {
                    on3DTemplateClickImpl();
                }

                @Override
                public void onCancel() {
                    on3DTemplateClickImpl();
                }

            };

            lf = (FrameLayout.LayoutParams) mTemplate3dBarView.getLayoutParams();
            if (lf == null) {
                lf = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            }
            lf.gravity = Gravity.BOTTOM;
            int idx = toolbar.indexOfChild(mTemplate3dBarView);
            if (idx < 0) {
                toolbar.addView(mTemplate3dBarView, lf);
            }
            resetBarButton();
            changeTextSize();
            bt_template3d.setSelected(true);

        }
    }


    /**
     * Toggles the 2D template panel in the same way as on3DTemplateClickImpl. onCreate calls it
     * once, so this panel is open at start.
     */
    private void TempateOnClickTmpl() {
        if (mTemplateBarView != null) {
            resetBarViewStats();
            resetBarButton();
            bt_template.setSelected(false);

        } else {
            resetBarViewStats();
            FrameLayout.LayoutParams lf = null;

            RelativeLayout.LayoutParams lf_tool_rel = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
            lf_tool_rel.bottomMargin = ScreenInfoUtil.dip2px(this, bottomBarHeightDp);

            mTemplateBarView = new MirrorTemplateBarView(this);
            mTemplateBarView.setSelectPos(templateSelectItem);
            mTemplateBarView.mListener = new MirrorTemplateBarView.OnTemplateChangedListener() {

                @Override
                public void TemplateChanged(Bitmap bmp, WBRes res) {
                    // A null bitmap ignores the event entirely, and the selected position is not
                    // saved.
                    if (bmp != null) {
                        templateSelectItem = mTemplateBarView.getSelectPos();

                        if (((TPhotoComposeInfo) res).getName() == "g2_1") {
                            mirrorView.setLayoutType(MirrorView.LayoutType.TOPBOTTOM);
                            mirrorView.setMirrorStyle(null, containerWidth, containerHeight);
                        } else if (((TPhotoComposeInfo) res).getName() == "g2_1_2") {
                            mirrorView.setLayoutType(MirrorView.LayoutType.BOTTOMTOP);
                            mirrorView.setMirrorStyle(null, containerWidth, containerHeight);
                        } else if (((TPhotoComposeInfo) res).getName() == "g2_2") {
                            mirrorView.setLayoutType(MirrorView.LayoutType.LEFTRIGHT);
                            mirrorView.setMirrorStyle(null, containerWidth, containerHeight);
                        } else if (((TPhotoComposeInfo) res).getName() == "g2_2_2") {
                            mirrorView.setLayoutType(MirrorView.LayoutType.RIGHTLEFT);
                            mirrorView.setMirrorStyle(null, containerWidth, containerHeight);
                        } else if (((TPhotoComposeInfo) res).getName() == "g2_3") {
                            mirrorView.setLayoutType(MirrorView.LayoutType.LEFTBOTTOM);
                            mirrorView.setMirrorStyle(null, containerWidth, containerHeight);
                        } else if (((TPhotoComposeInfo) res).getName() == "g2_3_2") {
                            mirrorView.setLayoutType(MirrorView.LayoutType.TOPRIGHT);
                            mirrorView.setMirrorStyle(null, containerWidth, containerHeight);
                        } else if (((TPhotoComposeInfo) res).getName() == "g4_1") {
                            // The four- and six-part layouts also pass the layout type to
                            // setPictureImageBitmap after setMirrorStyle; the two-part layouts do
                            // not.
                            mirrorView.setLayoutType(MirrorView.LayoutType.FOURLEFTRIGHT);
                            mirrorView.setMirrorStyle(null, containerWidth, containerHeight);
                            mirrorView.setPictureImageBitmap(MirrorView.LayoutType.FOURLEFTRIGHT);
                        } else if (((TPhotoComposeInfo) res).getName() == "g4_2") {
                            mirrorView.setLayoutType(MirrorView.LayoutType.FOURRIGHTLEFT);
                            mirrorView.setMirrorStyle(null, containerWidth, containerHeight);
                            mirrorView.setPictureImageBitmap(MirrorView.LayoutType.FOURRIGHTLEFT);
                        } else if (((TPhotoComposeInfo) res).getName() == "g4_3") {
                            mirrorView.setLayoutType(MirrorView.LayoutType.FOURTOPBOTTOM);
                            mirrorView.setMirrorStyle(null, containerWidth, containerHeight);
                            mirrorView.setPictureImageBitmap(MirrorView.LayoutType.FOURTOPBOTTOM);
                        } else if (((TPhotoComposeInfo) res).getName() == "g4_4") {
                            mirrorView.setLayoutType(MirrorView.LayoutType.FOURBOTTOMTOP);
                            mirrorView.setMirrorStyle(null, containerWidth, containerHeight);
                            mirrorView.setPictureImageBitmap(MirrorView.LayoutType.FOURBOTTOMTOP);
                        } else if (((TPhotoComposeInfo) res).getName() == "g4_5") {
                            mirrorView.setLayoutType(MirrorView.LayoutType.FOURTOPTOP);
                            mirrorView.setMirrorStyle(null, containerWidth, containerHeight);
                            mirrorView.setPictureImageBitmap(MirrorView.LayoutType.FOURTOPTOP);
                        } else if (((TPhotoComposeInfo) res).getName() == "g4_6") {
                            mirrorView.setLayoutType(MirrorView.LayoutType.FOURBOTTOMBOTTOM);
                            mirrorView.setMirrorStyle(null, containerWidth, containerHeight);
                            mirrorView.setPictureImageBitmap(MirrorView.LayoutType.FOURBOTTOMBOTTOM);
                        } else if (((TPhotoComposeInfo) res).getName() == "g6_1_1") {
                            mirrorView.setLayoutType(MirrorView.LayoutType.SIXLEFTRIGHT);
                            mirrorView.setMirrorStyle(null, containerWidth, containerHeight);
                            mirrorView.setPictureImageBitmap(MirrorView.LayoutType.SIXLEFTRIGHT);
                        } else if (((TPhotoComposeInfo) res).getName() == "g6_1_2") {
                            mirrorView.setLayoutType(MirrorView.LayoutType.SIXRIGHTLEFT);
                            mirrorView.setMirrorStyle(null, containerWidth, containerHeight);
                            mirrorView.setPictureImageBitmap(MirrorView.LayoutType.SIXRIGHTLEFT);
                        }
                    }
                }

            };

            // OK and Cancel re-enter this toggle, which closes the open panel.
            mTemplateBarView.setOnTemplateBarViewEventListener(new MirrorTemplateBarView.OnTemplateBarViewEventListener() {

                @Override
                public void onOk() {
                    TempateOnClickTmpl();
                }

                @Override
                public void onCancel() {
                    TempateOnClickTmpl();
                }
            });

            lf = (FrameLayout.LayoutParams) mTemplateBarView.getLayoutParams();
            if (lf == null) {
                // Unlike the ratio, 3D, border and move panels, the default height here is
                // WRAP_CONTENT.
                lf = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            }
            lf.gravity = Gravity.BOTTOM;
            int idx = toolbar.indexOfChild(mTemplateBarView);
            if (idx < 0) {
                toolbar.addView(mTemplateBarView, lf);
            }
            resetBarButton();
            changeTextSize();
            bt_template.setSelected(true);
        }
    }


    private void filterOnClickImpl() {
        // When the panel is open, resetBarViewStats already disposes, removes and nulls it, so the
        // following null checks find nothing left to do.
        if (mFilterBarView != null) {
            resetBarViewStats();
            if (mFilterBarView != null) {
                mFilterBarView.dispose();
            }
            mFilterBarView = null;
            resetBarButton();
            bt_filter.setSelected(false);

        } else {
            resetBarViewStats();
            FrameLayout.LayoutParams lf = null;

            RelativeLayout.LayoutParams lf_tool_rel = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
            lf_tool_rel.bottomMargin = ScreenInfoUtil.dip2px(this, bottomBarHeightDp);

            if (mFilterBarView == null) {
                mFilterBarView = new FilterBarView(this);
                mFilterBarView.setSelectPos(filterSelectItem);
                // The mask click listener is empty, so taps on the mask have no effect from this
                // side.
                mFilterBarView.setOnMask(new OnClickLayoutMask() {
                    @Override
                    public void onClickLayoutMask() {
                    }
                });

                mFilterBarView.mClickListener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mFilterBarView != null) {
                            mFilterBarView.dispose();
                        }
                        mFilterBarView = null;
                    }
                };

                // onFilterBarDisappear disposes and removes the panel itself without changing
                // button state or the toolbar margin; OK and Cancel re-enter this toggle to close
                // it.
                mFilterBarView.setOnFilterBarViewListener(new FilterBarView.OnFilterBarViewListener() {

                    @Override
                    public void onFilterBarDisappear() {
                        if (mFilterBarView != null) {
                            mFilterBarView.dispose();
                            toolbar.removeView(mFilterBarView);
                            mFilterBarView = null;
                        }
                    }

                    @Override
                    public void resourceFilterChanged(WBRes res, String p_nomBitmap_Path, int p_mGroup, int p_mChild) {
                        // A null resource is ignored. Otherwise the position is saved and the
                        // resource, which must be a GPUFilterRes, is applied to the mirror.
                        if (res != null) {
                            filterSelectItem = mFilterBarView.getSelectPos();
                            GPUFilterRes gpuFilterRes = (GPUFilterRes) res;
                            mirrorView.setFilter(gpuFilterRes);
                        }

                    }

                    @Override
                    public void onCancel() {
                        filterOnClickImpl();
                    }

                    @Override
                    public void onOk() {
                        filterOnClickImpl();
                    }

                });
            }

            lf = (FrameLayout.LayoutParams) mFilterBarView.getLayoutParams();
            if (lf == null) {
                lf = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            }
            lf.gravity = Gravity.BOTTOM;
            int idx = toolbar.indexOfChild(mFilterBarView);
            if (idx < 0) {
                toolbar.addView(mFilterBarView, lf);
                // isShowSubBar is raised only when the panel is actually added to the toolbar.
                isShowSubBar = true;
            }
            if (mFilterBarView != null) {
                mFilterBarView.setVisibility(View.VISIBLE);
                resetBarButton();

                bt_filter.setSelected(true);
            }
            changeTextSize();
        }
    }


    private void OnBtnBorderClickImpl() {
        // When a border panel exists this only calls resetBarViewStats, which closes all panels
        // and deselects every button, including the border button.
        if (mBorderBarView != null) {
            resetBarViewStats();
        } else {
            resetBarViewStats();
            FrameLayout.LayoutParams lf = null;

            RelativeLayout.LayoutParams lf_tool_rel = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
            lf_tool_rel.bottomMargin = ScreenInfoUtil.dip2px(this, bottomBarHeightDp);

            mBorderBarView = new MirrorBorderBarView(this);
            mBorderBarView.setSelectPos(borderSelectItem);

            mBorderBarView.setOnMirrorBorderChangedListener(new MirrorBorderBarView.OnMirrorBorderChangedListener() {

                @Override
                public void onBorderChanged(WBRes res) {
                    // The position is saved on every change; a null resource passes null to
                    // setBorderRes, removing the border.
                    borderSelectItem = mBorderBarView.getSelectPos();
                    if (res != null && mirrorView != null) {
                        mirrorView.setBorderRes((WBBorderRes) res, isLowMemDevice());
                    } else {
                        mirrorView.setBorderRes(null, isLowMemDevice());
                    }
                }

                @Override
                public void onOk() {
                    OnBtnBorderClickImpl();
                }

                @Override
                public void onCancel() {
                    OnBtnBorderClickImpl();
                }
            });

            lf = (FrameLayout.LayoutParams) mBorderBarView.getLayoutParams();
            if (lf == null) {
                lf = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            }
            lf.gravity = Gravity.BOTTOM;
            int idx = toolbar.indexOfChild(mBorderBarView);
            if (idx < 0) {
                toolbar.addView(mBorderBarView, lf);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only successful results that carry data and request code 1. The Uri comes from
        // getData, or from CameraTakenUri when getData is null but extras exist. It is stored in
        // imageUri and isCropedImage is cleared; nothing here starts a crop.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 1:
                    Uri uri = data.getData();
                    if (uri == null && data.getExtras() != null) {
                        uri = CameraTakenUri.uriFromCamera(data);
                    }
                    imageUri = uri;
                    isCropedImage = false;
                    break;
            }
        }
    }

    // share
    protected void onShareImpl(Bitmap bitmap) {
    }


    protected class BtnBackOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            onBackImpl();
        }


    }

    private void onBackImpl() {
        // Asks before leaving. The positive button only closes the dialog, while the negative
        // button closes it and finishes the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.mirror_back_title));
        builder.setMessage(getResources().getString(R.string.mirror_back_message));
        builder.setPositiveButton(getResources().getString(R.string.mirror_back_canel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.mirror_back_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                LibTemplateMirrorActivity.this.finish();
            }
        });
        builder.create().show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key goes first to the text view. If backKey() returns false, open toolbar
        // panels are closed, else the sticker chooser, else the leave dialog is shown. With no
        // text view nothing happens, and the method returns false in every case.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (instaTextView != null) {
                boolean back = instaTextView.backKey();

                if (!back) {
                    // Any child in the toolbar counts as an open panel.
                    if (toolbar.getChildCount() != 0) {
                        resetBarViewStats();
                    } else if (mViewStickerBar != null) {
                        // Closes the sticker chooser the same way its own onClose does.
                        mViewStickerBar.dispose();
                        rootview.removeView(mViewStickerBar);
                        mViewStickerBar = null;
                    } else {
                        onBackImpl();
                    }
                }
            }

        }
        return false;
    }

    protected class BtnShareOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Shows the progress dialog and recycles the previous output. The new image is built
            // 100 ms later by a Handler created on the calling thread.
            showProcessDialog();

            if (shareBitmap != null && !shareBitmap.isRecycled()) {
                BitmapUtil.ourBitmapRecycle(shareBitmap, true);
            }
            shareBitmap = null;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The text layer is drawn stretched over width × height, where width is 960
                    // and height follows the ratio: for 3:4, 960 * 4 / 3 + 0.5 gives 1280; for
                    // 1:1, it is 960.
                    int squaresize = getCropImageQuality();
                    float ratioHW = (float) MirrorRatioHeight / (float) MirrorRatioWidth;
                    int width = squaresize;
                    int height = (int) (((float) width) * ratioHW + 0.5f);

                    shareBitmap = mirrorView.getOutputImage(squaresize);

                    // The Canvas draws straight into the bitmap returned by getOutputImage, so the
                    // text layer ends up inside shareBitmap.
                    Canvas c = new Canvas(shareBitmap);
                    Paint paint = new Paint();
                    paint.setFilterBitmap(true);
                    paint.setAntiAlias(true);

                    if (instaTextView != null) {
                        Bitmap bmpfont = instaTextView.getResultBitmap();

                        if (bmpfont != null) {
                            c.drawBitmap(bmpfont, null, new RectF(0, 0, width, height), paint);
                            // The text bitmap is recycled right after drawing; shareBitmap stays
                            // in the field and is passed to onShareImpl.
                            bmpfont.recycle();
                        }
                    }

                    onShareImpl(shareBitmap);
                }
            }, 100);
        }

    }


    protected class BtnFilterOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            filterOnClickImpl();
        }

    }

    protected class BtnTemplate3dOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            on3DTemplateClickImpl();

        }
    }

    protected class BtnTemplateOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            TempateOnClickTmpl();
        }

    }

    protected class BtnTextClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Only closes every panel and deselects the buttons.
            resetBarViewStats();
        }

    }


    protected class BtnMoveClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Same toggle pattern as the ratio button: the selection is read before
            // resetBarViewStats clears it.
            boolean wasSelected = bt_move.isSelected();
            resetBarViewStats();
            if (wasSelected) {
                resetBarButton();
                bt_move.setSelected(false);
            } else {
                bar_move = new MoveBarView(LibTemplateMirrorActivity.this);
                bar_move.mEditClickedListener = new MoveBarView.OnEditClickedListener() {

                    @Override
                    public void EditClicked(int mode) {
                        // Each press shifts the image by 10 units in one direction (modes 1 to 4)
                        // or scales it by 1.1 or 0.9 (modes 5 and 6); other mode values are
                        // ignored.
                        if (mode == 1) {
                            // 向右移动
                            mirrorView.ImageMove(10, 0);
                        } else if (mode == 2) {
                            // 向左移动
                            mirrorView.ImageMove(-10, 0);
                        } else if (mode == 3) {
                            // 向下移动
                            mirrorView.ImageMove(0, 10);
                        } else if (mode == 4) {
                            // 向上移动
                            mirrorView.ImageMove(0, -10);
                        } else if (mode == 5) {
                            // 放大
                            mirrorView.Zoom(1.1f);
                        } else if (mode == 6) {
                            // 缩小
                            mirrorView.Zoom(0.9f);
                        }
                    }

                    @Override
                    public void onCancel() {
                        // Cancel removes the panel and deselects the move button without calling
                        // resetBarViewStats, so the toolbar margin keeps the panel value.
                        if (bar_move != null) {
                            toolbar.removeView(bar_move);
                        }
                        bt_move.setSelected(false);
                        bar_move = null;
                    }


                };
                RelativeLayout.LayoutParams lf_tool = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
                lf_tool.bottomMargin = ScreenInfoUtil.dip2px(LibTemplateMirrorActivity.this, bottomBarHeightDp);
                FrameLayout.LayoutParams lf = (FrameLayout.LayoutParams) bar_move.getLayoutParams();
                if (lf == null) {
                    lf = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                }
                lf.gravity = Gravity.BOTTOM;
                int idx = toolbar.indexOfChild(bar_move);
                if (idx < 0) {
                    toolbar.addView(bar_move, lf);
                }
                resetBarButton();
                bt_move.setSelected(true);
                changeTextSize();
            }
        }
    }


    private void resetBarViewStats() {
        // Closes every toolbar panel: each is disposed, removed and nulled, so each toggle finds
        // null and builds a fresh panel next time. The ratio panel's item is read into
        // ratioSelectItem before removal. Finally the toolbar's bottom margin returns to 70 dp.
        txtmessage.setVisibility(View.INVISIBLE);
        resetBarButton();
        if (mBorderBarView != null) {
            mBorderBarView.dispose();
            toolbar.removeView(mBorderBarView);
            mBorderBarView = null;
        }

        if (mTemplateBarView != null) {
            mTemplateBarView.dispose();
            toolbar.removeView(mTemplateBarView);
            mTemplateBarView = null;
        }

        if (mTemplate3dBarView != null) {
            mTemplate3dBarView.dispose();
            toolbar.removeView(mTemplate3dBarView);
            mTemplate3dBarView = null;
        }

        if (ratioBarView != null) {
            ratioBarView.dispose();
            ratioSelectItem = ratioBarView.getSelectItem();
            toolbar.removeView(ratioBarView);
            ratioBarView = null;
        }

        if (bar_move != null) {
            bar_move.dispose();
            toolbar.removeView(bar_move);
            bar_move = null;
        }

        if (mFilterBarView != null) {
            mFilterBarView.dispose();
            toolbar.removeView(mFilterBarView);
            mFilterBarView = null;
        }

        RelativeLayout.LayoutParams lf = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
        lf.bottomMargin = ScreenInfoUtil.dip2px(this, 70);
        isShowSubBar = false;

    }

    private void resetBarButton() {
        // Deselects all seven bottom buttons (the label button is not among them) and refits the
        // text area through resetTextSize.
        bt_template.setSelected(false);
        bt_template3d.setSelected(false);
        bt_filter.setSelected(false);
        bt_move.setSelected(false);
        bt_ratio.setSelected(false);
        bt_sticker.setSelected(false);
        bottom_border.setSelected(false);
        resetTextSize();
    }

}
