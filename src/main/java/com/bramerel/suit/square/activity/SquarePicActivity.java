/*
 * Runs the square photo editor. It loads the chosen picture, shows it in a resizable canvas
 * (SquareMainView) over a replaceable background, and offers tool panels for canvas ratio, blur,
 * colour or image background, leak, filter, sticker, text, crop, frame, border, doodle, remove,
 * enhance and snap captions, then renders and saves the result. Bottom-bar and tools-bar clicks
 * reach handleBottomAction or handleToolsClick; each panel shrinks the image container's margins,
 * recomputes viewHeight and calls updateLayoutSize so the canvas fits above it. Closing goes
 * mostly through resetPanels, which restores the resting layout and clears the editing flag that
 * the back key reads. Edits done in other activities return through onActivityResult, and request
 * codes 3, 16, 17 and 18 decide how the returned picture or filter is applied.
 */
package com.bramerel.suit.square.activity;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.base.thread.ThreadPools;

import com.miribex.blurimage.res.SwapImageBlurBitmap;
import com.miribex.doodle.DoodleParams;
import com.miribex.doodle.data.DoodleDataManager;
import com.miribex.doodle.data.DoodleStickerRes;
import com.miribex.doodle.util.ToastUtil;
import com.miribex.doodle.view.MyDoodleView;
import com.miribex.levelad.nativead.BoxNatvieAdManager;
import com.miribex.levelad.rewardad.RewardAdManager;
import com.miribex.stylefx.AdjustActivity;
import com.miribex.stylefx.AdjustFilterHolder;
import com.miribex.stylefx.SwapBitmap;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.utis.FlurryEventUtils;
import com.evvemex.remove.view.RemoveView;
import com.evvemex.remove.view.RemoveViewListener;
import com.flurry.android.FlurryAgent;
import com.bramerel.suit.square.R;
import com.bramerel.suit.square.config.SizeConfig;
import com.bramerel.suit.square.event.EventTracker;
import com.bramerel.suit.square.imagezoom.ImageViewTouchBase;
import com.bramerel.suit.square.loader.BitmapCropSquare;
import com.bramerel.suit.square.loader.OnBitmapCropListener;
import com.bramerel.suit.square.square.SquareMainView;
import com.bramerel.suit.square.view.BoxSquareLoadindAdView;
import com.bramerel.suit.square.widget.LibSquareBottomBar;
import com.bramerel.suit.square.widget.Topbar;
import com.bramerel.suit.square.widget.bgleak.SquareBgLeakView;
import com.bramerel.suit.square.widget.border.FrameItem;
import com.bramerel.suit.square.widget.border.SquareBorderOnlineView;
import com.bramerel.suit.square.widget.crop.CutEditView;
import com.bramerel.suit.square.widget.edit.SquareEditBarView;
import com.bramerel.suit.square.widget.favarite.MosaicHelper;
import com.bramerel.suit.square.widget.favarite.SquareCommonBarView;
import com.bramerel.suit.square.widget.filterbar.BitmapSaver;
import com.bramerel.suit.square.widget.filterbar.FilterEventLogger;
import com.bramerel.suit.square.widget.filterbar.SquareUILidowFilterView;
import com.bramerel.suit.square.widget.groupbg.BgImageRes;
import com.bramerel.suit.square.widget.groupbg.GradientRes;
import com.bramerel.suit.square.widget.groupbg.SquareBgGroupView;
import com.bramerel.suit.square.widget.label.ISShowTextStickerView;
import com.bramerel.suit.square.widget.leak.LeakItem;
import com.bramerel.suit.square.widget.leak.SquareLeakView;
import com.bramerel.suit.square.widget.material.LibMaterialsActivity;
import com.bramerel.suit.square.widget.online_frame.SquareFrameRes;
import com.bramerel.suit.square.widget.online_frame.SquareOnlineGroupFrameRes;
import com.bramerel.suit.square.widget.online_frame.view.OnFrameOnlineListener;
import com.bramerel.suit.square.widget.online_frame.view.SquareOnlineFrameView;
import com.bramerel.suit.square.widget.scale.SquareScaleView;
import com.bramerel.suit.square.widget.snap.BarrageBarView;
import com.bramerel.suit.square.widget.snap.ListenerKeyBackEditText;
import com.bramerel.suit.square.widget.sticker_online.OnlineStickerHelper;
import com.bramerel.suit.square.widget.sticker_online.OnlineStickerRes;
import com.bramerel.suit.square.widget.sticker_online.SquareViewStickerBarView;
import com.bramerel.suit.square.widget.tools.EnhanceMaterialProvider;
import com.bramerel.suit.square.widget.tools.LibSquareToolBarBottom;
import com.bramerel.suit.square.widget.tools.SquareToolEnhanceView;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.obvivex.instafilter.callback.FilterCallback;
import org.obvivex.instafilter.filter.cpu.blur.BlurImage;
import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;
import org.obvivex.instafilter.res.FilterRes;
import org.obvivex.syslayerselector.color.listener.OnColorSelectedListener;
import org.obvivex.sysresource.resource.WBColorRes;
import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.syssnap.DragSnapView;
import org.obvivex.syssnap.KeyboardLayout;
import org.obvivex.systext.TextEditorManager;
import org.obvivex.systext.font.FontCache;
import org.obvivex.systext.font.FontManager;
import org.obvivex.systext.font.FontRes;
import org.obvivex.systext.util.TextResourceInitializer;
import org.obvivex.sysutillib.activity.BaseActivity;
import org.obvivex.sysutillib.bitmap.output.save.SaveCallback;
import org.obvivex.sysutillib.image.BitmapUtils;
import org.obvivex.sysutillib.io.IntentUriUtils;
import org.obvivex.sysutillib.screen.ScreenUtil;

/**
 * The activity is also the listener for the edit bar's size buttons, the colour picker and the top
 * bar, so those widgets call onSizeSelected, onSureClicked, onColorSelected and onShareClick here.
 * The protected hooks at the end (ad managers, banner, exit, feature flags) return fixed defaults
 * in this class. A subclass can override them to supply ads or hide tools.
 */
