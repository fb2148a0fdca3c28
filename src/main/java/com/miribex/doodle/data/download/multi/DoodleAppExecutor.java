package com.miribex.doodle.data.download.multi;

import com.bramerel.suit.effecter.tasks.AICutExecutors;

/**
 * Runs brush downloads on the app's shared two-thread pool (getExecutor()).
 */
public class DoodleAppExecutor extends AICutExecutors {
}
