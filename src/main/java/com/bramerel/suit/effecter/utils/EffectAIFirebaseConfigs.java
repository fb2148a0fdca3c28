/*
 * Holds Remote Config parameter names and reads one of them as an integer timeout.
 */
package com.bramerel.suit.effecter.utils;

import android.text.TextUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class EffectAIFirebaseConfigs {

    public  static String watchAdLoadingTimeOut = "ai_cut_reward_loading_timeout";
    public  static String processAdStyleConfig = "ai_cut_native_style_test";
    public  static String processMinTime = "ai_cut_processing_min_time";

    /**
     * Returns 15 unless the remote value is non-empty and parses as an int; getString gives an
     * empty string for an unknown key, and parse or lookup failures are caught.
     */
    public static int getTimeOverTime(){
        int res = 15;
        try {
            String dwString = FirebaseRemoteConfig.getInstance().getString( EffectAIFirebaseConfigs.watchAdLoadingTimeOut);
            if(!TextUtils.isEmpty(dwString)){
                res = Integer.parseInt(dwString);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return res;
    }
}
