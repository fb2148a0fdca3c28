package com.miribex.styleinstabox.Application;

import android.app.ActivityManager;
import android.graphics.Typeface;

import com.bramerel.suit.collage.widget.frame.FrameResRepository;
import com.bramerel.suit.collage.widget.sticker_online.StickerManager;
import com.bramerel.suit.effecter.utils.CutCutoutEffectLibData;
import com.bramerel.suit.effecter.utils.CutRsaUtils;
import com.bramerel.suit.effecter.utils.OnlineAIIconManager;
import com.bramerel.suit.square.widget.border.BorderRegistry;
import com.bramerel.suit.square.widget.online_frame.OnlineFrameManager;
import com.bramerel.suit.square.widget.tools.EnhanceMaterialProvider;
import com.garnobex.ai.online.OnlineAIMaterialManager;
import com.miribex.doodle.data.DoodleDataManager;
import com.miribex.libmirror.widget.MirrorBorderBarView;
import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.freestyle.free_bg.BgResManager;
import com.miribex.styleinstabox.freestyle.sticker_online.StickerDataRepository;
import com.miribex.styleinstabox.levelpart.ads.AppOpenAd;
import com.miribex.styleinstabox.levelpart.int_ad.InterstitialAdLoader;

import org.obvivex.systext.data.TypefaceDataManager;
import org.obvivex.systext.data.online.TypefaceOnlineKeys;

/**
 * The application. Holds the app-wide ads: the app-open ad (set by AppOpenManager) and the
 * interstitial that the placements of IntAdShower show (set by the home screen). At start it hands
 * the servers' address (the setting server_url) to the modules that talk to them.
 */
public class InstaBoxApplication extends android.app.Application {
    public static AppOpenAd appOpenAd;
    public static InterstitialAdLoader interstitialAdLoader;
    public static Typeface typeface;
    private static boolean lowMemoryDevice;

    /** Whether the system counts this device as low on memory (set in onCreate). */
    public static boolean isLowMeoryDevice() {
        return lowMemoryDevice;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        typeface = Typeface.DEFAULT;
        String server = getString(R.string.server_url);
        CutCutoutEffectLibData.DIR = getFilesDir().getAbsolutePath() + "/";
        CutCutoutEffectLibData.getInstance().setEffectAiUrl(server + "effect/list");
        OnlineAIIconManager aiIcons = OnlineAIIconManager.getInstance(this);
        aiIcons.setAiNetUrl(server + "ai/list");
        aiIcons.setCutoutUrl(server + "cutout");
        aiIcons.setPublicKey(CutRsaUtils.PublurKey);
        OnlineAIMaterialManager.getInstance(this).setAiNetUrl(server + "aibox/list");
        DoodleDataManager doodle = DoodleDataManager.getInstance(this);
        doodle.setDoodleNetUrl(server + "doodle/list");
        doodle.setPublicKey(CutRsaUtils.PublurKey);
        doodle.setAssetsLocalJsonPath("doodle/doodle_local.json");
        TypefaceDataManager fonts = TypefaceDataManager.getInstance(this);
        fonts.setTypefaceNetUrl(server + "text/list");
        fonts.setPublicKey(TypefaceOnlineKeys.PublurKey1);
        fonts.setAssetsLocalJsonPath("text/fonts_local.json");
        FrameResRepository.setFrameListUrl(server + "collage/frame/list");
        StickerManager.setStickerListUrl(server + "collage/sticker/list");
        OnlineFrameManager.setFrameListUrl(server + "square/frame/list");
        BorderRegistry.setBorderListUrl(server + "square/border/list");
        MirrorBorderBarView.materialUrlBase = server + "mirror/frame/";
        BgResManager.setBgListUrl(server + "freestyle/bg/list");
        StickerDataRepository.setStickerListUrl(server + "freestyle/sticker/list");
        lowMemoryDevice = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).isLowRamDevice();
        com.bramerel.suit.square.widget.sticker_online.StickerManager.setStickerListUrl(server + "square/sticker/list");
        EnhanceMaterialProvider.setEnhanceUrl(server + "aibox/ai/");
    }
}
