/*
 * Shows an image that was just saved, and lets the user share it, enlarge it, start over with a
 * new photo or go back to the home screen. onCreate reads the image Uri and other extras from the
 * launching Intent and finishes at once if the Uri is missing. It then loads a small preview
 * bitmap and calls initView to bind every control, and after that it schedules the share-page
 * helper, a native ad and analytics events. The SelectType extra, kept in selectType, decides
 * whether the AI button and social bar are shown and whether edit-page events are logged.
 * showPreview and hidePreview share fitScale and fitPivot, which fitImageToScreen computes on
 * first use.
 */
package com.miribex.styleinstabox.effecter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miribex.levelad.nativead.BoxNatvieAdManager;
import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.Application.InstaBoxApplication;
import com.miribex.styleinstabox.config.AdConfigStore;
import com.miribex.styleinstabox.ads.SharePageHelper;
import com.miribex.styleinstabox.activity.BaseActivity;
import com.miribex.styleinstabox.activity.SinglePhotoSelectActivity;
import com.miribex.styleinstabox.activity.home.HomeActivity;
import com.miribex.styleinstabox.aibox.AIBoxEffectListActivity;
import com.miribex.styleinstabox.levelpart.EventLogger;
import com.miribex.styleinstabox.levelpart.int_ad.IntAdPlacements;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bramerel.suit.effecter.resource.AIItem;
import com.bramerel.suit.effecter.resource.CutRes;
import com.bramerel.suit.effecter.utils.FlurryEventUtils;

import java.util.HashMap;
import java.util.Map;

import org.obvivex.sysutillib.app.SharePackages;
import org.obvivex.sysutillib.media.BitmapLoader;
import org.obvivex.sysutillib.media.MediaFileUtil;
import org.obvivex.sysutillib.media.share.apps.AppShare;
import org.obvivex.sysutillib.media.share.apps.DefaultShare;
import org.obvivex.sysutillib.media.share.apps.MoreShare;
import org.obvivex.sysutillib.media.share.apps.QQShare;
import org.obvivex.sysutillib.media.share.apps.QZoneShare;
import org.obvivex.sysutillib.media.share.apps.UriShare;
import org.obvivex.sysutillib.media.share.apps.WeChatShare;
import org.obvivex.sysutillib.media.share.apps.WeiboShare;
import org.obvivex.sysutillib.util.LocaleUtil;
import org.obvivex.sysutillib.util.ScreenUtil;

/**
 * Share page for the Effecter module: sharing to apps, enlarged image preview
 * and home navigation.
 */
public class EffecterShareActivity extends BaseActivity implements OnClickListener {
    /**
     * Small copy of the image at imageUri, loaded in onCreate with a wanted width of 250dp. It
     * stays null if loading fails, and onDestroy recycles it.
     */
    private Bitmap sourceBitmap;
    /**
     * Uri of the image to share, taken from the "uri" extra. onCreate finishes before initView
     * when it is null, so initView and every listener use it without a null check.
     */
    private Uri imageUri;
    /**
     * Value of the "SelectType" extra, or 0 when it is absent. Only 1 and 2 show the social bar
     * and the AI button and log the edit_sharepage events.
     */
    private int selectType;

    private ImageView animatedImage; // Enlarged preview image
    private LinearLayout socialBar;

    private View overlayView; // Overlay shown with the enlarged preview
    private ImageView previewImage; // Thumbnail; tap to enlarge

    /**
     * One button that opens the AI box on either its enhance tab or its cartoon tab, chosen from
     * remote config in initView.
     */
    private ImageView cartoonButton;
    private boolean backToHome = false;

    protected CutRes cutRes;
    protected AIItem aiItem;
    protected boolean isVip;

    /**
     * Created when the activity is built, so the delayed Runnable in onCreate runs on that
     * thread's looper.
     */
    Handler handler = new Handler();

