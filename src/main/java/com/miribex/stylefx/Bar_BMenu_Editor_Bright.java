/*
 * A bottom menu bar with four tone adjustments that share one seek bar. Each item keeps its own
 * last value. Tapping an item highlights it, makes it current and moves the seek bar to that
 * item's stored value. Every seek-bar change is written into the current item's field and reported
 * to the listener together with the item. The constructors inflate the layout, wire the handlers,
 * select Brightness and then stretch the content to the screen width; item taps have no effect
 * until setOnMenuClickListener has been called.
 */
package com.miribex.stylefx;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.obvivex.sysutillib.screen.ScreenUtil;

public class Bar_BMenu_Editor_Bright extends RelativeLayout {

    private ImageView brightnessIcon, contrastIcon, highlightIcon, shadowIcon;
    TextView brightnessText, contrastText, highlightText, shadowText;

    public enum BrightBMenuItem {
        Brightness,
        Contrast,
        Highlight,
        Shadow
    }

    BrightMenuClickListener menuListener;

    public interface BrightMenuClickListener {
        void onValueChanged(BrightBMenuItem item, int value);
    }

    private SeekBar seekBar;

    /**
     * Values are in seek-bar progress units: Brightness and Contrast start at 50, Highlight and
     * Shadow at 0. The bar's initial 50 matches Brightness, the item selected at start.
     */
    private int brightnessValue = 50, contrastValue = 50, highlightValue = 0, shadowValue = 0;
    /**
     * Decides which value field onProgressChanged writes; only setSelectorState with a true flag
     * changes it.
     */
    private BrightBMenuItem selectedItem = BrightBMenuItem.Brightness;

    public Bar_BMenu_Editor_Bright(Context context) {
        super(context);
        initViews();
        // Must follow initViews, because the content view exists only after the layout is
        // inflated.
        fitContentWidth();
    }

    public Bar_BMenu_Editor_Bright(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        fitContentWidth();
    }

    private void fitContentWidth() {
        View content = findViewById(R.id.editorbmenu_bright_content);
        // Assumes the inflated content view already has layout params; the width is set during
        // construction, so it applies from the first layout pass.
        content.getLayoutParams().width = ScreenUtil.getScreenWidth(getContext());
    }

