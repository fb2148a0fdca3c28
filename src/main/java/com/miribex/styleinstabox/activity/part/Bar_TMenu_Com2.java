/*
 * Provides a top bar with a back area and a share area that forward clicks to an
 * OnTopBarEventListener. init inflates the layout and wires both areas. The public methods only
 * restyle the bar: show or hide both areas together, turn the share area into a confirm button, or
 * enlarge it for pads. Clicks that happen before a listener is set are ignored.
 */
package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miribex.styleinstabox.R;

import org.cyvirix.lib.sysutillib.ScreenInfoUtil;

public class Bar_TMenu_Com2 extends FrameLayout {
    /**
     * Kept as fields so setTopBarIsVisibled can toggle them; init must have run before that.
     */
    View ly_back_container;
    View ly_share_container;

    public interface OnTopBarEventListener {
        public void onBack();

        /**
         * Fired by the share area, which acts as a confirm button after setToConfirmMode.
         */
        public void OnShare();
    }

    public Bar_TMenu_Com2(Context context) {
        super(context);
        init(context);
    }

    public Bar_TMenu_Com2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setOnTopBarEventListener(OnTopBarEventListener listener) {
        mListener = listener;
    }

    private OnTopBarEventListener mListener;

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService("layout_inflater");
        inflater.inflate(R.layout.box_view_top_bar2, this, true);

        ly_back_container = findViewById(R.id.ly_back_container);
        ly_back_container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onBack();
                }
            }
        });
        ly_share_container = findViewById(R.id.ly_share_container);
        ly_share_container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.OnShare();
                }
            }
        });
    }

    /**
     * true shows both areas. false uses GONE, which removes them from layout so they take no
     * space.
     */
    public void setTopBarIsVisibled(boolean flag) {
        if (flag) {
            ly_back_container.setVisibility(VISIBLE);
            ly_share_container.setVisibility(VISIBLE);
        } else {
            ly_back_container.setVisibility(GONE);
            ly_share_container.setVisibility(GONE);
        }
    }

    /**
     * Swaps the share label for the confirm string at 16 sp. The arrow is hidden with INVISIBLE,
     * so it keeps its space and the label does not shift.
     */
    public void setToConfirmMode() {
        TextView share_text = (TextView) findViewById(R.id.share_text);
        share_text.setText(getResources().getString(R.string.box_top_bar_confirm));
        share_text.setTextSize(16);
        findViewById(R.id.img_share_next).setVisibility(View.INVISIBLE);
    }

    /**
     * Sizes go through dip2px, so 80 dp becomes 160 px at density 2, and text sizes are in sp. The
     * layout params are edited in place, and the change shows on the next layout pass. The casts
     * require the back container to be a direct child of this FrameLayout and both icons to sit in
     * LinearLayouts.
     */
    public void fitforPad() {
        View ly_back_container = findViewById(R.id.ly_back_container);
        LayoutParams lf_back_container = (LayoutParams) ly_back_container.getLayoutParams();
        lf_back_container.height = ScreenInfoUtil.dip2px(getContext(), 80);

        View btBack = findViewById(R.id.btBack);
        LinearLayout.LayoutParams lf_btBack = (LinearLayout.LayoutParams) btBack.getLayoutParams();
        lf_btBack.height = ScreenInfoUtil.dip2px(getContext(), 25);
        lf_btBack.width = ScreenInfoUtil.dip2px(getContext(), 25);

        TextView txBack = (TextView) findViewById(R.id.txBack);
        txBack.setTextSize(18 );

        TextView share_text = (TextView) findViewById(R.id.share_text);
        share_text.setTextSize(18);

        View img_share_next = findViewById(R.id.img_share_next);
        LinearLayout.LayoutParams lf_img_share_next = (LinearLayout.LayoutParams) img_share_next.getLayoutParams();
        lf_img_share_next.height = ScreenInfoUtil.dip2px(getContext(), 25);
        lf_img_share_next.width = ScreenInfoUtil.dip2px(getContext(), 25);

    }
}