    /**
     * Navigates back to home and logs the home click event.
     */
    private void goHome() {
        // Only the edit flows (SelectType 1 or 2) log this event; the Flurry event below is sent
        // for every type.
        if (selectType == 1 || selectType == 2) {
            EventLogger.logEvent("edit_sharepage_home_click");
        }
        FlurryEventUtils.sendFlurryEvent("cuteffect_shareshow_page", "home", "home");
        backToHome = false;
        Intent intent = new Intent(this, HomeActivity.class);
        // CLEAR_TOP brings an existing HomeActivity on the back stack to the front and finishes
        // the activities above it, including this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("backhome", true);
        startActivity(intent);
    }

    /**
     * Factor that makes animatedImage fill the screen along its limiting axis; set by
     * fitImageToScreen.
     */
    private float fitScale;
    /**
     * Pivot for ScaleAnimation, in the view's own coordinates. It is chosen so that scaling by
     * fitScale also moves the view to the screen centre. It stays null until the first preview.
     */
    private float[] fitPivot;

    /**
     * Calculates the scale and pivot needed to animate the image from its current
     * position to fullscreen centered position.
     */
    private void fitImageToScreen() {
        // Any exception is swallowed, which leaves fitScale and fitPivot as they were.
        try {
            int targetWidth = animatedImage.getWidth();
            // The height follows the bitmap's aspect ratio at the view's current width. For
            // example, a 1000x2000 bitmap in a 500px-wide view gives 2000 / 1000 * 500 = 1000px.
            int targetHeight = (int) (sourceBitmap.getHeight() * 1.0f / sourceBitmap.getWidth() * targetWidth);
            ViewGroup.LayoutParams params = animatedImage.getLayoutParams();
            params.height = targetHeight;
            animatedImage.setLayoutParams(params);
            animatedImage.setImageBitmap(sourceBitmap);

            float screenWidth = ScreenUtil.getScreenWidth(this);
            float screenHeight = ScreenUtil.getScreenHeight(this);

            // Only the height was changed above, so this is still the width used to compute
            // targetHeight.
            float displayWidth = animatedImage.getWidth();
            float scaleX = screenWidth / displayWidth;
            float scaleY = screenHeight / targetHeight;
            // The smaller ratio keeps the whole image on screen. On a 1080x1920 screen, 1080 / 500
            // = 2.16 and 1920 / 1000 = 1.92, so fitScale is 1.92.
            fitScale = Math.min(scaleX, scaleY);

            // Top-left corner of the centred, scaled image. In the example it is (1080 - 960) / 2
            // = 60 and (1920 - 1920) / 2 = 0.
            float newLeft  = Math.round((screenWidth  - displayWidth * fitScale) * 0.5f);
            float newTop   = Math.round((screenHeight - targetHeight * fitScale) * 0.5f);

            int[] location = new int[2];
            animatedImage.getLocationOnScreen(location);
            // Screen shift that the view's top-left corner needs. With the view at (40, 300), dx
            // is 20 and dy is -300.
            float dx = newLeft - location[0];
            float dy = newTop - location[1];
            // mapToImageSpace turns that shift into a pivot, so that corner (0, 0) lands at (dx,
            // dy) after scaling by fitScale.
            fitPivot = mapToImageSpace(new float[]{0, 0}, new float[]{dx, dy}, fitScale);
        } catch (Exception e) {
        }
    }

    /**
     * Converts a screen-space translation into image-space pivot coordinates for ScaleAnimation.
     */
    private float[] mapToImageSpace(float[] point0, float[] point, float scale) {
        float[] pivot = new float[2];
        // ScaleAnimation maps a point x to pivot + (x - pivot) * scale. Solving pivot + (point0 -
        // pivot) * scale = point gives the formula below. With point0 at 0, point 20 and scale
        // 1.92, the pivot is 20 / -0.92 ≈ -21.74. At scale 1 no pivot can move anything, so the
        // pivot stays at (0, 0).
        if (scale != 1.0f) {
            pivot[0] = (point[0] - point0[0] * scale) / (1 - scale);
            pivot[1] = (point[1] - point0[1] * scale) / (1 - scale);
        }
        return pivot;
    }

