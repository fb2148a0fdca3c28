/*
 * Runs the app's home screen. It builds a toolbar with a side drawer, five editing entry buttons
 * that open photo pickers, a splash layer that fades out, a recommendation slot that also shows
 * rotating button ads, a top native ad strip, an app-wall gif button and an exit dialog with its
 * own native ad. onCreate sets things up in a fixed order: ad manager and remote config, views and
 * toolbar, one-time cleanup, layout sizing, top ads, splash, the recommendation folder and
 * buttons, the exit dialog, the app-wall rate and a referral check. Ad rates come from a JSON
 * string in preferences and are compared with random rolls from 0 to 99. Button ads form a linked
 * ring that showButtonAd walks, and background bitmaps are loaded in onStart and recycled in
 * onStop.
 */
package com.miribex.styleinstabox.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.liao.GifView;
import com.miribex.libadphotoselect.photoselect.PhotoSelectAdManager;
import com.miribex.lib.homebtnrec.Home_RecButtonData_Dynamic;
import com.miribex.lib.homebtnrec.Home_RecommendAppButtonItem_Dynamic;
import com.miribex.lib.homebtnrec.RecUsAdCarousel;
import com.miribex.styleinstabox.Application.AdPlacementConstants;
import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.ad.AdShowConfig;
import com.miribex.styleinstabox.ad.FacebookButtonAdManager;
import com.miribex.styleinstabox.ad.PrimaryButtonAdManager;
import com.miribex.styleinstabox.ad.SecondaryButtonAdManager;
import com.miribex.styleinstabox.ad.view_talbenix_native_view;
import com.miribex.styleinstabox.ad.view_pubnative_native_view;
import com.miribex.styleinstabox.receiver.ReferrerHelper;
import com.miribex.styleinstabox.resource.check.ResourceChecker;
import com.miribex.styleinstabox.util.AppLauncher;
import com.miribex.styleinstabox.util.EventReporter;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Request;

import org.cyvirix.admanager.ButtonAdLoadSuccessListener;
import org.cyvirix.admanager.ButtonAdManagerInterface;
import org.cyvirix.libnativemanager.AdRate.AdRateItem;
import org.cyvirix.libnativemanager.AdRate.AppWallRateItem;
import org.cyvirix.libnativemanager.NatvieAdManagerInterface;
import org.cyvirix.lib.ad.AdManager;
import org.cyvirix.lib.bitmap.BitmapUtils;
import org.cyvirix.lib.io.FileNameUtil;
import org.cyvirix.lib.onlinestore.download.FileDownloader;
import org.cyvirix.lib.onlinestore.res.local.MaterialCleaner;
import org.cyvirix.lib.rate.RateAgent;
import org.cyvirix.lib.share.ShareUtil;
import org.cyvirix.lib.util.DensityUtils;
import org.cyvirix.lib.util.LaunchUtil;
import org.cyvirix.lib.util.PreferencesUtil;
import org.cyvirix.lib_mobvista.MobvistaAppWall;
import org.cyvirix.view.view_dap_native_view;
import org.cyvirix.view.view_native_layout;
import org.json.JSONException;
import org.json.JSONObject;
import org.ourona.lib_yeahmob.view_yeahmobi_native_view;

/**
 * Also serves as the drawer menu's item listener; initTopAd registers it on the NavigationView, so
 * drawer clicks arrive in onNavigationItemSelected.
 */
