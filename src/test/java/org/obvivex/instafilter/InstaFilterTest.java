package org.obvivex.instafilter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.instafilter.filter.cpu.blur.BlurImage;
import org.obvivex.instafilter.filter.gpu.GPUImageView;
import org.obvivex.instafilter.filter.gpu.adjust.BrightnessFilter;
import org.obvivex.instafilter.filter.gpu.adjust.ContrastFilter;
import org.obvivex.instafilter.filter.gpu.adjust.HighlightShadowFilter;
import org.obvivex.instafilter.filter.gpu.adjust.HueFilter;
import org.obvivex.instafilter.filter.gpu.adjust.RGBFilter;
import org.obvivex.instafilter.filter.gpu.adjust.SaturationFilter;
import org.obvivex.instafilter.filter.gpu.adjust.SharpenFilter;
import org.obvivex.instafilter.filter.gpu.adjust.WhiteBalanceFilter;
import org.obvivex.instafilter.filter.gpu.core.GPUImage;
import org.obvivex.instafilter.filter.gpu.father.FilterGroup;
import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;
import org.obvivex.instafilter.filter.gpu.l.GPUImageLookupFilter;
import org.obvivex.instafilter.filter.gpu.l.GPUImagePolkaDotFilter;
import org.obvivex.instafilter.filter.gpu.l.GPUImageToneCurveFilter;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstaFilterTest {
    // dark grey, light grey, orange
    private static final int DARK = Color.rgb(40, 40, 40), LIGHT = Color.rgb(220, 220, 220), ORANGE = Color.rgb(200, 100, 50);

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
        GPUImageFilter[] neutral = {
                new BrightnessFilter(AdjustValueConverter.toBrightness(50)),
                new ContrastFilter(AdjustValueConverter.toContrast(50)),
                new HighlightShadowFilter(0, AdjustValueConverter.toHighlight(0)),
                new HighlightShadowFilter(AdjustValueConverter.toShadow(0), 1),
                new RGBFilter(AdjustValueConverter.toRed(50), AdjustValueConverter.toGreen(50), AdjustValueConverter.toBlue(50)),
                new HueFilter(AdjustValueConverter.toHue(0)),
                new WhiteBalanceFilter(AdjustValueConverter.toTemperature(50)),
                new SharpenFilter(AdjustValueConverter.toSharpen(50)),
                new SaturationFilter(AdjustValueConverter.toSaturation(50))};
        for (GPUImageFilter f : neutral) {
            assertArrayEquals(f.getClass().getSimpleName(), in, run(f, in));
        }
        assertTrue(lum(run(new BrightnessFilter(AdjustValueConverter.toBrightness(100)), DARK)[0]) > lum(DARK));
        int[] contrast = run(new ContrastFilter(AdjustValueConverter.toContrast(100)), DARK, LIGHT);
        assertTrue(lum(contrast[0]) < lum(DARK) && lum(contrast[1]) > lum(LIGHT));
        assertTrue(lum(run(new HighlightShadowFilter(AdjustValueConverter.toShadow(100), 1), DARK)[0]) > lum(DARK));
        assertTrue(lum(run(new HighlightShadowFilter(0, AdjustValueConverter.toHighlight(100)), LIGHT)[0]) < lum(LIGHT));
        int red = run(new RGBFilter(AdjustValueConverter.toRed(100), 1, AdjustValueConverter.toBlue(0)), ORANGE)[0];
        assertEquals(Color.rgb(255, 100, 0), red);
        int hue = run(new HueFilter(120), Color.RED)[0];
        assertTrue(Color.green(hue) > Color.red(hue) && Color.green(hue) > Color.blue(hue));
        int warm = run(new WhiteBalanceFilter(AdjustValueConverter.toTemperature(100)), Color.GRAY)[0];
        int cool = run(new WhiteBalanceFilter(AdjustValueConverter.toTemperature(0)), Color.GRAY)[0];
        assertTrue(Color.red(warm) > Color.blue(warm) && Color.blue(cool) > Color.red(cool));
        int grey = run(new SaturationFilter(AdjustValueConverter.toSaturation(0)), ORANGE)[0];
        assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
        int[] row = {Color.rgb(100, 100, 100), Color.rgb(150, 150, 150), Color.rgb(100, 100, 100)};
        assertEquals(250, Color.red(run(new SharpenFilter(AdjustValueConverter.toSharpen(75)), row)[1]));
        assertEquals(125, Color.red(run(new SharpenFilter(-0.25f), row)[1]));
    }

    @Test
    public void groupRunsItsFiltersInOrder() {
        FilterGroup group = new FilterGroup(new ArrayList<GPUImageFilter>());
        group.addFilter(new RGBFilter(0, 1, 1));
        group.addFilter(new BrightnessFilter(100 / 255f));
        assertEquals(Color.rgb(100, 200, 100), run(group, Color.rgb(200, 100, 0))[0]);
    }

    @Test
    public void blursSpreadAWhiteDotAndKeepFarPixels() {
        int[] dot = new int[81];
        java.util.Arrays.fill(dot, Color.BLACK);
        dot[40] = Color.WHITE;
        int[] fast = px(BlurImage.blur(pic(9, dot), 2, true));
        assertTrue(Color.red(fast[40]) < 255 && Color.red(fast[41]) > 0 && Color.red(fast[39]) == Color.red(fast[41]));
        assertEquals(Color.BLACK, fast[0]);
        GPUImage image = new GPUImage(RuntimeEnvironment.getApplication());
        image.setFilter(new org.obvivex.instafilter.filter.gpu.k.GPUImageGaussianBlurFilter(2.0f));
        int[] gauss = px(image.getBitmapWithFilterApplied(pic(9, dot)));
        assertTrue(Color.red(gauss[40]) < 255 && Color.red(gauss[31]) > 0 && Color.red(gauss[31]) == Color.red(gauss[49]));
        assertTrue(Color.red(gauss[40]) > Color.red(gauss[41]) && Color.red(gauss[41]) > Color.red(gauss[42]));
    }

    @Test
    public void polkaDotShowsTheCellCentreAndBlackensAroundTheDot() {
        int[] in = new int[16];
        for (int i = 0; i < 16; i++) in[i] = Color.rgb(i * 10, 0, 0);
        GPUImagePolkaDotFilter dots = new GPUImagePolkaDotFilter();
        dots.setSquareCells(true);
        dots.setFractionalWidthOfAPixel(0.5f);
        dots.setDotScaling(0.5f);
        int[] d = px(dots.filter(pic(4, in)));
        assertEquals(in[5], d[5]);
        assertEquals(Color.BLACK, d[0]);
    }

    @Test
    public void lookupMapAndToneCurveRecolourThePicture() throws Exception {
        int[] map = new int[512 * 512];
        for (int y = 0; y < 512; y++) {
            for (int x = 0; x < 512; x++) {
                int blue = (y / 64) * 8 + x / 64;
                map[y * 512 + x] = Color.rgb(255 - (x % 64) * 255 / 63, 255 - (y % 64) * 255 / 63, 255 - blue * 255 / 63);
            }
        }
        GPUImageLookupFilter lookup = new GPUImageLookupFilter();
        lookup.setBitmap(pic(512, map));
        int inverted = run(lookup, ORANGE)[0];
        assertTrue(Math.abs(Color.red(inverted) - 55) <= 3 && Math.abs(Color.green(inverted) - 155) <= 3
                && Math.abs(Color.blue(inverted) - 205) <= 3);

        // The RGB curve inverts; the red curve halves red first.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream acv = new DataOutputStream(bytes);
        acv.writeShort(1);
        acv.writeShort(2);
        for (int[] curve : new int[][]{{255, 0, 0, 255}, {0, 0, 128, 255}}) {
            acv.writeShort(2);
            for (int v : curve) acv.writeShort(v);
        }
        GPUImageToneCurveFilter curve = new GPUImageToneCurveFilter();
        curve.setFromCurveFileInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        assertEquals(Color.rgb(155, 155, 205), run(curve, ORANGE)[0]);
    }

    @Test
    public void imageViewShowsThePictureThroughItsFilter() {
        GPUImageView view = new GPUImageView(RuntimeEnvironment.getApplication(), null);
        view.setImage(pic(1, DARK));
        view.setFilter(new BrightnessFilter(0.5f));
        int shown = px(((BitmapDrawable) view.getDrawable()).getBitmap())[0];
        assertTrue(lum(shown) > lum(DARK));
    }
}
