/*
 * Builds a bottom toolbar by inflating a layout into this LinearLayout and giving its inner
 * container a minimum width derived from the screen width, so that eight tool slots each take a
 * set fraction of the screen. Both constructors run init. fitforPad is a separate call that needs
 * the views init inflated. It resizes each of the eight icons to 35dp and gives each label 12sp
 * text with an 8dp bottom margin.
 */
package com.miribex.libmirror.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miribex.libmirror.R;

import org.cyvirix.lib.sysutillib.ScreenInfoUtil;

public class BottomBar extends LinearLayout{
    public BottomBar(Context context) {
        super(context);
        init(context);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Fills the parent in both directions; the same params object is reused when the inflated
        // root is added below.
        android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(lp);
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflated with no parent, so the params passed to addView decide its size rather than the
        // layout root's own layout attributes.
        View v = mInflater.inflate(R.layout.mirror_view_bottom_bar, null);
        addView(v, lp);
        int widthDp = ScreenInfoUtil.screenWidthDp(getContext());
        // Number of slots across one screen width: 5.5 by default, and 6.5 only for widths
        // strictly between 360dp and 480dp, so exactly 360dp or 480dp keeps 5.5.
        float howMany = 5.5f;
        if(widthDp>360&&widthDp<480){
            howMany = 6.5f;
        }
        // Example: 400dp gives 400 / 6.5 ≈ 61.5dp per slot, and eight slots give about 492dp
        // before pixel conversion; 360dp gives 360 / 5.5 ≈ 65.5dp per slot and about 524dp.
        float dpW = (float) widthDp / howMany;
        float tpW = ScreenInfoUtil.dip2px(getContext(), dpW * 8);
        // Above 480dp the computed value is replaced by the plain screen width in pixels.
        if (widthDp > 480) {
            tpW = ScreenInfoUtil.screenWidth(getContext());
        }
        LinearLayout ly_container = (LinearLayout)findViewById(R.id.ly_container);
        // This is a minimum, not a fixed width, so the container can still grow past it.
        ly_container.setMinimumWidth((int) tpW);
    }

    /**
     * Icon views cached by fitforPad; they stay null until it runs.
     */
    private ImageView im_template;
    private ImageView im_template3d;
    private ImageView im_filter;
    private ImageView im_ratio;
    private ImageView im_sticker;
    private ImageView img_border;
    private ImageView im_label;
    private ImageView im_move;

    public void fitforPad()
    {
        int changeToDpSize = 35;
        int textBottomMarginDp = 8;
        // Each lookup depends on the layout from init; an id missing from it yields null, and the
        // next adjust call then throws.
        im_template = (ImageView) findViewById(R.id.im_template);
        adjustSize(im_template,changeToDpSize);
       TextView tx_template  = (TextView) findViewById(R.id.tx_template);
        adjustTextViewBottomMargin(tx_template,textBottomMarginDp);
        im_template3d = (ImageView) findViewById(R.id.im_template3d);
        adjustSize(im_template3d,changeToDpSize);
        TextView tx_template3d  = (TextView) findViewById(R.id.tx_template3d);
        adjustTextViewBottomMargin(tx_template3d,textBottomMarginDp);
        im_filter = (ImageView) findViewById(R.id.im_filter);
        adjustSize(im_filter,changeToDpSize);
        TextView txFilter  = (TextView) findViewById(R.id.txFilter);
        adjustTextViewBottomMargin(txFilter,textBottomMarginDp);
        im_ratio = (ImageView) findViewById(R.id.im_ratio);
        adjustSize(im_ratio,changeToDpSize);
        TextView txRatio  = (TextView) findViewById(R.id.txRatio);
        adjustTextViewBottomMargin(txRatio,textBottomMarginDp);

        View im_sticker = (ImageView)findViewById(R.id.im_sticker);
        adjustSize(im_sticker,changeToDpSize);
        TextView txsticker  = (TextView) findViewById(R.id.txsticker);
        adjustTextViewBottomMargin(txsticker,textBottomMarginDp);

        img_border = (ImageView)findViewById(R.id.img_border);
        adjustSize(img_border,changeToDpSize);
        TextView txBorder  = (TextView) findViewById(R.id.txBorder);
        adjustTextViewBottomMargin(txBorder,textBottomMarginDp);

        im_label = (ImageView) findViewById(R.id.im_label);
        adjustSize(im_label,changeToDpSize);
        TextView txLabel = (TextView) findViewById(R.id.txLabel);
        adjustTextViewBottomMargin(txLabel,textBottomMarginDp);

        im_move =(ImageView) findViewById(R.id.im_move);
        adjustSize(im_move,changeToDpSize);
        TextView txMove = (TextView) findViewById(R.id.txMove);
        adjustTextViewBottomMargin(txMove,textBottomMarginDp);
    }

    /**
     * Overwrites width and height on the view's existing params object after converting dp to
     * pixels with dip2px. The icon's parent must give it FrameLayout params, or the cast throws
     * ClassCastException.
     */
    private void adjustSize(View v,int sizeDp) {

        FrameLayout.LayoutParams lf_v = (FrameLayout.LayoutParams)v.getLayoutParams();
        lf_v.height = ScreenInfoUtil.dip2px(getContext(), sizeDp);
        lf_v.width = ScreenInfoUtil.dip2px(getContext(), sizeDp);
    }

    private void adjustTextViewBottomMargin(TextView t,int bottomMargin)
    {
        // The single-argument setTextSize uses scaled-pixel units, so 12 means 12sp.
        t.setTextSize(12);
        FrameLayout.LayoutParams lf_v_t = (FrameLayout.LayoutParams)t.getLayoutParams();
        lf_v_t.bottomMargin = ScreenInfoUtil.dip2px(getContext(), bottomMargin);
    }
}
