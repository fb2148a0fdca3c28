/*
 * Keeps one native ad manager per part name and loads ads through a waterfall. Ids are fetched on
 * a background executor and turned into INativeAd objects. The objects are queued and tried one at
 * a time until one succeeds or the queue runs out. The loaded ad sits in mNativeAd, which
 * AdLoaderHelper fills and ShowAdHelper consumes, so each successful load serves one show. A show
 * either displays a ready ad at once, or starts or waits for a load and polls every 300 ms until
 * an ad appears or the given time passes. Optional toasts posted to the main looper report each
 * step.
 */
package com.miribex.levelad.nativead;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.LayoutRes;

import b.a.b.AdLoadTimer;
import b.a.b.AdExecutor;

import com.miribex.levelad.AdSetUpListener;
import com.miribex.levelad.AdUtil;
import com.miribex.levelad.LevelAdIdsBuild;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;


public class BoxNatvieAdManager{

    private Context mContext;
    /**
     * The loaded ad that has not yet been shown. A load success sets it, and showing it clears it.
     */
    private INativeAd mNativeAd;


    /**
     * Times one waterfall: it is created in startLoad and stopped with true when an ad loads or
     * when every ad has failed.
     */
    AdLoadTimer mLoadTimeFlurry;
    /**
     * Registry keyed by part name. Repeated names get the same manager, and only the context from
     * the first call for a name is kept.
     */
    private static HashMap<String,BoxNatvieAdManager> _HsInstance=new HashMap<>();
    private boolean isShowToast=false;

    private static final String TAG = "NatvieAdManger";
    private static final String TAG2 = "NatvieShowAdBeat";
    private boolean isAdShowed =false ;
    boolean isDebugMode =false;
    private String partname;
    /**
     * The one loader for this manager. ShowAdHelper.showAd reassigns it to the helper it is given,
     * and the public showAd passes this same object.
     */
    AdLoaderHelper mAdLoaderHelper=new AdLoaderHelper();
    /**
     * The ad currently being loaded or last tried; the toasts read its mPid.
     */
    private INativeAd mTempUesAd;

    private BoxNatvieAdManager(Context context,String partnameIn) {
        mContext = context;
        partname=partnameIn;
    }

    /**
     * Creates the manager on the first request for a name and reuses it afterwards; the second map
     * read returns the object just stored.
     */
    public static BoxNatvieAdManager getInstance(Context context, String partnameIn){
        BoxNatvieAdManager mInstance=_HsInstance.get(partnameIn);
        if(mInstance==null)
        {
            mInstance=new BoxNatvieAdManager(context,partnameIn);
            _HsInstance.put(partnameIn,mInstance);
            mInstance=_HsInstance.get(partnameIn);
        }

        return mInstance;
    }

    /**
     * Delegates to the shared AdLoaderHelper, so loads and shows for one part use the same queue
     * and flags.
     */
    public void loadAd(Context context, NativeAdMangerLoadAdListener listener){
        mAdLoaderHelper.loadAd(context,listener);
    }



    /**
     * loadFail receives -1 when no ids come back, ERROR_NOT_ALLOW_LOAD when no queued ad may load,
     * or 0 when every tried ad failed.
     */
    public  interface NativeAdMangerLoadAdListener{
        void HaveValidAd();
        void AdNowLoading();
        void loadFail(int errorNumber);
        void loadSucc();
    }

    public void setDebugMode(){
        isDebugMode =true;
    }
    public  void setShowToast(boolean b){
        isShowToast=b;
    }

    public void setTestLevelGroups(String levelGroups){

    }

    /**
     * The public showAd makes a new helper for each call, so the elapsed-time counter starts from
     * zero for every request.
     */
    class ShowAdHelper{
        /**
         * Built with no looper argument, so it binds to the looper of the thread that creates the
         * helper, and the beats run there.
         */
        Handler handler=new Handler();
        long mPastTime=0;
        @LayoutRes
        int mLayoutResID;

