package com.miribex.levelad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.miribex.adlib.R;
import com.miribex.levelad.intad.PicsJoinIntAdManager;
import com.miribex.levelad.nativead.BoxNatvieAdManager;
import com.miribex.levelad.rewardad.PicsJoinRewardAd;
import com.miribex.levelad.rewardad.RewardAdCreator;
import com.miribex.levelad.rewardad.RewardAdManager;
import com.miribex.ui.rewardad.WatchAdDialog;
import com.miribex.ui.rewardad.WatchAdGifDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdPlacementsTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Other tests share these placement singletons: each test here starts with none loaded.
        for (Class<?> c : new Class<?>[]{RewardAdManager.class, PicsJoinIntAdManager.class}) {
            Field instances = c.getDeclaredField("_HsInstance");
            instances.setAccessible(true);
            ((Map<?, ?>) instances.get(null)).clear();
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void nativePlacementLoadsThroughWaterfallAndShowsInContainer() {
        FrameLayout container = new FrameLayout(activity);
        BoxNatvieAdManager.getInstance(activity.getApplicationContext(), "ai_cut_native")
                .showAd(activity, container, 5000, R.layout.native_ad_layout_effect_ai, new BoxNatvieAdManager.NativeAdMangerShowAdListener() {
                    public void showFail(int errorNumber) { events.add("fail"); }
                    public void showSucc() { events.add("succ"); }
                    public void onAdClick() { }
                    public void reloadAd() { events.add("reload"); }
                    public void onAdColse() { }
                });
        AdWait.until(() -> events.size() == 2);

        assertEquals("[reload, succ]", events.toString());
        assertEquals(1, container.getChildCount());
        assertEquals("Ad", ((TextView) container.findViewById(R.id.ad_headline)).getText().toString());
    }

    @Test
    public void rewardPlacementLoadsShowsAndReportsTheReward() {
        RewardAdManager manager = RewardAdManager.getInstance("ai_cut_reward");
        manager.load(activity, loadListener());
        AdWait.until(() -> events.contains("loadSucc"));
        manager.load(activity, loadListener());

        manager.showAd(activity, 5000, showListener());
        AdWait.until(() -> events.contains("close"));

        assertEquals("[loadSucc, valid, loadSucc, succ, earn, close]", events.toString());
    }

    @Test
    public void rewardShownFromTheLoadCallbackIsShown() {
        RewardAdManager manager = RewardAdManager.getInstance("ai_cut_reward");
        manager.load(activity, new RewardAdManager.OnRewardAdManagerLoadListener() {
            public void HaveValidAd() { }
            public void AdNowLoading() { }
            public void loadFail(int errorNumber) { events.add("loadFail"); }
            public void loadSucc() { manager.showAd(activity, 5000, showListener()); }
        });
        AdWait.until(() -> events.contains("close") || events.contains("fail") || events.contains("loadFail"));

        assertEquals("[succ, earn, close]", events.toString());
    }

    @Test
    public void rewardShownBeforeItLoadedIsReportedNotReady() {
        RewardAdCreator.creatAd(activity, "admob", "unit").showAd(activity, new PicsJoinRewardAd.OnRewardAdShowListener() {
            public void onAdShowedFullScreenContent() { events.add("succ"); }
            public void onUserEarnedReward(boolean isError, String classname) { }
            public void onAdFailedToShowFullScreenContent(int errorCode) { }
            public void onAdDismissedFullScreenContent() { }
            public void onAdNotReady() { events.add("notReady"); }
            public void onAdClicked() { }
        });

        assertEquals("[notReady]", events.toString());
    }

    @Test
    public void placementWithoutIdsFailsToLoadAndShowTimesOut() {
        RewardAdManager manager = RewardAdManager.getInstance("no_such_placement");
        manager.load(activity, loadListener());
        AdWait.until(() -> !events.isEmpty());
        manager.showAd(activity, 5000, showListener());
        AdWait.until(() -> events.contains("timeout"));

        assertEquals("[loadFail" + RewardAdManager.ERROR_NOT_ALLOW_LOAD + ", reload, timeout]", events.toString());
    }

    @Test
    public void interstitialPlacementLoadsAndShows() {
        PicsJoinIntAdManager.getInstace("ai_cut_int").showAd(activity, 5000, new PicsJoinIntAdManager.OnIntAdManagerShowAdListener() {
            public void onAdClick() { }
            public void showFail(int errorNumber) { events.add("fail"); }
            public void showSucc() { events.add("succ"); }
            public void onAdTimeOut() { events.add("timeout"); }
            public void onAdColse() { events.add("close"); }
            public void reloadAd() { events.add("reload"); }
        });
        AdWait.until(() -> events.contains("close") || events.contains("timeout"));

        assertEquals("[reload, succ, close]", events.toString());
    }

    @Test
    public void watchAdDialogShowsTheRewardAdOnTapAndRelaysItsOutcome() {
        WatchAdDialog dialog = new WatchAdDialog(activity);
        dialog.setLayout(android.R.layout.simple_list_item_1, android.R.id.text1, 0);
        dialog.setRewardAdManager(RewardAdManager.getInstance("Ad_AI_reward_infor"), 5000);
        dialog.setShowAdActivity(activity);
        dialog.setOnWatchAdDialogListener(new WatchAdDialog.OnWatchAdDialogListener() {
            public void onAdClose() { events.add("close"); }
            public void onTimeOut() { events.add("timeout"); }
            public void onShowFail() { events.add("fail"); }
            public void onShowSucc() { events.add("succ"); }
            public void onEarn() { events.add("earn"); }
        });

        assertTrue(dialog.findViewById(android.R.id.text1).performClick());
        AdWait.until(() -> events.contains("close") || events.contains("timeout"));

        assertEquals("[succ, earn, close]", events.toString());
    }

    @Test
    public void watchAdGifDialogRelaysWatchAndCloseTaps() {
        WatchAdGifDialog dialog = new WatchAdGifDialog(activity);
        dialog.setLayout(android.R.layout.simple_list_item_2, android.R.id.text1, android.R.id.text2);
        dialog.setupView();
        dialog.setOnWatchAdGifDialogListener(new WatchAdGifDialog.OnWatchAdGifDialogListener() {
            public void onWatch() { events.add("watch"); }
            public void onClose() { events.add("close"); }
        });

        dialog.findViewById(android.R.id.text1).performClick();
        dialog.findViewById(android.R.id.text2).performClick();

        assertEquals("[watch, close]", events.toString());
    }

    private RewardAdManager.OnRewardAdManagerLoadListener loadListener() {
        return new RewardAdManager.OnRewardAdManagerLoadListener() {
            public void HaveValidAd() { events.add("valid"); }
            public void AdNowLoading() { events.add("loading"); }
            public void loadFail(int errorNumber) { events.add("loadFail" + errorNumber); }
            public void loadSucc() { events.add("loadSucc"); }
        };
    }

    private RewardAdManager.OnRewardAdManagerShowAdListener showListener() {
        return new RewardAdManager.OnRewardAdManagerShowAdListener() {
            public void onAdEarn() { events.add("earn"); }
            public void onAdTimeOut() { events.add("timeout"); }
            public void onAdClick() { }
            public void showSucc() { events.add("succ"); }
            public void showFail(int errorCode) { events.add("fail"); }
            public void reloadAd() { events.add("reload"); }
            public void onAdColse() { events.add("close"); }
        };
    }
}
