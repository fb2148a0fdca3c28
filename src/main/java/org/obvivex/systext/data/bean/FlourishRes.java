/*
 * Holds a fixed list of three font file names and exposes them by index, by count or as the whole
 * list.
 */
package org.obvivex.systext.data.bean;

import java.util.Arrays;
import java.util.List;

/**
 * Flourish text resource defined in apk.
 */
public class FlourishRes {

    private final List<String> mFlourishList = Arrays.asList(
            "alloyink.ttf",
            "atial.ttf",
            "krungthep.ttf"
    );

    /**
     * Returns a font file name, not a color; an index outside 0 to 2 throws
     * IndexOutOfBoundsException.
     */
    public String getColor(int index) {
        return mFlourishList.get(index);
    }

    public int getCount() {
        return mFlourishList.size();
    }

    public List<String> getData() {
        return mFlourishList;
    }

}
