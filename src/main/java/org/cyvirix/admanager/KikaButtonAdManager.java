/*
 * Loads one native ad icon for a button slot and later binds it into views the caller supplies, as
 * one link in a chain of button ad managers. loadAd sends a request for the placement id held in
 * oid. A successful response is stored, its icon is fetched on KikaAdHandler's background handler
 * and optionally cropped to a circle, and then the main handler sets the success flag and notifies
 * the listener. showAd reads the ad and bitmap that load stored, and dispose recycles the bitmap
 * and clears the flag.
 */
package org.cyvirix.admanager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.kika.pluto.ad.b;
import com.xinmei.adsdk.nativeads.ADFactory;
import com.xinmei.adsdk.nativeads.NativeAd;
import com.xinmei.adsdk.nativeads.NativeAdListener;

import org.cyvirix.kikaad.KikaAdHandler;
import org.cyvirix.lib.bitmap.BitmapCircle;

public class KikaButtonAdManager implements ButtonAdManagerInterface {

    /**
     * The next manager in the chain; this class only stores and returns it and never calls it.
     */
    ButtonAdManagerInterface mNextManger; //下一个广告管理器

    /**
     * Set by each successful response and then read by the background icon task, by showAd and by
     * the click logging.
     */
    NativeAd kikaNativeAd = null;
    // 本地的icon
    Bitmap kikaIconBitmap = null;
    Context mContext;
    // 是否加载图像成功
    boolean KikaIconSuccess = false;
    // 设置icon的形状
    IconStyle mIconStyle = IconStyle.CIRCLE;

    // 监听器类
    ButtonAdLoadSuccessListener mListener;

    /**
     * Placement id passed to getADRequestSetting; the two-argument constructor and setPid
     * overwrite it.
     */
    String oid = "home_button_native";

    public KikaButtonAdManager() {
    }

    public KikaButtonAdManager(Context context, String oid) {
        this.mContext = context;
        this.oid = oid;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }


    @Override
    public void setIconStyle(IconStyle iconStyle) {
        this.mIconStyle = iconStyle;

    }

    @Override
    public void loadAd() {
        // Each call issues a new request, so a later success replaces the stored ad and icon.
        CreateKikaIconAD();
    }

    @Override
    public void setNextButtonAdManager(ButtonAdManagerInterface buttonAdManager) {
        this.mNextManger = buttonAdManager;

    }

    @Override
    public ButtonAdManagerInterface getNextButtonAdManager() {
        return mNextManger;
    }

    @Override
    public void setButtonAdLoadSuccessListener(ButtonAdLoadSuccessListener listener) {
        this.mListener = listener;
    }

    public void setPid(String pid) {
        this.oid = pid;
    }

    @Override
    public boolean getIsSuccess() {
        return KikaIconSuccess;
    }

