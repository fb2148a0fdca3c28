/*
 * Lets the user tune an image's brightness, color and sharpness with GPU filters, with the
 * controls split over three tabs. Opening a tab clears the tool area and builds that tab's slider
 * menu. Each slider move stores its raw position in AdjustFilterHolder and converts it with
 * AdjustValueConverter. It then either changes the matching filter inside the view's FilterGroup
 * in place or adds a new one. Confirming hands the view's filter back through AdjustFilterHolder
 * with RESULT_OK. Closing or pressing back just finishes.
 */
package com.miribex.stylefx;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.LinkedList;

import org.obvivex.instafilter.AdjustValueConverter;
import org.obvivex.instafilter.filter.gpu.GPUImageView;
import org.obvivex.instafilter.filter.gpu.adjust.BrightnessFilter;
import org.obvivex.instafilter.filter.gpu.adjust.ContrastFilter;
import org.obvivex.instafilter.filter.gpu.adjust.HighlightShadowFilter;
import org.obvivex.instafilter.filter.gpu.adjust.HueFilter;
import org.obvivex.instafilter.filter.gpu.adjust.RGBFilter;
import org.obvivex.instafilter.filter.gpu.adjust.SaturationFilter;
import org.obvivex.instafilter.filter.gpu.adjust.SharpenFilter;
import org.obvivex.instafilter.filter.gpu.adjust.WhiteBalanceFilter;
import org.obvivex.instafilter.filter.gpu.effect.EffectFilter;
import org.obvivex.instafilter.filter.gpu.father.FilterGroup;
import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;
import org.obvivex.instafilter.filter.gpu.normal.NormalFilter;
import org.obvivex.sysutillib.bitmap.BitmapUtil;

public class AdjustActivity extends Activity {

    /**
     * Draws the image through its current filter; every slider handler reads that filter with
     * getFilter() and changes it or replaces it.
     */
    private GPUImageView editorView;
    /**
     * Hidden in initViews and given the bitmap in showBitmap; nothing in this class makes it
     * visible again.
     */
    private ImageView displayImage;
    private Bitmap sourceBitmap;
    private Bitmap displayBitmap;
    /**
     * Copied from the "OnSrcBitmapEdit" intent extra; when true, the image is taken from
     * SwapBitmap in onCreate.
     */
    private boolean srcBitmapEdit;

    /**
     * Holds at most one menu, because each show*Menu method empties it through clearMenus before
     * adding its own.
     */
    private FrameLayout contentToolLayout;

    private View sureButton;
    private View closeButton;

    private FrameLayout brightTab;
    private FrameLayout colorTab;
    private FrameLayout sharpenTab;

    private ImageView brightIcon;
    private ImageView colorIcon;
    private ImageView sharpenIcon;

    private Bitmap brightIconBitmap;
    private Bitmap colorIconBitmap;
    private Bitmap sharpenIconBitmap;

