/*
 * Bottom toolbar that inflates its own content and turns taps on five buttons into string keys
 * ("ratio", "bg", "filter", "sticker", "text") delivered to one registered FreeItemListener. Both
 * constructors run the same setup, so the layout and click handlers exist as soon as the view is
 * created, while the listener may be attached later and taps before that do nothing. Setup also
 * sizes the buttons so the five share the screen width equally.
 */
package com.miribex.styleinstabox.freestyle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.miribex.styleinstabox.R;

import org.obvivex.sysutillib.util.ScreenUtil;

public class FreeBottomBar extends ConstraintLayout {

    /**
     * Null until setOnFreeItemClickListener is called; each click handler reads it at tap time, so
     * replacing it takes effect from the next tap.
     */
    private FreeItemListener listener;

    public FreeBottomBar(Context context) {
        super(context);
        setupViews(context);
    }

    public FreeBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    private void setupViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.free_bottombar_content, this, true);

        findViewById(R.id.bar_ratio).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onItemClick("ratio");
                }
            }
        });

        findViewById(R.id.bar_bg).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onItemClick("bg");
                }
            }
        });


        findViewById(R.id.bar_filter).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onItemClick("filter");
                }
            }
        });

        findViewById(R.id.bar_sticker).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onItemClick("sticker");
                }
            }
        });

        findViewById(R.id.bar_text).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onItemClick("text");
                }
            }
        });

        // Expects the content row to hold at least five children and to sit in a FrameLayout, as
        // getChildAt and the cast below require. On a 1080-pixel-wide screen each child gets 216
        // pixels; on a 1082-pixel screen integer division still gives 216, leaving 2 pixels
        // unassigned.
        LinearLayout layout_content = (LinearLayout) findViewById(R.id.layout_content);
        for(int i = 0; i < 5; i++) {
            layout_content.getChildAt(i).getLayoutParams().width = ScreenUtil.getScreenWidth(context)/5;
        }
        ((FrameLayout.LayoutParams)layout_content.getLayoutParams()).width = ScreenUtil.getScreenWidth(context);
    }

    public void setOnFreeItemClickListener(FreeItemListener _listener){
        this.listener = _listener;
    }

    public interface FreeItemListener {
        void onItemClick(String type);
    }
}
