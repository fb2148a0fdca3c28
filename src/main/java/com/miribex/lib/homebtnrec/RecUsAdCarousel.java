/*
 * Shows one server-configured recommendation as a home-screen button ad. The constructor takes a
 * parsed Home_RecommendAppButtonItem_Dynamic and its already-loaded icon, and getIsSuccess is true
 * only when both were non-null. showAd puts the icon on the image view, clears old click
 * listeners, then picks behaviour from the item's type string: "0" shows the app name and sends
 * clicks to the store page for its package, "1" opens rec_link, "2" opens the app wall, and each
 * click is reported as a statistics event carrying the item's idFlag. loadAd does nothing because
 * the data arrives ready, dispose recycles the icon, and the next-manager pair lets callers chain
 * managers.
 */
package com.miribex.lib.homebtnrec;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.miribex.styleinstabox.Application.AdPlacementConstants;
import com.miribex.styleinstabox.activity.Main3Activity;

import org.cyvirix.admanager.ButtonAdLoadSuccessListener;
import org.cyvirix.admanager.ButtonAdManagerInterface;
import org.cyvirix.lib.statistics.StatisticsReporter;
import org.cyvirix.lib_mobvista.MobvistaAppWall;
import org.cyvirix.libdap_ad.R;

public class RecUsAdCarousel implements ButtonAdManagerInterface {

    Context mContext = null;
    ButtonAdLoadSuccessListener mListener = null;
    /**
     * Set once in the constructor and never changed afterwards.
     */
    private boolean DapIconSuccess = false;
    Bitmap DapIconBitmap;
    /**
     * Assigned only when both constructor arguments are non-null; otherwise it stays null and
     * showDapIconAdView does nothing at all, not even set the icon.
     */
    Home_RecommendAppButtonItem_Dynamic nativeAd;
    ButtonAdManagerInterface mNextManger = null;
    IconStyle mIconStyle = IconStyle.CIRCLE;

    /**
     * The context kept here, not the Activity given to showAd, is what the click handlers use to
     * start activities.
     */
    public RecUsAdCarousel(Context context, Home_RecommendAppButtonItem_Dynamic nativeAd, Bitmap iconBitmap) {

        this.mContext = context;
        if (nativeAd == null) {
            DapIconSuccess = false;

        } else if (iconBitmap == null) {
            DapIconSuccess = false;
        } else {
            DapIconSuccess = true;

            this.nativeAd = nativeAd;
            DapIconBitmap = iconBitmap;

        }
    }

    @Override
    public boolean getIsSuccess() {
        return DapIconSuccess;
    }

    /**
     * Nothing to fetch: the item and bitmap are supplied fully loaded through the constructor.
     */
    @Override
    public void loadAd() {


    }

    @Override
    public void showAd(final Activity activity, ImageView btnImageView, View clickView, TextView topTextView) {


        // The Activity is used only for loading the animation; the click handlers use mContext.
        showDapIconAdView(activity, btnImageView, clickView, topTextView);
    }

    @Override
    public void dispose() {
        // The reference is cleared only when this call does the recycling. Call dispose after the
        // last showAd, because showDapIconAdView places this bitmap on the view.
        if (DapIconBitmap != null) {
            if (!DapIconBitmap.isRecycled()) {
                DapIconBitmap.recycle();
                DapIconBitmap = null;
            }
        }
    }

    @Override
    public String getClassName() {
        return "RecUsAdCarousel";
    }

