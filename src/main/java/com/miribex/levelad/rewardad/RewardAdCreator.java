/*
 * Builds a rewarded-ad wrapper from a network name: "applovin" yields the AppLovin wrapper, and
 * "admob" or any other string yields the AdMob wrapper with the given context. A null adType
 * throws NullPointerException, because the switch is on a String.
 */
package com.miribex.levelad.rewardad;

import android.content.Context;

public class RewardAdCreator {

    public static PicsJoinRewardAd creatAd(Context context, String adType, String pid) {

        switch (adType) {
            case "applovin":
                return new PicsJoinRewardAdApplovin(pid);
            case "admob":
                return new PicsJoinRewardAdPartAdmob(context, pid);
            default:
                break;
        }
        return new PicsJoinRewardAdPartAdmob(context, pid);
    }
}
