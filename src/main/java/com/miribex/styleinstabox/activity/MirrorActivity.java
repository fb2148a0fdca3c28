/*
 * Shows one picked image inside a mirror or collage template and lets the user change the
 * template, effect, filter, vignette, position, text and stickers before sharing. onCreate reads
 * the image uri and an optional JSON action string, then sizes the views. The first onResume crops
 * the image to at most 960 px and builds a 400‑px‑wide blurred copy. It then parses the chosen
 * template's PuzzleInfo.xml and hands one bitmap per piece to the FragmentView. Blur pieces get
 * blurBitmap; other pieces get dstBitmap while it is alive, otherwise oriBitmap. Each bottom-bar
 * item builds one sub-bar inside toolbar and clears the others first; the share button renders,
 * saves and forwards the result.
 */
package com.miribex.styleinstabox.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.miribex.lib.puzzle.PhotoPuzzlePiece;
import com.miribex.lib.puzzle.Puzzle;
import com.miribex.lib.puzzle.PuzzleParser;
import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.part.Bar_AMenu_Mirror;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Filter;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_FilterEffect;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_MirrorEffect;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_MirrorTemplate;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Move;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Sticker;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Vignette;
import com.miribex.styleinstabox.ad.AdWithClass;
import com.miribex.styleinstabox.resource.mirror.FragmentPuzzleManager;
import com.miribex.styleinstabox.resource.mirror.MirrorTemplateManager;
import com.miribex.styleinstabox.resource.mirror.PuzzleRes;
import com.miribex.styleinstabox.view.AsyncSizeProcess;
import com.miribex.styleinstabox.view.FragmentView;
import com.miribex.styleinstabox.widget.label.ISShowTextStickerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.cyvirix.instafilter.GPUFilter;
import org.cyvirix.instafilter.resource.GPUFilterRes;
import org.cyvirix.lib.activity.FragmentActivityTemplate;
import org.cyvirix.lib.bitmap.AsyncBitmapCropExecute;
import org.cyvirix.lib.bitmap.BitmapCrop;
import org.cyvirix.lib.bitmap.OnBitmapCropListener;
import org.cyvirix.lib.bitmap.output.save.SaveDIR;
import org.cyvirix.lib.bitmap.output.save.SaveDoneListener;
import org.cyvirix.lib.bitmap.output.save.SaveToSD;
import org.cyvirix.lib.filter.cpu.normal.FastBlurFilter;
import org.cyvirix.lib.filter.listener.OnPostFilteredListener;
import org.cyvirix.lib.io.FileLocation;
import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.sysutillib.ScreenInfoUtil;
import org.cyvirix.lib.text.EditTextUtil;
import org.cyvirix.lib.text.util.AndroidBug5497Workaround;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for the bottom menu and for the filter and vignette bars, whose
 * callbacks write dstBitmap and rebuild the puzzle.
 */
public class MirrorActivity extends ActivityFather implements Bar_AMenu_Mirror.OnMirrorBottomBarItemClickListener, Bar_BMenu_Filter.OnFilterBarViewListener, Bar_BMenu_Vignette.OnShotBarViewListener {
    /**
     * Compared against the result code, not the request code, in onActivityResult; a result with
     * this code must carry a ResultResName extra.
     */
    public static final int STORE_RESULT = 0x03;
    /**
     * Extra key read from the store result; a value containing "new" makes the next onResume
     * refresh the effect bar.
     */
    public static final String ResultResName = "result_res_name";


    private RelativeLayout rootLayout;
    private Bar_AMenu_Mirror bar_amenu_mirror;
    private FrameLayout toolbar;
    /**
     * Square view that draws the puzzle; initView sizes it first and changeSize overrides that
     * size.
     */
    private FragmentView mirrorView;
    private Bar_BMenu_Move bar_bmenu_move;
    private Bar_BMenu_Sticker bar_bmenu_sticker;
    private Bar_BMenu_MirrorTemplate bar_bmenu_mirrortemplate;
    private Bar_BMenu_MirrorEffect bar_bmenu_mirroreffect;
    private Bar_BMenu_FilterEffect bar_bmenu_filtereffect;

    private MirrorTemplateManager mirrormanager;
    private FragmentPuzzleManager effectManager;

    private Uri imageUri;
    /**
     * oriBitmap is the working image, blurBitmap is its blurred reduced copy for blur pieces, and
     * dstBitmap is the latest filter/vignette output, which setPuzzle prefers over oriBitmap while
     * it is not recycled.
     */
    private Bitmap oriBitmap, blurBitmap, dstBitmap;
    /**
     * Reset in the crop callback and filled by normalMirrorTemplate; setPuzzle uses local lists of
     * the same names, so it does not change these fields.
     */
    List<Uri> mPhotoUris = new ArrayList<Uri>();
    List<Bitmap> mPhotos = new ArrayList<Bitmap>();
    /**
     * Current template name, kept so onResume can rebuild the same layout; "t1" is looked up in
     * the template manager on first load.
     */
    private String mPuzzleName = "t1";
    /**
     * Set only after a successful first crop; while false each onResume crops the image again,
     * afterwards onResume just reapplies mPuzzleName.
     */
    private boolean isCropedImage = false;
    /**
     * Re-entry guard for filterProcessing; every exit path of that method clears it again.
     */
    private boolean filtering = false;
    private int screenWidth, screenHeight;
    /**
     * Width given to mirrorView in initView; filterProcessing uses it as the lower bound of the
     * crop size.
     */
    private int containerWidth = 0;
    private PuzzleRes mPuzzleRes = null;
    /**
     * Handler created with the activity, so posted template parsing and scaling run on the UI
     * thread after the current message.
     */
    private Handler handler = new Handler();
    private Puzzle mPuzzle;
    private Bitmap shareBitmap;
    /**
     * Guards the share click so a second tap while saving returns at once; cleared in both save
     * callbacks.
     */
    boolean sharing = false;

