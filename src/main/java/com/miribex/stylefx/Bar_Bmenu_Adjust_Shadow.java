/*
 * A bottom menu bar with two adjustments, Sharpen and Saturation, sharing one seek bar. Each item
 * keeps its last value. Tapping an item highlights it, makes it current and moves the bar to its
 * stored value, and each bar change is saved to the current item and reported to the listener. It
 * has a single constructor taking only a Context and does not set a content width.
 */
package com.miribex.stylefx;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class Bar_Bmenu_Adjust_Shadow extends LinearLayout {

    private ImageView sharpenIcon, saturationIcon;
    TextView sharpenText, saturationText;

    public enum ShadowBMenuItem {
        Sharpen,
        Saturation
    }

    ShadowMenuClickListener menuListener;

    public interface ShadowMenuClickListener {
        void onValueChanged(ShadowBMenuItem item, int value);
    }

    private SeekBar seekBar;

    /**
     * Both values start at 50, the bar's initial progress, so switching items before any drag
     * moves the bar to 50 again and its position does not change.
     */
    private int sharpenValue = 50, saturationValue = 50;
    private ShadowBMenuItem selectedItem = ShadowBMenuItem.Sharpen;

    public Bar_Bmenu_Adjust_Shadow(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {

        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(infService);
        li.inflate(R.layout.fx_bar_bmenu_adjust_shadow, this, true);

        seekBar = (SeekBar) findViewById(R.id.editorbmenu_shadow_seekbar);
        // Set before the listener is attached, so this starting value is neither stored nor
        // reported.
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

                // The progress is stored for whichever item is current, whether it came from a
                // drag or from a click handler's setProgress, since fromUser is not checked.
                switch (selectedItem) {
                    case Sharpen:
                        sharpenValue = progress;
                        break;
                    case Saturation:
                        saturationValue = progress;
                        break;
                }
                // For example, dragging to 80 with Saturation current sets saturationValue to 80
                // and reports (Saturation, 80).
                menuListener.onValueChanged(selectedItem, progress);
            }
        });

        sharpenText = (TextView)findViewById(R.id.editorbmenu_bright_textview_sharpen);

        findViewById(R.id.editorbmenu_bright_layout_sharpen).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Taps do nothing without a listener or when Sharpen is already current.
                // selectedItem changes before setProgress, so the callback that setProgress
                // triggers writes into sharpenValue rather than into the item being left.
                if (menuListener != null && selectedItem != ShadowBMenuItem.Sharpen) {
                    resetSelectors();
                    setSelectorState(ShadowBMenuItem.Sharpen, true);
                    seekBar.setProgress(sharpenValue);
                }
            }
        });

        sharpenIcon = (ImageView) findViewById(R.id.editorbmenu_bright_imageview_sharpen);

        saturationText = (TextView)findViewById(R.id.editorbmenu_color_textview_saturation);

        findViewById(R.id.editorbmenu_color_layout_saturation).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (menuListener != null && selectedItem != ShadowBMenuItem.Saturation) {
                    resetSelectors();
                    setSelectorState(ShadowBMenuItem.Saturation, true);
                    seekBar.setProgress(saturationValue);
                }
            }
        });

        saturationIcon = (ImageView) findViewById(R.id.editorbmenu_color_imageview_saturation);

        // Must follow both icon lookups because setSelectorState uses the icon views; Sharpen
        // starts highlighted and current.
        setSelectorState(ShadowBMenuItem.Sharpen, true);
    }


    /** Resets all the menu items to their non-selected image and text color */
    public void resetSelectors() {
        // Clears only the visuals; the current item is not changed here.
        sharpenIcon.setSelected(false);
        saturationIcon.setSelected(false);

        sharpenText.setTextColor(Color.parseColor("#999999"));
        saturationText.setTextColor(Color.parseColor("#999999"));
    }

    /** Sets the listener for the menu clicks */
    public void setOnMenuClickListener(ShadowMenuClickListener listener) {
        this.menuListener = listener;
    }


    /** Highlights the given item and, if the flag is set, makes it the current item */
    public void setSelectorState(ShadowBMenuItem item, boolean fireEvent) {
        // The text turns theme blue whatever the flag, while the icon's selected state follows it;
        // only a true flag makes the item current.
        if (item == ShadowBMenuItem.Sharpen) {
            sharpenIcon.setSelected(fireEvent);
            sharpenText.setTextColor(getResources().getColor(R.color.main_theme_blue));
        }
        else if (item == ShadowBMenuItem.Saturation) {
            saturationIcon.setSelected(fireEvent);
            saturationText.setTextColor(getResources().getColor(R.color.main_theme_blue));
        }

        if (fireEvent) {
            selectedItem = item;
        }
    }

}
