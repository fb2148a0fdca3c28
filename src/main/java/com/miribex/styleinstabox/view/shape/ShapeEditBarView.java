/*
 * Hosts the shape edit toolbar: it inflates its layout into this RelativeLayout, registers itself
 * as the ToolsView click listener, and turns each tool index into one of the public operation
 * codes passed to OnShapeEditBarViewListener. On pad screens the function area and the tool strip
 * are both set to 80dp tall while the view is being built. The listener is read at click time, so
 * it can be set after construction, and clicks that arrive before it is set are dropped.
 */
package com.miribex.styleinstabox.view.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.miribex.lib.sysutillib.ScreenInfoUtil;
import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.SysConfig;
import com.miribex.styleinstabox.widget.ToolsView;

public class ShapeEditBarView extends RelativeLayout implements ToolsView.OnToolsClickedListener {
    private OnShapeEditBarViewListener mListener;
    private ToolsView editToolView;
    private FrameLayout bg_mask;
    private View bg;
    private ImageView imgBack;
    private boolean isInPadScreenMode = false;
    public ShapeEditBarView(Context context) {
        super(context);
        init(context);
    }

    public ShapeEditBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setOnShapeEditBarViewListener(OnShapeEditBarViewListener listener) {
        this.mListener = listener;
    }

    /**
     * Callback target for the bar; this class only ever calls onShapeFrameEditItemClick.
     */
    public interface OnShapeEditBarViewListener {
        void onShapeFrameEditItemClick(int id);
        void onShapeFrameEditBarDisappear();
    }

    /**
     * Operation codes sent to the listener. ZOOM through MIRRORV use the same numbers as the
     * ToolsView tool indices, but tool 4 is sent as RECOVER, so LEFT90 is never sent from this
     * class.
     */
    public static final int RECOVER = 0;
    public static final int ZOOM = 1;
    public static final int NARROW = 2;
    public static final int RIGHT90 = 3;
    public static final int LEFT90 = 4;
    public static final int MIRRORH = 5;
    public static final int MIRRORV = 6;

    /**
     * Inflating with attachToRoot true makes the layout's children part of this view, so the
     * findViewById calls below can find them right away.
     */
    private void init(Context context){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_shape_edit, this, true);
        isInPadScreenMode = SysConfig.isPadScreenMode((getContext()));
        editToolView = (ToolsView)findViewById(R.id.editToolView);
        editToolView.setOnToolsClickedListener(this);

        // Layout params are changed in place without requestLayout. That is enough here because
        // init runs inside the constructor, before the view is first measured.
        if (isInPadScreenMode) {
            View edit_function_layout = findViewById(R.id.edit_function_layout);
            // The unqualified LayoutParams is RelativeLayout.LayoutParams, so this cast needs
            // edit_function_layout to sit directly inside a RelativeLayout in the inflated layout.
            LayoutParams lf_edit_function_layout = (LayoutParams)edit_function_layout.getLayoutParams();
            lf_edit_function_layout.height = ScreenInfoUtil.dip2px(getContext(),80);

            ViewGroup.LayoutParams lf_editToolView = editToolView.getLayoutParams();
            lf_editToolView.height = ScreenInfoUtil.dip2px(getContext(),80);
            editToolView.setInPadScreenMode();
        }
    }

    @Override
    public void ToolsClicked(int mode) {
        // With no listener there is nothing to notify, so the click is swallowed.
        if(mListener == null){
            return;
        }
        switch (mode) {
            case 1:
                mListener.onShapeFrameEditItemClick(ZOOM);
                break;

            case 2:
                mListener.onShapeFrameEditItemClick(NARROW);
                break;

            case 3:
                mListener.onShapeFrameEditItemClick(RIGHT90);
                break;

            case 4:
                // the fourth tool resets the shape instead of rotating left
                mListener.onShapeFrameEditItemClick(RECOVER);
                break;

            case 5:
                mListener.onShapeFrameEditItemClick(MIRRORH);
                break;

            case 6:
                mListener.onShapeFrameEditItemClick(MIRRORV);
                break;

            // Any other index, including 0, is ignored.
            default:
                break;
        }
    }

}
