/*
 * Provides a fixed palette of 51 fully opaque ARGB solid colours, boxed into a list and read by
 * index, by count or as the whole list.
 */
package org.obvivex.systext.data.bean;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Solid resource defined in apk.
 */
public class SolidColorRes {

    /**
     * Hex literals with the top bit set are negative ints; for example, 0xFFFFFFFF, the first
     * entry, is stored as Integer -1 and returned as -1 by getColor, which is still the correct
     * ARGB value for a colour API.
     */
    private final List<Integer> mSolidColorList = Arrays.stream(new int[]{
            0xFFFFFFFF,
            0xFF000000,
            0xFF4E4E4E,
            0xFFBBBBBB,
            0xFFF89A9A,
            0xFFFC6C6B,
            0xFFCB3244,
            0xFFCD181F,
            0xFFFE0002,
            0xFFFFC2DF,
            0xFFFD2D79,
            0xFFF02964,
            0xFFD3A7DA,
            0xFFCC6AFF,
            0xFFDA4FCB,
            0xFFFF86BE,
            0xFFDA4F9B,
            0xFFBDBFF9,
            0xFF9FA3E3,
            0xFFFFF1CA,
            0xFFFEE372,
            0xFFF8EA43,
            0xFFF7CF3C,
            0xFFFD7E3D,
            0xFFC7FF98,
            0xFFAFE681,
            0xFF67FE3D,
            0xFF9EFD3A,
            0xFF4EAF9E,
            0xFF20897B,
            0xFF0E664E,
            0xFF63E5FB,
            0xFF58EAFC,
            0xFF99F2DE,
            0xFF43ADD7,
            0xFF75A3F8,
            0xFF7787FE,
            0xFF091FFC,
            0xFF3F65FD,
            0xFF161982,
            0xFFE4D8C0,
            0xFFD6C494,
            0xFFA4825C,
            0xFF73472C,
            0xFF3F3029,
            0xFF401C37,
            0xFFA7A7A7,
            0xFF995353,
            0xFFCCBFD3,
            0xFF7A7184,
            0xFF807D5C
    }).boxed().collect(Collectors.toList());

    /**
     * Unboxes the stored Integer; an index outside 0 to 50 throws IndexOutOfBoundsException.
     */
    public int getColor(int index) {
        return mSolidColorList.get(index);
    }

    public int getCount() {
        return mSolidColorList.size();
    }

    /**
     * Returns the same list object on every call, so any change to it is seen by later getColor
     * and getCount calls.
     */
    public List<Integer> getData() {
        return mSolidColorList;
    }
}
