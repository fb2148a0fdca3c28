/*
 * Promotional overlay view that advertises an external makeup app and opens either the app or its
 * store page. The constructor inflates the layout, picks a random banner index and places the
 * supplied bitmap in BitmapHolder. showAd must then be called to wire the try-now button, size the
 * container and load the banner with Glide. Closing, by button or by back key, is reported only
 * through the Callback set with setOnRecPrettyMakeupCallBack.
 */
package com.miribex.styleinstabox.ad.recprettymakeup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.analytics.EventTracker;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.Random;

import org.obvivex.sysutillib.util.ScreenUtil;

public class RecPrettyMakeup extends FrameLayout {

    /**
     * Package and activity names of the promoted app, which AppLauncher uses to check, launch or
     * open the store.
     */
    private static String PRETTY_MAKEUP_PACKAGE = "photo.photoeditor.snappycamera.prettymakeup";
    private static String PRETTY_MAKEUP_HOME_ACTIVITY = "photo.photoeditor.snappycamera.prettymakeup.HomeActivity";
    private static String PRETTY_MAKEUP_MAKEUP_ACTIVITY = "photo.photoeditor.snappycamera.prettymakeup.MakeUpActivity";

    private FrameLayout container;
    private ImageView previewImage, closeButton;
    private TextView openButton;

    /**
     * Banner paths whose host prefix is swapped for the server_url string resource at load time.
     */
    private String[] imageUrls = new String[]{
            "http://cdn.example/ad_library/styleinstabox/img_ad_prettycamera1.png",
            "http://cdn.example/ad_library/styleinstabox/img_ad_prettycamera2.png",
            "http://cdn.example/ad_library/styleinstabox/img_ad_prettycamera3.png",
    };
    /**
     * Index into imageUrls. It is set randomly in initView and also reported with the button click
     * event.
     */
    private int imageIndex = 0;

    private Context context;
    private Bitmap originalBitmap;
    private Callback callback;

    public RecPrettyMakeup(Context context, Bitmap originalBitmap) {
        super(context);
        this.context = context;
        this.originalBitmap = originalBitmap;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.dialog_rec_prettymakeup, this, true);
        // Taking focus lets this view receive the back key in onKeyDown.
        setFocusableInTouchMode(true);
        requestFocusFromTouch();

        // nextInt(3) yields 0 to 2, which matches the three entries of imageUrls.
        imageIndex = new Random().nextInt(3);

        container = (FrameLayout) findViewById(R.id.container);

        previewImage = (ImageView) findViewById(R.id.previewImage);

        closeButton = (ImageView) findViewById(R.id.closeButton);
        closeButton.setColorFilter(0xff2d2d2d);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, the close button does nothing.
                if (callback != null) {
                    callback.onClose();
                }
            }
        });

        openButton = (TextView) findViewById(R.id.tvTryNow);


        // The bitmap is stored under camera_ori_img so that openPrettyMakeup can choose the makeup
        // screen over the home screen.
        BitmapHolder.put("camera_ori_img", originalBitmap);
        EventTracker.logEvent(context, "init", "rec_ad_init");
    }

    public void openPrettyMakeup() {
        // If the app is installed, this opens the makeup screen with isFromCameraPreview when a
        // bitmap is held, and the home screen otherwise. Any launch failure retries the home
        // screen and then shows a toast. If the app is not installed, it opens the store page.
        if (getApkExist()) {
            try {
                if (BitmapHolder.has("camera_ori_img")) {
                    Intent intent = new Intent();
                    intent.putExtra("isFromCameraPreview", true);
                    AppLauncher.launchWithIntent(context, PRETTY_MAKEUP_PACKAGE, PRETTY_MAKEUP_MAKEUP_ACTIVITY, intent);
                } else {
                    AppLauncher.launch(context, PRETTY_MAKEUP_PACKAGE, PRETTY_MAKEUP_HOME_ACTIVITY);
                }

            } catch (Exception e) {
                try {
                    AppLauncher.launch(context, PRETTY_MAKEUP_PACKAGE, PRETTY_MAKEUP_HOME_ACTIVITY);
                } catch (Exception e1) {
                    Toast.makeText(context, "Unkonw Error, Please try again", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            AppLauncher.openMarket(context, PRETTY_MAKEUP_PACKAGE);
        }
    }

    public void showAd() {
        EventTracker.logEvent(context, "init", "rec_ad_show");

        // The click listener is attached only here, so the try-now button does nothing until
        // showAd runs.
        openButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.logEvent(context, "index_" + imageIndex, "btn");
                openPrettyMakeup();
            }
        });

        // Container width is the screen width minus 10dp, and the height keeps the 720:500 banner
        // ratio. For a 1080px screen at density 3, w = 1080 - 30 = 1050 and height = (int)(1050 *
        // 500 / 720) = 729.
        int w = ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 10);
        container.getLayoutParams().width = w;
        container.getLayoutParams().height = (int) (w * 500f / 720f);

        Glide.with(context)
                .load(imageUrls[imageIndex].replace("http://cdn.example/", context.getString(R.string.server_url)))
                .apply(new RequestOptions().override(720, 500))
                .into(previewImage);
    }

    public boolean getApkExist() {
        return AppLauncher.isInstalled(context, PRETTY_MAKEUP_PACKAGE);
    }

    /**
     * Consumes the back key and reports it as a close. Other keys return false and are not
     * consumed here.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (callback != null) {
                callback.onClose();
            }
            return true;
        }

        return false;
    }

    public interface Callback {
        void onClose();
    }

    public void setOnRecPrettyMakeupCallBack(Callback c) {
        this.callback = c;
    }

}
