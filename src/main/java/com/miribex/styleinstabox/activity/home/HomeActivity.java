/*
 * Hosts the main tabbed home screen and the start-up work around it. onCreate builds the pager and
 * its custom tabs, logs analytics, shows consent, ad and privacy dialogs when needed, clears store
 * material on first launch, and creates the shared interstitial loader. Remote config is set up
 * first and then fetched; once the fetch completes, the open-app ad values are copied into
 * AdConfigStore. Back presses first close a visible download overlay on tab 0 and otherwise need a
 * second press within 2 seconds to exit. Effect item clicks open the cut-photo selector and
 * preload a reward ad.
 */
package com.miribex.styleinstabox.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.miribex.levelad.rewardad.RewardAdManager;
import com.miribex.styleinstabox.Application.InstaBoxApplication;
import com.miribex.styleinstabox.effecter.CutPhotoSelector;
import com.miribex.styleinstabox.levelpart.int_ad.InterstitialAdLoader;
import com.miribex.styleinstabox.promo.AdShower;
import com.miribex.styleinstabox.stat.ActionTracker;
import com.miribex.styleinstabox.support.consent.ConsentHelper;
import com.garnobex.ai.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.bramerel.suit.effecter.interfaces.EffecterAIItemCallBack;
import com.bramerel.suit.effecter.resource.CutRes;
import com.valvatec.ui.PrivacyDialog2;
import com.valvatec.ui.PrivacyLinks;

import org.obvivex.onlinestore.util.OnlineStoreHelper;
import org.obvivex.sysutillib.preference.SharedPrefHelper;

import java.util.HashMap;
import java.util.Map;

public class HomeActivity extends AppCompatActivity implements EffecterAIItemCallBack {

