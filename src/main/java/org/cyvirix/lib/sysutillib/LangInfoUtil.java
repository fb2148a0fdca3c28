package org.cyvirix.lib.sysutillib;

import java.util.Locale;

public class LangInfoUtil {

    public static boolean isLangChinese() {
        return Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage());
    }
}