    /**
     * 根据NativeAd的icon来创建Bitmap图像
     */
    public void CreateKikaIconAD() {
        ADFactory.ADRequestSetting adRequestSetting = ADFactory.getADRequestSetting(oid);
        adRequestSetting.setIconSize("w100").setImageSize("1200x628").setAdSource("XM");

        // A failure is only logged, so the flag, the listener and any earlier icon stay as they
        // were.
        com.kika.pluto.ad.b.a(adRequestSetting, new NativeAdListener.RequestAdListener() {
            public void onFailure(String message, int code) {
                Log.d("kikaload", "ad load failed. msg is " + message);
            }

            public void onSuccess(final NativeAd nativeAd) {
                Log.d("kikaload", "ad icon > " + nativeAd.getIcon());
                KikaAdHandler.startBackThread();
                // Stored before the post because the runnable reads the field, not the parameter;
                // a later success can replace it before the runnable runs.
                kikaNativeAd = nativeAd;
                // 在后台线程加载icon
                KikaAdHandler.getBackHandler().post(new Runnable() {
                    public void run() {
                        Bitmap bitmap = org.cyvirix.kikaad.KikaImageLoader.loadBitmap(kikaNativeAd.getIcon());

                        // A null bitmap ends the task with no flag change and no listener call.
                        if (bitmap != null) {
                            // Only CIRCLE crops; any other style keeps the loaded bitmap
                            // unchanged.
                            if (mIconStyle == IconStyle.CIRCLE) {
                                if (kikaIconBitmap != null && !kikaIconBitmap.isRecycled()) {
                                    kikaIconBitmap = null;
                                }

                                // The source width is passed as the size, so a 100x100 icon gives
                                // cropCircle(bitmap, 100).
                                kikaIconBitmap = BitmapCircle.cropCircle(bitmap, bitmap.getWidth());
                                // Recycle the source only when cropCircle returned a different object,
                                // otherwise the new icon would be recycled.
                                if (bitmap != kikaIconBitmap && bitmap != null && !bitmap.isRecycled()) {
                                    bitmap.recycle();
                                }
                            } else {
                                kikaIconBitmap = bitmap;
                            }

                            if (kikaIconBitmap != null) {
                                // The flag and the listener are handled on the main handler, after
                                // the background work has finished.
                                KikaAdHandler.getMainHandler().post(new Runnable() {
                                    public void run() {
                                        // Set only after a non-null icon exists. dispose resets
                                        // it.
                                        KikaIconSuccess = true;
                                        if (mListener != null) {
                                            mListener.onSuccess();
                                        }

                                    }
                                });
                            }
                        }

                    }
                });
            }
        });
    }


    @Override
    public String getClassName() {
        return "KikaButtonAdManager";
    }


    /**
     * 监听ad点击事件
     */
    class OnNativeAdClickListener implements NativeAdListener.NativeAdClickedListener {
        public void onAdClicked(String placement) {
            // Reads the field when the click happens, so the title comes from the latest loaded
            // ad, which may not be the one bound to the view.
            Log.d("videocreator", "ad clicked > " + kikaNativeAd.getTitle());
        }

        public void onAdOpened(String placement) {
            Log.d("videocreator", "ad opened > " + kikaNativeAd.getTitle());
        }
    }


    private void showKikaIconAdView(Context context, ImageView imageView, View clickView, TextView textView) {

        // Each view's own click listener is cleared first, and then each view is passed to b.a
        // with the ad and a fresh logging listener.
        imageView.setImageBitmap(kikaIconBitmap);
        clickView.setOnClickListener(null);
        imageView.setOnClickListener(null);
        // The three-argument showAd passes null here, so the text and its binding are skipped.
        if (textView != null) {
            textView.setOnClickListener(null);
            textView.setText(R.string.home_button_recommend);
            b.a(kikaNativeAd, textView, new OnNativeAdClickListener());
        }

        b.a(kikaNativeAd, imageView, new OnNativeAdClickListener());
        b.a(kikaNativeAd, clickView, new OnNativeAdClickListener());

        // Loaded from the given context and started on the icon view on every show.
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.rec_button_anim);
        imageView.startAnimation(anim);

    }


    @Override
    public void dispose() {
        // After this the icon is null and getIsSuccess is false until loadAd succeeds
        // again.
        KikaIconSuccess = false;
        // Recycles only a live bitmap and then nulls the field, so a showAd after dispose sets a
        // null image.
        if (kikaIconBitmap != null && !kikaIconBitmap.isRecycled()) {
            kikaIconBitmap.recycle();
            kikaIconBitmap = null;
        }
    }

    @Override
    public void showAd(Activity activity, ImageView adImageView, View adClickView, TextView adTextView) {
        // The activity serves as the Context for loading the animation.
        showKikaIconAdView(activity, adImageView, adClickView, adTextView);

    }

    public void showAd(Activity activity, ImageView adImageView, View adClickView) {
        showKikaIconAdView(activity, adImageView, adClickView, null);


    }


}