    XTabLayout tabLayout;
    ViewPager viewPager;
    HomeTabAdapter pagerAdapter;
    /**
     * Static, so the count is shared across instances; onCreate resets it and each selected tab
     * with a custom view adds one.
     */
    public static int tabSelectCount = 0;
    private FirebaseRemoteConfig remoteConfig;
    // 连续返回两次退出 — 记录第一次按返回键的时间戳
    long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {
        // Any failure here, such as a missing view or overlay, is swallowed so the press falls
        // through to the double-press exit logic.
        try {
            if (viewPager != null && viewPager.getCurrentItem() == 0) {
                Fragment frag = pagerAdapter.getItem(0);
                if (frag instanceof DownloadingFragment) {
                    View v = frag.getView();
                    View downloading = v.findViewById(R.id.download_anim);
                    if (downloading.getVisibility() == View.VISIBLE) {
                        ((DownloadingFragment) frag).hideDownloading();
                        return; // 只关闭下载界面，不退出
                    }
                }
            }
        } catch (Exception ignored) {

        }

        long now = System.currentTimeMillis();
        // lastBackPressTime starts at 0, so the first press always shows the toast. Example: a
        // press at 10000 ms records that time; a press at 11500 ms (1500 ≤ 2000) exits, while one
        // at 12500 ms (2500 > 2000) records the time again and shows the toast.
        if (now - lastBackPressTime > 2000) {
            // 第一次按
            lastBackPressTime = now;
            Toast.makeText(this, "Tap back again to exit app", Toast.LENGTH_SHORT).show();
            // 不调用 super，拦住退出
        } else {
            // 第二次按，执行默认行为退出
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        tabLayout = (XTabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        initView();

        Map<String, String> params = new HashMap<>();
        params.put("home", "show");
        com.flurry.android.FlurryAgent.logEvent("home", params);
        // The reset runs after initView, so any selections counted while the pager was being set
        // up are discarded.
        tabSelectCount = 0;

        // Setup must precede the fetch; if setup throws, remoteConfig stays null and the fetch
        // fails inside its own catch.
        setupRemoteConfig();
        fetchRemoteConfig();

        com.miribex.styleinstabox.levelpart.EventLogger.init(this);

        if (ConsentHelper.shouldShow(this)) {
            ConsentHelper.show(HomeActivity.this);
        }

        String firstStartApp = SharedPrefHelper.getString(this, "temp", "online_store_sd_material_clear");
        // A null value means the key was never written, so the SD materials are cleared only on
        // the first launch; writing "yes" stops this from running again.
        if (firstStartApp == null) {
            OnlineStoreHelper.clearSdMaterials(this, "SquarePic");
            //第一次启动
            SharedPrefHelper.putString(this, "temp", "online_store_sd_material_clear", "yes");
        }

        if (AdShower.shouldShow(this)) {
            AdShower.show(this);
        }

        com.miribex.styleinstabox.levelpart.EventLogger.logEvent("home_show");
        ActionTracker.track(this, "homeActivity", "enter");

        // The loader is stored in a static field on the application so other screens can show the
        // same preloaded interstitial.
        InstaBoxApplication.interstitialAdLoader = new InterstitialAdLoader("base_intad", this);
        InstaBoxApplication.interstitialAdLoader.loadAd();

        // The links are set before the dialog is built so that it uses these URLs.
        PrivacyLinks.termsUrl = "http://app.example/TermsofService/";
        PrivacyLinks.privacyUrl = "http://app.example/PrivacyPolicy/";
        PrivacyDialog2 privacyDialog = new PrivacyDialog2(this, "Square Pic");
        if (privacyDialog.shouldShow()) {
            privacyDialog.setListener(new PrivacyDialog2.PrivacyDialogListener() {
                @Override
                public void onRefuse() {
                    finish();
                    // Refusing the privacy terms ends the activity and then the whole process.
                    System.exit(0);
                }

                @Override
                public void onAgree() {

                }
            });
            privacyDialog.show();
        }
    }

    private void fetchRemoteConfig() {
        try {
            // The 3600-second value lets a cached result within the last hour satisfy the fetch.
            remoteConfig.fetch(3600).addOnCompleteListener(this, new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (task.isSuccessful()) {
                        remoteConfig.activate();
                    }
                    // Runs even when the fetch fails, so AdConfigStore then receives whatever
                    // values are already active or the XML defaults.
                    applyAdConfig();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies three remote string values into AdConfigStore as given; any exception leaves the
     * stored settings as they were.
     */
    private void applyAdConfig() {
        try {
            com.miribex.styleinstabox.ad.AdConfigStore.setShowRate(this, remoteConfig.getString("open_app_ad_show_rate"));
            com.miribex.styleinstabox.ad.AdConfigStore.setIntervalTime(this, remoteConfig.getString("open_app_ad_internal_time"));
            com.miribex.styleinstabox.ad.AdConfigStore.setAdIds(this, remoteConfig.getString("open_app_ad_ids"));
        } catch (Exception ignored) {

        }
    }

    private void setupRemoteConfig() {
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings configSettings =
                    new FirebaseRemoteConfigSettings.Builder()
                            .setMinimumFetchIntervalInSeconds(3600)
                            .build();
            // Both calls are asynchronous and their tasks are not awaited; the defaults come from
            // R.xml.remote_config_defaults.
            remoteConfig.setConfigSettingsAsync(configSettings);
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Protected, so subclasses can supply a different manager; here it is keyed by
     * "ai_cut_reward".
     */
    protected RewardAdManager getRewardAdManager() {
        return RewardAdManager.getInstance("ai_cut_reward");
    }

    void initView() {
        pagerAdapter = new HomeTabAdapter(this, getSupportFragmentManager(), viewPager);
        viewPager.setAdapter(pagerAdapter);
        // Setting the offscreen limit to the page count keeps every tab's fragment alive instead
        // of recreating pages on swipe.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Custom views must be set after setupWithViewPager, because that call creates the
            // tabs.
            tabLayout.getTabAt(i).setCustomView(pagerAdapter.getTabView(i, tabLayout));
        }

        tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                try {
                    if (tab.getCustomView() != null) {
                        View customView = tab.getCustomView();
                        View tabIcon = customView.findViewById(R.id.customtab_tabs_imageview);
                        tabIcon.setSelected(true);
                        tabSelectCount++;
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
                try {
                    View customView = tab.getCustomView();
                    // A tab without a custom view throws here, and the exception is ignored.
                    View tabIcon = customView.findViewById(R.id.customtab_tabs_imageview);
                    tabIcon.setSelected(false);
                } catch (Exception e) {

                }
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
        // The screen opens on the second tab (index 1), not the first.
        viewPager.setCurrentItem(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(final CutRes effectCutRes) {
        // runOnUiThread runs the code at once when already on the main thread and posts it
        // otherwise, so the callback may arrive from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(HomeActivity.this, CutPhotoSelector.class);
                // The CutRes is passed under "effect_res" so that the selector knows which effect
                // was chosen.
                intent.putExtra("effect_res", effectCutRes);
                startActivity(intent);
                try {
                    // The reward ad is preloaded after the selector starts, and a failure is only
                    // logged, so navigation is never blocked.
                    getRewardAdManager().load(HomeActivity.this, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
