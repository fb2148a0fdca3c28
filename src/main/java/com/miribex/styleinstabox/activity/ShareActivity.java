/*
 * Shows a finished picture and lets the user send it to other apps, confirm where it is saved, or
 * go back home. onCreate takes the picture's uri from the "uri" extra. Failing that, it writes
 * SwapBitmap.swapIn to a JPEG and uses that file's uri, and with neither it finishes at once. The
 * uri stays in shareUri, which every share button's listener hands to a sharing helper. The set of
 * buttons depends on whether the device language is Chinese. A built-in card promotes another app
 * until a Facebook native ad loads and takes its place, and onDestroy releases the ad and recycles
 * the bitmaps.
 */
package com.miribex.styleinstabox.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.miribex.lib.mopub.MopubCustomView;
import com.miribex.lib.swap.SwapBitmap;
import com.miribex.styleinstabox.Application.InstaBoxApplication;
import com.miribex.styleinstabox.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

import org.cyvirix.lib.activity.FragmentActivityTemplate;
import org.cyvirix.lib.bitmap.BitmapCrop;
import org.cyvirix.lib.bitmap.BitmapUtil;
import org.cyvirix.lib.bitmap.output.save.SaveToSD;
import org.cyvirix.lib.bitmap.output.share.ShareToApp;
import org.cyvirix.lib.bitmap.output.share.ShareToFacebook;
import org.cyvirix.lib.bitmap.output.share.ShareToInstagram;
import org.cyvirix.lib.bitmap.output.share.ShareToNoTagApp;
import org.cyvirix.lib.bitmap.output.share.ShareToQQ;
import org.cyvirix.lib.bitmap.output.share.ShareToQzone;
import org.cyvirix.lib.bitmap.output.share.ShareToWeChat;
import org.cyvirix.lib.bitmap.output.share.ShareToWeibo;
import org.cyvirix.lib.otherapp.OtherApp;
import org.cyvirix.lib.packages.AppPackages;
import org.cyvirix.lib.packages.OtherAppPackages;
import org.cyvirix.lib.sysutillib.LangInfoUtil;
import org.cyvirix.lib.sysutillib.ScreenInfoUtil;

public class ShareActivity extends ActivityFather {

    /**
     * Uri of the picture being shared; set once in onCreate and read by every share listener and
     * by the save toast.
     */
    private Uri shareUri;

    private ImageView previewImageView;

    /**
     * Small preview decoded from shareUri in onCreate; recycled in onDestroy after the image view
     * lets go of it.
     */
    private Bitmap previewBitmap;


    private ImageView recommendIconImageView;
    private ImageView recommendMainImageView;
    /**
     * Asset bitmaps for the recommendation card, reloaded on each onResume and recycled in
     * onDestroy.
     */
    private Bitmap recommendIcon;
    private Bitmap recommendMain;
    private TextView recommendTitelTextView;
    private TextView recommendTextTextView;

    private MopubCustomView nativeView;
    private int AD_INDEX = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is chosen before setContentView; if the pad check throws, the exception is
        // ignored and the phone layout stays.
        int layoutResId = R.layout.activity_share;
        try {
            if (SysConfig.isPadScreenMode(InstaBoxApplication.getContext())) {
                layoutResId = R.layout.activity_share_pad;
            }
        } catch (Exception e) {

        }
        super.onCreate(savedInstanceState);
        setContentView(layoutResId);

