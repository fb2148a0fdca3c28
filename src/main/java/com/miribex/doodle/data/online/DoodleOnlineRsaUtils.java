package com.miribex.doodle.data.online;

import com.bramerel.suit.effecter.utils.CutRsaUtils;

/**
 * The brush list's request encryption: the same RSA code as the effect module's.
 */
public class DoodleOnlineRsaUtils extends CutRsaUtils {
}