public class Main3Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    static String tag = "HomeActivity";

    private View squareButton;
    private View editorButton;
    private View collageButton;
    private View mirrorButton;
    private View shapeButton;


    private View recButton;
    private FrameLayout nativeAdContainer;
    /**
     * Set to true in onCreate and cleared at the end of onResume, so only the first resume after
     * creation schedules the splash fade.
     */
    private boolean firstLaunch = true;
    //vw_startpage
    private ImageView startPageImage;
    private ImageView startPageTitle;
    private ImageView startPageIcon;
    private View skipButton;
    private View startPageLayout;
    /**
     * Read from the launching intent's "backhome" extra. When it is true, the splash is hidden at
     * once instead of fading after a delay.
     */
    private boolean backFromHome = false;


    private DrawerLayout drawerLayout;
    private Toolbar toolbar;

    private ImageView recImageView;
    private TextView recText;
    private TextView viewButton;
    private View viewButtonBg;
    /**
     * Holds the button ad that facebookButtonAd draws itself into, together with viewButton.
     * showButtonAd hides both at the start of every call.
     */
    private FrameLayout adContainer;


    /**
     * Inflated once in initExitDialog and reused for every exit dialog. showExitDialog detaches it
     * from the previous dialog before attaching it again.
     */
    private View exitDialogView;
    private Dialog exitDialog;
    private FrameLayout exitAdContainer;


    private ImageView backgroundImage;
    private Bitmap backgroundBitmap;
    Bitmap cachedBitmap;

    private FirebaseRemoteConfig remoteConfig;

    /**
     * The four button ad managers are rebuilt on each loadButtonAds call and linked through
     * setNextButtonAdManager. currentButtonAd is a cursor into that ring that showButtonAd
     * advances.
     */
    ButtonAdManagerInterface firstButtonAd;
    ButtonAdManagerInterface carouselButtonAd;
    ButtonAdManagerInterface currentButtonAd;
    ButtonAdManagerInterface thirdButtonAd;
    FacebookButtonAdManager facebookButtonAd;

    NatvieAdManagerInterface topDapAd;
    NatvieAdManagerInterface topPubnativeAd;
    NatvieAdManagerInterface topYeahmobiAd;
    /**
     * Groups the three top native managers and is shown three seconds after loading starts, from
     * initTopNativeAds.
     */
    view_native_layout topNativeLayout;

    NatvieAdManagerInterface exitDapAd;
    NatvieAdManagerInterface exitTalbenixAd;
    NatvieAdManagerInterface exitPubnativeAd;
    NatvieAdManagerInterface exitYeahmobiAd;
    /**
     * Groups the four exit native managers. onKeyDown checks hasAd on it, and showExitDialog
     * displays it.
     */
    view_native_layout exitNativeLayout;
    /**
     * Icon made from the recommendation item's cached image. It goes to the rec slot directly, or
     * to the carousel ad manager when loadButtonAds takes over.
     */
    Bitmap recBitmap;


    private void showRecButton(final Home_RecommendAppButtonItem_Dynamic item) {
        String imgID = FileNameUtil.getFileName(item.getIconPath());
        Bitmap rawBitmap = BitmapFactory.decodeFile(recFolder + "/" + imgID + ".pdata");
        if (rawBitmap != null) {
            recBitmap = BitmapUtils.makeIconBitmap(rawBitmap, rawBitmap.getWidth());
            rawBitmap.recycle();
        }
        // The item and its icon reach the carousel ad manager through loadButtonAds, so in this
        // branch the ring decides what the slot shows.
        boolean isFocusAd = Home_RecButtonData_Dynamic.isFocusAd(this);
        if (isFocusAd == false) {
            loadButtonAds(item, recBitmap);
        } else {
            // Makes onResume replay the recommendation animation each time the screen comes back.
            recAdShown = true;
            final String type = item.getType();
            recImageView.setImageBitmap(recBitmap);

            switch (type) {
                // Type "0" recommends an app: the label is that app's name, and a click opens its
                // store page.
                case "0":
                    recText.setText(item.getBeRecAppName());
                    recImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String beRecAppPackageName = item.getBeRecAppPackageName();
                            AppLauncher.openMarket(Main3Activity.this, beRecAppPackageName);

                            String beRecAppPackageName1 = item.getBeRecAppPackageName();
                            // Saving the idFlag under the package name is what hides this item
                            // later. loadRecButtons skips it while the saved value equals the
                            // item's idFlag.
                            PreferencesUtil.save(Main3Activity.this, "home_btn_ad_config", beRecAppPackageName1, item.getIdFlag());

                        }
                    });
                    break;
                // Type "1" opens the item's link in a viewer; the flag is saved before the
                // activity starts.
                case "1":
                    recText.setText(R.string.home_button_recommend);
                    recImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            PreferencesUtil.save(Main3Activity.this, "home_btn_ad_config", "RecGuid_url", item.getIdFlag());
                            Uri uri = Uri.parse(item.getRec_link());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    });
                    break;
                // Type "2" opens the app wall; its flag is saved under its own key so a link item
                // and a wall item are tracked apart.
                case "2":
                    recText.setText(R.string.home_button_recommend);
                    recImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PreferencesUtil.save(Main3Activity.this, "home_btn_ad_config", "RecGuid_appwall", item.getIdFlag());
                            MobvistaAppWall.open(Main3Activity.this, AdPlacementConstants.APPWALL_ID);
                        }
                    });
                    break;
                // Any other type keeps the old label and click listener, though the icon is still
                // set and animated below.
                default:
                    break;
            }


            Animation recAnimation = AnimationUtils.loadAnimation(this, R.anim.rec_button_anim);
            recImageView.startAnimation(recAnimation);
        }
    }

    private AdManager adManager;
    private String recFolder = "";

    /**
     * A null package returns false before ShareUtil is asked.
     */
    private boolean isAppInstalled(String packageString) {
        if (packageString == null) {
            return false;
        }

        return ShareUtil.isAppInstalled(this, packageString);
    }

    /**
     * Matches the manager's class name against six known names. A manager is allowed when
     * buttonAdRoll, one value from 0 to 99 drawn in loadHomeButtonRate and shared by every
     * network, is at most that network's rate. For example, a roll of 42 passes a rate of 50 but
     * fails a rate of 40, and a rate of 100 always passes. Any other class name returns false.
     */
    private boolean isAdAllowed(ButtonAdManagerInterface adManager) {
        if ((adManager.getClassName().equals("RecUsAdCarousel")
                && buttonAdRoll <= homeButtonRate.getRecUsRate())
                || (adManager.getClassName().equals("DapButtonAdManager")
                && buttonAdRoll <= homeButtonRate.getDapRate())
                || (adManager.getClassName().equals("KikaButtonAdManager")
                && buttonAdRoll <= homeButtonRate.getKikaRate())
                || (adManager.getClassName().equals("BatmobiButtonAdManager")
                && buttonAdRoll <= homeButtonRate.getBatmobiRate())
                || (adManager.getClassName().equals("TalbenixButtonAdManager")
                && buttonAdRoll <= homeButtonRate.getTalbenixRate())
                || (adManager.getClassName().equals("FaceBookButtonAdManager")
                && buttonAdRoll <= homeButtonRate.getFacebookRate())) {
            return true;
        }
        return false;
    }


    /**
     * With a null package, shareApp skips the install check and passes null on to ShareUtil.share.
     * With a package name, it shares only if that app is installed and otherwise shows a long
     * warning toast.
     */
    private void shareApp(String packageName) {
        if (packageName == null || ShareUtil.isAppInstalled(this, packageName)) {

            Resources res = getResources();
            // The shared text is a colon followed by the introduction string and the URL string,
            // with no separator between the two.
            String text = ":" + res.getString(R.string.home_share_introduce)
                    + res.getString(R.string.home_share_url);
            ShareUtil.share(this, packageName,
                    res.getString(R.string.app_name), text);
        } else {
            Toast.makeText(this, getResources().getString(R.string.warning_no_installed), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Makes the toolbar the action bar with an empty title and connects the drawer through an
     * ActionBarDrawerToggle whose default icon is replaced.
     */
    private void initTopAd() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setTitleTextColor(getResources().getColor(R.color.title_home));
        toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        setSupportActionBar(toolbar);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // With the drawer indicator off, the toggle no longer opens the drawer by itself. The
        // navigation click listener below opens or closes the start drawer based on whether it is
        // visible.
        toggle.setDrawerIndicatorEnabled(false);
        toggle.setHomeAsUpIndicator(R.drawable.nav_menu);
        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawerLayout.isDrawerVisible(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                } else {
                    drawerLayout.openDrawer(Gravity.START);
                }
            }
        });
        // The toggle has to receive drawer events, and syncState then matches the icon to the
        // drawer's current open or closed state.
        drawerLayout.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }


    /**
     * Looks up the splash views and sets the skip button to GONE; tapping it hides both the button
     * and the whole splash layout. GONE is not INVISIBLE, so onResume's delayed check still counts
     * the splash as pending and fades it.
     */
    private void setupStartPage() {
        startPageImage = (ImageView) findViewById(R.id.vw_startpage);
        startPageIcon = (ImageView) findViewById(R.id.vw_startpage_icon);
        startPageTitle = (ImageView) findViewById(R.id.vw_startpage_title);
        startPageLayout = findViewById(R.id.ly_startpage);
        skipButton = findViewById(R.id.btn_skip);
        skipButton.setVisibility(View.GONE);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skipButton.setVisibility(View.INVISIBLE);
                startPageLayout.setVisibility(View.INVISIBLE);

            }
        });

        // Same extra that onCreate reads; when it is true, the skip button and splash image are
        // hidden here and onResume hides the layout.
        backFromHome = getIntent().getBooleanExtra("backhome", false);
        if (backFromHome) {
            skipButton.setVisibility(View.INVISIBLE);
            startPageImage.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Sets the bottom container to the screen height minus the status bar, and the top container
     * to a height that scales with screen width in a 632 to 720 ratio.
     */
    private void adjustLayoutHeights() {
        int hideHeight = 200;
        int adHeight = 632;

        int screenHeight = DensityUtils.getScreenHeight(this);
        int stateBarHeight = DensityUtils.getStateBarHeight(this);
        View bottomContainer = findViewById(R.id.ly_bottom_container);

        FrameLayout.LayoutParams bottomparameters = (FrameLayout.LayoutParams) bottomContainer.getLayoutParams();
        // The difference of screen and status bar heights is used as pixels. When that
        // difference is 200 or less, 200 dp is used instead.
        if (screenHeight - stateBarHeight > hideHeight) {
            bottomparameters.height = screenHeight - stateBarHeight;
        } else {
            bottomparameters.height = DensityUtils.dip2px(this, (float) hideHeight);
        }

        View adContainer = findViewById(R.id.ly_top_container);
        LinearLayout.LayoutParams topParameters = (LinearLayout.LayoutParams) adContainer.getLayoutParams();
        // Multiplying before dividing keeps integer precision. For example, a width of 1080 gives
        // 632 * 1080 / 720 = 948 pixels, and a width of 720 gives exactly 632.
        topParameters.height = adHeight * DensityUtils.getScreenWidth(this) / 720;
    }


    /**
     * If the Instagram app is installed, the profile link is sent to it by setting its package on
     * a view intent. If starting that throws, such as when no activity matches, the same link is
     * opened with an unrestricted view intent; the same fallback is used when the app is absent.
     */
    private void openInstagram() {
        if (ShareUtil.isInstagramInstalled(this)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://instagram.com/example.studio/"));
                intent.setPackage("com.instagram.android");
                startActivity(intent);
            } catch (Exception e) {
                Uri uri = Uri.parse("https://instagram.com/example.studio/");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        } else {
            Uri uri = Uri.parse("https://instagram.com/example.studio/");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * Hides the view button, its background and the ad container, then acts only when at least one
     * of the four managers is loaded and allowed. It walks next links from the cursor to the first
     * manager that qualifies, shows that ad in the rec slot and moves the cursor one step past it,
     * so the next call starts with a different ad. In mode "1", if facebookButtonAd is not loaded
     * and thirdButtonAd is, the walk goes from facebook to third, shows third and leaves the
     * cursor on the carousel.
     */
    private void showButtonAd() {
        // When no load listener chose a start ad, the walk starts at facebookButtonAd if it is
        // linked into the chain, then thirdButtonAd, then firstButtonAd, whichever is non-null first.
        if (currentButtonAd == null && facebookButtonAd != null && facebookButtonAd.getNextButtonAdManager() != null) {
            currentButtonAd = facebookButtonAd;
        }
        // Mode "3" and the default mode leave facebookButtonAd out of the ring, so its next link
        // stays unset and the walk starts at thirdButtonAd instead.
        if (currentButtonAd == null) {
            currentButtonAd = thirdButtonAd;
        }
        if (currentButtonAd == null) {
            currentButtonAd = firstButtonAd;
        }
        adContainer.setVisibility(View.GONE);
        viewButton.setVisibility(View.GONE);
        viewButtonBg.setVisibility(View.GONE);

        try {
            // This check guards the loop below: the loop exits only on a qualifying manager, so at
            // least one must exist before walking starts.
            if ((firstButtonAd != null && firstButtonAd.getIsSuccess() && isAdAllowed(firstButtonAd))
                    || (carouselButtonAd != null && carouselButtonAd.getIsSuccess() && isAdAllowed(carouselButtonAd))
                    || (thirdButtonAd != null && thirdButtonAd.getIsSuccess() && isAdAllowed(thirdButtonAd))
                    || (facebookButtonAd != null && facebookButtonAd.getIsSuccess() && isAdAllowed(facebookButtonAd))) {
                // walk the chain until a loaded and allowed ad is found
                while (!currentButtonAd.getIsSuccess() || !isAdAllowed(currentButtonAd)) {
                    currentButtonAd = currentButtonAd.getNextButtonAdManager();
                }
                currentButtonAd.showAd(this, recImageView, recButton, recText);
                // Only the facebookButtonAd ad shows the view-button background; the other ads
                // leave it hidden, as it was set at the top.
                if (currentButtonAd == facebookButtonAd) {
                    viewButtonBg.setVisibility(View.VISIBLE);
                }
                // The video icon is hidden once an ad has been shown and made visible if anything
                // in the walk or show throws. If nothing qualified, it is left as it was.
                findViewById(R.id.img_video).setVisibility(View.GONE);
                currentButtonAd = currentButtonAd.getNextButtonAdManager();

            }
        } catch (Exception e) {
            findViewById(R.id.img_video).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reuses exitDialogView for each new dialog. A view can have only one parent, so it is removed
     * from the previous dialog's content first; without that, setView on a second back press would
     * fail when the view is added.
     */
    private void showExitDialog() {
        final AlertDialog.Builder exitbuilder = new AlertDialog.Builder(this);
        final ViewGroup exitDParent = (ViewGroup) exitDialogView.getParent();
        if (exitDParent != null) {
            exitDParent.removeAllViews();
        }
        exitbuilder.setView(exitDialogView);
        exitDialog = exitbuilder.create();
        // Looping is turned off so the dialog shows the already loaded exit ad as it is, then the
        // dialog is displayed.
        exitNativeLayout.setIsLoop(false);
        exitNativeLayout.showAd();
        exitDialog.show();

    }

    // shows the first recommendation that was not clicked yet; otherwise falls back to button ads
    private void loadRecButtons() {
        // Recommendation data must be loaded from recFolder before the list is read. Its
        // exceptions are swallowed, and the list is read anyway.
        initRecData();

        List<Home_RecommendAppButtonItem_Dynamic> buttonItems = Home_RecButtonData_Dynamic.getButtonItemList(this);
        if (buttonItems != null && buttonItems.size() > 0) {
            String type = "";
            Home_RecommendAppButtonItem_Dynamic recItem = null;
            for (Home_RecommendAppButtonItem_Dynamic item : buttonItems) {
                type = item.getType();
                // A null type ends the whole scan, not just this item; with nothing shown, the ad
                // chain is loaded below.
                if (type == null) {
                    break;
                }

                switch (type) {
                    case "0":
                        // A type "0" item is considered only when isAvailable returns false for
                        // its package. It is shown when no flag is saved for that package or the
                        // saved flag differs: a saved "7" against idFlag "7" skips it, while
                        // idFlag "8" shows it.
                        if (Home_RecButtonData_Dynamic.isAvailable(item.getBeRecAppPackageName(), this) == false) {
                            String idFlag = item.getIdFlag();
                            String homeBtnFlag = PreferencesUtil.get(Main3Activity.this, "home_btn_ad_config", item.getBeRecAppPackageName());
                            if (homeBtnFlag != null) {
                                if (!idFlag.equals(homeBtnFlag)) {
                                    showRecButton(item);
                                    recItem = item;
                                }
                            } else {
                                showRecButton(item);
                                recItem = item;
                            }

                        }
                        break;
                    case "1":
                        // A link item is shown unless the flag saved under "RecGuid_url" equals
                        // its idFlag, meaning this exact item was clicked before.
                        String idFlag = item.getIdFlag();
                        String homeBtnFlag = PreferencesUtil.get(Main3Activity.this, "home_btn_ad_config", "RecGuid_url");
                        if (homeBtnFlag != null) {
                            if (!idFlag.equals(homeBtnFlag)) {
                                showRecButton(item);
                                recItem = item;
                            }
                        } else {
                            showRecButton(item);
                            recItem = item;
                        }
                        break;
                    case "2":
                        // idFlag and homeBtnFlag were declared in the previous case; switch cases
                        // share one scope, so they are assigned again here rather than redeclared.
                        idFlag = item.getIdFlag();
                        homeBtnFlag = PreferencesUtil.get(Main3Activity.this, "home_btn_ad_config", "RecGuid_appwall");
                        if (homeBtnFlag != null) {
                            if (!idFlag.equals(homeBtnFlag)) {
                                showRecButton(item);
                                recItem = item;
                            }
                        } else {
                            showRecButton(item);
                            recItem = item;
                        }
                        break;
                    default:
                        break;
                }


                // Only the first item that gets shown is used, and the loop stops there.
                if (recItem != null) {
                    break;
                }
            }


            // When an item reached showRecButton, that method already loaded the ad chain if
            // needed. So the chain is loaded here only when no item was shown.
            if (recItem == null) {
                loadButtonAds(null, null);
            }

        } else {
            loadButtonAds(null, null);
        }
    }


    /**
     * The folder must be set before loadRecData runs, because icons and data are read from it.
     * Failures are swallowed, so the screen still opens without recommendations.
     */
    private void initRecData() {
        try {
            Home_RecButtonData_Dynamic.setFolder(recFolder);
            Home_RecButtonData_Dynamic.loadRecData("android_InstaBox", this);
        } catch (Exception e) {

        }
    }

    /**
     * Copies four remote strings, for top, exit and button ad display and the filter adjustment,
     * into AdShowConfig for later screens to read.
     */
    private void applyRemoteAdConfig() {
        String topRates = remoteConfig.getString("home_top_ad_show");
        if (topRates != null) {
            AdShowConfig.getInstance().setHomeTopAdShow(this, topRates);
        }

        String exitRates = remoteConfig.getString("home_exit_ad_show");
        if (exitRates != null) {
            AdShowConfig.getInstance().setHomeExitAdShow(this, exitRates);
        }


        String buttonRates = remoteConfig.getString("home_button_ad_show");
        if (buttonRates != null) {
            AdShowConfig.getInstance().setHomeButtonAdShow(this, buttonRates);
        }

        String filterRates = remoteConfig.getString("all_Filter_Adjust");
        if (filterRates != null) {
            AdShowConfig.getInstance().setFilterAdjust(this, filterRates);
        }
    }

    /**
     * Starts an asynchronous fetch that reuses cached values younger than an hour. The listener is
     * tied to this activity, so it is dropped if the activity stops first.
     */
    private void fetchRemoteConfig() {


        try {
            // cached values older than 3600 seconds are fetched again
            remoteConfig.fetch(3600L)
                    .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            if (task.isSuccessful()) {
                                // New values are activated only after a successful fetch. The
                                // config is still applied on failure, using the values already
                                // active or the XML defaults.
                                remoteConfig.activate();
                            }
                            applyRemoteAdConfig();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Enables developer mode and registers defaults from the remote_config_defaults XML. Both
     * calls are asynchronous, and fetchRemoteConfig is called right after this.
     */
    private void initRemoteConfig() {
        FirebaseRemoteConfig.a(getApplicationContext());

        remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(true)
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);

        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
    }

    /**
     * Runs only while no reward flag is saved. When the referrer helper is ready and has
     * parameters, they are sent to its URL. A response whose "status" is true saves "y" so later
     * starts skip the request, and reports an event named "reffer" plus the stored referrer code.
     * Failures and exceptions are ignored, so the request simply repeats on the next start.
     */
    public void checkReferralReward(final Context context) {

        if (PreferencesUtil.get(context, ReferrerHelper.REWARD_PREF_NAME, ReferrerHelper.REWARD_PREF_KEY) == null) {
            try {
                if (ReferrerHelper.isReady(context) && ReferrerHelper.getInstance().getParams(getApplicationContext()) != null) {
                    ReferrerHelper.request(ReferrerHelper.getUrl(), ReferrerHelper.getInstance().getParams(getApplicationContext()), new ReferrerHelper.Callback() {
                        @Override
                        public void onResponse(String result) throws JSONException {
                            if (result != "") {

                                JSONObject jsonObject = new JSONObject(result);
                                boolean returnValue = jsonObject.getBoolean("status");
                                if (returnValue) {
                                    PreferencesUtil.save(context, ReferrerHelper.REWARD_PREF_NAME, ReferrerHelper.REWARD_PREF_KEY, "y");

                                    String refCode = PreferencesUtil.get(context, ReferrerHelper.REFERRER_PREF_NAME, ReferrerHelper.REFERRER_PREF_KEY);
                                    EventReporter.report(context, "reffer" + refCode);

                                }
                            }
                        }

                        @Override
                        public void onFailure(Request request, Exception e) {

                        }
                    });


                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Draws a new roll and rate, builds all four managers again and links them into a ring whose
     * order depends on the remote button ad mode. Mode "1" gives
     * facebook→third→carousel→first→facebook. Mode "2" gives facebook→third→carousel→facebook,
     * with the first manager built but neither loaded nor linked. Mode "3" and any other value
     * give first→third→carousel→first, leaving facebookButtonAd unloaded and unlinked.
     */
    public void loadButtonAds(Home_RecommendAppButtonItem_Dynamic item, Bitmap recBitmap) {
        // Refreshes buttonAdRoll and homeButtonRate, which isAdAllowed reads when showButtonAd
        // walks the ring.
        loadHomeButtonRate(NatvieAdManagerInterface.ADState.BUTTON);
        firstButtonAd = new PrimaryButtonAdManager(Main3Activity.this, AdPlacementConstants.BUTTON_PRIMARY_ID);
        carouselButtonAd = new RecUsAdCarousel(this, item, recBitmap);
        thirdButtonAd = new SecondaryButtonAdManager(Main3Activity.this, AdPlacementConstants.BUTTON_SECONDARY_ID);

        facebookButtonAd = new FacebookButtonAdManager(Main3Activity.this, "YOUR_FACEBOOK_PLACEMENT_ID");
        // facebookButtonAd draws into viewButton and adContainer, the views showButtonAd hides
        // before each pass.
        facebookButtonAd.setViews(viewButton, adContainer);

        try {
            // the remote button ad mode decides the order of the ad chain
            if (AdShowConfig.getInstance().getButtonAdMode(Main3Activity.this).equals("1")) {
                firstButtonAd.loadAd();
                firstButtonAd.setNextButtonAdManager(facebookButtonAd);
                carouselButtonAd.loadAd();
                carouselButtonAd.setNextButtonAdManager(firstButtonAd);
                thirdButtonAd.loadAd();
                thirdButtonAd.setNextButtonAdManager(carouselButtonAd);
                facebookButtonAd.setNextButtonAdManager(thirdButtonAd);
                // Each mode names one lead ad. When it loads, the cursor is pointed at it and the
                // ring is shown again; when it fails, the ring is shown again from wherever the
                // cursor stands.
                facebookButtonAd.setButtonAdLoadSuccessListener(new ButtonAdLoadSuccessListener() {
                    @Override
                    public void onSuccess() {
                        currentButtonAd = facebookButtonAd;
                        showButtonAd();
                    }

                    @Override
                    public void onFail() {
                        showButtonAd();
                    }
                });
                facebookButtonAd.loadAd();
            } else if (AdShowConfig.getInstance().getButtonAdMode(Main3Activity.this).equals("2")) {
                carouselButtonAd.loadAd();
                carouselButtonAd.setNextButtonAdManager(facebookButtonAd);
                thirdButtonAd.loadAd();
                thirdButtonAd.setNextButtonAdManager(carouselButtonAd);
                facebookButtonAd.setNextButtonAdManager(thirdButtonAd);
                facebookButtonAd.setButtonAdLoadSuccessListener(new ButtonAdLoadSuccessListener() {
                    @Override
                    public void onSuccess() {
                        currentButtonAd = facebookButtonAd;
                        showButtonAd();
                    }

                    @Override
                    public void onFail() {
                        showButtonAd();
                    }
                });
                facebookButtonAd.loadAd();
            } else if (AdShowConfig.getInstance().getButtonAdMode(Main3Activity.this).equals("3")) {
                firstButtonAd.loadAd();
                firstButtonAd.setNextButtonAdManager(thirdButtonAd);
                carouselButtonAd.loadAd();
                carouselButtonAd.setNextButtonAdManager(firstButtonAd);
                thirdButtonAd.loadAd();
                thirdButtonAd.setNextButtonAdManager(carouselButtonAd);
                // Modes "3" and the default build the same ring and differ only in the lead:
                // thirdButtonAd here, firstButtonAd below.
                thirdButtonAd.setButtonAdLoadSuccessListener(new ButtonAdLoadSuccessListener() {
                    @Override
                    public void onSuccess() {
                        currentButtonAd = thirdButtonAd;
                        showButtonAd();
                    }

                    @Override
                    public void onFail() {
                        showButtonAd();
                    }
                });
            } else {
                firstButtonAd.loadAd();
                firstButtonAd.setNextButtonAdManager(thirdButtonAd);
                carouselButtonAd.loadAd();
                carouselButtonAd.setNextButtonAdManager(firstButtonAd);
                thirdButtonAd.loadAd();
                thirdButtonAd.setNextButtonAdManager(carouselButtonAd);
                firstButtonAd.setButtonAdLoadSuccessListener(new ButtonAdLoadSuccessListener() {
                    @Override
                    public void onSuccess() {
                        currentButtonAd = firstButtonAd;
                        showButtonAd();
                    }

                    @Override
                    public void onFail() {
                        showButtonAd();
                    }
                });
            }


            // Shows whatever has already loaded, possibly nothing, right after the loads start.
            // The lead ad's callback shows the ring again later.
            showButtonAd();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Deletes depth first, because File.delete cannot remove a directory that still has entries. A
     * null listing is treated like an empty one, and every delete result is ignored.
     */
    public void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory != null) {
            if (fileOrDirectory.isFile()) {
                fileOrDirectory.delete();
            } else if (fileOrDirectory.isDirectory()) {
                File[] files = fileOrDirectory.listFiles();

                if (files == null || files.length == 0) {
                    fileOrDirectory.delete();
                    return;
                }

                for (File child : files) {
                    deleteRecursively(child);
                }

                fileOrDirectory.delete();
            }
        }
    }

    /**
     * Defaults are used when no stored JSON or matching position exists; onCreate compares the
     * rate with appWallRoll to decide whether the gif button appears.
     */
    AppWallRateItem topAppWallRate = new AppWallRateItem();
    int appWallRoll = 0;

    public void loadAppWallRate(AppWallRateItem.AdPosition position) {
        String rateStr = PreferencesUtil.get(this, "ad_rate_info", "rate_info_json");
        try {
            // The roll runs from 0 to 99 and is compared with rate >= roll. A rate of 30 shows the
            // button on a roll of 30 and hides it on 31.
            appWallRoll = new Random().nextInt(100);

            if (rateStr != null && rateStr.length() >= 5) {
                JSONObject rateJson = new JSONObject(rateStr);
                List<AppWallRateItem> rateItems = AppWallRateItem.parse(rateJson);
                if (rateItems != null && rateItems.size() >= 1) {
                    for (AppWallRateItem item : rateItems) {
                        if (item.getAdPosition() == position) {
                            topAppWallRate = item;
                            String oldGifUrl = PreferencesUtil.get(this, "ad_rate_info", "gif_url");

                            if (topAppWallRate.getGifUrl() != null) {
                                String url = topAppWallRate.getGifUrl();

                                // a changed gif url invalidates the cached gifs
                                if (!url.equals(oldGifUrl)) {
                                    File gifFolder = new File(recFolder + "/awgif/");
                                    deleteRecursively(gifFolder);
                                }

                                PreferencesUtil.save(this, "ad_rate_info", "gif_url", url);

                                if (url != null) {
                                    String urlid = FileNameUtil.getFileName(url);
                                    if (urlid != null) {
                                        File dirfile = new File(recFolder + "/awgif");
                                        if (!dirfile.exists()) {
                                            dirfile.mkdirs();
                                        }
                                        String filepath = recFolder + "/awgif/" + urlid + ".gdata";
                                        File filed = new File(filepath);
                                        if (!filed.exists()) {
                                            FileDownloader adownload = new FileDownloader();
                                            adownload.setListener(new FileDownloader.DownloadListener() {
                                                @Override
                                                public void onFail() {
                                                    File gifFolder = new File(recFolder + "/awgif/");
                                                    // A failed download clears the whole gif folder, so
                                                    // the next start finds no file and tries again.
                                                    deleteRecursively(gifFolder);
                                                }

                                                @Override
                                                public void onSuccess(Object obj) {

                                                }

                                                @Override
                                                public void onProgress(Integer... values) {

                                                }
                                            });
                                            // The download is not awaited. onCreate checks for the
                                            // file right after this call, so a newly downloaded
                                            // gif first appears on a later start.
                                            adownload.download(url, filepath);


                                        }

                                    }
                                }

                            }

                        }
                    }
                }
            }
        } catch (JSONException e) {

        } catch (Exception e) {

        }
    }

    AdRateItem homeButtonRate = new AdRateItem();
    int buttonAdRoll = 0;

    /**
     * Draws buttonAdRoll first, so it changes even when parsing fails. If several HomeButton
     * entries exist, the last one wins; without any, the previous homeButtonRate stays.
     */
    public void loadHomeButtonRate(NatvieAdManagerInterface.ADState state) {
        String rateStr = PreferencesUtil.get(this, "ad_rate_info", "rate_info_json");
        try {
            buttonAdRoll = new Random().nextInt(100);
            if (rateStr != null && rateStr.length() >= 5) {
                JSONObject rateJson = new JSONObject(rateStr);
                List<AdRateItem> rateItems = AdRateItem.parse(rateJson);
                if (rateItems != null && rateItems.size() >= 1) {
                    for (AdRateItem item : rateItems) {
                        if (item.getAdPosition() == AdRateItem.AdPosition.HomeButton) {
                            homeButtonRate = item;
                        }
                    }
                }
            }
        } catch (JSONException e) {

        } catch (Exception e) {

        }
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The drawer closes after any item, including unknown ids, and returning true marks the
        // selection as handled.
        int id = item.getItemId();

        if (id == R.id.nav_rate) {
            // An app that is already rated only gets a short snackbar; otherwise the rate prompt
            // opens.
            if (RateAgent.isRated(this)) {
                Snackbar.make((NavigationView) findViewById(R.id.nav_view), getResources().getString(R.string.rated), Snackbar.LENGTH_SHORT).show();
            } else {
                RateAgent.showRate(this);
            }
        } else if (id == R.id.nav_share) {
            shareApp(null);
        } else if (id == R.id.nav_follow) {
            openInstagram();
        } else if (id == R.id.nav_about) {
            Intent intent = new Intent();
            intent.setClass(this, AboutAppActivity.class);
            startActivity(intent);
        }

        drawerLayout.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * Set only when showRecButton shows a recommendation itself; onResume then replays its
     * animation.
     */
    boolean recAdShown = false;

    /**
     * On API levels above 14, starts the top native loads and shows the layout three seconds later
     * through handler. Anything thrown while starting, errors included, is swallowed so the home
     * screen still opens.
     */
    protected void initTopNativeAds() {

        try {
            if (Build.VERSION.SDK_INT > 14) {
                loadTopNativeAds();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        topNativeLayout.showAd();
                    }
                }, 3000);
            }
        } catch (Throwable e) {

        }
    }

    /**
     * Created as the activity is constructed on the main thread, so runnables posted to it run on
     * the UI thread.
     */
    Handler handler = new Handler();

    /**
     * The native ad area stays invisible until the top native listener reports a loaded ad. Each
     * of the five entry buttons first offers the rate prompt, then starts a picker, logs a
     * "HomeButton" event with its own key and shows a no-gallery toast if the start throws.
     */
    public void initViews() {
        backgroundImage = (ImageView) findViewById(R.id.img_bg);
        nativeAdContainer = (FrameLayout) findViewById(R.id.native_ad);
        nativeAdContainer.setVisibility(View.INVISIBLE);
        squareButton = findViewById(R.id.ly_square);
        squareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // When showRateIfNeeded returns true, this click only shows the rating prompt
                    // and nothing opens. If the check throws, the exception is ignored and the
                    // picker opens anyway.
                    if (RateAgent.showRateIfNeeded(Main3Activity.this, adManager)) {
                        return;
                    }
                } catch (Exception e) {

                }
                try {
                    Intent intent = new Intent(Main3Activity.this, SinglePhotoSelectActivity.class);
                    // SelectType tells the picker which editor follows: 1 here, 2 for the editor,
                    // 4 for mirror and 3 for shape, while collage uses its own picker activity.
                    intent.putExtra("SelectType", 1);
                    startActivity(intent);

                    Map<String, String> map = new HashMap<String, String>();
                    map.put("size", "size");
                    MobclickAgent.onEventValue(Main3Activity.this, "HomeButton", map, 1);

                } catch (Exception e) {
                    Toast.makeText(Main3Activity.this, R.string.warning_no_gallery, Toast.LENGTH_LONG).show();
                }
            }
        });

        editorButton = findViewById(R.id.ly_editor);
        editorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (RateAgent.showRateIfNeeded(Main3Activity.this, adManager)) {
                        return;
                    }
                } catch (Exception e) {

                }
                try {
                    Intent intent = new Intent(Main3Activity.this, SinglePhotoSelectActivity.class);
                    intent.putExtra("SelectType", 2);
                    startActivity(intent);

                    Map<String, String> map = new HashMap<String, String>();
                    map.put("picart", "picart");
                    MobclickAgent.onEventValue(Main3Activity.this, "HomeButton", map, 1);

                } catch (Exception e) {
                    Toast.makeText(Main3Activity.this, R.string.warning_no_gallery, Toast.LENGTH_LONG).show();
                }
            }
        });

        collageButton = findViewById(R.id.ly_collage);
        collageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (RateAgent.showRateIfNeeded(Main3Activity.this, adManager)) {
                        return;
                    }
                } catch (Exception e) {

                }
                try {

                    // Collage opens its own selector activity with no SelectType, and it shares
                    // the same rate check and failure toast.
                    Intent intent = new Intent(Main3Activity.this, CollagePhotoSelectorActivity.class);
                    startActivity(intent);

                    Map<String, String> map = new HashMap<String, String>();
                    map.put("collage", "collage");
                    MobclickAgent.onEventValue(Main3Activity.this, "HomeButton", map, 1);


                } catch (Exception e) {
                    Toast.makeText(Main3Activity.this, R.string.warning_no_gallery, Toast.LENGTH_LONG).show();
                }
            }
        });

        mirrorButton = findViewById(R.id.ly_mirror);
        mirrorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if (RateAgent.showRateIfNeeded(Main3Activity.this, adManager)) {
                        return;
                    }
                } catch (Exception e) {

                }

                try {
                    Intent intent = new Intent(Main3Activity.this, SinglePhotoSelectActivity.class);
                    intent.putExtra("SelectType", 4);
                    startActivity(intent);

                    Map<String, String> map = new HashMap<String, String>();
                    map.put("mirror", "mirror");
                    MobclickAgent.onEventValue(Main3Activity.this, "HomeButton", map, 1);

                } catch (Exception e) {
                    Toast.makeText(Main3Activity.this, R.string.warning_no_gallery, Toast.LENGTH_LONG).show();
                }
            }
        });

        shapeButton = findViewById(R.id.ly_shape);
        shapeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (RateAgent.showRateIfNeeded(Main3Activity.this, adManager)) {
                        return;
                    }
                } catch (Exception e) {

                }
                try {
                    Intent intent = new Intent(Main3Activity.this, SinglePhotoSelectActivity.class);
                    intent.putExtra("SelectType", 3);
                    startActivity(intent);

                    Map<String, String> map = new HashMap<String, String>();
                    map.put("shape", "shape");
                    MobclickAgent.onEventValue(Main3Activity.this, "HomeButton", map, 1);

                } catch (Exception e) {
                    Toast.makeText(Main3Activity.this, R.string.warning_no_gallery, Toast.LENGTH_LONG).show();
                }
            }
        });

        recButton = findViewById(R.id.ly_rec);
        // Default click for the rec slot: launches a given activity in another app when that
        // package is installed, otherwise opens its store page. Recommendations set their own
        // listener on recImageView instead.
        recButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //photovideo
                if (isAppInstalled("com.photoeditor.instasquarevideo")) {
                    AppLauncher.launchActivity(Main3Activity.this, "com.photoeditor.instasquarevideo", "com.photoeditor.instasquarevideo.activity.VideoSelectorActivity");
                } else {
                    AppLauncher.openMarket(Main3Activity.this, "com.photoeditor.instasquarevideo");
                }

                Map<String, String> map = new HashMap<String, String>();
                map.put("video", "video");
                MobclickAgent.onEventValue(Main3Activity.this, "HomeButton", map, 1);

            }
        });


        // Looked up here as well because onCreate hides this view before setupStartPage runs.
        startPageImage = (ImageView) findViewById(R.id.vw_startpage);

        viewButton = (TextView) findViewById(R.id.btnView);
        viewButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        viewButtonBg = findViewById(R.id.btn_view_bg);
        // Holds the view button ad; setViews passes it, with viewButton, to the facebookButtonAd
        // manager.
        adContainer = (FrameLayout) findViewById(R.id.adcLayout);

    }


