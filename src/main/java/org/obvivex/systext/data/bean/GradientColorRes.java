/*
 * Provides a fixed palette of 26 gradients, each an int array of two or three fully opaque ARGB
 * colour stops, read by index, by count or as the whole list.
 */
package org.obvivex.systext.data.bean;

import java.util.Arrays;
import java.util.List;

/**
 * Gradient Color resource defined in apk.
 */
public class GradientColorRes {
    /**
     * Arrays.asList yields a fixed-size list, so add and remove throw
     * UnsupportedOperationException. The int arrays inside are shared and mutable, so editing one
     * through getColorAssert or getData changes it for every later caller of this instance.
     */
    private final List<int[]> mGradientColorList = Arrays.asList(
            new int[]{0xFF00E635, 0xFF11C1FF},
            new int[]{0xFFFF1BFF, 0xFF21EBFE},
            new int[]{0xFFFFCC46, 0xFFFF005F, 0xFFFFED2A},
            new int[]{0xFF304FFE, 0xFF1FFFFF},
            new int[]{0xFFF7A5FA, 0xFFD830E3},
            new int[]{0xFFD296FF, 0xFF40C7FF, 0xFF08FD8D},
            new int[]{0xFF2FFF76, 0xFFB7DE79, 0xFFFE5FC5},
            new int[]{0xFFFF00E3, 0xFF2300FF, 0xFF00EAFF},
            new int[]{0xFF62FCC0, 0xFFF7DF5E},
            new int[]{0xFFFFB05B, 0xFFFF430D},
            new int[]{0xFF4533EC, 0xFFF52AD7},
            new int[]{0xFFFFD731, 0xFFFE783F},
            new int[]{0xFF256F7A, 0xFF50F283},
            new int[]{0xFFF6E997, 0xFFFFB488, 0xFFFF877C},
            new int[]{0xFFE8F0FF, 0xFF7A46D2},
            new int[]{0xFF6479FB, 0xFF37EEFB, 0xFFC7FC7F},
            new int[]{0xFF50C8F3, 0xFFFD6559},
            new int[]{0xFFFF978C, 0xFFFF5376, 0xFFFF92A6},
            new int[]{0xFFFF1B6B, 0xFF45CAFF},
            new int[]{0xFF7C42FF, 0xFFAD66DB},
            new int[]{0xFF37C4CE, 0xFFF983C8},
            new int[]{0xFFF65B9D, 0xFFA012A9},
            new int[]{0xFF735CEF, 0xFFCE82FF, 0xFF3BFED6},
            new int[]{0xFF6437CB, 0xFFEF5E57},
            new int[]{0xFF4FD7EC, 0xFF172EBF},
            new int[]{0xFF9BEFE6, 0xFF34D2C7}
    );

    /**
     * Returns the stop array stored at index, which must lie between 0 and getCount() - 1; any
     * other index throws IndexOutOfBoundsException.
     */
    public int[] getColorAssert(int index) {
        return mGradientColorList.get(index);
    }

    public int getCount() {
        return mGradientColorList.size();
    }

    public List<int[]> getData() {
        return mGradientColorList;
    }
}
