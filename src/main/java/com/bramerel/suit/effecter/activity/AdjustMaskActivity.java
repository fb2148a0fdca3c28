/*
 * Lets the user refine a foreground cutout mask over a photo before passing the result on.
 * onCreate resolves the image Uri, builds the views and loads a bitmap trimmed to multiples of
 * scale. A worker task then reuses a cached mask PNG for that image. Otherwise, for a new cutout,
 * it sends the bitmap to a remote cutout process guarded by a timer, falling back to a transparent
 * mask and manual painting on failure; re-adjust mode starts from a transparent mask instead. The
 * SplashContainerView2 editor holds source and mask, and the toolbar switches it between move,
 * add, remove and result-preview modes. OK saves the strokes and Uri, publishes the result in
 * CutWrap.cutout and either returns RESULT_OK or calls jumpToEffecter; srcBitmap, maskBitmap and
 * hasMask are shared between the worker thread and UI callbacks.
 */
package com.bramerel.suit.effecter.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bramerel.suit.effecter.R;
import com.bramerel.suit.effecter.interfaces.CutOutResultListener;
import com.bramerel.suit.effecter.resource.CutRes;
import com.bramerel.suit.effecter.resource.CutoutPicRect;
import com.bramerel.suit.effecter.tasks.CutOutProcess;
import com.bramerel.suit.effecter.utils.CutPasteUtils;
import com.bramerel.suit.effecter.utils.EffectUtils;
import com.bramerel.suit.effecter.utils.NetWorkUtil;
import com.bramerel.suit.effecter.utils.OnlineAIIconManager;
import com.bramerel.suit.effecter.utils.PromtDialog;
import com.bramerel.suit.effecter.utils.TimeRunnable;
import com.bramerel.suit.effecter.utils.TouchGoneImageView;
import com.bramerel.suit.effecter.utils.multi.CutAppExecutor;
import com.bramerel.suit.effecter.view.SplashContainerView2;
import com.bramerel.suit.effecter.view.SplashView2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.obvivex.sysutillib.activity.BaseActivity;
import org.obvivex.sysutillib.bitmap.BitmapCropUtil;
import org.obvivex.sysutillib.bitmap.OnBitmapCropListener;
import org.obvivex.sysutillib.util.ScreenUtil;

public class AdjustMaskActivity extends BaseActivity {
    /**
     * Source image after initData trims it to dimensions divisible by scale; set in the crop
     * callback and read by the worker in autoRecognized and by the editor.
     */
    public Bitmap srcBitmap=null;
    /**
     * Current mask; the old one is recycled when a cached mask is decoded or the cutout succeeds,
     * a transparent one is created when none exists, and on OK it becomes the editor's result
     * bitmap, also stored in CutWrap.cutout.
     */
    public Bitmap maskBitmap=null;
    private Uri imageUri;

    //ai识别相关
    private ImageView loadGif;
    private View loadContainer;
    /**
     * Timeout for the remote cutout; the cutout callbacks drop it and onDestroy cancels it if
     * still held.
     */
    private TimeRunnable timeRunnable;
    View topOkBtn;
    ImageView ori_view;
    private TouchGoneImageView errorPrompt;
    private TouchGoneImageView gestureHintPrompt;
    /**
     * True only when a real mask came from the cache or the service; transparent masks and
     * near-empty service masks leave it false. The OK handler refuses to continue while it is
     * false and no path has been painted.
     */
    private boolean hasMask=false;
    /**
     * Tells onDestroy whether to recycle bitmaps; the OK handler clears it so the result mask
     * outlives the activity, and the back button sets it again.
     */
    private boolean recycleResultBmp=true;

    private ConstraintLayout manualParent;

    SplashContainerView2 splashContainer;
    boolean isMoveMode=false;
    boolean isChanged=false;
    View moveView, addView, subView, showView;
    View nopic_toast_show;
    View nopic_toast_show_sure;
    View redoView, unDoView;
    private int curPaintBrush=0;
    private SeekBar seekBar;
    /**
     * Placeholder; onCreate overwrites it with screen height minus 240dp before initView sizes the
     * editor with it.
     */
    int containerHeight =1680;

    /**
     * Set from the FOR_ADJUST_MASK extra: no remote cutout is made, the Uri saved in SplashUtils
     * may be used, and OK returns RESULT_OK instead of calling jumpToEffecter.
     */
    private boolean forAdjustMask=false;

