/*
 * Runs the app's home screen: a start-page image that fades out, a background picture, six entry
 * buttons and, on some launches, a Facebook native ad. onCreate binds the views, clears stored
 * material, sizes the top and bottom areas and decides whether to request an ad. onStart decodes
 * the two asset bitmaps and onStop recycles them, so they use memory only while the screen is
 * visible. The ad path runs from isLoadNativeChart to loadNativeChart, then through the listener
 * to addNativeAd and inflateAd. The "Native"/"HomeCount" preference is the shared counter that
 * spaces ad requests between launches.
 */
package com.miribex.styleinstabox.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.util.ConnectAppUtil;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.cyvirix.lib.bitmap.BitmapUtil;
import org.cyvirix.lib.feedback.Feedback;
import org.cyvirix.lib.onlinestore.resource.manager.ClearCacheMaterial;
import org.cyvirix.lib.onlinestore.resource.manager.ClearSDMaterialFile;
import org.cyvirix.lib.rate.RateAgent;
import org.cyvirix.lib.sysutillib.PreferencesUtil;
import org.cyvirix.lib.sysutillib.ScreenInfoUtil;

public class MainActivity extends ActivityFather {
	static String TAG = "HomeActivity";

	static final int SIZE_PICK_IMAGE = 1;
	private View ly_square;
	private View ly_mirror;
	private View ly_editor;
	private View ly_shape;
	private View ly_collage;
	private View ly_video;

	private Feedback feedback;

