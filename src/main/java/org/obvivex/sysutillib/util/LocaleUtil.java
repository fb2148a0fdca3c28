package org.obvivex.sysutillib.util;

import java.util.Locale;

public class LocaleUtil {

    /** True when the default locale's language is Chinese. */
    public static boolean isChineseLocale() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }
}
