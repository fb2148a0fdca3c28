package org.obvivex.instafilter.filter.gpu;

import android.content.Context;

import org.obvivex.instafilter.filter.gpu.adjust.BrightnessFilter;
import org.obvivex.instafilter.filter.gpu.adjust.ContrastFilter;
import org.obvivex.instafilter.filter.gpu.adjust.RGBFilter;
import org.obvivex.instafilter.filter.gpu.adjust.SaturationFilter;
import org.obvivex.instafilter.filter.gpu.adjust.WhiteBalanceFilter;
import org.obvivex.instafilter.filter.gpu.effect.EffectFilter;
import org.obvivex.instafilter.filter.gpu.father.FilterGroup;
import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;
import org.obvivex.instafilter.filter.gpu.normal.NormalFilter;

import java.util.ArrayList;
import java.util.Arrays;

/** Makes the filter a filter config (a filter name) stands for; unknown names give the plain filter. */
public class FilterFactory {
    public static GPUImageFilter createFilter(Context context, String config) {
        if (config == null) {
            return new NormalFilter();
        }
        switch (config) {
            case "Mono":
                return new SaturationFilter(0f);
            case "Sepia":
                return new EffectFilter(new float[]{0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0,
                        0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0});
            case "Vivid":
                return new FilterGroup(new ArrayList<>(Arrays.asList(new SaturationFilter(1.5f), new ContrastFilter(1.2f))));
            case "Warm":
                return new WhiteBalanceFilter(6500f);
            case "Cool":
                return new WhiteBalanceFilter(3500f);
            case "Fade":
                return new FilterGroup(new ArrayList<>(Arrays.asList(new ContrastFilter(0.75f), new BrightnessFilter(0.08f))));
            case "Rose":
                return new RGBFilter(1.12f, 0.95f, 1.02f);
            default:
                return new NormalFilter();
        }
    }
}