    private void initViews() {

        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(infService);
        // Attaching to this layout makes the inflated views its children, so the findViewById
        // calls below can find them.
        li.inflate(R.layout.fx_bar_bmenu_editor_bright, this, true);

        brightnessText = (TextView)findViewById(R.id.editorbmenu_bright_textview_brightness);
        contrastText = (TextView)findViewById(R.id.editorbmenu_bright_textview_contrast);
        highlightText = (TextView)findViewById(R.id.editorbmenu_bright_textview_highlight);
        shadowText = (TextView)findViewById(R.id.editorbmenu_bright_textview_shadow);

        seekBar = (SeekBar) findViewById(R.id.editorbmenu_bright_seekbar);
        // This is set before the change listener is attached, so the initial 50 reaches neither
        // the value fields nor the listener.
        seekBar.setProgress(50);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                // Runs for user drags and for the setProgress calls in the click handlers alike,
                // since fromUser is not checked, and stores the progress under whichever item is
                // current.
                switch (selectedItem) {
                    case Brightness:
                        brightnessValue = progress;
                        break;
                    case Contrast:
                        contrastValue = progress;
                        break;
                    case Highlight:
                        highlightValue = progress;
                        break;
                    case Shadow:
                        shadowValue = progress;
                        break;
                }
                // Reports the raw progress: for example, dragging to 72 while Contrast is current
                // sets contrastValue to 72 and reports (Contrast, 72).
                menuListener.onValueChanged(selectedItem, progress);
            }
        });

        findViewById(R.id.editorbmenu_bright_layout_brightness).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Taps are ignored until a listener is set, and also when Brightness is already
                // current. The order matters: selectedItem must change before setProgress, so that
                // the resulting progress callback stores the value under Brightness and not under
                // the item being left.
                if (menuListener != null && selectedItem != BrightBMenuItem.Brightness) {
                    resetSelectors();
                    setSelectorState(BrightBMenuItem.Brightness, true);
                    seekBar.setProgress(brightnessValue);
                }
            }
        });

        findViewById(R.id.editorbmenu_bright_layout_contrast).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (menuListener != null && selectedItem != BrightBMenuItem.Contrast) {
                    resetSelectors();
                    setSelectorState(BrightBMenuItem.Contrast, true);
                    seekBar.setProgress(contrastValue);
                }
            }
        });

        findViewById(R.id.editorbmenu_bright_layout_highlight).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (menuListener != null && selectedItem != BrightBMenuItem.Highlight) {
                    resetSelectors();
                    setSelectorState(BrightBMenuItem.Highlight, true);
                    // For example, switching from Brightness at 50 to Highlight at its initial 0
                    // moves the bar to 0. The callback then reports (Highlight, 0) and writes the
                    // same 0 back into highlightValue.
                    seekBar.setProgress(highlightValue);
                }
            }
        });

        findViewById(R.id.editorbmenu_bright_layout_shadow).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (menuListener != null && selectedItem != BrightBMenuItem.Shadow) {
                    resetSelectors();
                    setSelectorState(BrightBMenuItem.Shadow, true);
                    seekBar.setProgress(shadowValue);
                }
            }
        });

        brightnessIcon = (ImageView) findViewById(R.id.editorbmenu_bright_imageview_brightness);
        contrastIcon = (ImageView) findViewById(R.id.editorbmenu_bright_imageview_contrast);
        highlightIcon = (ImageView) findViewById(R.id.editorbmenu_bright_imageview_highlight);
        shadowIcon = (ImageView) findViewById(R.id.editorbmenu_bright_imageview_shadow);

        // Must come after the icon lookups above, because setSelectorState touches the icon views;
        // this leaves Brightness highlighted and current at start.
        setSelectorState(BrightBMenuItem.Brightness, true);
    }

    public void onRelease() {
    }

    /** Resets all the menu items to their non-selected image and text color */
    public void resetSelectors() {
        // Only the visuals are cleared; selectedItem keeps its value until a later
        // setSelectorState call with a true flag replaces it.
        brightnessIcon.setSelected(false);
        contrastIcon.setSelected(false);
        highlightIcon.setSelected(false);
        shadowIcon.setSelected(false);

        brightnessText.setTextColor(Color.parseColor("#999999"));
        contrastText.setTextColor(Color.parseColor("#999999"));
        highlightText.setTextColor(Color.parseColor("#999999"));
        shadowText.setTextColor(Color.parseColor("#999999"));
    }

    /** Sets the listener for the menu clicks */
    public void setOnMenuClickListener(BrightMenuClickListener listener) {
        this.menuListener = listener;
    }


    /** Highlights the given item and, if the flag is set, makes it the current item */
    public void setSelectorState(BrightBMenuItem item, boolean fireEvent) {
        // At most one branch runs. The text always turns theme blue, while the icon's selected
        // state follows the flag, so a false flag gives blue text with an unselected icon.
        if (item == BrightBMenuItem.Brightness) {
            brightnessIcon.setSelected(fireEvent);
            brightnessText.setTextColor(getResources().getColor(R.color.main_theme_blue));
        }
        else if (item == BrightBMenuItem.Contrast) {
            contrastIcon.setSelected(fireEvent);
            contrastText.setTextColor(getResources().getColor(R.color.main_theme_blue));
        }
        else if (item == BrightBMenuItem.Highlight) {
            highlightIcon.setSelected(fireEvent);
            highlightText.setTextColor(getResources().getColor(R.color.main_theme_blue));
        }
        else if (item == BrightBMenuItem.Shadow) {
            shadowIcon.setSelected(fireEvent);
            shadowText.setTextColor(getResources().getColor(R.color.main_theme_blue));
        }

        if (fireEvent) {
            selectedItem = item;
        }
    }

}
