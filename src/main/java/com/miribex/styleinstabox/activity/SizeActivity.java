/*
 * Lets the user restyle one picture inside a square canvas, then save and share it. onCreate takes
 * the image uri and optional action JSON from the intent, sizes the square picture area and the
 * text layers to the screen, and either sets up a banner or hides its slot; the first onResume
 * loads the picture into sizeView and opens the background menu. Bottom-bar taps go to click
 * methods that mostly call resetMenus first, so one sub-menu is open at a time, and the sub-menus
 * call back here to change sizeView. Sharing asks sizeView for a rendered bitmap, which arrives in
 * getResultBitmapSuccess, gets the text layer drawn over it, is saved as JPEG and opened in
 * ShareActivity. Mosaic and double-blur backgrounds are computed here from the loaded picture.
 */
package com.miribex.styleinstabox.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miribex.styleinstabox.Application.InstaBoxApplication;
import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.part.Bar_AMenu_Size;
import com.miribex.styleinstabox.activity.part.Bar_AMenu_Size.OnSizeBottomBarItemClickListener;
import com.miribex.styleinstabox.activity.part.Bar_AMenu_Size.SizeBottomItem;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Filter;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Size_Background;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Size_Edit;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Size_Edit.OnSizeEditBarViewListener;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Size_Filter;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Size_Frame;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Size_Frame.OnBorderChangedListener;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Size_Leak;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Size_Leak.OnLeakChangeListener;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Size_Snap;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Sticker;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Sticker.OnStickerChangedListener;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Vignette;
import com.miribex.styleinstabox.activity.part.Bar_TMenu_Com2;
import com.miribex.styleinstabox.lib.border.TBorderRes;
import com.miribex.styleinstabox.view.DragSnapTextView;
import com.miribex.styleinstabox.view.DragSnapView;
import com.miribex.styleinstabox.view.SizeViewRename;
import com.miribex.styleinstabox.widget.KeyboardLayout;
import com.miribex.styleinstabox.widget.background.GradientRes;
import com.miribex.styleinstabox.widget.background.VeinsRes;
import com.miribex.styleinstabox.widget.background2.BoxBackgroundView;
import com.miribex.styleinstabox.widget.background2.gradient.GradientBarView;
import com.miribex.styleinstabox.widget.label.ISShowTextStickerView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.cyvirix.lib.bitmap.AsyncBitmapCropExecute;
import org.cyvirix.lib.bitmap.BitmapCrop;
import org.cyvirix.lib.bitmap.BitmapUtil;
import org.cyvirix.lib.bitmap.OnBitmapCropListener;
import org.cyvirix.lib.bitmap.output.save.SaveDIR;
import org.cyvirix.lib.bitmap.output.save.SaveDoneListener;
import org.cyvirix.lib.bitmap.output.save.SaveToSD;
import org.cyvirix.lib.filter.cpu.normal.FastBlurFilter;
import org.cyvirix.lib.filter.listener.OnFilterFinishedListener;
import org.cyvirix.lib.resource.WBColorRes;
import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBImageRes.OnResImageLoadListener;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.sysutillib.PreferencesUtil;
import org.cyvirix.lib.sysutillib.ScreenInfoUtil;
import org.cyvirix.lib.sysutillib.SysInfoUtil;
import org.cyvirix.lib.text.EditTextUtil;
import org.cyvirix.lib.text.util.AndroidBug5497Workaround;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the listener for the filter and vignette bars, the background bar, the draggable text
 * layer and sizeView's finished bitmap, so those components call straight into the methods below.
 */
public class SizeActivity extends ActivityFather implements Bar_BMenu_Filter.OnFilterBarViewListener, Bar_BMenu_Vignette.OnShotBarViewListener, DragSnapView.OnSnapListener, SizeViewRename.OnGetResultBitmapListener, Bar_BMenu_Size_Background.OnBackgroundClickedListener {

    static final int EFFECT_ACTIVITY_REQ = 4096;

    /** What SizeView asks of its owner: the picture it draws, and whether it may recycle it. */
    public interface OriginBimtapFetch {
        Bitmap fetchOriBitmap();

        boolean fetchCanByRecycle();
    }
    private com.facebook.ads.AdView facebookBannerAdView;
    private Bar_AMenu_Size bar_amenu_size;
    private FrameLayout toolbar;
    private Bar_BMenu_Size_Frame bar_bmenu_frame;
    private Bar_BMenu_Size_Edit bar_bmenu_edit;
    private Bar_BMenu_Size_Leak bar_bmenu_leak;
    private Bar_BMenu_Size_Background bar_bmenu_background;
    private Bar_BMenu_Size_Filter bar_bmenu_filter;
    private Bar_BMenu_Sticker bar_bmenu_sticker;
    private Bar_BMenu_Size_Snap bar_bmenu_snap;
    FrameLayout vw_tool;
    Bar_TMenu_Com2 topBar;
    private ISShowTextStickerView showTextStickerView;
    private EditTextUtil mEditTextUtil;
    private BoxBackgroundView mBackground;
    private GradientBarView mGradientBarView;
    private VeinsRes mVeinsRes;
    private WBColorRes mColorRes;
    /**
     * Picture decoded from imageUri in onResume; null until that finishes, and still null if
     * decoding fails. Filter, background, mosaic and double-blur code all read from it, and
     * onDestroy recycles it, so nothing may use it after that.
     */
    private Bitmap oriBitmap;
    /**
     * Rendered picture handed over by getResultBitmapSuccess; it lives only until saving reports
     * done or an exception, when it is recycled and cleared.
     */
    Bitmap shareBitmap;
    private RelativeLayout rootLayout;
    private FrameLayout root;

    ImageView snapImageView;
    /**
     * One-time hint image loaded from assets, recycled when the user taps it away.
     */
    Bitmap snapBitmap = null;
    /**
     * Set by onActivityResult when the sticker store returns result code 256; onResume, which runs
     * after onActivityResult, rebuilds the sticker bar and clears the flag.
     */
    private boolean updateStickerBarFlag;
    /**
     * Makes onResume load the picture only once. It is set before the asynchronous load starts, so
     * a resume while loading does not start a second load.
     */
    private boolean isCropedImage = false;

    private SizeViewRename sizeView;

    /**
     * Running product of the zoom steps applied through edit items 7 and 8, starting at 1; it
     * decides whether a step uses 1.1 or 0.9 so that zooming back retraces the same factors.
     */
    private float currentScale = 1.0f;

    /**
     * Set by doAction when the intent's action list names blur (this flag) or shadow (the next
     * one).
     */
    private boolean mBlurAction = false;
    private boolean mShadowAction = false;
    private boolean isShadow = false;
    /**
     * Smallest block edge makeMosaic accepts; smaller requests are raised to it.
     */
    public int min_mosaic_block_size = 2;

    /**
     * Height in pixels that changeSize gives the toolbar, never below 100dp.
     */
    private int mToolbarHeight = 0;

    private AdView adView;

    /**
     * Last chosen item of the frame bar, passed to every new frame bar so it opens on the previous
     * choice; the leak, background and filter positions below work the same way.
     */
    private int mCurrentFramePos = 0;
    private int mCurrentFrameIndex = 0;
    private int mCurrentLeakPos = 0;

    /**
     * Starts at 2, the same index onResume clicks on the background bar once the picture has
     * loaded.
     */
    private int mCurrentBackgroundPos = 2;

    private int mCurrentFilterPos = 0;

    /**
     * Top margin in pixels for editTagText; changeSize computes it and initKeyListener applies it,
     * so changeSize must run first.
     */
    private int edittext_top_margin = 0;

    private boolean isTagBarShown = false;
    /**
     * Mode of the last BackgroundClicked call, starting at 2 (colour). BackgroundClicked compares
     * it with the new mode to undo the double-blur scaling when leaving mode 7.
     */
    private int backgroundMode = 2;
    private int currentBlurIndex = 0;
    private int currentMosaicIndex = 0;
    private int currentDoubleBlurIndex = 0;
    private InputMethodManager imm;
    DragSnapView dragSnapView;
    EditText editTagText;
    /**
     * Gap in dp added below the top bar and banner in every height sum of changeSize.
     */
    private static final int AD_MARGIN = 8;

