/*
 * Builds the home screen: a two-page pager of tool buttons, a one-page pager showing a randomly
 * chosen sample photo, and a top background image decoded from assets. The pager fragments report
 * button taps through listener callbacks, and each callback becomes either an intent to a
 * photo-selection activity or a request to open or download a separate app, followed by a
 * MobclickAgent event. Layout sizes are fitted once in onCreate, while the background bitmap and
 * both pager adapters are created in onStart and released in onStop, so they exist only while the
 * activity is visible.
 */
package com.miribex.styleinstabox.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.part.HomePageOneFragment;
import com.miribex.styleinstabox.activity.part.HomePageTwoFragment;
import com.miribex.styleinstabox.util.ConnectAppUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.cyvirix.lib.activity.FragmentActivityTemplate;
import org.cyvirix.lib.bitmap.BitmapUtil;
import org.cyvirix.lib.feedback.Feedback;
import org.cyvirix.lib.rate.RateAgent;
import org.cyvirix.lib.sysutillib.ScreenInfoUtil;

public class MainActivity2 extends FragmentActivityTemplate {


    /**
     * Pager that holds the two tool-button pages; it is resized on pad screens and gets a fresh
     * adapter on every onStart.
     */
    private ViewPager mPager;

    private ScreenSlidePagerAdapter mPagerAdapter;

    /**
     * Pager for the sample photo. It is looked up in loadScrollShowPhotos rather than in onCreate,
     * so it stays null until the first onStart.
     */
    private ViewPager mScrollPhotoPageView;

    /**
     * Decoded from assets in onLoadBackground and recycled in onClearBackground; it is null while
     * the activity is stopped.
     */
    private Bitmap backgroundBitmap;
    private ImageView img_top_back;

    private boolean isLoaded = false;

    /**
     * The fragments most recently created by ScreenSlidePagerAdapter.getItem; each call replaces
     * the stored reference.
     */
    HomePageOneFragment fg;
    HomePageTwoFragment fg2;
    ImageView squareImageView;

    /**
     * The sample-photo fragments most recently created by TopPhotoSlidePagerAdapter.getItem.
     */
    HomeSliedPhotoFragment h1;
    HomeSliedPhotoFragment h2;

    /**
     * Passed to every RateAgent.active2 check; it stays null if the try block below throws before
     * it is assigned.
     */
    private Feedback feedback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Log.v("lb", "oncreate");

        // Loads and initializes the AsyncTask class on the UI thread before Feedback is built. Any
        // Throwable from either step is swallowed so the home screen still opens.
        try {
            Class.forName("android.os.AsyncTask");
            feedback = new Feedback(this);
            feedback.getMessage();
        } catch (Throwable e) {
        }
        mPager = (ViewPager) findViewById(R.id.pager);
        img_top_back = (ImageView) findViewById(R.id.img_top_back);

        // judgeAndFitScreen must run after setContentView, because it looks up and resizes views.
        // It returns a side length in dp.
        int pageSize = judgeAndFitScreen();

        View ly_photos_container = findViewById(R.id.ly_photos_container);

        // The photo container is made square, and dip2px turns the dp size into pixels; for
        // example, 340 dp at density 2.0 becomes 680 px.
        FrameLayout.LayoutParams lf_photos_container = (android.widget.FrameLayout.LayoutParams) ly_photos_container.getLayoutParams();
        lf_photos_container.height = ScreenInfoUtil.dip2px(this, pageSize);
        lf_photos_container.width = ScreenInfoUtil.dip2px(this, pageSize);

        loadButtonViews();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the sample-photo adapter and the background bitmap while the activity is not
        // visible; onStart rebuilds both.
        clearScrollShowPhotos();
        onClearBackground();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new function-pager adapter is built on every start, so the tool pages are recreated
        // each time the activity becomes visible again.
        onLoadFunctionPager(false);

        isLoaded = true;
        onLoadBackground();

