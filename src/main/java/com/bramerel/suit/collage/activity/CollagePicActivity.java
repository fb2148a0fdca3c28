/*
 * Drives the collage editing screen: it decodes the photos passed in the launch intent, lays them
 * out in a LibCollageView, and lets the user change layout, canvas ratio, borders, background,
 * frame, filters, stickers, text and snap tags before exporting one bitmap. Every editing tool
 * opens as a panel. It slides the top bar, ad area and collage container up by slideOffset with
 * animateBars and sets panelOpen. closePanel, through resetEditor, tears all panels down in one
 * place. The loaded bitmaps, the current CollageStyle and the collage size fields (collageWidth,
 * collageHeight, availableHeight, ratio) are shared by the template, ratio, add-photo and
 * background paths. Images must be loaded before refreshTemplate runs, and the canvas size must be
 * known before a style is applied, because each setCollageStyle call takes collageHeight and
 * collageWidth.
 */
package com.bramerel.suit.collage.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.bramerel.suit.collage.R;
import com.bramerel.suit.collage.collage.CollageStyle;
import com.bramerel.suit.collage.collage.LibCollageView;
import com.bramerel.suit.collage.loader.BitmapLoader;
import com.bramerel.suit.collage.loader.MultiBitmapLoader;
import com.bramerel.suit.collage.util.SizeHelper;
import com.bramerel.suit.collage.widget.CollageEditState;
import com.bramerel.suit.collage.widget.CollageViewAdjustBar;
import com.bramerel.suit.collage.widget.LibCollageBottomBar;
import com.bramerel.suit.collage.widget.LibCollageTopBar;
import com.bramerel.suit.collage.widget.ViewTemplatePhotoEditorBar;
import com.bramerel.suit.collage.widget.filters.CollageViewFiltersBar;
import com.bramerel.suit.collage.widget.filters.FilterItem;
import com.bramerel.suit.collage.widget.frame.CollageFrameBorderRes;
import com.bramerel.suit.collage.widget.frame.CollageOnlineFrameView;
import com.bramerel.suit.collage.widget.frame.CollageOnlineGroupFrameRes;
import com.bramerel.suit.collage.widget.frame.FrameStatistics;
import com.bramerel.suit.collage.widget.frame.view.OnFrameOnlineListener;
import com.bramerel.suit.collage.widget.groupbg.CollageBgGroupView;
import com.bramerel.suit.collage.widget.groupbg.GradientBgRes;
import com.bramerel.suit.collage.widget.groupbg.ImageBgRes;
import com.bramerel.suit.collage.widget.material.LibMaterialsActivity;
import com.bramerel.suit.collage.widget.scale.CollageScaleView;
import com.bramerel.suit.collage.widget.scale.ScaleAdapter;
import com.bramerel.suit.collage.widget.scale.ScaleData;
import com.bramerel.suit.collage.widget.sticker_online.CollageViewStickerBarView;
import com.bramerel.suit.collage.widget.sticker_online.StickerRes;
import com.bramerel.suit.collage.widget.template.CollageTemplateManager;
import com.bramerel.suit.collage.widget.template.CollageViewTemplateBar;
import com.miribex.styleinstabox.activity.CollageAddPhotoSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;
import org.obvivex.instatextview.textview.InstaTextView;
import org.obvivex.sysresource.resource.ColorRes;
import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.syssnap.DragSnapView;
import org.obvivex.syssnap.KeyboardLayout;
import org.obvivex.syssnap.TagNewBarView;
import org.obvivex.sysutillib.activity.BaseActivity;
import org.obvivex.sysutillib.pref.SharedPrefHelper;
import org.obvivex.sysutillib.screen.ScreenUtil;

/**
 * Also acts as the OnFrameOnlineListener for the online frame panel, so the frame picker reports
 * selection, reset, dismissal, download progress and size/alpha/hue changes straight back to this
 * activity.
 */
public class CollagePicActivity extends BaseActivity implements OnFrameOnlineListener {

    protected FrameLayout collageContainer;
    private TextView messageText;

    public LibCollageView collageView;

    protected CollageOnlineFrameView onlineFrameView;
    protected CollageEditState editState;

    protected List<Uri> imageUris;

    protected List<Bitmap> bitmaps;
    protected Bitmap backgroundBitmap;

    /**
     * Request code for the add-photo picker. onActivityResult tells its result apart from the
     * background gallery pick, which uses request code 3.
     */
    private int requestAddPhoto = 273;
    protected String frameName = "";
    private String templateName = "";

    /**
     * Shadow toggle state kept across template panels. Each new template bar reads it to set its
     * shadow button's selected state, and each template change reapplies it to the collage.
     */
    protected boolean shadowEnabled = false;
    /**
     * Current canvas width in pixels. It starts at 720 and is recalculated by initView and
     * setCanvasRatio. Every setCollageStyle and applyCollageStyle call passes it together with
     * collageHeight.
     */
    protected int collageWidth = 720;
    /**
     * True while any bottom panel is open and the bars have been slid up. Back-key handling and
     * several listeners read it to decide whether the bars must be slid back down before the
     * editor is reset.
     */
    public boolean panelOpen = false;


    public LibCollageBottomBar bottomBar;
    protected LibCollageTopBar topBar;

    CollageViewFiltersBar filtersBar;
    private CollageViewAdjustBar adjustBar;
    private CollageScaleView scaleView;


    private ViewTemplatePhotoEditorBar editorBar;


    protected DragSnapView dragSnapView;
    protected EditText tagEditText;
    protected InputMethodManager inputMethodManager;
    protected int screenWidth;

    /**
     * True while the single-photo editor bar is attached. A tap on the empty container or the back
     * key closes that bar before anything else.
     */
    public boolean photoEditorShown = false;


    /**
     * Last exported collage. saveCollage recycles the previous one before starting a new export,
     * and onDestroy recycles whatever remains.
     */
    Bitmap shareBitmap = null;
    protected int screenHeight;
    /**
     * Frame currently applied to the collage. onResume and setCanvasRatio reapply it after the
     * view changes. A resource named "ori" stands for "no frame" in resetFrame and showFramePanel.
     */
    protected CollageFrameBorderRes frameBorderRes = null;
    /**
     * Height in pixels left for the canvas, which is the screen height minus 180dp of bars.
     * setCanvasRatio compares it with the height the screen width would need at the chosen ratio.
     */
    protected int availableHeight = 720;
    protected int collageHeight = 720;
    protected float ratio = 1.0f;
    protected int animDuration = 300;
    /**
     * Re-entry guard for saveCollage, so a double tap on share starts only one export. onResume
     * clears it, and nothing else in this class resets it.
     */
    protected boolean saving = false;
    /**
     * When non-null at refreshTemplate time, the first photo is repeated to fill every slot of
     * this style instead of picking a template by photo count. onCreate sets it to null before
     * loading.
     */
    CollageStyle pendingStyle = null;


    LinearLayout menuParent;
    RelativeLayout secondaryMenu;
    FrameLayout layoutButton, ratioButton, adjustButton;
    ImageView okButton;

    /**
     * Vertical distance, 50dp in pixels, that animateBars moves the top bar, ad area and collage
     * container when a panel opens.
     */
    protected int slideOffset;

    protected View contractView;

    private View downloadFailToast;
    /**
     * Drives the visibility of the before/after compare button. It is observed in initView and set
     * to true whenever a real frame is applied, and to false when frames are reset or dismissed.
     */
    private MutableLiveData<Boolean> frameVisibleData = new MutableLiveData<>();

    protected Bitmap placeholderBitmap;
    protected ViewGroup adContainer;
    protected TagNewBarView tagBarView;
    protected FrameLayout tagContainer;
    protected RelativeLayout rootLayout;

    protected FrameLayout filterSeekBarPanel;
    protected SeekBar filterSeekBar;

    protected CollageStyle collageStyle;

    protected CollageTemplateManager templateManager;

    protected CollageViewTemplateBar templateBar;

    private CollageViewStickerBarView stickerBarView;
    private FrameLayout photoEditorLayout;

    public RelativeLayout subFunctionLayout;
    CollageBgGroupView bgGroupView;