    private String fileName;
    /**
     * Template name taken from an "effect" action; when set, the first crop applies it and opens
     * the effect bar instead of the default mirror template.
     */
    private String mActionEffectResName;


    private EditTextUtil mEditTextUtil;
    private ISShowTextStickerView showTextStickerView;


    /**
     * Set when the store returns new material; the next onResume passes the new effectManager to
     * the effect bar and clears it.
     */
    private boolean downNewMaterialFlag;
    /**
     * Set when the sticker store returns result code 256; the next onResume reopens the sticker
     * bar and clears it.
     */
    private boolean updateStickerBarFlag;


    /**
     * ADD FOR 抽象类需重载的函数
     */


    @Override
    protected void loadAdView() {
        // Any failure, including Errors, while loading the banner is caught here so it cannot
        // leave this method.
        try {
            LinearLayout layout = (LinearLayout) findViewById(R.id.ad_banner);
            AdWithClass.loadBannerAd(MirrorActivity.this, layout, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
        }
    }

    @Override
    protected void withoutAd() {
        // INVISIBLE hides the banner but keeps its space in the layout, unlike GONE.
        findViewById(R.id.ad_banner).setVisibility(View.INVISIBLE);
    }

    /**
     * Raw JSON passed by the caller; doAction only records the effect name from it, and onResume
     * applies that name.
     */
    private String mActionString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mirror);
        Intent it = getIntent();
        String uri = it.getStringExtra("uri");
        // A missing extra leaves imageUri null.
        if (uri != null) {
            imageUri = Uri.parse(uri);
        }
        mActionString = it.getStringExtra("actionString");
        // Without a uri only a warning toast is shown, and none of the views, managers or the text
        // helper are set up.
        if (uri != null && uri != "") {
            // initView must run before changeSize, because changeSize reads toolbar and
            // mirrorView, which initView assigns.
            initView();
            changeSize();
            dealAD();
            if (mActionString != null)
                doAction(mActionString);
        } else {
            Toast.makeText(MirrorActivity.this, R.string.warning_no_image, Toast.LENGTH_LONG).show();
        }
    }

    private void initView() {
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        findViewById(R.id.vTopBack).setOnClickListener(new FragmentActivityTemplate.BtnBackOnClickListener());
        findViewById(R.id.vShare).setOnClickListener(new shareClickListener());
        mirrorView = (FragmentView) findViewById(R.id.size);
        // Available height is screen height minus 200 dp, in pixels; the view becomes a square of
        // the smaller of this and the screen width, e.g. width 1080 and available height 1500 give
        // 1080x1080.
        screenHeight = ScreenInfoUtil.dip2px(MirrorActivity.this, ScreenInfoUtil.screenHeightDp(MirrorActivity.this) - 200);
        screenWidth = ScreenInfoUtil.screenWidth(MirrorActivity.this);
        if (screenHeight > (int) (screenWidth + 0.5f)) {
            FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams) mirrorView.getLayoutParams();
            ly.width = screenWidth;
            ly.height = (int) (screenWidth + 0.5f);
            // containerWidth records the chosen side in both branches.
            containerWidth = ly.width;
        } else {
            FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams) mirrorView.getLayoutParams();
            ly.width = (int) (screenHeight + 0.5f);
            ly.height = screenHeight;
            containerWidth = ly.width;
        }
        // find bar_amenu_mirror
        bar_amenu_mirror = (Bar_AMenu_Mirror) findViewById(R.id.bar_amenu_mirror);
        bar_amenu_mirror.setOnMirrorBottomBarItemClickListener(this);
        toolbar = (FrameLayout) findViewById(R.id.toolbar);

        // mirrorClick builds the template bar at once, so the screen opens with the mirror
        // templates showing and that item marked selected.
        mirrormanager = new MirrorTemplateManager(this);
        mirrorClick();
        bar_amenu_mirror.setSelectorState(Bar_AMenu_Mirror.MirrorBottomItem.Mirror, true);

        // Also rebuilt in every onResume, so this instance only serves until then.
        effectManager = new FragmentPuzzleManager(this, null);

        FrameLayout textRoot = (FrameLayout) findViewById(R.id.text_root);
        showTextStickerView = (ISShowTextStickerView) findViewById(R.id.show_text_view);

        mEditTextUtil = new EditTextUtil(textRoot, showTextStickerView);
        AndroidBug5497Workaround.assistActivity(this);
        // The text area starts below the top bar, 60 dp on phones and 80 dp on tablets.
        int topDp = 60;
        if (SysConfig.isPadScreenMode(this)) {
            topDp = 80;
        }
        int top = ScreenInfoUtil.dip2px(this, topDp);
        int width = ScreenInfoUtil.screenWidth(this);
        // Text editing area is a square as wide as the screen below the bar, e.g. top 180 px and
        // width 1080 give RectF(0, 180, 1080, 1260).
        mEditTextUtil.setTextSize(new RectF(0, top, width, top + width));
    }

    /**
     * Expects {"actions":[{"action":"effect","resname":"..."}]}; if several effect entries appear,
     * the last one wins. A missing key or bad JSON throws JSONException, which stops the loop and
     * is only logged, keeping any name already stored.
     */
    private void doAction(String actionString) {
        try {
            JSONObject jsonObj = new JSONObject(actionString);
            JSONArray jsonActions = jsonObj.getJSONArray("actions");
            for (int i = 0; i < jsonActions.length(); ++i) {
                JSONObject jsAction = jsonActions.getJSONObject(i);
                String action = jsAction.getString("action");
                if ((action != null) && (action.compareTo("effect") == 0)) {
                    mActionEffectResName = jsAction.getString("resname");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void changeSize() {
        int containerHeight = ScreenInfoUtil.dip2px(MirrorActivity.this, ScreenInfoUtil.screenHeightDp(MirrorActivity.this) - 210);
        // Tablets get a 70 dp top bar, a 120 dp bottom bar, a toolbar 170 dp above the bottom and
        // a 410 dp menu width. On screens wider than 410 dp the menu is widened to full width.
        if (SysConfig.isPadScreenMode(this)) {
            findViewById(R.id.topbar).getLayoutParams().height = ScreenInfoUtil.dip2px(this, 70);
            findViewById(R.id.bar_amenu_content).getLayoutParams().height = ScreenInfoUtil.dip2px(this, 120);
            containerHeight = ScreenInfoUtil.dip2px(MirrorActivity.this, ScreenInfoUtil.screenHeightDp(MirrorActivity.this) - 310);
            RelativeLayout.LayoutParams lf_toolbar = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
            lf_toolbar.bottomMargin = ScreenInfoUtil.dip2px(this, 170);
            findViewById(R.id.mirroramenu_content).getLayoutParams().width = ScreenInfoUtil.dip2px(this, 410);
            findViewById(R.id.bar_amenu_mirror).getLayoutParams().width = ScreenInfoUtil.dip2px(this, 410);

            if (ScreenInfoUtil.screenWidthDp(getApplication()) > 410) {
                findViewById(R.id.mirroramenu_content).getLayoutParams().width = ScreenInfoUtil.screenWidth(getApplication());
                findViewById(R.id.bar_amenu_mirror).getLayoutParams().width = ScreenInfoUtil.screenWidth(getApplication());
            }

        } else {
            // On phones the menu spans the full screen width only when the screen is wider than
            // 350 dp.
            if (ScreenInfoUtil.screenWidthDp(getApplication()) > 350) {
                findViewById(R.id.mirroramenu_content).getLayoutParams().width = ScreenInfoUtil.screenWidth(getApplication());
                findViewById(R.id.bar_amenu_mirror).getLayoutParams().width = ScreenInfoUtil.screenWidth(getApplication());
            }
        }

        int screenWidth = ScreenInfoUtil.screenWidth(this);
        // Square side is the smaller of the available height and the screen width, e.g.
        // containerHeight 1300 and width 1080 give 1080x1080, while 900 and 1080 give 900x900.
        if (containerHeight > screenWidth) {
            FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams) mirrorView.getLayoutParams();
            ly.width = screenWidth;
            ly.height = screenWidth;
        } else {
            FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams) mirrorView.getLayoutParams();
            ly.width = containerHeight;
            ly.height = containerHeight;
        }

        // Without a banner the bottom bar drops to the bottom edge, and the toolbar and image
        // margins are set for that layout (90/160 dp, 120/190 dp on tablets).
        if (!SysConfig.isShowAd(this)) {

            RelativeLayout.LayoutParams lf_bottombar = (RelativeLayout.LayoutParams) findViewById(R.id.bar_amenu_content).getLayoutParams();
            lf_bottombar.bottomMargin = ScreenInfoUtil.dip2px(this, 0);

            RelativeLayout.LayoutParams lf_toolbar = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
            lf_toolbar.bottomMargin = ScreenInfoUtil.dip2px(this, 90);
            if (SysConfig.isPadScreenMode(this)) {
                lf_toolbar.bottomMargin = ScreenInfoUtil.dip2px(this, 120);
            }

            View image = findViewById(R.id.image);
            RelativeLayout.LayoutParams lf_image = (RelativeLayout.LayoutParams) image.getLayoutParams();
            lf_image.bottomMargin = ScreenInfoUtil.dip2px(this, 160);
            if (SysConfig.isPadScreenMode(this)) {
                lf_image.bottomMargin = ScreenInfoUtil.dip2px(this, 190);
            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new manager is built on every resume; when downNewMaterialFlag is set it is handed to
        // the effect bar below.
        effectManager = new FragmentPuzzleManager(this, null);
        if (!isCropedImage) {
            showProcessDialog();
            // Longest side passed to the crop helper for the first load.
            int maxSize = 960;

            try {
                // The crop runs asynchronously; everything in the callback, including showing the
                // template, happens after onResume has returned.
                AsyncBitmapCropExecute.asyncBitmapCrop(this, imageUri, maxSize, new OnBitmapCropListener() {
                    @Override
                    public void onBitmapCropFinish(Bitmap bitmap) {
                        // The previous original is recycled only when the callback delivers a
                        // different bitmap object.
                        if (oriBitmap != bitmap && oriBitmap != null && !oriBitmap.isRecycled()) {
                            oriBitmap.recycle();
                            oriBitmap = null;
                        }
                        oriBitmap = bitmap;
                        if (oriBitmap != null) {
                            // Blur source is center-cropped to 400 px wide with the original
                            // aspect, e.g. 960x720 gives 400 x (400*720/960) = 400x300, then
                            // blurred with radius 6.
                            Bitmap bmp = BitmapCrop.cropCenterScaleBitmap(oriBitmap, 400, 400 * oriBitmap.getHeight() / oriBitmap.getWidth());
                            blurBitmap = FastBlurFilter.blur(bmp, 6, false);

                            // The intermediate copy is recycled only when it is neither the blur
                            // result nor the original.
                            if (blurBitmap != bmp && oriBitmap != bmp && bmp != null && !bmp.isRecycled()) {
                                bmp.recycle();
                            }

                        }
                        if (bitmap != null && mirrorView != null) {
                            // Field lists are emptied before normalMirrorTemplate appends one
                            // entry per piece.
                            mPhotoUris = new ArrayList<Uri>();
                            mPhotos = new ArrayList<Bitmap>();
                            if (mActionEffectResName != null) {
                                setMirrorTemplate(mActionEffectResName);
                                effectClick();
                                bar_amenu_mirror.setSelectorState(Bar_AMenu_Mirror.MirrorBottomItem.Effect, true);
                            } else {
                                normalMirrorTemplate(mPuzzleName);
                            }
                            // Set only on a successful crop, so a failed or null result makes the
                            // next onResume try again.
                            isCropedImage = true;
                            dismissProcessDialog();

                        } else {
                            dismissProcessDialog();
                        }
                    }
                });
            } catch (Exception e1) {
            }

        } else {
            // After the first load a resume just reparses the current template and pushes fresh
            // bitmaps, through the handler.
            setMirrorTemplate(mPuzzleName);
        }
        if (downNewMaterialFlag) {
            if (bar_bmenu_mirroreffect != null) {
                // toEndSelection is called on the bar after it gets the new manager.
                bar_bmenu_mirroreffect.setManager(effectManager);
                bar_bmenu_mirroreffect.toEndSelection();
            }
            downNewMaterialFlag = false;
        }
        if (mEditTextUtil != null) {
            mEditTextUtil.resume();
        }
        // Reopening the sticker bar rebuilds it, so it lists material added in the store.
        if (updateStickerBarFlag) {
            stickerClick();
            updateStickerBarFlag = false;
        }

    }

    @Override
    protected void onDestroy() {
        // The view is destroyed and nulled, and the original, share and blur bitmaps are recycled,
        // so no later callback can draw them.
        super.onDestroy();
        if (mirrorView != null) {
            mirrorView.destroy();
        }
        mirrorView = null;
        if (oriBitmap != null && !oriBitmap.isRecycled()) {
            oriBitmap.recycle();
            oriBitmap = null;
        }
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            blurBitmap.recycle();
            blurBitmap = null;
        }

        if (bar_bmenu_mirrortemplate != null) {
            bar_bmenu_mirrortemplate.dispose();
        }
        // Both sub-bars are disposed; any other open sub-bar is not touched here.
        if (bar_bmenu_mirroreffect != null) {
            bar_bmenu_mirroreffect.dispose();
            bar_bmenu_mirroreffect = null;
        }
        bar_bmenu_mirrortemplate = null;
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (bar_amenu_mirror.getSelected()) {
                resetMenus();
            } else {
                finish();
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches test resultCode; data must be non-null and carry ResultResName when the store
        // returns STORE_RESULT.
        if (resultCode == STORE_RESULT) {
            if (data.getStringExtra(ResultResName).contains("new")) {
                downNewMaterialFlag = true;
            }
        }
        if (resultCode == 256) {
            updateStickerBarFlag = true;
        }
    }

    /**
     * With a parsed puzzle this fills the field lists directly, with the blur copy for blur pieces
     * and the original for the rest, e.g. two pieces with the second blurred give [ori, blur].
     * Without one, parsing is deferred to setPuzzle.
     */
    private void normalMirrorTemplate(String templateName) {
        MirrorTemplateManager manager = new MirrorTemplateManager(this);
        mPuzzleRes = (PuzzleRes) manager.getRes(templateName);

        if (mPuzzle != null) {
            for (int i = 0; i < mPuzzle.getPhotoPuzzlePieceArray().size(); i++) {
                PhotoPuzzlePiece photoPiece = mPuzzle.getPhotoPuzzlePieceArray().get(i);
                if (photoPiece.getIsBlur()) {
                    mPhotos.add(blurBitmap);
                } else {
                    mPhotos.add(oriBitmap);
                }
                // Every piece uses the same source uri, so the list has one uri per piece.
                mPhotoUris.add(imageUri);
            }
            mirrorView.setPhotos(mPhotos, mPhotoUris, true);
            mirrorView.setPuzzle(mPuzzle);
            // The 1.2x scale is posted 10 ms later instead of being applied inline after
            // setPuzzle.
            handler.postDelayed(new Runnable() {
                public void run() {
                    mirrorView.viewItemScale(1.2f);
                }
            }, 10);


        } else {
            if (mPuzzle == null) {
                // On the first load mPuzzle is still null, so this branch runs and parses the
                // template looked up above.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        setPuzzle(mPuzzleRes);
                    }
                }, 10);
            }
        }
    }

    private void resetMenus() {
        // Removes every sub-bar view from toolbar and clears the bottom-bar selection. Each bar
        // field is then nulled, so the next click builds a fresh bar.
        toolbar.removeAllViews();
        bar_amenu_mirror.resetSelectorState();
        // The move bar is only dropped; it has no dispose call.
        if (bar_bmenu_move != null) {
            bar_bmenu_move = null;
        }
        if (bar_bmenu_mirrortemplate != null) {
            bar_bmenu_mirrortemplate.dispose();
            bar_bmenu_mirrortemplate = null;
        }
        if (bar_bmenu_mirroreffect != null) {
            bar_bmenu_mirroreffect.dispose();
            bar_bmenu_mirroreffect = null;
        }
        if (bar_bmenu_filtereffect != null) {
            bar_bmenu_filtereffect.dispose();
            bar_bmenu_filtereffect = null;
        }
        // The sticker bar lives in rootLayout rather than toolbar, so it is removed from there
        // before disposing.
        if (bar_bmenu_sticker != null) {
            rootLayout.removeView(bar_bmenu_sticker);
            bar_bmenu_sticker.dispose();
            bar_bmenu_sticker = null;
        }
    }

    public void filterProcessing(final GPUFilterRes filterRes) {
        // A second call while a filter is running returns at once.
        if (!filtering) {
            filtering = true;
        } else {
            return;
        }
        showProcessDialog();
        // Crop size is the larger of the configured image quality and the view width, e.g. quality
        // 960 and containerWidth 1080 give 1080.
        int i = SysConfig.getImageQuality() > containerWidth ? SysConfig.getImageQuality() : containerWidth;

        try {
            AsyncBitmapCropExecute.asyncBitmapCrop(this, imageUri, i, new OnBitmapCropListener() {
                @Override
                public void onBitmapCropFinish(Bitmap bitmap) {
                    // When the crop yields nothing, the image at fileName is decoded instead; if
                    // that also fails the guard and dialog are cleared.
                    if (bitmap == null) {
                        bitmap = BitmapFactory.decodeFile(fileName);
                    }
                    if (bitmap == null) {
                        filtering = false;
                        dismissProcessDialog();
                        return;
                    }

                    // The freshly cropped bitmap replaces the original before filtering, and the
                    // old one is recycled.
                    if (oriBitmap != null && !oriBitmap.isRecycled()) {
                        oriBitmap.recycle();
                    }
                    oriBitmap = null;
                    oriBitmap = bitmap;

                    GPUFilter.asyncFilterForType(MirrorActivity.this, oriBitmap, filterRes.getFilterType(), new OnPostFilteredListener() {
                        @Override
                        public void postFiltered(Bitmap item) {
                            // On success the filtered bitmap replaces oriBitmap and the puzzle is
                            // rebuilt from it; on failure a toast is shown and the cropped bitmap
                            // stays.
                            if (item != null && mirrorView != null) {
                                synchronized (oriBitmap) {
                                    if (oriBitmap != item && oriBitmap != null && !oriBitmap.isRecycled()) {
                                        oriBitmap.recycle();
                                        oriBitmap = null;
                                    }
                                    oriBitmap = item;
                                    setPuzzle();
                                    mirrorView.invalidate();
                                }
                                dismissProcessDialog();
                                filtering = false;

                            } else {
                                dismissProcessDialog();
                                filtering = false;
                                Toast.makeText(MirrorActivity.this, "Filter failed!", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            });

        } catch (Exception e1) {
            // Exceptions from starting the crop clear the guard and dialog so the next call can
            // run.
            filtering = false;
            dismissProcessDialog();
        }
    }

    public void setMirrorTemplate(String tempName) {
        // The name is stored first so later resumes reapply it. Effect resources are searched
        // before mirror templates, and parsing is posted to the handler.
        mPuzzleName = tempName;
        mPuzzleRes = (PuzzleRes) effectManager.getRes(mPuzzleName);
        if (mPuzzleRes == null) {
            mPuzzleRes = (PuzzleRes) mirrormanager.getRes(mPuzzleName);
        }
        handler.post(new Runnable() {
            public void run() {
                setPuzzle(mPuzzleRes);
            }
        });
    }

    /**
     * Loads PuzzleInfo.xml from assets for non-online resources and from the file system for
     * online ones. The stream is closed in finally. Any exception, such as from a null resource or
     * a missing file, ends in the empty catch with the view unchanged.
     */
    private void setPuzzle(PuzzleRes puzzleRes) {
        try {
            mPuzzleRes = puzzleRes;
            InputStream puzzleStream = null;
            if (puzzleRes.getImageType() != WBRes.LocationType.ONLINE) {
                puzzleStream = getResources().getAssets().open(puzzleRes.getPuzzlePath() + "PuzzleInfo.xml");
            } else {
                File puzzleFile = new File(puzzleRes.getPuzzlePath() + "PuzzleInfo.xml");
                puzzleStream = new FileInputStream(puzzleFile);
            }
            Puzzle puzzle;
            try {
                puzzle = PuzzleParser.parse(puzzleStream);
            } finally {
                puzzleStream.close();
            }

            // A null or failed parse returns before mPuzzle changes, so the previous layout stays.
            if (puzzle != null && !puzzle.getParseFailed()) {
                mPuzzle = puzzle;
            } else {
                return;
            }
            // Root path and location let the puzzle resolve its own image files from the same
            // place as its XML.
            puzzle.setRootPath(puzzleRes.getPuzzlePath());
            if (puzzleRes.getImageType() != WBRes.LocationType.ONLINE) {
                puzzle.setLocation(FileLocation.ASSERT);
            } else {
                puzzle.setLocation(FileLocation.SDCARD);
            }
            List<Uri> mPhotoUris = new ArrayList<Uri>();
            List<Bitmap> mPhotos = new ArrayList<Bitmap>();

            // One bitmap per piece: blur pieces get blurBitmap, others get dstBitmap while it is
            // live, else oriBitmap. For example, three pieces with the middle one blurred and no
            // filter give [ori, blur, ori].
            for (int i = 0; i < mPuzzle.getPhotoPuzzlePieceArray().size(); i++) {
                PhotoPuzzlePiece photoPiece = puzzle.getPhotoPuzzlePieceArray().get(i);
                if (photoPiece.getIsBlur()) {
                    mPhotos.add(blurBitmap);
                } else {
                    if (dstBitmap != null && !dstBitmap.isRecycled()) {
                        mPhotos.add(dstBitmap);
                    } else {
                        mPhotos.add(oriBitmap);
                    }
                }
                mPhotoUris.add(imageUri);
            }
            // Passes false here, while normalMirrorTemplate passes true for the same argument.
            mirrorView.setPhotos(mPhotos, mPhotoUris, false);
            mirrorView.setPuzzle(mPuzzle);
            handler.postDelayed(new Runnable() {
                public void run() {
                    mirrorView.viewItemScale(1.2f);
                }
            }, 10);
        } catch (Exception e) {

        }
    }

    /**
     * Rebuilds the view from the current resource, for callers that have just swapped oriBitmap.
     */
    private void setPuzzle() {
        try {
            setPuzzle(mPuzzleRes);
        } catch (Exception e) {
        }
    }


    private void mirrorClick() {
        // Acts as a toggle: when the template bar is already open it only closes all bars.
        if (bar_bmenu_mirrortemplate != null) {
            resetMenus();
        } else {
            resetMenus();
            bar_amenu_mirror.setSelectorState(Bar_AMenu_Mirror.MirrorBottomItem.Mirror, true);
            if (bar_bmenu_mirrortemplate == null) {
                bar_bmenu_mirrortemplate = new Bar_BMenu_MirrorTemplate(this, null);
                bar_bmenu_mirrortemplate.setManager(mirrormanager);
                // A template is applied only when the bar delivers a bitmap with it.
                bar_bmenu_mirrortemplate.mListener = new Bar_BMenu_MirrorTemplate.OnTemplateChangedListener() {
                    @Override
                    public void TemplateChanged(Bitmap bmp, WBRes res) {
                        if (bmp != null) {
                            setMirrorTemplate(res.getName());
                        }
                    }
                };
            }
            // A new bar has no layout params, so it gets a full-width strip 70 dp high (100 dp on
            // tablets) at the bottom of toolbar.
            FrameLayout.LayoutParams lf = (FrameLayout.LayoutParams) bar_bmenu_mirrortemplate.getLayoutParams();
            if (lf == null) {
                int height = 70;
                if (SysConfig.isPadScreenMode(this)) {
                    height = 100;
                }
                lf = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenInfoUtil.dip2px(this, height));
            }
            lf.gravity = Gravity.BOTTOM;
            // The bar is added only if toolbar does not already contain it, so it never appears
            // twice.
            int idx = toolbar.indexOfChild(bar_bmenu_mirrortemplate);
            if (idx < 0) {
                toolbar.addView(bar_bmenu_mirrortemplate, lf);
            }
        }
    }

    private void effectClick() {
        // Same toggle as mirrorClick, with an 80 dp (110 dp on tablets) strip.
        if (bar_bmenu_mirroreffect != null) {
            resetMenus();
        } else {
            resetMenus();
            bar_amenu_mirror.setSelectorState(Bar_AMenu_Mirror.MirrorBottomItem.Effect, true);
            if (bar_bmenu_mirroreffect == null) {
                bar_bmenu_mirroreffect = new Bar_BMenu_MirrorEffect(this);
                bar_bmenu_mirroreffect.setManager(effectManager);
                bar_bmenu_mirroreffect.mListener = new Bar_BMenu_MirrorTemplate.OnTemplateChangedListener() {
                    @Override
                    public void TemplateChanged(Bitmap bmp, WBRes res) {
                        // The "more" entry is never applied as a template.
                        if (res.getName().compareTo("more") != 0) {
                            setMirrorTemplate(res.getName());
                        }
                    }
                };
            }
            FrameLayout.LayoutParams lf = (FrameLayout.LayoutParams) bar_bmenu_mirroreffect.getLayoutParams();
            if (lf == null) {
                int height = 80;
                if (SysConfig.isPadScreenMode(this)) {
                    height = 110;
                }
                lf = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenInfoUtil.dip2px(this, height));
            }
            lf.gravity = Gravity.BOTTOM;
            int idx = toolbar.indexOfChild(bar_bmenu_mirroreffect);
            if (idx < 0) {
                toolbar.addView(bar_bmenu_mirroreffect, lf);
            }
        }
    }

    private void filterClick() {
        // Does nothing before the first crop has produced oriBitmap.
        if (oriBitmap == null) {
            return;
        }
        if (bar_bmenu_filtereffect != null) {
            resetMenus();
        } else {
            resetMenus();
            bar_amenu_mirror.setSelectorState(Bar_AMenu_Mirror.MirrorBottomItem.Filter, true);
            if (bar_bmenu_filtereffect == null) {
                bar_bmenu_filtereffect = new Bar_BMenu_FilterEffect(this);
                // The bar receives the current original as its source, and the activity is passed
                // as both listener arguments.
                bar_bmenu_filtereffect.setSrcBitmap(oriBitmap);
                bar_bmenu_filtereffect.setListener(this,this);
            }
            FrameLayout.LayoutParams lf = (FrameLayout.LayoutParams) bar_bmenu_filtereffect.getLayoutParams();
            if (lf == null) {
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

    private void moveClick() {
        // Same toggle pattern for the move bar, 70 dp high (100 dp on tablets).
        if (bar_bmenu_move != null) {
            resetMenus();
        } else {
            resetMenus();
            bar_amenu_mirror.setSelectorState(Bar_AMenu_Mirror.MirrorBottomItem.Move, true);
            if (bar_bmenu_move == null) {
                bar_bmenu_move = new Bar_BMenu_Move(this, null);
                bar_bmenu_move.mEditClickedListener = new Bar_BMenu_Move.OnEditClickedListener() {

                    @Override
                    public void EditClicked(int mode) {
                        // Modes 1 to 4 shift the item by 10 px right, left, down or up; 5 and 6
                        // scale it by 1.1 or 0.9, so a 5 then a 6 leaves it at 0.99 of its size.
                        if (mode == 1) {
                            mirrorView.viewItemTranslate(10, 0);
                        } else if (mode == 2) {
                            mirrorView.viewItemTranslate(-10, 0);
                        } else if (mode == 3) {
                            mirrorView.viewItemTranslate(0, 10);
                        } else if (mode == 4) {
                            mirrorView.viewItemTranslate(0, -10);
                        } else if (mode == 5) {
                            mirrorView.viewItemScale(1.1f);
                        } else if (mode == 6) {
                            mirrorView.viewItemScale(0.9f);
                        }
                    }

                };
            }
            FrameLayout.LayoutParams lf = (FrameLayout.LayoutParams) bar_bmenu_move.getLayoutParams();
            if (lf == null) {
                int height = 70;
                if (SysConfig.isPadScreenMode(this)) {
                    height = 100;
                }
                lf = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenInfoUtil.dip2px(this, height));
            }
            lf.gravity = Gravity.BOTTOM;
            int idx = toolbar.indexOfChild(bar_bmenu_move);
            if (idx < 0) {
                toolbar.addView(bar_bmenu_move, lf);
            }
        }
    }

    private void textClick() {
        // Closes any open bar and starts a new text item in the overlay.
        resetMenus();
        mEditTextUtil.addText();
    }

    private void stickerClick() {
        // Unlike the other items this is no toggle: it always builds a new sticker bar, added to
        // rootLayout and aligned to its bottom.
        resetMenus();
        bar_bmenu_sticker = new Bar_BMenu_Sticker(this);
        RelativeLayout.LayoutParams lf = (RelativeLayout.LayoutParams) bar_bmenu_sticker.getLayoutParams();
        if (lf == null) {
            lf = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        lf.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // With a banner shown the bar sits 50 dp above the bottom edge so the banner stays
        // visible.
        if (SysConfig.isShowAd(this)) {
            lf.bottomMargin = ScreenInfoUtil.dip2px(this, 50);
        }
        bar_bmenu_sticker.setLayoutParams(lf);
        rootLayout.addView(bar_bmenu_sticker);
        bar_bmenu_sticker.setStickerOnClickListener(new Bar_BMenu_Sticker.OnStickerChangedListener() {
            @Override
            public void resourceChanged(WBRes res) {
                WBImageRes imgRes = (WBImageRes) res;
                imgRes.getImageBitmap(MirrorActivity.this, new WBImageRes.OnResImageLoadListener() {
                    @Override
                    public void onImageLoadFinish(Bitmap bitmap) {
                        // Up to 8 stickers are accepted; the ninth shows a toast instead.
                        if (showTextStickerView.getStickerCount() < 8) {
                            showTextStickerView.addSticker(bitmap);
                        } else {
                            Toast.makeText(MirrorActivity.this, R.string.max_sticker_toast, Toast.LENGTH_LONG).show();
                        }


                    }

                    @Override
                    public void onImageLoadFaile() {
                        Toast.makeText(MirrorActivity.this, "Resource Load faile !", Toast.LENGTH_LONG).show();
                    }
                });

            }

            @Override
            public void moreOnClick() {
                Intent tntent = new Intent(MirrorActivity.this, StickerOnlineStoreActivity.class);
                // Request code 256; the store's result code of 256 is what onActivityResult
                // checks.
                startActivityForResult(tntent, 256);
            }

            @Override
            public void backOnClick() {
                resetMenus();

            }
        });
    }


    @Override
    public void OnMirrorBottomBarItemClick(Bar_AMenu_Mirror.MirrorBottomItem itemId, boolean isSelect) {
        if (!isSelect) {
            resetMenus();
        } else if (itemId == Bar_AMenu_Mirror.MirrorBottomItem.Mirror) {
            mirrorClick();
        } else if (itemId == Bar_AMenu_Mirror.MirrorBottomItem.Move) {
            moveClick();
        } else if (itemId == Bar_AMenu_Mirror.MirrorBottomItem.Effect) {
            effectClick();
        } else if (itemId == Bar_AMenu_Mirror.MirrorBottomItem.Filter) {
            filterClick();
        } else if (itemId == Bar_AMenu_Mirror.MirrorBottomItem.Text) {
            textClick();
        } else if (itemId == Bar_AMenu_Mirror.MirrorBottomItem.Sticker) {
            stickerClick();
        }
    }


    @Override
    public void onShotBarDisappear() {

    }

    /**
     * Last chosen vignette and filter; each change passes both, so a new filter keeps the current
     * vignette and the reverse.
     */
    WBRes vigRes, filterRes;

    @Override
    public void resourceShotChanged(WBRes res, String type, int count, int pos) {
        vigRes = res;
        AsyncSizeProcess.executeAsyncFilter(this, oriBitmap, filterRes, vigRes, null, new OnPostFilteredListener() {
            @Override
            public void postFiltered(Bitmap result) {
                if (mPhotos.contains(oriBitmap)) {
                    mPhotos.remove(oriBitmap);
                }
                if (mPhotos.contains(dstBitmap)) {
                    mPhotos.remove(dstBitmap);
                }
                if (dstBitmap != null && !dstBitmap.isRecycled()) {
                    dstBitmap.recycle();
                }
                dstBitmap = result;

                mPhotos.add(dstBitmap);
                setPuzzle(mPuzzleRes);
                mirrorView.invalidate();
            }
        });
    }


    @Override
    public void onFilterBarDisappear() {

    }

    /**
     * Same pipeline as the vignette change, but the field list is not edited before the puzzle is
     * rebuilt.
     */
    @Override
    public void resourceFilterChanged(WBRes res, String type, int count, int pos) {
        filterRes = res;

        AsyncSizeProcess.executeAsyncFilter(this, oriBitmap, filterRes, vigRes, null, new OnPostFilteredListener() {
            @Override
            public void postFiltered(Bitmap result) {
                if (dstBitmap != null && !dstBitmap.isRecycled()) {
                    dstBitmap.recycle();
                }
                dstBitmap = result;

                setPuzzle(mPuzzleRes);
            }
        });
    }


    /**
     * Renders the collage at 960 px, draws the text layer over it, saves it as JPEG in the app
     * picture folder and opens ShareActivity with the saved uri.
     */
    protected class shareClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (!sharing) {
                showProcessDialog();
                sharing = true;
            } else {
                return;
            }
            Bitmap bmp = mirrorView.getCollageBitmap(960);
            shareBitmap = bmp;
            Canvas fontCanvas = new Canvas(shareBitmap);
            // The draw filter adds anti-aliasing and bitmap filtering to every draw on this
            // canvas, smoothing the scaled text layer.
            fontCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            Bitmap fontBitmap = mEditTextUtil.getResultBitmap();
            if (fontBitmap != null) {
                // The text layer is stretched over the whole collage, e.g. a 1080x1080 layer is
                // drawn into a 960x960 collage.
                fontCanvas.drawBitmap(fontBitmap, new Rect(0, 0, fontBitmap.getWidth(), fontBitmap.getHeight()),
                        new RectF(0, 0, shareBitmap.getWidth(), shareBitmap.getHeight()),
                        null);
                if (!fontBitmap.isRecycled()) {
                    fontBitmap.recycle();
                }
            }
            SaveToSD.saveImage(MirrorActivity.this, bmp, SaveDIR.PICTURESAPPDIR, new ShareSaveUtil().getAppSaveDir(), Bitmap.CompressFormat.JPEG, new SaveDoneListener() {
                @Override
                public void onSavingException(Exception e) {
                    // On a failed save the collage is recycled and the guard and dialog are
                    // cleared, so the user can try again.
                    if (shareBitmap != null && !shareBitmap.isRecycled()) {
                        shareBitmap.recycle();
                    }
                    shareBitmap = null;
                    sharing = false;
                    dismissProcessDialog();
                }

                @Override
                public void onSaveDone(String filePath, Uri fileUri) {
                    // ShareActivity starts only when a uri came back; the collage is recycled in
                    // either case.
                    if (fileUri != null) {
                        Intent intent = new Intent(MirrorActivity.this, ShareActivity.class);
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

}
