/*
 * Shows an image after an AI style and a foreground cut-out, lets the user switch styles or paint
 * a mask by hand, then passes the chosen AI item on to AIEffecterActivity. The intent supplies an
 * image URI plus either a CutRes or an AIItem. With a CutRes, the image is cropped from the URI,
 * saved to the AI cache and then processed. Without one, the source is read back from that cache
 * and processed at once. AICutProcessTimeController reports through mControllerListener, which
 * fills the shared fields aiBitmap, maskBitmap and processingResultAI, and showPicResult combines
 * them for display. The style list is rebuilt each time OnlineAIIconManager notifies this
 * observer.
 */
package com.bramerel.suit.effecter.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miribex.levelad.nativead.BoxNatvieAdManager;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bramerel.suit.effecter.R;
import com.bramerel.suit.effecter.adapter.CartoonChangeListAdapter;
import com.bramerel.suit.effecter.interfaces.AIControllerProcessTimeListener;
import com.bramerel.suit.effecter.resource.AIItem;
import com.bramerel.suit.effecter.resource.CutRes;
import com.bramerel.suit.effecter.tasks.AICutProcessTimeController;
import com.bramerel.suit.effecter.tasks.PicReadProcess;
import com.bramerel.suit.effecter.tasks.SavePicProcess;
import com.bramerel.suit.effecter.ui.ViewMunualMask;
import com.bramerel.suit.effecter.ui.ViewProcessAndErrorShow;
import com.bramerel.suit.effecter.utils.CutConfig;
import com.bramerel.suit.effecter.utils.CutPasteUtils;
import com.bramerel.suit.effecter.utils.FlurryEventUtils;
import com.bramerel.suit.effecter.utils.NetWorkUtil;
import com.bramerel.suit.effecter.utils.OnlineAIIconManager;
import com.bramerel.suit.effecter.utils.ProcessBackDialog;
import com.bramerel.suit.effecter.view.GestrueView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.cyvirix.aiimage.AIImageError;
import org.obvivex.sysutillib.activity.BaseActivity;
import org.obvivex.sysutillib.bitmap.BitmapCropExecutor;
import org.obvivex.sysutillib.bitmap.OnBitmapCropListener;
import org.obvivex.sysutillib.screen.ScreenUtil;

public class AIAdjustMaskActivity extends BaseActivity implements View.OnClickListener, Observer {

    /**
     * Taken from the intent data, or from the "uri" extra when that is absent; it is the key for
     * every cache file name built in this class.
     */
    protected Uri imageUri;
    /**
     * Set only in showPicResult, from processingResultAI; it picks the mask cache name and is the
     * "ai_item" handed on by jumpToEffecter.
     */
    protected AIItem currentAI;
    /**
     * When non-null, the image is cropped from the URI, analytics are grouped by its name, and
     * jumpToEffecter starts AIEffecterActivity. When null, the cached source is read and
     * jumpToEffecter returns a result to the caller instead.
     */
    protected CutRes mCutEffectRes;

    private ViewProcessAndErrorShow aiProcessView; //ai处理中效果view
    private FrameLayout actionRootView;

    private Bitmap mShowResultBitmap;
    private GestrueView pic_result;

    private RecyclerView cartoon_content_list;
    CartoonChangeListAdapter mAdapter;

    /**
     * Only the most recently started controller is held; the back dialog and onDestroy cancel this
     * one.
     */
    AICutProcessTimeController controller;

    View topOkBtn;

    int containerHeight = 1680;

    public Bitmap srcBitmap = null;  //原始图片
    private Bitmap aiBitmap = null;  //ai结果
    public Bitmap maskBitmap = null; //mask图
    /**
     * processingAI is set whenever a run starts (list click, retry, or the default in saveSrc).
     * processingResultAI changes only when onAISuc reports a non-null item.
     */
    private AIItem processingAI;//正在显示处理的AI
    private AIItem processingResultAI;//正在显示结果的AI