        // Sets mScrollPhotoPageView, which clearScrollShowPhotos in onStop relies on being
        // non-null.
        loadScrollShowPhotos();


    }

    @Override
    protected void onResume() {
        super.onResume();

        // MobclickAgent session tracking; each onResume call is paired with the onPause call
        // below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }

    private void loadButtonViews() {

    }

    /**
     * Decodes the top background at half width and half height in RGB_565 (2 bytes per pixel). A
     * 1080x600 asset becomes 540x300, or 324,000 bytes instead of about 2.6 MB at ARGB_8888.
     */
    private void onLoadBackground() {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize = 2;
        opt.inPreferredConfig = Bitmap.Config.RGB_565;

        backgroundBitmap = BitmapUtil.getImageFromAssetsFile(
                getResources(), "homeshow/home_top_bg.png", opt);

        img_top_back.setImageBitmap(backgroundBitmap);

    }
    private void onClearBackground() {
        // The view is cleared before recycling so it never draws a recycled bitmap.
        img_top_back.setImageBitmap(null);
        if (null != backgroundBitmap && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
        }
        backgroundBitmap = null;
    }

    private void onLoadFunctionPager(boolean withAnimaltation) {

        mPagerAdapter = new ScreenSlidePagerAdapter(this.getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);

    }

    /**
     * Supplies the two tool pages. Each page's listener maps button taps to the *Impl handlers
     * below, and onNext/onPrev switch between page 0 and page 1.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 or 1 yields null; getCount keeps the range to these two
            // positions.
            if (position == 0) {
                fg = new HomePageOneFragment();
                fg
                        .setOnPageOneFragmentListener(new HomePageOneFragment.OnPageOneFragmentListener() {
                            @Override
                            public void onSizeClick() {
                                onSizeButtonClickImpl();
                            }

                            @Override
                            public void onArtClick() {
                                onPicArtButtonClickImpl();
                            }

                            @Override
                            public void onCollage() {
                                onCollageButtonClickImpl();
                            }

                            @Override
                            public void onMirror() {
                                onMirrorButtonClickImpl();
                            }

                            @Override
                            public void onVideo() {
                                onVideoClickImpl();
                            }

                            @Override
                            public void onNext() {
                                mPager.setCurrentItem(1);
                            }

                            @Override
                            public void onSquareMaker() {
                                onSquareMakerClickImpl();
                            }
                        });
                return fg;
            } else if (position == 1) {
                fg2 = new HomePageTwoFragment();
                fg2
                        .setOnPageTwoFragmentListener(new HomePageTwoFragment.OnPageTwoFragmentListener() {
                            @Override
                            public void onShapeClick() {
                                onShapeButtonClickImpl();
                            }

                            @Override
                            public void onFrameClick() {
                                onBeCollgeClickImpl();
                            }

                            @Override
                            public void onPrev() {
                                mPager.setCurrentItem(0);
                            }

                            @Override
                            public void onRateUs() {
                                // Opens the download route for this app's own package.
                                ConnectAppUtil.downloadOtherApp(MainActivity2.this, "com.miribex.styleinstabox");

                            }

                            @Override
                            public void onSplashClick() {
                                onSplashClickImpl();
                            }
                        });
                return fg2;
            }
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * Each SinglePhotoSelectActivity handler follows the same order: the RateAgent gate, then the
     * intent, then the analytics event. The handlers differ only in the SelectType extra (1, 2, 3
     * or 4) and the event key.
     */
    private void onSizeButtonClickImpl() {
        // If RateAgent.active2 returns true, the tap is consumed there, and neither the activity
        // nor the analytics event is started.
        if (RateAgent.active2(this, feedback))
            return;
        try {
            Intent intent = new Intent(MainActivity2.this,
                    SinglePhotoSelectActivity.class);
            intent.putExtra("SelectType", 1);
            startActivity(intent);
            Map<String, String> mp = new HashMap<String, String>();
            mp.put("size", "size");
            MobclickAgent.onEventValue(this, "HomeButton", mp, 1);

        } catch (Exception e) {
            Toast.makeText(MainActivity2.this, R.string.warning_no_gallery,
                    Toast.LENGTH_LONG).show();
        }
    }


    private void onPicArtButtonClickImpl() {
        if (RateAgent.active2(this, feedback))
            return;
        try {
            Intent intent = new Intent(MainActivity2.this,
                    SinglePhotoSelectActivity.class);
            intent.putExtra("SelectType", 2);
            startActivity(intent);
            Map<String, String> mp = new HashMap<String, String>();
            mp.put("picart", "picart");
            MobclickAgent.onEventValue(this, "HomeButton", mp, 1);
        } catch (Exception e) {
            Toast.makeText(MainActivity2.this, R.string.warning_no_gallery,
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same flow as the size handler, but it opens CollagePhotoSelectorActivity with no SelectType
     * extra.
     */
    private void onCollageButtonClickImpl() {
        if (RateAgent.active2(this, feedback))
            return;
        try {
            Intent intent = new Intent(MainActivity2.this,
                    CollagePhotoSelectorActivity.class);

            startActivity(intent);
            Map<String, String> mp = new HashMap<String, String>();
            mp.put("collage", "collage");
            MobclickAgent.onEventValue(this, "HomeButton", mp, 1);
        } catch (Exception e) {
            Toast.makeText(MainActivity2.this, R.string.warning_no_gallery,
                    Toast.LENGTH_LONG).show();
        }
    }

    private void onMirrorButtonClickImpl() {
        if (RateAgent.active2(this, feedback))
            return;
        try {
            Intent intent = new Intent(MainActivity2.this,
                    SinglePhotoSelectActivity.class);
            intent.putExtra("SelectType", 4);
            startActivity(intent);
            Map<String, String> mp = new HashMap<String, String>();
            mp.put("mirror", "mirror");
            MobclickAgent.onEventValue(this, "HomeButton", mp, 1);
        } catch (Exception e) {
            Toast.makeText(MainActivity2.this, R.string.warning_no_gallery,
                    Toast.LENGTH_LONG).show();
        }

    }

    private void onShapeButtonClickImpl() {
        if (RateAgent.active2(this, feedback))
            return;
        try {
            Intent intent = new Intent(MainActivity2.this,
                    SinglePhotoSelectActivity.class);
            intent.putExtra("SelectType", 3);
            startActivity(intent);
            Map<String, String> mp = new HashMap<String, String>();
            mp.put("shape", "shape");
            MobclickAgent.onEventValue(this, "HomeButton", mp, 1);
        } catch (Exception e) {
            Toast.makeText(MainActivity2.this, R.string.warning_no_gallery,
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the companion app's explicit activity when the package is installed, otherwise starts
     * the download route. This handler has no RateAgent gate, and it records the event in both
     * branches.
     */
    private void onVideoClickImpl() {
        String packagename = "com.miribex.videocreator";
        boolean isInstall = ConnectAppUtil.checkApkExist(MainActivity2.this,
                packagename);
        if (isInstall) {
            ConnectAppUtil.openOtherApp(MainActivity2.this, packagename,
                    "com.miribex.videocreator.activity.VideoSelectorActivity");
        } else {
            ConnectAppUtil.downloadOtherApp(MainActivity2.this, packagename);
        }
        Map<String, String> mp = new HashMap<String, String>();
        mp.put("video", "video");
        MobclickAgent.onEventValue(this, "HomeButton", mp, 1);
    }

    /**
     * Same open-or-download pattern as onVideoClickImpl, with a different package and entry
     * activity.
     */
    private void onSplashClickImpl() {
        String packagename = "com.miribex.colorphoto";
        boolean isInstall = ConnectAppUtil.checkApkExist(MainActivity2.this,
                packagename);
        if (isInstall) {
            ConnectAppUtil.openOtherApp(MainActivity2.this, packagename,
                    "com.miribex.colorphoto.activity.HomeActivity");
        } else {
            ConnectAppUtil.downloadOtherApp(MainActivity2.this, packagename);
        }
        Map<String, String> mp = new HashMap<String, String>();
        mp.put("splash", "splash");
        MobclickAgent.onEventValue(this, "HomeButton", mp, 1);
    }

    /**
     * Same open-or-download pattern, for the square-maker package.
     */
    private void onSquareMakerClickImpl() {
        String packagename = "com.miribex.squaremaker";
        boolean isInstall = ConnectAppUtil.checkApkExist(MainActivity2.this,
                packagename);
        if (isInstall) {
            ConnectAppUtil
                    .openOtherApp(MainActivity2.this, packagename, "com.miribex.squaremaker.activity.PhotoSelectorActivity");
        } else {
            ConnectAppUtil.downloadOtherApp(MainActivity2.this, packagename);
        }
        Map<String, String> mp = new HashMap<String, String>();
        mp.put("square", "square");
        MobclickAgent.onEventValue(this, "HomeButton", mp, 1);
    }

    /**
     * Same open-or-download pattern. Here the entry activity's class name sits in a different
     * package namespace from the application package name.
     */
    private void onBeCollgeClickImpl() {
        String packagename = "com.miribex.stylephotocollage";
        boolean isInstall = ConnectAppUtil.checkApkExist(MainActivity2.this,
                packagename);
        if (isInstall) {
            ConnectAppUtil
                    .openOtherApp(MainActivity2.this, packagename, "com.miribex.collage.activity.HomeActivity");
        } else {
            ConnectAppUtil.downloadOtherApp(MainActivity2.this, packagename);
        }
        Map<String, String> mp = new HashMap<String, String>();
        mp.put("becollage", "becollage");
        MobclickAgent.onEventValue(this, "HomeButton", mp, 1);

    }


    /**
     * Computes the dp side of the square photo area from the screen height left above the bottom
     * button area (240 dp, or 440 dp in pad mode), limited by the screen width.
     */
    private int judgeAndFitScreen() {
        int screenHeight = ScreenInfoUtil.screenHeightDp(this);

        int bottom_height = 240;
        // In pad mode the button container, the function pager and the top area's bottom margin
        // are all resized, and the reserved bottom height rises to 440 dp.
        if (SysConfig.isPadScreenMode(this)) {
            FrameLayout buttonContainer = (FrameLayout) findViewById(R.id.buttonContainer);
            FrameLayout.LayoutParams lf = (android.widget.FrameLayout.LayoutParams) buttonContainer
                    .getLayoutParams();
            lf.height = ScreenInfoUtil.dip2px(this, 440);

            FrameLayout.LayoutParams lf_pager = (android.widget.FrameLayout.LayoutParams) mPager
                    .getLayoutParams();
            lf_pager.height = ScreenInfoUtil.dip2px(this, 420);

            bottom_height = 440;

            FrameLayout ly_top = (FrameLayout) findViewById(R.id.ly_top);
            FrameLayout.LayoutParams lf_top = (android.widget.FrameLayout.LayoutParams) ly_top
                    .getLayoutParams();
            lf_top.bottomMargin = ScreenInfoUtil.dip2px(this, 440);
        }
        int left_height = screenHeight - bottom_height;
        int screenWidth = ScreenInfoUtil.screenWidthDp(this);
        // Phone examples with a 360 dp width: a 640 dp height leaves 400, which is above 360, so
        // the side becomes 340. A 600 dp height leaves 360, which passes both tests and is kept. A
        // 560 dp height leaves 320, which fails the first test and reaches the else branch.
        if ((screenWidth - 40) < left_height) {
            if (left_height <= screenWidth) {

            } else {
                left_height = screenWidth - 20;
            }
        } else {
            // Reassigns the same value computed at 405, so the remaining height is used unchanged.
            left_height = screenHeight - bottom_height;
        }

        return left_height;

    }

    /**
     * Created in loadScrollShowPhotos and set to null in clearScrollShowPhotos.
     */
    private TopPhotoSlidePagerAdapter mTopPhotoSlidePagerAdapter;

    private void loadScrollShowPhotos() {

        mScrollPhotoPageView = (ViewPager) findViewById(R.id.home_viewPager);
        // Detaches any adapter already attached before the new one is set.
        mScrollPhotoPageView.setAdapter(null);
        mTopPhotoSlidePagerAdapter = new TopPhotoSlidePagerAdapter(getSupportFragmentManager());
        mScrollPhotoPageView.setAdapter(mTopPhotoSlidePagerAdapter);

    }

    private void clearScrollShowPhotos() {
        // Detaching the adapter releases the pager's fragment; the adapter reference is dropped so
        // onStart always builds a new one.
        mScrollPhotoPageView.setAdapter(null);
        mTopPhotoSlidePagerAdapter = null;
    }

    /**
     * A single-page adapter. Each getItem call builds a new HomeSliedPhotoFragment with one of two
     * preset images and action strings, chosen at random.
     */
    private class TopPhotoSlidePagerAdapter extends FragmentStatePagerAdapter {
        public TopPhotoSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Random random = new Random();
            // nextInt(2) returns 0 or 1, so each of the two branches below can be chosen.
            int index = random.nextInt(2);
            if (index == 2) {
                index = 0;
            }

            if (index == 0) {
                Log.v("lb", "onSlideH1Creator");
                h1 = new HomeSliedPhotoFragment();
                // The fragment gets the activity as its context, an action string, and a bitmap
                // decoded from assets. Its click listener forwards the action string it receives
                // as an extra to SinglePhotoSelectActivity.
                h1.setContext(MainActivity2.this);
                String actionString = "{\"actions\":[{\"action\"=\"blur\"},{\"action\"=\"shadow\"}]}";
                h1.setActionString(actionString);


                Bitmap bmp = BitmapUtil.getImageFromAssetsFile(getResources(),
                        "homeshow/home_square_blur_shadow.png");

                h1.setImageBitmap(bmp);

                h1.setOnHomeSliedPhotoFragmentListener(new HomeSliedPhotoFragment.OnHomeSliedPhotoFragmentListener() {
                    @Override
                    public void onClick(String actionString) {
                        Intent intent = new Intent(MainActivity2.this,
                                SinglePhotoSelectActivity.class);
                        // A tap on the first sample opens selection with SelectType 1, and the
                        // action string travels along as the "actionString" extra.
                        intent.putExtra("SelectType", 1);
                        intent.putExtra("actionString", actionString);

                        startActivity(intent);
                    }
                });

                return h1;
            } else if (index == 1) {
                // The second sample is built the same way, with another asset image and action
                // string.
                h2 = new HomeSliedPhotoFragment();
                h2.setContext(MainActivity2.this);
                String actionString = "{\"actions\":[{\"action\"=\"effect\",\"resname\"=\"1_4\"}]}";
                h2.setActionString(actionString);

                Bitmap bmp = BitmapUtil.getImageFromAssetsFile(getResources(),
                        "homeshow/home_mirror_blur.png");

                h2.setImageBitmap(bmp);


                h2.setOnHomeSliedPhotoFragmentListener(new HomeSliedPhotoFragment.OnHomeSliedPhotoFragmentListener() {
                    @Override
                    public void onClick(String actionString) {
                        Intent intent = new Intent(MainActivity2.this,
                                SinglePhotoSelectActivity.class);
                        // A tap on the second sample opens selection with SelectType 4.
                        intent.putExtra("SelectType", 4);
                        intent.putExtra("actionString", actionString);

                        startActivity(intent);
                    }
                });

                return h2;
            }

            return null;
        }

        @Override
        public int getCount() {
            // Only one page, so the pager shows a single sample photo and getItem is asked only
            // for position 0.
            return 1;
        }
    }

}