	/**
	 * Set in onCreate and cleared at the end of onResume, so only the first resume after creation
	 * plays the delayed fade of the start page.
	 */
	private boolean isCreate = true;
	/**
	 * True when the launching intent carries "backhome"; the start page is then hidden and its
	 * bitmap is never decoded.
	 */
	private boolean isShareBack = false;
	private ImageView vw_startpage;
	/**
	 * Created while the activity is constructed on the main thread, so posted runnables run on the
	 * UI thread and may touch views.
	 */
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_home2);
		try {
			// Forces AsyncTask to be loaded and statically initialized on this thread; any failure
			// is ignored.
			Class.forName("android.os.AsyncTask");
		} catch (Throwable ignore) {
		}
		isCreate = true;

		feedback = new Feedback(this);
		feedback.getMessage();
		// Must run before fitScreen and the lifecycle methods, because they read the view fields
		// it assigns.
		initView();
		if (ClearCacheMaterial.isFitTimeConditon(MainActivity.this))
			ClearCacheMaterial.clearCache(MainActivity.this);

		// Runs once per install: after the first clear, the saved "yes" flag makes the lookup
		// non-null on later launches.
		if (PreferencesUtil.get(this, "temp", "online_store_sd_material_clear") == null) {
			ClearSDMaterialFile.clearFile(this);
			PreferencesUtil.save(this, "temp", "online_store_sd_material_clear", "yes");
		}
		isShareBack = getIntent().getBooleanExtra("backhome", false);
		if (isShareBack)
			vw_startpage.setVisibility(View.INVISIBLE);

		// For example, a launch with a counter of 1 stores 2 here and then loads the ad only if
		// the coin also lands on 0.
		fitScreen();

		if (isLoadNativeChart()) {
			loadNativeChart();
		}


	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		feedback.getMessage();

		// The returned status is not used.
		GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(getApplicationContext());

		MobclickAgent.onResume(this);
		if (isCreate) {
			// On a first resume the start page stays for 1600 ms and then fades over 800 ms; on
			// later resumes it is hidden at once.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					AlphaAnimation myAnimation_Alpha = new AlphaAnimation(1.0f, 0.0f);
					myAnimation_Alpha.setDuration(800);
					vw_startpage.startAnimation(myAnimation_Alpha);
					vw_startpage.setVisibility(View.INVISIBLE);
				}
			}, 1600);
		} else {
			vw_startpage.setVisibility(View.INVISIBLE);
		}
		isCreate = false;
	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
	}

	private Bitmap bmp_bg;
	private ImageView img_bg;
	Bitmap startpageBitmap;

	@Override
	protected void onStart() {
		super.onStart();

		// Background and start-page bitmaps are decoded fresh on every start because onStop
		// recycles them.
		img_bg.setImageBitmap(null);
		bmp_bg = BitmapUtil.getImageFromAssetsFile(getResources(), "img_homepics.jpg");

		img_bg.setImageBitmap(bmp_bg);

		vw_startpage.setImageBitmap(null);

		// Recycles any bitmap still held before the reference is replaced.
		if (startpageBitmap != null && !startpageBitmap.isRecycled())
			startpageBitmap.recycle();
		startpageBitmap = null;

		if (!isShareBack) {
			startpageBitmap = BitmapUtil.getImageFromAssetsFile(getResources(), "img_startpage.jpg");
			vw_startpage.setImageBitmap(startpageBitmap);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (bmp_bg != null && !bmp_bg.isRecycled()) {
			// The view is detached from the bitmap before recycling so it never draws a recycled
			// bitmap.
			img_bg.setImageBitmap(null);
			bmp_bg.recycle();
			bmp_bg = null;
		}

		vw_startpage.setImageBitmap(null);

		if (startpageBitmap != null && !startpageBitmap.isRecycled())
			startpageBitmap.recycle();
		startpageBitmap = null;
	}


	/**
	 * Tries the Play Store app's market: URI first and falls back to the web details page when no
	 * activity handles it.
	 */
	protected void loadAppStore(String appid) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + appid)));
		} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
							+ appid)));
		} catch (Exception e) {

		}
	}

	public void initView() {
		img_bg = (ImageView) findViewById(R.id.img_bg);
		native_ad = (FrameLayout) findViewById(R.id.native_ad);
		ly_square = findViewById(R.id.ly_square);
		ly_square.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each photo button proceeds only when RateAgent.active2 returns false. It then
				// opens the selector with a SelectType of 1 (square), 2 (editor), 3 (shape) or 4
				// (mirror) and logs a "HomeButton" event with a one-entry map. A failure to start
				// shows the no-gallery toast.
				if (!RateAgent.active2(MainActivity.this, feedback)) {
					try {
						Intent newintent = new Intent(MainActivity.this, SinglePhotoSelectActivity.class);
						newintent.putExtra("SelectType", 1);
						startActivity(newintent);
						Map<String, String> mp = new HashMap<String, String>();
						mp.put("size", "size");
						MobclickAgent.onEventValue(MainActivity.this, "HomeButton", mp, 1);
					} catch (Exception e) {
						Toast.makeText(MainActivity.this, R.string.warning_no_gallery, Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		ly_editor = findViewById(R.id.ly_editor);
		ly_editor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!RateAgent.active2(MainActivity.this, feedback)) {
					try {
						Intent newintent = new Intent(MainActivity.this, SinglePhotoSelectActivity.class);
						newintent.putExtra("SelectType", 2);
						startActivity(newintent);
						Map<String, String> mp = new HashMap<String, String>();
						mp.put("picart", "picart");
						MobclickAgent.onEventValue(MainActivity.this, "HomeButton", mp, 1);
					} catch (Exception e) {
						Toast.makeText(MainActivity.this, R.string.warning_no_gallery, Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		ly_collage = findViewById(R.id.ly_collage);
		ly_collage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!RateAgent.active2(MainActivity.this, feedback)) {
					try {
						// The collage button opens its own selector with no SelectType extra.
						Intent newintent = new Intent(MainActivity.this, CollagePhotoSelectorActivity.class);
						startActivity(newintent);

						Map<String, String> mp = new HashMap<String, String>();
						mp.put("collage", "collage");
						MobclickAgent.onEventValue(MainActivity.this, "HomeButton", mp, 1);
					} catch (Exception e) {
						Toast.makeText(MainActivity.this, R.string.warning_no_gallery, Toast.LENGTH_LONG).show();
					}

				}
			}
		});

		ly_mirror = findViewById(R.id.ly_mirror);
		ly_mirror.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!RateAgent.active2(MainActivity.this, feedback)) {
					try {
						Intent newintent = new Intent(MainActivity.this, SinglePhotoSelectActivity.class);
						newintent.putExtra("SelectType", 4);
						startActivity(newintent);
						Map<String, String> mp = new HashMap<String, String>();
						mp.put("mirror", "mirror");
						MobclickAgent.onEventValue(MainActivity.this, "HomeButton", mp, 1);
					} catch (Exception e) {
						Toast.makeText(MainActivity.this, R.string.warning_no_gallery, Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		ly_shape = findViewById(R.id.ly_shape);
		ly_shape.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!RateAgent.active2(MainActivity.this, feedback)) {
					try {
						Intent newintent = new Intent(MainActivity.this, SinglePhotoSelectActivity.class);
						newintent.putExtra("SelectType", 3);
						startActivity(newintent);
						Map<String, String> mp = new HashMap<String, String>();
						mp.put("shape", "shape");
						MobclickAgent.onEventValue(MainActivity.this, "HomeButton", mp, 1);
					} catch (Exception e) {
						Toast.makeText(MainActivity.this, R.string.warning_no_gallery, Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		ly_video = findViewById(R.id.ly_video);
		ly_video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Not gated by RateAgent: opens the selector activity of the other package when it
				// is installed, otherwise starts its download, and logs the event in both cases.
				String packagename = "com.miribex.videocreator";
				boolean isInstall = ConnectAppUtil.checkApkExist(MainActivity.this, packagename);

				if (isInstall) {
					ConnectAppUtil.openOtherApp(MainActivity.this, packagename,
							"com.miribex.videocreator.activity.VideoSelectorActivity");


				} else {
					ConnectAppUtil.downloadOtherApp(MainActivity.this, packagename);
				}

				Map<String, String> mp = new HashMap<String, String>();
				mp.put("video", "video");
				MobclickAgent.onEventValue(MainActivity.this, "HomeButton", mp, 1);
			}
		});

		vw_startpage = (ImageView) findViewById(R.id.vw_startpage);
	}

	private void fitScreen() {
		// As named here, wdp holds the screen height in dp and hdp the width.
		int wdp = ScreenInfoUtil.screenHeightDp(this);
		int hdp = ScreenInfoUtil.screenWidthDp(this);

		// h is the dp height left below a square top area as wide as the screen.
		int h = wdp - hdp;

		View ly_bottom_container = findViewById(R.id.ly_bottom_container);
		FrameLayout.LayoutParams lf_bottom_container = (FrameLayout.LayoutParams) ly_bottom_container.getLayoutParams();
		// The bottom area gets the leftover height but never less than 200 dp. On a 360x640 dp
		// screen h is 280, so the bottom area is 280 dp and the top is 360 dp; on a 360x520 dp
		// screen h is 160, so the bottom area is 200 dp.
		if (h > 200) {
			lf_bottom_container.height = ScreenInfoUtil.dip2px(this, wdp - hdp);
		} else {
			lf_bottom_container.height = ScreenInfoUtil.dip2px(this, 200.0f);
		}

		View ly_top_container = findViewById(R.id.ly_top_container);
		FrameLayout.LayoutParams lf_top_container = (FrameLayout.LayoutParams) ly_top_container
				.getLayoutParams();
		lf_top_container.height = ScreenInfoUtil.dip2px(this, hdp);


		if (h > 200) {

			// Spreads the spare height over the button margins. For h = 280, (140 - 100) / 4 = 10
			// dp, giving a top margin to square, editor and collage and a bottom margin to mirror,
			// shape and video. For h = 205, integer division gives 0 and no margins are set.
			int interval = (h / 2 - 100) / 4;
			if (interval > 0) {
				LinearLayout.LayoutParams lf_square = (LinearLayout.LayoutParams) ly_square.getLayoutParams();
				lf_square.topMargin = ScreenInfoUtil.dip2px(this, interval);
				LinearLayout.LayoutParams lf_mirror = (LinearLayout.LayoutParams) ly_mirror.getLayoutParams();
				lf_mirror.bottomMargin = ScreenInfoUtil.dip2px(this, interval);

				LinearLayout.LayoutParams lf_editor = (LinearLayout.LayoutParams) ly_editor.getLayoutParams();
				lf_editor.topMargin = ScreenInfoUtil.dip2px(this, interval);
				LinearLayout.LayoutParams lf_shape = (LinearLayout.LayoutParams) ly_shape.getLayoutParams();
				lf_shape.bottomMargin = ScreenInfoUtil.dip2px(this, interval);


				LinearLayout.LayoutParams lf_collage = (LinearLayout.LayoutParams) ly_collage.getLayoutParams();
				lf_collage.topMargin = ScreenInfoUtil.dip2px(this, interval);
				LinearLayout.LayoutParams lf_video = (LinearLayout.LayoutParams) ly_video.getLayoutParams();
				lf_video.bottomMargin = ScreenInfoUtil.dip2px(this, interval);
			}
		}


	}

	@Override
	protected void changeSize() {

	}

	@Override
	protected void loadAdView() {

	}

	@Override
	protected void withoutAd() {

	}


	private NativeAd nativeAdFacebook;
	private ViewGroup facebookNativeView;
	private LayoutInflater inflater;
	private AdChoicesView adChoicesView;

	private FrameLayout native_ad;

	/**
	 * Returns true only when a fair coin lands on 0 and the launch counter is at least 2. A
	 * missing counter counts as 0; otherwise the stored value plus one is used. It is saved only
	 * while below 100, so at 99 the value stays at 100 and keeps qualifying. A stored value that
	 * fails to parse makes this return false every time.
	 */
	private boolean isLoadNativeChart() {
		try {
			Random n = new Random();
			int iResult = n.nextInt(2);

			String countHome = PreferencesUtil.get(this, "Native", "HomeCount");
			int canLoad = 0;
			if (countHome == null)
				canLoad = 0;
			else {
				canLoad = Integer.parseInt(countHome);
				canLoad++;
			}

			if (canLoad < 100) {
				PreferencesUtil.save(this, "Native", "HomeCount", String.valueOf(canLoad));
			}

			if (iResult == 0) {
				if (canLoad >= 2) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}

	private void loadNativeChart() {

		int api = android.os.Build.VERSION.SDK_INT;
		// Ads are requested only above API level 10.
		if (api > 10) {
			nativeAdFacebook = new NativeAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");
			nativeAdFacebook.setAdListener(new AdListener() {

				@Override
				public void onAdClicked(Ad ad) {
					// A click resets the counter to -4 and a load resets it to -1. The next
					// launches then count up again: 0, 1, 2 after a load (eligible on the third)
					// and -3 up to 2 after a click (eligible on the sixth).
					PreferencesUtil.save(MainActivity.this, "Native", "HomeCount", String.valueOf(-4));
				}

				@Override
				public void onAdLoaded(Ad ad) {
					PreferencesUtil.save(MainActivity.this, "Native", "HomeCount", String.valueOf(-1));

					addNativeAd((NativeAd) ad);
				}

				@Override
				public void onError(Ad ad, AdError error) {
					// A failed load is only logged; the ad frame is left unchanged.
					Log.v("facebook", "load ad fail");
				}
			});

			try {
				nativeAdFacebook.loadAd();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Acts only while a NativeAd instance is held. It unregisters that instance and takes the
	 * loaded ad in its place, then inflates a fresh unit layout with a background colour and fills
	 * it in inflateAd.
	 */
	private synchronized void addNativeAd(NativeAd mNativeAd) {
		if (nativeAdFacebook != null) {
			if (nativeAdFacebook != null) {
				nativeAdFacebook.unregisterView();
				nativeAdFacebook = null;
			}
			nativeAdFacebook = mNativeAd;

			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			facebookNativeView = (ViewGroup) inflater.inflate(R.layout.ad_unit_share, null);
			facebookNativeView.setBackgroundColor(getResources().getColor(R.color.box_bg_fresh10));

			inflateAd(nativeAdFacebook, facebookNativeView);
		}
	}

	private void inflateAd(NativeAd nativeAd, ViewGroup adView) {
		nativeAd.getAdSocialContext();

		// Create native UI using the ad metadata.
		ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.icon_image);
		TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_title);
		TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_text);
		ImageView nativeAdImage = (ImageView) adView
				.findViewById(R.id.native_main_image);
		Button nativeAdCallToAction = (Button) adView
				.findViewById(R.id.nativeAdCallToAction);

		// Set the Text.
		nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
		nativeAdCallToAction.setVisibility(View.VISIBLE);
		nativeAdTitle.setText(nativeAd.getAdTitle());
		nativeAdBody.setText(nativeAd.getAdBody());

		// Download and display the ad icon.
		NativeAd.Image adIcon = nativeAd.getAdIcon();
		NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

		// Download and display the cover image.
		NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
		NativeAd.downloadAndDisplayImage(adCoverImage, nativeAdImage);

		// Makes the whole inflated unit clickable for the ad.
		nativeAd.registerViewForInteraction(adView);

		// Add the AdChoices icon
		if (adChoicesView == null) {
			adChoicesView = new AdChoicesView(this, nativeAd);
			adView.addView(adChoicesView, 0);
		}
		// Clears any earlier ad before showing the new unit in the frame.
		native_ad.removeAllViews();
		native_ad.addView(adView);
		native_ad.setVisibility(View.VISIBLE);
	}
}
