package com.bramerel.suit.square.widget.snap;

import android.content.Context;

/** The emoji the snap bar offers, in grid order. */
public class EmojiSource {
    private static final int[] CODES = {0x1F600, 0x1F602, 0x1F60D, 0x1F618, 0x1F60E, 0x1F622, 0x1F621, 0x1F44D,
            0x1F44F, 0x1F64F, 0x2764, 0x1F525, 0x2B50, 0x1F389, 0x1F381, 0x1F33A, 0x1F308, 0x2600, 0x1F319, 0x1F436};

    public EmojiSource(Context context) {
    }

    public int getCount() {
        return CODES.length;
    }

    public String getEmoji(int position) {
        return new String(Character.toChars(CODES[position]));
    }
}
