/*
 * Size edit toolbar: it forwards tool clicks to OnSizeEditBarViewListener by their index and
 * drives a corner seek bar. Changes the user makes on the seek bar are reported through
 * progressChanged together with the current mode. The bar keeps the last zoom-mode value in corner
 * so that tapping the corner panel can restore it, and reset or setRadius let the host set that
 * value from outside. seekbarTouched gates reporting, so progress set by code before any drag is
 * not echoed back to the listener.
 */
package com.miribex.styleinstabox.view.size;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.miribex.lib.sysutillib.ScreenInfoUtil;
import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.SysConfig;
import com.miribex.styleinstabox.widget.ToolsView;

public class SizeEditBarView extends RelativeLayout implements ToolsView.OnToolsClickedListener {
    static String TAG = "SizeEditBarView";
    private OnSizeEditBarViewListener mListener;
    private ToolsView editToolView;
    private FrameLayout bg_mask;
    private View bg;
    ImageView imgBack;
    public static final int ZOOM  = 1;
    public static final int NARROW  = 2;
    public static final int RIGHT90  = 3;
    public static final int LEFT90  = 4;
    public static final int MIRRORH  = 5;
    public static final int MIRRORV  = 6;
    public interface OnSizeEditBarViewListener {
        void onSizeFrameEditItemClick(int id);
        void onSizeFrameEditBarDisappear();
        void progressChanged(int mode,int corner);
    }

    private SeekBar seekBarCommon;
    View vCorner;
    /**
     * mode is only ever assigned ZOOM in this class, so every reported change is tagged ZOOM and
     * is also stored in corner.
     */
    int mode = ZOOM;
    /**
     * Radius from the last zoom-mode drag, reset or setRadius; it starts at 0.
     */
    int corner = 0;
    boolean isInPadMode = false;
    public SizeEditBarView(Context context) {
        super(context);
        init(context);
    }

    public SizeEditBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setOnShapeEditBarViewListener(OnSizeEditBarViewListener listener) {
        this.mListener = listener;
    }


    private void init(Context context){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_size_edit, this, true);
        editToolView = (ToolsView)findViewById(R.id.toolsView1);
        editToolView.setOnToolsClickedListener(this);

        seekBarCommon = ((SeekBar)findViewById(R.id.seekBarCorner));
        seekBarCommon
                .setOnSeekBarChangeListener(new OnSeekBarCornerChangeListener());
        vCorner = findViewById(R.id.layout_corner);
        // Tapping the corner panel returns to zoom mode and moves the seek bar back to the stored
        // corner. seekbarTouched is cleared first so that this setProgress does not reach
        // progressChanged.
        vCorner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mode = ZOOM;
                seekbarTouched = false;
                seekBarCommon.setProgress(corner);
            }
        });
        isInPadMode = SysConfig.isPadScreenMode((getContext()));

        if (isInPadMode) {
            View edit_function_layout = findViewById(R.id.edit_function_layout);
            LayoutParams lf_edit_function_layout = (LayoutParams)edit_function_layout.getLayoutParams();
            lf_edit_function_layout.height = ScreenInfoUtil.dip2px(getContext(),80);

            ViewGroup.LayoutParams lf_editToolView = editToolView.getLayoutParams();
            lf_editToolView.height = ScreenInfoUtil.dip2px(getContext(),80);
            editToolView.setInPadScreenMode();
        }
    }
    /**
     * Set true when a drag starts and cleared only by the corner panel click; while it is false,
     * progress changes are not reported.
     */
    private boolean seekbarTouched = false;
    class OnSeekBarCornerChangeListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Example: once a drag has started, moving the bar to 35 calls progressChanged(ZOOM,
            // 35) and sets corner to 35. A setProgress(35) made before any drag does neither.
            if (mListener != null && seekbarTouched) {
                mListener.progressChanged(mode, progress);
                if (mode == ZOOM) corner = progress;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            seekbarTouched = true;
        }

        /**
         * Nothing happens on release, so seekbarTouched stays true after the drag ends.
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * Each tool index equals the matching public code, so every case passes it on unchanged,
     * LEFT90 included. The parameter hides the mode field, which stays untouched.
     */
    @Override
    public void ToolsClicked(int mode) {
        switch (mode) {
            case ZOOM:
                if(mListener != null)
                mListener.onSizeFrameEditItemClick(ZOOM);

                break;
            case NARROW:
                if(mListener != null)
                mListener.onSizeFrameEditItemClick(NARROW);
                break;

            case RIGHT90:
                if(mListener != null)
                mListener.onSizeFrameEditItemClick(RIGHT90);
                break;

            case LEFT90:
                if(mListener != null)
                mListener.onSizeFrameEditItemClick(LEFT90);
                break;

            case MIRRORH:
                if(mListener != null)
                mListener.onSizeFrameEditItemClick(MIRRORH);
                break;

            case MIRRORV:
                if(mListener != null)
                mListener.onSizeFrameEditItemClick(MIRRORV);
                break;

            // Unknown indices are ignored.
            default:
                break;
        }
    }

    /**
     * Zeroes both the stored corner and the seek bar, so a later corner-panel tap also restores 0.
     */
    public void reset(){
        corner = 0;
        seekBarCommon.setProgress(0);
    }

    /**
     * Keeps corner in step with the given radius so that a later corner-panel tap restores this
     * value.
     */
    public void setRadius(int radius){
        corner = radius;
        seekBarCommon.setProgress(radius);
    }
}
