package com.miribex.styleinstabox.Application;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.WindowManager;

import com.bramerel.suit.collage.widget.frame.FrameResRepository;
import com.bramerel.suit.collage.widget.sticker_online.StickerManager;
import com.bramerel.suit.effecter.utils.CutCutoutEffectLibData;
import com.bramerel.suit.effecter.utils.CutRsaUtils;
import com.bramerel.suit.effecter.utils.OnlineAIIconManager;
import com.bramerel.suit.square.widget.border.BorderRegistry;
import com.bramerel.suit.square.widget.online_frame.OnlineFrameManager;
import com.bramerel.suit.square.widget.tools.EnhanceMaterialProvider;
import com.google.android.gms.ads.AdView;
import com.garnobex.ai.online.OnlineAIMaterialManager;
import com.miribex.doodle.data.DoodleDataManager;
import com.miribex.libmirror.widget.MirrorBorderBarView;
import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.freestyle.free_bg.BgResManager;
import com.miribex.styleinstabox.freestyle.sticker_online.StickerDataRepository;
import com.miribex.styleinstabox.levelpart.AppOpenManager;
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
    public static Typeface uiTypeface;
    public static AdView adView;
    private static boolean lowMemoryDevice;
    private static boolean largeMemoryDevice;
    private static Context context;
    private static Bitmap swapBitmap;
    private final WindowManager.LayoutParams mywmParams = new WindowManager.LayoutParams();

    public static Context getContext() {
        return context;
    }

    /** Whether the app may use 256 MB or more of heap (set in onCreate). */
    public static boolean isLargeMemoryDevice() {
        return largeMemoryDevice;
    }

    /** The picture one screen hands to the next (the old editors and their share screen). */
    public static Bitmap getSwapBitmap() {
        return swapBitmap;
    }

    /** Replaces the handed-over picture, recycling the one held before. */
    public static void setSwapBitmap(Bitmap bitmap) {
        if (swapBitmap != null && swapBitmap != bitmap && !swapBitmap.isRecycled()) {
            swapBitmap.recycle();
        }
        swapBitmap = bitmap;
    }

    /** Lets go of the handed-over picture without recycling it (its taker still draws it). */
    public static void setSwapBitmapNullWithOutRecycle() {
        swapBitmap = null;
    }

    /** Layout params of the floating banner window. */
    public WindowManager.LayoutParams getMywmParams() {
        return mywmParams;
    }

    /** Whether the system counts this device as low on memory (set in onCreate). */
    public static boolean isLowMeoryDevice() {
        return lowMemoryDevice;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        typeface = Typeface.DEFAULT;
        uiTypeface = Typeface.DEFAULT;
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
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        lowMemoryDevice = am.isLowRamDevice();
        largeMemoryDevice = am.getMemoryClass() >= 256;
        com.bramerel.suit.square.widget.sticker_online.StickerManager.setStickerListUrl(server + "square/sticker/list");
        EnhanceMaterialProvider.setEnhanceUrl(server + "aibox/ai/");
        new AppOpenManager(this);
    }
}
