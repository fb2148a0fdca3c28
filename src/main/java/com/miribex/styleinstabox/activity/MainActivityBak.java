/*
 * Drives the app's home screen: it shows image entries that open a gallery picker or the collage
 * selector, then routes the picked image to the matching editing activity. onCreate starts
 * analytics and feedback, builds the views and may float an ad banner. onStart loads the entry
 * bitmaps from assets and onStop recycles them. A click handler may swap in a pressed image, and a
 * cancelled pick restores the normal ones. Per-entry boolean flags shared by every click handler
 * ignore repeat taps until onResume clears them.
 */
package com.miribex.styleinstabox.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.miribex.styleinstabox.Application.InstaBoxApplication;
import com.miribex.styleinstabox.R;
import org.cyvirix.lib.onlinestore.resource.manager.ClearCacheMaterial;
import org.cyvirix.lib.onlinestore.resource.manager.ClearSDMaterialFile;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.umeng.analytics.MobclickAgent;
import com.umobi.android.ad.CurtainAd;

import org.cyvirix.lib.activity.FragmentActivityTemplate;
import org.cyvirix.lib.bitmap.BitmapUtil;
import org.cyvirix.lib.feedback.Feedback;
import org.cyvirix.lib.io.CameraTakenUri;
import org.cyvirix.lib.rate.RateAgent;
import org.cyvirix.lib.reqdata.RecData_Dynamic;
import org.cyvirix.lib.shareme.ShareApp;
import org.cyvirix.lib.sysutillib.PreferencesUtil;
import org.cyvirix.lib.sysutillib.ScreenInfoUtil;
import org.cyvirix.lib.sysutillib.SysInfoUtil;

/**
 * All screen state sits in instance fields that initView fills once, so every later method assumes
 * initView has already run.
 */
public class MainActivityBak extends FragmentActivityTemplate {

	/**
	 * Filled by findViewById in initView. The app-wall and share views are looked up later in that
	 * method, but still before any method that uses them.
	 */
	private ImageView mTopBgImageView = null;
	private ImageView mColorsImageView = null;
	private ImageView mSizeImageView = null;
	private ImageView mEditorImageView = null;
	private ImageView mShapeImageView = null;
	private ImageView mCollageImageView = null;
	private ImageView mMirrorImageView = null;
	private ImageView mAppwallImageView = null;
	private ImageView mAppshareImageView = null;

	/**
	 * Each bitmap is decoded from assets and owned by this activity. Its view must drop the
	 * reference with setImageBitmap(null) before recycle, or the view would try to draw a recycled
	 * bitmap.
	 */
	private Bitmap mTopBgBitmap = null;
	private Bitmap mColorsBitmap = null;
	private Bitmap mSizeBitmap = null;
	private Bitmap mEditorBitmap = null;
	private Bitmap mShapeBitmap = null;
	private Bitmap mCollageBitmap = null;
	private Bitmap mMirrorBitmap = null;
	private Bitmap mAppwallBitmap = null;
	private Bitmap mAppshareBitmap = null;

	/**
	 * Each handler clears every other flag and sets its own, so at most one is true. A second tap
	 * on the same entry does nothing until onResume resets them all.
	 */
	private boolean isClickedSize = false;
	private boolean isClickedEditor = false;
	private boolean isClickedShape = false;
	private boolean isClickedCollage = false;
	private boolean isClickedMirror = false;
	private boolean isClickedAppwall = false;
	/**
	 * Starts true and becomes false only when the UCWall online value is set. It decides whether
	 * initUIImage loads the app-wall image or the share image.
	 */
	private boolean showUC = true;

	private View thanksView;

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult. Collage has
	 * no code because it starts its selector without asking for a result.
	 */
	static final int SIZE_PICK_IMAGE = 1;
	static final int EDITOR_PICK_IMAGE = 2;
	static final int SHAPE_PICK_IMAGE = 3;
	static final int MIRROR_PICK_IMAGE = 4;

