package com.miribex.styleinstabox.manager.resource.shape.mg;

import com.miribex.styleinstabox.manager.resource.TManager;
import com.miribex.styleinstabox.manager.resource.TRes;

/** The plain colours of the older background bars. */
public class ColorManager implements TManager {
    private static final int[] COLORS = {0xFFFFFFFF, 0xFF000000, 0xFFE53935, 0xFFFB8C00, 0xFFFDD835, 0xFF43A047,
            0xFF00ACC1, 0xFF1E88E5, 0xFF8E24AA, 0xFFD81B60, 0xFF6D4C41, 0xFF9E9E9E};

    @Override
    public int getCount() {
        return COLORS.length;
    }

    @Override
    public TRes getRes(int position) {
        TRes res = new TRes();
        res.setName("color" + position);
        res.setColorValue(COLORS[position]);
        return res;
    }
}
