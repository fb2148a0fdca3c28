/*
 * A bottom menu bar whose five color adjustments (RChannel, GChannel, BChannel, Hue and
 * Temperature) all drive one shared seek bar. Each item remembers its last value in its own field.
 * Choosing an item highlights it, records it as current and moves the seek bar to its stored
 * value. Every seek-bar change is saved to the current item and passed to the listener with that
 * item. Construction inflates the layout, wires the handlers, selects RChannel and widens the
 * content to the screen width; item taps do nothing until setOnMenuClickListener has been called.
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

public class Bar_BMenu_Editor_Color extends RelativeLayout {

    private ImageView rChannelIcon, gChannelIcon, bChannelIcon, hueIcon, temperatureIcon;
    TextView rChannelText, gChannelText, bChannelText, hueText, temperatureText;

    public enum ColorBMenuItem {
        RChannel,
        GChannel,
        BChannel,
        Hue,
        Temperature
    }

    ColorMenuClickListener menuListener;

    public interface ColorMenuClickListener {
        void onValueChanged(ColorBMenuItem item, int value);
    }

    private SeekBar seekBar;

    /**
     * Values are in seek-bar progress units; all start at 50 except hueValue at 0. The bar's
     * initial 50 matches RChannel, the item selected at start.
     */
    private int rValue = 50, gValue = 50, bValue = 50, hueValue = 0, temperatureValue = 50;
    /**
     * The item whose field onProgressChanged updates; only setSelectorState with a true flag
     * changes it.
     */
    private ColorBMenuItem selectedItem = ColorBMenuItem.RChannel;

    public Bar_BMenu_Editor_Color(Context context) {
        super(context);
        initViews();
        fitContentWidth();
    }

    public Bar_BMenu_Editor_Color(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        // Runs after initViews because the content view is looked up in the inflated layout.
        fitContentWidth();
    }

    private void fitContentWidth() {
        View content = findViewById(R.id.editorbmenu_color_content);
        // Assumes the inflated content view has layout params; because the width is set before the
        // first layout pass, it takes effect when the bar is first laid out.
        content.getLayoutParams().width = ScreenUtil.getScreenWidth(getContext());
    }

    /**
     * The order inside matters: the icons must be looked up before the final setSelectorState
     * call, which changes their selected state.
     */
    protected void initViews() {

        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(infService);
        // Attaching to this layout makes the inflated views children of this bar, which the
        // findViewById lookups below rely on.
        li.inflate(R.layout.fx_bar_bmenu_editor_color, this, true);

        rChannelText = (TextView) findViewById(R.id.editorbmenu_color_textview_rchannel);
        gChannelText = (TextView) findViewById(R.id.editorbmenu_color_textview_gchannel);
        bChannelText = (TextView) findViewById(R.id.editorbmenu_color_textview_bchannel);
        hueText = (TextView) findViewById(R.id.editorbmenu_color_textview_hue);
        temperatureText = (TextView) findViewById(R.id.editorbmenu_color_textview_temperature);

        seekBar = (SeekBar) findViewById(R.id.editorbmenu_color_seekbar);
        // Because this runs before the listener is attached, the starting 50 neither updates a
        // value field nor reaches the listener.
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

                // Fires for user drags and for the programmatic setProgress calls in the click
                // handlers, because fromUser is ignored; the progress goes into the field of
                // whichever item is current.
                switch (selectedItem) {
                    case RChannel:
                        rValue = progress;
                        break;
                    case GChannel:
                        gValue = progress;
                        break;
                    case BChannel:
                        bValue = progress;
                        break;
                    case Hue:
                        hueValue = progress;
                        break;
                    case Temperature:
                        temperatureValue = progress;
                        break;
                }
                // For example, dragging to 30 while Temperature is current sets temperatureValue
                // to 30 and reports (Temperature, 30).
                menuListener.onValueChanged(selectedItem, progress);
            }
        });

        findViewById(R.id.editorbmenu_color_layout_rchannel).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Taps are ignored without a listener and when RChannel is already current.
                // selectedItem is switched before setProgress, so the progress callback that
                // setProgress triggers stores into the newly chosen item and does not overwrite
                // the one being left.
                if (menuListener != null && selectedItem != ColorBMenuItem.RChannel) {
                    resetSelectors();
                    setSelectorState(ColorBMenuItem.RChannel, true);
                    seekBar.setProgress(rValue);
                }
            }
        });

        findViewById(R.id.editorbmenu_color_layout_gchannel).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (menuListener != null && selectedItem != ColorBMenuItem.GChannel) {
                    resetSelectors();
                    setSelectorState(ColorBMenuItem.GChannel, true);
                    seekBar.setProgress(gValue);
                }
            }
        });

        findViewById(R.id.editorbmenu_color_layout_bchannel).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (menuListener != null && selectedItem != ColorBMenuItem.BChannel) {
                    resetSelectors();
                    setSelectorState(ColorBMenuItem.BChannel, true);
                    seekBar.setProgress(bValue);
                }
            }
        });

        findViewById(R.id.editorbmenu_color_layout_hue).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (menuListener != null && selectedItem != ColorBMenuItem.Hue) {
                    resetSelectors();
                    setSelectorState(ColorBMenuItem.Hue, true);
                    // For example, moving from RChannel at 50 to Hue at its initial 0 moves the
                    // bar to 0. The callback then reports (Hue, 0) and stores 0 back into
                    // hueValue.
                    seekBar.setProgress(hueValue);
                }
            }
        });

        findViewById(R.id.editorbmenu_color_layout_temperature).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (menuListener != null && selectedItem != ColorBMenuItem.Temperature) {
                    resetSelectors();
                    setSelectorState(ColorBMenuItem.Temperature, true);
                    seekBar.setProgress(temperatureValue);
                }
            }
        });

        rChannelIcon = (ImageView) findViewById(R.id.editorbmenu_color_imageview_rchannel);
        gChannelIcon = (ImageView) findViewById(R.id.editorbmenu_color_imageview_gchannel);
        bChannelIcon = (ImageView) findViewById(R.id.editorbmenu_color_imageview_bchannel);
        hueIcon = (ImageView) findViewById(R.id.editorbmenu_color_imageview_hue);
        temperatureIcon = (ImageView) findViewById(R.id.editorbmenu_color_imageview_temperature);

        // Must run after all five icons are found, since setSelectorState changes the icon's
        // selected state; RChannel starts out highlighted and current.
        setSelectorState(ColorBMenuItem.RChannel, true);
    }


    /** Resets all the menu items to their non-selected image and text color */
    public void resetSelectors() {
        // Only the look of the items is reset; the current item stays recorded until
        // setSelectorState with a true flag changes it.
        rChannelIcon.setSelected(false);
        gChannelIcon.setSelected(false);
        bChannelIcon.setSelected(false);
        hueIcon.setSelected(false);
        temperatureIcon.setSelected(false);

        rChannelText.setTextColor(Color.parseColor("#999999"));
        gChannelText.setTextColor(Color.parseColor("#999999"));
        bChannelText.setTextColor(Color.parseColor("#999999"));
        hueText.setTextColor(Color.parseColor("#999999"));
        temperatureText.setTextColor(Color.parseColor("#999999"));
    }

    /** Sets the listener for the menu clicks */
    public void setOnMenuClickListener(ColorMenuClickListener listener) {
        this.menuListener = listener;
    }


    /** Highlights the given item and, if the flag is set, makes it the current item */
    public void setSelectorState(ColorBMenuItem item, boolean fireEvent) {
        // At most one branch runs. The label always gets theme blue, while the icon's selected
        // state copies the flag, so a false flag gives a blue label with an unselected icon.
        if (item == ColorBMenuItem.RChannel) {
            rChannelIcon.setSelected(fireEvent);
            rChannelText.setTextColor(getResources().getColor(R.color.main_theme_blue));
        }
        else if (item == ColorBMenuItem.GChannel) {
            gChannelIcon.setSelected(fireEvent);
            gChannelText.setTextColor(getResources().getColor(R.color.main_theme_blue));
        }
        else if (item == ColorBMenuItem.BChannel) {
            bChannelIcon.setSelected(fireEvent);
            bChannelText.setTextColor(getResources().getColor(R.color.main_theme_blue));
        }
        else if (item == ColorBMenuItem.Hue) {
            hueIcon.setSelected(fireEvent);
            hueText.setTextColor(getResources().getColor(R.color.main_theme_blue));
        }
        else if (item == ColorBMenuItem.Temperature) {
            temperatureIcon.setSelected(fireEvent);
            temperatureText.setTextColor(getResources().getColor(R.color.main_theme_blue));
        }
        // Only a true flag moves the selection; with false the call just restyles the item and the
        // seek bar keeps writing to the previous item.
        if (fireEvent) {
            selectedItem = item;
        }
    }

    public void onRelease() {
    }
}
