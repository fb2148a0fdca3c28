package com.miribex.styleinstabox.config;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Switches from remote config: on when the key's value is "true" or "1".
 */
public class AdConfigStore {
    public static boolean isEnabled(String key) {
        String value = FirebaseRemoteConfig.getInstance().getString(key);
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }
}