    /**
     * Colours for the next snap label: addTagClick sets white on translucent black for a new
     * label, doubleTapSnap copies them from the tapped label, and the snap bar can change them;
     * doneEditText passes them to the new snap view.
     */
    private int currentTextViewTextColor;
    private int currentTextViewBackgroundColor;
    private KeyboardLayout root_tag_text;


    /**
     * Picture to edit, parsed from the intent's "uri" extra and loaded in onResume.
     */
    private Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_size);
        Intent it = getIntent();
        // The "uri" extra is required; "actionString" is optional JSON read by doAction.
        String uri = it.getStringExtra("uri");
        String actionString = it.getStringExtra("actionString");
        if (uri != null) {
            imageUri = Uri.parse(uri);
        }

        // A missing or empty uri ends the activity here, before any view is looked up, so every
        // field set by initView and later stays null.
        if (uri == null
                || uri.equals("")) {
            Toast.makeText(this,
                    R.string.warning_no_image, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // Order matters: initView sets toolbar and mEditTextUtil, which changeSize uses, and
        // changeSize computes edittext_top_margin, which initKeyListener applies.
        initView();
        //进行尺寸的适配
        changeSize();

        initKeyListener();
        // Loading AsyncTask by name works as a probe. If that, or anything in the ad path, throws,
        // ads are switched off through SysConfig.forceNotShowAd and the banner slot is hidden.
        try {
            Class taskClass = Class.forName("android.os.AsyncTask");
            if (SysConfig.isShowAd(this))
                loadAdView();
            else
                withoutAd();
        } catch (Throwable e) {
            SysConfig.forceNotShowAd();
            withoutAd();
        }
        // Runs last and only sets the action flags.
        if (actionString != null) {
            doAction(actionString);
        }
    }


    private void initView() {
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        root = (FrameLayout) findViewById(R.id.root);
        vw_tool = (FrameLayout) findViewById(R.id.vw_tool);
        snapImageView = (ImageView) findViewById(R.id.img_snap_prompt);
        topBar = (Bar_TMenu_Com2) findViewById(R.id.top_Bar);
        // Back opens the leave-confirmation dialog, and share starts rendering the result.
        topBar.setOnTopBarEventListener(new Bar_TMenu_Com2.OnTopBarEventListener() {
            public void onBack() {
                onBackImpl();
            }

            public void OnShare() {
                onShareImpl();
            }
        });

        sizeView = (SizeViewRename) findViewById(R.id.size);
        // sizeView reports its rendered picture to getResultBitmapSuccess.
        sizeView.setOnGetResultBitmapListener(this);

        bar_amenu_size = (Bar_AMenu_Size) findViewById(R.id.bar_amenu_size);
        int screenWidthDp = ScreenInfoUtil.screenWidthDp(this);
        // On screens wider than 450dp the bottom bar is stretched to the full width, with dip2px
        // turning the dp width back into pixels; 600dp at density 2 becomes 1200px.
        if (screenWidthDp > 450) {
            ViewGroup.LayoutParams lf_bar_amenu_size = bar_amenu_size.getLayoutParams();
            lf_bar_amenu_size.width = ScreenInfoUtil.dip2px(this, screenWidthDp);
        }

        bar_amenu_size.setOnSizeBottomBarItemClickListener(new OnSizeBottomBarItemClickListener() {
            public void OnSizeBottomBarItemClick(SizeBottomItem itemId,
                                                 boolean isSelect) {
                onSizeBottombarItemClickImpl(itemId, isSelect);
            }
        });


        toolbar = (FrameLayout) findViewById(R.id.toolbar);

        FrameLayout textRoot = (FrameLayout) findViewById(R.id.text_root);
        showTextStickerView = (ISShowTextStickerView) findViewById(R.id.show_text_view);
        // Text boxes live in textRoot and are drawn by showTextStickerView; mEditTextUtil later
        // supplies them as one bitmap for the shared picture.
        mEditTextUtil = new EditTextUtil(textRoot, showTextStickerView);

        AndroidBug5497Workaround.assistActivity(this);
    }

    /**
     * 设置一些按键监听
     */
    private void initKeyListener() {
        dragSnapView = (DragSnapView) findViewById(R.id.drag_snap_view);
        dragSnapView.setOnSnapListener(this);
        editTagText = (EditText) findViewById(R.id.edit_tag_text);

        // The keyboard's Done action ends editing: the snap bar is disposed, the text becomes a
        // snap view if it is not empty, and all menus close. Returning true consumes every editor
        // action, Done or not.
        editTagText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    bar_bmenu_snap.dispose();
                    doneEditText();
                    resetMenus();
                }
                return true;
            }
        });
        editTagText.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isHandled = false;
                // Back while typing ends editing the same way as Done and is consumed; other keys
                // pass on to the EditText.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    bar_bmenu_snap.dispose();
                    doneEditText();
                    resetMenus();

                    isHandled = true;
                }
                return isHandled;
            }
        });
        imm = (InputMethodManager) editTagText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        root_tag_text = (KeyboardLayout) findViewById(R.id.root_tag_text);
        // When the keyboard shows or hides, the root reports its new size and an open snap bar
        // re-lays itself out with it.
        root_tag_text.setOnSizeChangedListener(new KeyboardLayout.onSizeChangedListener() {

            public void onBraydenChanged(boolean showKeyboard, int w, int h, int listHeight) {
                if (bar_bmenu_snap != null) {
                    bar_bmenu_snap.resetLayoutParam(w, h, listHeight);
                }
            }
        });

        // The text is centred and placed below the top bar and banner, using the margin from
        // changeSize.
        editTagText.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams edit_layout = (RelativeLayout.LayoutParams) editTagText.getLayoutParams();
        edit_layout.topMargin = this.edittext_top_margin;
        editTagText.setLayoutParams(edit_layout);
    }

    /**
     * Expects an object such as {"actions":[{"action":"blur"},{"action":"shadow"}]}, which sets
     * both flags; other action names are ignored. Bad JSON or a missing key stops the loop with a
     * printed trace and keeps any flag already set.
     */
    private void doAction(String actionString) {
        try {
            JSONObject jsonObject = new JSONObject(actionString);
            JSONArray jsonActions = jsonObject.getJSONArray("actions");
            for (int i = 0; i < jsonActions.length(); i++) {
                JSONObject js = jsonActions.getJSONObject(i);
                String action = js.getString("action");
                if (action != null) {
                    if (action.compareTo("blur") == 0) {
                        mBlurAction = true;
                    }
                    if (action.compareTo("shadow") == 0) {
                        mShadowAction = true;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void changeSize() {


        // Heights are summed in dp: banner 50, or 0 without ads; top bar 50, or 80 on pads; bottom
        // bar 170, or 180 on pads.
        int ad_banner_dp = 50;
        if (!SysConfig.isShowAd(this))
            ad_banner_dp = 0;
        int topbar_dp = 50;
        if (SysConfig.isPadScreenMode(this)) {
            topbar_dp = 80;
        }

        int bottombar_dp = 170;
        //topBar适配
        if (SysConfig.isPadScreenMode(this)) {


            View top_container = findViewById(R.id.topbar);
            top_container.getLayoutParams().height = ScreenInfoUtil.dip2px(this, 80);

            Bar_TMenu_Com2 topbar = (Bar_TMenu_Com2) findViewById(R.id.top_Bar);
            topbar.fitforPad();

            Bar_AMenu_Size bottomBar = (Bar_AMenu_Size) findViewById(R.id.bar_amenu_size);

            bottomBar.fitforPad();
            bottombar_dp = 180;

            findViewById(R.id.bar_amenu_content).getLayoutParams().height = ScreenInfoUtil.dip2px(this, 80);

            RelativeLayout.LayoutParams lf_image_container = (RelativeLayout.LayoutParams) findViewById(R.id.image_container).getLayoutParams();
            lf_image_container.bottomMargin = ScreenInfoUtil.dip2px(this, bottombar_dp);
            lf_image_container.topMargin = ScreenInfoUtil.dip2px(this, topbar_dp + ad_banner_dp);

            RelativeLayout.LayoutParams lf_toolbar = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
            lf_toolbar.bottomMargin = ScreenInfoUtil.dip2px(this, 80);
            findViewById(R.id.sizeamenu_content).getLayoutParams().width = ScreenInfoUtil.dip2px(this, 480);
            findViewById(R.id.bar_amenu_size).getLayoutParams().width = ScreenInfoUtil.dip2px(this, 480);
            if (ScreenInfoUtil.screenWidthDp(getApplication()) > 480) {
                findViewById(R.id.sizeamenu_content).getLayoutParams().width = ScreenInfoUtil.screenWidth(getApplication());
                findViewById(R.id.bar_amenu_size).getLayoutParams().width = ScreenInfoUtil.screenWidth(getApplication());
            }
        } else {
            // Phones wider than 420dp get a full-width bottom menu.
            if (ScreenInfoUtil.screenWidthDp(getApplication()) > 420) {
                findViewById(R.id.sizeamenu_content).getLayoutParams().width = ScreenInfoUtil.screenWidth(getApplication());
                findViewById(R.id.bar_amenu_size).getLayoutParams().width = ScreenInfoUtil.screenWidth(getApplication());
            }
        }
        // Example: a 360x640dp phone at density 2 (720x1280px) with ads gives 50+50+8+170 = 278dp,
        // so container_height = dip2px(362) = 724px, while tmp_width = 720 - 32 = 688px.
        int top_bottom_ui_dp = topbar_dp + ad_banner_dp + AD_MARGIN + bottombar_dp;
        int container_height = ScreenInfoUtil.dip2px(this, ScreenInfoUtil.screenHeightDp(this) - top_bottom_ui_dp);
        int container_width = ScreenInfoUtil.screenWidth(this);
        int tmp_width = container_width - ScreenInfoUtil.dip2px(this, 16);

        RelativeLayout.LayoutParams ly = (RelativeLayout.LayoutParams) findViewById(R.id.image_container).getLayoutParams();
        // Without ads the container's top margin is set to 50dp plus the gap.
        if (!SysConfig.isShowAd(this)) {
            ly.topMargin = ScreenInfoUtil.dip2px(this, 50 + AD_MARGIN);
        }
        // The picture area is a square whose side is the smaller of the free height and the width
        // less 16dp. In the example 724 > 688, so the side is 688px. tmp_width keeps the chosen
        // side for the text area and toolbar height below.
        if (container_height > tmp_width) {
            ly.width = tmp_width;
            ly.height = tmp_width;
            ly.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            ly.width = container_height;
            ly.height = container_height;
            tmp_width = container_height;
            ly.addRule(RelativeLayout.CENTER_IN_PARENT);
        }

        View ad_banner = findViewById(R.id.ad_banner);
        RelativeLayout.LayoutParams lf_ad_banner = (RelativeLayout.LayoutParams) ad_banner.getLayoutParams();
        lf_ad_banner.topMargin = ScreenInfoUtil.dip2px(this, topbar_dp);


        // The draggable text layer gets a square by the same rule, so it lines up with the picture
        // area.
        int snap_width = container_width - ScreenInfoUtil.dip2px(this, 16);

        FrameLayout img_container_dragsnapview = (FrameLayout) findViewById(R.id.img_container_dragsnapview);
        RelativeLayout.LayoutParams ly_dragsnapview = (RelativeLayout.LayoutParams) img_container_dragsnapview.getLayoutParams();
        if (!SysConfig.isShowAd(this)) {
            ly_dragsnapview.topMargin = ScreenInfoUtil.dip2px(this, 50 + AD_MARGIN);
        }
        if (container_height > snap_width) {
            ly_dragsnapview.width = snap_width;
            ly_dragsnapview.height = snap_width;
            ly_dragsnapview.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            ly_dragsnapview.width = container_height;
            ly_dragsnapview.height = container_height;
            ly_dragsnapview.addRule(RelativeLayout.CENTER_IN_PARENT);
        }

        // Margin for the tag EditText, in pixels; without ads the banner's 50dp is left out.
        edittext_top_margin = ScreenInfoUtil.dip2px(this, topbar_dp + ad_banner_dp + AD_MARGIN);
        if (!SysConfig.isShowAd(this)) {
            edittext_top_margin = ScreenInfoUtil.dip2px(this, topbar_dp + AD_MARGIN);
        }

        // topbar_dp is rebuilt to include the banner height when ads show, because the text area
        // below is measured from the top of the screen.
        topbar_dp = 50;
        if (SysConfig.isPadScreenMode(this)) {
            topbar_dp = 80;
        }
        if (SysConfig.isShowAd(this)) {
            topbar_dp += ad_banner_dp;
        }
        int top_pad = 0;
        // Text stickers are confined to the picture square in screen pixels. In the example
        // left_pad = (720-688)/2 = 16 and the top is dip2px(108) = 216, giving the rect from
        // 16,216 to 704,904.
        int left_pad = (ScreenInfoUtil.screenWidth(this) - tmp_width) / 2;
        int shape_view_top_margin = ScreenInfoUtil.dip2px(this, topbar_dp + AD_MARGIN) + top_pad;
        mEditTextUtil.setTextSize(new RectF(left_pad, shape_view_top_margin, left_pad + tmp_width, shape_view_top_margin + tmp_width));

        // Toolbar height is what remains of the screen after the top, the square and the bottom
        // bar less 100dp, with 100dp as the floor. In the example 1280 - dip2px(178) - 688 = 1280
        // - 356 - 688 = 236px, above the 200px floor.
        mToolbarHeight = ScreenInfoUtil.screenHeight(this) - ScreenInfoUtil.dip2px(this, topbar_dp + AD_MARGIN + bottombar_dp - 100) - tmp_width;
        if (!SysConfig.isShowAd(this)) {
            mToolbarHeight = ScreenInfoUtil.screenHeight(this) - ScreenInfoUtil.dip2px(this, topbar_dp + AD_MARGIN + bottombar_dp - 100) - tmp_width;
        }
        if (mToolbarHeight <= ScreenInfoUtil.dip2px(this, 100)) {
            mToolbarHeight = ScreenInfoUtil.dip2px(this, 100);
        }

        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
        rl.height = mToolbarHeight;
        rl.addRule(RelativeLayout.CENTER_VERTICAL);
    }


    protected void loadAdView() {
        // Skipped entirely when isWebViewMayNotOpen reports true, leaving the banner slot as the
        // layout has it.
        if (!SysInfoUtil.isWebViewMayNotOpen(this)) {
            try {
                LinearLayout layout = (LinearLayout) findViewById(R.id.ad_banner);
                layout.setVisibility(View.VISIBLE);
                // The two networks alternate across visits through a stored counter. Null gives 0
                // and AdMob and saves "1"; next time 1 % 2 = 1 picks the Facebook banner and saves
                // "2"; then 2 % 2 = 0 returns to AdMob. A stored value that is not a number makes
                // parseInt throw, which is caught below, and no banner loads.
                int adCount = 0;
                String SSizeAdCount = PreferencesUtil.get(this, "Box_AD_COUNT", "size_ad_count");
                if (SSizeAdCount == null)
                    adCount = 0;
                else
                    adCount = Integer.parseInt(SSizeAdCount) % 2;

                PreferencesUtil.save(this, "Box_AD_COUNT", "size_ad_count", String.valueOf(adCount + 1));

                if (adCount == 0) {
                    loadAdmobAd(layout);
                } else {
                    loadFacebookBanner(layout);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
            }
        }
    }

    @Override
    protected void withoutAd() {
        try {
            // INVISIBLE keeps the slot's space in the layout; a failure to find the view is
            // ignored.
            findViewById(R.id.ad_banner).setVisibility(View.INVISIBLE);
        } catch (Exception e) {

        }
    }

    private void loadAdmobAd(ViewGroup adBanner) {

        // The banner is added to the slot before loading; the listener only forwards each event to
        // its super method.
        adView = new AdView(this);
        adView.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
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
        adView.loadAd(adRequest);
    }

    private void loadFacebookBanner(ViewGroup adBanner) {

        // tabletSize is fixed to false, so the 50-high banner size is always requested; the slot
        // is made visible and the view added after loadAd has been started.
        boolean tabletSize = false;
        facebookBannerAdView = new com.facebook.ads.AdView(this, "YOUR_FACEBOOK_PLACEMENT_ID", tabletSize ? com.facebook.ads.AdSize.BANNER_HEIGHT_90 : com.facebook.ads.AdSize.BANNER_HEIGHT_50);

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
    protected void onResume() {
        super.onResume();
        // The progress dialog shown here stays until the asynchronous crop reports back.
        if (!isCropedImage) {
            isCropedImage = true;

            showProcessDialog();
            int maxSize = 960;
            if (imageUri == null)
                return;
            // Loads the picture in the background with 960 as the maximum size. A null result
            // leaves the editor empty and only closes the dialog.
            AsyncBitmapCropExecute.asyncBitmapCrop(InstaBoxApplication.getContext(), imageUri, maxSize, new OnBitmapCropListener() {
                public void onBitmapCropFinish(Bitmap bmp) {
                    if (bmp != null) {
                        oriBitmap = bmp;
                        isCropedImage = true;
                        // sizeView gets the picture with rotation off and scaling on; then the
                        // background bar is opened and its item 2 clicked, so a background is
                        // applied at once.
                        sizeView.initSetPictureImageBitmap(oriBitmap);
                        sizeView.setSizeRotationEnable(false);
                        sizeView.setSizeScaleEnable(true);
                        backgroundClick();
                        if (bar_bmenu_background != null) {
                            bar_bmenu_background.handleClick(2);
                        }
                    }
                    dismissProcessDialog();
                }
            });
        }

        // Runs on every resume, not only the first.
        mEditTextUtil.resume();
        // Returning from the sticker store opens a freshly built sticker bar.
        if (updateStickerBarFlag) {
            stickerClick();
            updateStickerBarFlag = false;
        }

    }

    protected void onDestroy() {
        super.onDestroy();
        // Views are torn down before the bitmaps are recycled and the ad views destroyed; every
        // step checks for null because onCreate may have finished early.
        if (root != null)
            root.removeAllViews();

        // the views are not set up when onCreate finished early without an image
        if (toolbar != null)
            resetMenus();

        if (oriBitmap != null && !oriBitmap.isRecycled()) {
            oriBitmap.recycle();
        }
        oriBitmap = null;

        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
        }
        shareBitmap = null;
        if (sizeView != null)
            sizeView.resetClear();

        if (adView != null) {
            adView.destroy();
            adView = null;
        }

        if (facebookBannerAdView != null) {
            facebookBannerAdView.destroy();
            facebookBannerAdView = null;
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open sub-menu; with none open it asks whether to leave. The method
        // returns false for every key, back included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (bar_amenu_size.getSelected()) {
                resetMenus();
            } else {
                onBackImpl();
            }
        }
        return false;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked; 256 is also the request code stickerClick uses for the
        // store, and the flag is acted on in onResume.
        if (resultCode == 256) {
            updateStickerBarFlag = true;
        }

    }

    /**
     * True from the share tap until saving succeeds or fails, so repeated taps start no second
     * render.
     */
    boolean sharing = false;

    private void onShareImpl() {
        if (sharing == false) {
            showProcessDialog();
            sharing = true;
            // sizeView renders at 960, including the dragged text labels, and hands the bitmap to
            // getResultBitmapSuccess, where the dialog is closed and sharing is reset.
            sizeView.getSizeBitmap(960, dragSnapView);
        }
    }

    //底部按钮点击
    private void onSizeBottombarItemClickImpl(
            SizeBottomItem itemId, boolean isSelect) {
        // Tapping a selected item again deselects it and closes every sub-menu; a newly selected
        // item opens its own. Text and Sticker open with no toggle check.
        if (!isSelect) {
            resetMenus();
        } else {
            if (itemId == SizeBottomItem.Frame) {
                frameClick();
            } else if (itemId == SizeBottomItem.Snap) {
                snapClick(false);
            } else if (itemId == SizeBottomItem.Edit) {
                editClick();
            } else if (itemId == SizeBottomItem.Background) {
                backgroundClick();
            } else if (itemId == SizeBottomItem.Filter) {
                filterClick();
            } else if (itemId == SizeBottomItem.Leak) {
                leakBtnClick();
            } else if (itemId == SizeBottomItem.Text) {
                textClick();
            } else if (itemId == SizeBottomItem.Sticker) {
                stickerClick();
            }
        }
    }

    /**
     * Closes every sub-menu. The bars in toolbar and vw_tool are detached first, then each open
     * bar is disposed and its field nulled. The click methods test these fields for null to choose
     * between opening and closing, so a field left set would make the next tap close instead of
     * open.
     */
    private void resetMenus() {
        toolbar.removeAllViews();
        vw_tool.removeAllViews();
        bar_amenu_size.resetSelectorState();

        // The edit bar is only dropped, not disposed.
        if (bar_bmenu_edit != null) {
            bar_bmenu_edit = null;
        }

        if (bar_bmenu_frame != null) {
            bar_bmenu_frame.dispose();
            bar_bmenu_frame = null;
        }

        if (bar_bmenu_leak != null) {
            bar_bmenu_leak.dispose();
            bar_bmenu_leak = null;
        }

        if (bar_bmenu_background != null) {
            bar_bmenu_background.dispose();
            bar_bmenu_background = null;
        }
        if (bar_bmenu_snap != null) {
            bar_bmenu_snap.dispose();
            bar_bmenu_snap = null;
        }

        if (bar_bmenu_filter != null) {
            bar_bmenu_filter.dispose();
            bar_bmenu_filter = null;
        }
        if (mBackground != null) {
            mBackground.dispose();
            mBackground = null;
        }

        // The sticker bar lives in rootLayout, not toolbar, so it is removed separately.
        if (bar_bmenu_sticker != null) {
            rootLayout.removeView(bar_bmenu_sticker);
            bar_bmenu_sticker.dispose();
            bar_bmenu_sticker = null;
        }

        if (mGradientBarView != null) {
            mGradientBarView.dispose();
            toolbar.removeView(mGradientBarView);
        }
        mGradientBarView = null;

        // The top bar comes back because snapClick hides it while the text bar is open.
        if (topBar != null)
            topBar.setTopBarIsVisibled(true);
    }

    //运行点击tag菜单
    public void snapClick(final boolean isFromDouble) {
        // A second tap closes the bar. Opening it hides the top bar and builds the text bar around
        // editTagText and the keyboard manager; isFromDouble is true when a double-tapped label is
        // being re-edited, so its text is kept instead of cleared.
        if (bar_bmenu_snap != null) {
            resetMenus();
        } else {
            resetMenus();
            topBar.setTopBarIsVisibled(false);
            bar_bmenu_snap = new Bar_BMenu_Size_Snap(this, editTagText, imm);
            isTagBarShown = true;
            if (!isFromDouble) {
                clearEditTagText();
            }

            bar_bmenu_snap.setOnSnapBarListener(new Bar_BMenu_Size_Snap.OnSnapBarListener() {

                // The keyboard button starts typing, with default colours only for a new label.
                public void onSnapBarKeyboardClicked() {
                    addTagClick(isFromDouble);
                }

                // Done commits the text, shows the one-time hint and closes the menus.
                public void onSnapBarDoneClicked() {
                    bar_bmenu_snap.dispose();
                    doneEditText();
                    popupSnapPromptImage();
                    resetMenus();
                }

                // Colour picks update both the pending colours and the EditText preview.
                public void onSnapBackgroundChanged(int textColor, int backgroundColor) {
                    SizeActivity.this.currentTextViewTextColor = textColor;
                    SizeActivity.this.currentTextViewBackgroundColor = backgroundColor;
                    editTagText.setTextColor(SizeActivity.this.currentTextViewTextColor);
                    editTagText.setBackgroundColor(backgroundColor);
                }
            });
            vw_tool.addView(bar_bmenu_snap);
            // initBegin runs after the bar has been attached to vw_tool.
            bar_bmenu_snap.initBegin();
        }
    }

    private void popupSnapPromptImage() {
        // Shown only while the preference flag is unset; the flag is saved right after showing, so
        // the hint appears once unless the app's preferences are cleared.
        if (!isHasPopupSnapPromptImage()) {
            snapImageView.setOnClickListener(new View.OnClickListener() {
                // Tapping the hint removes it from root, hides it and recycles its bitmap.
                public void onClick(View v) {
                    root.removeView(snapImageView);
                    if (snapImageView != null) {
                        snapImageView.setImageBitmap(null);
                        snapImageView.setVisibility(View.INVISIBLE);
                    }
                    if (snapBitmap != null && !snapBitmap.isRecycled()) {
                        snapBitmap.recycle();
                    }
                    snapBitmap = null;
                }
            });
            snapImageView.setVisibility(View.VISIBLE);
            Resources res = getResources();
            snapBitmap = BitmapUtil.getImageFromAssetsFile(res, "snap_prompt.png");
            snapImageView.setImageBitmap(snapBitmap);
            recordHavePopupSnapImage();
        }
    }

    public boolean isHasPopupSnapPromptImage() {
        String flag = PreferencesUtil.get(this, "instabox_popup_snap_flag", "snap_popup_flag");
        // Only the exact string "1" counts as already shown; null or any other value means show.
        return (flag != null && flag.compareTo("1") == 0);
    }

    public void recordHavePopupSnapImage() {
        PreferencesUtil.save(this, "instabox_popup_snap_flag", "snap_popup_flag", "1");
    }

    public void frameClick() {
        if (bar_bmenu_frame != null) {
            resetMenus();
        } else {
            resetMenus();
            bar_amenu_size.setSelectorState(SizeBottomItem.Frame, true);
            // The frame bar opens at mCurrentFramePos and reports choices to the listener below.
            bar_bmenu_frame = new Bar_BMenu_Size_Frame(this, null, mCurrentFramePos);
            bar_bmenu_frame.setOnBorderChangedListener(new OnBorderChangedListener() {
                public void onBorderChanged(TBorderRes res, TBorderRes withRes, int pos) {
                    // A missing resource or name returns before the position is stored. Otherwise
                    // resetBorder clears every effect first, so only one applies at a time.
                    if (res == null || res.getName() == null) {
                        return;
                    }
                    //设置边框
                    resetBorder();
                    mCurrentFramePos = pos;
                    // Five special names select sizeView effects that use the companion resource
                    // withRes; any other name is drawn as a plain border.
                    if (res.getName().compareTo("border_shadow") == 0) {
                        sizeView.setShadow(true, withRes);
                    } else if (res.getName().compareTo("border_feather") == 0) {
                        sizeView.setFeatherBitmap(true, withRes);
                    } else if (res.getName().compareTo("border_overlay1") == 0) {
                        sizeView.setOverlapping(true, withRes);
                    } else if (res.getName().compareTo("border_overlay2") == 0) {
                        sizeView.setBlurOverlay(true, withRes);
                    } else if (res.getName().compareTo("border_overlay3") == 0) {
                        sizeView.setOverlay(true, withRes);
                    } else {
                        sizeView.setBorder(res, null);
                    }
                }
            });
            FrameLayout.LayoutParams lf = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            lf.gravity = Gravity.CENTER_VERTICAL;
            toolbar.addView(bar_bmenu_frame, lf);

        }
    }

    /**
     * Switches off all five effects and the plain border, so the next choice starts from the bare
     * picture.
     */
    private void resetBorder() {
        sizeView.setOverlapping(false, null);
        sizeView.setBlurOverlay(false, null);
        sizeView.setOverlay(false, null);
        sizeView.setFeatherBitmap(false, null);
        sizeView.setShadow(false, null);
        sizeView.clearBorder();
    }

    //编辑模块的点击事件
    public void editClick() {
        if (bar_bmenu_edit != null) {
            resetMenus();
        } else {
            resetMenus();
            bar_amenu_size.setSelectorState(SizeBottomItem.Edit, true);
            bar_bmenu_edit = new Bar_BMenu_Size_Edit(this);
            bar_bmenu_edit.setOnSizeEditBarViewListener(new OnSizeEditBarViewListener() {
                @Override
                public void progressChanged(int mode, int progress) {
                    // The slider value is taken as dp and converted to pixels for both corner
                    // radii; 10 at density 2 gives 20px corners.
                    int radius = ScreenInfoUtil.dip2px(SizeActivity.this, progress);
                    sizeView.setRoundCorner(radius,radius);
                }

                public void onEditItemClick(int itemId) {
                    // Item 1 centres the picture, 2 fills the frame, 3 and 4 rotate by +90 and -90
                    // degrees, 5 and 6 call reversal with 180 and 0, 7 zooms in and 8 zooms out.
                    switch (itemId) {
                        case 1: {
                            sizeView.picToCenter();
                        }
                        break;
                        case 2:
                            sizeView.picFill();
                            break;
                        case 3: {
                            sizeView.setRotateDegree(90);
                        }
                        break;
                        case 4: {
                            sizeView.setRotateDegree(-90);
                        }
                        break;
                        case 5: {
                            sizeView.reversal(180);
                        }
                        break;
                        case 6: {
                            sizeView.reversal(0);
                        }
                        break;
                        case 7:
                            // Zoom in multiplies by 1.1 at or above scale 1; below 1 it divides by
                            // 0.9, undoing an earlier zoom-out step. Two zoom-outs take 1 to 0.9
                            // and 0.81, and two zoom-ins bring it back to 0.9 and 1.
                            if (currentScale >= 1) {
                                sizeView.zoom(1.1f);
                                currentScale *= 1.1f;
                            } else if (currentScale < 1) {
                                float scale = 1 / 0.9f;
                                sizeView.zoom(scale);
                                currentScale = currentScale * 1 / 0.9f;
                            }
                            break;
                        case 8: {
                            // Zoom out multiplies by 0.9 at or below 1, and above 1.05 divides by
                            // 1.1 to undo a zoom-in, so 1.21 goes to 1.1 and then 1. For a scale
                            // above 1 but not above 1.05, nothing happens.
                            if (currentScale <= 1) {
                                sizeView.zoom(0.9f);
                                currentScale *= 0.9f;
                            } else if (currentScale > 1.05f) {
                                float scale3 = 1 / 1.1f;
                                sizeView.zoom(scale3);
                                currentScale = currentScale * 1 / 1.1f;
                            }
                        }
						break;
                        default:
                            break;
                    }
                }

                @Override
                public void onEditBarDisappear() {
                    resetMenus();
                }
            });
            FrameLayout.LayoutParams lf = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            lf.gravity = Gravity.CENTER_VERTICAL;
            toolbar.addView(bar_bmenu_edit, lf);
        }
    }

    private void filterClick() {
        // Does nothing until the picture is loaded. The new filter bar opens at mCurrentFilterPos,
        // previews on oriBitmap and reports choices to resourceFilterChanged here.
        if (oriBitmap != null && !oriBitmap.isRecycled()) {
            if (bar_bmenu_filter != null) {
                resetMenus();
            } else {
                resetMenus();
                bar_amenu_size.setSelectorState(SizeBottomItem.Filter, true);
                if (bar_bmenu_filter == null) {
                    bar_bmenu_filter = new Bar_BMenu_Size_Filter(this, mCurrentFilterPos);
                    bar_bmenu_filter.setSrcBitmap(oriBitmap);
                    bar_bmenu_filter.setListener(this, this);
                }
                FrameLayout.LayoutParams lf = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                lf.gravity = Gravity.CENTER_VERTICAL;
                toolbar.addView(bar_bmenu_filter, lf);
            }
        }
    }

    private void backgroundClick() {
        // Also called from onResume once the picture is loaded. The bar opens at
        // mCurrentBackgroundPos, gets the current picture through reloadData and reports choices
        // to BackgroundClicked.
        if (bar_bmenu_background != null) {
            resetMenus();
        } else {
            resetMenus();
            bar_amenu_size.setSelectorState(SizeBottomItem.Background, true);
            bar_bmenu_background = new Bar_BMenu_Size_Background(this, null, mCurrentBackgroundPos);
            bar_bmenu_background.setOnBackgroundClickedListener(this);
            bar_bmenu_background.reloadData(oriBitmap);
            FrameLayout.LayoutParams lf = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            lf.gravity = Gravity.CENTER_VERTICAL;
            toolbar.addView(bar_bmenu_background, lf);
        }
    }

    public void leakBtnClick() {
        if (bar_bmenu_leak != null) {
            resetMenus();
        } else {
            resetMenus();
            bar_amenu_size.setSelectorState(SizeBottomItem.Leak, true);
            bar_bmenu_leak = new Bar_BMenu_Size_Leak(this, mCurrentLeakPos);
            bar_bmenu_leak.setOnLeakChangeListener(new OnLeakChangeListener() {
                // Stores the position for the next leak bar and sets the chosen light image on
                // sizeView.
                public void leakClicked(WBImageRes res, int pos) {
                    mCurrentLeakPos = pos;
                    sizeView.setLightBitmap(res);
                }
            });
            FrameLayout.LayoutParams lf = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            lf.gravity = Gravity.CENTER_VERTICAL;
            toolbar.addView(bar_bmenu_leak, lf);
        }
    }

    private void textClick() {
        // Closes the menus and adds a text box through mEditTextUtil; there is no toggle.
        resetMenus();
        mEditTextUtil.addText();
    }

    private void stickerClick() {
        // Always builds a fresh sticker bar, pinned to the bottom of rootLayout rather than placed
        // in toolbar; resetMenus removes it again.
        resetMenus();
        bar_bmenu_sticker = new Bar_BMenu_Sticker(this);
        RelativeLayout.LayoutParams lf = (RelativeLayout.LayoutParams) bar_bmenu_sticker.getLayoutParams();
        if(lf==null)
            lf = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        lf.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bar_bmenu_sticker.setLayoutParams(lf);
        rootLayout.addView(bar_bmenu_sticker);

        bar_bmenu_sticker.setStickerOnClickListener(new OnStickerChangedListener() {
            @Override
            public void resourceChanged(WBRes res) {
                // The chosen resource is cast to an image resource and loaded asynchronously; once
                // 8 stickers are on the picture, further ones are refused with a toast.
                final WBImageRes imgRes = (WBImageRes) res;
                imgRes.getImageBitmap(SizeActivity.this, new OnResImageLoadListener() {
                    @Override
                    public void onImageLoadFinish(Bitmap bitmap) {
                        if (showTextStickerView.getStickerCount() >= 8) {
                            Toast.makeText(SizeActivity.this, R.string.max_sticker_toast, Toast.LENGTH_LONG).show();
                        } else {
                            showTextStickerView.addSticker(bitmap);
                        }
                    }

                    @Override
                    public void onImageLoadFaile() {
                        Toast.makeText(SizeActivity.this, "Resource Load faile !", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void moreOnClick() {
                // The store is opened with request code 256; a result code of 256 makes onResume
                // rebuild this bar.
                Intent tntent = new Intent(SizeActivity.this, StickerOnlineStoreActivity.class);
                startActivityForResult(tntent, 256);
            }

            @Override
            public void backOnClick() {
                resetMenus();
            }
        });
    }

    private void setBlurBackground(float value) {
    }


    private Bitmap getColorVeinsBitmap(Bitmap veinsBmp, WBColorRes colorRes) {
        // Returns null for a null pattern; otherwise a new bitmap of the pattern's size, owned by
        // the caller, filled with the colour (white when colorRes is null) with the pattern drawn
        // over it at the origin, so the pattern's transparent parts show the colour.
        if (veinsBmp == null)
            return null;
        int color = Color.WHITE;
        if (colorRes != null) {
            color = colorRes.getColorValue();
        }

        Bitmap newBitmap = Bitmap.createBitmap(veinsBmp.getWidth(), veinsBmp.getHeight(), Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(color);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawBitmap(veinsBmp, 0, 0, paint);
        return newBitmap;
    }

    // ==============implements
    // OnShotBarViewListener===============//
    public void onShotBarDisappear() {

    }

    @Override
    public void resourceShotChanged(WBRes res, String type, int count, int pos) {
        // Applies the chosen vignette to sizeView; the finish callback does nothing.
        sizeView.setVignette(res, new OnFilterFinishedListener() {
            public void postFinished() {
            }
        });
    }

    // ==============implements
    // OnFilterBarViewListener===============//
    public void onFilterBarDisappear() {

    }

    @Override
    public void resourceFilterChanged(WBRes res, String type, int count, int pos) {
        // Stores the position so the next filter bar opens on it, then applies the filter to
        // sizeView.
        mCurrentFilterPos = pos;
        sizeView.setFilter(res, new OnFilterFinishedListener() {
            public void postFinished() {

            }
        });
    }

    private void onBackImpl() {

        // The positive button, labelled with box_back_canel, only closes the dialog; the negative
        // one, labelled with box_back_yes, closes it and finishes the activity without saving.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(getResources().getString(R.string.box_back_title));
        builder.setMessage(getResources().getString(R.string.box_back_message));

        builder.setPositiveButton(getResources().getString(R.string.box_back_canel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton(getResources().getString(R.string.box_back_yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });

        builder.create().show();
    }

    public void clearEditTagText() {
        editTagText.setText("");
    }

    public void addTagClick(boolean isFromDouble) {
        // A new label starts as white text on translucent black; a re-edited one keeps the colours
        // doubleTapSnap copied.
        if (!isFromDouble) {
            this.currentTextViewTextColor = Color.WHITE;
            this.currentTextViewBackgroundColor = Color.parseColor("#88000000");
            editTagText.setTextColor(this.currentTextViewTextColor);
            editTagText.setBackgroundColor(this.currentTextViewBackgroundColor);
        }

        // The EditText is made visible before focus and the keyboard are requested.
        editTagText.setVisibility(View.VISIBLE);
        showEditViewWithClearText(isFromDouble);

    }

    public int getDragSnapViewCount() {
        return dragSnapView.getChildCount();
    }


    public void doneEditText() {
        // Only non-empty text becomes a snap view, drawn with the pending colours. The EditText
        // then loses focus and hides, and the keyboard closes if the input method is active.
        if (editTagText.getText().toString() != null && !editTagText.getText().toString().equals("")) {
            dragSnapView.addSnapView(editTagText.getText(), this.currentTextViewTextColor, this.currentTextViewBackgroundColor);
        }
        editTagText.setFocusable(false);
        editTagText.setFocusableInTouchMode(false);
        editTagText.setVisibility(View.INVISIBLE);
        isTagBarShown = false;
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(editTagText.getApplicationWindowToken(), 0);
        }
    }

    public void showEditViewWithClearText(boolean isFromDouble) {
        // Focusability must be restored before requestFocus, which fails on a view that cannot
        // take focus; doneEditText turned it off.
        if (!isFromDouble) {
            editTagText.setText("");
        }
        editTagText.setFocusable(true);
        editTagText.setFocusableInTouchMode(true);
        editTagText.requestFocus();
        imm.showSoftInput(editTagText, 0);
    }

    public void doubleTapSnap(DragSnapTextView textView) {
        // Copies the tapped label's text and colours into the EditText, with the cursor after the
        // last letter.
        if (dragSnapView.containsTextView(textView)) {
            editTagText.setText("");
            editTagText.setText(textView.getText());
            editTagText.setSelection(editTagText.length()); //set selection to the last letter.
            currentTextViewTextColor = textView.getDragSnapTextViewTextColor();
            currentTextViewBackgroundColor = textView.getDragSnapTextViewTextBackgroundColor();
            editTagText.setTextColor(currentTextViewTextColor);
            editTagText.setBackgroundColor(currentTextViewBackgroundColor);
        }
        //判断dragSnapView中是否有该textView，有的话 remove and show the textView content in editText    , so edit it, and then remove it.
        if (dragSnapView.removeTextView(textView)) {
            editTagText.setVisibility(View.VISIBLE);
            onDoubleTapToShowTagBar();
            showEditViewWithClearText(true);
        }
    }

    public void longPressSnap() {
        onSnapViewDelete();
    }

    public void onSnapViewDelete() {
    }

    public void onDoubleTapToShowTagBar() {
        // resetMenus nulls bar_bmenu_snap, so snapClick always takes its opening branch here.
        resetMenus();
        snapClick(true);
    }


    public void getResultBitmapSuccess(Bitmap bitmap) {
        // The bitmap from sizeView must be mutable, because the Canvas constructor throws on an
        // immutable one.
        shareBitmap = bitmap;

        Canvas fontCanvas = new Canvas(shareBitmap);
        // The draw filter turns on anti-aliasing and bitmap filtering for the scaled text overlay.
        fontCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        Bitmap fontBitmap = mEditTextUtil.getResultBitmap();
        if (fontBitmap != null) {
            // The text layer is stretched over the whole picture, so the layer and the picture
            // must cover the same square; the layer bitmap is recycled once drawn.
            fontCanvas.drawBitmap(fontBitmap, new Rect(0, 0, fontBitmap.getWidth(), fontBitmap.getHeight()), new RectF(0, 0, shareBitmap.getWidth(), shareBitmap.getHeight()), null);
            if (!fontBitmap.isRecycled()) {
                fontBitmap.recycle();
            }
        }

        //save to local and go to share activity
        ShareSaveUtil util = new ShareSaveUtil();
        String app_save_dir = util.getAppSaveDir();
        SaveDIR dir_root = util.getDirRoot();
        // Saves as JPEG into the app's folder. Both outcomes recycle shareBitmap, reset sharing
        // and close the dialog; only a non-null saved uri opens ShareActivity, passing it as the
        // "uri" extra.
        SaveToSD.saveImage(SizeActivity.this, bitmap, dir_root, app_save_dir, Bitmap.CompressFormat.JPEG, new SaveDoneListener() {

            @Override
            public void onSaveDone(String file, Uri savedUri) {
                if (savedUri != null) {
                    Intent intent = new Intent(SizeActivity.this, ShareActivity.class);
                    intent.putExtra("uri", savedUri.toString());
                    SizeActivity.this.startActivity(intent);
                }
                shareBitmap.recycle();
                shareBitmap = null;
                sharing = false;
                dismissProcessDialog();
            }

            @Override
            public void onSavingException(Exception exception) {
                if (shareBitmap != null && !shareBitmap.isRecycled()) {
                    shareBitmap.recycle();
                }
                shareBitmap = null;
                sharing = false;
                dismissProcessDialog();
            }
        });
    }

    /**
     * Click listener that starts the same share path as the top bar's share button.
     */
    protected class shareClickListener implements OnClickListener {

        public void onClick(View v) {
            onShareImpl();
        }

    }

    @Override
    public void BackgroundClicked(int mode, WBRes res, int specialIndex, int pos) {
        // Mode 7 is the only mode that also shrinks the picture, through setScale(0.9f) in
        // setDoubleBlurBackground, so switching from it to any other mode calls setOrignial first.
        mCurrentBackgroundPos = pos;
        if (backgroundMode == 7 && mode != 7) {
            sizeView.setOrignial();
        }
        switch (mode) {
            case 2:
                if (res instanceof WBColorRes) {
                    WBColorRes colorRes = (WBColorRes) res;
                    ColorDrawable colorDrawable = new ColorDrawable(colorRes.getColorValue());
                    // Colour mode stores the colour on sizeView as well as setting it as the
                    // background drawable.
                    sizeView.backgroundColor = colorRes.getColorValue();
                    sizeView.setSquareBackground(colorDrawable, false);
                }
                break;

            case 3:
                // specialIndex 1, 2 and any other value give 60, 30 and 10, passed on as ratios
                // 0.6, 0.3 and 0.1.
                int blurRatio = specialIndex == 1 ? 60 : (specialIndex == 2 ? 30 : 10);
                setBlurBackground((float) blurRatio / 100, false);
                break;

            case 4:
                // specialIndex 1, 2 and any other value give 9, 5 and 2, turned into block sizes
                // (9+1)*2 = 20, 12 and 6 pixels.
                int mosaicRatio = specialIndex == 1 ? 9 : (specialIndex == 2 ? 5 : 2);
                setMosaicsBackground((mosaicRatio + 1) * 2);
                break;

            case 5:
                if (res instanceof GradientRes) {
                    GradientRes gradientRes = (GradientRes) res;
                    GradientDrawable gradientDrawable = gradientRes.getGradientDrawable();
                    // Gradient and image drawables are bounded to sizeView's current size, so a
                    // call before layout gives them zero-size bounds.
                    gradientDrawable.setBounds(0, 0, sizeView.getWidth(), sizeView.getHeight());
                    sizeView.setSquareBackground(gradientDrawable, false);
                }
                break;

            case 6:
                // Image mode resets the hue to 0 before the texture is set.
                sizeView.setHueValue(0);
                if (res instanceof WBImageRes) {
                    WBImageRes wbImageRes = (WBImageRes) res;
                    Bitmap bitmap = wbImageRes.getLocalImageBitmap();
                    BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                    drawable.setBounds(0, 0, sizeView.getWidth(), sizeView.getHeight());
                    sizeView.setSquareBackground(drawable, false);
                }
                break;

            case 7:
                // Uses the same index-to-ratio rule as mode 3; setDoubleBlurBackground turns the
                // ratio into a blur radius.
                int doubleBlurRatio = specialIndex == 1 ? 60 : (specialIndex == 2 ? 30 : 10);
                setDoubleBlurBackground((float) doubleBlurRatio / 100);

                break;

        }

        // Recorded even for modes that have no case above.
        backgroundMode = mode;
    }

    private void setBlurBackground(float ratio, boolean isforce) {
        sizeView.setBlurBackground(ratio, isforce);
    }

    private void setMosaicsBackground(int mosaicRatio) {
        // A ratio of 0 becomes 1, so the modulo below cannot divide by zero.
        if (mosaicRatio == 0)
            mosaicRatio = 1;
        if (oriBitmap == null || oriBitmap.isRecycled())
            return;

        int mosaicsTargetSize = 300;
        // Rounds 300 up to the next multiple of the block size strictly above 300, so the blocks
        // tile the crop with no partial edge: 20 gives 320, 12 gives 312, 6 gives 306, and 7 would
        // give 301 = 43*7.
        mosaicsTargetSize += mosaicRatio - mosaicsTargetSize % mosaicRatio;

        Bitmap mosaicsBitmap;
        try {
            // If the full crop runs out of memory, a 150 square is tried instead, which need not
            // be a multiple of the block size.
            mosaicsBitmap = BitmapCrop.cropCenterScaleBitmap(oriBitmap, mosaicsTargetSize, mosaicsTargetSize);
        } catch (OutOfMemoryError e) {
            // 如果出现内存不足的现象，两倍压缩
            mosaicsBitmap = BitmapCrop.cropCenterScaleBitmap(oriBitmap, 150, 150);
        }
        if (mosaicsBitmap == null || mosaicsBitmap.isRecycled())
            return;

        // Blocks of 2 or more are mosaicked. makeMosaic returns a new bitmap, so the crop is
        // recycled, and the result becomes the background with the hue reset to 0.
        if (mosaicRatio >= 2) {
            Bitmap newMosaicsBitmap = makeMosaic(mosaicsBitmap, mosaicRatio);
            // 回收掉
            if (newMosaicsBitmap != mosaicsBitmap) {
                mosaicsBitmap.recycle();
            }
            mosaicsBitmap = newMosaicsBitmap;

            if (mosaicsBitmap != null && !mosaicsBitmap.isRecycled()) {
                BitmapDrawable drawable = new BitmapDrawable(getResources(), mosaicsBitmap);
                drawable.setDither(true);

                sizeView.setHueValue(0);
                sizeView.setSquareBackground(drawable, false);
            }

        } else {
            // A block size of 1 uses the plain crop as the background.
            if (mosaicsBitmap == null || mosaicsBitmap.isRecycled())
                return;
            BitmapDrawable drawable = new BitmapDrawable(getResources(), mosaicsBitmap);
            drawable.setDither(true);

            sizeView.setHueValue(0);
            sizeView.setSquareBackground(drawable, false);
        }

        dismissProcessDialog();
    }

    private void setDoubleBlurBackground(float ratio) {

        Bitmap blurBitmap;
        showProcessDialog();
        try {
            // Works on a 300-pixel centre crop of the picture, or a 150 one when memory runs
            // short.
            blurBitmap = BitmapCrop.cropCenterScaleBitmap(oriBitmap, 300, 300);
        } catch (OutOfMemoryError e) {
            // 如果出现内存不足的现象，两倍压缩
            blurBitmap = BitmapCrop.cropCenterScaleBitmap(oriBitmap, 150, 150);
        }
        // Ratio 0 skips blurring. Otherwise the radius is 55 times the ratio, truncated, so 0.6,
        // 0.3 and 0.1 give 33, 16 and 5. A failed blur shows a toast and leaves the background as
        // it was.
        if (ratio != 0) {
            if (blurBitmap == null || blurBitmap.isRecycled()) {
                Toast.makeText(this, "data wrong", Toast.LENGTH_LONG).show();
                dismissProcessDialog();
                return;
            }
            int radius = (int) (55 * ratio);
            try {
                blurBitmap = FastBlurFilter.blur(blurBitmap, radius, true);
            } catch (OutOfMemoryError e) {
                Toast.makeText(this, "data wrong", Toast.LENGTH_LONG).show();
                dismissProcessDialog();
                return;
            } catch (Exception e) {
                Toast.makeText(this, "data wrong", Toast.LENGTH_LONG).show();
                dismissProcessDialog();
                return;
            }
        }
        if (blurBitmap == null || blurBitmap.isRecycled() || blurBitmap.getWidth() <= 0 || blurBitmap.getHeight() <= 0) {
            dismissProcessDialog();
            return;
        }
        int w = blurBitmap.getWidth();
        int h = blurBitmap.getHeight();
        Canvas canvas = new Canvas(blurBitmap);
        PaintFlagsDrawFilter mSetfil = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG
                        | Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(mSetfil);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // A mutable copy is drawn back onto the blurred bitmap at 90% size, offset 5% from each
        // edge: on a 300 crop a 270 copy sits at 15,15, framed by a 15-pixel band of the first
        // blur. The copy is recycled once drawn.
        Bitmap doubleTmpBitmap = blurBitmap.copy(Config.ARGB_8888, true);
        Matrix matrix = new Matrix();
        matrix.postScale(0.9f, 0.9f);
        matrix.postTranslate(w * 0.05f, h * 0.05f);
        canvas.drawBitmap(doubleTmpBitmap, matrix, paint);
        if (doubleTmpBitmap != null && !doubleTmpBitmap.isRecycled() && doubleTmpBitmap != blurBitmap) {
            doubleTmpBitmap.recycle();
        }
        if (blurBitmap == null || blurBitmap.isRecycled()) {
            return;
        }
        BitmapDrawable drawable = new BitmapDrawable(getResources(), blurBitmap);
        drawable.setDither(true);
        // The result is bounded to sizeView and set with true as the second argument, the only
        // caller here that does so, and the picture is scaled to 0.9; BackgroundClicked undoes
        // this with setOrignial.
        drawable.setBounds(0, 0, sizeView.getWidth(), sizeView.getHeight());
        sizeView.setSquareBackground(drawable, true);
        sizeView.setScale(0.9f);
        dismissProcessDialog();
    }

    public Bitmap makeMosaic(Bitmap bitmap, int blockSize) throws OutOfMemoryError {
        // Throws a RuntimeException for a null, recycled or empty bitmap, then raises blockSize to
        // min_mosaic_block_size.
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            throw new RuntimeException("bad bitmap to add mosaic");
        }

        if (blockSize < min_mosaic_block_size)
            blockSize = min_mosaic_block_size;
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        // Pixels are copied into a row-major array where the index is row * width + column; a
        // 306x306 crop needs 93636 ints.
        int[] bitmapPxs = new int[bw * bh];
        bitmap.getPixels(bitmapPxs, 0, bw, 0, 0, bw, bh);

        int row = 0;
        int col = 0;

        // Walks the block origins in steps of blockSize over rows and columns; each setBlock call
        // overwrites its block in place with the block's average colour.
        while (row < bh) {
            col = 0;
            while (col < bw) {
                setBlock(bitmapPxs, row, col, blockSize, bw, bh);
                col += blockSize;
            }
            row += blockSize;
        }

        // The result is a new bitmap; Color.rgb in setBlock gives every pixel full alpha, so any
        // transparency is lost.
        return Bitmap.createBitmap(bitmapPxs, bw, bh, Bitmap.Config.ARGB_8888);
    }

    private void setBlock(int[] pxs, int start_x, int start_y, int blockWidth, int maxWidth, int maxHeight) {
        // start_x selects the row, since it is multiplied by maxWidth below, and start_y the
        // column; both block ends are clamped to the last index.
        int end_x = start_x + blockWidth - 1;
        int end_y = start_y + blockWidth - 1;
        int red = 0;
        int green = 0;
        int blue = 0;
        if (end_x > maxWidth - 1) {
            end_x = maxWidth - 1;
        }

        if (end_y > maxHeight - 1) {
            end_y = maxHeight - 1;
        }

        // Channel sums stay well inside int range: a 20x20 block sums at most 400 * 255 = 102000
        // per channel.
        int len = 0;
        int maxLen = maxWidth * maxHeight;

        int tmp = 0;
        int p = 0;
        for (int x = start_x; x <= end_x; x++) {
            p = x * maxWidth;
            for (int y = start_y; y <= end_y; y++) {
                len = p + y;
                if (len < maxLen) {
                    tmp = pxs[len];
                    red += Color.red(tmp);
                    green += Color.green(tmp);
                    blue += Color.blue(tmp);
                }
            }
        }

        // The divisor is the clamped cell count. A 320 crop with block 20 gives 400 pixels per
        // block; on the 150 fallback the block starting at 140,140 is clamped to 149 on both ends
        // and averages 10 x 10 = 100 pixels.
        len = (end_y - start_y + 1) * (end_x - start_x + 1);
        if (len == 0) {
            len = 1;
        }

        red /= len;
        green /= len;
        blue /= len;
        tmp = Color.rgb(red, green, blue);

        for (int i = start_x; i < start_x + blockWidth; i++) {
            p = i * maxWidth;
            for (int j = start_y; j < start_y + blockWidth; j++) {
                len = p + j;
                if (len < maxLen) {
                    pxs[len] = tmp;
                }
            }
        }
    }

}