    public static final String FOR_ADJUST_MASK="for_adjust_mask";
    public static final String FROMCUTEFFECT ="fromCutEffect";
    /**
     * Source width and height are cut down to multiples of this value in initData.
     */
    int scale=3;
    /**
     * Effect resource read from the "effect_res" serializable extra in onCreate.
     */
    protected CutRes mCutEffectRes;
    /**
     * Cutout service URL from OnlineAIIconManager, handed to CutOutProcess in requestProcess.
     */
    protected String CutUrl;


    /**
     * Longest-side limit from getImageQuality, passed to the async crop.
     */
    private int maxSize;

    /**
     * Shows the plain preview and hides OK until a mask is ready, then decodes the image within
     * maxSize and, on success, trims it and starts autoRecognized; nothing happens when imageUri
     * is null or no usable bitmap arrives.
     */
    protected void initData() {
        ori_view.setVisibility(View.VISIBLE);
        topOkBtn.setVisibility(View.INVISIBLE);
        maxSize=getImageQuality();
        if (imageUri==null)
            return;

        BitmapCropUtil.asyncCropBitmap(this, imageUri, maxSize, new OnBitmapCropListener() {
            @Override
            public void onBitmapCropFinish(Bitmap src) {

                if (src == null || src.isRecycled()) return;
                //尺寸处理
                int w=src.getWidth();
                int h=src.getHeight();
                // Each axis loses its remainder, split around the centre: for 1001x750 with scale
                // 3, dtW=2 and dtH=0 give a 999x750 bitmap copied from source rect (1,0,1000,750).
                int dtW=w%scale;
                int dtH=h%scale;
                int nw=w-dtW;
                int nh=h-dtH;
                if(dtW>0||dtH>0){
                    try {
                        // If allocation or drawing throws, src stays the untrimmed decoded bitmap;
                        // it is recycled only after the copy has been drawn.
                        Bitmap nbitmap=Bitmap.createBitmap(nw,nh, Bitmap.Config.ARGB_8888);
                        Canvas canvas=new Canvas(nbitmap);
                        Rect tagRect=new Rect(dtW/2,dtH/2,dtW/2+nw,dtH/2+nh);
                        canvas.drawBitmap(src,tagRect,new Rect(0,0,nw,nh),null);
                        src.recycle();
                        src=nbitmap;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                srcBitmap = src;
                // Display goes through the UI thread because the callback's thread is not assumed;
                // the worker started next reads srcBitmap directly.
                runOnUiThread(new Runnable() {
                    public void run() {
                        ori_view.setImageBitmap(srcBitmap);
                    }
                });
                autoRecognized();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_cut_mask_adjust);

        if (getIntent()==null){
            finish();
            return;
        }

        Intent intent=getIntent();
        forAdjustMask=intent.getBooleanExtra(FOR_ADJUST_MASK,false);
        imageUri=getIntent().getData();
        mCutEffectRes= (CutRes) intent.getSerializableExtra("effect_res");
        CutUrl = OnlineAIIconManager.getInstance(this).getCutoutUrl();
        // Every step of Uri resolution logs a "mask" event tagged with the step, recording which
        // source supplied the image or came back null.
        pointMaskUri("in");

        // Fallback order: intent data, then the "uri" parcelable extra, then, in re-adjust mode
        // only, the Uri the OK handler saved in SplashUtils; with none of these a toast is shown
        // and the activity closes.
        if (imageUri==null){
            pointMaskUri("new_adjust");
            imageUri =getIntent().getParcelableExtra("uri");
            if (imageUri==null){
                pointMaskUri("new_null");
            }
        }

        if (imageUri==null&&forAdjustMask){
            pointMaskUri("re_adjust");
            imageUri = SplashUtils.getInstance().getUserUri();
            if (imageUri==null){
                pointMaskUri("re_null");
            }
        }

        if (imageUri==null){
            pointMaskUri("null");
            Toast.makeText(this,"data wrong", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // A bare path starting with /storage/ held as the Uri string is rewritten as a file Uri;
        // any exception here leaves imageUri as it was.
        try {
            String uriPath= imageUri.toString();
            if (!TextUtils.isEmpty(uriPath)&&uriPath.startsWith("/storage/")){
                imageUri =Uri.fromFile(new File(uriPath));
            }
        }catch (Exception e){
        }
        // Must be computed before initView, which sizes the editor to the full screen width and
        // this height.
        containerHeight = ScreenUtil.getScreenHeight(this) - ScreenUtil.dip2px(this, 240.0f);
        initView();
        initData();
        // The header back container opens a confirmation dialog, unlike the hardware back key.
        findViewById(R.id.adjust_back_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQDailog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The editor is told whether to free its bitmaps with the same flag; after OK handed the
        // mask on, the flag is false and srcBitmap and maskBitmap are kept.
        if (splashContainer!=null){
            splashContainer.release(recycleResultBmp);
        }

        if (recycleResultBmp){
            recycleBitmap(srcBitmap);
            recycleBitmap(maskBitmap);
            srcBitmap =null;
            maskBitmap=null;
            hasMask=false;
        }

        // Cancels the cutout timeout if it is still held.
        if (timeRunnable!=null){
            TimeRunnable.cancel(timeRunnable);
            timeRunnable=null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the back key through the top back button's click handler, so it goes through
        // onBackImpl with recycleResultBmp set to true.
        if(keyCode == KeyEvent.KEYCODE_BACK ) {
            findViewById(R.id.top_back_container).performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Tool buttons act as a radio group: clicking the selected one does nothing, otherwise
     * resetBottomButtonPressState clears every mode and selection before this one applies. Move
     * mode hides the brush-size panel.
     */
    private void moveClick() {
        if (moveView.isSelected()) return;
        resetBottomButtonPressState();
        if (splashContainer!=null){
            isMoveMode=true;
            splashContainer.setMoveMode(isMoveMode);
        }
        moveView.setSelected(true);
        adjustReUnVisibility(false);
    }

    /**
     * Add and remove modes both set the editor's add flag (true here, false in subClick), show the
     * brush circle and reveal the brush-size panel.
     */
    private void addClick() {
        if (addView.isSelected()) return;
        resetBottomButtonPressState();

        if (splashContainer != null){
            splashContainer.setAddMode(true);
            splashContainer.showPaintBrushCircle();
        }
        addView.setSelected(true);
        adjustReUnVisibility(true);
    }

    private void subClick(){
        if (subView.isSelected()) return;
        resetBottomButtonPressState();
        if (splashContainer != null){
            splashContainer.setAddMode(false);
            splashContainer.showPaintBrushCircle();
        }
        subView.setSelected(true);
        adjustReUnVisibility(true);
    }

    /**
     * Preview mode is set on the editor before the reset, which only turns off move mode and the
     * brush circle; the panel is hidden.
     */
    private void showClick() {
        if (showView.isSelected()) return;
        if (splashContainer != null){
            splashContainer.setShowResultMode(true);
        }
        resetBottomButtonPressState();
        showView.setSelected(true);
        adjustReUnVisibility(false);
    }

    /**
     * Uses splashContainer unchecked, so it may only run after initSplashView; initToolBar relies
     * on that order when it calls showClick.
     */
    void resetBottomButtonPressState(){
        isMoveMode=false;
        splashContainer.setMoveMode(isMoveMode);
        splashContainer.hidePaintBrushCircle();
        moveView.setSelected(false);
        addView.setSelected(false);
        subView.setSelected(false);
        showView.setSelected(false);
    }

    /**
     * Order matters: initSplashView sets splashContainer before initToolBar's showClick and
     * initPaintBrush use it.
     */
    private void initView() {
        manualParent= (ConstraintLayout) findViewById(R.id.manual_p);
        initSplashView();
        nopic_toast_show=findViewById(R.id.nopic_toast_show);
        nopic_toast_show.setVisibility(View.GONE);
        nopic_toast_show_sure=findViewById(R.id.nopic_toast_show_sure);
        initToolBar();
        initBackAndShare();
        initPaintBrush();
        curPaintBrush=4;

        loadContainer = findViewById(R.id.adjust_load_p_hint);
        loadContainer.setVisibility(View.GONE);
        // An empty click listener makes the loading overlay clickable, so taps on it are consumed
        // instead of reaching the editor underneath while the cutout runs.
        loadContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        loadGif = (ImageView) findViewById(R.id.load_p_hint_image);
        ori_view=(ImageView)findViewById(R.id.ori_view);
    }

    private void initPaintBrush() {
        curPaintBrush=0;
        curPaintBrush=4;
        // Brush style 4 is set on the editor; curPaintBrush holds the same value.
        splashContainer.setPaintBrushStyle(4);
        seekBar= (SeekBar)findViewById(R.id.adjust_brush_width_seekBar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (splashContainer!=null){
                    // Stroke width is progress plus 20; the circle preview is shown while dragging
                    // and hidden when the thumb is released.
                    splashContainer.setStrokeWidth(progress+20);
                    splashContainer.showPaintBrushCircle();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (splashContainer!=null){
                    splashContainer.hidePaintBrushCircle();
                }
            }
        });
        // Progress 66 gives a stroke width of 86 through the listener above; the brush circle that
        // callback shows is hidden right after.
        seekBar.setProgress(50+16);
        if (splashContainer!=null){
            splashContainer.hidePaintBrushCircle();
        }
    }

    private void initBackAndShare() {

        findViewById(R.id.top_ok_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (splashContainer !=null){
                    // Without an automatic mask and without any painted path there is nothing to
                    // cut, so the user gets a toast and the animated prompt and stays here.
                    if (!hasMask&&!splashContainer.hasAddPath()){
                        Toast  toast=Toast.makeText(AdjustMaskActivity.this,"Recognized Failed,Use your fingers to slide in the cut paster area you want", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER,0,0);
                        toast.show();
                        showPrompt();
                        return;
                    }

                    //保存用户标记数据
                    splashContainer.saveTmpData();
                    //保存用户uri
                    SplashUtils.getInstance().setUserUri(imageUri);
                    // The strokes and Uri saved just above are what handleTempData and a later
                    // re-adjust launch read back.
                    isChanged=splashContainer.isChanged();

                    maskBitmap = splashContainer.getForeResultBitmap();
                    // Cleared before the null check, so onDestroy keeps the bitmaps now referenced
                    // by CutWrap.cutout and the editor even if this handler returns early.
                    recycleResultBmp=false;
                    if (maskBitmap==null||maskBitmap.isRecycled()){
                        return;
                    }

                    CutWrap.cutout=maskBitmap;
                    String maskUrl= CutPasteUtils.acquireMaskCacheDir(AdjustMaskActivity.this);
                    // The rect path joins the mask cache dir, a slash and a name derived from the
                    // image path; the string acquireMaskRectString returns for it is what
                    // jumpToEffecter receives.
                    String maskPath= maskUrl+ "/"+ CutPasteUtils.acquireMaskRectSaveName(imageUri.getPath());
                    String maskRectString= CutPasteUtils.acquireMaskRectString(maskPath);
                    if (forAdjustMask){
                        setResult(Activity.RESULT_OK);
                    }else{
                        try {
                            if (maskBitmap!=null&&!maskBitmap.isRecycled()){
                                // A mask whose bounding rect covers 100 pixels or fewer (10x10
                                // qualifies) is logged as an empty cutout, but the flow still
                                // continues to jumpToEffecter.
                                Rect mRect = EffectUtils.getMaskRect(maskBitmap);//裁剪抠图
                                int rw=mRect.right-mRect.left;
                                int rh=mRect.bottom-mRect.top;
                                if(rw*rh<=100){
                                    FirebaseAnalytics.getInstance(AdjustMaskActivity.this).logEvent("cutout_fail_nopic_none_next", null);
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        jumpToEffecter(maskRectString);
                    }
                    // Both branches finish here; onDestroy then keeps the bitmaps because
                    // recycleResultBmp is false.
                    finish();
                }
            }
        });

        findViewById(R.id.top_back_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recycleResultBmp=true;
                onBackImpl();
            }
        });

    }

    /**
     * Receives the mask rect string on the new-cutout path; empty in this class and overridable by
     * subclasses.
     */
    protected void jumpToEffecter(String path){}

    private void initToolBar(){
        topOkBtn=findViewById(R.id.top_ok_container);
        moveView=findViewById(R.id.adjust_splash_move_linear);
        addView=findViewById(R.id.adjust_add_linear);
        subView=findViewById(R.id.adjust_splash_sub_Linear);
        showView=findViewById(R.id.adjust_splash_show_cut);
        // Preview mode is the starting tool, which also leaves the brush-size panel hidden.
        showClick();
        showView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClick();
            }
        });
        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addClick();
            }
        });
        subView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subClick();
            }
        });
        moveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveClick();
            }
        });
    }

    /**
     * Undo and redo forward to the editor, and the editor's state listener mirrors undo/redo
     * availability in the buttons' selected state; the other callbacks are ignored.
     */
    private void initSplashView() {
        splashContainer= findViewById(R.id.adjust_color_splash_view);
        redoView= findViewById(R.id.s_redo);
        unDoView = findViewById(R.id.cut_btn_undo);
        unDoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (splashContainer !=null){
                    splashContainer.undoPaint();
                }
            }
        });
        redoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (splashContainer !=null){
                    splashContainer.redoPaint();
                }
            }
        });
        splashContainer.setMoveMode(isMoveMode);
        // Editor size is fixed to the full screen width and containerHeight, which onCreate
        // computed before initView ran.
        splashContainer.getLayoutParams().width= ScreenUtil.getScreenWidth(this);
        splashContainer.getLayoutParams().height= containerHeight;
        splashContainer.setPaintBrushStyle(4);
        splashContainer.setControlEnableListener(new SplashView2.SplashControlStateListener() {
            @Override
            public void onResetStateChanged(boolean reset) {

            }

            @Override
            public void onReDoStateChanged(boolean clean) {
                if(redoView!=null){
                    redoView.setSelected(clean);
                }
            }

            @Override
            public void onUnDoStateChanged(boolean clean) {
                if(unDoView!=null){
                    unDoView.setSelected(clean);
                }
            }

            @Override
            public void onProcessFinish() {

            }

            @Override
            public void onPositionStateChanged(boolean isOriginPosition) {

            }
        });
    }

    /**
     * Maps the app's memory class in MB to a longest-side limit: 48 or less gives 800; otherwise
     * sqrt(memoryClass*0.05/4*1e6) capped at 1400, so 64 gives about 894, while 256 (about 1789)
     * is capped to 1400.
     */
    public int getImageQuality() {
        // 按应用内存等级计算图片最大边长
        int mClass = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE))
                .getMemoryClass();
        if (mClass <= 48) {
            return 800;
        } else {
            double count = mClass * 0.05f / 4 * 1000000f;
            double tmp = Math.sqrt(count);
            tmp = tmp > 1400.0 ? 1400.0 : tmp;
            return (int) (tmp);
        }
    }

    /**
     * Parses a JSON object into CutoutPicRect with fastjson; a parse failure is printed and yields
     * null, so callers must check for null.
     */
    protected CutoutPicRect getPersonRect(String json) {
        try {
            return JSON.parseObject(json, CutoutPicRect.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Runs on CutAppExecutor's worker; the mask file name derives from the image path, so an image
     * seen before reuses its stored mask without calling the service.
     */
    private void autoRecognized(){

        CutAppExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String path= CutPasteUtils.acquireMaskCacheDir(AdjustMaskActivity.this);
                // Cache dir and name are concatenated directly; requestProcess builds the same
                // path when it writes a new mask, so both must change together.
                String maskPath= path+ CutPasteUtils.acquireMaskSaveName(imageUri.getPath());
                File maskFile=new File(maskPath);
                if(maskFile.exists()){
                    try {
                        Bitmap tmp_mask_bitmap = BitmapFactory.decodeFile(maskPath);
                        if (tmp_mask_bitmap != null && !tmp_mask_bitmap.isRecycled()) {
                            // The previous mask is recycled only once a new one decoded; a null
                            // decode or exception falls through to the paths below.
                            if (maskBitmap != null && !maskBitmap.isRecycled()) {
                                maskBitmap.recycle();
                            }
                            maskBitmap = tmp_mask_bitmap;
                            hasMask=true;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    topOkBtn.setVisibility(View.VISIBLE);
                                    if (splashContainer!=null){
                                        ori_view.setImageBitmap(null);
                                        ori_view.setVisibility(View.GONE);
                                        // Editor receives source, mask and height together;
                                        // handleTempData then restores any saved strokes.
                                        splashContainer.setSrcBitmap(srcBitmap,maskBitmap,containerHeight);
                                    }
                                    handleTempData();
                                    showGestureHint();
                                }
                            });
                            return;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                // No cached mask: a new cutout hides OK and calls the service from this worker
                // thread, while re-adjust mode never calls it.
                if (!forAdjustMask){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            topOkBtn.setVisibility(View.INVISIBLE);
                        }
                    });
                    if (srcBitmap==null||srcBitmap.isRecycled()){
                        return;
                    }

                    requestProcess(srcBitmap);
                }else {
                    // Re-adjust without a mask gets a transparent bitmap the size of the source,
                    // leaving hasMask false so OK needs painted paths; a failure to create it is
                    // caught and also leaves hasMask false.
                    if (forAdjustMask&&(maskBitmap==null||maskBitmap.isRecycled())){
                        try {
                            maskBitmap=Bitmap.createBitmap(srcBitmap.getWidth(),srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                            hasMask=false;
                        }catch (Exception ee){
                            hasMask=false;
                        }
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            topOkBtn.setVisibility(View.VISIBLE);
                            if (splashContainer!=null){
                                ori_view.setImageBitmap(null);
                                ori_view.setVisibility(View.GONE);
                                splashContainer.setSrcBitmap(srcBitmap,maskBitmap,containerHeight);
                            }
                            showNopicToast(true);
                            handleTempData();
                            showGestureHint();
                        }
                    });
                }
            }
        });
    }
    /**
     * Starts a timeout, shows the loading animation, then fails at once when offline or starts a
     * CutOutProcess with the service URL; all outcomes end in errorMethod or the success UI
     * update.
     */
    private void requestProcess(final Bitmap bitmap) {
        if (bitmap==null||bitmap.isRecycled())return;
        timeRunnable = TimeRunnable.go(new TimeRunnable.ITimeDone() {
            @Override
            public void iTimeDone() {
                // The timeout reports failure only while ori_view is still visible, that is before
                // a success or an earlier error hid it through goneDefaultView.
                if(ori_view != null && ori_view.getVisibility() == View.VISIBLE){
                    errorMethod();
                }
            }
        });
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(loadContainer != null){
                        loadContainer.setVisibility(View.VISIBLE);
                    }

                    if(loadGif != null){
                        // Glide loads the loading drawable into loadGif; goneDefaultView clears it
                        // again.
                        com.bumptech.glide.Glide.with(loadGif.getContext()).load(R.drawable.cut_loading).into(loadGif);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // When offline, failure is reported immediately; the timer started above stays pending but
        // finds ori_view hidden by then.
        if(!NetWorkUtil.isNetworkAvailable(this)){
            errorMethod();
            return;
        }

        CutOutProcess process = new CutOutProcess(this,CutUrl,3);
        process.setSrcBitmap(bitmap);
        process.setCutOutResultListener(new CutOutResultListener() {
            @Override
            public void onCutSuc(Bitmap maskBitmap) {
                if(timeRunnable != null){
                    // A result that arrives after the timeout is treated as a failure and the
                    // delivered bitmap is not used.
                    if(timeRunnable.isTimeUp()){
                        timeRunnable = null;
                        errorMethod();
                    } else {
                        TimeRunnable.cancel(timeRunnable);
                        timeRunnable = null;

                        if (AdjustMaskActivity.this.maskBitmap != null && !AdjustMaskActivity.this.maskBitmap.isRecycled()) {
                            AdjustMaskActivity.this.maskBitmap.recycle();
                        }

                        // The parameter shadows the field, hence the explicit
                        // AdjustMaskActivity.this; the previous mask was recycled just above.
                        AdjustMaskActivity.this.maskBitmap = maskBitmap;
                        hasMask=true;

                        // The new mask is cached as a PNG under the name autoRecognized looks for:
                        // an existing file is deleted first, otherwise the cache directory is
                        // created if missing.
                        String path = CutPasteUtils.acquireMaskCacheDir(AdjustMaskActivity.this);
                        String maskPath = path + CutPasteUtils.acquireMaskSaveName(imageUri.getPath());
                        File maskFile = new File(maskPath);
                        if (maskFile.exists()) {
                            try {
                                maskFile.delete();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            File dir = new File(path);
                            try {
                                if(!dir.exists()) {
                                    dir.mkdirs();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                        CutPasteUtils.writePngBitmap2Path(maskBitmap, maskFile);
                        // The callback's thread is not assumed, so all view work goes through
                        // runOnUiThread after the file is written.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                goneDefaultView();
                                topOkBtn.setVisibility(View.VISIBLE);
                                if (splashContainer != null) {
                                    splashContainer.setSrcBitmap(srcBitmap, AdjustMaskActivity.this.maskBitmap, containerHeight);
                                    splashContainer.invalidate();
                                }
                                // Passing false lets the mask's area decide hasMask: a bounding
                                // rect of 100 pixels or less counts as no mask.
                                showNopicToast(false);
                                showGestureHint();
                            }
                        });
                    }
                } else {
                    // With no timer left, the result is discarded as a failure.
                    errorMethod();
                }

            }

            @Override
            public void onCutFail(String s) {
                // Both branches drop the timer reference; cancel is needed only while it has not
                // fired yet.
                if(timeRunnable != null){
                    if(timeRunnable.isTimeUp()){
                        timeRunnable = null;
                    } else {
                        TimeRunnable.cancel(timeRunnable);
                        timeRunnable = null;
                    }
                }
                // Non-empty messages are logged as a "cutout_fail" event before the shared failure
                // handling.
                if (!TextUtils.isEmpty(s)){
                    Map<String, String> articleParams = new HashMap<String, String>();
                    articleParams.put("message", s);//详细描述
                    com.flurry.android.FlurryAgent.logEvent("cutout_fail", articleParams);
                }
                errorMethod();
            }
        });
        process.startProcess();
    }


    /**
     * Removes the loading overlay and the plain preview; hiding ori_view is also what keeps the
     * timeout from reporting failure later.
     */
    private void goneDefaultView() {
        if(loadContainer != null){
            loadContainer.setVisibility(View.GONE);
        }
        if(loadGif != null){
            loadGif.setImageDrawable(null);
        }
        ori_view.setImageBitmap(null);
        ori_view.setVisibility(View.GONE);
    }
    /**
     * Shared failure path run on the UI thread: hides loading, shows the animated prompt and a
     * toast, then puts the user into manual painting on a transparent mask when none exists. Any
     * exception in the block is swallowed.
     */
    private void errorMethod() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    goneDefaultView();
                    showPrompt();
                    Toast  toast=Toast.makeText(AdjustMaskActivity.this,"AI Recognized Failed,Use your fingers to slide in the cut paster area you want", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();
                    // Re-adjust restores saved strokes, which also selects add mode after 100 ms
                    // when saved data exists; a new cutout selects add mode directly.
                    if (forAdjustMask){
                        handleTempData();
                    }else{
                        addClick();
                    }

                    if (srcBitmap!=null&&!srcBitmap.isRecycled()){
                        if (maskBitmap==null||maskBitmap.isRecycled()){
                            try {
                                maskBitmap=Bitmap.createBitmap(srcBitmap.getWidth(),srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                            }catch (Exception ex){

                            }
                            hasMask=false;
                        }

                        topOkBtn.setVisibility(View.VISIBLE);
                        if(splashContainer != null){
                            splashContainer.setSrcBitmap(srcBitmap, maskBitmap, containerHeight);
                            splashContainer.setAddMode(true);
                        }
                    }
                } catch (Exception e) {

                }

            }
        });

    }

    /**
     * 获取缓存数据
     */
    private void handleTempData() {
        // Nothing is restored when SplashUtils holds none of its three path lists.
        if (SplashUtils.getInstance().getAllPathList() == null
                && SplashUtils.getInstance().getUndoPaths() == null
                && SplashUtils.getInstance().getCurPathList() == null) return;

        // Pending redo paths select the redo button and existing paths select undo, as the
        // editor's listener does while editing.
        if (SplashUtils.getInstance().getUndoPaths().size() > 0 && redoView != null){
            redoView.setSelected(true);
        }

        if (SplashUtils.getInstance().getAllPathList().size() > 0 && unDoView != null){
            unDoView.setSelected(true);
        }

        if (splashContainer != null){

            // Posted with delays so add mode is selected at 100 ms, before the stored strokes are
            // restored at 200 ms.
            splashContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    addClick();
                }
            },100);
            splashContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    splashContainer.restoreData();
                }
            },200);
        }
    }
    /**
     * Decides whether the mask is effectively empty: bounding width times height of 100 or less
     * (10x10 qualifies, 11x10 does not). Skipped entirely in re-adjust mode.
     */
    protected void showNopicToast(boolean stopAddPath) {
        if (forAdjustMask) return;
        boolean toast_show=false;
        try {
            if (maskBitmap!=null&&!maskBitmap.isRecycled()){
                Rect mRect = EffectUtils.getMaskRect(maskBitmap);//裁剪抠图
                int rw=mRect.right-mRect.left;
                int rh=mRect.bottom-mRect.top;
                toast_show=rw*rh<=100;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // With stopAddPath false the area result also sets hasMask, so a near-empty service
            // mask still requires painting before OK.
            if (!stopAddPath){
                hasMask=!toast_show;
            }
            // An empty mask switches to add mode and shows the no-picture overlay, whose confirm
            // button hides it again.
            if (toast_show){
                addClick();
                nopic_toast_show.setVisibility(View.VISIBLE);
                nopic_toast_show_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nopic_toast_show.setVisibility(View.GONE);
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void recycleBitmap(Bitmap bitmap) {
        // Null bitmaps and ones already recycled are skipped, so repeated calls on the same bitmap
        // are harmless.
        if(bitmap!=null&&!bitmap.isRecycled()){
            bitmap.recycle();
        }
    }
    private void _____AutoRecognized____(){

    }
    /**
     * Back dismisses overlays before leaving: the no-picture overlay alone first, then the gesture
     * hint and error prompt together; the activity finishes only when none of them was visible.
     */
    private void onBackImpl() {
        if (nopic_toast_show!=null&&nopic_toast_show.getVisibility()==View.VISIBLE){
            nopic_toast_show.setVisibility(View.GONE);
            return;
        }
        boolean handled = false;
        if(gestureHintPrompt != null && gestureHintPrompt.getVisibility() == View.VISIBLE){
            gestureHintPrompt.setVisibility(View.GONE);
            // Cleared so showGestureHint looks the view up again if it is shown later.
            gestureHintPrompt=null;
            handled = true;
        }
        if (errorPrompt!=null && errorPrompt.getVisibility()==View.VISIBLE){
            errorPrompt.setVisibility(View.GONE);
            handled = true;
        }
        if (handled){
            return;
        }
        finish();
    }

    private void showGestureHint(){
        // Shown only while "ShowPrompt_Gesture_1" in the "SplashCfg" preferences is 0; the flag is
        // written with commit, which is synchronous, before the hint appears, so later calls do
        // nothing.
        if (this.getSharedPreferences("SplashCfg",0).getInt("ShowPrompt_Gesture_1", 0)==0){
            SharedPreferences.Editor editor=this.getSharedPreferences("SplashCfg",0).edit();
            editor.putInt("ShowPrompt_Gesture_1",1);
            editor.commit();
            if (gestureHintPrompt==null){
                gestureHintPrompt=(TouchGoneImageView)findViewById(R.id.gesture_hint);
            }

            gestureHintPrompt.setImageResource(R.drawable.icon_gesture_hint);
            gestureHintPrompt.setVisibility(View.VISIBLE);
        }
    }
    private void showPrompt(){
        if (errorPrompt==null){
            errorPrompt=(TouchGoneImageView)findViewById(R.id.adjust_prompt_imageview);
        }
        // Places the prompt by padding: top is screen width minus 162dp and left is (screen width
        // minus 130dp)/2; with a 1080-px width and those converting to 486 and 390 px, that is 594
        // and 345.
        int top=ScreenUtil.getScreenWidth(this)-ScreenUtil.dip2px(AdjustMaskActivity.this,162);
        int left=(ScreenUtil.getScreenWidth(this)-ScreenUtil.dip2px(AdjustMaskActivity.this,130))/2;
        errorPrompt.setPadding(left,top,0,0);
        // Touching the prompt away leads straight into the gesture hint.
        errorPrompt.setITouchGone(new TouchGoneImageView.ITouchGone() {
            @Override
            public void gone() {
                showGestureHint();
            }
        });

        errorPrompt.setImageResource(R.drawable.cut_splash_prompt_icon);
        errorPrompt.setVisibility(View.VISIBLE);
        // Slides x from 100 to -100 and y from 0 to 100 px over 1 s, reversing for 5 repeats (6
        // passes), so the last pass ends at the start, which fillAfter keeps.
        TranslateAnimation translateAnimation=new TranslateAnimation(100, -100, 0, 100);
        translateAnimation.setDuration(1000);
        translateAnimation.setRepeatCount(5);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimation.setRepeatMode(Animation.REVERSE);
        translateAnimation.setFillAfter(true);
        errorPrompt.startAnimation(translateAnimation);
    }

    /**
     * Animates the brush panel only when its visibility really changes: showing slides it up 48dp
     * while fading in, hiding slides it down and fades out, 200 ms each; the final visibility is
     * set in every case.
     */
    private void adjustReUnVisibility(boolean show){
        if(manualParent != null){
            int heightPx= ScreenUtil.dip2px(this, 48.0f);
            Animation temp = null;
            Animation alpha = null;

            AnimationSet set = new AnimationSet(true);
            if(show && manualParent.getVisibility() != View.VISIBLE){
                temp = new TranslateAnimation(0, 0, heightPx, 0);
                alpha = new AlphaAnimation(0.0f, 1.0f);
            } else if(!show && manualParent.getVisibility() == View.VISIBLE){
                temp = new TranslateAnimation(0, 0, 0, heightPx);
                alpha = new AlphaAnimation(1.0f, 0.0f);
            }

            if(alpha != null){
                set.addAnimation(temp);
                set.addAnimation(alpha);
                set.setDuration(200);
                manualParent.startAnimation(set);
            }
            manualParent.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void showQDailog() {
        PromtDialog qConfirmDialog = new PromtDialog(this);
        qConfirmDialog.show();
    }
    /**
     * Logs a "mask" event whose "uri" parameter is the step tag passed from onCreate's Uri
     * resolution.
     */
    private void pointMaskUri(String add){
        final String Point_NAME="mask";
        HashMap<String, String> articleParams2 = new HashMap<String, String>();
        articleParams2.put("uri", add);//详细描述
        com.flurry.android.FlurryAgent.logEvent(Point_NAME,articleParams2);
    }
}