    /**
     * Hides the image preview with a shrink animation back to the small thumbnail.
     */
    private void hidePreview() {
        try {
            // The overlay goes away at once, while the image takes 300ms to shrink.
            overlayView.setVisibility(View.GONE);

            if (fitPivot == null) {
                fitImageToScreen();
            }

            float scale = this.fitScale;
            // Reverses showPreview: same pivot, from fitScale back to 1, so the image returns to
            // its laid-out place.
            ScaleAnimation scaleAnimation = new ScaleAnimation(
                    scale, 1.f, scale, 1.f, fitPivot[0], fitPivot[1]);
            scaleAnimation.setDuration(300);
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hiding at the end leaves only the thumbnail visible once the shrink is done.
                    animatedImage.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            animatedImage.setAnimation(scaleAnimation);
            scaleAnimation.start();
        } catch (Exception e) {
        }
    }

    /**
     * Shows the fullscreen image preview with an expand animation. Computes the scale and pivot on first use.
     */
    private void showPreview() {
        try {
            // Both views are shown before the animation starts, so the overlay is there to catch
            // the tap that calls hidePreview.
            overlayView.setVisibility(View.VISIBLE);
            animatedImage.setVisibility(View.VISIBLE);

            if (fitPivot == null) {
                fitImageToScreen();
            }

            float scale = this.fitScale;
            ScaleAnimation scaleAnimation = new ScaleAnimation(
                    1.f, scale, 1.f, scale, fitPivot[0], fitPivot[1]);
            scaleAnimation.setDuration(300);
            // Fill-after keeps the image at fitScale after the 300ms expansion, instead of letting
            // it snap back to its laid-out size.
            scaleAnimation.setFillAfter(true);
            animatedImage.setAnimation(scaleAnimation);
            scaleAnimation.start();
        } catch (Exception e) {
        }
    }

    /**
     * Loads a native ad into the ad container of the share page.
     */
    private void loadNativeAd() {
        try {
            FrameLayout layoutAd = findViewById(R.id.share_ad_container);
            // A layout without the ad container simply gets no ad.
            if (layoutAd == null) return;
            // Exceptions from the ad manager are swallowed, so the page works without an ad.
            com.miribex.levelad.nativead.BoxNatvieAdManager
                    .getInstance(getApplicationContext(), "share_native")
                    .showAd(this, layoutAd, 6000L, R.layout.native_ad_layout_share, null);
        } catch (Exception e) {
        }
    }

