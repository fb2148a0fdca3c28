/*
 * Shows a processing panel that can hold a native ad, plus three mutually exclusive tips (network
 * error, server busy, no face), and reports timing and click events to Firebase and Flurry.
 * showProcessing starts the processing timer and requests the ad. Each tip method and hide() first
 * call hideProcessing, which clears the ad, hides the panel and logs how long the panel and the ad
 * were visible. Tip buttons either hide the view or forward to the ProcessOptionListener.
 * processStart and nativeAdStart carry the timing between the ad callback and hideProcessing.
 */
package com.bramerel.suit.effecter.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.miribex.levelad.nativead.BoxNatvieAdManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.bramerel.suit.effecter.R;
import com.bramerel.suit.effecter.resource.CutRes;
import com.bramerel.suit.effecter.utils.EffectAIFirebaseConfigs;
import com.bramerel.suit.effecter.utils.FlurryEventUtils;

public class ViewProcessAndErrorShow extends ConstraintLayout {

    private FrameLayout fl_native;
    private Context mContext;

    private View netTip;
    private View busyTip;
    private View faceTip;
    /**
     * May be null; then the try-again buttons do nothing at all, not even logging, while got-it
     * and settings still log and act.
     */
    private ProcessOptionListener optionListener;
    /**
     * Epoch milliseconds. processStart keeps its last value between shows; nativeAdStart is
     * cleared on each show and after it is reported, so zero means no ad showed.
     */
    long processStart = 0, nativeAdStart = 0;

    public ViewProcessAndErrorShow(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }


    /**
     * Tips are checked face, busy, then network; the first visible one is hidden along with the
     * whole view and the back press is consumed. While only the processing panel shows, this
     * returns false and leaves the back press to the caller.
     */
    public boolean backPressed() {
        if (faceTip.getVisibility() == VISIBLE) {
            faceTip.setVisibility(GONE);
            hide();
            return true;
        }
        if (busyTip.getVisibility() == VISIBLE) {
            busyTip.setVisibility(GONE);
            hide();
            return true;
        }
        if (netTip.getVisibility() == VISIBLE) {
            netTip.setVisibility(GONE);
            hide();
            return true;
        }
        return false;
    }


    /**
     * Falls back to "1" when the remote value is empty or reading it throws, so callers always get
     * a non-empty style.
     */
    public static String getNativeAdStyle() {
        try {
            String payconfig = FirebaseRemoteConfig.getInstance().getString(EffectAIFirebaseConfigs.processAdStyleConfig) ;
            if (!TextUtils.isEmpty(payconfig)) {
                return payconfig;
            }
        } catch (Exception e) {

        }
        return "1";
    }


    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Attaching to this view makes the inflated children part of it, which is why the
        // findViewById calls below can find them straight away.
        inflater.inflate(R.layout.view_process_and_error, this, true);

        busyTip = findViewById(R.id.process_error_busy);
        netTip = findViewById(R.id.process_error_net);
        faceTip = findViewById(R.id.process_face_tips);

        fl_native = findViewById(R.id.fl_native);

