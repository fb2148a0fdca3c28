/*
 * Shows the AI enhance step for one user image before the share stage. onCreate reads the image
 * Uri and the chosen material from the Intent. initData then shows a loading view and asks for a
 * cropped bitmap through a callback. That callback, run on the UI thread, hands the bitmap to an
 * EnhanceExecute, which builds an AIProcessFirstViewController and opens its watch-ad page.
 * Controller events come back through a listener to hook methods that do nothing in this class,
 * and back-key and stop events are forwarded to the controller once an EnhanceExecute exists.
 */
package com.garnobex.ai.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.miribex.levelad.nativead.BoxNatvieAdManager;
import com.miribex.levelad.rewardad.RewardAdManager;
import com.garnobex.ai.R;
import com.garnobex.ai.SysConfig;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.interfaces.OnEnhanceFunctionListener;
import com.garnobex.ai.utis.bitmap.AsyncBitmapCropExecute;
import com.garnobex.ai.utis.bitmap.OnBitmapCropListener;
import com.garnobex.ai.view.AIProcessFirstViewController;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;

//增强流程在导量图之前的流程

public class MainProcessBeforeAdActivity extends FragmentActivityBase {


    /**
     * Cropped source bitmap from the crop callback; it is the bitmap handed to the controller.
     */
    Bitmap srcBmpFromUser = null;
    /**
     * Result bitmap reported by the controller on a successful apply, also passed to topToShare.
     */
    Bitmap enhanceScaledResultBmp = null;

    /**
     * Read from the "ai_material" extra in onCreate; if it is null or has a null AI type, the crop
     * result is not processed.
     */
    protected AIEffectBeanMaterial proceedingMaterial;


    public void dismissLoading(){
        // Hides the loading view only if it is visible; findViewById needs the content view set in
        // onCreate.
        if(findViewById(R.id.loading_image).getVisibility() == View.VISIBLE){
            findViewById(R.id.loading_image).setVisibility(View.GONE);
        }
    }