    /**
     * Binds every control. It must run after setContentView and after imageUri is set, because it
     * ends by passing imageUri's path to MediaFileUtil.registerFile.
     */
    public void initView() {
        cartoonButton = findViewById(R.id.share_btn_ai_effects);

        // Two remote switches. When both are on, enhance wins, both for the icon and for the tab
        // that is opened.
        boolean enhanceShow = AdConfigStore.isEnabled("edit_sharepage_enhance_show");
        boolean cartoonShow = AdConfigStore.isEnabled("edit_sharepage_cartoon_show");

        socialBar = findViewById(R.id.share_social_bar);
        selectType = getIntent().getIntExtra("SelectType", 0);
        if (selectType == 1 || selectType == 2) {
            EventLogger.logEvent("edit_sharepage_show");
            if (enhanceShow || cartoonShow) {
                cartoonButton.setVisibility(View.VISIBLE);
            } else {
                cartoonButton.setVisibility(View.GONE);
            }
            socialBar.setVisibility(View.VISIBLE);
        } else {
            cartoonButton.setVisibility(View.GONE);
            socialBar.setVisibility(View.GONE);
        }

        // The icon and its show event are chosen only when the button ended up visible, so a
        // hidden button logs nothing.
        if (cartoonButton.getVisibility() == View.VISIBLE) {
            if (enhanceShow) {
                cartoonButton.setImageResource(R.drawable.share_icon_enhance);
                EventLogger.logEvent("edit_sharepage_enhance_show");
            } else {
                cartoonButton.setImageResource(R.drawable.share_icon_cartoon);
                EventLogger.logEvent("edit_sharepage_cartoon_show");
            }
        }

        // The listener is attached even when the button is hidden. The captured enhanceShow
        // decides the tab_index: 1 for enhance, 0 for cartoon.
        cartoonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent homeIntent = new Intent(EffecterShareActivity.this, HomeActivity.class);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                homeIntent.putExtra("backhome", true);

                Intent aiBoxIntent = new Intent(EffecterShareActivity.this,
                        AIBoxEffectListActivity.class);
                if (enhanceShow) {
                    aiBoxIntent.putExtra("tab_index", 1);
                    EventLogger.logEvent("edit_sharepage_enhance_click");
                } else {
                    aiBoxIntent.putExtra("tab_index", 0);
                    EventLogger.logEvent("edit_sharepage_cartoon_click");
                }
                // startActivities places HomeActivity under the AI box list, so pressing back
                // there lands on home, not on this page.
                startActivities(new Intent[]{homeIntent, aiBoxIntent});
            }
        });

        ((TextView) findViewById(R.id.share_txt_title)).setTypeface(InstaBoxApplication.typeface);
        ((TextView) findViewById(R.id.share_txt_saved)).setTypeface(InstaBoxApplication.typeface);

        // These labels are kept in locals because the Chinese-locale branch below replaces their
        // text.
        TextView shareToFC = (TextView) findViewById(R.id.share_txt_apps);
        shareToFC.setTypeface(InstaBoxApplication.typeface);

        TextView shareToJQ = (TextView) findViewById(R.id.share_txt_twitter);
        shareToJQ.setTypeface(InstaBoxApplication.typeface);

        TextView shareToTT = (TextView) findViewById(R.id.share_txt_photo_app2);
        shareToTT.setTypeface(InstaBoxApplication.typeface);

        TextView shareToTB = (TextView) findViewById(R.id.share_txt_email);
        shareToTB.setTypeface(InstaBoxApplication.typeface);

        TextView shareToKJ = (TextView) findViewById(R.id.share_txt_photo_app);
        shareToKJ.setTypeface(InstaBoxApplication.typeface);

        ((TextView) findViewById(R.id.share_txt_more)).setTypeface(InstaBoxApplication.typeface);

        // Back button
        findViewById(R.id.share_btn_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.share_btn_home).setOnClickListener(new HomeClickListener());
        findViewById(R.id.share_btn_saved).setOnClickListener(new SaveToastListener());
        findViewById(R.id.share_btn_more).setOnClickListener(new ShareMoreListener());

        // In a Chinese locale, the five share slots are rebound to platform-specific helpers, and
        // their icons and labels are replaced. Otherwise the slots keep the icons and text from
        // the layout.
        if (LocaleUtil.isChineseLocale()) {
            // Show Chinese social platform buttons
            findViewById(R.id.share_btn_apps).setOnClickListener(new ShareWithTagListener());
            ((ImageView) findViewById(R.id.share_img_apps)).setImageResource(R.drawable.share_icon_wechat);
            // Label for the platform whose icon was set just above; each slot below follows the
            // same pattern.
            shareToFC.setText("微信");
            findViewById(R.id.share_btn_twitter).setOnClickListener(new ShareOtherListener());
            ((ImageView) findViewById(R.id.share_img_twitter)).setImageResource(R.drawable.share_icon_weibo);
            shareToJQ.setText("微博");

            findViewById(R.id.share_btn_photo_app2).setOnClickListener(new ShareWithTextListener());
            ((ImageView) findViewById(R.id.share_img_photo_app2)).setImageResource(R.drawable.share_icon_moments);
            shareToTT.setText("朋友圈");

            findViewById(R.id.share_btn_email).setOnClickListener(new ShareTargetListener());
            ((ImageView) findViewById(R.id.share_img_email)).setImageResource(R.drawable.share_icon_qq);
            shareToTB.setText("QQ");

            findViewById(R.id.share_btn_photo_app).setOnClickListener(new ThirdPartyShareListener());
            ((ImageView) findViewById(R.id.share_img_photo_app)).setImageResource(R.drawable.share_icon_qzone);
            shareToKJ.setText("QQ空间");
        } else {
            // Non-Chinese targets: a generic share, a fixed package with hashtag text, two
            // photo-app packages, and an email chooser.
            findViewById(R.id.share_btn_apps).setOnClickListener(new DefaultShareListener());
            findViewById(R.id.share_btn_twitter).setOnClickListener(new TwitterShareListener());
            findViewById(R.id.share_btn_photo_app2).setOnClickListener(new PhotoSecondShareListener());
            findViewById(R.id.share_btn_photo_app).setOnClickListener(new PhotoShareListener());
            findViewById(R.id.share_btn_email).setOnClickListener(new EmailShareListener());
        }

        findViewById(R.id.share_btn_view).setOnClickListener(new SaveImageListener());
        previewImage = (ImageView) findViewById(R.id.share_img_preview);
        // The preview is set only when loading in onCreate succeeded and the bitmap has not been
        // recycled. Otherwise the view keeps its layout image.
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            previewImage.setImageBitmap(sourceBitmap);
        }
        // The thumbnail and the overlay both use the activity's own onClick, which toggles the
        // zoom.
        previewImage.setOnClickListener(this);

        animatedImage = (ImageView) findViewById(R.id.share_img_zoom);

        overlayView = findViewById(R.id.share_zoom_overlay);
        overlayView.setOnClickListener(this);

        findViewById(R.id.share_btn_new_photo).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EffecterShareActivity.this, SinglePhotoSelectActivity.class);
                // Passes SelectType on, so the next pick stays in the same flow.
                intent.putExtra("SelectType", selectType);
                startActivity(intent);
            }
        });

        MediaFileUtil.registerFile(this, imageUri.getPath());
    }

    /**
     * Empty hook, called in onCreate after initView and the entry event. Subclasses can override
     * it to handle further extras.
     */
    protected void onInitExtra() {
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first; the flag and the events below still run on the
        // finishing instance.
        super.onBackPressed();
        backToHome = true;
        FlurryEventUtils.sendFlurryEvent("cuteffect_shareshow_page", "back", "backxxxxx");
        Map<String, String> e = new HashMap();
        e.put("shareEvent", "top_left_back");
        com.flurry.android.FlurryAgent.logEvent("shareEvent", e);
        if (selectType == 1 || selectType == 2) {
            EventLogger.logEvent("edit_sharepage_back_click");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the thumbnail and the overlay are registered with this listener; any other id falls
        // through.
        switch (v.getId()) {
            case R.id.share_img_preview:
                if (selectType == 1 || selectType == 2) {
                    EventLogger.logEvent("edit_sharepage_image_click");
                }
                showPreview();
                break;
            case R.id.share_zoom_overlay:
                hidePreview();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effecter_share);

        Intent intent = getIntent();
        imageUri = (Uri) intent.getParcelableExtra("uri");

        // Returning here skips initView, which dereferences imageUri.
        if(imageUri == null) {
            finish();
            return;
        }

        // Load preview bitmap
        try {
            // 250dp converted to pixels is passed to BitmapLoader as the wanted width of the
            // preview bitmap.
            int needWidth = ScreenUtil.dip2px(this, 250);
            this.sourceBitmap = BitmapLoader.load(this, imageUri, needWidth);
        } catch (Exception e) {
        }

        // Both values are read only by the event code at the end of onCreate.
        cutRes = (CutRes)intent.getSerializableExtra("cut_res");
        aiItem = (AIItem)intent.getSerializableExtra("ai_res");
        isVip = intent.getBooleanExtra("is_vip", false);

        initView();

        // Share page entry flurry event
        Map<String, String> e = new HashMap();
        e.put("shareEvent", "into_share");
        com.flurry.android.FlurryAgent.logEvent("shareEvent", e);
        onInitExtra();

        // Runs 600ms after onCreate, on the handler's looper.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SharePageHelper.onShareShown(EffecterShareActivity.this);
            }
        }, 600);
        loadNativeAd();

        com.miribex.styleinstabox.levelpart.int_ad.IntAdPlacements.onSharePageShown();

        // Share page show event, separate for VIP users
        if (isVip) {
            FirebaseAnalytics.getInstance(this).logEvent("cuteffect_share_vshow", null);
        } else {
            FirebaseAnalytics.getInstance(this).logEvent("cuteffect_share_show", null);
        }

        // Both extras must be present. The group name becomes part of the event name, and the
        // resource and item names form its value.
        if (cutRes != null && aiItem != null) {
            FlurryEventUtils.sendFlurryEvent("cuteffect_shareshow_" + cutRes.getGname(), "df",
                    cutRes.getResName() + "_" + aiItem.getName());
            FlurryEventUtils.sendFlurryEvent("cuteffect_shareshow_page", "show", "show");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The image view is cleared before the recycle below, so it never draws a recycled bitmap.
        if (previewImage != null)
            previewImage.setImageBitmap(null);
        if( sourceBitmap != null && !sourceBitmap.isRecycled() )
            sourceBitmap.recycle();
        sourceBitmap = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed to onBackPressed; the method returns false for every key code.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private class ShareWithTextListener implements OnClickListener {
        public void onClick(View v) {
            // Sends imageUri to the moments target with empty text; the listeners below each pass
            // the same imageUri to a single share helper.
            WeChatShare.shareToMoments(EffecterShareActivity.this, imageUri, "");
        }
    }

    private class ShareWithTagListener implements OnClickListener {
        public void onClick(View v) {
            WeChatShare.shareToChat(EffecterShareActivity.this, imageUri, "");
        }
    }

    private class ShareMoreListener implements OnClickListener {
        public void onClick(View v) {
            MoreShare.share(EffecterShareActivity.this, null, imageUri, false);
        }
    }

    private class DefaultShareListener implements OnClickListener {
        public void onClick(View v) {
            DefaultShare.share(EffecterShareActivity.this, null, imageUri);
        }
    }

    private class ThirdPartyShareListener implements OnClickListener {
        public void onClick(View v) {
            QZoneShare.share(EffecterShareActivity.this, null, imageUri);
        }
    }

    private class SaveToastListener implements OnClickListener {
        public void onClick(View v) {
            // The toast shows the saved file path; 1 is the value of Toast.LENGTH_LONG.
            Toast.makeText(EffecterShareActivity.this, "SaveTo:" + imageUri.getPath(), 1).show();
        }
    }

    private class TwitterShareListener implements OnClickListener {
        public void onClick(View v) {
            // Targets the package in SharePackages.TWITTER with "#InstaBox" as text.
            AppShare.shareToPackage(EffecterShareActivity.this, SharePackages.TWITTER, "shareTwitter", "#InstaBox", imageUri);
        }
    }

    private class HomeClickListener implements OnClickListener {
        public void onClick(View v) {
            goHome();
            Map<String, String> e = new HashMap();
            e.put("shareEvent", "top_right_tohome");
            com.flurry.android.FlurryAgent.logEvent("shareEvent", e);
        }
    }

    private class SaveImageListener implements OnClickListener {
        public void onClick(View v) {
            UriShare.share(EffecterShareActivity.this, imageUri);
        }
    }

    private class PhotoSecondShareListener implements OnClickListener {
        public void onClick(View v) {
            AppShare.shareToPackage(EffecterShareActivity.this, SharePackages.SECOND_PHOTO_APP, "photo", "", imageUri);
        }
    }

    private class PhotoShareListener implements OnClickListener {
        public void onClick(View v) {
            AppShare.shareToPackage(EffecterShareActivity.this, SharePackages.PHOTO_APP, "photo", "", imageUri);
        }
    }

    private class EmailShareListener implements OnClickListener {
        public void onClick(View v) {
            // The stream extra carries imageUri. The second setType call replaces the first, so
            // the chooser lists handlers for message/rfc822.
            Intent emailIntent = new Intent("android.intent.action.SEND");
            emailIntent.putExtra("android.intent.extra.TEXT", "");
            emailIntent.putExtra("android.intent.extra.SUBJECT", "subject");
            emailIntent.putExtra("android.intent.extra.STREAM", imageUri);
            emailIntent.setType("image/*");
            emailIntent.setType("message/rfc822");
            startActivity(Intent.createChooser(emailIntent, "Choose Email Client"));
        }
    }

    private class ShareTargetListener implements OnClickListener {
        public void onClick(View v) {
            QQShare.share(EffecterShareActivity.this, null, imageUri);
        }
    }

    private class ShareOtherListener implements OnClickListener {
        public void onClick(View v) {
            WeiboShare.share(EffecterShareActivity.this, null, imageUri);
        }
    }
}
