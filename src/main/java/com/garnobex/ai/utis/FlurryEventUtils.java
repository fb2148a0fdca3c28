package com.garnobex.ai.utis;

/**
 * Sends an event with one parameter to Flurry, as the effecter module does.
 */
public class FlurryEventUtils {
    public static void sendFlurryEvent(String eventId, String key, String value) {
        com.bramerel.suit.effecter.utils.FlurryEventUtils.sendFlurryEvent(eventId, key, value);
    }
}