    @Override
    public void setButtonAdLoadSuccessListener(ButtonAdLoadSuccessListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(String strClassName) {
    }

    @Override
    public void setIconStyle(IconStyle iconStyle) {
        mIconStyle = iconStyle;

    }

    private void showDapIconAdView(final Context context, ImageView btnImageView, View clickView, TextView topTextView) {

        if (nativeAd != null) {
            btnImageView.setImageBitmap(DapIconBitmap);
            // Listeners are cleared first so views reused from another manager lose its handlers,
            // and an unknown type leaves the button unclickable.
            clickView.setOnClickListener(null);
            btnImageView.setOnClickListener(null);

            // A missing type is switched on as "null", so it falls to the default case.
            switch (String.valueOf(nativeAd.getType())) {

                // Both the surrounding clickView and the icon get the same handler, so a tap on
                // either opens the store page.
                case "0":
                    topTextView.setText(nativeAd.getBeRecAppName());
                    topTextView.setOnClickListener(null);
                    clickView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String beRecAppPackageName = nativeAd.getBeRecAppPackageName();
                            downloadOtherApp(mContext, beRecAppPackageName);
                            // For type "0" the event label is the package name, whereas types "1"
                            // and "2" use fixed labels.
                            StatisticsReporter.reportEvent(mContext,"home_btn_ad_config",beRecAppPackageName,nativeAd.getIdFlag());

                        }
                    });
                    btnImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String beRecAppPackageName = nativeAd.getBeRecAppPackageName();
                            downloadOtherApp(mContext, beRecAppPackageName);
                            StatisticsReporter.reportEvent(mContext,"home_btn_ad_config",beRecAppPackageName,nativeAd.getIdFlag());

                        }
                    });
                    break;

                case "1":
                    // Types "1" and "2" take the label from a string resource instead of the item.
                    topTextView.setText(R.string.home_button_recommend);
                    topTextView.setOnClickListener(null);
                    clickView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            StatisticsReporter.reportEvent(mContext,"home_btn_ad_config","RecGuid_url",nativeAd.getIdFlag());

                            // The link comes straight from the item's rec_link and is opened with
                            // a plain ACTION_VIEW intent.
                            String rec_url = nativeAd.getRec_link();
                            Uri uriUrl = Uri.parse(rec_url);
                            Intent mLaunchIntent = new Intent(Intent.ACTION_VIEW, uriUrl);
                            mContext.startActivity(mLaunchIntent);
                        }
                    });
                    btnImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StatisticsReporter.reportEvent(mContext,"home_btn_ad_config","RecGuid_url",nativeAd.getIdFlag());
                            String rec_url = nativeAd.getRec_link();
                            Uri uriUrl = Uri.parse(rec_url);
                            Intent mLaunchIntent = new Intent(Intent.ACTION_VIEW, uriUrl);
                            mContext.startActivity(mLaunchIntent);
                        }
                    });

                    break;
                case "2":
                    topTextView.setText(R.string.home_button_recommend);
                    topTextView.setOnClickListener(null);
                    clickView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StatisticsReporter.reportEvent(mContext,"home_btn_ad_config","RecGuid_appwall",nativeAd.getIdFlag());
                            // mContext must be a Main3Activity for this cast to succeed.
                            MobvistaAppWall.openAppWall((Main3Activity)mContext, AdPlacementConstants.APPWALL_UNIT_ID);
                        }
                    });
                    btnImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StatisticsReporter.reportEvent(mContext,"home_btn_ad_config","RecGuid_appwall",nativeAd.getIdFlag());
                            MobvistaAppWall.openAppWall((Main3Activity)mContext, AdPlacementConstants.APPWALL_UNIT_ID);
                        }
                    });
                    break;

                default:
                    break;
            }
            // The animation runs for every type, including the default case, whenever nativeAd is
            // set.
            Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.rec_button_anim);
            btnImageView.startAnimation(myAnim);
        }
    }

    /**
     * First tries the store app's market scheme. If no activity handles it, it opens the same
     * listing over http; any other exception is swallowed.
     */
    private void downloadOtherApp(Context context, String packageName) {
        try {
            String url = "market://details?id=" + packageName;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);

        } catch (ActivityNotFoundException anfe) {
            // no market app installed, fall back to the web store page
            context.startActivity(
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));

        } catch (Exception e) {

        }
    }

    @Override
    public void setNextButtonAdManager(ButtonAdManagerInterface manager) {
        // Only stored for getNextButtonAdManager; this class never follows the chain itself.
        mNextManger = manager;
    }

    @Override
    public ButtonAdManagerInterface getNextButtonAdManager() {
        return mNextManger;
    }


}