        // Polls every 300 ms until an ad is available or the timeout is reached
        private void doOverTimeBeat(final Activity activity, final ViewGroup viewGroup, final long overTime, final NativeAdMangerShowAdListener listener){

            // Elapsed time is counted per scheduled beat, not read from a clock. With overTime
            // 1000, the beats at 300, 600 and 900 keep waiting, and the beat at 1200 is the first
            // to give up.
            mPastTime=mPastTime+300;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(isDebugMode)
                    Log.v(TAG,"show ad do beat ："+String.valueOf(mPastTime));
                    // While time remains and no ad is ready, another beat is scheduled and this
                    // one stops.
                    if(mPastTime<overTime)
                    {
                        if(mNativeAd==null)
                        {
                            doOverTimeBeat(activity,viewGroup,overTime,listener);
                            return;
                        }
                    }
                    // At or past the limit with no ad, showFail(0) is reported. With a null
                    // listener, this beat ends without scheduling another.
                    if(mPastTime>=overTime)
                    {
                        if(mNativeAd==null)
                        {
                            if(listener!=null)
                            {
                                listener.showFail(0);
                                return;
                            }

                        }

                    }
                    // Reached whenever an ad is present, even if the limit has just passed; the ad
                    // is still shown in that case.
                    if(mNativeAd!=null)
                    {
                        if(isShowToast|| AdUtil.isEnableAdToast()){
                            Handler mainHandler = new Handler(Looper.getMainLooper());
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mContext != null) {
                                        try {
                                            Toast.makeText(mContext, partname+":"+mTempUesAd.mPid+":show", Toast.LENGTH_SHORT).show();
                                        } catch (Exception e) {
                                            return;
                                        }
                                    }
                                }
                            });
                        }
                        Log.v(TAG,"show ad beat ：get ad and begin show past time = "+String.valueOf(mPastTime));
                        mNativeAd.showAd(activity,viewGroup,mLayoutResID, new AdShowListener(){
                            @Override
                            public void onAdImpressing() {
                                super.onAdImpressing();
                                if(listener!=null)
                                {listener.showSucc();}}
                        });
                        // Clearing the shared reference keeps this ad from being shown twice.
                        // loadAd's fast path also needs mNativeAd, so the next loadAd starts a new
                        // waterfall.
                        mNativeAd =null;

                        return;
                    }

                }
            },300);
        }


        /**
         * A no-op base listener. The callers override only impression, null and open, so clicks
         * and closes never reach NativeAdMangerShowAdListener.
         */
        class AdShowListener implements INativeAd.onIntAdShowListener{

            @Override
            public void onAdNull() {

            }

            @Override
            public void onAdImpressing() {

            }

            @Override
            public void onClicked() {

            }

            @Override
            public void onAdClose() {

            }

            @Override
            public void onAdOpen() {

            }
        }

        /**
         * Picks one of three paths. A load in progress is waited on by polling. When there is no
         * ad, a load is started with no load listener and then polled. A ready ad is shown at
         * once. reloadAd tells the caller that a wait has begun.
         */
        public void showAd(final Activity activity, final ViewGroup viewGroup, long overTime, @LayoutRes int layoutResID, AdLoaderHelper helper, final NativeAdMangerShowAdListener listener)
        {
            mPastTime=0;
            // Saved for the delayed beat, which shows the ad after this method has returned.
            mLayoutResID =layoutResID;
            mAdLoaderHelper=helper;
            if(helper.isLoading)
            {
                if(listener!=null){
                    listener.reloadAd();
                }
                if(isDebugMode)
                    Log.v(TAG,"native show Ad ： show showAd ad is loading and beat");
                doOverTimeBeat(activity,viewGroup,overTime,listener);
            }else{
                if(mNativeAd ==null)
                {
                if(listener!=null){
                    listener.reloadAd();
                }
                if(isDebugMode)
                    Log.v(TAG,"native show Ad ： show showAd ad is no ad reload and bet");
                // With a null listener, nothing is told the load outcome; the beat detects success
                // only by seeing mNativeAd set.
                helper.loadAd(mContext,null);
                doOverTimeBeat(activity,viewGroup,overTime,listener);
                }else
                {
                    if(isDebugMode)
                        Log.v(TAG,"native show Ad ： sbow  showAd ad");
                    if(isShowToast||AdUtil.isEnableAdToast()){
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mContext != null) {
                                    try {
                                        Toast.makeText(mContext, partname+":"+mTempUesAd.mPid+":show", Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                        return;
                                    }
                                }
                            }
                        });
                    }
                    mNativeAd.showAd(activity,viewGroup,layoutResID,new AdShowListener(){
                        @Override
                        public void onAdNull() {
                            super.onAdNull();
                        }

                        @Override
                        public void onAdImpressing() {
                            super.onAdImpressing();
                            if(listener!=null)
                            {listener.showSucc();}
                        }

                        @Override
                        public void onAdOpen() {
                            super.onAdOpen();
                        }
                    }) ;
                    mNativeAd =null;


                }
            }
        }


    }


     /**
      * isLoading and isLoaded track one waterfall. partAdList is built from the id setup and then
      * reused, while mTaskQueue is refilled from it at every start.
      */
     class AdLoaderHelper{
        Queue<INativeAd> mTaskQueue=new LinkedList<>();
        private boolean isLoaded=false;
        private boolean isLoading=false;
        private List<INativeAd> partAdList=new ArrayList<>();
        NativeAdMangerLoadAdListener mLoadlistener;

        /**
         * Builds a fixed list of three entries that share one id string and the type "admob".
         */
        private List<LevelAdIdsBuild.IdsInfo> getAdmobLoacalIdList(){
            List<LevelAdIdsBuild.IdsInfo> list=new ArrayList<>();
            LevelAdIdsBuild.IdsInfo mIdInfo=new LevelAdIdsBuild.IdsInfo();
            mIdInfo.setId("ca-app-pub-3940256099942544/2247696110");
            mIdInfo.setAdtype("admob");
            list.add(mIdInfo);
            LevelAdIdsBuild.IdsInfo  nullAd=new LevelAdIdsBuild.IdsInfo();
            nullAd.setId("ca-app-pub-3940256099942544/2247696110");
            nullAd.setAdtype("admob");
            list.add(nullAd);
            LevelAdIdsBuild.IdsInfo  nullAdFb=new LevelAdIdsBuild.IdsInfo();
            nullAdFb.setId("ca-app-pub-3940256099942544/2247696110");
            nullAdFb.setAdtype("admob");
            list.add(nullAdFb);


            return list;
        }

        public void loadAd(Context context, final NativeAdMangerLoadAdListener listener){


            if(isDebugMode)
            Log.v(TAG,"native load Ad ： method was call");
            // A loaded, unshown ad answers at once with HaveValidAd then loadSucc, and a running
            // load answers with AdNowLoading; neither branch starts new work.
            if(isLoaded&&mNativeAd != null)
            {
                doLoadedAction(mContext,listener);
                return;
            }
            if(isLoading)
            {
                doLoadingAction(mContext,listener);
                return;
            }
            // State is reset before any asynchronous step. Setting isLoading now sends overlapping
            // calls down the loading branch. mLoadlistener is replaced, so only the latest
            // starting caller hears the result.
            mTaskQueue.clear();
            isLoading =true;
            isLoaded=false;
            mNativeAd =null;
            isAdShowed =false ;
            mLoadlistener =listener;
            // Ids are fetched and ad objects built only while partAdList is empty; once it has
            // entries, it is reused.
            if(partAdList!=null&&partAdList.size()>0)
            {
                startLoad();
            }else
            {
                setupAdTask(mContext, new AdSetUpListener() {
                    @Override
                    public void onAdSetUpFinish(List<LevelAdIdsBuild.IdsInfo> result) {

                        if(result!=null&&result.size()>0)
                        {
                            INativeAd mINativeAdFactory;

                            for (LevelAdIdsBuild.IdsInfo id :
                                    result) {
                                mINativeAdFactory =NativeAdCreator.creatNatvie(mContext,id.getAdtype(),id.getId());
                                // Entries whose ad refuses to load at creation are left out.
                                // doLoadNext checks allowedLoad again before each attempt.
                                if(mINativeAdFactory.allowedLoad()){
                                    partAdList.add(mINativeAdFactory);
                                }
                            }

                            // If every entry was left out, startLoad finds an empty queue, and
                            // doLoadNext reports ERROR_NOT_ALLOW_LOAD.
                            startLoad();
                        }
                        else
                        {
                            // A null or empty id list ends the load with -1. The flag is cleared
                            // so a later call can try again.
                            isLoading=false;
                            if(listener!=null)
                            {
                                listener.loadFail(-1);
                            }
                        }
                    }
                });

            }

        }

        private void startLoad(){
            // The timer's platform label depends only on the first ad: "applovin" when it is a
            // PicsJoinNativeAdPartApplovin, otherwise "admob".
            String platform="admob";
            if(partAdList!=null&&partAdList.size()>0)
            {
                for(int i=0;i<partAdList.size();i++){
                    // The queue follows partAdList order, so the waterfall tries ads in the order
                    // the ids were returned.
                    mTaskQueue.add(partAdList.get(i));
                }
                INativeAd getAdFirst=partAdList.get(0);
                if(getAdFirst!=null)
                {
                    if(getAdFirst instanceof PicsJoinNativeAdPartApplovin)
                    {
                        platform="applovin";
                    }
                }
                else
                {
                    platform="admob";
                }
            }
            mLoadTimeFlurry=new AdLoadTimer("N", platform , partname);
            mLoadTimeFlurry.start();
            doLoadNext();
        }

        private void doLoadNext(){
            // Takes the next queued ad, skipping any whose allowedLoad is now false. An exhausted
            // queue ends the load with ERROR_NOT_ALLOW_LOAD and clears isLoading.
            mTempUesAd = mTaskQueue.poll();

            // Skip ads that are not allowed to load
            while (mTempUesAd!=null&&!mTempUesAd.allowedLoad()){
                mTempUesAd=mTaskQueue.poll();
                if(mTempUesAd==null)
                {
                    break;
                }
            }
            if(mTempUesAd==null)
            {
                if(mLoadlistener!=null){
                    mLoadlistener.loadFail(ERROR_NOT_ALLOW_LOAD);
                }
                isLoading=false;
                return;
            }

            // Toasts are posted to the main looper, and any exception while showing one just drops
            // it.
            if(isShowToast|| AdUtil.isEnableAdToast()){
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mContext != null) {
                            try {
                                Toast.makeText(mContext, partname+":"+mTempUesAd.mPid+":start load", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                return;
                            }
                        }
                    }
                });
            }
            // Each ad reports to a new AdLoaderLitener, whose failure path calls doLoadNext again,
            // so the queue is walked one ad at a time.
            mTempUesAd.loadAd(mContext,new AdLoaderLitener());
            if(isDebugMode)
            Log.v(TAG,"ad load ad: "+String.valueOf(partAdList.size()-mTaskQueue.size()));
            mTempUesAd.setupTimeOut();
        }
        private void doLoadedAction(Context context,NativeAdMangerLoadAdListener listener){
            if(isDebugMode)
            Log.v(TAG,"native load ad：have ad loaded");
            if(listener!=null)
            {
                listener.HaveValidAd();
                listener.loadSucc();
            }
        }
        private void doLoadingAction(Context context,NativeAdMangerLoadAdListener listener){
            if(isDebugMode)
            Log.v(TAG,"native load ad ： ad is loading");
            if(listener!=null)
            {
                listener.AdNowLoading();
            }
        }

        public boolean getIsLoading(){
            return isLoading;
        }
        public boolean getIsLoaded(){
            return isLoaded;
        }


        class AdLoaderLitener implements INativeAd.onIntAdLoadListener{

            @Override
            public void loadFailed(INativeAd plat, int errorCode) {

                // An empty queue means the failed ad was the last one. The waterfall then ends
                // with loadFail(0), and the timer is stopped.
                if(mTaskQueue.size()==0)
                {

                    isLoading=false;
                    isLoaded=false;
                    if(isDebugMode)
                    Log.v(TAG,"native load ad ： ad load all ad fail");
                    if(mLoadlistener!=null)
                    {
                        mLoadlistener.loadFail(0);
                    }
                    if(mLoadTimeFlurry!=null)
                    {
                        mLoadTimeFlurry.stop(true);
                    }
                    return;
                }
                if(isShowToast|| AdUtil.isEnableAdToast()){
                    // Captured before doLoadNext replaces mTempUesAd, so the posted toast names
                    // the ad that failed.
                    final INativeAd failedAd = mTempUesAd;
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mContext != null) {
                                try {
                                    Toast.makeText(mContext, partname+":"+failedAd.mPid+":load fail", Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    return;
                                }
                            }
                        }
                    });
                }
                if(isDebugMode)
                    Log.v(TAG,"native load ad ： ad load fail");
                doLoadNext();

            }

            @Override
            public void loadSuccess(INativeAd plat) {

                // The first success ends the waterfall. Ads still in mTaskQueue stay untried until
                // the next load clears the queue.
                isLoading=false;
                isLoaded=true;
                // mNativeAd hands the ad to ShowAdHelper, which shows it at once or finds it on
                // its next beat.
                mNativeAd =plat;
                if(isDebugMode)
                    Log.v(TAG,"native load ad ： ad load success");
                if(mLoadlistener!=null)
                {
                    mLoadlistener.loadSucc();

                }
                if(mLoadTimeFlurry!=null)
                {
                    mLoadTimeFlurry.stop(true);
                }
                if(isShowToast||AdUtil.isEnableAdToast()){
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mContext != null) {
                                try {
                                    Toast.makeText(mContext, partname+":"+mTempUesAd.mPid+":loaded", Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    return;
                                }
                            }
                        }
                    });
                }

            }
        }
        public void setupAdTask(final Context context,final AdSetUpListener listener){
            // The id list is built inside the runnable given to AdExecutor.getExecutor().execute. The result is
            // always handed to the listener through a post to the main looper.
            AdExecutor.getExecutor().execute(new Runnable() {
                @Override
                public void run() {

                    List<LevelAdIdsBuild.IdsInfo> result;
                    // Runs off the main thread and builds the id list for this manager's part
                    // name.
                    LevelAdIdsBuild build=  LevelAdIdsBuild.creatLevelAdisBuild(context,partname);
                    result= build.getIdlist();
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    final List<LevelAdIdsBuild.IdsInfo> finalResult = result;

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(listener!=null)
                                listener.onAdSetUpFinish(finalResult);

                        }
                    });

                }
            });
        }

    }



    public interface  NativeAdMangerShowAdListener{
        void showFail(int errorNumber);
        void showSucc();
        void onAdClick();
        void reloadAd();
        void onAdColse();
    }

    /**
     * The listener may first get reloadAd. It then gets showSucc on impression, or showFail(0)
     * once the overTime wait runs out.
     */
    public void showAd(final Activity activity, final ViewGroup viewGroup, long overTime,@LayoutRes int layoutResID, final NativeAdMangerShowAdListener listener){
        if(isDebugMode)
            Log.v(TAG,"native show Ad ： show showAd method was call");
        ShowAdHelper mshowAd=new ShowAdHelper();
        mshowAd.showAd(activity,viewGroup,overTime,layoutResID,mAdLoaderHelper,listener);
    }


    /**
     * Passed to loadFail when no queued ad is allowed to load.
     */
    public static int ERROR_NOT_ALLOW_LOAD =1382;
    public static int ERROR_AD_LOAD_FAIL =870;

}