	/**
	 * Created inside onCreate's try block, so it is still null if an earlier call there throws.
	 * RateAgent.active2 receives it either way.
	 */
	private Feedback feedback;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// Fetches the online parameters that initView reads with getConfigParams("UCWall").
		MobclickAgent.updateOnlineConfig(this);
		// Loads the AsyncTask class on the main thread before the analytics and feedback calls.
		// Any Throwable in this block is swallowed, so startup goes on without Flurry or feedback.
		try {
			Class.forName("android.os.AsyncTask");
			FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
			FlurryAgent.logEvent("active");
			feedback = new Feedback(this);
			feedback.getMessage();
		} catch (Throwable e) {
			
		}
		
		
		// initView must run before onStart, because initUIImage and recycleUIImage use the image
		// views it finds.
		initView();
		clearMirrorEffectMemory();
		// The banner is built only when SysConfig.isShowAd returns true.
		if (SysConfig.isShowAd(this)) {
			loadCommonAdView();
		}
	}

	/**
	 * Sets the shared typeface on each label, looks up the entry views, attaches one listener per
	 * entry and then applies the UCWall switch.
	 */
	protected void initView() {

		TextView instaboxTextView = (TextView) findViewById(R.id.home_textview_box);
		instaboxTextView.setTypeface(InstaBoxApplication.uiTypeface);
		TextView sizeTextView = (TextView) findViewById(R.id.home_textview_size);
		sizeTextView.setTypeface(InstaBoxApplication.uiTypeface);
		TextView editorTextView = (TextView) findViewById(R.id.home_textview_editor);
		editorTextView.setTypeface(InstaBoxApplication.uiTypeface);
		TextView shapeTextView = (TextView) findViewById(R.id.home_textview_shape);
		shapeTextView.setTypeface(InstaBoxApplication.uiTypeface);
		TextView collageTextView = (TextView) findViewById(R.id.home_textview_collage);
		collageTextView.setTypeface(InstaBoxApplication.uiTypeface);
		TextView mirrorTextView = (TextView) findViewById(R.id.home_textview_mirror);
		mirrorTextView.setTypeface(InstaBoxApplication.uiTypeface);
		TextView appwallTextView = (TextView) findViewById(R.id.home_textview_appWall);
		appwallTextView.setTypeface(InstaBoxApplication.uiTypeface);
		TextView appshareTextView = (TextView) findViewById(R.id.home_textview_shareApp);
		appshareTextView.setTypeface(InstaBoxApplication.uiTypeface);

		mTopBgImageView = (ImageView) findViewById(R.id.home_imageview_topbg);
		mColorsImageView = (ImageView) findViewById(R.id.home_imageview_colors);
		mSizeImageView = (ImageView) findViewById(R.id.home_imageview_size);
		mEditorImageView = (ImageView) findViewById(R.id.home_imageview_editor);
		mShapeImageView = (ImageView) findViewById(R.id.home_imageview_shape);
		mCollageImageView = (ImageView) findViewById(R.id.home_imageview_collage);
		mMirrorImageView = (ImageView) findViewById(R.id.home_imageview_mirror);

		// Each entry gets its own listener instance from the inner classes below.
		mSizeImageView.setOnClickListener(new sizeOnClick());
		mEditorImageView.setOnClickListener(new editorOnClick());
		mShapeImageView.setOnClickListener(new shapeOnClick());
		mCollageImageView.setOnClickListener(new collageOnClick());
		mMirrorImageView.setOnClickListener(new mirrorOnClick());
		mAppwallImageView = (ImageView) findViewById(R.id.home_imageview_appWall);
		// Clears the other flags and shows the curtain ad only on the first tap. Later taps do
		// nothing until onResume resets isClickedAppwall.
		mAppwallImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				isClickedSize = false;
				isClickedEditor = false;
				isClickedShape = false;
				isClickedCollage = false;
				isClickedMirror = false;
				if (!isClickedAppwall) {
					isClickedAppwall = true;
					CurtainAd.quickShow(MainActivityBak.this, "YOUR_CURTAIN_AD_ID");
				}
			}
		});
		mAppshareImageView = (ImageView) findViewById(R.id.home_imageview_shareApp);
		mAppshareImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ShareApp.share(MainActivityBak.this,
						getResources().getString(R.string.home_shareApp),
						"Instabox:The best partner for instagram.get it from Google play: https://play.google.com/store/apps/details?id=com.miribex.styleinstabox");
			}
		});
		
		thanksView = findViewById(R.id.img_thanks);
		thanksView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivityBak.this, ThanksActivity.class);
				MainActivityBak.this.startActivity(intent);
			}
		});
		// Online config switches the app wall entry for the share entry
		String value = MobclickAgent.getConfigParams(this, "UCWall");
		// With a value of "1", the share layout is shown, the app-wall layout is hidden and showUC
		// becomes false. A null value, "" or "0" keeps the inflated layout and leaves showUC true.
		if(value!=null&&!value.equals("0")&&!value.equals("")){
			findViewById(R.id.home_layout_shareApp).setVisibility(View.VISIBLE);
			findViewById(R.id.home_layout_appWall).setVisibility(View.INVISIBLE);
			showUC = false;
		}
	}
	
	/**
	 * Runs on every resume. On a screen 600dp wide, the entries layout gets a width of
	 * dip2px(400). On one 800dp or taller, it gets a height of dip2px(380). Smaller screens keep
	 * the layout params from the XML.
	 */
	protected void changeSize(){
		int bWDp = ScreenInfoUtil.screenWidthDp(this);
		int bHDp = ScreenInfoUtil.screenHeightDp(this);
		View entersLayout = findViewById(R.id.home_layout_enters);
		if(bWDp>=500){
			entersLayout.getLayoutParams().width = ScreenInfoUtil.dip2px(this, 400);
		}
		if(bHDp>=800){
			entersLayout.getLayoutParams().height = ScreenInfoUtil.dip2px(this, 380);
		}
	}
	
	/**
	 * The cache is cleared whenever ClearCacheMaterial's time condition holds. The SD material
	 * step runs only while the "online_store_sd_material_clear" preference is null. Because "yes"
	 * is saved whatever the version check gives, the step runs at most once. For example, a
	 * version code of 20 marks the step done without clearing any files.
	 */
	private void clearMirrorEffectMemory() {
		if (ClearCacheMaterial.isFitTimeConditon(this)) {
			ClearCacheMaterial.clearCache(this);
		}
		if(PreferencesUtil.get(this, "temp", "online_store_sd_material_clear")==null){
			if(getAppVersionName(this)>26){
				ClearSDMaterialFile.clearFile(this);
			}
			PreferencesUtil.save(this, "temp", "online_store_sd_material_clear", "yes");
		}
	}
	
	/**
	 * Returns this package's versionCode, or 0 if the package lookup throws. A result of 0 fails
	 * the >26 test in the caller.
	 */
	private int getAppVersionName(Context context) {
		int versionName = 0;
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionCode;
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return versionName;
	}
	
	/**
	 * Returns early, with no banner, when the WebView may not open or there is no connection.
	 * Otherwise it requests a banner ad and adds it as a floating window, using the layout params
	 * held by the application.
	 */
	private void loadCommonAdView() {
		if(SysInfoUtil.isWebViewMayNotOpen(this)){
			return;
		}
		if(!SysInfoUtil.isConnectingToInternet(this)){
			return ;
		}
		try {
			// Built on the application context, so the floating view does not hold a reference to
			// this activity.
			AdView adCommonView = new AdView(getApplicationContext());
			adCommonView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			adCommonView.setAdSize(AdSize.BANNER);
			AdRequest request = new AdRequest.Builder().setGender(
					AdRequest.GENDER_FEMALE).build();
			adCommonView.loadAd(request);
			WindowManager wm = (WindowManager) getApplicationContext()
					.getSystemService(Context.WINDOW_SERVICE);
			WindowManager.LayoutParams wmParams = ((InstaBoxApplication) getApplication())
					.getMywmParams();
			
			// Banner is shown as a floating window at the bottom of the screen
			wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
			// FLAG_NOT_FOCUSABLE leaves key input with the activity under the floating window.
			wmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			
			wmParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
			wmParams.x = 0;
			wmParams.y = 0;
			// 320x50 dp matches the size of AdSize.BANNER.
			wmParams.width = ScreenInfoUtil.dip2px(this, 320);
			wmParams.height = ScreenInfoUtil.dip2px(this, 50);
			
			// Keeps a single floating banner. A previously stored view that is still attached is
			// removed first, then the static field points at the new view. The view is added
			// INVISIBLE, and this method never makes it visible.
			if (InstaBoxApplication.adView != null && InstaBoxApplication.adView.getParent() != null) {
				wm.removeView(InstaBoxApplication.adView);
			}
			wm.addView(adCommonView, wmParams);
			InstaBoxApplication.adView = adCommonView;
			InstaBoxApplication.adView.setVisibility(View.INVISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onStart() {
		// Bitmaps are reloaded on every start because onStop recycled them.
		initUIImage();
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Resetting the flags here makes every entry respond again after returning from the
		// picker, an editor or the rate prompt.
		changeSize();
		RecData_Dynamic.loadRecData("android_InstaBox", this);
		isClickedSize = false;
		isClickedEditor = false;
		isClickedShape = false;
		isClickedCollage = false;
		isClickedMirror = false;
		isClickedAppwall = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		// Recycling here frees the entry bitmaps while the screen is hidden. onStart then reloads
		// them.
		recycleUIImage();
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		// Ends the Flurry session that onCreate started.
		FlurryAgent.onEndSession(this);
		super.onDestroy();
	}

	/**
	 * Recycling first lets this run twice, from onStart and again after a cancelled pick, without
	 * leaving the earlier bitmaps alive. It loads only one of the app-wall and share images,
	 * chosen by showUC.
	 */
	protected void initUIImage() {
		recycleUIImage();

		mTopBgBitmap = BitmapUtil.getImageFromAssetsFile(getResources(),
				"ui/home/home_top_bg.png");
		mTopBgImageView.setImageBitmap(mTopBgBitmap);
		mColorsBitmap = BitmapUtil.getImageFromAssetsFile(getResources(),
				"ui/home/home_colorpoints.png");
		mColorsImageView.setImageBitmap(mColorsBitmap);
		mSizeBitmap = BitmapUtil.getImageFromAssetsFile(getResources(),
				"ui/home/home_enter_size.png");
		mSizeImageView.setImageBitmap(mSizeBitmap);
		mEditorBitmap = BitmapUtil.getImageFromAssetsFile(getResources(),
				"ui/home/home_enter_editor.png");
		mEditorImageView.setImageBitmap(mEditorBitmap);
		mShapeBitmap = BitmapUtil.getImageFromAssetsFile(getResources(),
				"ui/home/home_enter_shape.png");
		mShapeImageView.setImageBitmap(mShapeBitmap);
		mCollageBitmap = BitmapUtil.getImageFromAssetsFile(getResources(),
				"ui/home/home_enter_collage.png");
		mCollageImageView.setImageBitmap(mCollageBitmap);
		mMirrorBitmap = BitmapUtil.getImageFromAssetsFile(getResources(),
				"ui/home/home_enter_mirror.png");
		mMirrorImageView.setImageBitmap(mMirrorBitmap);
		if(showUC){
			mAppwallBitmap = BitmapUtil.getImageFromAssetsFile(getResources(),
					"ui/home/home_enter_appwall.png");
			mAppwallImageView.setImageBitmap(mAppwallBitmap);
		}
		MobclickAgent.getConfigParams(this, "UCWall");
		if(!showUC){
			mAppshareBitmap = BitmapUtil.getImageFromAssetsFile(getResources(),
					"ui/home/home_enter_appshare.png");
			mAppshareImageView.setImageBitmap(mAppshareBitmap);
		}
	}

	/**
	 * For each pair, it detaches the view, recycles the bitmap if it is live and nulls the field.
	 * The isRecycled checks make repeated calls harmless, including for fields that are still
	 * null.
	 */
	protected void recycleUIImage() {
		mTopBgImageView.setImageBitmap(null);
		if (mTopBgBitmap != null && !mTopBgBitmap.isRecycled()) {
			mTopBgBitmap.recycle();
		}
		mTopBgBitmap = null;

		mColorsImageView.setImageBitmap(null);
		if (mColorsBitmap != null && !mColorsBitmap.isRecycled()) {
			mColorsBitmap.recycle();
		}
		mColorsBitmap = null;

		mSizeImageView.setImageBitmap(null);
		if (mSizeBitmap != null && !mSizeBitmap.isRecycled()) {
			mSizeBitmap.recycle();
		}
		mSizeBitmap = null;

		mEditorImageView.setImageBitmap(null);
		if (mEditorBitmap != null && !mEditorBitmap.isRecycled()) {
			mEditorBitmap.recycle();
		}
		mEditorBitmap = null;

		mShapeImageView.setImageBitmap(null);
		if (mShapeBitmap != null && !mShapeBitmap.isRecycled()) {
			mShapeBitmap.recycle();
		}
		mShapeBitmap = null;

		mCollageImageView.setImageBitmap(null);
		if (mCollageBitmap != null && !mCollageBitmap.isRecycled()) {
			mCollageBitmap.recycle();
		}
		mCollageBitmap = null;

		mMirrorImageView.setImageBitmap(null);
		if (mMirrorBitmap != null && !mMirrorBitmap.isRecycled()) {
			mMirrorBitmap.recycle();
		}
		mMirrorBitmap = null;
		
		mAppwallImageView.setImageBitmap(null);
		if (mAppwallBitmap != null && !mAppwallBitmap.isRecycled()) {
			mAppwallBitmap.recycle();
		}
		mAppwallBitmap = null;
		
		mAppshareImageView.setImageBitmap(null);
		if (mAppshareBitmap != null && !mAppshareBitmap.isRecycled()) {
			mAppshareBitmap.recycle();
		}
		mAppshareBitmap = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Routing happens only for RESULT_OK with a non-null intent. A cancel or an empty result
		// instead reloads the normal images, replacing the pressed image the click handler put in.
		if (resultCode == RESULT_OK && intent != null) {
			switch (requestCode) {
			// Typical path: the gallery returns a content URI in getData, and its string form goes
			// to SizeActivity as the "uri" extra. If getData is null but extras exist,
			// CameraTakenUri tries to extract a URI, and failing that shows the storage warning.
			// If both are null, nothing happens and no toast appears.
			case SIZE_PICK_IMAGE:
				Uri imageFileUri = intent.getData();
				if (imageFileUri == null && intent.getExtras() != null) {
					try {
						imageFileUri = CameraTakenUri.uriFromCamera(intent);
					} catch (Exception e) {
					}
					if (imageFileUri == null) {
						Toast.makeText(MainActivityBak.this,
								R.string.warning_no_sdmemory, Toast.LENGTH_LONG).show();
					}
				}
				if (imageFileUri != null) {
					Intent intentSize = new Intent(MainActivityBak.this,
							SizeActivity.class);
					intentSize.putExtra("uri", imageFileUri.toString());
					startActivity(intentSize);
				}
				break;
			// Same URI resolution as the size case, but the target is EditorActivity.
			case EDITOR_PICK_IMAGE:
				Uri imageFileUriEditor = intent.getData();
				if (imageFileUriEditor == null && intent.getExtras() != null) {
					try {
						imageFileUriEditor = CameraTakenUri.uriFromCamera(intent);
					} catch (Exception e) {
					}
					if (imageFileUriEditor == null) {
						Toast.makeText(MainActivityBak.this,
								R.string.warning_no_sdmemory, Toast.LENGTH_LONG).show();
					}
				}
				
				if (imageFileUriEditor != null) {
					Intent intentSize = new Intent(MainActivityBak.this,
							EditorActivity.class);
					intentSize.putExtra("uri", imageFileUriEditor.toString());
					startActivity(intentSize);
				}
				break;
			// Same URI resolution, but the target is ShapeActivity.
			case SHAPE_PICK_IMAGE:
				Uri imageFileUriShape = intent.getData();
				if (imageFileUriShape == null && intent.getExtras() != null) {
					try {
						imageFileUriShape = CameraTakenUri.uriFromCamera(intent);
					} catch (Exception e) {
					}
					if (imageFileUriShape == null) {
						Toast.makeText(MainActivityBak.this,
								R.string.warning_no_sdmemory, Toast.LENGTH_LONG).show();
					}
				}
				if (imageFileUriShape != null) {
					Intent intentSize = new Intent(MainActivityBak.this,
							ShapeActivity.class);
					intentSize.putExtra("uri", imageFileUriShape.toString());
					startActivity(intentSize);
				}
				break;

			// Same URI resolution, but the target is MirrorActivity.
			case MIRROR_PICK_IMAGE:
				Uri imageFileUriMirror = intent.getData();
				if (imageFileUriMirror == null && intent.getExtras() != null) {
					try {
						imageFileUriMirror = CameraTakenUri.uriFromCamera(intent);
					} catch (Exception e) {
					}
					if (imageFileUriMirror == null) {
						Toast.makeText(MainActivityBak.this,
								R.string.warning_no_sdmemory, Toast.LENGTH_LONG).show();
					}
				}
				if (imageFileUriMirror != null) {
					Intent intentSize = new Intent(MainActivityBak.this,
							MirrorActivity.class);
					intentSize.putExtra("uri", imageFileUriMirror.toString());
					startActivity(intentSize);
				}
				break;

			default:
				break;
			}

		} else {
			initUIImage();
		}
	}

	/**
	 * Handles taps on the size entry. When RateAgent.active2 returns true, it stops before the
	 * picker, and isClickedSize stays set until onResume. Otherwise it swaps in the pressed image
	 * and opens an image picker on external storage. If no activity handles ACTION_PICK,
	 * startActivityForResult throws and the no-gallery toast is shown instead.
	 */
	class sizeOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			isClickedEditor = false;
			isClickedShape = false;
			isClickedCollage = false;
			isClickedMirror = false;
			isClickedAppwall = false;
			if (!isClickedSize) {
				isClickedSize = true;
				if(RateAgent.active2(MainActivityBak.this, feedback)){
					return;
				}
				mSizeImageView.setImageBitmap(null);
				if (mSizeBitmap != null && !mSizeBitmap.isRecycled()) {
					mSizeBitmap.recycle();
				}
				mSizeBitmap = null;
				mSizeBitmap = BitmapUtil.getImageFromAssetsFile(getResources(),
						"ui/home/home_enter_size_press.png");
				mSizeImageView.setImageBitmap(mSizeBitmap);

				try {
					Intent intentSize = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intentSize.setType("image/*");
					startActivityForResult(intentSize, SIZE_PICK_IMAGE);
				} catch (Exception e) {
					Toast.makeText(MainActivityBak.this, R.string.warning_no_gallery,
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Same flow as sizeOnClick, with the editor's pressed image and EDITOR_PICK_IMAGE as the
	 * request code.
	 */
	class editorOnClick implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			isClickedSize = false;
			isClickedShape = false;
			isClickedCollage = false;
			isClickedMirror = false;
			isClickedAppwall = false;
			if (!isClickedEditor) {
				isClickedEditor = true;
				if(RateAgent.active2(MainActivityBak.this, feedback)){
					return;
				}
				mEditorImageView.setImageBitmap(null);
				if (mEditorBitmap != null && !mEditorBitmap.isRecycled()) {
					mEditorBitmap.recycle();
				}
				mEditorBitmap = null;
				mEditorBitmap = BitmapUtil.getImageFromAssetsFile(getResources(),
						"ui/home/home_enter_editor_press.png");
				mEditorImageView.setImageBitmap(mEditorBitmap);
				
				try {
					Intent intentEditor = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intentEditor.setType("image/*");
					startActivityForResult(intentEditor, EDITOR_PICK_IMAGE);
				} catch (Exception e) {
					Toast.makeText(MainActivityBak.this, R.string.warning_no_gallery,
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Same flow as sizeOnClick, with the shape's pressed image and SHAPE_PICK_IMAGE as the request
	 * code.
	 */
	class shapeOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			isClickedSize = false;
			isClickedEditor = false;
			isClickedCollage = false;
			isClickedMirror = false;
			isClickedAppwall = false;
			if (!isClickedShape) {
				isClickedShape = true;
				if(RateAgent.active2(MainActivityBak.this, feedback)){
					return;
				}
				mShapeImageView.setImageBitmap(null);
				if (mShapeBitmap != null && !mShapeBitmap.isRecycled()) {
					mShapeBitmap.recycle();
				}
				mShapeBitmap = null;
				mShapeBitmap = BitmapUtil.getImageFromAssetsFile(getResources(),
						"ui/home/home_enter_shape_press.png");
				mShapeImageView.setImageBitmap(mShapeBitmap);
				
				try {
					Intent intentShape = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intentShape.setType("image/*");
					startActivityForResult(intentShape, SHAPE_PICK_IMAGE);
				} catch (Exception e) {
					Toast.makeText(MainActivityBak.this, R.string.warning_no_gallery,
							Toast.LENGTH_LONG).show();
				}
			}
		}

	}

	/**
	 * Starts CollagePhotoSelectorActivity directly, without asking for a result, so
	 * onActivityResult never sees collage picks. The pressed image stays until onStop recycles it
	 * and onStart reloads the normal one.
	 */
	class collageOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			isClickedSize = false;
			isClickedEditor = false;
			isClickedShape = false;
			isClickedMirror = false;
			isClickedAppwall = false;
			if (!isClickedCollage) {
				isClickedCollage = true;
				if(RateAgent.active2(MainActivityBak.this, feedback)){
					return;
				}
				mCollageImageView.setImageBitmap(null);
				if (mCollageBitmap != null && !mCollageBitmap.isRecycled()) {
					mCollageBitmap.recycle();
				}
				mCollageBitmap = null;
				mCollageBitmap = BitmapUtil.getImageFromAssetsFile(getResources(),
						"ui/home/home_enter_collage_press.png");
				mCollageImageView.setImageBitmap(mCollageBitmap);
				
				try {
					Intent intentCollage = new Intent(MainActivityBak.this,
							CollagePhotoSelectorActivity.class);
					startActivity(intentCollage);
				} catch (Exception e) {
					Toast.makeText(MainActivityBak.this, R.string.warning_no_gallery,
							Toast.LENGTH_LONG).show();
				}
			}
		}

	}

	/**
	 * Same flow as sizeOnClick, with the mirror's pressed image and MIRROR_PICK_IMAGE as the
	 * request code.
	 */
	class mirrorOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			isClickedSize = false;
			isClickedEditor = false;
			isClickedShape = false;
			isClickedCollage = false;
			isClickedAppwall = false;
			if (!isClickedMirror) {
				isClickedMirror = true;
				if(RateAgent.active2(MainActivityBak.this, feedback)){
					return;
				}
				mMirrorImageView.setImageBitmap(null);
				if (mMirrorBitmap != null && !mMirrorBitmap.isRecycled()) {
					mMirrorBitmap.recycle();
				}
				mMirrorBitmap = null;
				mMirrorBitmap = BitmapUtil.getImageFromAssetsFile(getResources(),
						"ui/home/home_enter_mirror_press.png");
				mMirrorImageView.setImageBitmap(mMirrorBitmap);

				try {
					Intent intentMirror = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intentMirror.setType("image/*");// set the media type
					startActivityForResult(intentMirror, MIRROR_PICK_IMAGE);
				} catch (Exception e) {
					Toast.makeText(MainActivityBak.this, R.string.warning_no_gallery,
							Toast.LENGTH_LONG).show();
				}

			}
		}

	}

}