    protected void initData(){

        showLoading();
        // With no Uri the activity shows a toast and finishes before any crop starts.
        if(mImageUri == null){
            Toast.makeText(this,"Sorry, can't find your image!",Toast.LENGTH_SHORT).show();
            finish();
            return;
        }


        // Crop quality comes from SysConfig; the result arrives later in onBitmapCropFinish.
        AsyncBitmapCropExecute.asyncBitmapCrop(this,mImageUri, SysConfig.getImageQuality(this), new OnBitmapCropListener() {
            @Override
            public void onBitmapCropFinish(final Bitmap bmp) {

                // The crop can finish after the activity has begun finishing, and then the result
                // is dropped.
                if(MainProcessBeforeAdActivity.this.isFinishing()){
                    return;
                }

                // A null or recycled bitmap is ignored.
                if(bmp!=null&&!bmp.isRecycled()){

                    // Controller setup touches views, so it runs on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                            srcBmpFromUser = bmp;

                                if (srcBmpFromUser != null && !srcBmpFromUser.isRecycled()) {

                                    if (proceedingMaterial != null && proceedingMaterial.getAi_type() != null) {
                                        // Each successful crop builds a fresh EnhanceExecute; this
                                        // field is what onKeyDown and onStop forward to.
                                        mEnhanceExcute = new EnhanceExecute(MainProcessBeforeAdActivity.this, proceedingMaterial);
                                        mEnhanceExcute.executeEnhance(srcBmpFromUser);
                                        // Loading is hidden only after the controller has shown
                                        // its watch-ad page.
                                        dismissLoading();
                                    }
                                }


                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });

                }
            }
        });



    }




    private EnhanceExecute mEnhanceExcute;

    // 增强流程的公共执行，不包括最后的导量图和分享
    class EnhanceExecute{

        private final Activity mInnerActivity;
        private AIEffectBeanMaterial proceedMaterial;

        /**
         * Set true once the controller reports a successful apply, after topToShare has run.
         */
        private boolean mIsEnhanaceApply = false;
        private AIProcessFirstViewController mInnerAIViewController;

        private String mAITite;

        public EnhanceExecute(Activity activity, AIEffectBeanMaterial material){
            this.mInnerActivity = activity;
            this.proceedMaterial = material;
        }


        /**
         * Builds the controller and wires its events to this activity: reselect, save and
         * back-to-list go to the hook methods, cancel goes to disposeEnhance, and a successful
         * apply stores the result and calls topToShare. Both ad managers are attached before
         * setupEnhanceView.
         */
        private AIProcessFirstViewController initEnhanceProcess2(){

            AIProcessFirstViewController aiProcessFirstViewController = null;

            aiProcessFirstViewController = new AIProcessFirstViewController(MainProcessBeforeAdActivity.this, proceedMaterial );
            aiProcessFirstViewController.setUpNativeManager(getNativeManger());
            aiProcessFirstViewController.setUpReWardAdManager(getReWardAdManager());
            aiProcessFirstViewController.setupEnhanceView(mInnerActivity);
            aiProcessFirstViewController.setOnEnhanceFunctionListener(new OnEnhanceFunctionListener() {
                @Override
                public void onReselectPic() {
                    jumpPhotoSelectorActivity(proceedMaterial);
                }

                @Override
                public void onSaveButtonClick() {

                    onAiSaveButtonClick();
                }

                @Override
                public void onBackToAIList() {

                    jumpAIListActivity();
                }

                @Override
                public void onEnhanceProcessCanced() {
                    disposeEnhance();
                }

                @Override
                public void onEnhanceApplySuccess(Bitmap bitmap) {
                    {
                        enhanceScaledResultBmp = bitmap;
                        topToShare(bitmap);
                        mIsEnhanaceApply = true;
                    }
                }
            });

            return aiProcessFirstViewController;
        }

        /**
         * Creates a new controller on every call and gives it the source bitmap before its
         * watch-ad page is shown.
         */
        public void executeEnhance(Bitmap bitmap){
            mInnerAIViewController = initEnhanceProcess2();;
            mInnerAIViewController.setEnhanceSrcBmp(bitmap);
            mInnerAIViewController.showWatchAdPage();
        }

        public boolean isEnhanaceApply(){
            return mIsEnhanaceApply;
        }

        /**
         * Does nothing; the controller's cancel event ends here.
         */
        public void disposeEnhance(){
        }

        public void onActivityStop(){

            if(mInnerAIViewController != null){
                mInnerAIViewController.onActivityStop();
            }
        }

        /**
         * Returns whether the controller consumed Back, or false when there is no controller.
         */
        public boolean onKeyProcessBack(){
            if(mInnerAIViewController != null){
                return mInnerAIViewController.onBackKeyPress();
            }

            return false;
        }

    }



    /**
     * Hooks called from the controller's listener; all are empty in this class.
     */
    protected void jumpAIListActivity() {

    }

    protected void jumpPhotoSelectorActivity(AIEffectBeanMaterial material) {


    }

    public void onAiSaveButtonClick() {

    }

    public void topToShare(Bitmap bitmap){

    }






    private Uri mImageUri;

    public void setSrcImageUri(Uri uri){
        mImageUri = uri;
    }


    public void showLoading(){
        findViewById(R.id.loading_image).setVisibility(View.VISIBLE);
    }






    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_process_before_ad_main);


        Intent intent  = getIntent();

        // The Uri is read only when the "uri" extra is present; otherwise mImageUri stays null and
        // initData finishes the activity.
        if(intent.hasExtra("uri")) {
            mImageUri = intent.getParcelableExtra("uri");
            try {
                String path = mImageUri.toString();
                // A Uri whose string is a bare path under /storage/ has no scheme, so it is
                // rebuilt as a file Uri. A null extra throws on toString, the exception is
                // swallowed, and the null check below then finishes the activity.
                if (!TextUtils.isEmpty(path) && path.startsWith("/storage/")) {
                    mImageUri = Uri.fromFile(new File(path));
                }
            }catch (Exception e){

            }

            if (mImageUri == null) {
                finish();
                return;
            }
            setSrcImageUri(mImageUri);
        }

        // The material is read before initData because the crop callback checks it.
        if (getIntent() != null) {
            proceedingMaterial = (AIEffectBeanMaterial) getIntent().getSerializableExtra("ai_material");
        }



        // initData needs the layout set above, since showLoading looks up the loading view.
        initData();

        FirebaseAnalytics.getInstance(this).logEvent("ai_effectgo_show", null);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is offered to the controller first; if the controller consumes it, the default
        // handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (mEnhanceExcute != null) {
                boolean ret = mEnhanceExcute.onKeyProcessBack();
                if (ret) {
                    return ret;
                }
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onResume() {
        // Preloads the native ad the processing page shows.
        getNativeManger().loadAd(this,null);
        super.onResume();
    }

    @Override
    protected void onStop() {
        {
            // Stop is forwarded to the controller before the framework's onStop.
            if (mEnhanceExcute != null) {
                mEnhanceExcute.onActivityStop();
            }
        }
        super.onStop();

    }








    /**
     * The managers passed to the controller: the AI processing native ad here, no rewarded ad;
     * subclasses may supply others.
     */
    protected BoxNatvieAdManager getNativeManger(){



        return BoxNatvieAdManager.getInstance(getApplicationContext(), "ai_cut_native");
    }

    protected RewardAdManager getReWardAdManager(){
        return null;
    }


}