    private Dialog backDialog;
    private View backDialogView;
    /**
     * Handles the OK button of the layout/ratio/adjust menu: it closes the panel and slides the
     * bars back down. The canvas analytics event is logged only when the ratio index chosen in
     * this session (scaleIndex) differs from the one read from preferences when the ratio panel
     * opened (savedScaleIndex). The event key is the chosen ratio text.
     */
    public View.OnClickListener okClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            closePanel();
            animateBars(-slideOffset, 0);
            if (scaleIndex != savedScaleIndex) {
                Map<String, String> articleParams = new HashMap<String, String>();
                articleParams.put(ratioText, "1");
                com.flurry.android.FlurryAgent.logEvent("collage_canvas_use", articleParams);
            }
        }
    };

    /**
     * Filter last picked in the filter bar. The seek bar reapplies it at a new intensity, and it
     * is cleared when the filter panel's confirm button is pressed.
     */
    FilterItem currentFilter;/// 记录当前滤镜
    String filterName = "";
    //滤镜Seekbar正在应用滤镜
    boolean filterBusy = false;
    /**
     * Chooses the filter target. When true, the filter is applied to the one photo selected in the
     * photo editor through setFilter with a 0..1 intensity. When false, it goes to all photos
     * through setAllFilter with the raw 0..100 progress. filterBusy blocks a second request until
     * the current one reports onFinished.
     */
    boolean filterEditing = false;

    protected int pendingCount = 0;
    protected Handler handler = new Handler();
    /**
     * Background blur level on a 0..100 scale, shared between the background panel's seek bar and
     * the gallery background path. For example, 20 becomes 0.2 for applyBackground.
     */
    protected int bgAlpha = 20;
    protected boolean pendingResult = false;
    protected int tagTopMargin = 0;
    private Bitmap tempBitmap;

    /**
     * Ratio index read from preferences, used to restore the ratio on load and to preselect the
     * ratio panel. It also serves as the default when the preference is missing.
     */
    private int savedScaleIndex = 0;
    /**
     * Ratio index the user picked in this session. okClickListener compares it with
     * savedScaleIndex to decide whether to log.
     */
    private int scaleIndex = 0;
    private String ratioText = "1:1";


    /**
     * While true, the background panel opens with its seek bar at bgAlpha. Once a color, gradient
     * or image resource is picked it becomes false, and the seek bar opens at 0, until a blur
     * change sets it back to true.
     */
    boolean useDefaultBgProgress = true;
    protected String bgType = "";//背景Log
    protected int savedBgProgress = 50;//记录当前背景的Progress进度条
    /**
     * Background resource name committed when the background panel is closed with its back button.
     * saveCollage logs it, and picking the same name again keeps the saved progress instead of
     * reapplying the resource.
     */
    private String savedBgName = "";
    String bgName = "";
    /**
     * Value onBack copies into savedBgProgress. It is fixed at 50 here, so the restored progress
     * is always 50.
     */
    int bgProgressDefault = 50;

    /**
     * Ad placement choices. Only TopAD leads to a loadAd call in onCreate.
     */
    public enum EnumAd {
        TopAD, BottomAD, NoAD
    }

    /**
     * Always answers TopAD here, so onCreate always calls loadAd, which returns false and does
     * nothing in this class.
     */
    public EnumAd getAdType() {
        return EnumAd.TopAD;
    }

    protected KeyboardLayout keyboardLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView, as the platform rejects window
        // features once content has been set. That is why the no-title request sits between
        // super.onCreate and the layout inflation.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置无标题
        setContentView(R.layout.collage_activity_template);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,//设置全屏
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //1. 初始化Typeface
        List<Typeface> myfonts = new LinkedList<Typeface>();
        // Builds the font list for the text tools from every font entry in the font adapter,
        // skipping entries whose typeface cannot be created. The same list is handed to
        // InstaTextView and to the shared font cache, so both text paths offer the same fonts.
        org.obvivex.instatextview.a.d.FontGridAdapter gridAdapter = new org.obvivex.instatextview.a.d.FontGridAdapter(this);
        int count = gridAdapter.getCount();
        for (int index = 0; index < count; index++) {
            org.obvivex.instatextview.a.FontRes fontRes = gridAdapter.getFontRes(index);
            if (fontRes.getTypeface(getApplicationContext()) != null) {
                myfonts.add(fontRes.getTypeface(getApplicationContext()));
            }
        }
        InstaTextView.setTfList(myfonts);
        InstaTextView.setAppName("SquareLite");
        org.obvivex.systext.font.FontCache.setFonts(myfonts);
        // Source images come in as a parcelable "uris" list. The rest of the setup reads
        // imageUris.size() without a null check, so a launch intent must carry this extra.
        imageUris = getIntent().getParcelableArrayListExtra("uris");

        // initView must run before the loader starts because it creates the template manager for
        // multi-photo input and works out collageWidth/collageHeight, which refreshTemplate then
        // passes to setCollageStyle.
        initView();//初始化View
        View downloadAnim = findViewById(R.id.save_anim);
        downloadAnim.setVisibility(View.GONE);

        initTagEditor();//初始化TagText编辑

        pendingStyle = null;
        // The decode size depends on how many photos there are and on the device memory class. For
        // example, 3 photos on a 192 MB memory class decode at 1080.
        int size = getImageSize(imageUris.size());

        // The loader callbacks each hop to the UI thread with runOnUiThread before touching views
        // or fields, so they can be delivered from any thread.
        MultiBitmapLoader.loadBitmaps(this, imageUris, size, new MultiBitmapLoader.LoadListener() {

            @Override
            public void onLoaded(List<Bitmap> bitmapList) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        bitmaps = bitmapList;//原图
                        // An empty or null result leaves the editor without bitmaps. Only a toast
                        // is shown, and the top bar stays invisible, so share and back from the
                        // top bar stay hidden.
                        if (bitmaps == null || bitmaps.size() < 1) {
                            Toast.makeText(CollagePicActivity.this, "Image is not exist!", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // initView only creates a template manager for more than one photo. The
                        // single-photo case is handled here, passing the photo's own width and
                        // height when they are valid. For a missing or zero-width bitmap it falls
                        // back to the count-only constructor.
                        if (CollagePicActivity.this.bitmaps.size() == 1) {
                            if (bitmapList.get(0) != null && bitmapList.get(0).getWidth() > 0) {
                                templateManager = new CollageTemplateManager(CollagePicActivity.this, CollagePicActivity.this.bitmaps.size(), bitmapList.get(0).getWidth(), bitmapList.get(0).getHeight());
                            } else {
                                templateManager = new CollageTemplateManager(CollagePicActivity.this, CollagePicActivity.this.bitmaps.size());
                            }
                        }
                        // Lays out the photos with the first template and then restores the saved
                        // canvas ratio. Only after that are the progress dialog dismissed and the
                        // top bar shown.
                        refreshTemplate();
                        dismissProcessDialog();
                        if (topBar != null) {
                            topBar.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onLoadStart() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        showProcessDialog();
                    }
                });
            }

            @Override
            public void onLoadFinished() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        dismissProcessDialog();
                    }
                });
            }
        });

        instaTextView = this.findViewById(R.id.instaTextView);
        // The text editor slides the bars up while editing and slides them back only if panelOpen
        // is still set. That way a panel closed during editing is not slid down twice.
        instaTextView.setFinishEditTextCall(new InstaTextView.FinishEditTextCall() {
            @Override
            public void onEditOpened() {
                panelOpen = true;
                animateBars(0, -slideOffset);
            }

            @Override
            public void onEditFinished() {
                if (panelOpen) {
                    animateBars(-slideOffset, 0);
                }
                panelOpen = false;
            }
        });
        org.cyvirix.lib.text.util.AndroidBug5497Workaround.assistActivity(this);
        // Connects the text overlay and the collage in both directions: text is drawn on the
        // collage's sticker surface, and the collage keeps a reference to the text view.
        instaTextView.getShowTextView().setStickerCanvasView(collageView.getSfcView_faces());
        collageView.setTextView(instaTextView.getShowTextView());
        if (getAdType() == EnumAd.TopAD) {
            loadAd(adContainer);
        }

        // The back-confirmation view is inflated once here and reused by every showBackDialog
        // call.
        initBackDialog();

        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("collage1", "show");
        com.flurry.android.FlurryAgent.logEvent("collage", articleParams);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Clears the export guard, so returning from the share destination allows another save.
        saving = false;
        // Reapplies the chosen frame and the current rotation when the activity comes back.
        // Rotation is only reapplied once bitmaps and a template manager exist, since the collage
        // has no layout before loading finishes.
        if (frameBorderRes != null)
            collageView.setFrameBorder(frameBorderRes);

        if (bitmaps != null && templateManager != null) {
            if (collageView != null) {
                collageView.setRotationDegree(collageView.getRotaitonDegree());
            }
        }

        resumed = false;

    }

    protected boolean resumed = false;

    /**
     * Toggles the snap-tag bar: if it is already shown, closePanel removes it. Otherwise it closes
     * any other panel, slides the bars up, builds a new TagNewBarView bound to the shared tag
     * EditText and opens the keyboard. ignoreText true keeps the current text, as openTagEditor
     * does when an existing tag is tapped.
     */
    public void showTagBar(final boolean ignoreText) {
        if (tagBarView != null) {
            closePanel();
        } else {
            closePanel();
            animateBars(0, -slideOffset);
            panelOpen = true;
            tagBarView = new TagNewBarView(this, tagEditText, inputMethodManager);
            // The top bar is hidden while the tag bar is attached and shown again right after.
            // Both calls happen on the UI thread in the same pass.
            topBar.setVisibility(View.INVISIBLE);
            if (!ignoreText) {
                clearTagText();
            }
            tagBarView.setOnTagNewListenerListener(new TagNewBarView.OnTagNewListener() {
                @Override
                public void onEdit() {
                    showTagEditor(false);
                }

                @Override
                public void onFinish() {
                    tagBarView.hideKeyboard();
                    hideTagEditor();
                    animateBars(-slideOffset, 0);
                    closePanel();
                }
            });
            tagContainer.addView(tagBarView);
            topBar.setVisibility(View.VISIBLE);
            tagBarView.showKeyboard();
        }
    }

    /**
     * Applies the initial layout once bitmaps are loaded and then restores the saved canvas ratio.
     * Without a pending style, the first template for the photo count is used. If that template is
     * null, an analytics event records the count and the collage is left unstyled, but the ratio
     * is still applied.
     */
    protected void refreshTemplate() {
        if (pendingStyle != null) {
            collageView.imageCount = pendingStyle.getImageCount();
            List<Bitmap> bitmapList = new ArrayList<>();
            // Repeats the first photo once for each slot the pending style declares. For example,
            // a style with 4 slots gets a list of the same bitmap four times.
            for (int x = 0; x < collageView.imageCount; x++) {
                bitmapList.add(bitmaps.get(0));
            }

            collageView.setCollageStyle(pendingStyle, collageHeight, collageWidth);
            collageView.setBitmapList(bitmapList);
            collageView.setCollageImages(bitmapList, true);
        } else {
            if (templateManager == null)
                templateManager = new CollageTemplateManager(this, bitmaps.size());
            collageStyle = templateManager.getTemplate(0);

            if (collageStyle == null) {
                Map<String, String> articleParams = new HashMap<String, String>();
                articleParams.put("TemplateResIsNull", "TemplateResIsNull_" + bitmaps.size());
                com.flurry.android.FlurryAgent.logEvent("Collage", articleParams);
            }
            if (collageStyle != null && bitmaps.size() > 0) {
                collageView.imageCount = bitmaps.size();
                collageView.setCollageStyle(collageStyle, collageHeight, collageWidth);
                collageView.setBitmapList(bitmaps);
                collageView.setCollageImages(bitmaps, true);
            }
        }

        if (templateBar != null)
            templateBar.selectFirst();

        // Reads the stored ratio index and sizes the canvas for it. setCanvasRatio then calls
        // setCollageStyle again with the new collageWidth and collageHeight.
        savedScaleIndex = getSavedScaleIndex();
        setCanvasRatio(ScaleData.getInstance().getScaleItems().get(savedScaleIndex).getRatio());
    }

    /**
     * Looks up and wires every view of the screen, creates the template manager for multi-photo
     * input, and sets the first canvas size. It runs before the tag editor setup and before image
     * loading, and those steps rely on collageView and the size fields it sets.
     */
    protected void initView() {
        adContainer = findViewById(R.id.ad_banner);
        menuParent = findViewById(R.id.menuparent);
        secondaryMenu = findViewById(R.id.secondary_menu);
        layoutButton = findViewById(R.id.layout_fl);
        layoutButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showTemplatePanel();
            }
        });

        ratioButton = findViewById(R.id.ratio_fl);
        ratioButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showRatioPanel();
            }
        });
        adjustButton = findViewById(R.id.adjust_fl);
        adjustButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showAdjustPanel();
            }
        });
        okButton = findViewById(R.id.common_ok);
        okButton.setOnClickListener(okClickListener);
        // The layout/ratio/adjust menu starts hidden. The show*Panel methods make it visible, and
        // resetEditor hides it again.
        menuParent.setVisibility(View.GONE);

        //滤镜的进度条
        filterSeekBarPanel = findViewById(R.id.p_filter_seekbar);
        filterSeekBar = findViewById(R.id.filter_seekbar);
        filterSeekBarPanel.setVisibility(View.GONE);
        // Intensity changes are applied only when the user lifts the finger, not on every progress
        // step. filterBusy makes a release during an ongoing filter pass do nothing.
        filterSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar sb) {
                try {
                    if (!filterBusy) {
                        filterBusy = true;
                        if (currentFilter != null) {
                            // In single-photo mode the progress 0..100 becomes a 0..1 intensity on
                            // a freshly built GPU filter. For example, progress 60 gives 0.6. In
                            // all-photo mode the raw progress is stored on the filter item and
                            // passed to setAllFilter unchanged.
                            if (filterEditing) {
                                showProcessDialog();
                                GPUImageFilter imageFilter = org.obvivex.instafilter.filter.gpu.FilterFactory.createFilter(CollagePicActivity.this, currentFilter.getFilterConfig());
                                imageFilter.setIntensity(sb.getProgress() / 100f);
                                collageView.setFilter(imageFilter, new LibCollageView.OnFilterFinishListener() {

                                    @Override
                                    public void onFinished() {
                                        dismissProcessDialog();
                                        filterBusy = false;
                                    }
                                });
                            } else {
                                showProcessDialog();
                                currentFilter.setIntensity(sb.getProgress());
                                org.obvivex.instafilter.e.ConfigFilterRes filter = new org.obvivex.instafilter.e.ConfigFilterRes();
                                filter.setConfig(currentFilter.getFilterConfig());
                                collageView.setAllFilter(CollagePicActivity.this, filter, sb.getProgress(), new LibCollageView.OnFilterFinishListener() {

                                    @Override
                                    public void onFinished() {
                                        dismissProcessDialog();
                                        filterBusy = false;
                                    }
                                });
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar sb) {

            }

            @Override
            public void onProgressChanged(SeekBar sb, int progress, boolean isFromUser) {

            }
        });

        subFunctionLayout = findViewById(R.id.ly_sub_function);
        photoEditorLayout = findViewById(R.id.ly_photoeditor);
        rootLayout = findViewById(R.id.root_layout);
        // Multi-photo input gets its template manager here. For a single photo it is created after
        // decoding, so the photo's own width and height can be passed.
        if (imageUris.size() > 1)
            templateManager = new CollageTemplateManager(this, imageUris.size());

        bottomBar = findViewById(R.id.viewTemplateBottomBar1);
        // Each bottom-bar item opens its tool and logs one function_click event with a short tool
        // name. The names "single_*" are used separately for the per-photo editor actions.
        bottomBar.setOnTemplateBottomBarItemClickListener(new LibCollageBottomBar.OnTemplateBottomBarItemClickListener() {

            @Override
            public void onItemClick(LibCollageBottomBar.TemplateBottomItem item) {
                if (item == LibCollageBottomBar.TemplateBottomItem.Template) {
                    showTemplatePanel();
                    logFunctionClick("layout");
                } else if (item == LibCollageBottomBar.TemplateBottomItem.Adjust) {
                    showAdjustPanel();
                    logFunctionClick("adjust");
                } else if (item == LibCollageBottomBar.TemplateBottomItem.Background) {
                    showBackgroundPanel();
                    logFunctionClick("background");

                } else if (item == LibCollageBottomBar.TemplateBottomItem.label) {
                    showTextEditor();
                    logFunctionClick("text");
                } else if (item == LibCollageBottomBar.TemplateBottomItem.Frame) {
                    showFramePanel();
                    logFunctionClick("frame");

                } else if (item == LibCollageBottomBar.TemplateBottomItem.Sticker) {
                    showStickerPanel();
                    logFunctionClick("sticker");

                } else if (item == LibCollageBottomBar.TemplateBottomItem.Common) {
                    showRatioPanel();
                    logFunctionClick("canvas");
                } else if (item == LibCollageBottomBar.TemplateBottomItem.Snap) {
                    showTagBar(false);
                    logFunctionClick("snap");

                } else if (item == LibCollageBottomBar.TemplateBottomItem.Filter) {
                    showFiltersPanel(true);
                    logFunctionClick("filter");

                } else if (item == LibCollageBottomBar.TemplateBottomItem.Add) {
                    addPhoto();
                    logFunctionClick("add");
                }

            }
        });


        topBar = findViewById(R.id.templateTopBar);
        topBar.setOnTemplateTopBarListener(new LibCollageTopBar.OnTemplateTopBarListener() {

            @Override
            public void onTopBarClick(LibCollageTopBar.TemplateTopBarType type) {
                if (type == LibCollageTopBar.TemplateTopBarType.TOP_SHARE) {
                    saveCollage();
                } else if (type == LibCollageTopBar.TemplateTopBarType.TOP_BACK) {
                    onBackImpl();
                }
            }
        });
        topBar.setVisibility(View.INVISIBLE);
        collageContainer = findViewById(R.id.collage_image_container);
        // A tap on the empty area of the container dismisses the single-photo editor bar and the
        // collage's editor selection. Any exception from the teardown is only printed.
        collageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoEditorShown) {

                    try {
                        photoEditorShown = false;
                        if (editorBar != null && editorBar.getParent() != null) {
                            ((ViewGroup) editorBar.getParent()).removeAllViews();
                        }
                        if (collageView != null) {
                            collageView.removeEditor();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        collageView = findViewById(R.id.templateView);
        collageView.setFilterOnClickListener(new LibCollageView.OnFilterClickListener() {

            @Override
            public void onFilterClick(RelativeLayout rl) {
                subFunctionLayout.removeView(rl);
            }
        });
        messageText = findViewById(R.id.txtmessage);
        // With a single photo there is nothing to swap, so the swap hint is hidden from the start
        // and never shown by onPhotoExchanged.
        if (imageUris != null && imageUris.size() == 1) {
            //如果是单张图片贴纸的时候不显示交换图片
            messageText.setVisibility(View.INVISIBLE);
        }
        collageView.photoSelectedListener = new LibCollageView.OnPhotoSelectedListener() {

            @Override
            public void onPhotoSelected(View photoView, String pos) {
                messageText.setVisibility(View.INVISIBLE);
            }
        };
        collageView.photoExchangeListener = new LibCollageView.OnPhotoExchangeListener() {

            @Override
            public void onPhotoExchangeEnd() {
                if (messageText != null)
                    messageText.setVisibility(View.GONE);
            }

            // Fired when a photo is picked for swapping. Any open panel is closed without clearing
            // the editor selection. The bars are slid down only if a panel had slid them up, and
            // then the swap hint text is shown for multi-photo collages.
            @Override
            public void onPhotoExchanged(View photoView, int indx, String info) {
                if (panelOpen) {
                    animateBars(-slideOffset, 0);
                    resetEditor(false);
                } else {

                    resetEditor(false);
                }
                String str = getString(R.string.exchangeimage);
                messageText.setText(str);
                if (imageUris != null && imageUris.size() != 1) {
                    messageText.setVisibility(View.VISIBLE);
                }

            }
        };
        collageView.textTagListener = new LibCollageView.OnTextTagListener() {

            // Both branches hide the tag keyboard and reset the editor without clearing the
            // selection. When a panel was open, panelOpen is set back to true after resetEditor
            // cleared it, so later code still treats the bars as slid up.
            @Override
            public void onTagDismissed(RelativeLayout brushView) {
                if (panelOpen) {
                    if (tagBarView != null) {
                        tagBarView.hideKeyboard();
                        hideTagEditor();
                    }

                    resetEditor(false);
                    panelOpen = true;
                } else {
                    if (tagBarView != null) {
                        tagBarView.hideKeyboard();
                        hideTagEditor();
                    }
                    resetEditor(false);
                }
            }

            @Override
            public void onTagAdded(RelativeLayout brushView) {
                showPhotoEditor();
            }
        };
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) collageContainer.getLayoutParams();
        // 75dp of bottom margin is the resting value for the collage container. Panels raise it to
        // 126 or 128dp, and resetEditor(true) brings it back to 75dp.
        params.bottomMargin = ScreenUtil.dip2px(this, 75.0f);

        screenHeight = ScreenUtil.getScreenHeight(this);
        // One-shot listener: on the first layout pass it replaces screenHeight with the visible
        // display frame height and then unregisters itself. availableHeight below is still
        // computed from the earlier value; it is recomputed from the updated screenHeight each
        // time a panel opens or closes.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                screenHeight = r.bottom - r.top;
                getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);

            }
        });
        availableHeight = screenHeight - ScreenUtil.dip2px(this, 180.0f);
        screenWidth = ScreenUtil.getScreenWidth(this);

        slideOffset = ScreenUtil.dip2px(this, 50f);
        // Starts with a square canvas. If the space left after 180dp of bars is taller than the
        // screen width, the square is screen-wide. For example, 1080 wide with 1500 available
        // gives 1080x1080. Otherwise the square takes the available height.
        if (availableHeight > (int) (screenWidth + 0.5f)) {
            android.widget.FrameLayout.LayoutParams sparams = (android.widget.FrameLayout.LayoutParams) collageView.getLayoutParams();
            sparams.width = screenWidth;
            sparams.height = (int) (screenWidth + 0.5f);
            ratio = 1.0f;
            collageWidth = screenWidth;
            collageHeight = (int) (screenWidth + 0.5f);
        } else {
            android.widget.FrameLayout.LayoutParams sparams = (android.widget.FrameLayout.LayoutParams) collageView.getLayoutParams();
            sparams.width = (int) (availableHeight + 0.5f);
            sparams.height = availableHeight;
            ratio = 1.0f;
            collageWidth = (int) (availableHeight + 0.5f);
            collageHeight = availableHeight;
        }


        contractView = findViewById(R.id.iv_contract);
        contractView.setVisibility(View.GONE);

        // Press-and-hold comparison: the frame is hidden on ACTION_DOWN and restored on ACTION_UP.
        // Returning true consumes the DOWN event, which is what lets this view receive the
        // matching UP.
        contractView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    collageView.setFrameVisible(false);
                    FrameStatistics.logFrameEvent("frame_contrast");
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    collageView.setFrameVisible(true);
                }
                return true;
            }
        });

        frameVisibleData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                if (show) {
                    contractView.setVisibility(View.VISIBLE);
                } else {
                    contractView.setVisibility(View.GONE);
                }
            }
        });
        // hasFrame is still false at this point, since field initializers run before onCreate, so
        // the compare button starts hidden.
        frameVisibleData.setValue(hasFrame);

        downloadFailToast = findViewById(R.id.res_download_fail_toast);
        downloadFailToast.setVisibility(View.GONE);
    }

    protected InstaTextView instaTextView;

    /**
     * Chooses the longest decode edge in pixels from the photo count and the process memory class
     * in MB. More memory allows a larger size. Counts 1 to 5 use fixed steps, and case 5 compares
     * with strict greater-than, so exactly 256 MB there gives 960, not 1440. Any other count uses
     * the formula below.
     */
    public int getImageSize(int imageCount) {
        int MemoryClass = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        int size = 0;
        switch (imageCount) {
            case 1:
                if (MemoryClass >= 256) {
                    size = 1920;
                } else if (MemoryClass >= 128) {
                    size = 1600;
                } else if (MemoryClass >= 64) {
                    size = 1080;
                } else if (MemoryClass >= 32) {
                    size = 800;
                } else {
                    size = 600;
                }
                break;
            case 2:
                if (MemoryClass >= 384) {
                    size = 1920;
                } else if (MemoryClass >= 256) {
                    size = 1800;
                } else if (MemoryClass >= 128) {
                    size = 1400;
                } else if (MemoryClass >= 64) {
                    size = 1080;
                } else {
                    size = 800;
                }
                break;
            case 3:
                if (MemoryClass >= 384) {
                    size = 1920;
                } else if (MemoryClass >= 256) {
                    size = 1600;
                } else if (MemoryClass >= 128) {
                    size = 1080;
                } else if (MemoryClass >= 64) {
                    size = 800;
                } else {
                    size = 600;
                }
                break;
            case 4:
                if (MemoryClass >= 384) {
                    size = 1920;
                } else if (MemoryClass >= 256) {
                    size = 1600;
                } else if (MemoryClass >= 128) {
                    size = 1080;
                } else if (MemoryClass >= 64) {
                    size = 800;
                } else {
                    size = 500;
                }
                break;
            case 5:
                if (MemoryClass > 384) {
                    size = 1800;
                } else if (MemoryClass > 256) {
                    size = 1440;
                } else if (MemoryClass > 128) {
                    size = 960;
                } else if (MemoryClass > 64) {
                    size = 600;
                } else {
                    size = 400;
                }
                break;

            default:
                // Beyond five photos (and for zero), the size is the square root of a memory
                // budget split over imageCount+2. For example, 256 MB and 6 photos gives
                // 256,000,000/16/8 = 2,000,000, then sqrt ≈ 1414.2, and ceil gives 1415.
                size = (int) Math.ceil(Math.sqrt(MemoryClass * 1000 * 1000 / 4 / 4 / (imageCount + 2)));
                break;
        }

        return size;
    }

    /**
     * Sets up the snap-tag text editor. It returns early when the layout has no snap container or
     * the collage has no drag snap view. In those cases tagContainer, tagEditText and
     * inputMethodManager are left as they were, null by default.
     */
    protected void initTagEditor() {
        tagTopMargin = ScreenUtil.dip2px(this, 163);
        if (findViewById(R.id.snap_layout) == null) {
            return;
        }

        keyboardLayout = (KeyboardLayout) findViewById(R.id.root_tag_text);
        // Passes keyboard-driven size changes of the root layout to the tag bar, but only while
        // one is attached, so the bar can reposition itself above the keyboard.
        keyboardLayout.setOnSizeChangedListener(new KeyboardLayout.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(boolean sizeChanged, int w, int h, int oldw) {
                if (tagBarView != null) {
                    tagBarView.onKeyboardSizeChanged(w, h, oldw);
                }
            }
        });

        tagContainer = findViewById(R.id.snap_layout);
        dragSnapView = collageView.getDragSnapView();
        if (dragSnapView == null) {
            return;
        }
        dragSnapView.setOnSnapListener(new DragSnapView.OnSnapListener() {
            @Override
            public void onSnapTextClick(final TextView tv) {
                // The text is cleared before it is set, and the cursor is then moved to the end,
                // so the editor shows exactly the tapped tag's text ready for appending.
                if (dragSnapView.containsTextView(tv)) {
                    tagEditText.setText("");
                    tagEditText.setText(tv.getText());
                    tagEditText.setSelection(tagEditText.length());
                }
                if (dragSnapView.canEditText(tv)) {
                    tagEditText.setVisibility(View.VISIBLE);
                    openTagEditor();
                    showKeyboard(false);
                }
            }

            @Override
            public void onSnapRemoved() {
                onSnapChanged();
            }
        });

        tagEditText = findViewById(R.id.edit_tag_text);
        tagEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // The keyboard's Done action closes the tag editor only while a tag bar is
                // attached. The action is always consumed by returning true.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (tagBarView != null) {
                        animateBars(-slideOffset, 0);
                        tagBarView.hideKeyboard();
                        hideTagEditor();
                        closePanel();
                    }
                }
                return true;
            }
        });

        tagEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The back key inside the tag field closes the editor and any panel, and returns
                // true so the activity's onKeyDown does not also handle it.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (tagBarView != null) {
                        animateBars(-slideOffset, 0);
                        tagBarView.hideKeyboard();
                    }
                    hideTagEditor();
                    closePanel();

                    return true;
                }
                return false;
            }
        });


        inputMethodManager = (InputMethodManager) tagEditText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The edit field sits 163dp from the top, centered, which is the offset stored in
        // tagTopMargin.
        tagEditText.setGravity(Gravity.CENTER);
        android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) tagEditText
                .getLayoutParams();
        params.topMargin = tagTopMargin;
        tagEditText.setLayoutParams(params);
    }

    /**
     * Makes the tag field focusable again before requesting focus, because hideTagEditor turns
     * focus off. Without that, requestFocus and showSoftInput would have no focused field to
     * attach to.
     */
    public void showKeyboard(boolean clearText) {
        if (clearText) {
            tagEditText.setText("");
        }
        tagEditText.setFocusable(true);
        tagEditText.setFocusableInTouchMode(true);
        tagEditText.requestFocus();
        inputMethodManager.showSoftInput(tagEditText, 0);
    }

    /**
     * Empty hook called when a snap is removed from the drag snap view.
     */
    public void onSnapChanged() {

    }


    /**
     * Empty hook run by the back dialog's confirm button just before finish.
     */
    protected void onExit() {

    }

    /**
     * Returns false and loads nothing in this class.
     */
    public boolean loadAd(final ViewGroup container) {
        return false;
    }

    /**
     * Receives the exported collage after snap tags have been drawn onto it. It is empty here, so
     * the bitmap is only kept in shareBitmap.
     */
    public void onShareReady(Bitmap bitmap) {

    }

    /**
     * Exports the collage once per visit, logs which frame, template, background and filter were
     * used, and then hands the result to onShareReady. saving stays true until onResume, so a
     * second tap is ignored while the export runs.
     */
    private void saveCollage() {
        if (saving) {
            return;
        }
        saving = true;

        if (frameName != null && frameName != "") {
            Map<String, String> articleParams = new HashMap<String, String>();
            articleParams.put("FrameUse", frameName);
            com.flurry.android.FlurryAgent.logEvent("Collage", articleParams);
        }

        if (templateName != null && templateName != "") {
            Map<String, String> articleParams = new HashMap<String, String>();
            articleParams.put("TemplateUse", templateName);
            com.flurry.android.FlurryAgent.logEvent("Collage", articleParams);
        }

        if (!TextUtils.isEmpty(bgType) && !TextUtils.isEmpty(savedBgName)) {
            Map<String, String> articleParams = new HashMap<String, String>();
            articleParams.put("use", savedBgName);
            com.flurry.android.FlurryAgent.logEvent(bgType, articleParams);
        }

        if (!TextUtils.isEmpty(filterName)) {
            Map<String, String> articleParams = new HashMap<String, String>();
            articleParams.put("FilterUse", filterName);
            com.flurry.android.FlurryAgent.logEvent("Collage", articleParams);
        }

        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("collage1", "save");
        com.flurry.android.FlurryAgent.logEvent("collage", articleParams);

        // The export size comes from SizeHelper for this device. The previous export is recycled
        // first so two full-size bitmaps are not held at once.
        int saveSize = SizeHelper.getSaveSize(this);
        if (shareBitmap != null) {
            if (!shareBitmap.isRecycled()) {
                shareBitmap.recycle();
            }
            shareBitmap = null;
        }
        collageView.exportImage(saveSize, new LibCollageView.OnExportListener() {

            @Override
            public void onExported(Bitmap bm) {
                shareBitmap = bm;

                // After a 100 ms delay, the snap tags are painted onto the exported bitmap with a
                // Canvas, because they live in a separate view and are not part of the export. A
                // recycled or null bitmap skips the drawing, but onShareReady is still called.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (shareBitmap != null && !shareBitmap.isRecycled()) {
                            Canvas canvas = new Canvas(shareBitmap);
                            if (dragSnapView != null) {
                                dragSnapView.drawOnCanvas(canvas);
                            }
                        }
                        onShareReady(shareBitmap);
                    }
                }, 100);

            }
        });
    }

    /**
     * Both the top bar's back button and an unhandled back key lead here. The activity only
     * finishes after the user confirms in the dialog.
     */
    public void onBackImpl() {
        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("collage", "back");
        com.flurry.android.FlurryAgent.logEvent("collage", articleParams);
        showBackDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Key code 4 is the platform's back key. It is handled in priority order: an active text
        // edit is left alone, then a running download indicator is hidden, then the photo editor
        // bar is closed, then an open panel is closed, and only then does the exit dialog appear.
        if (keyCode == 4) {
            if (instaTextView != null && instaTextView.isEditing()) {
                return false;
            }
            if (downloading) {
                hideDownloading();
                return true;
            }

            if (photoEditorShown) {
                try {
                    photoEditorShown = false;
                    if (editorBar != null && editorBar.getParent() != null) {
                        ((ViewGroup) editorBar.getParent()).removeAllViews();
                    }
                    if (collageView != null) {
                        collageView.removeEditor();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (panelOpen) {
                try {
                    closePanel();
                    animateBars(-slideOffset, 0);
                } catch (Exception e) {
                }

            } else {

                onBackImpl();
            }
        }
        return false;
    }

    /**
     * Opens the add-photo picker with the number of photos still allowed under the cap of 20. For
     * example, with 7 loaded it passes 13. At exactly 20 a toast is shown instead. Nothing happens
     * while no bitmaps are loaded.
     */
    public void addPhoto() {
        if (bitmaps != null && bitmaps.size() > 0) {
            if (bitmaps.size() == 20) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(CollagePicActivity.this, "you can add maximum 20 photos", Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }
            Intent intent = new Intent(this, CollageAddPhotoSelector.class);
            intent.putExtra("add_size", 20 - bitmaps.size());
            startActivityForResult(intent, requestAddPhoto);
            // hide the "add" tip once the user has used the add button
            if (bottomBar.findViewById(R.id.ly_add_rp).getVisibility() == View.VISIBLE) {
                bottomBar.findViewById(R.id.ly_add_rp).setVisibility(View.GONE);
                SharedPrefHelper.putValue(this, "collage_tip", "add_tip_btn", "true");
            }
        }
    }

    /**
     * Shows the border/corner/rotation adjust bar. If the menu is already visible, it only swaps
     * the secondary panel content. If not, it closes other panels, raises the container margin to
     * 128dp, slides the bars up and animates the menu in from 178dp below. Pressing the button
     * again while its tab is selected does nothing.
     */
    public void showAdjustPanel() {

        if (menuParent.getVisibility() == View.VISIBLE && adjustButton.isSelected())
            return;
        if (menuParent.getVisibility() == View.VISIBLE) {
            secondaryMenu.removeAllViews();

            panelOpen = true;
            adjustBar = new CollageViewAdjustBar(this);
            adjustBar.setOuterValue((int) collageView.getOuterWidth());
            adjustBar.setInnerValue((int) collageView.getInnerWidth());
            adjustBar.setCornerValue((int) collageView.getRadius());
            // The rotation slider is offset by 15 so a collage rotation of 0 sits at slider value
            // 15. For example, a current rotation of -5 shows as 10.
            adjustBar.setRotationValue(collageView.getRotaitonDegree() + 15);
            adjustBar.listener = new CollageViewAdjustBar.OnAdjustListener() {

                @Override
                public void onAdjust(int type, int value) {
                    collageView.clearSelection();
                    // Type 1 and type 2 pass different values to setBorderWidths (value, -1,
                    // value*2 versus value, value, -1). Each is followed by reapplying the current
                    // rotation so the collage keeps its angle after the border change. Type 3
                    // converts the corner value from dp to pixels.
                    if (type == 1) {
                        collageView.setBorderWidths(value, -1, value * 2);
                        collageView.setRotationDegree(collageView.getRotaitonDegree());
                    } else if (type == 2) {
                        collageView.setBorderWidths(value, value, -1);
                        collageView.setRotationDegree(collageView.getRotaitonDegree());

                    } else if (type == 3) {
                        int realValue = ScreenUtil.dip2px(CollagePicActivity.this, (float) value);
                        collageView.setRadius(realValue);
                    } else {
                        // Slider values 13 to 17 snap to 15, giving a small dead zone around zero
                        // rotation. For example, 16 gives 0 degrees and 20 gives 5 degrees.
                        if (value >= 13 && value <= 17) {
                            value = 15;
                        }
                        collageView.setRotationDegree(value - 15);
                    }
                }
            };
            secondaryMenu.addView(adjustBar);
        } else {
            closePanel();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) collageContainer.getLayoutParams();
            params.bottomMargin = ScreenUtil.dip2px(CollagePicActivity.this, 128.0f);

            availableHeight = screenHeight - ScreenUtil.dip2px(this, 180.0f);
            animateBars(0, -slideOffset);

            if (adContainer != null) {
                adContainer.setVisibility(View.GONE);
            }
            panelOpen = true;
            adjustBar = new CollageViewAdjustBar(this);
            adjustBar.setOuterValue((int) collageView.getOuterWidth());
            adjustBar.setInnerValue((int) collageView.getInnerWidth());
            adjustBar.setCornerValue((int) collageView.getRadius());
            adjustBar.setRotationValue(collageView.getRotaitonDegree() + 15);
            adjustBar.listener = new CollageViewAdjustBar.OnAdjustListener() {

                @Override
                public void onAdjust(int type, int value) {
                    collageView.clearSelection();
                    if (type == 1) {
                        collageView.setBorderWidths(value, -1, value * 2);
                        collageView.setRotationDegree(collageView.getRotaitonDegree());
                    } else if (type == 2) {
                        collageView.setBorderWidths(value, value, -1);
                        collageView.setRotationDegree(collageView.getRotaitonDegree());
                    } else if (type == 3) {
                        int realValue = ScreenUtil.dip2px(CollagePicActivity.this, (float) value);
                        collageView.setRadius(realValue);
                    } else {
                        if (value >= 13 && value <= 17) {
                            value = 15;
                        }
                        collageView.setRotationDegree(value - 15);
                    }
                }
            };
            secondaryMenu.addView(adjustBar);
            menuParent.setVisibility(View.VISIBLE);
            // The menu slides in from 178dp below its final position over animDuration (300 ms).
            int offsetY = ScreenUtil.dip2px(this, 178f);
            TranslateAnimation anim = new TranslateAnimation(0, 0, offsetY, 0F);
            anim.setDuration(animDuration);
            menuParent.startAnimation(anim);
        }
        layoutButton.setSelected(false);
        ratioButton.setSelected(false);
        adjustButton.setSelected(true);
    }

    /**
     * Shows the layout template bar, either by swapping the secondary panel content when the menu
     * is already open or by opening the menu with the slide-up animation. A fresh
     * CollageViewTemplateBar is built each time, because resetEditor releases it and sets
     * templateBar to null.
     */
    public void showTemplatePanel() {
        if (menuParent.getVisibility() == View.VISIBLE && layoutButton.isSelected())
            return;
        if (menuParent.getVisibility() == View.VISIBLE) {
            secondaryMenu.removeAllViews();
            panelOpen = true;
            templateBar = new CollageViewTemplateBar(this, null);
            templateBar.findViewById(R.id.rl_shadow).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    shadowEnabled = !shadowEnabled;
                    templateBar.findViewById(R.id.rl_shadow).setSelected(shadowEnabled);
                    collageView.setShadow(shadowEnabled);
                }
            });
            templateBar.findViewById(R.id.rl_shadow).setSelected(shadowEnabled);
            templateBar.setManager(templateManager);
            templateBar.setOnTemplateChangedListener(new CollageViewTemplateBar.OnTemplateChangedListener() {

                // Picking a template clears the photo selection, applies the style at the current
                // canvas size, resets rotation to 0 and reapplies the shadow setting, since the
                // new style is laid out without them. templateName is kept for the save-time
                // analytics event.
                @Override
                public void onTemplateChanged(Bitmap image, WBRes res) {
                    collageView.clearSelection();
                    collageStyle = (CollageStyle) res;
                    templateName = "template_" + res.getName();
                    collageView.setCollageStyle(collageStyle, collageHeight, collageWidth);
                    collageView.setRotationDegree(0);
                    collageView.setShadow(shadowEnabled);
                }
            });
            secondaryMenu.addView(templateBar);
        } else {
            closePanel();

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) collageContainer.getLayoutParams();
            params.bottomMargin = ScreenUtil.dip2px(CollagePicActivity.this, 126.0f);
            availableHeight = screenHeight - ScreenUtil.dip2px(this, 180.0f);
            animateBars(0, -slideOffset);
            if (adContainer != null) {
                adContainer.setVisibility(View.GONE);
            }
            panelOpen = true;
            templateBar = new CollageViewTemplateBar(this, null);
            templateBar.findViewById(R.id.rl_shadow).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    shadowEnabled = !shadowEnabled;
                    templateBar.findViewById(R.id.rl_shadow).setSelected(shadowEnabled);
                    collageView.setShadow(shadowEnabled);
                }
            });
            templateBar.findViewById(R.id.rl_shadow).setSelected(shadowEnabled);
            templateBar.setManager(templateManager);
            templateBar.setOnTemplateChangedListener(new CollageViewTemplateBar.OnTemplateChangedListener() {

                @Override
                public void onTemplateChanged(Bitmap image, WBRes res) {
                    collageView.clearSelection();
                    collageStyle = (CollageStyle) res;
                    templateName = "template_" + res.getName();
                    collageView.setCollageStyle(collageStyle, collageHeight, collageWidth);
                    collageView.setRotationDegree(0);
                    collageView.setShadow(shadowEnabled);
                }
            });
            secondaryMenu.addView(templateBar);
            menuParent.setVisibility(View.VISIBLE);
            int offsetY = ScreenUtil.dip2px(this, 178f);
            TranslateAnimation anim = new TranslateAnimation(0, 0, offsetY, 0F);
            anim.setDuration(animDuration);
            menuParent.startAnimation(anim);
        }
        layoutButton.setSelected(true);
        ratioButton.setSelected(false);
        adjustButton.setSelected(false);
    }

    /**
     * Shows the canvas ratio picker. Unlike the other bars, scaleView is built once and reused:
     * resetEditor and the removeAllViews call here detach it from secondaryMenu, so addView can
     * attach it again. The stored index is read first so the picker reopens on the last chosen
     * ratio.
     */
    public void showRatioPanel() {
        if (menuParent.getVisibility() == View.VISIBLE && ratioButton.isSelected())
            return;
        savedScaleIndex = getSavedScaleIndex();
        if (menuParent.getVisibility() == View.VISIBLE) {
            secondaryMenu.removeAllViews();
        } else {
            closePanel();

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) collageContainer.getLayoutParams();
            params.bottomMargin = ScreenUtil.dip2px(CollagePicActivity.this, 128.0f);
            availableHeight = screenHeight - ScreenUtil.dip2px(this, 180.0f);
            animateBars(0, -slideOffset);
            if (adContainer != null) {
                adContainer.setVisibility(View.GONE);
            }

            menuParent.setVisibility(View.VISIBLE);
            int offsetY = ScreenUtil.dip2px(this, 178f);
            TranslateAnimation anim = new TranslateAnimation(0, 0, offsetY, 0F);
            anim.setDuration(animDuration);
            menuParent.startAnimation(anim);
        }
        panelOpen = true;
        if (scaleView == null) {
            scaleView = new CollageScaleView(this);
            scaleView.setListener(new ScaleAdapter.ScaleSelectListener() {
                @Override
                public void onScaleSelected(int index, ScaleData.ScaleItem item) {
                    // A chosen ratio is stored at once, so the next launch restores it through
                    // refreshTemplate. The canvas is resized immediately, and ratioText is kept
                    // for the OK button's analytics key.
                    scaleIndex = index;
                    saveScaleIndex(index);
                    setCanvasRatio(item.getRatio());

                    ratioText = item.getRatioText();

                }
            });
        }
        scaleView.selectScale(savedScaleIndex);
        secondaryMenu.addView(scaleView);

        layoutButton.setSelected(false);
        ratioButton.setSelected(true);
        adjustButton.setSelected(false);
    }

    /**
     * 存储Scale
     *
     * @param position
     */
    private void saveScaleIndex(int position) {
        // Written with apply(), which stores the value asynchronously. getSavedScaleIndex reads
        // the same file and key.
        SharedPreferences sharedPreferences = this.getSharedPreferences("SP_SCALE_SIZE", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt("scale_size", position);
        edit.apply();
    }

    private int getSavedScaleIndex() {
        SharedPreferences sharedPreferences = this.getSharedPreferences("SP_SCALE_SIZE", Context.MODE_PRIVATE);
        // Falls back to the current savedScaleIndex, which is 0 on first launch, when nothing has
        // been stored yet.
        return sharedPreferences.getInt("scale_size", savedScaleIndex);
    }

    /**
     * Sizes the canvas for ratio = width / height. If the screen width fits at that ratio within
     * availableHeight, the canvas is screen-wide. Otherwise it takes the full available height.
     * For example, with a width of 1080 and 1500 available: ratio 0.75 needs a height of 1440,
     * which fits, so the canvas is 1080x1440. Ratio 0.5 needs 2160, which does not fit, so the
     * canvas is 750x1500.
     */
    public void setCanvasRatio(float ratio) {
        this.ratio = ratio;
        if (availableHeight > (int) (screenWidth / ratio + 0.5f)) {
            FrameLayout.LayoutParams sparams = (FrameLayout.LayoutParams) collageView.getLayoutParams();
            sparams.width = screenWidth;
            sparams.height = (int) (screenWidth / ratio + 0.5f);

            collageWidth = screenWidth;
            collageHeight = (int) (screenWidth / ratio + 0.5f);
        } else {
            FrameLayout.LayoutParams sparams = (FrameLayout.LayoutParams) collageView.getLayoutParams();
            sparams.width = (int) (availableHeight * ratio + 0.5f);
            sparams.height = availableHeight;


            collageWidth = (int) (availableHeight * ratio + 0.5f);
            collageHeight = availableHeight;
        }
        // The style is reapplied at the new size. The frame and rotation are reapplied 10 ms later
        // on the handler, after this resize has been handled by the view.
        collageView.setCollageStyle(collageStyle, collageHeight, collageWidth);
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (frameBorderRes != null)
                    collageView.setFrameBorder(frameBorderRes);
                collageView.setRotationDegree(collageView.getRotaitonDegree());
            }
        }, 10);
    }

    public void clearTagText() {
        tagEditText.setText("");
    }

    public void showTagEditor(final boolean clearText) {
        // While editing, the snap text is shown in white on a translucent dark background, before
        // the field is revealed and the keyboard opened.
        dragSnapView.setSnapTextColor(Color.WHITE);
        dragSnapView.setSnapBackgroundColor(Color.parseColor("#88000000"));
        tagEditText.setVisibility(View.VISIBLE);

        showKeyboard(clearText);
    }

    /**
     * Used when an existing snap text is tapped. It opens the tag bar without clearing the text
     * that onSnapTextClick just loaded, and does nothing if a bar is already shown.
     */
    public void openTagEditor() {
        if (tagBarView == null) {
            showTagBar(true);
        }
    }

    /**
     * Copies the typed text into the snap only when it is non-empty. An emptied field therefore
     * leaves the previous snap text in place. The field is then made unfocusable and hidden, and
     * the keyboard is dismissed.
     */
    public void hideTagEditor() {
        if (tagEditText.getText() != null && tagEditText.getText().length() > 0) {
            dragSnapView.setSnapText(tagEditText.getText());
        }
        tagEditText.setFocusable(false);
        tagEditText.setFocusableInTouchMode(false);
        tagEditText.setVisibility(View.INVISIBLE);
        if (inputMethodManager != null && inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(tagEditText.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Opens the filter bar. From the bottom bar, igoneProgress is true: filterEditing is cleared,
     * so filters go to all photos, and the editor selection is removed. From the photo editor it
     * is false, which keeps the selected photo so the filter applies to it alone.
     */
    public void showFiltersPanel(final boolean igoneProgress) {
        if (igoneProgress) {
            filterEditing = false;
        }
        resetEditor(igoneProgress);
        animateBars(0, -slideOffset);
        panelOpen = true;
        filtersBar = new CollageViewFiltersBar(this);
        filtersBar.setOnFilterChangeListener(new CollageViewFiltersBar.OnFilterChangeListener() {

            @Override
            public void onSure() {
                currentFilter = null;
                filterEditing = false;

                closePanel();
                animateBars(-slideOffset, 0);
            }

            @Override
            public void onFilterApplied(FilterItem filterItem) {
                if (!filterBusy) {
                    filterBusy = true;
                    // A non-null new item always becomes currentFilter. A null item keeps the
                    // previously chosen one.
                    if (currentFilter == null && filterItem != null) {
                        currentFilter = filterItem;
                    } else if (currentFilter != null && filterItem != null && currentFilter != filterItem) {
                        currentFilter = filterItem;
                    }
                    try {
                        if (filterEditing) {
                            showProcessDialog();
                            GPUImageFilter imageFilter = org.obvivex.instafilter.filter.gpu.FilterFactory.createFilter(CollagePicActivity.this, currentFilter.getFilterConfig());
                            // In single-photo mode, the item's 0..100 intensity is scaled to 0..1
                            // for the GPU filter. In all-photo mode, the item's raw intensity goes
                            // to setAllFilter. Only the all-photo path records filterName for the
                            // save event.
                            imageFilter.setIntensity(filterItem.getIntensity() / 100f);
                            collageView.setFilter(imageFilter, new LibCollageView.OnFilterFinishListener() {

                                @Override
                                public void onFinished() {
                                    dismissProcessDialog();
                                    filterBusy = false;
                                }
                            });
                        } else {
                            showProcessDialog();
                            org.obvivex.instafilter.e.ConfigFilterRes filter = new org.obvivex.instafilter.e.ConfigFilterRes();
                            filter.setConfig(currentFilter.getFilterConfig());
                            collageView.setAllFilter(CollagePicActivity.this, filter, currentFilter.getIntensity(), new LibCollageView.OnFilterFinishListener() {

                                @Override
                                public void onFinished() {
                                    dismissProcessDialog();
                                    filterBusy = false;
                                }
                            });

                            filterName = filterItem.getName();
                            if (!TextUtils.isEmpty(filterName)) {
                                Map<String, String> articleParams = new HashMap<String, String>();
                                articleParams.put("FilterClick", filterName);
                                com.flurry.android.FlurryAgent.logEvent("Collage", articleParams);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFilterSeekVisible(boolean visible, int defaultProgress) {
                try {
                    if (visible) {
                        filterSeekBarPanel.setVisibility(View.VISIBLE);
                        filterSeekBar.setProgress(defaultProgress);

                    } else {
                        filterSeekBarPanel.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) filtersBar.getLayoutParams();
        if (params == null) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.gravity = Gravity.BOTTOM;
        // The same filter bar instance is never added twice, even if this runs again before the
        // layout is cleared.
        if (subFunctionLayout.indexOfChild(filtersBar) < 0) {//避免第二次添加
            subFunctionLayout.addView(filtersBar, params);
        }
    }

    /**
     * The downloading flag is set inside the UI-thread runnable together with the indicator, so
     * onKeyDown, which runs on the UI thread, reads the flag and view in matching states.
     */
    protected void showDownloading() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                downloading = true;
                findViewById(R.id.download_anim).setVisibility(View.VISIBLE);
            }
        });
    }

    protected void hideDownloading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                downloading = false;
                findViewById(R.id.download_anim).setVisibility(View.GONE);
            }
        });
    }

    /**
     * Set while the resource download indicator is visible. The back key hides the indicator
     * instead of leaving the screen.
     */
    boolean downloading = false;

    @Override
    public void onDownloadStart() {
        showDownloading();
    }

    @Override
    public void onDownloadFinished() {
        hideDownloading();
    }

    /**
     * Hides the progress indicator and shows the failure banner for 2 seconds. If the banner is
     * already visible, the call returns early, so repeated failures do not stack hide timers.
     */
    @Override
    public void onDownloadFailed() {
        hideDownloading();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (downloadFailToast.getVisibility() == View.VISIBLE) {
                    return;
                }
                downloadFailToast.setVisibility(View.VISIBLE);
                downloadFailToast.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        downloadFailToast.setVisibility(View.GONE);
                    }
                }, 2000);
            }
        });
    }

    /**
     * Closing the frame panel also clears hasFrame and the compare button, and slides the bars
     * back down.
     */
    @Override
    public void onFrameDismiss() {
        closePanel();
        hasFrame = false;
        frameVisibleData.setValue(false);
        animateBars(-slideOffset, 0);
    }

    @Override
    public void onFramesLoaded() {
    }

    /**
     * Shows the online frame picker at the bottom of the root layout, replacing any existing one.
     * The compare button is shown only if the frame already applied is a real one, meaning
     * non-null and not named "ori".
     */
    public void showFramePanel() {
        if (onlineFrameView != null)
            closePanel();
        animateBars(0, -slideOffset);
        panelOpen = true;
        onlineFrameView = new CollageOnlineFrameView(this);
        onlineFrameView.setOnFrameOnlineListener(this);
        rootLayout.addView(onlineFrameView);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) onlineFrameView.getLayoutParams();
        int height = ScreenUtil.dip2px(this, 240);
        if (params == null) {
            params = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        onlineFrameView.setLayoutParams(params);
        if (frameBorderRes != null && !"ori".equals(frameBorderRes.getName())) {
            hasFrame = true;
        } else {
            hasFrame = false;
        }
        frameVisibleData.setValue(hasFrame);

    }

    /**
     * The text editor is a full overlay, so panels are closed first. The bars are slid by the
     * editor's own open and finish callbacks.
     */
    public void showTextEditor() {
        closePanel();
        if (instaTextView != null)
            instaTextView.openEditor(InstaTextView.getAppName());
    }

    /**
     * Shows the per-photo editor bar when a photo in the collage is tapped. Any open panel is
     * closed without clearing the tapped photo's selection, and the bars are slid back down if
     * they were up. The bar then animates up from 100dp below.
     */
    private void showPhotoEditor() {
        if (panelOpen) {
            resetEditor(false);
            animateBars(-slideOffset, 0);
        } else {
            resetEditor(false);
        }
        photoEditorShown = true;
        editorBar = new ViewTemplatePhotoEditorBar(this, null);
        editorBar.setOnViewFreePhotoEditorBarListener(new ViewTemplatePhotoEditorBar.OnViewFreePhotoEditorBarListener() {

            @Override
            public void onMirror() {

                if (collageView != null) {
                    // flip(-180) and flip(0) are the two mirror directions of the collage API: the
                    // first is the mirror action, the second the up-down flip.
                    collageView.flip(-180);
                }
                logFunctionClick("single_mirror");

            }

            @Override
            public void onMenu() {
                try {
                    photoEditorShown = false;
                    if (editorBar != null && editorBar.getParent() != null) {
                        ((ViewGroup) editorBar.getParent()).removeAllViews();
                    }
                    if (collageView != null) {
                        collageView.removeEditor();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Deleting relies on the collage view to drop the selected photo during
            // removeEditor/resetLayout. A fresh template manager is then built for the current
            // bitmaps count and the first template is applied at the current canvas size.
            @Override
            public void onDelete() {
                if (editorBar != null && editorBar.getParent() != null) {
                    ((ViewGroup) editorBar.getParent()).removeAllViews();
                }
                if (collageView != null) {
                    collageView.removeEditor();
                }
                if (collageView != null) {
                    collageView.resetLayout();
                }
                templateManager = new CollageTemplateManager(CollagePicActivity.this, bitmaps.size());
                collageStyle = templateManager.getTemplate(0);

                if (collageStyle != null && bitmaps.size() > 0) {
                    collageView.imageCount = bitmaps.size();
                    collageView.setCollageStyle(collageStyle, collageHeight, collageWidth);
                    collageView.setCollageImages(bitmaps, true);

                }
            }

            @Override
            public void onFlipUpDown() {
                if (collageView != null) {
                    collageView.flip(0);
                }
                logFunctionClick("single_flip");

            }

            @Override
            public void onRotateRight() {
                if (collageView != null)
                    collageView.rotate(90);
                logFunctionClick("single_rotater");


            }

            @Override
            public void onRotateLeft() {
                if (collageView != null)
                    collageView.rotate(-90);
                logFunctionClick("single_rotatel");

            }

            @Override
            public void onFilter() {
                // Sets single-photo mode before opening the filter bar. showFiltersPanel(false)
                // keeps this flag and the photo selection.
                filterEditing = true;

                showFiltersPanel(false);

                logFunctionClick("single_filter");

            }

        });
        android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) editorBar.getLayoutParams();
        int value = ScreenUtil.dip2px(this, 100.0f);
        if (params == null) {
            params = new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, value);
        }
        editorBar.setLayoutParams(params);
        TranslateAnimation anim1 = new TranslateAnimation(0, 0, value, 0F);
        anim1.setDuration(animDuration);
        photoEditorLayout.addView(editorBar);
        editorBar.startAnimation(anim1);

        try {
            if (bitmaps != null && bitmaps.size() > 0) {
                // Delete is hidden when only one photo remains, so a collage can never lose its
                // last image.
                if (bitmaps.size() <= 1) {
                    editorBar.findViewById(R.id.item_delete).setVisibility(View.GONE);
                } else {
                    editorBar.findViewById(R.id.item_delete).setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
        }

    }

    @Override
    public void setFrameSize(int what) {
        if (collageView != null)
            collageView.setFrameSize(what);
    }

    @Override
    public void setFrameAlpha(int what) {
        if (collageView != null)
            collageView.setFrameAlpha(what);
    }

    @Override
    public void setFrameHue(int hue) {
        if (collageView != null)
            collageView.setFrameHue(hue);
    }

    /**
     * Marks the frame as none with a resource named "ori" and applies it. onResume and
     * setCanvasRatio then keep reapplying this empty frame instead of the previous one.
     */
    @Override
    public void resetFrame() {
        hasFrame = false;
        frameVisibleData.setValue(false);

        frameBorderRes = new CollageFrameBorderRes();
        frameBorderRes.setName("ori");
        collageView.setFrameBorder(frameBorderRes);
        frameName = "";
        FrameStatistics.logFrameEvent("frame_none");
    }

    /**
     * Whether a real frame is currently applied. It feeds frameVisibleData, which shows or hides
     * the compare button.
     */
    boolean hasFrame = false;

    /**
     * A null group is ignored. Otherwise hasFrame is set before the frame is built, so the compare
     * button appears even if building the frame then throws.
     */
    @Override
    public void onFrameSelected(CollageOnlineGroupFrameRes onlineGroupRes, int index) {
        if (onlineGroupRes != null) {
            hasFrame = true;
            frameVisibleData.setValue(true);
            if (onlineGroupRes.isLocalRes()) {
                applyLocalFrame(onlineGroupRes, index);
            } else {
                applyOnlineFrame(onlineGroupRes, index);
            }
        }
    }

    private void applyOnlineFrame(CollageOnlineGroupFrameRes onlineGroupFrameRes, int index) {
        try {
            collageView.removeFrame();
            CollageFrameBorderRes borderRes = new CollageFrameBorderRes();
            borderRes.setLocationType(WBRes.LocationType.ONLINE);
            // Online frame pieces are read from app-specific external storage under
            // frame/<uniqid>/ and a two-digit, one-based folder. For example, index 2 reads from
            // .../frame/<uniqid>/03/, which holds t, b, l, r and four corner PNGs.
            String framePathBase = getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + onlineGroupFrameRes.getUniqid() + File.separator + String.format(Locale.US, "%02d", index + 1);
            borderRes.setTopPath(framePathBase + File.separator + "t.png");
            borderRes.setBottomPath(framePathBase + File.separator + "b.png");
            borderRes.setLeftPath(framePathBase + File.separator + "l.png");
            borderRes.setRightPath(framePathBase + File.separator + "r.png");
            borderRes.setLeftTopPath(framePathBase + File.separator + "l-t.png");
            borderRes.setLeftBottomPath(framePathBase + File.separator + "l-b.png");
            borderRes.setRightTopPath(framePathBase + File.separator + "r-t.png");
            borderRes.setRightBottomPath(framePathBase + File.separator + "r-b.png");
            borderRes.setContext(getApplicationContext());
            // The resource name joins the group id and the same two-digit number, for example
            // "<uniqid>_03". Any exception in this method is swallowed.
            borderRes.setName(onlineGroupFrameRes.getUniqid() + "_" + String.format("%02d", index + 1));
            collageView.clearSelection();
            frameBorderRes = borderRes;
            collageView.setFrameBorder(borderRes);
            frameName = onlineGroupFrameRes.getName();
            FrameStatistics.logFrameUse(frameName);
        } catch (Exception e) {

        }
    }

    private void applyLocalFrame(CollageOnlineGroupFrameRes onlineGroupFrameRes, int index) {
        try {
            // Local frames come prebuilt from the group's list. An index outside that list throws
            // inside the try, which is swallowed, so the applied frame stays unchanged.
            CollageFrameBorderRes borderRes = onlineGroupFrameRes.getFrameBorderResList().get(index);
            borderRes.setContext(getApplicationContext());
            borderRes.setLocationType(WBRes.LocationType.ASSERT);
            collageView.clearSelection();
            frameBorderRes = borderRes;
            collageView.setFrameBorder(borderRes);
            frameName = "local";
            FrameStatistics.logFrameUse("local");
        } catch (Exception e) {

        }
    }

    /**
     * Shows the sticker bar, replacing any existing one. A picked sticker is loaded
     * asynchronously, and the cap of 10 stickers is checked when the bitmap arrives, not when the
     * item is tapped.
     */
    public void showStickerPanel() {
        if (stickerBarView != null) {
            closePanel();
        }
        animateBars(0, -slideOffset);
        panelOpen = true;
        stickerBarView = new CollageViewStickerBarView(this);
        stickerBarView.setOnStickerItemClickListener(new CollageViewStickerBarView.StickerItemClickListener() {

            @Override
            public void onStickerSelected(WBRes stickerRes, int index, String logName) {
                ((StickerRes) stickerRes).loadBitmap(CollagePicActivity.this, new WBImageRes.OnImageLoadListener() {
                    @Override
                    public void onImageLoaded(Bitmap bm) {
                        if (collageView.getStickerCount() >= 10) {
                            String toastStr = getResources().getString(R.string.max_sticker_add_toast);
                            Toast.makeText(CollagePicActivity.this, toastStr, Toast.LENGTH_LONG).show();
                            return;
                        }
                        collageView.addSticker(bm, logName);
                    }

                    @Override
                    public void onImageLoadFailed() {
                        Toast.makeText(CollagePicActivity.this, "Resource Load faile !", Toast.LENGTH_LONG).show();
                    }
                });

            }

            @Override
            public void onStickerDownloaded() {
                showDownloading();

            }

            @Override
            public void onStickerCanceled() {
                hideDownloading();

            }

            @Override
            public void onSureClick() {
                closePanel();
                animateBars(-slideOffset, 0);
            }

            @Override
            public void onMoreStickersClick() {
                Intent intent = new Intent(CollagePicActivity.this, LibMaterialsActivity.class);
                // Opens the materials screen with mode 1 and index 0.
                intent.putExtra("mode", 1);
                intent.putExtra("index", 0);
                startActivity(intent);
            }
        });
        rootLayout.addView(stickerBarView);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) stickerBarView.getLayoutParams();
        if (params == null) {
            params = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        stickerBarView.setLayoutParams(params);
        org.cyvirix.lib.text.util.AndroidBug5497Workaround.assistActivity(this);
    }

    /**
     * Shows the background panel. Its seek bar starts at the current blur level while the
     * photo-blur background is active, and at 0 after a color, gradient or image background was
     * picked. bgName is cleared on each opening, so only a pick made in this session is committed
     * when the panel closes.
     */
    public void showBackgroundPanel() {
        if (bgGroupView != null) {
            closePanel();
        }
        animateBars(0, -slideOffset);
        panelOpen = true;

        bgGroupView = new CollageBgGroupView(this);
        if (useDefaultBgProgress) {
            bgGroupView.setSeekBarProgress(bgAlpha);
        } else {
            bgGroupView.setSeekBarProgress(0);
        }

        bgName = "";
        bgGroupView.setOnViewBgItemChangeListener(new CollageBgGroupView.OnViewBgItemChangeListener() {

            @Override
            public void onBgResChanged(WBRes res, String typeName) {
                if (res != null) {
                    useDefaultBgProgress = false;
                    try {
                        bgName = res.getName();
                        boolean isGray = false;
                        // Picking the same resource that was committed last time only restores the
                        // saved seek-bar progress and does not reapply the drawable. Any other
                        // pick sets isGray, which applies the new background below.
                        if (!TextUtils.isEmpty(bgName) && !TextUtils.isEmpty(savedBgName) && bgName.equals(savedBgName)) {//如果是同一个资源，就延续原来的Progress进度
                            bgGroupView.setSeekBarProgress(savedBgProgress);
                        } else {
                            isGray = true;
                        }
                        if (isGray) {
                            if (res instanceof ColorRes) {
                                ColorRes colorRes = ((ColorRes) res);
                                colorRes.setContext(CollagePicActivity.this);
                                ColorDrawable colorDrawable = new ColorDrawable(colorRes.getColor());
                                collageView.backgroundColor = colorRes.getColor();
                                collageView.clearSelection();
                                collageView.setSquareBackground(colorDrawable);
                                CollagePicActivity.this.bgType = "bg_color";//背景统计
                            } else if (res instanceof GradientBgRes) {
                                GradientBgRes gradientRes = (GradientBgRes) res;
                                gradientRes.setContext(CollagePicActivity.this);
                                GradientDrawable gradientDrawable = gradientRes.getGradientDrawable();
                                collageView.clearSelection();
                                collageView.setSquareBackground(gradientDrawable);
                                CollagePicActivity.this.bgType = "bg_gradient";
                            } else if (res instanceof ImageBgRes) {
                                ImageBgRes imageBgRes = (ImageBgRes) res;
                                imageBgRes.setContext(CollagePicActivity.this);
                                if (imageBgRes.getLocationType() == WBRes.LocationType.ONLINE) {
                                    Bitmap decodeFile = BitmapFactory.decodeFile(imageBgRes.getFilePath());
                                    if (decodeFile != null && !decodeFile.isRecycled()) {
                                        BitmapDrawable bmpDrawable = new BitmapDrawable(getResources(), decodeFile);
                                        bmpDrawable.setDither(true);
                                        collageView.clearSelection();
                                        collageView.setSquareBackground(bmpDrawable);
                                    }
                                } else {
                                    Bitmap bitmap = imageBgRes.getBitmap();
                                    if (bitmap != null && !bitmap.isRecycled()) {
                                        BitmapDrawable bmpDrawable = new BitmapDrawable(getResources(), bitmap);
                                        // Image backgrounds with fit type TITLE are tiled in both
                                        // directions. Otherwise the bitmap is used as a single
                                        // drawable. Online images are always decoded from their
                                        // stored file without tiling.
                                        if (imageBgRes.getFitType() == WBImageRes.FitType.TITLE) {
                                            bmpDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                                        }
                                        bmpDrawable.setDither(true);
                                        collageView.clearSelection();
                                        collageView.setSquareBackground(bmpDrawable);
                                    }
                                }
                                CollagePicActivity.this.bgType = "bg_" + typeName;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The click is logged only when a named resource was applied and a background
                    // type is known.
                    if (!TextUtils.isEmpty(bgName) && !TextUtils.isEmpty(bgType)) {
                        Map<String, String> articleParams = new HashMap<String, String>();
                        articleParams.put("Click", bgName);
                        com.flurry.android.FlurryAgent.logEvent(bgType, articleParams);
                    }
                }
            }

            @Override
            public void onBlurLevelSet(int radius) {
                bgAlpha = radius;

                float int_value = (radius) / 100f;
                // Setting a blur level switches the blur source back to the first collage photo
                // when a separately picked background image is in use, then reapplies it.
                // onBlurChanged keeps the current source.
                if (backgroundBitmap != null && !backgroundBitmap.isRecycled() && bitmaps.get(0) != null) {
                    if (backgroundBitmap != bitmaps.get(0)) {
                        backgroundBitmap = bitmaps.get(0);
                    }
                }

                applyBackground(int_value);
                useDefaultBgProgress = true;
                bgType = "bg_local";//背景统计
                bgName = "";
            }

            @Override
            public void onBlurChanged(int alpha) {
                bgAlpha = alpha;

                float int_value = alpha / 100f;
                applyBackground(int_value);
                useDefaultBgProgress = true;
                bgType = "bg_local";
                bgName = "";
            }

            @Override
            public void onHueChanged(float value) {
                collageView.setHueValue(value);
                collageView.refresh();
            }

            // Leaving the panel commits the picked resource name for the save event, resets the
            // saved progress to bgProgressDefault, and slides the bars back.
            @Override
            public void onBack() {
                if (!TextUtils.isEmpty(bgName)) {
                    savedBgName = bgName;
                }
                savedBgProgress = bgProgressDefault;
                closePanel();
                animateBars(-slideOffset, 0);
            }

            @Override
            public void onSelectionRestored() {
                hideDownloading();


            }

            @Override
            public void onSelectionCleared() {
                showDownloading();

            }

            // Lets the user pick a gallery image as the blurred background. The result returns
            // with request code 3 to onActivityResult.
            @Override
            public void onModeSelected() {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, 3);
                Map<String, String> articleParams = new HashMap<String, String>();
                articleParams.put("BgClick", "select");
                com.flurry.android.FlurryAgent.logEvent("Collage", articleParams);
            }
        });
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bgGroupView.getLayoutParams();
        if (params == null) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.gravity = Gravity.BOTTOM;
        if (subFunctionLayout.indexOfChild(bgGroupView) < 0) {//避免第二次添加
            subFunctionLayout.addView(bgGroupView, params);
        }
    }

    /**
     * Builds the blurred background from backgroundBitmap, falling back to the first collage
     * photo. The source is scaled to 400x400, or to 200x200 if that fails, and blurred when the
     * level is non-zero. Hue is reset to 0 first, so a hue tint from the panel does not carry
     * over. Any failure leaves the current background as it is.
     */
    protected void applyBackground(float int_value) {
        if (bitmaps != null && bitmaps.size() > 0) {
            try {
                collageView.setHueValue(0);
                collageView.refresh();

                Bitmap bgBmp = null;
                if (backgroundBitmap == null || backgroundBitmap.isRecycled()) {
                    backgroundBitmap = bitmaps.get(0);
                }
                bgBmp = org.obvivex.sysutillib.image.BitmapUtils.resizeBitmap(backgroundBitmap, 400, 400);

                if (bgBmp == null || bgBmp.isRecycled()) {
                    try {
                        bgBmp = org.obvivex.sysutillib.image.BitmapUtils.resizeBitmap(backgroundBitmap, 200, 200);
                    } catch (Exception e2) {
                    }
                }

                if (int_value != 0 && bgBmp != null && !bgBmp.isRecycled()) {

                    // The 0..1 level becomes a blur radius of up to 55. For example, bgAlpha 20
                    // gives 0.2, which gives a radius of 11. A level of 0 skips blurring and shows
                    // the scaled photo sharp.
                    int alpha = (int) (55 * int_value);
                    try {
                        bgBmp = org.obvivex.instafilter.filter.cpu.blur.BlurImage.blur(bgBmp, alpha, true);
                    } catch (Exception e2) {

                    }
                }

                if (bgBmp != null && !bgBmp.isRecycled()) {
                    BitmapDrawable bmpDrawable = new BitmapDrawable(getResources(), bgBmp);
                    bmpDrawable.setDither(true);
                    collageView.setSquareBackground(bmpDrawable);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Gallery background result. The old backgroundBitmap is recycled only when it is not
            // the first collage photo, because that bitmap is still drawn in the collage. The new
            // image is then loaded at a 400 pixel size and blurred at the current bgAlpha level.
            if (requestCode == 3) {
                try {
                    if (data != null && data.getData() != null) {

                        Uri imageUri = data.getData();
                        if (bitmaps == null) {
                            return;
                        }
                        Bitmap background = bitmaps.get(0);
                        if (imageUri == null) {
                            if (data.getExtras() != null) {
                                imageUri = org.obvivex.sysutillib.io.IntentUriUtils.getUri(CollagePicActivity.this, data);
                                if (imageUri == null) {
                                    Bundle bundle = data.getExtras();
                                    if (backgroundBitmap != background && backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
                                        backgroundBitmap.recycle();
                                        backgroundBitmap = null;
                                    }
                                    // The picker returned only a thumbnail in its extras under
                                    // "data", so that bitmap becomes the background source
                                    // directly.
                                    backgroundBitmap = (Bitmap) bundle.get("data");
                                    applyBackground(bgAlpha / 100f);
                                    return;
                                }
                            }
                        }

                        if (imageUri != null) {
                            if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
                                if (background != null) {
                                    if (backgroundBitmap != background) {
                                        backgroundBitmap.recycle();
                                        backgroundBitmap = null;
                                    }
                                }
                                if (background == null) {
                                    backgroundBitmap.recycle();
                                    backgroundBitmap = null;
                                }
                            }

                            BitmapLoader.loadBitmap(this, imageUri, 400, new BitmapLoader.LoadCallback() {

                                @Override
                                public void onLoaded(Bitmap bitmap) {
                                    backgroundBitmap = bitmap;
                                    applyBackground(bgAlpha / 100f);
                                    dismissProcessDialog();
                                }

                                @Override
                                public void onLoadStart() {
                                    showProcessDialog();
                                }

                                @Override
                                public void onLoadFailed() {
                                    dismissProcessDialog();
                                    Toast.makeText(CollagePicActivity.this, "The image does not exist!", Toast.LENGTH_LONG).show();
                                }
                            });
                        } else {
                            Toast.makeText(this, "The image does not exist!", Toast.LENGTH_LONG).show();
                        }
                    }

                } catch (Exception e) {
                }


            } else if (requestCode == requestAddPhoto) {
                if (data != null) {
                    List<Uri> uris = data.getParcelableArrayListExtra("uris");
                    if (uris != null && uris.size() > 0) {
                        // The decode size is based on the total count after adding. For example, 4
                        // loaded plus 2 picked uses the 6-photo formula. All photos are appended,
                        // a template manager is rebuilt for the new count, and the collage is
                        // relaid out with its first template at rotation 0.
                        MultiBitmapLoader.loadBitmaps(this, uris, getImageSize(bitmaps.size() + uris.size()), new MultiBitmapLoader.LoadListener() {

                            @Override
                            public void onLoaded(final List<Bitmap> bitmapList) {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (bitmapList == null || bitmapList.size() < 1) {
                                            dismissProcessDialog();
                                        } else {
                                            bitmaps.addAll(bitmapList);
                                            templateManager = new CollageTemplateManager(CollagePicActivity.this, bitmaps.size());
                                            collageStyle = templateManager.getTemplate(0);

                                            if (collageStyle != null && bitmaps.size() > 0) {
                                                collageView.imageCount = bitmaps.size();
                                                collageView.applyCollageStyle(collageStyle, collageHeight, collageWidth);
                                                collageView.setRotationDegree(0);
                                                collageView.setCollageImages(bitmaps, true);
                                            }

                                            dismissProcessDialog();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onLoadStart() {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        showProcessDialog();
                                    }
                                });
                            }

                            @Override
                            public void onLoadFinished() {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        dismissProcessDialog();
                                    }
                                });
                            }
                        });


                    }

                }
            }
        }
    }

    /**
     * Frees every bitmap this screen holds: the collage's own list, the exported image, the
     * background source, the decoded photos and the temporary bitmap. It then closes panels and
     * finally calls super.
     */
    @Override
    protected void onDestroy() {
        if (collageView != null) {
            collageView.recycleBitmaps();
            collageView.clearCollage();
            if (collageView.bitmapList != null) {
                for (int i = 0; i < collageView.bitmapList.size(); i++) {
                    Bitmap bmp = collageView.bitmapList.get(i);
                    if (bmp != null && !bmp.isRecycled()) {
                        bmp.recycle();
                    }
                }
            }
        }
        if (shareBitmap != null) {
            if (!shareBitmap.isRecycled()) {
                shareBitmap.recycle();
            }
            shareBitmap = null;
        }

        if (backgroundBitmap != null) {
            if (!backgroundBitmap.isRecycled()) {
                backgroundBitmap.recycle();
            }
            backgroundBitmap = null;
        }

        if (bitmaps != null) {
            for (int i = 0; i < bitmaps.size(); i++) {
                if (bitmaps.get(i) != null && !bitmaps.get(i).isRecycled()) {
                    bitmaps.get(i).recycle();
                }
            }
            bitmaps.clear();
            bitmaps = null;
        }
        if (tempBitmap != null && !tempBitmap.isRecycled()) {
            tempBitmap.recycle();
        }
        tempBitmap = null;

        closePanel();

        super.onDestroy();
    }

    /**
     * A new dialog is built each time, but the content view is shared. It is first detached from
     * the previous dialog's container, because a view can have only one parent. The dialog is then
     * shown full-width at the bottom.
     */
    private void showBackDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        ViewGroup parent = (ViewGroup) backDialogView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        dialog.setView(backDialogView);
        backDialog = dialog.create();
        backDialog.show();
        Window window = backDialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.collage_back_dialog_trans_bg);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ScreenUtil.getScreenWidth(this);
        window.setAttributes(wl);
        window.setGravity(Gravity.BOTTOM);
    }


    /**
     * Full reset: resetEditor(true) also clears the collage's editor selection and restores the
     * container's resting 75dp margin.
     */
    public void closePanel() {
        resetEditor(true);
    }

    /**
     * Tears down every panel and overlay this screen can open and clears panelOpen,
     * photoEditorShown and the pending state. With ignoreProgress false, the collage's editor
     * selection and the container margin are left alone, which callers use when a photo has just
     * been tapped. It does not animate the bars; callers slide them themselves.
     */
    public void resetEditor(boolean ignoreProgress) {
        collageView.clearSelection();
        subFunctionLayout.removeAllViews();
        if (adContainer != null) {
            adContainer.setVisibility(View.VISIBLE);
        }
        if (editorBar != null) {
            editorBar.reset();
            editorBar = null;
        }
        if (ignoreProgress) {
            collageView.removeEditor();
        }
        photoEditorLayout.removeAllViews();
        menuParent.setVisibility(View.GONE);
        secondaryMenu.removeAllViews();
        if (templateBar != null) {
            templateBar.release();
            templateBar = null;
        }
        if (adjustBar != null) {
            adjustBar = null;
        }
        if (tagBarView != null) {
            tagContainer.removeView(tagBarView);
            tagBarView.hideKeyboard();
            tagBarView = null;
        }

        if (tempBitmap != null && !tempBitmap.isRecycled()) {
            tempBitmap.recycle();
        }
        tempBitmap = null;
        panelOpen = false;
        photoEditorShown = false;
        editState = null;
        pendingResult = false;
        // The top bar is made visible again in case a tag bar had hidden it.
        topBar.setVisibility(View.VISIBLE);
        if (ignoreProgress) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) collageContainer.getLayoutParams();
            params.bottomMargin = ScreenUtil.dip2px(CollagePicActivity.this, 75.0f);
            availableHeight = screenHeight - ScreenUtil.dip2px(this, 180.0f);

        }
        if (stickerBarView != null) {
            rootLayout.removeView(stickerBarView);
            stickerBarView.destroy();
            stickerBarView = null;
        }

        if (filtersBar != null) {
            subFunctionLayout.removeView(filtersBar);
            filtersBar = null;
        }

        if (filterSeekBarPanel != null)
            filterSeekBarPanel.setVisibility(View.GONE);

        if (bgGroupView != null) {
            subFunctionLayout.removeView(bgGroupView);
            bgGroupView.dispose();
            bgGroupView = null;
        }

        // Closing the frame picker also clears hasFrame and hides the compare button, even though
        // the chosen frame stays applied on the collage.
        try {
            if (onlineFrameView != null) {
                rootLayout.removeView(onlineFrameView);
                hasFrame = false;
                frameVisibleData.setValue(false);

                onlineFrameView.dispose();
                onlineFrameView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Animates the top bar, ad area and collage container together along translationY over
     * animDuration. (0, -slideOffset) lifts them for a panel, and (-slideOffset, 0) brings them
     * back.
     */
    protected void animateBars(final float start, final float end) {

        View[] views = {topBar, adContainer, collageContainer};

        for (View v : views) {
            ObjectAnimator anim = ObjectAnimator.ofFloat(v, "translationY", new float[]{start, end});
            anim.setDuration(animDuration).setInterpolator(new AccelerateDecelerateInterpolator());
            anim.start();
        }

    }

    /**
     * Inflates the back-confirmation content once and wires its buttons. Confirm runs the onExit
     * hook, finishes unless already finishing, and dismisses the dialog. Cancel only dismisses.
     * Any error while inflating is swallowed, and backDialogView is then left null.
     */
    private void initBackDialog() {
        try {
            View inflate = View.inflate(this, R.layout.collage_dialog_back, null);
            this.backDialogView = inflate;
            inflate.findViewById(R.id.confirm).setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onExit();
                    if (!isFinishing()) {
                        finish();
                    }
                    if (backDialog != null) {
                        backDialog.dismiss();
                    }
                }
            });
            this.backDialogView.findViewById(R.id.cancel).setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (backDialog != null) {
                        backDialog.dismiss();
                    }
                }
            });
        } catch (Throwable th) {
        }
    }

    /**
     * Records which editing tool was opened, under the "function_click" analytics event with the
     * tool name as the "collage" value.
     */
    protected void logFunctionClick(String name) {
        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("collage", name);
        com.flurry.android.FlurryAgent.logEvent("function_click", articleParams);

    }
}
