/*
 * Mirror-editing screen built on LibTemplateMirrorActivity. It supplies the app's settings for pad
 * mode, ad policy, crop quality and memory class, and adds two behaviours of its own. First, a top
 * banner that alternates between Facebook and AdMob on successive loads, driven by a counter
 * persisted in preferences. Second, sharing: the result is saved as a JPEG, then ShareActivity is
 * opened with the saved image's URI. The two banner views and the bitmap being shared are the
 * activity's state. onDestroy releases whichever banner was created, and the save callbacks
 * recycle the shared bitmap once saving ends.
 */
package com.miribex.styleinstabox.activity.mirror;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.miribex.libmirror.LibTemplateMirrorActivity;
import com.miribex.styleinstabox.Application.InstaBoxApplication;
import com.miribex.styleinstabox.activity.ShareActivity;
import com.miribex.styleinstabox.activity.ShareSaveUtil;
import com.miribex.styleinstabox.activity.SysConfig;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.cyvirix.lib.bitmap.output.save.SaveDIR;
import org.cyvirix.lib.bitmap.output.save.SaveDoneListener;
import org.cyvirix.lib.bitmap.output.save.SaveToSD;
import org.cyvirix.lib.sysutillib.PreferencesUtil;

public class Mirror2Activity extends LibTemplateMirrorActivity {

	/**
	 * Each loadAdView call creates only one of the two banners, so either field may still be null
	 * at destroy time.
	 */
	private AdView adView;
	private com.facebook.ads.AdView facebookBannerAdView;
	/**
	 * Kept in a field so both save callbacks can reach and recycle it after onShareImpl returns.
	 */
	private Bitmap shareBitmap = null;


	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Each existing banner is destroyed and its field cleared, which releases the ad SDK's
		// resources along with the activity.
		if (adView != null) {
			adView.destroy();
			adView = null;
		}
		if (facebookBannerAdView != null){
			facebookBannerAdView.destroy();
			facebookBannerAdView = null;
		}
	}

	@Override
	public boolean isPadScreenMode() {
		return SysConfig.isPadScreenMode(this);
	}

	@Override
	protected void loadAdView(ViewGroup layout) {
		// The container is made visible before the ad network is chosen, whichever banner ends up
		// in it.
		layout.setVisibility(View.VISIBLE);
		//alter with facebook and admob
		int sizeAdCount = 0;
		// The counter is stored as a string under group "Box_AD_COUNT", key "mirror_ad_count"; a
		// missing value means 0. A stored value that is not numeric makes parseInt throw
		// NumberFormatException.
		String SSizeAdCount = PreferencesUtil.get(this, "Box_AD_COUNT", "mirror_ad_count");
		if (SSizeAdCount == null){
			sizeAdCount = 0;
		}
		else{
			// The mod-2 keeps the stored number between 1 and 2. First run: null gives 0, "1" is
			// saved and Facebook loads. Next: 1 gives 1, "2" is saved and AdMob loads. Then 2%2
			// gives 0, "1" is saved and Facebook loads again.
			sizeAdCount = Integer.parseInt(SSizeAdCount) % 2;
		}
		PreferencesUtil.save(this,"Box_AD_COUNT", "mirror_ad_count",String.valueOf(sizeAdCount+1));

		if (sizeAdCount == 0){
			loadFacebookBanner(layout);
		}
		else{
			loadAdmobAd(layout);
		}

	}

	@Override
	protected EnumAd getAdSetting() {
		// Returns NoAD when ads were forced off or the screen is 480 dp tall or less; otherwise
		// TopAD.
		if (!SysConfig.isShowAd(this))
			return EnumAd.NoAD;
		return EnumAd.TopAD;
	}

	@Override
	protected int getCropImageQuality() {
		// A fixed crop size that does not consult SysConfig.getImageQuality.
		return 960;
	}

	@Override
	protected boolean isLowMemDevice() {
		return InstaBoxApplication.isLowMeoryDevice();
	}

	@Override
	protected void onShareImpl(Bitmap bitmap) {
		shareBitmap = bitmap;
		//save the image to sd card first
		ShareSaveUtil util = new ShareSaveUtil();
		// ShareSaveUtil supplies the root and folder the JPEG is written to.
		String app_save_dir = util.getAppSaveDir();
		SaveDIR dir_root = util.getDirRoot();
		SaveToSD.saveImage(this, shareBitmap, dir_root, app_save_dir, Bitmap.CompressFormat.JPEG, new SaveDoneListener() {

			@Override
			public void onSavingException(Exception e) {
				// On a failed save the bitmap is recycled and released and the progress dialog is
				// dismissed. No share screen opens.
				if (shareBitmap != null && !shareBitmap.isRecycled()) {
					shareBitmap.recycle();
				}
				shareBitmap = null;
				dismissProcessDialog();
			}

			@Override
			public void onSaveDone(String filePath, Uri imageUri) {
				//jump to the share panel
				if (imageUri != null) {
					// ShareActivity receives the saved image as a string extra "uri". It opens
					// only when the save returned a URI.
					Intent intent = new Intent(Mirror2Activity.this, ShareActivity.class);
					intent.putExtra("uri", imageUri.toString());
					startActivity(intent);
				}
				// Recycled after the share screen is launched. ShareActivity works from the saved
				// file, not from this bitmap.
				shareBitmap.recycle();
				shareBitmap = null;
				dismissProcessDialog();
			}
		});

	}

	private void loadAdmobAd(ViewGroup adBanner) {
		// A standard-size AdMob banner is added to the container before its request is sent, so it
		// appears in place once filled.
		adView = new AdView(this);
		adView.setAdUnitId(SysConfig.ADMOB_MEDIA_ID);
		adView.setAdSize(AdSize.BANNER);
		adBanner.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		// Each override only calls super and adds no behaviour.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
			}

			@Override
			public void onAdFailedToLoad(int i) {
				super.onAdFailedToLoad(i);
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
			}
		});
		adView.loadAd(adRequest);
	}

	private void loadFacebookBanner(ViewGroup adBanner){
		// isTablet is fixed at false, so the 50-dp banner height is always used.
		boolean isTablet = false;
		// Create an ad.
		facebookBannerAdView = new com.facebook.ads.AdView(this, SysConfig.facebook_banner_mirror_id, isTablet? com.facebook.ads.AdSize.BANNER_HEIGHT_90 : com.facebook.ads.AdSize.BANNER_HEIGHT_50);

		// Set a listener to get notified on changes or when the user interact with the ad.
		facebookBannerAdView.setAdListener(new com.facebook.ads.AdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				// Ad error callback
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Ad loaded callback
			}

			@Override
			public void onAdClicked (Ad ad){
				// Ad clicked callback
			}
		});

		// The load starts before the view is attached. The container is made visible again and the
		// banner added at the end.
		facebookBannerAdView.loadAd();
		adBanner.setVisibility(View.VISIBLE);
        adBanner.addView(facebookBannerAdView);
	}
}
