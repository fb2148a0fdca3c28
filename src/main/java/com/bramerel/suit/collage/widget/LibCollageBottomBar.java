/*
 * Builds the collage editor's bottom toolbar from a layout and turns each button tap into one
 * TemplateBottomItem value sent to a single optional listener. Two buttons, background and frame,
 * also clear a "new" badge and remember that in SharedPrefHelper under the "red_point" group with
 * the keys rp_bg and rp_frame. A canvas tip is kept in a separate SharedPreferences file and stays
 * visible until the Common button has been tapped once. The button strip gets a minimum width from
 * the screen width and the number of visible buttons, so it either fills the screen or grows wider
 * than it.
 */
package com.bramerel.suit.collage.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bramerel.suit.collage.R;

import org.obvivex.sysutillib.util.SharedPrefHelper;
import org.obvivex.sysutillib.util.ScreenUtil;

/**
 * Both constructors call initView, so every child view and click handler exists once construction
 * returns. The listener is set afterwards, so taps before setOnTemplateBottomBarItemClickListener
 * reach no callback, although the badge and tip side effects still run.
 */
public class LibCollageBottomBar extends RelativeLayout {
    public LibCollageBottomBar(Context context) {
        super(context);
        initView(context);
    }

    public LibCollageBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    protected void initView(final Context context) {

        // One LinearLayout.LayoutParams instance is used both for this view and for the inflated
        // child passed to addView.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(params);

        // Inflating with a null root drops the layout root's own layout params, so the params
        // above are supplied through addView instead.
        View v = LayoutInflater.from(context).inflate(R.layout.collage_view_bottom_bar, null);
        addView(v, params);

        template_btn = findViewById(R.id.ly_template);
        template_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (listener != null)
                    listener.onItemClick(TemplateBottomItem.Template);
            }
        });

        common_btn = findViewById(R.id.ly_common);
        common_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (listener != null)
                    listener.onItemClick(TemplateBottomItem.Common);
                // Passing false hides the canvas tip and stores false for "canvas_tips", so the
                // tip also stays hidden the next time the bar is built.
                updateCanvasTips(context, false);
            }
        });

        adjust_btn = findViewById(R.id.ly_adjust);
        adjust_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (listener != null)
                    listener.onItemClick(TemplateBottomItem.Adjust);
            }
        });

        // The badge is hidden only when the stored value is exactly "true". A missing key or any
        // other value leaves it visible.
        String rp4_val = SharedPrefHelper.getValue(getContext(), "red_point", "rp_bg");
        if (rp4_val != null && "true".equals(rp4_val)) {//有了
            findViewById(R.id.ly_bg_rp).setVisibility(View.GONE);
        } else {//没有
            findViewById(R.id.ly_bg_rp).setVisibility(View.VISIBLE);
        }

        background_btn = findViewById(R.id.ly_bg);
        background_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The badge is marked as seen before the listener runs, and the value is written
                // only when it is not already "true".
                String rp_val = SharedPrefHelper.getValue(getContext(), "red_point", "rp_bg");
                if (rp_val == null || !"true".equals(rp_val))
                    SharedPrefHelper.putValue(getContext(), "red_point", "rp_bg", "true");

                findViewById(R.id.ly_bg_rp).setVisibility(View.GONE);
                if (listener != null)
                    listener.onItemClick(TemplateBottomItem.Background);

            }
        });

        sticker_btn = findViewById(R.id.ly_sticker);
        sticker_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (listener != null)
                    listener.onItemClick(TemplateBottomItem.Sticker);
            }
        });

        filter_btn = findViewById(R.id.ly_filter);
        filter_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (listener != null)
                    listener.onItemClick(TemplateBottomItem.Filter);
            }
        });

        snap_btn = findViewById(R.id.ly_snap);
        snap_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (listener != null)
                    listener.onItemClick(TemplateBottomItem.Snap);
            }
        });


        label_btn = findViewById(R.id.ly_label);
        label_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (listener != null)
                    listener.onItemClick(TemplateBottomItem.label);
            }
        });

        add_btn = findViewById(R.id.ly_add);
        add_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (listener != null)
                    listener.onItemClick(TemplateBottomItem.Add);
            }
        });

        // Same badge rule as the background badge, under the key rp_frame.
        String rp5_val = SharedPrefHelper.getValue(getContext(), "red_point", "rp_frame");
        if (rp5_val != null && "true".equals(rp5_val)) {//有了
            findViewById(R.id.ly_frame_rp).setVisibility(View.GONE);
        } else {//没有
            findViewById(R.id.ly_frame_rp).setVisibility(View.VISIBLE);
        }

        frame_btn = findViewById(R.id.ly_frame);
        frame_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Same pattern as the background button: store "true" if needed, hide the badge,
                // then notify.
                String rp_val = SharedPrefHelper.getValue(getContext(), "red_point", "rp_frame");
                if (rp_val == null || !"true".equals(rp_val))
                    SharedPrefHelper.putValue(getContext(), "red_point", "rp_frame", "true");

                findViewById(R.id.ly_frame_rp).setVisibility(View.GONE);
                if (listener != null)
                    listener.onItemClick(TemplateBottomItem.Frame);
            }
        });

        LinearLayout fl = findViewById(R.id.bottom_button_fl);

        int width = ScreenUtil.getScreenWidth(context);
        // Each button is budgeted at 1/5.5 of the screen width. On a 1080 px screen this gives
        // (int)(1080 / 5.5) = 196 px, and 7 visible buttons need 1372 px.
        int button_width = (int) (width / 5.5f);
        int viewCount = fl.getChildCount();
        int vis_item = 0;
        // Only children visible at this moment are counted, so visibility changes made later do
        // not resize the strip.
        for (int i = 0; i < viewCount; ++i) {
            View v1 = fl.getChildAt(i);
            if (v1.getVisibility() == View.VISIBLE)
                vis_item++;
        }

        int buttons_w = button_width * vis_item;
        if (buttons_w >= width)//item个数变化后要重新设置控件宽高
        {
            // Continuing the example, 1372 >= 1080, so the strip becomes 1372 px wide. With 5
            // visible buttons, 980 < 1080, so the strip is stretched to the full 1080 px instead.
            fl.setMinimumWidth(buttons_w);
        } else {
            fl.setMinimumWidth(width);
        }

        // On a first run the stored flag defaults to true, which equals isTemplate, so the tip
        // stays. After Common has stored false, the flag no longer matches and the tip is hidden
        // right away.
        updateCanvasTips(context, true);
    }

    /**
     * Hides the tip whenever the stored flag differs from isTemplate. Stored true with false hides
     * the tip and writes false. Stored false with true hides it without writing. When the two
     * values match, nothing changes.
     */
    public void updateCanvasTips(Context context, boolean isTemplate) {
        SharedPreferences sp = context.getSharedPreferences("sp_canvas_tips", Context.MODE_PRIVATE);

        boolean first = sp.getBoolean("canvas_tips", true);
        if (first != isTemplate) {
            findViewById(R.id.ly_canvas_tips).setVisibility(View.GONE);
            if (!isTemplate)
                sp.edit().putBoolean("canvas_tips", false).apply();
        }
    }

    /**
     * These fields are assigned only in initView to attach click handlers; nothing else here reads
     * them.
     */
    private View template_btn, adjust_btn, background_btn, common_btn, filter_btn, snap_btn, label_btn, add_btn,
            sticker_btn, frame_btn;
    /**
     * Package-private and null until set; every handler checks it for null before calling.
     */
    OnTemplateBottomBarItemClickListener listener;

    public interface OnTemplateBottomBarItemClickListener {

        void onItemClick(TemplateBottomItem item);
    }

    /**
     * Each value is reported by exactly one toolbar button. The lowercase label is used as it
     * stands.
     */
    public enum TemplateBottomItem {
        Template,
        Adjust,
        Background,
        label,
        Frame,
        Sticker,
        Common,
        Snap,
        Filter,
        Add
    }

    /**
     * Replaces any earlier listener. Passing null stops all callbacks but keeps the badge and tip
     * side effects.
     */
    public void setOnTemplateBottomBarItemClickListener(OnTemplateBottomBarItemClickListener listener) {
        this.listener = listener;
    }
}