public class SquarePicActivity extends BaseActivity implements SquareEditBarView.OnSizeEditBarViewListener,
        OnColorSelectedListener, Topbar.OnTopBarListener {
    /**
     * Sticker layer taken from mainView in initTextEditor. Doodle output and online stickers are
     * added to it, and its sticker count is logged at save time.
     */
    public ISShowTextStickerView textStickerView;
    /**
     * Second-level tools bar. showToolsBar creates it once, and it counts as open only while
     * attached to secondBottomBarContainer.
     */
    LibSquareToolBarBottom bottomToolBar;
    /**
     * Created in initTextEditor. It supplies the text and sticker overlay that saveAndShare draws
     * over the rendered canvas, and it is refreshed on every resume.
     */
    private TextEditorManager textManager;
    FrameLayout secondBottomBarContainer;
    protected DragSnapView snapView;
    /**
     * Non-null only while the crop view is on screen. In that state onKeyDown hands back presses
     * straight to it.
     */
    CutEditView cutEditView;
    protected BarrageBarView barrageBar;
    SquareToolEnhanceView enhanceView;
    /**
     * Edit box for the snap caption. Its text is copied into snapView when input is hidden, and
     * the snap bar's colour choices are mirrored onto it.
     */
    protected ListenerKeyBackEditText snapEditText;
    /**
     * Content of the exit dialog. initBackDialog inflates it once, and onBackImpl reattaches it to
     * each new dialog.
     */
    private View backAdView;
    protected InputMethodManager inputMethodManager;
    private Dialog backDialog;
    protected int snapTopMargin;
    /**
     * Slide distance in pixels (50dp) for the top bar and ad banner while a panel that keeps a
     * 65dp top margin is open.
     */
    protected int topOffset;
    protected FrameLayout snapLayout;
    /**
     * Slide distance in pixels (115dp) used by the frame, border and sticker panels, which also
     * drop the container's top margin to 0.
     */
    protected int bottomOffset;
    protected KeyboardLayout keyboardLayout;
    /**
     * Full-screen tool views (crop, remove, doodle, enhance) and the bottom-aligned bars are added
     * here.
     */
    public RelativeLayout rootLayout;
    /**
     * The leak, light and background panels are added here with bottom gravity, and resetPanels
     * removes them from this layout rather than from rootLayout.
     */
    public FrameLayout fieldLayout;
    private SquareUILidowFilterView filterView;
    View switchView;
    LinearLayout adBanner;
    protected View contractView;
    private View downloadFailToast;
    private SquareCommonBarView commonBar;
    SeekBar mosaicSeekBar;
    SeekBar blurSeekBar;
    /**
     * Boxed flag that applyPictureBitmap unboxes, so it must be set before the first picture
     * loads; onCreate sets it to FALSE. TRUE opens the canvas square, and FALSE opens it in the
     * picture's proportions.
     */
    private Boolean squareFlag;
    private View topBackView;
    protected FrameLayout imageContainer;
    protected SquareMainView mainView;
    /**
     * Starts as the full screen height. After the first layout pass it becomes the height of the
     * visible display frame.
     */
    protected int screenHeight;
    private SquareScaleView scaleView;
    /**
     * Uri of the picture being edited. The remove tool, the enhance tool and returned edits
     * (requests 16 and 18) replace it, and it is passed on to the shape-blur screen.
     */
    protected Uri imageUri;
    SquareLeakView leakView;
    SquareBgLeakView bgLeakView;
    /**
     * Working picture that the tools read from. Remove, enhance, crop and returned edits replace
     * it, and it is recycled in onDestroy.
     */
    protected Bitmap bitmap;
    SquareBgGroupView bgGroupView;
    private Bitmap cachedBitmap;
    protected LibSquareBottomBar bottomBar;
    protected Topbar topBar;
    private SquareEditBarView editBarView;
    private SquareViewStickerBarView stickerBarView;
    private SquareOnlineFrameView onlineFrameView;
    private SquareBorderOnlineView borderOnlineView;
    /**
     * Uri of a result waiting to be applied. The remove tool sets it and the reward ad's close
     * callback applies it; returned edit activities also store their result Uri here before
     * copying it to imageUri.
     */
    private Uri pendingUri;
    MyDoodleView doodleView;
    Dialog dialog;
    BoxSquareLoadindAdView loadingAdView;
    /**
     * Source picture for the blurred background. Usually it is the same object as bitmap, but a
     * gallery pick (request 3) replaces it, so code compares the two before recycling either one.
     */
    private Bitmap blurBitmap;
    /**
     * Set when the reward ad grants its reward. onAdColse applies the remove result only when this
     * is true, and showSucc clears it for each new showing.
     */
    private boolean adShown;
    /**
     * Guards the one-time decode in onResume, so coming back from another activity does not reload
     * the original picture over the edits.
     */
    private boolean hasLoaded = false;
    /**
     * Decode size for the picture. onResume overwrites it from SizeConfig before the first decode,
     * and the value is forwarded to the shape-blur screen.
     */
    protected int bitmapSize = 1080;
    /**
     * Result of the last save render. It is recycled before each new render and in onDestroy.
     */
    protected Bitmap outputBitmap = null;
    /**
     * True while a panel or editor is open. onKeyDown then closes the panel instead of showing the
     * exit dialog.
     */
    public boolean editing = false;
    /**
     * Running product of the zoom steps applied from the edit bar, starting at 1.0. onSizeSelected
     * uses it only to pick the next step factor.
     */
    private float zoomScale = 1.0f;
    /**
     * Blur seek bar position, 0 to 100. applyBlur receives it divided by 100, so the default 20
     * becomes 0.2 and a blur radius of 11.
     */
    int blurProgress = 20;
    /**
     * Mosaic seek bar position, 0 to 10. applyMosaic raises any value below 2 to 2.
     */
    int mosaicProgress = 2;
    /**
     * Kind of background chosen last: 0 for an image, colour or gradient, 1 for blur, and 2 for
     * mosaic.
     */
    int editMode = 0;
    /**
     * Copied from applyMosaic's rangeEffect argument. The mosaic callback passes the intensity to
     * mainView only while this is true, and the shadow action clears it.
     */
    boolean mosaicEnabled = false;
    /**
     * These four names are reported to analytics when saving; an empty string means that kind of
     * edit was not used.
     */
    private String filterTag = "";
    private String shotTag = "";
    private String frameTag = "";
    private String commonTag = "";
    private boolean shadowOn = false;
    /**
     * True when the common bar's blur action should open the gallery picker rather than show the
     * seek bar. handleCommonAction sets it when the blur seek bar was visible at the time of the
     * click.
     */
    private boolean commonBarShown = false;
    /**
     * Mosaic cell size handed to mainView: the longer side of the picture divided by 9, computed
     * in the mosaic callback.
     */
    private int mosaicIntensity = 0;
    /**
     * Position of the last filter chosen. A newly built filter panel starts at this position.
     */
    int filterIndex = 0;
    /**
     * Holds fitToSquare. Its observer in initView marks the switch button selected whenever the
     * canvas is not square.
     */
    private MutableLiveData<Boolean> ratioLiveData = new MutableLiveData<>();
    /**
     * Whether a frame other than none is on the canvas. The LiveData below mirrors it and drives
     * the visibility of the compare button set up in onCreate.
     */
    boolean frameSelected = false;
    private MutableLiveData<Boolean> frameSelectedLiveData = new MutableLiveData<>();
    private boolean overlayOn = false;
    /**
     * Whether the canvas is currently square. toggleFitMode flips it after each resize, and
     * updateLayoutSize resets it from scaleRatio.
     */
    boolean fitToSquare = true;
    /**
     * Canvas aspect ratio (width divided by height) that updateLayoutSize fits into the free area;
     * 1.0 means square.
     */
    private float scaleRatio = 1.0f;
    /**
     * Height in pixels available to the canvas: screenHeight minus the container's top and bottom
     * margins. It is recomputed each time a panel changes those margins.
     */
    protected int viewHeight = 720;
    protected int screenWidth = 720;
    /**
     * True while the background is the blur. The background panel then opens with its seek bar at
     * blurProgress; otherwise the seek bar starts at 0.
     */
    boolean bgFlag = true;
    protected String bgUseTag = "";
    /**
     * Last state set by toggleStrawable. Each toggle inverts it and passes it to mainView.
     */
    private boolean strawOn = false;
    /**
     * Duration in milliseconds of the bar slides and panel slide-in animations.
     */
    int animDuration = 150;
    /**
     * Guards saveAndShare against rendering twice. onResume clears it again.
     */
    protected boolean saveDone = false;
    /**
     * Frame currently on the canvas. A resource named "ori" is used for no frame, and showFrameBar
     * checks that name to decide whether a frame is selected.
     */
    protected SquareFrameRes frameRes = null;
    /**
     * Callbacks from the online frame panel. Built-in frames are read from assets, and downloaded
     * ones from the app's external files directory.
     */
    private OnFrameOnlineListener frameListener = new OnFrameOnlineListener() {

        @Override
        public void onDownloadStart() {
            showDownloading();
        }

        @Override
        public void onDownloadEnd() {
            hideDownloading();
        }

        @Override
        public void onDownloadFail() {
            hideDownloading();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // While a failure toast is already showing, a second failure within its 2
                    // seconds posts no extra hide.
                    if (downloadFailToast.getVisibility() == View.VISIBLE)
                        return;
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

        @Override
        public void onClose() {
            // The bars slide back from bottomOffset, the same distance showFrameBar moved them.
            frameSelected = false;
            frameSelectedLiveData.setValue(frameSelected);
            editing = false;
            resetPanels();
            animateBarTranslation(-bottomOffset, 0);
        }

        @Override
        public void onFrameSizeChanged(int size) {
            if (mainView != null)
                mainView.setFrameSize(size);
        }

        @Override
        public void onFrameNone() {
            frameSelected = false;
            frameSelectedLiveData.setValue(frameSelected);
            // A frame resource named "ori" with no paths is set to clear the frame. showFrameBar
            // later reads this name to report that nothing is selected.
            SquareFrameRes res = new SquareFrameRes();
            res.setName("ori");
            frameRes = res;
            mainView.setFrameRes(res);
            frameTag = "";
            EventTracker.logFrameAction("frame_none");
        }

        @Override
        public void onFrameHueChanged(int hue) {
            if (mainView != null)
                mainView.setFrameHue(hue);
        }

        @Override
        public void onFrameSelected(SquareOnlineGroupFrameRes res, int pos) {
            if (res != null) {
                frameSelected = true;
                frameSelectedLiveData.setValue(frameSelected);
                if (res.isLocalRes()) { // built into the app
                    applyLocalFrame(res, pos);
                } else {
                    applyOnlineFrame(res, pos);
                }
            }
        }

        @Override
        public void onFrameAlphaChanged(int alpha) {
            if (mainView != null)
                mainView.setFrameAlpha(alpha);
        }
    };
    /**
     * Remove tool view, non-null while that tool is open. onKeyDown checks whether it is attached
     * to decide where back presses go.
     */
    RemoveView removeView = null;
    /**
     * When true, the remove tool's result is applied only after a reward ad. When false, it is
     * applied at once.
     */
    protected boolean adEnabled = true;
    /**
     * Callbacks for the reward ad shown by the remove tool. The code relies on showSucc (reload
     * the next ad, clear adShown), then onAdEarn (set adShown), then onAdColse, which applies the
     * pending result only if the reward was earned.
     */
    private RewardAdManager.OnRewardAdManagerShowAdListener rewardListener = new RewardAdManager.OnRewardAdManagerShowAdListener() {
        @Override
        public void onAdColse() {
            if (loadingAdView != null) {
                loadingAdView.hide();
            }

            // Without an earned reward the result is dropped and a tip is shown. The remove view
            // stays open so the user can try again.
            if (adShown && removeView != null) {
                if (pendingUri != null) {
                    imageUri = pendingUri;
                }
                Bitmap outBitmap = removeView.getImage();
                // The erased image replaces bitmap only when it is a different, live bitmap;
                // otherwise the current picture is reapplied unchanged.
                if (outBitmap != null && outBitmap != bitmap && !outBitmap.isRecycled()) {
                    bitmap = outBitmap;
                }
                mainView.setPictureImageBitmapWithAdjustEffect(bitmap);
                resetPanels();
                return;
            }
            showRemoveAdNotFinishTip();
        }

        @Override
        public void onAdEarn() {
            adShown = true;
        }

        @Override
        public void onAdTimeOut() {
            // The not-ready tip appears only if the loading view is still visible at timeout.
            // After a back press has hidden it, nothing is shown.
            if (loadingAdView != null && loadingAdView.isShow()) {
                loadingAdView.hide();
                showRemoveAdNotReadyTip();
            }
        }

        @Override
        public void reloadAd() {
            if (loadingAdView != null) {
                loadingAdView.show();
            }
        }

        @Override
        public void showFail(int reason) {
            if (loadingAdView != null) {
                loadingAdView.hide();
            }
        }

        @Override
        public void showSucc() {
            RewardAdManager manager = getRewardAdManager();
            if (manager != null) {
                // The next ad is loaded as soon as one is shown, so another one can be ready for
                // the next apply.
                manager.load(SquarePicActivity.this, null);
            }

            adShown = false;
            if (loadingAdView != null) {
                loadingAdView.hide();
            }
        }

        @Override
        public void onAdClick() {
        }
    };
    /**
     * True while the download animation is shown. A back press then only hides the animation.
     */
    boolean downloading = false;

    /**
     * Callbacks from the border panel. Choosing a border logs its name and applies it to mainView;
     * confirming closes the panel.
     */
    private SquareBorderOnlineView.FrameSelectListener borderSelectListener = new SquareBorderOnlineView.FrameSelectListener() {
        @Override
        public void onConfirm() {
            resetPanels();
            editing = false;
            animateBarTranslation(-bottomOffset, 0);
        }

        @Override
        public void onFrameSelected(FrameItem frameItem) {
            try {
                Map<String, String> map = new HashMap<>();
                map.put("square", frameItem.getName());
                FlurryAgent.logEvent("square_frame", map);
                // Downloaded borders are stored under frame/<uniqid>_data in the external files
                // directory, with one PNG for each edge and corner. Built-in items keep their own
                // paths.
                if (frameItem.isOnline) { // downloaded frame
                    String root = getExternalFilesDir(null).getAbsolutePath();
                    String frameRoot = root + File.separator + "frame" + File.separator + frameItem.uniqid + "_data";
                    frameItem.setTopPath(frameRoot + File.separator + "t.png");
                    frameItem.setBottomPath(frameRoot + File.separator + "b.png");
                    frameItem.setLeftPath(frameRoot + File.separator + "l.png");
                    frameItem.setRightPath(frameRoot + File.separator + "r.png");
                    frameItem.setLeftTopPath(frameRoot + File.separator + "l-t.png");
                    frameItem.setLeftBottomPath(frameRoot + File.separator + "l-b.png");
                    frameItem.setRightTopPath(frameRoot + File.separator + "r-t.png");
                    frameItem.setRightBottomPath(frameRoot + File.separator + "r-b.png");
                    frameItem.setContext(getApplicationContext());
                }

                // Exceptions from building the paths or applying the border are swallowed.
                mainView.setBorder(frameItem, new FilterCallback() {
                    @Override
                    public void onFilterFinished() {
                        dismissProcessDialog();
                    }
                });
            } catch (Exception e) {

            }
        }

        @Override
        public void onDownloadStart() {
        }

        @Override
        public void onDownloadEnd() {
        }
    };

    /**
     * Title given to doodle output when it is added to the sticker layer.
     */
    private static final String DOODLE_STICKER_TITLE = "doodle_sticker";

    private void toggleStrawable() {
        strawOn = !strawOn;
        mainView.setStrawable(strawOn);
        mainView.invalidate();
    }

    /**
     * Opens the size and rotation edit bar. The container gets a 65dp top and 170dp bottom margin,
     * so viewHeight becomes the screen height minus 235dp, and updateLayoutSize refits the canvas
     * before the bar is added.
     */
    private void showEditBar() {
        if (editBarView != null) {
            // An edit bar that is already open is cleared first, so reopening does not add a
            // second one.
            resetPanels();
        }
        animateBarTranslation(0, -topOffset);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
        params.bottomMargin = ScreenUtil.dip2px(this, 170.0f);
        params.topMargin = ScreenUtil.dip2px(this, 65.0f);
        viewHeight = screenHeight - ScreenUtil.dip2px(this, 235.0f);
        updateLayoutSize();

        if (editBarView == null) {
            editBarView = new SquareEditBarView(this);
            editBarView.setOnSizeEditBarViewListener(this);
        }

        rootLayout.addView(editBarView);

        RelativeLayout.LayoutParams pp = (RelativeLayout.LayoutParams) editBarView.getLayoutParams();
        if (pp == null)
            pp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        pp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    }

    /**
     * Opens the filter panel with the same 65dp and 170dp margins as the edit bar. The panel is
     * built fresh each time and released in resetPanels.
     */
    private void showFilterBar() {
        if (filterView != null) {
            resetPanels();
        }
        editing = true;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
        params.bottomMargin = ScreenUtil.dip2px(this, 170.0f);
        params.topMargin = ScreenUtil.dip2px(this, 65.0f);
        viewHeight = screenHeight - ScreenUtil.dip2px(this, 235.0f);
        updateLayoutSize();
        animateBarTranslation(0, -topOffset);

        // The new panel starts at filterIndex, so the last filter chosen stays highlighted.
        filterView = new SquareUILidowFilterView(this, this.filterIndex);
        filterView.setTitleVisiblie(View.VISIBLE);
        filterView.setOnSquareUiFilterToolBarViewListener(new SquareUILidowFilterView.OnSquareUiFilterToolBarViewListener() {
            @Override
            public void onClose() {
                resetPanels();
                animateBarTranslation(-topOffset, 0);
            }

            @Override
            public void onFilterClick(final WBRes res, final int pos1, final int pos, final String filterName) {
                // Only the group position is kept for reopening; pos and filterName go to the
                // event logger.
                filterIndex = pos1;
                new FilterEventLogger(SquarePicActivity.this, pos, filterName);
                mainView.setFilter((FilterRes) res, new FilterCallback() {
                    @Override
                    public void onFilterFinished() {

                    }
                });
            }
        });
        rootLayout.addView(filterView);

        RelativeLayout.LayoutParams pp = (RelativeLayout.LayoutParams) filterView.getLayoutParams();
        if (pp == null) pp = new RelativeLayout.LayoutParams(-1, -2);
        pp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    }

    /**
     * Closes any open panel, then shows the text editor. The editor's own show and hide callbacks,
     * registered in initTextEditor, then keep editing in step.
     */
    private void closeTextEditor() {
        resetPanels();
        textManager.showTextEditor();
    }

    /**
     * Handles the common bar's actions: 0 white background, 1 strawable toggle, 2 blur background,
     * 4 shadow toggle, 5 overlay toggle, 6 mosaic. Other ids only reset the seek bar state and the
     * tag.
     */
    private void handleCommonAction(int action) {
        // Records whether the blur seek bar was visible and hides it. A blur click in that state
        // opens the picker instead of showing the bar again.
        if (blurSeekBar != null && blurSeekBar.getVisibility() == View.VISIBLE) {
            commonBarShown = true;
            blurSeekBar.setVisibility(View.GONE);
            if (commonBar != null) commonBar.setImgAddVisible(true);
        } else {
            commonBarShown = false;
            if (commonBar != null) commonBar.setImgAddVisible(false);
        }
        if (mosaicSeekBar != null && mosaicSeekBar.getVisibility() == View.VISIBLE) {
            mosaicSeekBar.setVisibility(View.GONE);
            if (commonBar != null) commonBar.setImgAddVisible(false);
        }

        // The tag is the action id, for example Common_2 for blur.
        commonTag = "Common_" + action;
        if (action == 0) {
            resetBackground();
        }
        if (action == 1) {
            toggleStrawable();
        } else if (action == 2) {
            mainView.setStrawable(false);
            if (blurBitmap != null && commonBarShown) {
                try {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(intent, 3);
                } catch (ActivityNotFoundException anfe) {
                }
                return;
            }
            commonBarShown = true;
            if (commonBar != null) commonBar.setImgAddVisible(true);

            showBlurSeekBar();
        } else if (action == 4) {
            mainView.setStrawable(false);
            mosaicEnabled = false;

            // Shadow toggles between 15 and 0 on each click.
            if (!this.shadowOn) {
                mainView.setShadow(15);
                this.shadowOn = true;
            } else {
                mainView.setShadow(0);
                this.shadowOn = false;
            }
        } else if (action == 5) {
            mainView.setStrawable(false);
            overlayOn = !overlayOn;
            mainView.setIsOverlay(overlayOn);
        } else if (action == 6) {
            // The mosaic is first built at the minimum cell of 2. showMosaicSeekBar then rebuilds
            // it at mosaicProgress, and the shadow is switched off.
            applyMosaic(2, bitmap, true, false);
            mainView.setStrawable(false);
            showMosaicSeekBar();
            mainView.setMosaicIntensity(mosaicIntensity);
            mainView.setShadow(0);
            shadowOn = false;
        }
    }

    /**
     * Opens the canvas-ratio panel (165dp tall) with the 65dp and 170dp margins. A chosen ratio
     * resizes mainView directly, and the stored scaleRatio is reused by later updateLayoutSize
     * calls.
     */
    private void showScaleBar() {
        if (scaleView != null) {
            resetPanels();
        }
        animateBarTranslation(0, -topOffset);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
        params.bottomMargin = ScreenUtil.dip2px(this, 170.0f);
        params.topMargin = ScreenUtil.dip2px(this, 65.0f);
        viewHeight = screenHeight - ScreenUtil.dip2px(this, 235.0f);
        updateLayoutSize();
        scaleView = new SquareScaleView(this, scaleRatio);

        scaleView.setListener(new SquareScaleView.OnScaleListener() {
            @Override
            public void onRatioSelected(float ratio) {

                if (mainView == null) return;
                // This is the aspect of the free area, not of the picture.
                float ImageRatio = (float) screenWidth / viewHeight;
                // -1 means the original ratio of the picture
                if (ratio == -1) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        ratio = (float) bitmap.getWidth() / bitmap.getHeight();
                    }
                }
                // Only an exact ratio of 1 counts as square; an original ratio of, say, 4000 by
                // 3000 gives 1.333 and makes the switch show a non-square canvas.
                fitToSquare = (ratio == 1f);
                ratioLiveData.setValue(fitToSquare);
                scaleRatio = ratio;
                int screenW = screenWidth;
                int screenH = viewHeight;
                int newWidth;
                int newHeight;

                // With screenWidth 1080 and viewHeight 1600 (area ratio 0.675), ratio 1 is wider,
                // so the canvas becomes 1080 by 1080. Ratio 0.5 is narrower, so it becomes 800 by
                // 1600.
                if (ratio > ImageRatio) {
                    newWidth = screenW;
                    newHeight = (int) (screenW / ratio);
                } else {
                    newHeight = screenH;
                    newWidth = (int) (screenH * ratio);
                }

                float ratior = 1;
                if (bitmap != null && !bitmap.isRecycled()) {
                    ratior = (float) bitmap.getWidth() / bitmap.getHeight();
                }

                // The flag tells resizeImageView which computed side to keep: the width for a
                // landscape picture, the height otherwise.
                resizeImageView(newWidth, newHeight, ratior > 1);

                mainView.setDisplayType2(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
            }

            @Override
            public void onClose() {
                animateBarTranslation(-topOffset, 0);
                resetPanels();
            }
        });
        scaleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        int h = ScreenUtil.dip2px(this, 165.0f);
        RelativeLayout.LayoutParams pp = (RelativeLayout.LayoutParams) scaleView.getLayoutParams();
        if (pp == null) pp = new RelativeLayout.LayoutParams(-1, h);
        pp.width = ScreenUtil.getScreenWidthPx(this);
        pp.height = h;
        pp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        scaleView.setLayoutParams(pp);
        rootLayout.addView(scaleView);
    }

    /**
     * Reports which frame, filter, shot and background were used, then renders the canvas once per
     * resume. It stretches the text and sticker overlay over the render, records sticker use and
     * passes the result to onStickerCountSaved.
     */
    private void saveAndShare() {
        try {
            if (frameTag != null && frameTag != "") {
                Map<String, String> map = new HashMap<>();
                map.put("FrameUse", frameTag);
                FlurryAgent.logEvent("share", map);
            }

            if (filterTag != null && filterTag != "") {
                Map<String, String> map = new HashMap<>();
                map.put("FilterUse", filterTag);
                FlurryAgent.logEvent("share", map);
            }

            if (shotTag != null && shotTag != "") {
                Map<String, String> map = new HashMap<>();
                map.put("ShotUse", shotTag);
                FlurryAgent.logEvent("share", map);
            }

            if (!TextUtils.isEmpty(bgUseTag)) {
                Map<String, String> map = new HashMap<>();
                map.put("BgUse", bgUseTag);
                FlurryAgent.logEvent("Square", map);
            }
        } catch (Exception ex) {

        }
        // A second tap before onResume clears saveDone stops here, after the analytics above have
        // already been sent again.
        if (saveDone) return;
        saveDone = true;
        // Any earlier render is recycled before rendering again.
        int maxSize = SizeConfig.getOutputSize(this);
        if (outputBitmap != null) {
            if (!outputBitmap.isRecycled())
                outputBitmap.recycle();
            outputBitmap = null;
        }

        // on out of memory, retry with smaller output sizes
        try {
            outputBitmap = mainView.renderPreview(maxSize);
        } catch (OutOfMemoryError e) {

            // Each retry shrinks the size by 10 percent: a maxSize of 2000 tries 2000, then 1800,
            // then 1620. After the third failure the process dialog is dismissed and outputBitmap
            // stays null.
            int upperSize = (int) (maxSize * 0.9f);
            try {
                outputBitmap = mainView.renderPreview(upperSize);
            } catch (OutOfMemoryError e1) {

                upperSize *= 0.9f;
                try {
                    outputBitmap = mainView.renderPreview(upperSize);
                } catch (OutOfMemoryError ee) {

                    dismissProcessDialog();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Canvas canvas = new Canvas(outputBitmap);

            canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

            // The overlay is scaled to the full output size whatever its own size, and it is
            // recycled right after drawing.
            Bitmap stickerBitmap = textManager.getResultBitmap();
            if (stickerBitmap != null) {
                Rect r3 = new Rect(0, 0, stickerBitmap.getWidth(), stickerBitmap.getHeight());
                RectF r4 = new RectF(0, 0, outputBitmap.getWidth(), outputBitmap.getHeight());
                canvas.drawBitmap(stickerBitmap, r3, r4, null);
                if (!stickerBitmap.isRecycled()) {
                    stickerBitmap.recycle();
                }
            }
        } catch (Exception | OutOfMemoryError ex) {

        }

        OnlineStickerHelper.recordStickerUse(this);
        onStickerCountSaved(outputBitmap);

        Map<String, String> map = new HashMap<>();
        map.put("square_top_event", "share");
        FlurryAgent.logEvent("square_top_event", map);
    }

    // sets the background to plain white
    private void resetBackground() {
        // Also switches off the strawable mode, shadow and mosaic, and records the shadow as off.
        mainView.setStrawable(false);
        mainView.setShadow(0);
        mainView.setMosaicIntensity(0);
        shadowOn = false;
        ColorDrawable drawable = new ColorDrawable(Color.WHITE);
        mainView.backgroundColor = Color.WHITE;
        mainView.setSquareBackground(drawable);
    }

    /**
     * Saves an enhanced picture to square_cache/cache.png in the external files directory,
     * overwriting any earlier one. On success the picture becomes the working bitmap and imageUri
     * and the enhance view closes. On failure only the dialog and the enhance view are removed.
     */
    private void saveCacheAndApply(final Bitmap bitmap1) {
        showProcessDialog();
        BitmapSaver.init(getApplicationContext());
        BitmapSaver bitmapSaver = BitmapSaver.getInstance();
        String floder = getExternalFilesDir(null).getAbsolutePath();
        String cachePath = floder + File.separator + "square_cache";
        File fs = new File(cachePath);
        if (!fs.exists()) {
            fs.mkdirs();
        }
        cachePath = cachePath + File.separator + "cache.png";
        bitmapSaver.prepare(getApplicationContext(), bitmap1, cachePath, Bitmap.CompressFormat.PNG);
        bitmapSaver.setOnSaveListener(new SaveCallback() {

            @Override
            public void onSaveDone(Uri uri) {
                dismissProcessDialog();
                // The old working bitmap is recycled only when the new one is a different object,
                // so the picture being applied is not freed.
                if (bitmap1 != null && !bitmap1.isRecycled()) {
                    if (bitmap1 != SquarePicActivity.this.bitmap) {
                        SquarePicActivity.this.bitmap.recycle();
                        SquarePicActivity.this.bitmap = null;
                    }
                }
                SquarePicActivity.this.bitmap = bitmap1;
                imageUri = uri;
                mainView.setPictureImageBitmapWithAdjustEffect(bitmap1);
                if (enhanceView != null && enhanceView.getParent() != null) {
                    ((ViewGroup) enhanceView.getParent()).removeView(enhanceView);
                }
                enhanceView = null;
                resetPanels();
            }

            @Override
            public void onSavingException(Exception e) {
                dismissProcessDialog();
                if (enhanceView != null && enhanceView.getParent() != null) {
                    ((ViewGroup) enhanceView.getParent()).removeView(enhanceView);
                }
                enhanceView = null;
            }
        });
        bitmapSaver.save();
    }

    /**
     * Builds the blurred background. It resets the hue and takes blurBitmap (falling back to
     * bitmap), scales it to 400 by 400 (200 by 200 if that fails) and blurs it with radius value
     * times 55, so 0.2 gives 11. The result becomes the background. A value of 0 skips the blur
     * and shows the scaled picture, and all exceptions are swallowed.
     */
    private void applyBlur(float value) {
        try {
            mainView.setHueValue(0);
            mainView.updateBackgroundColorFilter();
            mainView.setStrawable(false);
            if (blurBitmap == null || blurBitmap.isRecycled()) {
                blurBitmap = bitmap;
            }
            Bitmap resizeBitmap = BitmapUtils.resizeBitmap(blurBitmap, 400, 400);

            if (resizeBitmap == null || resizeBitmap.isRecycled()) {
                try {
                    resizeBitmap = BitmapUtils.resizeBitmap(blurBitmap, 200, 200);
                } catch (Exception ex) {

                }
            }

            if (value != 0 && resizeBitmap != null && !resizeBitmap.isRecycled()) {
                try {
                    resizeBitmap = BlurImage.blur(resizeBitmap, (int) (value * 55.0f), true);
                } catch (Exception ex) {

                }
            }

            if (resizeBitmap != null && !resizeBitmap.isRecycled()) {
                BitmapDrawable drawable = new BitmapDrawable(getResources(), resizeBitmap);
                drawable.setDither(true);

                mainView.setSquareBackground(drawable);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Shows the blur seek bar (0 to 100) and applies the stored progress once, so the background
     * matches the bar before any drag.
     */
    private void showBlurSeekBar() {
        if (blurBitmap != null) {
            if (commonBar != null) {
                commonBar.setBlurImage(blurBitmap);
            }
        }

        if (commonBar != null) {
            blurSeekBar.setVisibility(View.VISIBLE);
            blurSeekBar.setMax(100);
            blurSeekBar.setProgress(blurProgress);
            blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    // While dragging, only a drop to 0 is applied at once; other values wait until
                    // the finger lifts in onStopTrackingTouch.
                    float value = seekBar.getProgress() / 100f;
                    if (value == 0) {
                        applyBlur(value);
                    }

                    editMode = 1;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    blurProgress = seekBar.getProgress();
                    float value = seekBar.getProgress() / 100f;
                    applyBlur(value);

                    editMode = 1;
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }
            });
        }

        applyBlur(blurProgress / 100f);
        editMode = 1;
    }

    /**
     * Built-in frames come from the group's asset list at the tapped position. An out-of-range
     * position throws into the empty catch and nothing changes.
     */
    private void applyLocalFrame(SquareOnlineGroupFrameRes res, int pos) {
        try {
            SquareFrameRes frameRes = res.getFrameBorderResList().get(pos);
            frameRes.setContext(getApplicationContext());
            frameRes.setLocationType(WBRes.LocationType.ASSERT);
            this.frameRes = frameRes;
            mainView.setFrameRes(frameRes);
            frameTag = "local";
            EventTracker.logFrameUse("local");
        } catch (Exception ex) {

        }
    }

    /**
     * Shows the mosaic seek bar (0 to 10). The mosaic is rebuilt only when the finger lifts, and
     * once on open.
     */
    private void showMosaicSeekBar() {
        if (commonBar != null) {
            mosaicSeekBar.setVisibility(View.VISIBLE);
            mosaicSeekBar.setMax(10);
            mosaicSeekBar.setProgress(mosaicProgress);
            mosaicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    mosaicProgress = seekBar.getProgress();
                    applyMosaic(mosaicProgress, bitmap, true, false);

                    editMode = 2;
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }
            });
        }
        applyMosaic(mosaicProgress, bitmap, true, false);
        editMode = 2;
    }

    /**
     * Sets the canvas to width by height. For a landscape picture the width is kept and the height
     * is derived from the ratio; otherwise the height is kept. For example, 1080 by 810 with last
     * true gives 1080 by (int)(1080 / 1.333) = 810.
     */
    private void resizeImageView(int width, int height, boolean last) {
        float mScaleRatio = 1.0f * width / height;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mainView.getLayoutParams();
        if (!last) {
            lp.width = (int) (height * mScaleRatio);
            lp.height = height;
        } else {
            lp.width = width;
            lp.height = (int) (width / mScaleRatio);
        }
        lp.topMargin = 0;
        mainView.setLayoutParams(lp);
    }

    /**
     * Downloaded frames live in frame/<uniqid>/NN, where NN is the 1-based position padded to two
     * digits: position 0 gives 01 and position 9 gives 10. Each edge and corner is a PNG in that
     * folder, and the frames on the canvas are released first.
     */
    private void applyOnlineFrame(SquareOnlineGroupFrameRes res, int pos) {
        try {
            mainView.releaseFrames();
            SquareFrameRes frameRes = new SquareFrameRes();
            frameRes.setLocationType(WBRes.LocationType.ONLINE);
            String root = getExternalFilesDir(null).getAbsolutePath();

            String p = root
                    + File.separator + "frame" + File.separator
                    + res.getUniqid() + File.separator
                    + String.format(Locale.US, "%02d", pos + 1);
            frameRes.setTopPath(p + File.separator + "t.png");
            frameRes.setBottomPath(p + File.separator + "b.png");
            frameRes.setLeftPath(p + File.separator + "l.png");
            frameRes.setRightPath(p + File.separator + "r.png");

            frameRes.setLeftTopPath(p + File.separator + "l-t.png");
            frameRes.setLeftBottomPath(p + File.separator + "l-b.png");
            frameRes.setRightTopPath(p + File.separator + "r-t.png");
            frameRes.setRightBottomPath(p + File.separator + "r-b.png");

            frameRes.setContext(getApplicationContext());
            frameRes.setName(res.getUniqid() + "_" + String.format("%02d", pos + 1));
            this.frameRes = frameRes;
            mainView.setFrameRes(frameRes);
            frameTag = res.getName();
            EventTracker.logFrameUse(frameTag);
        } catch (Exception ex) {

        }
    }

    /**
     * Posted with runOnUiThread, so ad callbacks can call it from any thread.
     */
    private void showRemoveAdNotFinishTip() {
        final String tip = getString(R.string.box_sqaure_remove_ad_not_finish_tip);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(SquarePicActivity.this, tip, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    private void showRemoveAdNotReadyTip() {
        final String tip = getString(R.string.box_sqaure_remove_ad_not_ready_tip);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(SquarePicActivity.this, tip, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    /**
     * Decodes the cropped file on the calling thread and makes it the working bitmap without
     * changing imageUri. It then closes the crop view and the panels whether or not decoding
     * worked.
     */
    private void loadImageFromUri(Uri uri) {
        if (uri != null) {
            Bitmap loadBitmap = BitmapFactory.decodeFile(uri.getPath());

            if (loadBitmap != null && !loadBitmap.isRecycled()) {
                bitmap = loadBitmap;
                mainView.setPictureImageBitmapWithAdjustEffect(loadBitmap);
            } else {
                Toast.makeText(this, "The image does not exist!", Toast.LENGTH_LONG).show();
            }
        }
        dismissProcessDialog();

        rootLayout.removeView(cutEditView);
        cutEditView = null;
        resetPanels();
    }

    /**
     * Only share type 3 from the top bar triggers a save; the strawable mode is switched off for
     * any type.
     */
    @Override
    public void onShareClick(int type) {
        mainView.setStrawable(false);
        if (type == 3) {
            saveAndShare();
        }
    }

    /**
     * Dispatches bottom-bar actions by id. Every path, unknown ids included, ends by setting
     * editing, so the next back press closes panels rather than prompting to exit.
     */
    protected void handleBottomAction(int action) {
        switch (action) {
            case 1:
                logModule("canvas");
                mainView.setStrawable(false);
                showScaleBar();
                switchView.setVisibility(View.GONE);
                break;
            case 2:
                // Blur opens the same background panel as action 3, but first applies the stored
                // blur and sets bgFlag, so the panel's seek bar starts at blurProgress.
                logModule("blur");
                applyBlur(blurProgress / 100f);
                this.editMode = 1;
                bgFlag = true;
                showBgGroupBar();
                switchView.setVisibility(View.GONE);
                break;
            case 3:
                logModule("bg");
                mainView.setStrawable(false);
                showBgGroupBar();
                switchView.setVisibility(View.GONE);
                break;
            case 4:
                logModule("leak");
                showLeakBar();
                switchView.setVisibility(View.GONE);
                break;
            case 5:
                logModule("filter");
                mainView.setStrawable(false);
                showFilterBar();
                switchView.setVisibility(View.GONE);
                break;
            case 6:
                logModule("sticker");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mainView.setStrawable(false);
                        showStickerBar();
                        switchView.setVisibility(View.GONE);
                    }
                });
                break;
            case 7:
                logModule("edit");
                mainView.setStrawable(false);
                showEditBar();
                switchView.setVisibility(View.GONE);
                break;
            case 8:
                logModule("text");
                mainView.setStrawable(false);
                closeTextEditor();
                switchView.setVisibility(View.GONE);
                break;
            case 9:
                logModule("crop");
                showCropView();
                break;
            case 16:
                logModule("frame");
                showFrameBar();
                switchView.setVisibility(View.GONE);
                break;
            case 17:
                try {
                    logModule("adjust");
                    resetPanels();
                    // The picture is handed over through a static holder. Request code 17 brings
                    // back only the adjust filter, which mainView applies to its own picture.
                    SwapBitmap.setBitmap(bitmap);
                    Intent intent = new Intent(this, AdjustActivity.class);
                    intent.putExtra("OnSrcBitmapEdit", true);
                    startActivityForResult(intent, 17);
                } catch (Exception e) {

                }
                break;
            case 18:
                logModule("border");
                showBorderBar();
                switchView.setVisibility(View.GONE);
                break;
            case 19:
                try {
                    logModule("shape");
                    resetPanels();
                    pendingUri = null;
                    // Uses request code 18. onActivityResult reads the result from SwapBitmap, not
                    // from SwapImageBlurBitmap used to send the picture.
                    SwapImageBlurBitmap.setBitmap(bitmap);
                    Intent myIntent = new Intent(this, SquareShapeBlurActivity.class);
                    myIntent.putExtra("OnSrcBitmapEdit", true);
                    myIntent.putExtra("uri", imageUri);
                    myIntent.putExtra("bitmap_size", bitmapSize);
                    startActivityForResult(myIntent, 18);
                } catch (Exception e) {

                }
                break;
            case 20:
                logModule("popular");
                showCommonBar();
                switchView.setVisibility(View.GONE);
                break;
            case 21:
                logModule("effect");
                showBgLeakBar();
                switchView.setVisibility(View.GONE);
                break;
            case 22:
                logModule("remove");
                showRemoveBar();
                break;
            case 23:
                showToolsBar();
                break;
            case 24:
                logModule("snap");
                toggleSnapBar(false);
                break;
            case 25:
                logModule("paint");
                showDoodleBar();
                break;
            default:
                break;
        }
        editing = true;
    }

    /**
     * The crop view covers the whole root. onCropped decodes the output file on the main thread
     * and replaces the picture.
     */
    public void showCropView() {
        // A new crop view is built on each call. Cancel removes it and resets panels; a finished
        // crop goes through loadImageFromUri, which does the same after decoding.
        cutEditView = new CutEditView(this);
        cutEditView.setCropBitmap(bitmap);
        cutEditView.setOnCutViewListener(new CutEditView.CutViewListener() {
            @Override
            public void onCancel() {
                rootLayout.removeView(cutEditView);
                cutEditView = null;
                resetPanels();
            }

            @Override
            public void onCropped(Uri outputUri) {
                loadImageFromUri(outputUri);
            }
        });
        rootLayout.addView(cutEditView,
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Installs the first decoded picture: it becomes both the working bitmap and the blur source,
     * the blurred background is built from it, and the canvas is fitted.
     */
    protected void applyPictureBitmap(Bitmap bit) {
        mainView.setPictureImageBitmap(bit);
        mainView.setSizeScaleEnable(true);
        bitmap = bit;
        blurBitmap = bit;
        hasLoaded = true;
        applyBlur(blurProgress / 100f);
        // With squareFlag FALSE this passes true, and toggleFitMode then sizes the canvas to the
        // picture's proportions.
        setFitToSquare(!squareFlag);
    }

    /**
     * Opens the snap bar while keeping the current caption text; the bottom-bar path clears it.
     */
    public void showSnapBar() {
        toggleSnapBar(true);
    }

    /**
     * Opens the common actions panel (165dp) with the 65dp and 170dp margins. blurBitmap is reset
     * to the working picture here, so a blur source picked earlier from the gallery is dropped
     * when the panel reopens.
     */
    protected void showCommonBar() {
        if (commonBar != null) {
            resetPanels();
        }
        animateBarTranslation(0, -topOffset);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
        params.bottomMargin = ScreenUtil.dip2px(this, 170.0f);
        params.topMargin = ScreenUtil.dip2px(this, 65.0f);
        viewHeight = screenHeight - ScreenUtil.dip2px(this, 235.0f);
        updateLayoutSize();
        commonBar = new SquareCommonBarView(this);

        // The panel's confirm button slides the bars back by topOffset and closes all panels.
        View iv = commonBar.findViewById(R.id.favorite_sure);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateBarTranslation(-topOffset, 0);
                resetPanels();
            }
        });

        commonBar.setOnCommonClickedListener(new SquareCommonBarView.OnCommonClickedListener() {
            @Override
            public void onCommonItemClicked(int action) {
                handleCommonAction(action);
            }
        });

        editing = true;
        blurBitmap = bitmap;
        commonBar.setBlurImage(blurBitmap);
        commonBar.setImgAddVisible(false);

        int h = ScreenUtil.dip2px(this, 165.0f);
        RelativeLayout.LayoutParams pp = (RelativeLayout.LayoutParams) commonBar.getLayoutParams();
        if (pp == null) pp = new RelativeLayout.LayoutParams(-1, h);
        pp.width = ScreenUtil.getScreenWidthPx(this);
        pp.height = h;
        pp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        commonBar.setLayoutParams(pp);
        rootLayout.addView(commonBar);
    }

    /**
     * Opens the frame panel, 240dp tall at the bottom. The container loses its top margin and gets
     * 245dp at the bottom, and the bars slide up by bottomOffset.
     */
    public void showFrameBar() {
        if (onlineFrameView != null) {
            resetPanels();
        }
        editing = true;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
        params.bottomMargin = ScreenUtil.dip2px(this, 245.0f);
        params.topMargin = 0;
        viewHeight = screenHeight - ScreenUtil.dip2px(this, 245.0f);
        updateLayoutSize();

        animateBarTranslation(0, -bottomOffset);
        onlineFrameView = new SquareOnlineFrameView(this);
        onlineFrameView.setOnFrameOnlineListener(frameListener);
        rootLayout.addView(onlineFrameView);

        RelativeLayout.LayoutParams pp = (RelativeLayout.LayoutParams) onlineFrameView.getLayoutParams();
        int h = ScreenUtil.dip2px(this, 240f);
        if (pp == null) pp = new RelativeLayout.LayoutParams(-1, h);
        pp.width = ScreenUtil.getScreenWidthPx(this);
        pp.height = h;

        pp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        onlineFrameView.setLayoutParams(pp);
        // Reopening the panel over a real frame keeps frameSelected true, so the compare button
        // stays visible.
        if (frameRes != null && !"ori".equals(frameRes.getName())) {
            frameSelected = true;
        } else {
            frameSelected = false;
        }

        frameSelectedLiveData.setValue(frameSelected);
    }

    /**
     * Opens the leak panel (165dp) in fieldLayout with the 65dp and 170dp margins; rotation,
     * strength and item choices are sent to mainView.
     */
    public void showLeakBar() {
        if (leakView != null) {
            resetPanels();
        }

        animateBarTranslation(0, -topOffset);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
        params.bottomMargin = ScreenUtil.dip2px(this, 170.0f);
        params.topMargin = ScreenUtil.dip2px(this, 65.0f);
        viewHeight = screenHeight - ScreenUtil.dip2px(this, 235.0f);
        updateLayoutSize();

        leakView = new SquareLeakView(this);
        leakView.setOnLeakItemClick(new SquareLeakView.LeakListener() {
            @Override
            public void onSureClick() {
                resetPanels();
                animateBarTranslation(-topOffset, 0);
            }

            @Override
            public void onRotationChanged(float rotation) {
                mainView.setLeakRorate(rotation, new FilterCallback() {
                    @Override
                    public void onFilterFinished() {

                    }
                });
            }

            @Override
            public void onStrengthChanged(int luminance) {
                mainView.setLeakStrength(luminance, new FilterCallback() {
                    @Override
                    public void onFilterFinished() {

                    }
                });
            }

            @Override
            public void onItemSelected(LeakItem item) {
                // A newly picked leak starts at rotation 0 and strength 100 before it is applied.
                item.setRotate(0f);
                item.setStrength(100);
                mainView.setLeak(item, new FilterCallback() {
                    @Override
                    public void onFilterFinished() {

                    }
                });
            }
        });
        fieldLayout.addView(leakView);

        int h = ScreenUtil.dip2px(this, 165.0f);
        FrameLayout.LayoutParams pp = (FrameLayout.LayoutParams) leakView.getLayoutParams();
        if (pp == null) pp = new FrameLayout.LayoutParams(-1, h);
        pp.height = h;
        pp.gravity = Gravity.BOTTOM;
        leakView.setLayoutParams(pp);
        // The panel slides up from its own height below its resting place.
        slideInView(leakView, h);
    }

    /**
     * Renders the canvas to a bitmap and opens a full-screen doodle view on it. The finished
     * drawing is added to the sticker layer. If the render fails, nothing opens.
     */
    protected void showDoodleBar() {
        final DoodleParams doodleParams = new DoodleParams();
        doodleParams.mIsFullScreen = true;
        doodleParams.mPaintUnitSize = 15;
        doodleParams.mPaintColor = Color.WHITE;
        doodleParams.mSupportScaleItem = true;
        int maxSize = SizeConfig.getOutputSize(this);
        final Bitmap output = mainView.renderToBitmap(maxSize);
        if (output == null || output.isRecycled()) {
            return;
        }
        doodleView = new MyDoodleView(this, output, doodleParams);
        doodleView.setVisibility(View.VISIBLE);
        doodleView.setOnMyDoodleViewListener(new MyDoodleView.OnMyDoodleViewListener() {
            @Override
            public void onDisCard() {
                removeDoodleView();
            }

            @Override
            public void onError(int i, String s) {
                ToastUtil.showToast(SquarePicActivity.this, "Something went wrong. Please try restarting the app. We're fixing it and will resolve soon.");
                removeDoodleView();
            }

            @Override
            public void onOutput(DoodleStickerRes doodleStickerRes) {

                if (output == null || output.isRecycled() || output.getHeight() <= 0 || output.getWidth() <= 0) {
                    removeDoodleView();
                    return;
                }
                // The sticker is scaled from render size to on-screen size; for example, a
                // 1080-pixel-wide canvas and a 2048-pixel render give about 0.527.
                final float scale = (float) mainView.getWidth() / output.getWidth();
                textStickerView.addStickerRes(doodleStickerRes, DOODLE_STICKER_TITLE, scale);
                removeDoodleView();

                if (output != null || !output.isRecycled())
                    output.recycle();
            }
        });

        if (rootLayout != null) {
            rootLayout.addView(doodleView, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Opens the remove tool full screen and preloads a reward ad. The loading view is added once
     * and hidden; it is removed when the tool applies without an ad, is cancelled, or when the
     * discard dialog is confirmed.
     */
    protected void showRemoveBar() {
        pendingUri = null;

        RewardAdManager manager = getRewardAdManager();
        if (manager != null) {
            manager.load(this, null);
        }

        removeView = new RemoveView(SquarePicActivity.this);
        removeView.setRemoveViewListener(new RemoveViewListener() {
            @Override
            public void onApply(Uri uri) {
                try {
                    // With ads, the result waits in pendingUri until rewardListener sees the ad
                    // close after an earned reward. Without ads it is applied at once.
                    if (adEnabled) {
                        if (loadingAdView != null) {
                            loadingAdView.show();
                        }
                        pendingUri = uri;
                        RewardAdManager manager = getRewardAdManager();
                        if (manager != null) {
                            manager.showAd(SquarePicActivity.this, 15000, rewardListener);
                        }
                    } else {
                        pendingUri = uri;
                        Uri removedUri = pendingUri;
                        if (removedUri != null) {
                            imageUri = removedUri;
                        }
                        Bitmap outBitmap = removeView.getImage();
                        if (outBitmap != null && outBitmap != bitmap && !outBitmap.isRecycled()) {
                            bitmap = outBitmap;
                        }
                        mainView.setPictureImageBitmapWithAdjustEffect(bitmap);
                        resetPanels();
                        if (loadingAdView != null && loadingAdView.getParent() != null) {
                            ((ViewGroup) loadingAdView.getParent()).removeView(loadingAdView);
                        }
                        loadingAdView = null;
                    }
                } catch (Exception ex) {

                }
            }

            @Override
            public void onCancel() {
                try {
                    // unsaved erase result: ask before discarding it
                    Bitmap testBitmap = removeView.getImage();
                    // An erased image that differs from the working bitmap counts as unapplied
                    // work.
                    if (testBitmap != null && testBitmap != bitmap && !testBitmap.isRecycled()) {
                        showRemoveDialog();
                        return;
                    }
                    resetPanels();
                    if (loadingAdView != null && loadingAdView.getParent() != null) {
                        ((ViewGroup) loadingAdView.getParent()).removeView(loadingAdView);
                    }
                    loadingAdView = null;
                } catch (Exception ex) {

                }
            }

            @Override
            public void onReset() {
                // Reset puts the working picture back into the remove view, discarding the erasing
                // done so far.
                removeView.setImage(bitmap);
            }
        });

        // Tells the remove view whether applying will show an ad.
        removeView.setShowAd(adEnabled);
        rootLayout.addView(removeView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        if (loadingAdView == null) {
            loadingAdView = new BoxSquareLoadindAdView(this);
            rootLayout.addView(loadingAdView, new FrameLayout.LayoutParams(-1, -1));
            loadingAdView.hide();
        }
    }

    /**
     * Logs how many stickers are on the canvas at save time.
     */
    public void onStickerCountSaved(Bitmap out) {
        if (textStickerView != null) {
            FlurryEventUtils.sendFlurryEvent("square_save_sticker_count", "default", "" + textStickerView.getStickerCount());
        }
    }

    /**
     * Opens the sticker panel at the bottom. The container loses its top margin and gets 275dp at
     * the bottom, and the bars slide up by bottomOffset.
     */
    public void showStickerBar() {
        if (stickerBarView != null) {
            resetPanels();
        }
        editing = true;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
        params.bottomMargin = ScreenUtil.dip2px(this, 275.0f);
        params.topMargin = 0;
        viewHeight = screenHeight - ScreenUtil.dip2px(this, 275.0f);
        updateLayoutSize();

        animateBarTranslation(0, -bottomOffset);
        stickerBarView = new SquareViewStickerBarView(this);
        stickerBarView.setOnStickerItemClickListener(new SquareViewStickerBarView.OnStickerItemClickListener() {
            @Override
            public void onStickerPageRequested() {
                showDownloading();
            }

            @Override
            public void onStickerUnavailable() {
                hideDownloading();
            }

            @Override
            public void onStickerSelected(WBRes item, final int pos, final String name) {
                ((OnlineStickerRes) item).loadImageBitmap(SquarePicActivity.this, new WBImageRes.OnImageLoadListener() {
                    @Override
                    public void onImageLoaded(Bitmap bitmap) {
                        // This bitmap parameter shadows the activity's working bitmap; only the
                        // loaded sticker image is added.
                        textStickerView.addBitmapSticker(bitmap, name);
                    }

                    @Override
                    public void onImageLoadFailed() {
                        Toast.makeText(getApplicationContext(), "Resource Load faile !", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onMoreStickersClicked() {
                Intent intent2 = new Intent(SquarePicActivity.this, LibMaterialsActivity.class);
                intent2.putExtra("mode", 1);
                intent2.putExtra("index", 0);
                startActivity(intent2);
            }

            @Override
            public void onConfirmClicked() {
                resetPanels();
                animateBarTranslation(-bottomOffset, 0);
            }
        });

        rootLayout.addView(stickerBarView);

        RelativeLayout.LayoutParams pp = (RelativeLayout.LayoutParams) stickerBarView.getLayoutParams();
        if (pp == null)
            pp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        pp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        stickerBarView.setLayoutParams(pp);
        rootLayout.invalidate();
    }

    /**
     * Preloads a reward ad, then opens the enhance view full screen over the working picture. A
     * new bitmap returned from it goes through saveCacheAndApply, which writes it to disk and
     * makes it the picture.
     */
    public void showEnhanceBar() {
        try {
            RewardAdManager manager = getRewardManager();
            if (manager != null) {
                manager.load(SquarePicActivity.this, null);
            }
        } catch (Exception ex) {

        }

        AIEffectBeanMaterial m = EnhanceMaterialProvider.getMaterial();
        enhanceView = new SquareToolEnhanceView(this, m);
        enhanceView.setIsShowDoyouLike(false);
        enhanceView.setSuccessApplyText("Apply");
        enhanceView.setIsProcessingBackToAIList(true);
        enhanceView.setEnhanceBitmapSize(bitmap.getWidth(), bitmap.getHeight());
        enhanceView.setOnEnhanceToolListener(new SquareToolEnhanceView.EnhanceToolListener() {
            @Override
            public void onShare(Bitmap bitmap) {
                FlurryEventUtils.sendFlurryEvent("square_tools", "tools_enhance", "success_complete");
                if (bitmap != null && !bitmap.isRecycled()) {
                    if (bitmap != SquarePicActivity.this.bitmap) {
                        // Only a different, live bitmap is saved; returning the same picture
                        // changes nothing.
                        saveCacheAndApply(bitmap);
                    }
                }
            }

            @Override
            public void onClose() {
                if (enhanceView != null && enhanceView.getParent() != null) {
                    ((ViewGroup) enhanceView.getParent()).removeView(enhanceView);
                }
                enhanceView = null;
                resetPanels();
            }
        });
        rootLayout.addView(enhanceView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        enhanceView.setRewardManager(getRewardManager());
        enhanceView.setNativeManager(getNativeAdManager());

        enhanceView.setImageBitmap(this, bitmap);
    }

    /**
     * Builds the tools bar once and toggles it. Tapping while it is attached closes all panels;
     * otherwise it is added under the second bottom bar and the tools button is marked selected.
     */
    public void showToolsBar() {
        if (bottomToolBar == null) {
            secondBottomBarContainer = (FrameLayout) findViewById(R.id.libsquare_second_bottom_bar);
            bottomToolBar = new LibSquareToolBarBottom(this);
            bottomToolBar.setOnSquareToolsBottomClickListener(new LibSquareToolBarBottom.SquareToolsBottomClickListener() {
                @Override
                public void onToolClick(int action) {
                    handleToolsClick(action);
                }
            });
        }

        if (bottomToolBar.getParent() != null) {
            resetPanels();
        } else {
            logModule("tools");
            findViewById(R.id.fl_tools).setSelected(true);
            secondBottomBarContainer.addView(bottomToolBar, new FrameLayout.LayoutParams(-1, -1));
            switchView.setVisibility(View.GONE);
        }
    }

    /**
     * Tool 33 reuses the bottom bar's crop action (9), and tool 32 opens enhance; other ids are
     * ignored.
     */
    public void handleToolsClick(int action) {
        switch (action) {
            case 33:
                logModule("tools_crop");
                handleBottomAction(9);
                break;
            case 32:
                logModule("tools_enhance");
                showEnhanceBar();
                break;
        }
    }

    /**
     * Removes the doodle view and calls its disposeObeserve before dropping the reference.
     */
    protected void removeDoodleView() {
        if (doodleView != null) {
            if (rootLayout != null) {
                rootLayout.removeView(doodleView);
            }
            doodleView.disposeObeserve();
            doodleView.setVisibility(View.GONE);
            doodleView = null;
        }
    }

    /**
     * Returns to the resting layout: 115dp top and 80dp bottom margins (viewHeight is the screen
     * height minus 195dp), a refitted canvas, the tracked panel views removed and released, the
     * seek bar hidden and editing cleared. Each step checks for null, so it runs with nothing
     * open. An exception is printed and stops the remaining steps.
     */
    protected void resetPanels() {
        try {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
            params.bottomMargin = ScreenUtil.dip2px(this, 80.0f);
            params.topMargin = ScreenUtil.dip2px(this, 115f);
            viewHeight = screenHeight - ScreenUtil.dip2px(this, 195f);
            updateLayoutSize();

            switchView.setVisibility(View.VISIBLE);
            mainView.setStrawable(false);
            findViewById(R.id.fl_tools).setSelected(false);
            if (bottomToolBar != null && bottomToolBar.getParent() != null) {
                ((ViewGroup) (bottomToolBar.getParent())).removeView(bottomToolBar);
                switchView.setVisibility(View.VISIBLE);
            }

            if (removeView != null && removeView.getParent() != null) {
                ((ViewGroup) removeView.getParent()).removeView(removeView);
            }
            // The reference is dropped even if the view was not attached.
            removeView = null;
            removeDoodleView();
            if (editBarView != null) {
                rootLayout.removeView(editBarView);
                editBarView = null;
            }
            if (filterView != null) {
                rootLayout.removeView(filterView);
                filterView.releaseFilters();
                filterView = null;
            }

            if (leakView != null) {
                fieldLayout.removeView(leakView);
                leakView = null;
            }

            if (bgLeakView != null) {
                fieldLayout.removeView(bgLeakView);
                bgLeakView = null;
            }
            if (bgGroupView != null) {
                fieldLayout.removeView(bgGroupView);
                bgGroupView = null;
            }

            if (scaleView != null) {
                rootLayout.removeView(scaleView);
                scaleView = null;
            }
            if (stickerBarView != null) {
                rootLayout.removeView(stickerBarView);
                stickerBarView.destroy();
                stickerBarView = null;
            }

            if (borderOnlineView != null) {
                rootLayout.removeView(borderOnlineView);
                borderOnlineView.release();
                borderOnlineView = null;
            }
            if (onlineFrameView != null) {
                rootLayout.removeView(onlineFrameView);

                // Closing the frame panel clears frameSelected, which hides the compare button
                // even when a frame stays on the canvas.
                frameSelected = false;
                frameSelectedLiveData.setValue(false);
                onlineFrameView.dispose();
                onlineFrameView = null;
            }
            if (blurSeekBar != null) {
                blurSeekBar.setVisibility(View.GONE);
            }

            editing = false;
            commonBarShown = false;
            if (commonBar != null) {
                rootLayout.removeView(commonBar);
                commonBar.setImgAddVisible(false);
                commonBar = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Slides the top bar and ad banner together on translationY. Callers pass (0, -offset) to move
     * them up and (-offset, 0) to bring them back, using the same offset they opened with.
     */
    protected void animateBarTranslation(float input, float result) {
        for (View v : new View[]{topBar, adBanner}) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationY", input, result);
            animator.setDuration(animDuration)
                    .setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
    }

    @Override
    public void onColorSelected(int color) {
        // A picked colour becomes a plain colour background; mainView.backgroundColor is left
        // unchanged here.
        ColorDrawable drawable = new ColorDrawable(color);
        mainView.setSquareBackground(drawable);
    }

    public void setSquareFlag(Boolean flag) {
        squareFlag = flag;
    }

    /**
     * Shows the caption box with white text on a translucent black background, then opens the
     * keyboard.
     */
    public void showTextInput(boolean snapFlag) {
        snapView.setSnapTextColor(Color.WHITE);
        snapView.setSnapBackgroundColor(Color.parseColor("#88000000"));
        snapEditText.setVisibility(View.VISIBLE);
        showSoftKeyboard(snapFlag);
    }

    /**
     * Builds a mosaic background from srcBitmap. The picture is scaled to a square whose side is a
     * multiple of the cell size, falling back to 200 by 200, and MosaicHelper pixelates it. The
     * callback sets the drawable as the background and, while mosaicEnabled, gives mainView the
     * cell size. isNotFirst selects the two-argument setMosaicIntensity.
     */
    public void applyMosaic(int intensity, final Bitmap srcBitmap, boolean rangeEffect, final boolean isNotFirst) {
        mosaicEnabled = rangeEffect;
        if (intensity < 2) {
            intensity = 2;
        }
        // The side becomes the next multiple of intensity above 400. For example, intensity 3
        // gives 3 + 400 - 1 = 402, intensity 7 gives 7 + 400 - 1 = 406, and intensity 2 gives 402.
        int reSize = intensity + 400 - 400 % intensity;

        Bitmap blurBitmap = BitmapUtils.resizeBitmap(srcBitmap, reSize, reSize);
        if (blurBitmap == null || blurBitmap.isRecycled()) {
            try {
                int remainder = 200 % intensity;
                blurBitmap = BitmapUtils.resizeBitmap(srcBitmap, 200, 200);
                if (blurBitmap == null || blurBitmap.isRecycled()) {
                    Log.i("SquareMaker", "blurBitmap is null or isRecycled");
                    return;
                }
            } catch (Exception e) {
            }
        }
        MosaicHelper.createMosaic(blurBitmap, intensity, new MosaicHelper.OnMosaicListener() {
            @Override
            public void onMosaicDone(Bitmap retBitmap) {
                if (retBitmap == null || retBitmap.isRecycled()) return;
                BitmapDrawable drawable = new BitmapDrawable(getResources(), retBitmap);
                drawable.setDither(true);

                // The cell size is the longer side divided by 9, so a 1080 by 720 picture gives
                // 120.
                int tempMosaicIntensity = (srcBitmap.getWidth() > srcBitmap.getHeight() ? srcBitmap.getWidth() : srcBitmap.getHeight()) / 9;
                mosaicIntensity = tempMosaicIntensity;
                mainView.setSquareBackground(drawable);
                if (mosaicEnabled) {
                    if (!isNotFirst) {
                        mainView.setMosaicIntensity(tempMosaicIntensity);
                    } else {
                        mainView.setMosaicIntensity(tempMosaicIntensity, true);
                    }
                }
            }

            @Override
            public void onMosaicFailed(String strOutput) {
            }
        }, true);
    }

    /**
     * Each module open is logged as one event with the module name.
     */
    protected void logModule(String module) {
        HashMap<String, String> map = new HashMap<>();
        map.put("module", module);
        FlurryAgent.logEvent("square", map);
    }

    /**
     * The flag is cleared at once, while the animation is hidden on the UI thread.
     */
    protected void hideDownloading() {
        downloading = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.download_anim).setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fits a canvas of aspect scaleRatio into screenWidth by viewHeight and sets fitToSquare to
     * whether that ratio is exactly 1. With a 1080 by 1600 area, a ratio of 4/3 gives 1080 by 810,
     * and 0.5625 gives 900 by 1600.
     */
    protected void updateLayoutSize() {
        float viewRatio = screenWidth * 1.0f / viewHeight;
        fitToSquare = scaleRatio == 1.0f;
        ratioLiveData.setValue(fitToSquare);
        int width;
        int height;
        if (scaleRatio > viewRatio) {
            width = screenWidth;
            height = (int) (width / scaleRatio);
        } else {
            height = viewHeight;
            width = (int) (height * scaleRatio);
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mainView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        lp.topMargin = 0;
        mainView.setLayoutParams(lp);
    }

    protected void initView() {
        // Both fields are bound to the same widget, so the blur and mosaic controls share one
        // SeekBar, and each show call replaces its max, progress and listener.
        blurSeekBar = mosaicSeekBar = (SeekBar) findViewById(R.id.seekbar);
        blurSeekBar.setVisibility(View.GONE);
        rootLayout = (RelativeLayout) findViewById(R.id.square_root);
        fieldLayout = (FrameLayout) findViewById(R.id.fl_root);
        adBanner = (LinearLayout) findViewById(R.id.ad_banner);
        switchView = findViewById(R.id.square_switch);
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFitMode();
                logModule("switch");
            }
        });

        bottomBar = (LibSquareBottomBar) findViewById(R.id.libsquare_bottom_bar);
        bottomBar.setIsShowTools(isToolsEnabled());
        bottomBar.setIsShowRemove(isRemoveEnabled());
        bottomBar.setOnBottomBarListener(new LibSquareBottomBar.OnBottomBarListener() {
            @Override
            public void onItemClick(int action) {
                handleBottomAction(action);
            }
        });

        topBar = (Topbar) findViewById(R.id.top_Bar);
        topBar.setOnTopBarListener(this);
        topBackView = findViewById(R.id.vTopBack);
        topBackView.setOnClickListener(new BackClickListener());
        imageContainer = (FrameLayout) findViewById(R.id.image_container);
        mainView = (SquareMainView) findViewById(R.id.size);
        mainView.setOnClickListener(new EmptyClickListener());

        screenHeight = ScreenUtil.getScreenHeightPx(this);
        screenWidth = ScreenUtil.getScreenWidthPx(this);
        // Matches the resting layout's 80dp and 115dp margins.
        viewHeight = screenHeight - ScreenUtil.dip2px(this, 195f);

        // After the first layout, screenHeight becomes the visible display frame height and
        // viewHeight follows it. The listener then removes itself, so this runs once.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                screenHeight = r.bottom - r.top;
                viewHeight = screenHeight - ScreenUtil.dip2px(SquarePicActivity.this, 195f);
                getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
        params.bottomMargin = ScreenUtil.dip2px(this, 80.0f);

        ratioLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean b) {
                switchView.setSelected(!b);
            }
        });
        // Pushes the initial value so the switch button's state matches before any resize.
        ratioLiveData.setValue(fitToSquare);
    }

    public void clearSnapText() {
        snapEditText.setText("");
    }

    /**
     * Copies non-empty caption text into snapView, makes the box unfocusable and invisible, and
     * hides the keyboard if the input method is active.
     */
    public void hideSnapInput() {
        if (snapEditText != null && snapView != null) {
            if (snapEditText.getText() != null && snapEditText.getText().length() > 0) {
                snapView.setSnapText(snapEditText.getText());
            }
            snapEditText.setFocusable(false);
            snapEditText.setFocusableInTouchMode(false);
            snapEditText.setVisibility(View.INVISIBLE);
            if (inputMethodManager != null && inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(snapEditText.getApplicationWindowToken(), 0);
            }
        }
    }

    public void showSoftKeyboard(boolean flag) {
        snapEditText.setFocusable(true);
        snapEditText.setFocusableInTouchMode(true);
        snapEditText.requestFocus();
        inputMethodManager.showSoftInput(snapEditText, 0);
    }

    /**
     * Default banner position; onCreate attaches the banner only for TOP.
     */
    protected EADEnum getAdPosition() {
        return EADEnum.TOP;
    }

    /**
     * Asks before discarding an unapplied remove result. Cancel only closes the dialog; confirm
     * closes all panels (the remove view included) and removes the loading view.
     */
    protected void showRemoveDialog() {
        View view = View.inflate(SquarePicActivity.this, R.layout.box_square_dialog_remove_cancel, null);
        view.findViewById(R.id.btn_enhance_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.btn_enhance_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    resetPanels();
                    if (loadingAdView != null && loadingAdView.getParent() != null) {
                        ((ViewGroup) loadingAdView.getParent()).removeView(loadingAdView);
                    }
                    loadingAdView = null;
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception ex) {

                }
            }
        });
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        ViewGroup viewParent = (ViewGroup) view.getParent();
        if (viewParent != null) viewParent.removeAllViews();
        builder.setView(view);
        dialog = builder.create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.square_back_dialog_trans_bg);
    }

    /**
     * Tapping while the snap bar is open closes it. Otherwise panels are closed, a new bar is
     * attached to snapLayout and its keyboard opens. snapFlag true keeps the current caption for
     * editing; false clears it for a new caption.
     */
    public void toggleSnapBar(final boolean snapFlag) {
        if (barrageBar != null) {
            resetPanels();
            barrageBar.release();
            snapLayout.removeView(barrageBar);
            barrageBar = null;
            return;
        }
        resetPanels();
        topBar.setVisibility(View.INVISIBLE);
        if (barrageBar == null) {
            barrageBar = new BarrageBarView(this, snapEditText, inputMethodManager);
        }
        editing = true;
        if (!snapFlag) {
            clearSnapText();
        }
        barrageBar.setOnSnapBarListener(new BarrageBarView.SnapBarListener() {
            @Override
            public void onDone() {
                if (barrageBar != null) {
                    barrageBar.release();
                    snapLayout.removeView(barrageBar);
                    barrageBar = null;
                }
                hideSnapInput();
                editing = false;
            }

            @Override
            public void onKeyboardRequested() {
                showTextInput(snapFlag);
            }

            @Override
            public void onBackgroundChanged(int textColor, int backColor) {
                snapView.setSnapTextColor(textColor);
                snapView.setSnapBackgroundColor(backColor);
                snapEditText.setTextColor(textColor);
                snapEditText.setBackgroundColor(backColor);
            }
        });
        snapLayout.addView(barrageBar);
        topBar.setVisibility(View.VISIBLE);
        barrageBar.clickKeyboard();
    }

    /**
     * Slides v up from height pixels below its place over animDuration; the 165dp leak panels use
     * it.
     */
    protected void slideInView(View v, int height) {
        TranslateAnimation animate = new TranslateAnimation(0, 0, height, 0);
        animate.setDuration(animDuration);
        v.startAnimation(animate);
    }

    /**
     * Handles successful results. Request 16 decodes the returned file off the main thread, 17
     * applies the adjust filter, 18 takes the shape-blur bitmap, and 3 turns a gallery pick into
     * the blur source. super is called afterwards in most paths.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        if (resultCode == RESULT_OK) {
            mainView.setStrawable(false);
            if (requestCode != 3) {
                switch (requestCode) {
                    case 16:
                        showProcessDialog();
                        if (data != null) {
                            pendingUri = (Uri) data.getParcelableExtra("result_path");

                            // Decoding runs on the shared thread pool; the picture is swapped and
                            // the dialog dismissed back on the UI thread.
                            ThreadPools.getExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (pendingUri != null) {
                                        try {
                                            final Bitmap b = BitmapFactory.decodeFile(pendingUri.getPath());
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        if (b != null && !b.isRecycled()) {
                                                            if (pendingUri != null) {
                                                                imageUri = pendingUri;
                                                            }
                                                            bitmap = b;
                                                            mainView.setPictureImageBitmapWithAdjustEffect(b);
                                                        } else {
                                                            Toast.makeText(
                                                                    SquarePicActivity.this,
                                                                    "The image does not exist!",
                                                                    Toast.LENGTH_LONG)
                                                                    .show();
                                                        }
                                                    } catch (Exception ex) {
                                                    }
                                                    dismissProcessDialog();
                                                }
                                            });
                                        } catch (Exception ex) {
                                        }
                                    }
                                }
                            });
                        }
                        break;
                    case 17:
                        try {
                            showProcessDialog();
                            // The adjust screen leaves its filter in a static holder, and mainView
                            // applies it to the current picture.
                            GPUImageFilter filter = AdjustFilterHolder.getFilter();
                            mainView.setAdjust(filter, new FilterCallback() {
                                @Override
                                public void onFilterFinished() {
                                    dismissProcessDialog();
                                }
                            });
                        } catch (Exception e) {

                        }
                        break;
                    case 18:
                        try {
                            // The shape-blur result replaces the working bitmap, and the old one
                            // is recycled unless it is the same object. A missing result returns
                            // from the method at this point.
                            Bitmap outPutBitmap = SwapBitmap.getBitmap();
                            if (outPutBitmap == null || outPutBitmap.isRecycled())
                                return;
                            if (bitmap != null && !bitmap.isRecycled() && bitmap != outPutBitmap) {
                                bitmap.recycle();
                            }
                            bitmap = outPutBitmap;
                            if (data != null) {
                                pendingUri = (Uri) data.getParcelableExtra("shape_blur_result");
                                if (pendingUri != null) {
                                    imageUri = pendingUri;
                                }
                            }
                            mainView.setPictureImageBitmapWithAdjustEffect(bitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            } else if (data != null) {
                try {
                    Uri imageCaptureUri = data.getData();
                    // Without a data Uri, IntentUriUtils is tried; if that also fails, the extras'
                    // "data" bitmap becomes the blur source directly.
                    if (imageCaptureUri == null && data.getExtras() != null) {
                        imageCaptureUri = IntentUriUtils.getUri(this, data);
                        if (imageCaptureUri == null) {
                            Bundle extras = data.getExtras();
                            // The old blur source is recycled only when it is not also the working
                            // picture.
                            if (blurBitmap != bitmap && blurBitmap != null && !blurBitmap.isRecycled()) {
                                blurBitmap.recycle();
                                blurBitmap = null;
                            }
                            blurBitmap = (Bitmap) extras.get("data");
                            applyBlur(blurProgress / 100f);
                            return;
                        }
                    }
                    if (imageCaptureUri != null) {
                        if (blurBitmap != null && !blurBitmap.isRecycled()) {
                            if (bitmap != null) {
                                if (blurBitmap != bitmap) {
                                    blurBitmap.recycle();
                                    blurBitmap = null;
                                }
                            }
                            // With no working picture, the old blur source is freed as well.
                            if (bitmap == null) {
                                blurBitmap.recycle();
                                blurBitmap = null;
                            }
                        }
                        showProcessDialog();
                        // Gallery picks are cropped to a 400-pixel square before blurring,
                        // matching the size applyBlur scales to.
                        BitmapCropSquare.crop(this, imageCaptureUri, 400,
                                new OnBitmapCropListener() {
                                    @Override
                                    public void onBitmapCropFinish(Bitmap crop) {
                                        try {
                                            if (crop != null && !crop.isRecycled()) {
                                                blurBitmap = crop;
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        applyBlur(blurProgress / 100f);
                                                        dismissProcessDialog();
                                                    }
                                                });

                                                return;
                                            }
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(
                                                            getApplicationContext(),
                                                            "The image does not exist!",
                                                            Toast.LENGTH_LONG)
                                                            .show();
                                                }
                                            });
                                        } catch (Exception e) {

                                        }
                                    }
                                });
                    } else {
                        Toast.makeText(getApplicationContext(),
                                "The image does not exist!",
                                Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {

                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the exit dialog at the bottom at full screen width, reusing backAdView. The view is
     * detached from its previous parent first, because an Android view can have only one parent.
     */
    public void onBackImpl() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        ViewGroup parent = (ViewGroup) backAdView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        builder.setView(backAdView);
        backDialog = builder.create();
        backDialog.show();

        Window window = backDialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.square_back_dialog_trans_bg);
        getWindowManager();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtil.getScreenWidthPx(this);
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.square_activity_size);

        // Fonts whose typeface fails to load are skipped; the rest are handed to FontCache.
        List<Typeface> fontsCache = new LinkedList<>();
        FontManager fontManager = new FontManager(this);
        int count = fontManager.getCount();
        for (int i = 0; i < count; ++i) {
            FontRes fontRes = fontManager.getRes(i);
            if (fontRes.getTypeface(getApplicationContext()) != null) {
                fontsCache.add(fontRes.getTypeface(getApplicationContext()));
            }
        }
        FontCache.setFonts(fontsCache);

        initView();
        initSnapView();
        initBackDialog();

        contractView = findViewById(R.id.iv_contract);
        contractView.setVisibility(View.GONE);
        // Holding the compare button hides the frame until the finger lifts.
        contractView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mainView.setFrameVisible(false);
                    EventTracker.logFrameAction("frame_contrast");
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mainView.setFrameVisible(true);
                }
                return true;
            }
        });
        frameSelectedLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    contractView.setVisibility(View.VISIBLE);
                } else {
                    contractView.setVisibility(View.GONE);
                }
            }
        });
        frameSelectedLiveData.setValue(frameSelected);
        downloadFailToast = findViewById(R.id.res_download_fail_toast);
        downloadFailToast.setVisibility(View.GONE);

        // The 50dp and 115dp offsets match the top margins that the two panel layouts remove.
        topOffset = ScreenUtil.dip2px(this, 50);
        bottomOffset = ScreenUtil.dip2px(this, 115);
        initTextEditor("SquareLite");

        DoodleDataManager.getInstance(this.getApplicationContext()).getData();

        Intent myIntent = getIntent();
        imageUri = myIntent.getParcelableExtra("SelectPicturePath");
        if (imageUri == null)
            imageUri = myIntent.getParcelableExtra("uri");
        if (imageUri == null) {
            Toast.makeText(getApplicationContext(), "load image failed", Toast.LENGTH_LONG).show();
            this.finish();
            return;
        }
        String uriStr = imageUri.toString();
        // A Uri whose text starts with /storage/ has no scheme, so it is rebuilt as a file Uri
        // before decoding.
        if (!TextUtils.isEmpty(uriStr) && uriStr.startsWith("/storage/")) {
            imageUri = Uri.fromFile(new File(uriStr));
        }

        // The banner is attached only if the AsyncTask class loads and the position is TOP. Any
        // Throwable, including one from attachAdBanner, is swallowed.
        try {
            Class.forName("android.os.AsyncTask");
            if (getAdPosition() == EADEnum.TOP) {
                attachAdBanner(adBanner);
            }
        } catch (Throwable e) {
        }

        // Set before onResume so applyPictureBitmap can unbox it.
        setSquareFlag(Boolean.FALSE);
    }

    @Override
    protected void onDestroy() {
        resetPanels();
        mainView.resetAll();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;

        if (cachedBitmap != null) {
            if (!cachedBitmap.isRecycled())
                cachedBitmap.recycle();
            cachedBitmap = null;
        }

        if (outputBitmap != null) {
            if (!outputBitmap.isRecycled()) {
                outputBitmap.recycle();
            }
            outputBitmap = null;
        }

        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            blurBitmap.recycle();
            blurBitmap = null;
        }

        if (stickerBarView != null) {
            stickerBarView.destroy();
            stickerBarView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mainView.setStrawable(false);
            if (cutEditView != null) {
                return cutEditView.onKeyDown(keyCode, event);
            }

            if (downloading) {
                hideDownloading();
                return true;
            }

            if (loadingAdView != null && loadingAdView.isShow()) {
                loadingAdView.hide();
                RewardAdManager manager = getRewardAdManager();
                if (manager != null) {
                    manager.setUserCancel(true);
                }
                return true;
            }

            // This branch covers everything except an attached remove tool.
            if (removeView == null || removeView.getParent() == null) {
                if (doodleView != null && doodleView.onKeyBack()) {
                    editing = false;
                    return true;
                }

                // The enhance view may consume back itself; if it does not, it is removed
                // outright.
                if (enhanceView != null && enhanceView.onBackKey()) {
                    return true;
                }

                if (enhanceView != null && enhanceView.getParent() != null) {
                    ((ViewGroup) enhanceView.getParent()).removeView(enhanceView);
                    enhanceView = null;
                    return true;
                }

                if (editing) {
                    resetPanels();
                    animateBarTranslation(-topOffset, 0);
                    return true;
                }
                onBackImpl();
                return true;
            }
            try {
                editing = false;
                // erase mode: hide the tips first if they are shown
                if (removeView.findViewById(R.id.erase_layout_tips).getVisibility() == View.VISIBLE) {
                    removeView.findViewById(R.id.erase_layout_tips).setVisibility(View.GONE);
                    return true;
                }
                showRemoveDialog();
                return true;
            } catch (Exception ex) {

            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Clears the save and download flags on every return. The picture is decoded only on the first
     * resume, at SizeConfig's load size, and applyPictureBitmap installs it; the text editor is
     * refreshed each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        saveDone = false;
        downloading = false;
        mainView.resetBackground();
        if (!hasLoaded) {
            hasLoaded = true;
            showProcessDialog();
            bitmapSize = SizeConfig.getLoadSize(this);
            BitmapCropSquare.crop(this, imageUri, bitmapSize, new OnBitmapCropListener() {
                @Override
                public void onBitmapCropFinish(Bitmap crop) {
                    applyPictureBitmap(crop);
                    dismissProcessDialog();
                }
            });
        }
        if (textManager != null) {
            textManager.refresh();
        }
    }

    // Switches the canvas between square and the image's own proportions.
    void toggleFitMode() {
        try {
            float imgRatio = (float) bitmap.getWidth() / bitmap.getHeight();
            // viewHeight is rebuilt for the resting layout (screen height in dp minus 195),
            // whatever panel margins are in effect.
            viewHeight = ScreenUtil.dip2px(this, ScreenUtil.getScreenHeightDp(this) - 195);
            float viewRatio = (float) screenWidth / viewHeight;
            // true for a landscape picture
            boolean last = (imgRatio > 1);
            int newImgWidth;
            int newImgHeight;
            // With fitToSquare true, the canvas takes the picture's shape: with a 1080 by 1600
            // area, a 4:3 picture (1.333 > 0.675) becomes 1080 by 810.
            if (fitToSquare) {
                if (imgRatio > viewRatio) {
                    newImgWidth = screenWidth;
                    newImgHeight = (int) (screenWidth / imgRatio);
                } else {
                    newImgHeight = viewHeight;
                    newImgWidth = (int) (viewHeight * imgRatio);
                }
            } else if (viewRatio > 1) {
                newImgWidth = viewHeight;
                newImgHeight = viewHeight;
            } else {
                newImgWidth = screenWidth;
                newImgHeight = screenWidth;
            }

            // Storing the ratio keeps this shape through later updateLayoutSize calls when panels
            // open and close.
            scaleRatio = (float) newImgWidth / newImgHeight;
            mainView.setDisplayType2(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
            resizeImageView(newImgWidth, newImgHeight, last);

            fitToSquare = !fitToSquare;

            ratioLiveData.setValue(fitToSquare);

            mainView.updateBackgroundBounds();
        } catch (Exception ex) {

        }
    }

    /**
     * Takes the sticker layer from mainView, wraps it in a TextEditorManager under text_root and
     * ties the editor's visibility to the editing flag.
     */
    protected void initTextEditor(String module) {
        FrameLayout root = (FrameLayout) findViewById(R.id.text_root);
        textStickerView = mainView.getShowTextStickerView();
        textManager = new TextEditorManager(root, textStickerView, module);

        TextResourceInitializer.init(this);

        textManager.setOnEditorStateListener(new TextEditorManager.OnEditorStateListener() {
            @Override
            public void onEditorShow() {
                editing = true;
            }

            @Override
            public void onEditorHide() {
                editing = false;
            }
        });
        // The callback and the sticker canvas are linked both ways so the text editor and
        // mainView's sticker canvas see each other's changes.
        textManager.getStickerCallBack().setStickerCanvasView(mainView.getStickerCanvasView());
        mainView.getStickerCanvasView().setStickerCallBack(textManager.getStickerCallBack());
    }

    @Override
    public void onSizeSelected(int pos) {
        switch (pos) {
            // Zoom in multiplies by 1.1 from 1.0 upward (1.1, 1.21), or divides by 0.9 below 0.95.
            // Zoom out multiplies by 0.9 from 1.0 downward, or divides by 1.1 above 1.05. Each
            // step undoes its opposite, so stepping back returns to about 1.0; between 0.95 and 1,
            // or 1 and 1.05, the opposing press does nothing.
            case 1: {
                // zoom in
                if (zoomScale >= 1f) {
                    mainView.setZoom(1.1f);
                    zoomScale *= 1.1f;
                } else if (zoomScale < 0.95f) {
                    mainView.setZoom(1f / 0.9f);
                    zoomScale = zoomScale * 1f / 0.9f;
                }
            }
            break;
            case 2: {
                // zoom out
                if (zoomScale <= 1f) {
                    mainView.setZoom(0.9f);
                    zoomScale *= 0.9f;
                } else if (zoomScale > 1.05f) {
                    mainView.setZoom(1f / 1.1f);
                    zoomScale = zoomScale * 1f / 1.1f;
                }
            }
            break;
            // Rotation buttons turn the picture by 90 degrees either way.
            case 3:
                mainView.setSizeRotation(90f);
                break;
            case 4:
                mainView.setSizeRotation(-90f);
                break;
            case 5:
                mainView.setSizeReversal(180f);
                break;
            case 6:
                mainView.setSizeReversal(0f);
                break;
            case 7:
                // Resets the picture's size, rotation and reversal changes in mainView.
                mainView.setOrignial();
                break;
            default:
                break;
        }
    }

    /**
     * Links the snap view from mainView to the caption box. It handles caption taps, Done and
     * back, keeps the snap bar sized to the keyboard and places the box 163dp from the top.
     */
    public void initSnapView() {
        snapTopMargin = ScreenUtil.dip2px(this, 163.0f);
        snapLayout = (FrameLayout) findViewById(R.id.snap_layout);
        snapView = mainView.getDragSnapView();
        if (snapView != null) {
            snapView.setOnSnapListener(new DragSnapView.OnSnapListener() {
                @Override
                public void onSnapRemoved() {
                    onSnapViewRemoved();
                }

                @Override
                public void onSnapTextClick(TextView view) {
                    editing = true;
                    // Only a text view that belongs to snapView has its text copied into the box,
                    // with the cursor at the end.
                    if (snapView.containsTextView(view)) {
                        snapEditText.setText(view.getText());
                        snapEditText.setSelection(snapEditText.length());
                    }
                    if (snapView.canEditText(view)) {
                        snapEditText.setVisibility(View.VISIBLE);
                        showSnapBar();
                        showSoftKeyboard(true);
                    }
                }
            });
            snapEditText = (ListenerKeyBackEditText) findViewById(R.id.edit_snap_text);
            snapEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                    // Done closes the snap bar and keeps the typed text; any action id is
                    // consumed.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        try {
                            if (barrageBar != null) {
                                barrageBar.release();
                                hideSnapInput();
                                snapLayout.removeView(barrageBar);
                                barrageBar = null;
                            }
                        } catch (Exception e) {
                        }
                    }
                    return true;
                }
            });
            snapEditText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    // Back in the caption box clears the text before hiding, so the edit is
                    // discarded.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (barrageBar != null) {
                            barrageBar.release();
                        }
                        clearSnapText();
                        hideSnapInput();
                        snapLayout.removeView(barrageBar);
                        barrageBar = null;
                        editing = false;
                        return true;
                    }
                    return false;
                }
            });
            inputMethodManager = (InputMethodManager) snapEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboardLayout = (KeyboardLayout) findViewById(R.id.root_snap_text);
            keyboardLayout.setOnSizeChangedListener(new KeyboardLayout.OnSizeChangedListener() {
                @Override
                public void onSizeChanged(boolean isShow, int width, int height, int keyboardHeight) {
                    if (barrageBar != null) {
                        // The snap bar is resized to the space left above the keyboard.
                        barrageBar.updateLayoutSizes(width, height, keyboardHeight);
                    }
                }
            });
            snapEditText.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) snapEditText.getLayoutParams();
            lp.topMargin = snapTopMargin;
            snapEditText.setLayoutParams(lp);
        }
    }

    /**
     * Inflates the exit dialog content once and wires its buttons. Confirm runs onExitConfirmed
     * and finishes the activity, even if the hook throws; cancel only dismisses.
     */
    protected void initBackDialog() {
        try {
            backAdView = View.inflate(this, R.layout.square_dialog_back_ad_new, null);
            backAdView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        onExitConfirmed();
                        backDialog.dismiss();
                        finish();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        backDialog.dismiss();
                        finish();
                    }
                }
            });
            backAdView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (backDialog != null)
                        backDialog.dismiss();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The flag is set at once, while the animation is shown on the UI thread.
     */
    protected void showDownloading() {
        downloading = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.download_anim).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Sets fitToSquare to the opposite of the final state, because toggleFitMode sizes from the
     * current value and then flips it: passing true leaves the canvas in the picture's proportions
     * and fitToSquare false.
     */
    protected void setFitToSquare(boolean b) {
        fitToSquare = b;
        ratioLiveData.setValue(b);
        toggleFitMode();
    }

    @Override
    public void onSureClicked() {
        resetPanels();
        animateBarTranslation(-topOffset, 0);
    }

    /**
     * Opens the background panel (210dp) in fieldLayout with a 65dp top and 210dp bottom margin,
     * so viewHeight is the screen height minus 275dp. Choices update mainView's background and
     * editMode.
     */
    public void showBgGroupBar() {
        if (bgGroupView != null) {
            resetPanels();
        }

        animateBarTranslation(0, -topOffset);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
        params.bottomMargin = ScreenUtil.dip2px(this, 210.0f);
        params.topMargin = ScreenUtil.dip2px(this, 65.0f);
        viewHeight = screenHeight - ScreenUtil.dip2px(this, 275.0f);
        updateLayoutSize();

        bgGroupView = new SquareBgGroupView(this);
        if (this.bgFlag) {
            bgGroupView.setSeekBarProgress(blurProgress);
        } else {
            bgGroupView.setSeekBarProgress(0);
        }
        bgGroupView.setOnViewBgItemChangeListener(new SquareBgGroupView.BgItemListener() {
            // Image pick uses request code 3, the same path as the common bar's blur picker.
            @Override
            public void onImageSelected() {
                try {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(intent, 3);
                    bgUseTag = "select";
                } catch (Exception ex) {
                }
            }

            @Override
            public void onDownloadStart() {
                showDownloading();
            }

            @Override
            public void onDownloadEnd() {
                hideDownloading();
            }

            @Override
            public void onConfirm() {
                animateBarTranslation(-topOffset, 0);
                resetPanels();
            }

            @Override
            public void onHueChanged(float position) {
                mainView.setHueValue(position);
                mainView.updateBackgroundColorFilter();
            }

            @Override
            public void onBgSelected(final WBRes item, String type) {
                if (item != null) {
                    commonTag = type;
                    bgFlag = false;
                    // A copy of the chosen resource is built with the same file name, location and
                    // fit type. ONLINE images are decoded straight from their file path and others
                    // through loadImageBitmap; the TITLE fit type makes the drawable repeat in
                    // both directions.
                    if (item instanceof BgImageRes) {

                        bgUseTag = "bg_" + type;

                        mainView.setHueValue(0);
                        WBImageRes res = (WBImageRes) item;
                        final WBImageRes itemImage = new BgImageRes();
                        itemImage.setContext(SquarePicActivity.this);
                        itemImage.setImageFileName(res.getImageFileName());
                        if (res.getLocationType() == WBRes.LocationType.ASSERT)
                            itemImage.setLocationType(WBRes.LocationType.ASSERT);
                        else if (res.getLocationType() == WBRes.LocationType.CACHE) {
                            itemImage.setLocationType(WBRes.LocationType.CACHE);
                        } else if (res.getLocationType() == WBRes.LocationType.ONLINE) {
                            itemImage.setLocationType(WBRes.LocationType.ONLINE);
                        }

                        if (res.getFitType() == WBImageRes.FitType.TITLE) {
                            itemImage.setFitType(WBImageRes.FitType.TITLE);
                        } else if (res.getFitType() == WBImageRes.FitType.SCALE) {
                            itemImage.setFitType(WBImageRes.FitType.SCALE);
                        }

                        if (itemImage.getLocationType() == WBRes.LocationType.ONLINE) {
                            Bitmap b = BitmapFactory.decodeFile(itemImage.getImageFileName());
                            if (b != null && !b.isRecycled()) {
                                BitmapDrawable drawable = new BitmapDrawable(getResources(), b);
                                if (itemImage.getFitType() == WBImageRes.FitType.TITLE) {
                                    drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                                }
                                drawable.setDither(true);
                                editMode = 0;
                                mainView.setSquareBackground(drawable);
                            }
                        } else {
                            itemImage.loadImageBitmap(SquarePicActivity.this, new WBImageRes.OnImageLoadListener() {
                                @Override
                                public void onImageLoaded(Bitmap bitmap) {
                                    if (bitmap != null && !bitmap.isRecycled()) {
                                        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                                        if (itemImage.getFitType() == WBImageRes.FitType.TITLE) {
                                            drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                                        }
                                        drawable.setDither(true);
                                        editMode = 0;
                                        mainView.setSquareBackground(drawable);
                                    }
                                }

                                @Override
                                public void onImageLoadFailed() {
                                }
                            });
                        }
                    } else if (item instanceof WBColorRes) {
                        // Unlike onColorSelected, this also stores the colour in
                        // mainView.backgroundColor.
                        int color = ((WBColorRes) item).getColor();

                        ColorDrawable drawable = new ColorDrawable(color);
                        mainView.backgroundColor = color;
                        editMode = 0;
                        mainView.setSquareBackground(drawable);
                        bgUseTag = "color";
                    } else if (item instanceof GradientRes) {
                        GradientDrawable buttonShape = ((GradientRes) item).getGradientDrawable();
                        mainView.setSquareBackground(buttonShape);
                        editMode = 0;
                        mainView.updateBackgroundColorFilter();
                        bgUseTag = "gradient";
                    }
                }
            }

            @Override
            public void onBlurChanged(int pos) {
                // Any live blur source other than the working picture is replaced by it, so a
                // gallery blur source is dropped once this seek bar moves.
                mainView.setHueValue(0);
                mainView.updateBackgroundColorFilter();
                blurProgress = pos;
                float value = pos / 100f;
                if (blurBitmap != null && !blurBitmap.isRecycled()) {
                    if (blurBitmap != bitmap) {
                        blurBitmap = bitmap;
                    }
                }

                applyBlur(value);
                editMode = 1;
                bgFlag = true;
                bgUseTag = "blur";
            }
        });
        fieldLayout.addView(bgGroupView);

        int h = ScreenUtil.dip2px(this, 210f);
        FrameLayout.LayoutParams pp = (FrameLayout.LayoutParams) bgGroupView.getLayoutParams();

        if (pp == null) pp = new FrameLayout.LayoutParams(-1, h);
        pp.height = h;
        pp.gravity = Gravity.BOTTOM;
        bgGroupView.setLayoutParams(pp);
    }

    /**
     * Opens the light panel (165dp) in fieldLayout with the 65dp and 170dp margins; a tapped item
     * is passed to mainView.setLightBitmap.
     */
    public void showBgLeakBar() {
        if (bgLeakView != null) {
            resetPanels();
        }

        animateBarTranslation(0, -topOffset);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
        params.bottomMargin = ScreenUtil.dip2px(this, 170.0f);
        params.topMargin = ScreenUtil.dip2px(this, 65.0f);
        viewHeight = screenHeight - ScreenUtil.dip2px(this, 235.0f);
        updateLayoutSize();

        bgLeakView = new SquareBgLeakView(this);
        bgLeakView.setOnBgLeakItemClick(new SquareBgLeakView.BgLeakItemClickListener() {
            @Override
            public void onSure() {
                resetPanels();
                animateBarTranslation(-topOffset, 0);
            }

            @Override
            public void onItemClick(WBImageRes lightRes, int position) {
                mainView.setLightBitmap(lightRes);
            }
        });
        fieldLayout.addView(bgLeakView);

        int h = ScreenUtil.dip2px(this, 165.0f);
        FrameLayout.LayoutParams pp = (FrameLayout.LayoutParams) bgLeakView.getLayoutParams();
        if (pp == null) pp = new FrameLayout.LayoutParams(-1, h);
        pp.height = h;
        pp.gravity = Gravity.BOTTOM;
        bgLeakView.setLayoutParams(pp);
        slideInView(bgLeakView, h);
    }

    /**
     * Works as a toggle: an open border panel is closed; otherwise panels are reset and a new
     * border panel opens with the same layout and bar slide as the frame panel.
     */
    protected void showBorderBar() {
        if (borderOnlineView != null) {
            resetPanels();
            borderOnlineView = null;
        } else {
            resetPanels();

            if (borderOnlineView == null) {
                borderOnlineView = new SquareBorderOnlineView(this, null);
                borderOnlineView.setOnSquareFrameSeletorListener(borderSelectListener);
                editing = true;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();

                int tHeight = ScreenUtil.dip2px(this, 245.0f);
                params.bottomMargin = tHeight;
                params.topMargin = 0;
                viewHeight = screenHeight - ScreenUtil.dip2px(this, 245.0f);
                updateLayoutSize();

                animateBarTranslation(0, -bottomOffset);
                rootLayout.addView(borderOnlineView);

                RelativeLayout.LayoutParams pp = (RelativeLayout.LayoutParams) borderOnlineView.getLayoutParams();
                int h = ScreenUtil.dip2px(this, 240.0f);
                if (pp == null) pp = new RelativeLayout.LayoutParams(-1, h);
                pp.width = ScreenUtil.getScreenWidthPx(this);
                pp.height = h;
                pp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                borderOnlineView.setLayoutParams(pp);
            }
        }
    }

    /**
     * Hook called when a snap is removed; empty here.
     */
    public void onSnapViewRemoved() {
    }

    /**
     * Hook run just before the exit dialog finishes the activity; empty here.
     */
    protected void onExitConfirmed() {
    }

    /**
     * The ad-manager hooks return null here. Callers in this class check the reward managers for
     * null, so without an override no reward ads are loaded or shown.
     */
    protected BoxNatvieAdManager getNativeAdManager() {
        return null;
    }

    protected RewardAdManager getRewardManager() {
        return null;
    }

    protected RewardAdManager getRewardAdManager() {
        return null;
    }

    /**
     * Controls whether the bottom bar shows the remove tool.
     */
    protected boolean isRemoveEnabled() {
        return true;
    }

    /**
     * Controls whether the bottom bar shows the tools entry.
     */
    protected boolean isToolsEnabled() {
        return true;
    }

    /**
     * Receives the ad banner container when the position is TOP; empty here.
     */
    protected void attachAdBanner(ViewGroup container) {
    }

    /**
     * The top back button opens the exit dialog directly, skipping the panel checks that onKeyDown
     * makes.
     */
    protected class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            onBackImpl();
        }
    }

    /**
     * Set on mainView in initView; clicks on it are accepted and ignored.
     */
    protected class EmptyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Ad banner placement; onCreate acts only on TOP, the value getAdPosition returns by default.
     */
    public enum EADEnum {
        TOP, BOTTOM, NOAD
    }
}