        String uristring = getIntent().getStringExtra("uri");
        // TemplateCollageActivity and TemplateMirrorActivity hand the picture over in
        // SwapBitmap.swapIn with no "uri": it is saved here and shown and shared from its file.
        if ((uristring == null || uristring.equals("")) && SwapBitmap.swapIn != null && !SwapBitmap.swapIn.isRecycled()) {
            // saveSwapBitmap returns null when writing fails, which leads to the finish branch
            // below.
            uristring = saveSwapBitmap(SwapBitmap.swapIn);
        }
        // shareUri is still null on this path, so the test comes down to whether a uri string was
        // found.
        if (null == shareUri && (uristring == null || uristring.equals(""))) {
            // finish here means initView never runs, so the views stay null; onDestroy checks for
            // that.
            finish();
        } else {
            // The order matters: the views must exist (initView) before changeSize and the ad code
            // touch them.
            shareUri = Uri.parse(uristring);
            previewBitmap = BitmapCrop.CropItemImage(this, shareUri, 100);
            initView();
            changeSize();
            dealAD();
            loadNativeChart();
        }
    }

    /** Writes the picture as a JPEG into the app's picture folder; its uri, or null on failure. */
    private String saveSwapBitmap(Bitmap bitmap) {
        ShareSaveUtil saveUtil = new ShareSaveUtil();
        // Folder root and subfolder come from ShareSaveUtil, so a picture saved here lands next to
        // the app's other saved pictures.
        File folder = SaveToSD.getSaveFolder(saveUtil.getDirRoot(), saveUtil.getAppSaveDir());
        // The file is named after the current time in milliseconds, for example
        // IMG_1700000000000.jpg, so separate saves get separate files.
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        // The folder is created before the stream opens; if it still does not exist,
        // FileOutputStream throws a FileNotFoundException, an IOException, and null is returned.
        folder.mkdirs();
        // try-with-resources closes the stream whether compress succeeds or not.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 100; compress's boolean result is not checked, so only an
            // IOException counts as failure.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return null;
        }
        return Uri.fromFile(file).toString();
    }

    public void initView() {
        // Ad containers are kept in fields because inflateAd later swaps their contents and
        // visibility.
        native_ad = (FrameLayout) findViewById(R.id.native_ad);
        recommend_ad = (FrameLayout) findViewById(R.id.recommend_ad);
        TextView textView = (TextView) findViewById(R.id.save_text);
        textView.setTypeface(InstaBoxApplication.uiTypeface);
        textView = (TextView) findViewById(R.id.instagram_text);
        textView.setTypeface(InstaBoxApplication.uiTypeface);
        final TextView facebook_text = (TextView) findViewById(R.id.facebook_text);
        facebook_text.setTypeface(InstaBoxApplication.uiTypeface);
        final TextView twitter_text = (TextView) findViewById(R.id.twitter_text);
        twitter_text.setTypeface(InstaBoxApplication.uiTypeface);
        final TextView tx_whatsapp = (TextView) findViewById(R.id.tx_whatsapp);
        tx_whatsapp.setTypeface(InstaBoxApplication.uiTypeface);
        final TextView txEmail = (TextView) findViewById(R.id.txEmail);
        txEmail.setTypeface(InstaBoxApplication.uiTypeface);
        final TextView txLine = (TextView) findViewById(R.id.txLine);
        txLine.setTypeface(InstaBoxApplication.uiTypeface);
        textView = (TextView) findViewById(R.id.more_text);
        textView.setTypeface(InstaBoxApplication.uiTypeface);
        findViewById(R.id.share_back).setOnClickListener(new FragmentActivityTemplate.BtnBackOnClickListener());
        findViewById(R.id.share_home).setOnClickListener(new homeOnClickListener());
        findViewById(R.id.share_save).setOnClickListener(new saveOnClickListener());
        findViewById(R.id.share_instagram).setOnClickListener(new instagramOnClickListener());
        // Chinese locales reuse the same five button slots with new icons, labels and targets:
        // Facebook becomes WeChat, Twitter Weibo, WhatsApp Moments, Email QQ and Line QQ Zone.
        if (LangInfoUtil.isLangChinese()) {
            //显示为 微信 微博 朋友圈  QQ QQ空间
            View share_wechat = findViewById(R.id.share_facebook);
            share_wechat.setOnClickListener(new wechatOnClickListener());
            ImageView img_facebook = (ImageView) findViewById(R.id.img_facebook);
            img_facebook.setImageResource(R.drawable.selector_share_wechat);
            facebook_text.setText("微信");

            View share_weibo = findViewById(R.id.share_twitter);
            share_weibo.setOnClickListener(new weiboOnClickListener());
            ImageView img_twitter = (ImageView) findViewById(R.id.img_twitter);
            img_twitter.setImageResource(R.drawable.selector_share_weibo);
            twitter_text.setText("微博");

            View shareMoment = findViewById(R.id.shareWhatsApp);
            shareMoment.setOnClickListener(new momentOnClickListener());
            ImageView img_whatsapp = (ImageView) findViewById(R.id.img_whatsapp);
            img_whatsapp.setImageResource(R.drawable.selector_share_moment);
            tx_whatsapp.setText("朋友圈");

            View shareQQ = findViewById(R.id.shareEmail);
            shareQQ.setOnClickListener(new qqOnClickListener());
            ImageView img_email = (ImageView) findViewById(R.id.img_email);
            img_email.setImageResource(R.drawable.selector_share_qq);
            txEmail.setText("QQ");

            View shareQzone = findViewById(R.id.shareLine);
            shareQzone.setOnClickListener(new qzoneOnClickListener());
            ImageView img_line = (ImageView) findViewById(R.id.img_line);
            img_line.setImageResource(R.drawable.selector_share_qzone);
            txLine.setText("QQ空间");
        } else {
            // Other locales keep the layout's icons and labels and only attach the matching
            // listeners.
            findViewById(R.id.share_facebook).setOnClickListener(new facebookOnClickListener());
            findViewById(R.id.share_twitter).setOnClickListener(new twitterOnClickListener());
            findViewById(R.id.shareWhatsApp).setOnClickListener(new whatsAppOnClickListener());
            findViewById(R.id.shareLine).setOnClickListener(new lineOnClickListener());
            findViewById(R.id.shareEmail).setOnClickListener(new emailOnClickListener());
        }
        findViewById(R.id.share_more).setOnClickListener(new moreOnClickListener());
        previewImageView = (ImageView) findViewById(R.id.share_top_preview);
        previewImageView.setImageBitmap(previewBitmap);

        recommendIconImageView = (ImageView) findViewById(R.id.recommend_icon_image);
        recommendMainImageView = (ImageView) findViewById(R.id.recommend_main_image);

        recommendTitelTextView = (TextView) findViewById(R.id.recommend_title);
        recommendTitelTextView.setTypeface(InstaBoxApplication.uiTypeface);
        recommendTextTextView = (TextView) findViewById(R.id.recommend_text);
        recommendTextTextView.setTypeface(InstaBoxApplication.uiTypeface);
    }

    @Override
    protected void changeSize() {
        // The recommendation card spans the full screen width, measured at run time.
        findViewById(R.id.recommend_ad).getLayoutParams().width = ScreenInfoUtil.screenWidth(this);
        if (SysConfig.isPadScreenMode(this)) {
            // On pad screens the card's main image takes its natural height instead of the
            // layout's fixed one.
            recommendMainImageView.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        }
    }

    private class homeOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View v) {
            Intent intent = new Intent(ShareActivity.this, MainActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP brings back an existing MainActivity in the task and closes
            // the activities above it, this one included; "backhome" tells MainActivity how it was
            // reached.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("backhome", true);
            ShareActivity.this.startActivity(intent);
        }

    }

    private class emailOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View v) {
            // Sends the picture as an attachment through ACTION_SEND with EXTRA_STREAM, with an
            // empty body and the subject "subject".
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "subject");
            shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
            shareIntent.setType("image/*");
            // The later setType replaces the earlier one, so the chooser lists apps that accept
            // message/rfc822.
            shareIntent.setType("message/rfc822");

            startActivity(Intent.createChooser(shareIntent, "Choose Email Client"));
        }
    }

    private class facebookOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View v) {
            ShareToFacebook.shareImageFromUri(ShareActivity.this, shareUri);
        }
    }

    private class twitterOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View v) {
            // Targets the Twitter package directly, passing the fixed text "#InstaBox" with the
            // image.
            ShareToApp.shareImageFromUri(ShareActivity.this, OtherAppPackages.twitterPackage, "shareTwitter", "#InstaBox", shareUri);
        }
    }

    private class whatsAppOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View v) {
            ShareToApp.shareImageFromUri(ShareActivity.this, OtherAppPackages.whatsappPackage, "photo", "", shareUri);
        }
    }

    private class lineOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View v) {
            ShareToApp.shareImageFromUri(ShareActivity.this, OtherAppPackages.linePackage, "photo", "", shareUri);

        }
    }

    private class instagramOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View v) {
            // The third argument, true, is passed through to ShareToInstagram unchanged.
            ShareToInstagram.shareImageFromUri(ShareActivity.this, shareUri, true);
        }

    }

    private class wechatOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View v) {
            // WeChat chat and Moments (below) go through the same helper class, with an empty
            // caption.
            ShareToWeChat.shareImageToWeChat(ShareActivity.this, shareUri, "");
        }
    }

    private class weiboOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View v) {
            ShareToWeibo.shareImageFromUri(ShareActivity.this, shareUri);
        }
    }

    private class momentOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View v) {
            ShareToWeChat.shareImageToMoment(ShareActivity.this, shareUri, "");
        }
    }

    private class qzoneOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View v) {
            ShareToQzone.shareImageFromUri(ShareActivity.this, shareUri);
        }
    }

    private class qqOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View v) {
            ShareToQQ.shareImageFromUri(ShareActivity.this, shareUri);
        }
    }

    private class saveOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View v) {
            // Writes nothing; it only shows the path of shareUri, the file the picture already
            // lives in.
            Toast.makeText(ShareActivity.this, "SaveTo:" + shareUri.getPath(), Toast.LENGTH_LONG).show();
        }
    }

    private class moreOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View v) {
            // Offers the picture to any app through the helper without naming a target package.
            ShareToNoTagApp.shareImageFromUri(ShareActivity.this, shareUri);
        }

    }

    @Override
    protected void loadAdView() {

    }

    @Override
    protected void withoutAd() {

    }

    /**
     * The recommendation card is filled on every resume, not just once in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initRecommendView();
    }

    private void initRecommendView() {
        // Both card images are read from the assets folder under recommend/.
        recommendIcon = BitmapUtil.getImageFromAssetsFile(getResources(), "recommend/lidow_icon.png");
        recommendMain = BitmapUtil.getImageFromAssetsFile(getResources(), "recommend/lidow_pic.jpg");
        recommendIconImageView.setImageBitmap(recommendIcon);
        recommendMainImageView.setImageBitmap(recommendMain);
        recommendMainImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        recommendTitelTextView.setText("Lidow");
        recommendTextTextView.setText(getResources().getString(R.string.recommend_lidow));

        findViewById(R.id.recommend_cta).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the promoted app at its start page if it is installed, or its store page
                // if not.
                OtherApp.openIntentOrInMarket(ShareActivity.this, AppPackages.getLidowPackage(), AppPackages.getLidowStartPage());
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ad resources go first, because the early return below skips everything after it.
        if(nativeView != null){
            nativeView.dispose();
        }
        if (nativeAdFacebook != null) {
            nativeAdFacebook.unregisterView();
            nativeAdFacebook.destroy();
            // Setting the field to null also makes a later addNativeAd call return at once, so a
            // load that finishes after destroy is ignored.
            nativeAdFacebook = null;
        }
        // previewImageView is null only when onCreate finished before initView ran; nothing else
        // needs releasing then.
        if (previewImageView == null) {
            return;
        }
        // Each image view drops its bitmap before that bitmap is recycled, so the view never draws
        // a recycled bitmap.
        previewImageView.setImageBitmap(null);
        if (null != previewBitmap && !previewBitmap.isRecycled()) {
            previewBitmap.recycle();
        }
        previewBitmap = null;
        recommendIconImageView.setImageBitmap(null);
        if (null != recommendIcon && !recommendIcon.isRecycled()) {
            recommendIcon.recycle();
        }
        recommendIcon = null;
        recommendMainImageView.setImageBitmap(null);
        if (null != recommendMain && !recommendMain.isRecycled()) {
            recommendMain.recycle();
        }
        recommendMain = null;
    }

    private LayoutInflater inflater;
    private ViewGroup facebookNativeView;
    private AdChoicesView adChoicesView;
    private NativeAd nativeAdFacebook;
    private FrameLayout native_ad;
    private FrameLayout recommend_ad;

    private void loadNativeChart() {

        // Ads are requested only on API level 11 and above.
        if (Build.VERSION.SDK_INT > 10) {

            nativeAdFacebook = new NativeAd(ShareActivity.this, "YOUR_FACEBOOK_PLACEMENT_ID");
            nativeAdFacebook.setAdListener(new AdListener() {

                @Override
                public void onError(final Ad ad, final AdError error) {
                    Log.v("facebook", "load ad fail");
                }

                @Override
                public void onAdLoaded(final Ad ad) {
                    // A successful load hands the ad object to addNativeAd, which builds and shows
                    // its view.
                    addNativeAd((NativeAd) ad);
                }

                @Override
                public void onAdClicked(final Ad ad) {
                    Log.v("facebook", "on ad click");
                }
            });
            try {
                // Any exception from loadAd is swallowed; the recommendation card then simply
                // stays visible.
                nativeAdFacebook.loadAd();
            } catch (Exception e) {
            }
        }
    }

    /**
     * synchronized so that two load callbacks cannot swap nativeAdFacebook and rebuild the ad view
     * at the same time.
     */
    private synchronized void addNativeAd(final NativeAd nativeAd2) {

        // nativeAdFacebook is null after onDestroy, so an ad that arrives late is dropped here.
        if (nativeAdFacebook == null) {
            return;
        }
        if (nativeAdFacebook != null) {
            // The previous ad's view registration is released before the field points to the newly
            // loaded ad.
            nativeAdFacebook.unregisterView();
            nativeAdFacebook = null;
        }
        nativeAdFacebook = nativeAd2;

        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; inflateAd later adds it to native_ad.
        facebookNativeView = (ViewGroup) inflater.inflate(R.layout.ad_unit_share, null);

        inflateAd(nativeAd2, facebookNativeView);

    }

    private void inflateAd(final NativeAd nativeAd, final ViewGroup adView) {

        nativeAd.getAdSocialContext();
        final ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.icon_image);
        final TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_title);
        final TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_text);
        final ImageView nativeAdImage = (ImageView) adView.findViewById(R.id.native_main_image);
        final Button nativeAdCallToAction = (Button) adView.findViewById(R.id.nativeAdCallToAction);

        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);

        nativeAdTitle.setText(nativeAd.getAdTitle());
        nativeAdBody.setText(nativeAd.getAdBody());

        // Download and display the ad icon.
        final NativeAd.Image adIcon = nativeAd.getAdIcon();
        NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

        // Download and display the cover image.
        final NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
        NativeAd.downloadAndDisplayImage(adCoverImage, nativeAdImage);

        // Registers the whole ad view with the SDK, which then handles clicks on it.
        nativeAd.registerViewForInteraction(adView);

        // Only one AdChoicesView is ever created; it goes in first among the ad view's children.
        if (adChoicesView == null) {
            adChoicesView = new AdChoicesView(ShareActivity.this,
                    nativeAd);
            adView.addView(adChoicesView, 0);
        }

        // INVISIBLE hides the recommendation card but keeps its space in the layout, while the ad
        // replaces whatever native_ad held before.
        recommend_ad.setVisibility(View.INVISIBLE);
        native_ad.removeAllViews();
        native_ad.addView(adView);
        native_ad.setVisibility(View.VISIBLE);

    }

}