    /**
     * A null bitmap leaves the view untouched. Otherwise the bitmap becomes both the source and
     * the display image. A filter saved earlier in AdjustFilterHolder is then applied again, so an
     * image reopened for editing shows its previous adjustments.
     */
    private void showBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        sourceBitmap = bitmap;
        displayBitmap = bitmap;
        editorView.setImage(bitmap);
        displayImage.setImageBitmap(displayBitmap);
        try {
            GPUImageFilter filter = AdjustFilterHolder.getFilter();
            // A null filter or a NormalFilter means there is nothing to apply, and the view keeps
            // the filter set in initViews.
            if (filter != null && !(filter instanceof NormalFilter)) {
                editorView.setFilter(filter);
                editorView.requestRender();
            }
        } catch (Exception e) {

        }
    }


    /**
     * Records which of the three tabs is active, so a click on that same tab does nothing.
     */
    private static enum SelectTab {
        BRIGHT,
        COLOR,
        SHARPEN
    }

    /**
     * Starts at BRIGHT to match onCreate, which builds the bright menu first.
     */
    private SelectTab selectedTab = SelectTab.BRIGHT;

    /**
     * The NormalFilter set in initViews. The confirm button compares the view's filter with it by
     * identity to tell whether anything changed, and the handlers put it back when an EffectFilter
     * is on the view.
     */
    private GPUImageFilter originalFilter;

    /**
     * Builds the brightness menu, whose four sliders edit filters inside one FilterGroup on the
     * view.
     */
    void showBrightMenu() {
        clearMenus();
        final LinkedList<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();
        // One group is shared by every slider of this menu, and a group already on the view is
        // reused. Each filter kind is added to it at most once while it stays on the view. For example,
        // moving Brightness then Contrast leaves a group holding a BrightnessFilter and a
        // ContrastFilter, and moving Brightness again changes the first in place.
        final FilterGroup groupfilter = editorView.getFilter() instanceof FilterGroup
                ? (FilterGroup) editorView.getFilter() : new FilterGroup(filters);
        // The listener and groupfilter stay tied to this menu instance until clearMenus drops it
        // or a tab switch builds a new one.
        brightMenu = new Bar_BMenu_Editor_Bright(this);

        brightMenu.setOnMenuClickListener(new Bar_BMenu_Editor_Bright.BrightMenuClickListener() {

            @Override
            public void onValueChanged(Bar_BMenu_Editor_Bright.BrightBMenuItem item, int progress) {
                // an effect filter on the view is replaced by the original one before adjusting
                if (editorView.getFilter() instanceof EffectFilter) {
                    // After this swap the view holds a NormalFilter, so the search below is
                    // skipped and the slider's filter is added to a group.
                    editorView.setFilter(originalFilter);
                }
                switch (item) {
                    case Brightness:
                        // The raw slider position is stored, not the converted value.
                        AdjustFilterHolder.setBrightnessProgress(progress);
                        float b = AdjustValueConverter.toBrightness(progress);
                        Boolean isFound = false;
                        // The NormalFilter check keeps the untouched view out of the FilterGroup
                        // cast below.
                        if (!(editorView.getFilter() instanceof NormalFilter)) {
                            for (GPUImageFilter filter : ((FilterGroup) editorView.getFilter()).getFilters()) {
                                // The loop doesn't stop at the first match, so every
                                // BrightnessFilter in the group gets the new value.
                                if (filter instanceof BrightnessFilter) {
                                    ((BrightnessFilter) filter).setBrightness(b);
                                    isFound = true;
                                }
                            }
                        }
                        // If no filter of this kind is in the view's group, the new filter is
                        // added to groupfilter, the group captured when the menu was built, and
                        // that group is put on the view.
                        if (!isFound) {
                            groupfilter.addFilter(new BrightnessFilter(b));
                            editorView.setFilter(groupfilter);
                        }
                        // Needed on both paths, because a change made in place is not drawn until
                        // the view renders again.
                        editorView.requestRender();
                        break;
                    case Contrast:
                        AdjustFilterHolder.setContrastProgress(progress);
                        b = AdjustValueConverter.toContrast(progress);
                        isFound = false;
                        if (!(editorView.getFilter() instanceof NormalFilter)) {

                            for (GPUImageFilter filter : ((FilterGroup) editorView.getFilter()).getFilters()) {
                                if (filter instanceof ContrastFilter) {
                                    ((ContrastFilter) filter).setContrast(b);
                                    isFound = true;
                                }
                            }
                        }
                        if (!isFound) {
                            groupfilter.addFilter(new ContrastFilter(b));
                            editorView.setFilter(groupfilter);
                        }
                        editorView.requestRender();
                        break;

                    // Highlight and Shadow share one HighlightShadowFilter. Whichever slider moves
                    // first creates it, and the other then finds it and changes its own value in
                    // place.
                    case Highlight:
                        AdjustFilterHolder.setHighlightProgress(progress);
                        b = AdjustValueConverter.toHighlight(progress);
                        isFound = false;
                        if (!(editorView.getFilter() instanceof NormalFilter)) {

                            for (GPUImageFilter filter : ((FilterGroup) editorView.getFilter()).getFilters()) {
                                if (filter instanceof HighlightShadowFilter) {
                                    ((HighlightShadowFilter) filter).setHighlights(b);
                                    isFound = true;
                                }
                            }
                        }
                        if (!isFound) {
                            // A new filter takes the highlight value, with the other argument set
                            // to 0.
                            groupfilter.addFilter(new HighlightShadowFilter(0, b));
                            editorView.setFilter(groupfilter);
                        }
                        editorView.requestRender();
                        break;
                    case Shadow:
                        AdjustFilterHolder.setShadowProgress(progress);
                        b = AdjustValueConverter.toShadow(progress);
                        isFound = false;
                        if (!(editorView.getFilter() instanceof NormalFilter)) {

                            for (GPUImageFilter filter : ((FilterGroup) editorView.getFilter()).getFilters()) {
                                if (filter instanceof HighlightShadowFilter) {
                                    ((HighlightShadowFilter) filter).setShadows(b);
                                    isFound = true;
                                }
                            }
                        }
                        if (!isFound) {
                            // A new filter takes the shadow value, with the other argument set to
                            // 1. For example, moving Shadow first creates this filter, and a later
                            // Highlight move calls setHighlights on it without adding a second
                            // one.
                            groupfilter.addFilter(new HighlightShadowFilter(b, 1));
                            editorView.setFilter(groupfilter);
                        }
                        editorView.requestRender();
                        break;
                    default:
                        break;
                }
            }
        });
        contentToolLayout.addView(brightMenu);

    }

    /**
     * Builds the color menu. It follows the same find-or-add pattern as showBrightMenu, and it
     * reuses the view's group when one is already set.
     */
    void showColorMenu() {
        clearMenus();
        final LinkedList<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();
        final FilterGroup groupfilter = editorView.getFilter() instanceof FilterGroup
                ? (FilterGroup) editorView.getFilter() : new FilterGroup(filters);
        colorMenu = new Bar_BMenu_Editor_Color(this);
        colorMenu.setOnMenuClickListener(new Bar_BMenu_Editor_Color.ColorMenuClickListener() {

            @Override
            public void onValueChanged(Bar_BMenu_Editor_Color.ColorBMenuItem item, int progress) {
                if (editorView.getFilter() instanceof EffectFilter) {
                    editorView.setFilter(originalFilter);
                }
                switch (item) {
                    // The three channel sliders share one RGBFilter. The first channel moved
                    // creates it with the other two factors at 1, and later moves only set their
                    // own channel.
                    case RChannel:
                        AdjustFilterHolder.setRedProgress(progress);
                        float b = AdjustValueConverter.toRed(progress);
                        Boolean isFound = false;
                        if (!(editorView.getFilter() instanceof NormalFilter)) {

                            for (GPUImageFilter filter : ((FilterGroup) editorView.getFilter()).getFilters()) {
                                if (filter instanceof RGBFilter) {
                                    ((RGBFilter) filter).setRed(b);
                                    isFound = true;
                                }
                            }
                        }
                        if (!isFound) {
                            // For example, moving red first adds RGBFilter(b, 1, 1). A later green
                            // move finds that filter and calls setGreen, leaving red as it was.
                            groupfilter.addFilter(new RGBFilter(b, 1, 1));
                            editorView.setFilter(groupfilter);
                        }
                        editorView.requestRender();
                        break;
                    case GChannel:
                        AdjustFilterHolder.setGreenProgress(progress);
                        b = AdjustValueConverter.toGreen(progress);
                        isFound = false;
                        if (!(editorView.getFilter() instanceof NormalFilter)) {
                            for (GPUImageFilter filter : ((FilterGroup) editorView.getFilter()).getFilters()) {
                                if (filter instanceof RGBFilter) {
                                    ((RGBFilter) filter).setGreen(b);
                                    isFound = true;
                                }
                            }
                        }
                        if (!isFound) {
                            groupfilter.addFilter(new RGBFilter(1, b, 1));
                            editorView.setFilter(groupfilter);
                        }
                        editorView.requestRender();
                        break;
                    case BChannel:
                        AdjustFilterHolder.setBlueProgress(progress);
                        b = AdjustValueConverter.toBlue(progress);
                        isFound = false;
                        if (!(editorView.getFilter() instanceof NormalFilter)) {
                            for (GPUImageFilter filter : ((FilterGroup) editorView.getFilter()).getFilters()) {
                                if (filter instanceof RGBFilter) {
                                    ((RGBFilter) filter).setBlue(b);
                                    isFound = true;
                                }
                            }
                        }
                        if (!isFound) {
                            groupfilter.addFilter(new RGBFilter(1, 1, b));
                            editorView.setFilter(groupfilter);
                        }
                        editorView.requestRender();
                        break;
                    // Hue and Temperature each own their own filter kind, so neither slider
                    // touches the RGBFilter above.
                    case Hue:
                        AdjustFilterHolder.setHueProgress(progress);
                        b = AdjustValueConverter.toHue(progress);
                        isFound = false;
                        if (!(editorView.getFilter() instanceof NormalFilter)) {
                            for (GPUImageFilter filter : ((FilterGroup) editorView.getFilter()).getFilters()) {
                                if (filter instanceof HueFilter) {
                                    ((HueFilter) filter).setHue(b);
                                    isFound = true;
                                }
                            }
                        }
                        if (!isFound) {
                            groupfilter.addFilter(new HueFilter(b));
                            editorView.setFilter(groupfilter);
                        }
                        editorView.requestRender();
                        break;
                    case Temperature:
                        AdjustFilterHolder.setTemperatureProgress(progress);
                        b = AdjustValueConverter.toTemperature(progress);
                        isFound = false;
                        if (!(editorView.getFilter() instanceof NormalFilter)) {
                            for (GPUImageFilter filter : ((FilterGroup) editorView.getFilter()).getFilters()) {
                                if (filter instanceof WhiteBalanceFilter) {
                                    ((WhiteBalanceFilter) filter).setTemperature(b);
                                    isFound = true;
                                }
                            }
                        }
                        if (!isFound) {
                            // Temperature is added as a WhiteBalanceFilter, which later moves
                            // change through setTemperature.
                            groupfilter.addFilter(new WhiteBalanceFilter(b));
                            editorView.setFilter(groupfilter);
                        }
                        editorView.requestRender();
                        break;
                    default:
                        break;
                }
            }
        });
        contentToolLayout.addView(colorMenu);

    }

    /**
     * Builds the Bar_Bmenu_Adjust_Shadow menu, whose Sharpen and Saturation sliders each control
     * their own filter kind in the shared group.
     */
    void showSharpenMenu() {
        clearMenus();
        final LinkedList<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();
        final FilterGroup groupfilter = editorView.getFilter() instanceof FilterGroup
                ? (FilterGroup) editorView.getFilter() : new FilterGroup(filters);
        sharpenMenu = new Bar_Bmenu_Adjust_Shadow(this);
        sharpenMenu.setOnMenuClickListener(new Bar_Bmenu_Adjust_Shadow.ShadowMenuClickListener() {

            @Override
            public void onValueChanged(Bar_Bmenu_Adjust_Shadow.ShadowBMenuItem item, int progress) {
                if (editorView.getFilter() instanceof EffectFilter) {
                    editorView.setFilter(originalFilter);
                }
                switch (item) {
                    case Sharpen:
                        AdjustFilterHolder.setSharpenProgress(progress);
                        float b = AdjustValueConverter.toSharpen(progress);
                        Boolean isFound = false;
                        if (!(editorView.getFilter() instanceof NormalFilter)) {
                            for (GPUImageFilter filter : ((FilterGroup) editorView.getFilter()).getFilters()) {
                                if (filter instanceof SharpenFilter) {
                                    ((SharpenFilter) filter).setSharpness(b);
                                    isFound = true;
                                }
                            }
                        }
                        if (!isFound) {
                            // Added only when no SharpenFilter is in the view's group, so each
                            // sharpness move after the first changes that one filter in place.
                            groupfilter.addFilter(new SharpenFilter(b));
                            editorView.setFilter(groupfilter);
                        }
                        editorView.requestRender();
                        break;
                    case Saturation:
                        AdjustFilterHolder.setSaturationProgress(progress);
                        b = AdjustValueConverter.toSaturation(progress);
                        isFound = false;
                        if (!(editorView.getFilter() instanceof NormalFilter)) {
                            for (GPUImageFilter filter : ((FilterGroup) editorView.getFilter()).getFilters()) {
                                if (filter instanceof SaturationFilter) {
                                    ((SaturationFilter) filter).setSaturation(b);
                                    isFound = true;
                                }
                            }
                        }
                        if (!isFound) {
                            // Saturation goes into the same group as any sharpen, brightness or
                            // color filters already on the view, so all of them render together.
                            groupfilter.addFilter(new SaturationFilter(b));
                            editorView.setFilter(groupfilter);
                        }
                        editorView.requestRender();
                        break;
                    default:
                        break;
                }
            }
        });
        contentToolLayout.addView(sharpenMenu);

    }

    /**
     * After clearMenus and one show*Menu call, at most one of these three fields is non-null.
     */
    private Bar_Bmenu_Adjust_Shadow sharpenMenu;
    private Bar_BMenu_Editor_Bright brightMenu;
    private Bar_BMenu_Editor_Color colorMenu;

    /**
     * Looks up the views, puts a fresh NormalFilter on the editor and binds the click listeners.
     * onCreate may call it twice, and each call replaces originalFilter with a new instance.
     */
    void initViews() {
        editorView = (GPUImageView) findViewById(R.id.editor);
        editorView.setBackgroundColor(getResources().getColor(R.color.dark_color));

        // The confirm button checks this exact instance, so a different NormalFilter on the view
        // would count as a change.
        originalFilter = new NormalFilter();
        editorView.setFilter(originalFilter);

        displayImage = (ImageView) findViewById(R.id.display);
        displayImage.setVisibility(View.INVISIBLE);

        contentToolLayout = (FrameLayout) findViewById(R.id.content_tool);

        closeButton = findViewById(R.id.adjust_close);
        closeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Releases the open menu before the activity closes without a result.
                clearMenus();
                finish();
            }
        });

        sureButton = findViewById(R.id.adjust_sure);
        sureButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                GPUImageFilter curf = editorView.getFilter();
                // Any slider move leaves a group on the view, so the result is RESULT_OK even when
                // the sliders are moved back to their starting positions.
                if (curf != null && curf != originalFilter) {
                    Intent intent = new Intent();

                    // The filter travels through the static holder; the returned intent carries no
                    // extras.
                    AdjustFilterHolder.setFilter(curf);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // No result is set here, so the caller gets Android's default RESULT_CANCELED.
                    finish();
                }

                // Still runs, because finish() schedules the close and returns.
                clearMenus();
            }
        });


        brightTab = (FrameLayout) findViewById(R.id.fl_bright);
        brightTab.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Returning early keeps the current menu, its groupfilter and the tab icons as
                // they are.
                if (selectedTab == SelectTab.BRIGHT) {
                    return;
                }
                selectedTab = SelectTab.BRIGHT;
                updateTabIcons(selectedTab);
                showBrightMenu();
            }
        });

        colorTab = (FrameLayout) findViewById(R.id.fl_color);
        colorTab.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectedTab == SelectTab.COLOR) {
                    return;
                }
                selectedTab = SelectTab.COLOR;
                updateTabIcons(selectedTab);
                showColorMenu();
            }
        });

        sharpenTab = (FrameLayout) findViewById(R.id.fl_shapen);
        sharpenTab.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectedTab == SelectTab.SHARPEN) {
                    return;
                }
                selectedTab = SelectTab.SHARPEN;
                updateTabIcons(selectedTab);
                showSharpenMenu();
            }
        });

        brightIcon = (ImageView) findViewById(R.id.icon_bright);
        colorIcon = (ImageView) findViewById(R.id.icon_color);
        sharpenIcon = (ImageView) findViewById(R.id.icon_shapen);

    }

    /**
     * Empties the tool area and releases the bright and color menus. sharpenMenu is only set to
     * null. When no menu exists, the call just empties the layout.
     */
    void clearMenus() {
        contentToolLayout.removeAllViews();
        if (brightMenu != null) {
            brightMenu.onRelease();
            brightMenu = null;
        }
        if (colorMenu != null) {
            colorMenu.onRelease();
            colorMenu = null;
        }
        if (sharpenMenu != null) {
            sharpenMenu = null;
        }
    }

    /**
     * Reloads all three tab icons as unselected with transparent backgrounds. It then decodes the
     * selected icon and sets the theme color for the chosen tab only.
     */
    void updateTabIcons(SelectTab selectedTab) {
        // The isRecycled check keeps a bitmap from being recycled twice.
        if (brightIconBitmap != null && !brightIconBitmap.isRecycled()) {
            brightIconBitmap.recycle();
            brightIconBitmap = null;
        }
        brightIconBitmap = BitmapUtil.decodeResource(getResources(), R.drawable.fx_adjust_bright_unselect);
        brightTab.setBackgroundColor(Color.TRANSPARENT);

        if (colorIconBitmap != null && !colorIconBitmap.isRecycled()) {
            colorIconBitmap.recycle();
            colorIconBitmap = null;
        }
        colorIconBitmap = BitmapUtil.decodeResource(getResources(), R.drawable.fx_adjust_color_unselect);
        colorTab.setBackgroundColor(Color.TRANSPARENT);

        if (sharpenIconBitmap != null && !sharpenIconBitmap.isRecycled()) {
            sharpenIconBitmap.recycle();
            sharpenIconBitmap = null;
        }
        sharpenIconBitmap = BitmapUtil.decodeResource(getResources(), R.drawable.fx_adjust_sharpen_unselect);
        sharpenTab.setBackgroundColor(Color.TRANSPARENT);

        // For the chosen tab, the unselected bitmap just decoded is replaced by the selected one.
        if (selectedTab == SelectTab.BRIGHT) {
            brightIconBitmap = BitmapUtil.decodeResource(getResources(), R.drawable.fx_adjust_bright_select);
            brightTab.setBackgroundColor(getResources().getColor(R.color.main_theme_blue));
        }

        if (selectedTab == SelectTab.COLOR) {
            colorIconBitmap = BitmapUtil.decodeResource(getResources(), R.drawable.fx_adjust_color_select);
            colorTab.setBackgroundColor(getResources().getColor(R.color.main_theme_blue));
        }

        if (selectedTab == SelectTab.SHARPEN) {
            sharpenIconBitmap = BitmapUtil.decodeResource(getResources(), R.drawable.fx_adjust_sharpen_select);
            sharpenTab.setBackgroundColor(getResources().getColor(R.color.main_theme_blue));
        }

        // The icons are set only after all three bitmaps are final.
        brightIcon.setImageBitmap(brightIconBitmap);
        colorIcon.setImageBitmap(colorIconBitmap);
        sharpenIcon.setImageBitmap(sharpenIconBitmap);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.fx_activity_adjust);

        initViews();

        // Highlights the BRIGHT tab, which matches the menu built on the next line.
        updateTabIcons(selectedTab);

        // The bright menu is built before any image is loaded, so its groupfilter is a new group,
        // because the view still holds the NormalFilter.
        showBrightMenu();

        // Defaults to false, so an intent without the extra opens the screen with no image.
        srcBitmapEdit = getIntent().getBooleanExtra("OnSrcBitmapEdit", false);
        if (srcBitmapEdit) {
            Bitmap srcbitmap = SwapBitmap.getBitmap();
            // Clearing right after reading empties the shared slot, so the bitmap is handed over
            // only once.
            SwapBitmap.clearBitmap();
            // The second initViews puts a new NormalFilter on the view and binds the listeners
            // again. The bright menu built above stays in the tool area.
            initViews();
            // With no bitmap to edit, the activity closes at once and showBitmap never runs.
            if (srcbitmap == null) {
                finish();
                return;
            }
            showBitmap(srcbitmap);
        }
    }

    /**
     * Back finishes the activity with no result set and without calling clearMenus. The method
     * returns false for every key, back included.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }
}