    /**
     * Read from CutConfig in initData and passed to BitmapCropExecutor.cropBitmap.
     */
    private int maxSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order has to stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_cartoon_change);
        if (getIntent() == null) {
            finish();
            return;
        }

        Intent intent = getIntent();
        imageUri = intent.getData();
        // A missing or wrongly typed extra gives null here, which selects the cached-source flow
        // in initData.
        mCutEffectRes = (CutRes) intent.getSerializableExtra("effect_res");

        if (imageUri == null) {
            imageUri = intent.getParcelableExtra("uri");
        }

        // If imageUri is still null, toString throws and the catch leaves it null for the check
        // below.
        try {
            String imagePath = imageUri.toString();
            if (!TextUtils.isEmpty(imagePath) && imagePath.startsWith("/storage/")) {
                File imageFile = new File(imagePath);
                imageUri = Uri.fromFile(imageFile);
            }
        } catch (Exception e) {
            //ignor
        }

        if (imageUri == null) {
            // Logs the literal "null" as the mask uri event before leaving.
            pointMaskUri("null");
            Toast.makeText(this, "data wrong", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        if (mCutEffectRes != null) {
            processingAI = mCutEffectRes.getAi();
        } else {
            processingAI = (AIItem) intent.getSerializableExtra("ai_item");
        }

        // Without either a CutRes or an AI item there is nothing to process, so the screen closes.
        if (mCutEffectRes == null && processingAI == null) {
            finish();
            return;
        }

        containerHeight = ScreenUtil.getScreenHeight(this);

        // initView must run after mCutEffectRes is read, because it chooses whether the processing
        // view shows at start.
        initView();

        // Registering before getData means a notification from that load reaches update and builds
        // the list.
        OnlineAIIconManager.getInstance(this).addObserver(this);
        OnlineAIIconManager.getInstance(this).getData();

        initData();
    }

    /**
     * Builds the style list from the manager's current items and prepends an "Original" entry with
     * uniqid "noneai". An empty list gets three blank AIItems first, so the strip still shows four
     * cells. Blank items have no uniqid, and clicking one only asks the manager to reload.
     */
    private void initCartoonList() {
        List<AIItem> curResList = OnlineAIIconManager.getInstance(this).getResList();
        if (curResList != null && curResList.size() <= 0) {
            for (int i = 0; i < 3; i++) {
                curResList.add(new AIItem());
            }
        }
        AIItem originalAI = new AIItem();
        originalAI.setName("Original");
        originalAI.setUniqid("noneai");
        curResList.add(0, originalAI);
        mAdapter = new CartoonChangeListAdapter(this, curResList);
        cartoon_content_list.setAdapter(mAdapter);
        mAdapter.setAIItemClickListener(new CartoonChangeListAdapter.AIItemClickListener() {
            @Override
            public void onItemClicked(AIItem aiItem, int position) {
                // A blank placeholder carries no uniqid, so it cannot be processed; reloading
                // replaces it once data arrives.
                if (TextUtils.isEmpty(aiItem.getUniqid())) {
                    OnlineAIIconManager.getInstance(AIAdjustMaskActivity.this).reLoadData(AIAdjustMaskActivity.this);
                    return;
                }

                if (aiProcessView != null) {
                    aiProcessView.show();
                    aiProcessView.showProcessing(AIAdjustMaskActivity.this, getNativeManger());
                }
                processingAI = aiItem;
                // A new run needs the source bitmap; without it the screen closes.
                if (srcBitmap == null || srcBitmap.isRecycled()) {
                    finish();
                    return;
                }
                if (mCutEffectRes != null) {
                    FlurryEventUtils.sendFlurryEvent("cuteffect_cartooneffect_" + mCutEffectRes.getGname(), "cartoonstyle_click", mCutEffectRes.getResName());
                }
                FlurryEventUtils.sendFlurryEvent(" cuteffect", "cartoon_click", processingAI.getName());
                FirebaseAnalytics.getInstance(AIAdjustMaskActivity.this).logEvent("cuteffect_cartoonstyle_click", null);
                // Mode 3 is the same one used by retry and saveSrc; only readSrcCacheFile starts
                // with 0.
                controller = new AICutProcessTimeController(AIAdjustMaskActivity.this, srcBitmap, processingAI, imageUri.toString());
                controller.setAIControllerResultListener(mControllerListener);
                controller.start(3);
            }
        });
    }

    /**
     * Returns null here, so the processing view gets no ad manager; subclasses may override it.
     */
    protected BoxNatvieAdManager getNativeManger() {
        return null;
    }


    /**
     * Receives controller results. AI success only stores state. Display happens after the cut-out
     * step reports success or failure. Failure handlers switch to the UI thread before touching
     * views.
     */
    AIControllerProcessTimeListener mControllerListener = new AIControllerProcessTimeListener() {
        @Override
        public void onAISuc(final AIItem aiItem, final Bitmap aiBitmap, final String uri) {
            // A null bitmap keeps the previous aiBitmap; a null item keeps the previous
            // processingResultAI.
            if (aiBitmap != null) {
                AIAdjustMaskActivity.this.aiBitmap = aiBitmap;
            }
            // Clears any mask from an earlier run so it is not combined with the new AI bitmap;
            // the cut-out callbacks supply the new one.
            maskBitmap = null;
            if (aiItem != null) {
                processingResultAI = aiItem;
            }
        }

        @Override
        public void onAIFail(final AIImageError arg0, final AIImageError.AIImageErrorCode arg1) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleAiError(arg0, arg1);
                }
            });
        }

        @Override
        public void onCutOutSuc(final Bitmap maskBitmap, final String maskUri) {
            //这个uri暂时没用
            AIAdjustMaskActivity.this.maskBitmap = maskBitmap;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showPicResult();
                }
            });
        }

        @Override
        public void onCutOutFail(final int errorCode) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // For a positive code, a manual mask editor opens over the image and the OK
                    // button becomes usable. For zero or a negative code, the result is shown with
                    // whatever maskBitmap holds, normally null after onAISuc.
                    if (errorCode > 0) {//手动抠图
                        topOkBtn.setVisibility(View.VISIBLE);
                        final ViewMunualMask viewMunualMask = new ViewMunualMask(AIAdjustMaskActivity.this);
                        if (aiBitmap != null && !aiBitmap.isRecycled()) {
                            // The editor gets aiBitmap together with an empty ARGB_8888 bitmap of
                            // the same size. If aiBitmap is missing, the editor opens with no
                            // bitmap.
                            Bitmap bitmap = Bitmap.createBitmap(aiBitmap.getWidth(), aiBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                            viewMunualMask.setBitmap(aiBitmap, bitmap);
                        }
                        FrameLayout manual_root = (FrameLayout) findViewById(R.id.manual_root);
                        if (aiProcessView != null) {
                            aiProcessView.hide();
                        }
                        // The editor fills manual_root; onBackImpl removes it there before
                        // finishing the activity.
                        manual_root.addView(viewMunualMask, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                        FirebaseAnalytics.getInstance(AIAdjustMaskActivity.this).logEvent("cuteffect_cutfail_show", null);
                        viewMunualMask.setOnMaskChangeListener(new ViewMunualMask.OnMaskChangeListener() {
                            @Override
                            public void onMaskChanged(Bitmap bitmap, boolean ok) {
                                // Each stroke change replaces maskBitmap, which is the mask that
                                // the OK button later saves.
                                maskBitmap = bitmap;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showPicResult();
                                    }
                                });
                            }
                        });

                    } else {
                        showPicResult();
                    }
                }
            });
        }
    };

    /**
     * Returns the AI cut cache directory plus a name built from the image URI and, when currentAI
     * has an ai_type, that type. The same image and type always map to the same file, which
     * onClick treats as already saved.
     */
    private String getMaskCachePath() {
        String cachePath = CutPasteUtils.getAICutCachePath(this);
        String name;
        if (currentAI != null && !TextUtils.isEmpty(currentAI.getAi_type())) {
            name = CutPasteUtils.getAIMaskName(imageUri.toString(), currentAI.getAi_type());
        } else {
            name = CutPasteUtils.getMaskName(imageUri.toString());
        }

        cachePath += File.separator + name;
        return cachePath;
    }


    /**
     * Maps errors to tips. A server error with reference code 1006 shows the no-face tip, and a
     * network error shows the network tip. Any other code, or a null error, shows the busy tip.
     * The error-code argument is not consulted.
     */
    private void handleAiError(AIImageError arg0, AIImageError.AIImageErrorCode arg1) {
        if (arg0 != null) {
            switch (arg0.mCode) {
                case AIIMAGE_SERVER_ERROR: {
                    if (arg0.mRefCode == 1006) {//人脸检测失败

                        if (aiProcessView != null) {
                            aiProcessView.showNoFaceTip(mCutEffectRes);
                        }

                    } else {
                        if (aiProcessView != null) {
                            aiProcessView.showBusyErrorTip(mCutEffectRes);
                        }
                    }
                }
                break;
                case AIIMAGE_NETWORK_ERROR: {
                    if (aiProcessView != null) {
                        aiProcessView.showNetErrorTip(mCutEffectRes);
                    }
                }
                break;
                default: {
                    if (aiProcessView != null) {
                        aiProcessView.showBusyErrorTip(mCutEffectRes);
                    }
                }
                break;
            }
        } else {
            if (aiProcessView != null) {
                aiProcessView.showBusyErrorTip(mCutEffectRes);
            }
        }
    }


    /**
     * Wires the views and the back and OK buttons, and overlays the processing and error view
     * across action_root. Analytics and retry handling depend on whether a CutRes was given.
     */
    private void initView() {

        topOkBtn = findViewById(R.id.top_ok_container);
        actionRootView = (FrameLayout) this.findViewById(R.id.action_root);

        pic_result = (GestrueView) findViewById(R.id.pic_result);
        cartoon_content_list = (RecyclerView) findViewById(R.id.cartoon_content_list);

        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        cartoon_content_list.setLayoutManager(manager);
        cartoon_content_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Only the item at position 0 gets a 10 dp left inset, so the strip starts
                // indented with no gaps between items.
                int midWidth = ScreenUtil.dip2px(AIAdjustMaskActivity.this, 10.0F);
                int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                if (position == 0)
                    outRect.left = midWidth;
                else
                    outRect.left = 0;

            }

        });
        topOkBtn.setOnClickListener(this);
        findViewById(R.id.top_back_container).setOnClickListener(this);

        aiProcessView = new ViewProcessAndErrorShow(this);

        actionRootView.addView(aiProcessView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // With a CutRes, a run follows automatically, so processing shows at once. Without one,
        // the view stays hidden and the cached-source run starts behind it.
        if (mCutEffectRes != null) {
            FlurryEventUtils.sendFlurryEvent("cuteffect_processing_" + mCutEffectRes.getGname(), "processing_show", mCutEffectRes.getResName());

            aiProcessView.showProcessing(this, getNativeManger());
        } else {
            FlurryEventUtils.sendFlurryEvent("cuteffect_main", "df", "cartooneffect_show2");
            aiProcessView.hideProcessing();
            aiProcessView.hide();
        }
        aiProcessView.setProcessOptionListener(new ViewProcessAndErrorShow.ProcessOptionListener() {
            @Override
            public void onTryAgainClick(int tryType) {
                if (mCutEffectRes != null) {
                    // Type 1 is logged as a network retry and type 2 as a server retry; other
                    // values are not logged.
                    if (tryType == 1) {
                        FlurryEventUtils.sendFlurryEvent("cuteffect_processing_" + mCutEffectRes.getGname(), "nettryagain_click", mCutEffectRes.getResName());
                    } else if (tryType == 2) {
                        FlurryEventUtils.sendFlurryEvent("cuteffect_processing_" + mCutEffectRes.getGname(), "sertryagain_click", mCutEffectRes.getResName());
                    }
                }

                if (aiProcessView != null) {
                    aiProcessView.showProcessing(AIAdjustMaskActivity.this, getNativeManger());
                }

                if (NetWorkUtil.isNetworkAvailable(AIAdjustMaskActivity.this)) {
                    if (srcBitmap != null && !srcBitmap.isRecycled()) {
                        // A retry reuses processingAI, the AI that failed, or currentAI, the AI of
                        // the last shown result, when no AI is being processed.
                        controller = new AICutProcessTimeController(AIAdjustMaskActivity.this, srcBitmap, processingAI != null ? processingAI : currentAI, imageUri.toString());
                        controller.setAIControllerResultListener(mControllerListener);
                        controller.start(3);
                    } else {
                        finish();
                    }
                } else {
                    // Offline, the network tip returns 500 ms after the processing state just
                    // shown.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (aiProcessView != null) {
                                aiProcessView.showNetErrorTip(mCutEffectRes);
                            }
                        }
                    }, 500);
                }
            }

            @Override
            public void onFaceGotItClick() {
                if (mCutEffectRes != null) {
                    FlurryEventUtils.sendFlurryEvent("cuteffect_processing_" + mCutEffectRes.getGname(), "processinggot_click", mCutEffectRes.getResName());
                }
            }

            @Override
            public void onNetSettingClick() {
                if (mCutEffectRes != null) {
                    FlurryEventUtils.sendFlurryEvent("cuteffect_processing_" + mCutEffectRes.getGname(), "netsetting_click", mCutEffectRes.getResName());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_ok_container) {
            //保存mask，跳转到抠图
            if (maskBitmap != null && !maskBitmap.isRecycled()) {

                // A mask is written only when no file exists at this path yet. For example, a
                // second OK for the same image and AI type finds the file and moves on without
                // rewriting it.
                String maskCachePath = getMaskCachePath();

                File maskDir = new File(maskCachePath);
                if (!maskDir.exists()) {

                    showProcessDialog();
                    // Creates the cut cache directory that holds maskCachePath, so the write has a
                    // parent.
                    String cutFile = CutPasteUtils.getAICutCachePath(this);
                    File file = new File(cutFile);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    saveMask(maskCachePath, new SavePicProcess.SaveListener() {
                        @Override
                        public void onSaveSuc(String savePath) {
                            dismissProcessDialog();
                            jumpToEffecter();

                        }

                        @Override
                        public void onSaveFail(Exception e) {
                            AIAdjustMaskActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProcessDialog();
                                    Toast.makeText(AIAdjustMaskActivity.this, "save failed", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                } else {
                    jumpToEffecter();
                }
            } else {
                // Without a mask nothing is saved, and the current AI item is passed on directly.
                jumpToEffecter();
            }
        } else if (v.getId() == R.id.top_back_container) {
            onBackImpl();
        }
    }

    /**
     * Back is handled in priority order. First the processing view may consume it. Next, a running
     * process asks to cancel through a dialog. Next, an open manual editor is closed. Only then
     * does the screen log and finish. Each earlier case returns, so one press undoes one layer.
     */
    private void onBackImpl() {

        if (aiProcessView != null && aiProcessView.backPressed()) {
            return;
        }

        if (aiProcessView != null && aiProcessView.isProcessShowing()) {
            new ProcessBackDialog(AIAdjustMaskActivity.this, new ProcessBackDialog.IBackDialog() {
                @Override
                public void confirm() {
                    // Confirming hides the overlay and cancels the held controller; the activity
                    // stays open.
                    if (aiProcessView != null) {
                        aiProcessView.hide();
                    }
                    if (controller != null) {
                        controller.cancelTasks();
                    }

                }
            }).show();

            return;
        }

        FrameLayout manual_root = (FrameLayout) findViewById(R.id.manual_root);
        if (manual_root.getChildCount() > 0) {
            manual_root.removeAllViews();
            return;
        }
        if (mCutEffectRes == null) {
            FirebaseAnalytics.getInstance(this).logEvent("cuteffect_cartooneffect_back2", null);
            FlurryEventUtils.sendFlurryEvent("cuteffect_main", "df", "cartooneffect_back2");
        } else {
            FlurryEventUtils.sendFlurryEvent("cuteffect_cartooneffect_" + mCutEffectRes.getGname(), "cartooneffect_back", mCutEffectRes.getResName());
            FirebaseAnalytics.getInstance(this).logEvent("cuteffect_cartooneffect_back", null);
        }

        finish();
    }

    //mask uri point
    private void pointMaskUri(String ppath) {
        HashMap<String, String> timeevent = new HashMap<String, String>();
        timeevent.put("uri", ppath);
        FlurryAgent.logEvent("mask", timeevent);
    }

    /**
     * Loads the source that saveSrc wrote earlier. The path is the AI cache directory plus
     * getSrcName of the same URI, so both methods must build it the same way. On success, a run
     * starts in mode 0 with the AI item from the intent. On failure, the screen closes.
     */
    private void readSrcCacheFile() {
        String baseCachePath = CutPasteUtils.getAICachePath(this);
        String srcPath = CutPasteUtils.getSrcName(imageUri.toString());
        baseCachePath += File.separator + srcPath;
        PicReadProcess picReadProcess = new PicReadProcess();
        picReadProcess.setData(AIAdjustMaskActivity.this, baseCachePath);
        picReadProcess.setReadListener(new PicReadProcess.ReadListener() {
            @Override
            public void onReadFail(Exception e) {
                AIAdjustMaskActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AIAdjustMaskActivity.this, "can not find your image", Toast.LENGTH_SHORT).show();
                        AIAdjustMaskActivity.this.finish();
                    }
                });
            }

            @Override
            public void onReadSuc(Bitmap bitmap) {
                // Stored before the UI post so the controller receives the loaded bitmap.
                srcBitmap = bitmap;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        controller = new AICutProcessTimeController(AIAdjustMaskActivity.this, srcBitmap, processingAI, imageUri.toString());
                        controller.setAIControllerResultListener(mControllerListener);
                        controller.start(0);
                    }
                });
            }
        });

        picReadProcess.execute();
    }


    /**
     * Chooses the flow by mCutEffectRes. Without it, OK is usable at once and the cached source
     * drives the run. With it, OK stays hidden until showPicResult reveals it. The image is
     * cropped from the URI, shown, and saved by saveSrc, which starts the run.
     */
    void initData() {

        if (mCutEffectRes == null) {
            topOkBtn.setVisibility(View.VISIBLE);
            readSrcCacheFile();
            FirebaseAnalytics.getInstance(this).logEvent("cuteffect_cartooneffect_show2", null);
        } else {
            FlurryEventUtils.sendFlurryEvent("cuteffect_cartooneffect_" + mCutEffectRes.getGname(), "cartooneffect_show", mCutEffectRes.getResName());
            FirebaseAnalytics.getInstance(this).logEvent("cuteffect_cartooneffect_show1", null);
            topOkBtn.setVisibility(View.INVISIBLE);

            maxSize = CutConfig.getImageQuality(this);
            BitmapCropExecutor.cropBitmap(this, imageUri, maxSize, new OnBitmapCropListener() {
                @Override
                public void onBitmapCropFinish(Bitmap bitmap) {
                    srcBitmap = bitmap;
                    // The cropped source is shown right away, before any AI result exists.
                    pic_result.setImageBitmap(srcBitmap);

                    // saveSrc starts the controller only after the cache write succeeds.
                    saveSrc();

                    if (NetWorkUtil.isNetworkAvailable(AIAdjustMaskActivity.this)) {
                        if (srcBitmap == null || srcBitmap.isRecycled()) {
                            AIAdjustMaskActivity.this.finish();
                            return;
                        }
                    } else {
                        // Offline, only the network tip is shown; the save still starts the run.
                        if (aiProcessView != null) {
                            aiProcessView.showNetErrorTip(mCutEffectRes);
                        }
                    }
                }
            });
        }

    }

    /**
     * Writes srcBitmap to the AI cache under the name derived from the URI, creating the directory
     * first. That file is what readSrcCacheFile reads in the flow without a CutRes. A failed write
     * closes the screen; success starts a run in mode 3.
     */
    void saveSrc() {

        SavePicProcess savePicProcess = new SavePicProcess();
        String baseCachePath = CutPasteUtils.getAICachePath(this);
        File file = new File(baseCachePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        String srcPath = CutPasteUtils.getSrcName(imageUri.toString());
        baseCachePath += File.separator + srcPath;
        savePicProcess.setData(AIAdjustMaskActivity.this, srcBitmap, baseCachePath);
        savePicProcess.setSaveListener(new SavePicProcess.SaveListener() {
            @Override
            public void onSaveFail(Exception e) {

                AIAdjustMaskActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AIAdjustMaskActivity.this, "can not find your image", Toast.LENGTH_SHORT).show();
                        AIAdjustMaskActivity.this.finish();
                    }
                });

            }

            @Override
            public void onSaveSuc(String saveUri) {

                AIAdjustMaskActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Defaults to the same "Original"/"noneai" item that heads the style list.
                        if (processingAI == null) {
                            processingAI = new AIItem();
                            processingAI.setName("Original");
                            processingAI.setUniqid("noneai");
                        }
                        controller = new AICutProcessTimeController(AIAdjustMaskActivity.this, srcBitmap, processingAI, imageUri.toString());
                        controller.setAIControllerResultListener(mControllerListener);
                        controller.start(3);

                    }
                });
            }
        });
        savePicProcess.execute();
    }


    /**
     * Either starts AIEffecterActivity with the CutRes, currentAI and URI, or returns RESULT_OK
     * with currentAI to the caller. It finishes in both cases. currentAI is null if no result was
     * ever shown.
     */
    protected void jumpToEffecter() {
        if (mCutEffectRes != null) {

            FlurryEventUtils.sendFlurryEvent("cuteffect_cartooneffect_" + mCutEffectRes.getGname(), "cartooneffect_enter", mCutEffectRes.getResName());
            FirebaseAnalytics.getInstance(this).logEvent("cuteffect_cartooneffect_enter", null);

            Intent intent = new Intent(AIAdjustMaskActivity.this, AIEffecterActivity.class);
            intent.putExtra("effect_res", mCutEffectRes);
            intent.putExtra("ai_item", currentAI);
            intent.putExtra("uri", imageUri);
            startActivity(intent);
        } else {
            FlurryEventUtils.sendFlurryEvent("cuteffect_main", "df", "cartooneffect_enter2");
            FirebaseAnalytics.getInstance(this).logEvent("cuteffect_cartooneffect_enter2", null);

            Intent intent = new Intent(AIAdjustMaskActivity.this, AIEffecterActivity.class);
            intent.putExtra("ai_item", currentAI);
            setResult(Activity.RESULT_OK, intent);//编辑界面的回传
        }
        finish();
    }

    private void showPicResult() {
        try {
            // currentAI follows the AI whose result is shown, not the item last clicked. The mask
            // cache name and the item passed on to the effecter use currentAI. If currentAI is
            // null, getUniqid throws and the catch skips the list update.
            currentAI = processingResultAI;
            if (mAdapter != null) {
                mAdapter.notifyItemsChange(currentAI.getUniqid());
                cartoon_content_list.scrollToPosition(mAdapter.getCurSelect());
            }
        } catch (Exception e) {

        }
        // aiBitmap is used up here: its foreground through maskBitmap becomes the shown bitmap, and
        // it is then recycled and set to null. maskBitmap is kept for top_ok, which saves a
        // hand-painted mask. A repeat call with no new AI result falls into the else branch and
        // shows srcBitmap.
        if (aiBitmap != null && !aiBitmap.isRecycled()) {
            Bitmap bitmap = CutPasteUtils.getForeResultBitmap(aiBitmap, maskBitmap);
            pic_result.setImageBitmap(bitmap);
            // The old result is recycled only when it is neither the new bitmap nor srcBitmap,
            // because srcBitmap stays in use as the source for later runs and as the fallback
            // image.
            if (mShowResultBitmap != bitmap && mShowResultBitmap != srcBitmap) {
                if (mShowResultBitmap != null && !mShowResultBitmap.isRecycled()) {
                    mShowResultBitmap.recycle();
                }
            }
            mShowResultBitmap = bitmap;
            // getForeResultBitmap may return one of its inputs. Recycling aiBitmap when it is the
            // returned bitmap would leave the view with a recycled bitmap.
            if (aiBitmap != srcBitmap && aiBitmap != bitmap) {
                aiBitmap.recycle();
            }
            aiBitmap = null;
        } else {
            if (srcBitmap != null && !srcBitmap.isRecycled()) {
                pic_result.setImageBitmap(srcBitmap);
            }
        }
        // Any completed display, with or without an AI result, makes OK usable and removes the
        // processing overlay.
        topOkBtn.setVisibility(View.VISIBLE);
        if (aiProcessView != null) {
            aiProcessView.hide();
        }

    }


    /**
     * Saves whatever maskBitmap holds when called, in the background, and reports through the
     * given listener.
     */
    private void saveMask(final String path, SavePicProcess.SaveListener saveListener) {
        SavePicProcess savePicProcess = new SavePicProcess();
        savePicProcess.setData(this, maskBitmap, path);
        savePicProcess.setSaveListener(saveListener);
        savePicProcess.execute();

    }

    @Override
    public void update(Observable o, final Object arg) {
        cartoon_content_list.post(new Runnable() {
            @Override
            public void run() {
                initCartoonList();
            }
        });
    }

    /**
     * Skips null bitmaps and already recycled ones. For example, when mShowResultBitmap is
     * srcBitmap, the second call in onDestroy does nothing.
     */
    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling first keeps controller callbacks from writing the bitmaps that are recycled
        // next.
        if (controller != null) {
            controller.cancelTasks();
        }
        recycleBitmap(srcBitmap);
        recycleBitmap(aiBitmap);
        recycleBitmap(maskBitmap);
        recycleBitmap(mShowResultBitmap);
        mShowResultBitmap = null;
        srcBitmap = null;
        maskBitmap = null;

        // Removes the observer added in onCreate, so later data loads do not call update on this
        // destroyed activity.
        OnlineAIIconManager.getInstance(this).deleteObserver(this);
        aiProcessView = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key clicks the top back button, so both paths use onBackImpl.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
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


}
