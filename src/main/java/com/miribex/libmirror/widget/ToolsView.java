/*
 * Shows a strip of six image buttons. init forces each one visible and makes each report a fixed
 * index, 1 to 6, through the public mlistener field. Because the handlers call mlistener directly,
 * the owner must assign it before the first tap. MoveBarView does this right after inflating.
 * SetEnable turns off only the second item.
 */
package com.miribex.libmirror.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miribex.libmirror.R;

public class ToolsView extends LinearLayout {
    ImageView img_item1;
    ImageView img_item2;
    ImageView img_item3;
    ImageView img_item4;
    ImageView img_item5;
    ImageView img_item6;

    public ToolsView(Context context) {
        super(context);
        init(context);
    }

    public ToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public interface OnToolsClickedListener {

        /**
         * @param mode index (1-6) of the clicked tool item
         */
        void ToolsClicked(int mode);
    }

    /**
     * Read at each tap rather than at init time, so it may be assigned after construction as long
     * as that happens before any tap.
     */
    public OnToolsClickedListener mlistener;

    private void init(final Context context) {

        LayoutInflater li = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true adds the layout's views under this LinearLayout, so the
        // lookups below can find them.
        li.inflate(R.layout.mirror_view_tools, this, true);

        img_item1 = (ImageView) findViewById(R.id.img_item1);
        // Makes each item visible whatever visibility the layout gave it.
        img_item1.setVisibility(VISIBLE);
        img_item1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each item reports its own fixed index: item1 reports 1 and, in the same way,
                // item6 reports 6.
                mlistener.ToolsClicked(1);
            }
        });

        img_item2 = (ImageView) findViewById(R.id.img_item2);
        img_item2.setVisibility(VISIBLE);
        img_item2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mlistener.ToolsClicked(2);
            }
        });

        img_item3 = (ImageView) findViewById(R.id.img_item3);
        img_item3.setVisibility(VISIBLE);
        img_item3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mlistener.ToolsClicked(3);
            }
        });

        img_item4 = (ImageView) findViewById(R.id.img_item4);
        img_item4.setVisibility(VISIBLE);
        img_item4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mlistener.ToolsClicked(4);

            }
        });
        img_item5 = (ImageView) findViewById(R.id.img_item5);
        img_item5.setVisibility(VISIBLE);
        img_item5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mlistener.ToolsClicked(5);

            }
        });
        img_item6 = (ImageView) findViewById(R.id.img_item6);
        img_item6.setVisibility(VISIBLE);
        img_item6.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mlistener.ToolsClicked(6);

            }
        });
    }

    /**
     * A disabled view does not dispatch clicks, so after this call item 2 no longer reports index
     * 2. Items 1 and 3 to 6 are unaffected.
     */
    public void SetEnable() {
        img_item2.setEnabled(false);
    }
}
