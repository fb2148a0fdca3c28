/*
 * Keeps static settings for the AI popup and reads them from two sources. The free-use quota is
 * stored as text in preferences under one key: reSetFreeTimes writes the configured total,
 * getFreeTimes reads it back, and subtractFreeTims lowers it by one. The remaining getters read
 * Firebase Remote Config strings and fall back to built-in defaults when a value is empty or
 * unreadable.
 */
package com.garnobex.ai.view;

import android.content.Context;
import android.text.TextUtils;

import com.garnobex.ai.utis.PreferencesUtil;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

// 弹框在页面上的配置类
public class AIViewConfig {
    // 页面连点时间
    public static int VIEW_CLICK_INTERNAL = 1500;
    /**
     * This total is only written to preferences by reSetFreeTimes, so changing it through
     * setTotalFreeTimes has no effect on the stored count until the next reset.
     */
    private static int totalFreeTimes = 2;// 免费增强次数初始设置

    public static int getFreeTimes(Context activity) {
        int freeTimes = 0;
        try {
            // A missing entry or text that is not an integer both yield 0, because the parse
            // exception is swallowed.
            String times = PreferencesUtil.get(activity, "ai_free_times", "ai_free_times");
            if (times != null)
                freeTimes = Integer.parseInt(times);

        } catch (Exception e) {
        }
        return freeTimes;
    }


    public static String getNativeAdStyle() {
        String attr = "1";
        String adStyle = null;
        try {
            adStyle = FirebaseRemoteConfig.getInstance().getString("ai_native_style_test");
            // An empty remote string keeps the default "1"; any non-empty value is returned as-is,
            // without checking it.
            if (!TextUtils.isEmpty(adStyle)) {
                attr = adStyle;
            }
        } catch (Exception ignored) {
        }
        return attr;
    }

    public static void showStateToast(Context context, String method) {
    }


    public static int getTimeOverTime() {
        int attr = 15;

        try {
            String timeOver = FirebaseRemoteConfig.getInstance().getString("AI_AD_LoadingTimeOut");
            // If the value is not a number, such as "abc", the parse error is logged and 15 is
            // kept.
            if (timeOver != null && !timeOver.isEmpty()) {
                try {
                    attr = Integer.parseInt(timeOver);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return attr;
    }

    public static int getTotalFreeTimes() {
        return totalFreeTimes;
    }

    public static void reSetFreeTimes(Context activity) {
        try {
            PreferencesUtil.save(activity, "ai_free_times", "ai_free_times", totalFreeTimes + "");
        } catch (Exception e) {
        }
    }

    public static void setTotalFreeTimes(int totalFreeTimes) {
        AIViewConfig.totalFreeTimes = totalFreeTimes;
    }

    public static void subtractFreeTims(Context activity) {
        try {
            int freeTimes = getFreeTimes(activity);
            // The count never goes below zero: a stored 2 becomes 1, 1 becomes 0, and 0 or a
            // negative value is written as 0.
            PreferencesUtil.save(activity, "ai_free_times", "ai_free_times", "" + (freeTimes >= 1 ? freeTimes - 1 : 0));
        } catch (Exception ignored) {
        }
    }
}
