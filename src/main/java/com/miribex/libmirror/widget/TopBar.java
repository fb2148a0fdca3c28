/*
 * Builds a top bar that wraps an inflated layout in a full-width, content-height LinearLayout.
 * fitforPad enlarges the back area, the two icons and two text labels for larger screens. It finds
 * its views by id, so it runs only after construction. Its casts require ly_back_container to sit
 * in a FrameLayout and btBack and img_share_next to sit in LinearLayouts.
 */
package com.miribex.libmirror.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miribex.libmirror.R;

import org.cyvirix.lib.sysutillib.ScreenInfoUtil;

public class TopBar extends LinearLayout {

    public TopBar(Context context) {
        super(context);
        init(context);
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // 加载布局文件
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // When the bar is created from XML, its parent's inflater later assigns its own params,
        // replacing these.
        setLayoutParams(lp);
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflated with no parent and then added with lp, so the child takes the bar's full width
        // and the height of its content.
        View v = mInflater.inflate(R.layout.mirror_view_top_bar, null);
        addView(v, lp);
    }

    public void fitforPad() {
        View ly_back_container = findViewById(R.id.ly_back_container);
        // Sizes are changed on the existing params objects in place, with dp values converted to
        // pixels through ScreenInfoUtil.
        FrameLayout.LayoutParams lf_back_container = (FrameLayout.LayoutParams) ly_back_container.getLayoutParams();
        lf_back_container.height = ScreenInfoUtil.dip2px(getContext(), 80);
        View btBack = findViewById(R.id.btBack);
        LinearLayout.LayoutParams lf_btBack = (LinearLayout.LayoutParams) btBack.getLayoutParams();
        lf_btBack.height = ScreenInfoUtil.dip2px(getContext(), 30);
        lf_btBack.width = ScreenInfoUtil.dip2px(getContext(), 30);
        TextView txBack = (TextView) findViewById(R.id.txBack);
        // Single-argument setTextSize uses sp units, so 18 follows the user's font scale.
        txBack.setTextSize(18);
        TextView effect_manager_text = (TextView) findViewById(R.id.effect_manager_text);
        effect_manager_text.setTextSize(18);
        View img_share_next = findViewById(R.id.img_share_next);
        LinearLayout.LayoutParams lf_img_share_next = (LinearLayout.LayoutParams) img_share_next.getLayoutParams();
        lf_img_share_next.height = ScreenInfoUtil.dip2px(getContext(), 30);
        lf_img_share_next.width = ScreenInfoUtil.dip2px(getContext(), 30);
    }
}
