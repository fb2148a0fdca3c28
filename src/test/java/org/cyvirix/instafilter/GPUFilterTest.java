package org.cyvirix.instafilter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cyvirix.lib.filter.cpu.normal.FastBlurFilter;
import org.cyvirix.lib.filter.gpu.GPUFilterType;
import org.cyvirix.lib.filter.gpu.GPUImageView;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageBrightnessFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageContrastFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageExposureFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageGammaFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageHighlightShadowFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageHueFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageRGBFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageSaturationFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageSharpenFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageWhiteBalanceFilter;
import org.cyvirix.lib.filter.gpu.blend.GPUImageScreenBlendFilter;
import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;
import org.cyvirix.lib.filter.gpu.normal.GPUImageNoFilter;
import org.cyvirix.lib.filter.gpu.vignette.GPUImageVignetteFilter;
import org.cyvirix.lib.filter.listener.OnPostFilteredListener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GPUFilterTest {
    private static final int DARK = Color.rgb(40, 40, 40), LIGHT = Color.rgb(220, 220, 220), ORANGE = Color.rgb(200, 100, 50);
    private final Context context = RuntimeEnvironment.getApplication();

    static Bitmap pic(int w, int... colors) {
        Bitmap b = Bitmap.createBitmap(w, colors.length / w, Bitmap.Config.ARGB_8888);
        b.setPixels(colors, 0, w, 0, 0, w, colors.length / w);
        return b;
    }

    static int[] px(Bitmap b) {
        int[] p = new int[b.getWidth() * b.getHeight()];
        b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return p;
    }

    private static int[] run(GPUImageFilter f, int... colors) {
        return px(f.filter(pic(colors.length, colors)));
    }

    static int lum(int c) {
        return Color.red(c) + Color.green(c) + Color.blue(c);
    }

    @Test
    public void adjustSlidersAtTheirStartLeaveThePictureAndAtTheEndChangeItAsNamed() {
        int[] in = {DARK, LIGHT, ORANGE};
        // The photo editor's start positions (EditFilterView.resetProgress); each older filter
        // hands its values on to the newer one.
        GPUImageFilter[] neutral = {
                new GPUImageBrightnessFilter(FilterValueConverter.toBrightness(50)),
                new GPUImageContrastFilter(FilterValueConverter.toContrast(50)),
                new GPUImageSaturationFilter(FilterValueConverter.toSaturation(50)),
                new GPUImageExposureFilter(FilterValueConverter.toExposure(50)),
                new GPUImageSharpenFilter(FilterValueConverter.toSharpness(50)),
                new GPUImageWhiteBalanceFilter(5000, FilterValueConverter.toTint(50)),
                new GPUImageGammaFilter(FilterValueConverter.toGamma(50)),
                new GPUImageHueFilter(FilterValueConverter.toHue(0)),
                new GPUImageHighlightShadowFilter(FilterValueConverter.toShadows(0), FilterValueConverter.toHighlights(0)),
                new GPUImageRGBFilter(FilterValueConverter.toRed(50), FilterValueConverter.toGreen(50), FilterValueConverter.toBlue(50)),
                new GPUImageWhiteBalanceFilter(GPUAdjustRange.getTemperatureRange(50))};
        for (GPUImageFilter f : neutral) {
            assertArrayEquals(f.getClass().getSimpleName(), in, run(f, in));
        }
        assertTrue(lum(run(new GPUImageExposureFilter(FilterValueConverter.toExposure(100)), DARK)[0]) > lum(DARK));
        assertTrue(lum(run(new GPUImageGammaFilter(FilterValueConverter.toGamma(100)), ORANGE)[0]) < lum(ORANGE));
        int magenta = run(new GPUImageWhiteBalanceFilter(5000, FilterValueConverter.toTint(100)), Color.GRAY)[0];
        assertTrue(Color.green(magenta) < Color.red(magenta) && Color.green(magenta) < Color.blue(magenta));
    }

    @Test
    public void eachNamedFilterChangesThePictureItsOwnWayAndNoFilterLeavesIt() {
        Bitmap src = pic(3, DARK, LIGHT, ORANGE);
        assertArrayEquals(px(src), px(GPUFilter.filterForType(context, src, GPUFilterType.NOFILTER)));
        List<String> seen = new ArrayList<String>();
        for (GPUFilterType type : GPUFilterType.values()) {
            if (type == GPUFilterType.NOFILTER || type.name().startsWith("BLEND")) continue;
            String out = Arrays.toString(px(GPUFilter.filterForType(context, src, type)));
            assertFalse(type + " leaves the picture", out.equals(Arrays.toString(px(src))));
            assertFalse(type + " looks like another filter", seen.contains(out));
            seen.add(out);
        }
        GPUImageFilter half = FilterFactory.createFilter(context, GPUFilterType.DAT_HEIBAI);
        half.setMix(0.5f);
        int c = px(half.filter(pic(1, ORANGE)))[0];
        assertTrue(Color.red(c) < 200 && Color.red(c) > Color.blue(c));
    }

    @Test
    public void blendsAndVignetteGiveTheExpectedColours() {
        Bitmap overlay = pic(1, Color.rgb(200, 50, 0));
        assertEquals(Color.rgb(222, 131, 100),
                run(GPUFilter.createFilterForBlendType(context, GPUFilterType.BLEND_SCREEN, overlay), Color.rgb(100, 100, 100))[0]);
        assertEquals(Color.rgb(78, 19, 0),
                run(FilterFactory.createBlendFilter(context, GPUFilterType.BLEND_MULTIPLY, overlay), Color.rgb(100, 100, 100))[0]);

        int[] white = new int[400];
        Arrays.fill(white, Color.WHITE);
        GPUImageVignetteFilter vignette = new GPUImageVignetteFilter();
        vignette.setVignetteStart(FilterValueConverter.toVignetteStart(0));
        assertArrayEquals(white, px(vignette.filter(pic(20, white))));
        vignette.setVignetteStart(FilterValueConverter.toVignetteStart(100));
        vignette.setVignetteColor(new float[]{1, 0, 0});
        int[] v = px(vignette.filter(pic(20, white)));
        assertEquals(Color.WHITE, v[10 * 20 + 10]);
        assertTrue(Color.red(v[0]) == 255 && Color.blue(v[0]) < 60);
    }

    @Test
    public void fastBlurSpreadsAWhiteDot() {
        int[] dot = new int[81];
        Arrays.fill(dot, Color.BLACK);
        dot[40] = Color.WHITE;
        Bitmap src = pic(9, dot);
        int[] out = px(FastBlurFilter.blur(src, 6, false));
        assertTrue(Color.red(out[40]) < 255 && Color.red(out[30]) > 0 && Color.red(out[30]) == Color.red(out[50]));
        assertEquals(Color.WHITE, px(src)[40]);
    }

    @Test
    public void transformMovesThePicture() {
        GPUImageFilter mirror = new GPUImageNoFilter();
        mirror.setTransform(new float[]{-1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1});
        int[] out = run(mirror, Color.RED, Color.GREEN, Color.BLUE, Color.WHITE);
        assertArrayEquals(new int[]{Color.WHITE, Color.BLUE, Color.GREEN, Color.RED}, out);
    }

    @Test
    public void asyncFilterForTypeReportsTheResultOnTheMainThread() throws Exception {
        final Bitmap[] result = new Bitmap[1];
        final Thread[] thread = new Thread[1];
        GPUFilter.asyncFilterForType(context, pic(1, ORANGE), GPUFilterType.DAT_HEIBAI, new OnPostFilteredListener() {
            public void postFiltered(Bitmap bitmap) {
                result[0] = bitmap;
                thread[0] = Thread.currentThread();
            }
        });
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(result[0]);
        assertEquals(Looper.getMainLooper().getThread(), thread[0]);
        int c = px(result[0])[0];
        assertTrue(Color.red(c) == Color.blue(c));
    }

    @Test
    public void imageViewRendersOnRequestAndKeepsWithOutRenderChangesForLater() {
        GPUImageView view = new GPUImageView(context, null);
        view.setImage(pic(2, DARK, DARK));
        view.setFilter(new GPUImageBrightnessFilter(0.5f));
        assertTrue(lum(shown(view)) > lum(DARK));
        assertEquals(2, view.mGPUImage.getRenderer().getmImageWidth());

        view.setFilterWithOutRender(new GPUImageNoFilter());
        assertTrue(lum(shown(view)) > lum(DARK));
        view.setImageWithOutRender(pic(1, LIGHT));
        view.requestRender();
        assertEquals(LIGHT, shown(view));
        assertEquals(LIGHT, px(view.getBitmap())[0]);
    }

    private static int shown(GPUImageView view) {
        return px(((BitmapDrawable) view.getDrawable()).getBitmap())[0];
    }
}