//top-native

    public void loadTopNativeAds() {
        nativeAdContainer.removeAllViews();
        topDapAd = new view_dap_native_view(this, AdPlacementConstants.TOP_DAP_ID);
        topPubnativeAd = new view_pubnative_native_view(this, AdPlacementConstants.TOP_PUBNATIVE_ID);
        topYeahmobiAd = new view_yeahmobi_native_view(this, AdPlacementConstants.TOP_YEAHMOBI_ID, NatvieAdManagerInterface.ADState.HOMETOP);

        try {
            topNativeLayout = new view_native_layout(this);
            topNativeLayout.addAdManager(topDapAd);
            topNativeLayout.addAdManager(topPubnativeAd);
            topNativeLayout.addAdManager(topYeahmobiAd);

            nativeAdContainer.addView(topNativeLayout);
            topNativeLayout.setBigImageLightShow(false);
            topNativeLayout.setAdState(NatvieAdManagerInterface.ADState.HOMETOP);
            topNativeLayout.loadAd();
            // A failed load leaves the container invisible, since onAdFailed does nothing.
            topNativeLayout.setNatvieAdManagerlayoutInterface(new view_native_layout.OnNativeAdListener() {
                @Override
                public void onAdLoaded() {
                    nativeAdContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailed(String message) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //exit-native
    protected void initExitDialog() {
        // Inflates the exit view once and sets its ok button to finish the activity and then
        // dismiss the dialog. The exit ad is loaded now so onKeyDown can test hasAd; on API 14 or
        // lower the ad area is hidden and no exit layout is built.
        try {
            //for exit dialog
            exitDialogView = View.inflate(this, R.layout.dialog_exit, null);
            exitAdContainer = (FrameLayout) exitDialogView.findViewById(R.id.ly_home_nativead);
            exitDialogView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    if (exitDialog != null) {
                        exitDialog.dismiss();
                    }
                }
            });
            if (Build.VERSION.SDK_INT > 14) {
                loadExitNativeAds();
            } else {
                exitAdContainer.setVisibility(View.GONE);
            }
        } catch (Throwable e) {

        }
    }

    /**
     * Clears the dialog's ad area and fills it with a new layout holding four exit managers in a
     * fixed order. Loading starts now, while display waits for showExitDialog.
     */
    public void loadExitNativeAds() {
        exitAdContainer.removeAllViews();
        exitDapAd = new view_dap_native_view(this, AdPlacementConstants.EXIT_DAP_ID, NatvieAdManagerInterface.ADState.EXIT);
        exitTalbenixAd = new view_talbenix_native_view(this, AdPlacementConstants.EXIT_TALBENIX_ID, NatvieAdManagerInterface.ADState.EXIT);
        exitPubnativeAd = new view_pubnative_native_view(this, AdPlacementConstants.EXIT_PUBNATIVE_ID, NatvieAdManagerInterface.ADState.EXIT);
        exitYeahmobiAd = new view_yeahmobi_native_view(this, AdPlacementConstants.EXIT_YEAHMOBI_ID, NatvieAdManagerInterface.ADState.EXIT);

        try {
            exitNativeLayout = new view_native_layout(this);

            exitNativeLayout.addAdManager(exitDapAd);
            exitNativeLayout.addAdManager(exitTalbenixAd);
            exitNativeLayout.addAdManager(exitPubnativeAd);
            exitNativeLayout.addAdManager(exitYeahmobiAd);

            exitAdContainer.addView(exitNativeLayout);
            exitNativeLayout.setAdState(NatvieAdManagerInterface.ADState.EXIT);
            exitNativeLayout.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The drawer closes before anything else. Back key presses reach this method only when
     * onKeyDown passes them to super, meaning no exit ad is loaded or the drawer is open.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main3);
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
        }

        firstLaunch = true;
        // adManager loads here and again on each resume; the entry buttons pass it to the rate
        // check.
        adManager = new AdManager(this);
        adManager.load();
        initRemoteConfig();
        fetchRemoteConfig();
        initViews();
        initTopAd();
        // The cleanup is guarded by an "online_store_sd_material_clear" flag that is saved right
        // after it runs, so it happens only once per app data.
        if (ResourceChecker.shouldProcess(this)) {
            ResourceChecker.process(this);
        }
        if (PreferencesUtil.get(this, "temp", "online_store_sd_material_clear") == null) {
            MaterialCleaner.clearSdMaterial(this);
            PreferencesUtil.save(this, "temp", "online_store_sd_material_clear", "yes");
        }
        backFromHome = getIntent().getBooleanExtra("backhome", false);
        if (backFromHome) {
            startPageImage.setVisibility(View.INVISIBLE);
        }
        // Sizes are set before the top native layout is added to its container in
        // initTopNativeAds.
        adjustLayoutHeights();
        initTopNativeAds();
        setupStartPage();
        try {
            recImageView = (ImageView) findViewById(R.id.img_rec);
            recText = (TextView) findViewById(R.id.txt_rec);
            recButton = findViewById(R.id.ly_rec);

            //rec
            File recfile = new File(Environment.getExternalStorageDirectory().getPath() + "/.instabox/rec_button");
            if (!recfile.exists()) {
                recfile.mkdirs();
            }
            recFolder = recfile.getPath();
            loadRecButtons();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initExitDialog();

        // Reads the rate before the check below. The gif button first gets the bundled animation,
        // which a cached downloaded gif replaces when one exists.
        loadAppWallRate(AppWallRateItem.AdPosition.HomeTop);
        final GifView top_mob = (GifView) findViewById(R.id.btn_top_mob);
        top_mob.setShowDimension(DensityUtils.dip2px(this, 28f), DensityUtils.dip2px(this, 28f));
        top_mob.setGifImage(R.drawable.gif_home_top_adbtn);
        top_mob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobvistaAppWall.open(Main3Activity.this, AdPlacementConstants.APPWALL_ID);
                Main3Activity.this.findViewById(R.id.img_redpoint).setVisibility(View.GONE);
            }
        });
        // The button and its red dot stay only when rate >= roll; otherwise both are hidden for
        // this launch.
        if (topAppWallRate.getRate() >= appWallRoll) {
            if (topAppWallRate.getGifUrl() != null && topAppWallRate.getGifUrl().length() > 8) {
                try {
                    String urlid = FileNameUtil.getFileName(topAppWallRate.getGifUrl());
                    String filepath = recFolder + "/awgif/" + urlid + ".gdata";
                    File filed = new File(filepath);
                    if (filed.exists()) {
                        try {
                            top_mob.setGifImage(new FileInputStream(filed));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            top_mob.setVisibility(View.GONE);
            findViewById(R.id.img_redpoint).setVisibility(View.GONE);
        }
        // The app wall is bound to the gif button after it has been set up, whether the button is
        // shown or hidden.
        MobvistaAppWall.bind(this, null, top_mob, AdPlacementConstants.APPWALL_ID);
        // firstLaunch is set to true earlier in onCreate, so onLaunch runs on every creation of
        // this activity.
        if (firstLaunch) {
            LaunchUtil.onLaunch(this);
        }

        checkReferralReward(this);
        try {
            PhotoSelectAdManager.getInstance().load(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        // Button ad managers are released in one try and native layouts in another, so a failure
        // in the first group does not skip the second; inside a group, an exception stops the
        // later calls.
        super.onDestroy();
        nativeAdContainer.removeAllViews();
        try {
            recImageView.setImageBitmap(null);
            firstButtonAd.dispose();
            carouselButtonAd.dispose();
            thirdButtonAd.dispose();
            facebookButtonAd.dispose();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            topNativeLayout.dispose();
            exitNativeLayout.dispose();
        } catch (Throwable e) {

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With an exit ad loaded and the drawer closed, back opens the exit dialog. Returning true keeps the default
            // back handling from running, and the dialog's ok button finishes the activity.
            if (exitNativeLayout.hasAd() && !drawerLayout.isDrawerOpen(GravityCompat.START)) {
                showExitDialog();
                ret = true;
            } else {
                // Back with no exit ad, or with the drawer open, goes to the default handling,
                // which reaches onBackPressed.
                ret = super.onKeyDown(keyCode, event);
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }


    @Override
    public void onPause() {
        super.onPause();
        // The analytics pause and resume calls come in pairs, one in each of these lifecycle
        // methods.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // On the first resume without "backhome", waits one second and then fades the splash over
        // 500 ms unless skip was already tapped. Every other resume hides the splash at once.
        if (firstLaunch && !backFromHome) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (skipButton.getVisibility() != View.INVISIBLE
                            && startPageLayout.getVisibility() != View.INVISIBLE) {
                        skipButton.setVisibility(View.INVISIBLE);
                        AlphaAnimation alphaAnimation1 = new AlphaAnimation(1, 0);
                        alphaAnimation1.setDuration(500);
                        // fillAfter keeps the layout fully transparent after the fade; it is also
                        // set INVISIBLE so the check above sees it as done.
                        alphaAnimation1.setFillAfter(true);
                        startPageLayout.startAnimation(alphaAnimation1);

                        startPageLayout.setVisibility(View.INVISIBLE);
                    }
                }
            }, 1000);
        } else {
            skipButton.setVisibility(View.INVISIBLE);
            startPageLayout.setVisibility(View.INVISIBLE);
        }
        adManager.load();
        MobclickAgent.onResume(this);
        // Cleared so that returning from another screen does not schedule the splash again.
        firstLaunch = false;
        try {
            // Each resume advances the ad ring, so coming back from an editor can show a different
            // button ad.
            showButtonAd();
            if (recAdShown) {
                Animation recAnimation = AnimationUtils.loadAnimation(this, R.anim.rec_button_anim);
                recImageView.startAnimation(recAnimation);
            }
        } catch (Throwable e) {

        }

        try {
            MobvistaAppWall.preload(AdPlacementConstants.APPWALL_ID);
        } catch (Throwable e) {

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        backgroundImage.setImageBitmap(null);
        // onStop recycles the background, so it is decoded again on every start. The view is
        // cleared first so it never holds the old bitmap.
        backgroundBitmap = BitmapUtils.loadBitmap(getResources(), "img_homepics.png");
        backgroundImage.setImageBitmap(backgroundBitmap);

        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
        }
        cachedBitmap = null;

        if (!backFromHome) {
        }


    }

    @Override
    protected void onStop() {
        super.onStop();
        // The image is detached before recycling because a view that draws a recycled bitmap
        // throws. The field is then set to null so the next onStart loads a fresh copy.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundImage.setImageBitmap(null);
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }

        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
        }
        cachedBitmap = null;

    }

}
