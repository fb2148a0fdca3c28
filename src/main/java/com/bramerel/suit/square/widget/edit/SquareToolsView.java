/*
 * A strip of tool items inflated from a layout, where each item reports a fixed integer id to one
 * listener when clicked. The ids are bound once, at construction. The listener is read only at
 * click time, so it can be set later, and with no listener a click does nothing.
 */
package com.bramerel.suit.square.widget.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bramerel.suit.square.R;

public class SquareToolsView extends LinearLayout {

    private View originalView;
    private View zoomView;
    private View narrowView;
    private View rotateView;
    private View mirrorHView;
    private View mirrorVView;

    public OnToolsClickedListener listener;


    public SquareToolsView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.square_view_tools, this, true);
        // each item reports its tool id to the listener
        originalView = findViewById(R.id.item_orignial);
        // The item-to-id mapping is original 7, zoom 1, narrow 2, rotate 3, horizontal mirror 5
        // and vertical mirror 6. Ids 4 and 8 are bound to no item here.
        bindClickListener(originalView, 7);
        zoomView = findViewById(R.id.item_zoom);
        bindClickListener(zoomView, 1);
        narrowView = findViewById(R.id.item_narrow);
        bindClickListener(narrowView, 2);
        rotateView = findViewById(R.id.item_right90);
        bindClickListener(rotateView, 3);
        mirrorHView = findViewById(R.id.item_mirrorH);
        bindClickListener(mirrorHView, 5);
        mirrorVView = findViewById(R.id.item_mirrorV);
        bindClickListener(mirrorVView, 6);


    }

    /**
     * The anonymous listener captures toolID as a final value, so each item keeps its own id no
     * matter how later calls bind other items.
     */
    private void bindClickListener(View v, final int toolID){
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onToolClicked(toolID);
                }
            }
        });
    }

    public void setOnToolsClickedListener(OnToolsClickedListener l){
        this.listener = l;
    }

    public interface OnToolsClickedListener{
        void onToolClicked(int toolID);
    }

    public SquareToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
}
