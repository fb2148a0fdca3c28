package com.miribex.styleinstabox.activity.part;

import android.content.Context;

/** The filter bar of the Shape, Mirror and Collage editors: the size editor's filter bar, starting on "no filter". */
public class Bar_BMenu_FilterEffect extends Bar_BMenu_Size_Filter {

    public Bar_BMenu_FilterEffect(Context context) {
        super(context, 0);
    }
}
