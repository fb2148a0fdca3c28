package org.cyvirix.instafilter;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.lib.filter.gpu.GPUFilterType;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageBrightnessFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageContrastFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageRGBFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageSaturationFilter;
import org.cyvirix.lib.filter.gpu.blend.GPUImageMultiplyBlendFilter;
import org.cyvirix.lib.filter.gpu.blend.GPUImageScreenBlendFilter;
import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;
import org.cyvirix.lib.filter.gpu.father.GPUImageFilterGroup;
import org.cyvirix.lib.filter.gpu.normal.GPUImageNoFilter;

/** Builds the filter of a filter type. */
public class FilterFactory {

    /**
     * Each named filter: saturation, contrast, brightness, then the red, green and blue factors,
     * applied in that order.
     */
    private static float[] styleOf(GPUFilterType type) {
        switch (type) {
            case DAT_LANDIAO: return new float[]{0.9f, 1.05f, 0f, 0.9f, 1f, 1.15f};
            case ABAO: return new float[]{1.2f, 1.1f, 0.02f, 1.08f, 1f, 0.95f};
            case DAT_XIAOZHEN: return new float[]{1.1f, 0.95f, 0.05f, 1f, 1.05f, 1f};
            case DAT_LOMO: return new float[]{1.3f, 1.3f, -0.05f, 1.05f, 1.05f, 0.9f};
            case DAT_WEIMEI: return new float[]{0.9f, 0.9f, 0.06f, 1.06f, 0.98f, 1.02f};
            case RIXI: return new float[]{0.8f, 0.9f, 0.08f, 0.97f, 1.02f, 1.05f};
            case DAT_HEIBAI: return new float[]{0f, 1.1f, 0f, 1f, 1f, 1f};
            case DAT_QINGXIN: return new float[]{1f, 0.92f, 0.05f, 0.95f, 1.05f, 1.05f};
            case DAT_FENNEN: return new float[]{1.05f, 0.95f, 0.05f, 1.1f, 0.95f, 1.05f};
            case AMARO: return new float[]{1.15f, 1.1f, 0.03f, 1.05f, 1f, 1.08f};
            case HUDSON: return new float[]{1f, 1.15f, 0f, 0.92f, 1f, 1.12f};
            case BRANNAN: return new float[]{0.75f, 1.25f, 0f, 1.1f, 1.02f, 0.9f};
            case KELVIN: return new float[]{1.2f, 1.05f, 0.02f, 1.2f, 1.02f, 0.8f};
            case LOFI: return new float[]{1.35f, 1.4f, -0.03f, 1f, 1f, 1f};
            case Y1970: return new float[]{0.4f, 0.95f, 0.03f, 1.15f, 1f, 0.8f};
            case VSCO1: return new float[]{0.85f, 1.1f, 0.02f, 1.04f, 1f, 0.96f};
            case VSCO2: return new float[]{0.9f, 0.95f, 0.04f, 0.98f, 1.02f, 1.04f};
            case VSCO3: return new float[]{1.1f, 1.05f, 0.03f, 1.06f, 0.98f, 1f};
            case VSCO4: return new float[]{0f, 1.2f, -0.02f, 1f, 1f, 1f};
            case VSCO5: return new float[]{0f, 0.9f, 0.05f, 1.05f, 1f, 0.95f};
            case VSCO6: return new float[]{0.8f, 1f, 0.05f, 1.02f, 1.04f, 0.94f};
            case VSCO7: return new float[]{1.2f, 1.15f, -0.02f, 0.96f, 1f, 1.06f};
            case VSCO8: return new float[]{0.7f, 1.1f, 0f, 1.08f, 1.02f, 0.92f};
            case VSCO9: return new float[]{1.05f, 0.9f, 0.06f, 1f, 1.03f, 1.08f};
            case VSCO10: return new float[]{0.95f, 1.2f, -0.04f, 1.1f, 1f, 0.98f};
            case VSCO11: return new float[]{0.6f, 1f, 0.04f, 0.95f, 1f, 1.1f};
            case VSCO12: return new float[]{1.15f, 0.95f, 0.02f, 1.07f, 0.96f, 1.05f};
            case VSCO13: return new float[]{0.9f, 1.25f, -0.05f, 1f, 0.97f, 0.93f};
            case VSCO14: return new float[]{1.25f, 1f, 0f, 0.94f, 1.06f, 1f};
            case VSCO15: return new float[]{0.75f, 0.9f, 0.07f, 1.03f, 1f, 1.07f};
            case VSCO16: return new float[]{1.1f, 1.1f, 0.04f, 1.12f, 1.03f, 0.9f};
            case VSCO17: return new float[]{0.5f, 1.15f, 0f, 1f, 1.05f, 1.05f};
            case VSCO18: return new float[]{0f, 1.3f, 0f, 1f, 1f, 1f};
            default: return null;
        }
    }

    /** The filter of a named type; NOFILTER and the blend kinds give GPUImageNoFilter. */
    public static GPUImageFilter createFilter(Context context, GPUFilterType type) {
        float[] s = styleOf(type);
        if (s == null) {
            return new GPUImageNoFilter();
        }
        List<GPUImageFilter> filters = new ArrayList<GPUImageFilter>();
        filters.add(new GPUImageSaturationFilter(s[0]));
        filters.add(new GPUImageContrastFilter(s[1]));
        filters.add(new GPUImageBrightnessFilter(s[2]));
        filters.add(new GPUImageRGBFilter(s[3], s[4], s[5]));
        return new GPUImageFilterGroup(filters);
    }

    /** A blend of the picture with the bitmap: multiply for BLEND_MULTIPLY, else screen. */
    public static GPUImageFilter createBlendFilter(Context context, GPUFilterType type, Bitmap bitmap) {
        if (type == GPUFilterType.BLEND_MULTIPLY) {
            GPUImageMultiplyBlendFilter filter = new GPUImageMultiplyBlendFilter();
            filter.setBitmap(bitmap);
            return filter;
        }
        GPUImageScreenBlendFilter filter = new GPUImageScreenBlendFilter();
        filter.setBitmap(bitmap);
        return filter;
    }
}