        findViewById(R.id.net_try_again).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (optionListener != null) {
                    // Type 1 marks a retry from the network tip; the busy tip passes 2, so the
                    // listener can tell the two apart.
                    optionListener.onTryAgainClick(1);
                    FirebaseAnalytics.getInstance(mContext).logEvent("cuteffect_processingnettryagain_click", null);
                }
            }
        });
        findViewById(R.id.busy_try_again).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (optionListener != null) {
                    optionListener.onTryAgainClick(2);
                    FirebaseAnalytics.getInstance(mContext).logEvent("cuteffect_processingsertryagain_click", null);
                }
            }
        });

        findViewById(R.id.busy_tip_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        findViewById(R.id.net_tip_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        findViewById(R.id.process_face_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        findViewById(R.id.process_face_gotit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseAnalytics.getInstance(mContext).logEvent("cuteffect_processinggot_click", null);
                if (optionListener != null) {
                    optionListener.onFaceGotItClick();
                }
                hide();
            }
        });
        findViewById(R.id.net_setting).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseAnalytics.getInstance(mContext).logEvent("cuteffect_processingtetsetting_click", null);
                if (optionListener != null) {
                    optionListener.onNetSettingClick();
                }
                // The Wi-Fi settings screen opens whether or not a listener is set, and the tip
                // stays visible behind it.
                Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                mContext.startActivity(intent);

            }
        });


    }


    /**
     * Only this view's visibility changes; the panels inside keep whatever state they were last
     * left in.
     */
    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * hideProcessing runs on every hide, so a processing-time event is sent each time, measured
     * from the last processStart.
     */
    public void hide() {
        hideProcessing();
        setVisibility(GONE);
    }


    /**
     * Does not call show(), so the caller must make this view visible itself. The ad is requested,
     * and the processing_show event logged, only when both the activity and the ad manager are
     * non-null.
     */
    public void showProcessing(Activity activity, BoxNatvieAdManager nativeAdManager) {
        findViewById(R.id.process_root).setVisibility(VISIBLE);
        processStart =System.currentTimeMillis() ;
        nativeAdStart = 0;
        busyTip.setVisibility(GONE);
        netTip.setVisibility(GONE);
        faceTip.setVisibility(GONE);
        if (activity != null && nativeAdManager != null) {
            int layout = R.layout.native_ad_layout_effect_ai2 ;
            String style = ViewProcessAndErrorShow.getNativeAdStyle();
            // Style "1" (also the default) selects native_ad_layout_effect_ai; any other value
            // keeps native_ad_layout_effect_ai2.
            if ("1".equals(style)) {
                layout = R.layout.native_ad_layout_effect_ai ;
            }
            nativeAdManager.showAd(activity, fl_native, 5000,
                    layout,
                    new BoxNatvieAdManager.NativeAdMangerShowAdListener() {
                        @Override
                        public void showSucc() {
                            nativeAdStart =System.currentTimeMillis() ;
                            try {
                                // Whole seconds, truncated: processing started at 10,000 ms and
                                // the ad at 12,700 ms gives 2700 / 1000 = 2, sent as "2s".
                                int showTime  =(int) ((nativeAdStart-processStart)/1000) ;
                                FlurryEventUtils.sendFlurryEvent("cuteffect_ad_native","show","native_show");
                                FlurryEventUtils.sendFlurryEvent("cuteffect_ad_native","show_time",showTime+"s");
                            }catch (Exception e){

                            }
                        }

                        @Override
                        public void showFail(int errorCode) {

                        }

                        @Override
                        public void onAdClick() {

                        }

                        @Override
                        public void onAdColse() {

                        }

                        @Override
                        public void reloadAd() {

                        }
                    });
            FirebaseAnalytics.getInstance(activity).logEvent("cuteffect_processing_show", null);

        }

    }

    public boolean isProcessShowing() {
        // Reflects only the processing panel, not whether this whole view is visible.
        return findViewById(R.id.process_root).getVisibility() == VISIBLE;

    }

    public void showNetErrorTip(CutRes res) {
        // The ad and panel are cleared first so the timing events fire before the tip appears;
        // exactly one tip is left visible. The Flurry event name includes the resource's group
        // name.
        hideProcessing();
        busyTip.setVisibility(GONE);
        faceTip.setVisibility(GONE);
        netTip.setVisibility(VISIBLE);
        FirebaseAnalytics.getInstance(mContext).logEvent("cuteffect_processingfailnet_show", null);
        if (res != null) {
            FlurryEventUtils.sendFlurryEvent("cuteffect_processing_" + res.getGname(),"processingfailnet_show",res.getResName());
        }
    }

    public void showBusyErrorTip(CutRes res) {
        hideProcessing();
        busyTip.setVisibility(VISIBLE);
        faceTip.setVisibility(GONE);
        netTip.setVisibility(GONE);
        FirebaseAnalytics.getInstance(mContext).logEvent("cuteffect_processingfailser_show", null);
        if (res != null) {

            FlurryEventUtils.sendFlurryEvent("cuteffect_processing_" + res.getGname(),"processingfailser_show",res.getResName());
        }

    }

    public void hideProcessing() {
        View process_root = findViewById(R.id.process_root);
        // Dropping the ad view leaves the container empty for the next showProcessing.
        fl_native.removeAllViews();
        process_root.setVisibility(GONE);
        long endTime = System.currentTimeMillis() ;
        try {
            // Truncated whole seconds: processStart 1,000 ms and end 8,999 ms gives 7, sent as
            // "7s".
            int processTimetime  = (int) ((endTime - processStart)/1000) ;
            FlurryEventUtils.sendFlurryEvent("cuteffect_ad_native","processing_show_time",processTimetime+"s");
        }catch (Exception e){

        }
        // Zero means no ad showed since the last showProcessing. Resetting afterwards stops a
        // later hide from reporting the same ad again.
        if (nativeAdStart > 0) {
            try {
                int processTimetime  = (int) ((endTime - nativeAdStart)/1000) ;
                FlurryEventUtils.sendFlurryEvent("cuteffect_ad_native","native_show_time",processTimetime+"s");
            }catch (Exception e){

            }
            nativeAdStart = 0;
        }
    }

    public void showNoFaceTip(CutRes res) {
        hideProcessing();
        busyTip.setVisibility(GONE);
        netTip.setVisibility(GONE);
        // Same view as faceTip, looked up again by its id.
        findViewById(R.id.process_face_tips).setVisibility(VISIBLE);
        FirebaseAnalytics.getInstance(mContext).logEvent("cuteffect_processingfailface_show", null);


        if (res != null) {
            FlurryEventUtils.sendFlurryEvent("cuteffect_processing_" + res.getGname(), "processingfailface_show", res.getResName());
        }


    }



    public interface ProcessOptionListener {
        void onTryAgainClick(int type);

        void onNetSettingClick();

        void onFaceGotItClick();

    }


    /**
     * Replaces any earlier listener; passing null turns the callbacks off.
     */
    public void setProcessOptionListener(ProcessOptionListener processOptionListener) {
        this.optionListener = processOptionListener;
    }


}
