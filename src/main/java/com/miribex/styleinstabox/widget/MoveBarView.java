/*
 * Hosts the mirror move panel. It inflates its layout, wires the embedded MirrorToolsView so its
 * tool taps are forwarded as edit modes to OnEditClickedListener, and stops clicks on the function
 * area from passing through. Item clicks become backgroundChanged calls carrying the current mode
 * and the MoveManager resource at that position.
 */
package com.miribex.styleinstabox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.manager.resource.TRes;
import com.miribex.styleinstabox.manager.resource.mirror.MoveManager;
import com.miribex.styleinstabox.manager.resource.shape.ImageRes;
import com.miribex.styleinstabox.manager.resource.shape.mg.ColorManager;

public class MoveBarView extends FrameLayout implements AdapterView.OnItemClickListener {
    String TAG = "BackgroundBarView";

    public static final int BASEMAP = 1;
    public static final int COLOR = 2;

    MoveManager bgManager = new MoveManager();
    ColorManager bgColorManager = new ColorManager();

    /**
     * Starts as COLOR and is passed unchanged to backgroundChanged in onItemClick.
     */
    public int mode = COLOR;
    public OnBackgroundChangedListener mListener;
    View vBg;

    MirrorToolsView bar_tools;
    public OnEditClickedListener mEditClickedListener;
    View layout_pager;
    View bg_function_area;

    /**
     * Instantiates a new move bar view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public MoveBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_mirror_move, this, true);


        setBgAdapter();

        bar_tools = (MirrorToolsView) findViewById(R.id.tool_bar);
        // Forwards the tool's mode only when an edit listener has been registered; otherwise the
        // tap is dropped.
        bar_tools.mlistener = new MirrorToolsView.OnToolsClickedListener() {
            @Override
            public void ToolsClicked(int mode) {
               if(mEditClickedListener != null){
                   mEditClickedListener.EditClicked(mode);
               }
            }
        };

        bg_function_area = findViewById(R.id.bg_function_area);
        // Consume clicks so they do not reach views underneath
        bg_function_area.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        layout_pager = findViewById(R.id.layout_pager);
    }

    private void setBgAdapter() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // The resource returned by MoveManager is cast to ImageRes, so every entry at a clickable
        // position must be one.
        ImageRes res = (ImageRes) bgManager.getRes(pos);
        // mListener is called without a null check, so it must be set before any item click
        // reaches this view.
        mListener.backgroundChanged(mode,res);
    }


    public interface OnBackgroundChangedListener {
        void backgroundChanged(int mode,TRes resUrl);
    }
    public interface OnEditClickedListener {
        void EditClicked(int mode);
    }
}
