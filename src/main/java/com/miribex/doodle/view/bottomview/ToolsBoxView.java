/*
 * Inflates a tools bar into this LinearLayout and forwards its undo, redo, apply, toggle, paint,
 * eraser and pen-size controls to one OnToolsBoxListener. The paint or eraser mode is kept only in
 * the selected flags of the two mode buttons, which the code keeps opposite to each other. The
 * expand state is a boolean flipped by the toggle button, which also swaps the toggle icon. Undo
 * and redo icons change only when the caller reports availability through the refresh methods.
 * Every listener call is skipped while no listener is set.
 */
package com.miribex.doodle.view.bottomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.miribex.doodle.R;

/**
 * 工具箱View
 */
public class ToolsBoxView extends LinearLayout {

    /**
     * Callbacks for every control in the box; each is made on the UI thread from a click or
     * seek-bar event, or from the public state methods below.
     */
    public interface OnToolsBoxListener {
        //----------------------展开与缩回操作------------------------
        void onChangeToCollapseState();//切换到缩回状态
        void onChangeToExpandState();//切换到展开状态

        //----------------------画笔与橡皮切换操作------------------------------
        void onPaintToEraserState();//切换成橡皮擦
        void onEraserToPaintState();//切换成画笔

        //----------------------画笔大小变化------------------------
        void onPenSizeChanged(SeekBar seekBar, int progress);//画笔大小改变的回调
        void onPenSizeChangeStart();//开始移动画笔粗细
        void onPenSizeChangeEnd();//停止移动画笔粗细
        void onApplyClick();
        void onUndoClick();
        void onRedoClick();
    }

    private ImageView mUndoBtn;
    private ImageView mRedoBtn;
    private ImageView mToggleBtn;//展开和缩回按钮
    private ImageView mPaintStateBtn;//切换到画笔模式
    private ImageView mEraserStateBtn;//切换到橡皮擦模式
    private SeekBar mPenSize;//画笔大小seekbar

    private ImageView mOkView;

    /**
     * Starts false in init and is changed only by changeToggleBtnState, so the first toggle click
     * always expands.
     */
    private boolean isExpandState;//是否是展开状态
    private OnToolsBoxListener onToolsBoxListener;

    /**
     * Each constructor calls init, so the layout is inflated whichever constructor the framework
     * or code uses.
     */
    public ToolsBoxView(Context context) {
        super(context);
        init();
    }

    public ToolsBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ToolsBoxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // attachToRoot is true, so the inflated children become children of this view; the
        // findViewById lookups below depend on this running first.
        LayoutInflater.from(getContext()).inflate(R.layout.doodle_tools_box_view, this, true);

        mUndoBtn = (ImageView) findViewById(R.id.iv_btn_undo);
        mRedoBtn = (ImageView) findViewById(R.id.iv_btn_redo);
        mToggleBtn = (ImageView) findViewById(R.id.iv_btn_toggle);
        mPaintStateBtn = (ImageView) findViewById(R.id.iv_paint_state);
        mEraserStateBtn = (ImageView) findViewById(R.id.iv_eraser_state);
        mPenSize = (SeekBar) findViewById(R.id.seek_bar_paint_size);
        mOkView     = (ImageView) findViewById(R.id.iv_tools_ok);


        mUndoBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onToolsBoxListener) {
                    onToolsBoxListener.onUndoClick();
                }
            }
        });

        mRedoBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onToolsBoxListener) {
                    onToolsBoxListener.onRedoClick();
                }
            }
        });

        isExpandState = false;
        mToggleBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeToggleBtnState();
            }
        });
        // Paint mode is the starting mode: paint selected, eraser not.
        mPaintStateBtn.setSelected(true);
        mPaintStateBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the mode that is already active returns early, so the listener only
                // hears real mode changes.
                if (isPaintState()) {
                    return;
                }
                clickToPaintState();
            }
        });
        mEraserStateBtn.setSelected(false);
        mEraserStateBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEraserState()) {
                    return;
                }
                clickToEraserState();
            }
        });
        // Progress changes are forwarded whether or not fromUser is set, so values set through
        // setProgress are reported too.
        mPenSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (null != onToolsBoxListener) {
                    onToolsBoxListener.onPenSizeChanged(seekBar, progress);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (null != onToolsBoxListener) {
                    onToolsBoxListener.onPenSizeChangeStart();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (null != onToolsBoxListener) {
                    onToolsBoxListener.onPenSizeChangeEnd();
                }
            }
        });


        mOkView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onToolsBoxListener) {
                    onToolsBoxListener.onApplyClick();
                }
            }
        });
    }

    /**
     * Mode is read straight from the button's selected flag; there is no separate mode field.
     */
    private boolean isEraserState() {
        return mEraserStateBtn.isSelected();

    }

    private boolean isPaintState() {
        return mPaintStateBtn.isSelected();
    }

    /**
     * Unlike the button handler, this public method does not check the current mode, so calling it
     * while already in eraser mode still fires onPaintToEraserState.
     */
    public void clickToEraserState() {
        if (null != mPaintStateBtn) {
            mPaintStateBtn.setSelected(false);
        }
        if (null != mEraserStateBtn) {
            mEraserStateBtn.setSelected(true);
        }
        if (null != onToolsBoxListener) {
            onToolsBoxListener.onPaintToEraserState();
        }
    }

    /**
     * Like clickToEraserState, it sets both buttons and always fires onEraserToPaintState, even if
     * paint mode was already active.
     */
    public void clickToPaintState() {
        if (null != mPaintStateBtn) {
            mPaintStateBtn.setSelected(true);

        }
        if (null != mEraserStateBtn) {
            mEraserStateBtn.setSelected(false);
        }
        if (null != onToolsBoxListener) {
            onToolsBoxListener.onEraserToPaintState();
        }
    }

    /**
     * Only the icon changes; the button stays clickable and onRedoClick is still forwarded when it
     * shows gray.
     */
    public void refreshRedoImage(boolean bRedo) {
        if (bRedo) {
            mRedoBtn.setImageResource(R.drawable.doodle_ic_redo_light);
        } else {
            mRedoBtn.setImageResource(R.drawable.doodle_ic_redo_gray);
        }
    }

    /**
     * Same rule as refreshRedoImage: true shows the light icon, false the gray one, and clicks are
     * forwarded either way.
     */
    public void refreshUndoImage(boolean bUndo) {
        if (bUndo) {
            mUndoBtn.setImageResource(R.drawable.doodle_ic_undo_light);
        } else {

            mUndoBtn.setImageResource(R.drawable.doodle_ic_undo_gray);
        }

    }

    /**
     * Flips isExpandState and shows the collapse drawable while expanded and the expand drawable
     * while collapsed, then reports the new state.
     */
    private void changeToggleBtnState() {
        if (null == mToggleBtn) {
            return;
        }

        if (!isExpandState) {
            isExpandState = true;

            mToggleBtn.setImageResource(R.drawable.doodle_btn_toggle_collapse);
            if (null != onToolsBoxListener) {
                onToolsBoxListener.onChangeToExpandState();
            }
        } else {
            isExpandState = false;
            mToggleBtn.setImageResource(R.drawable.doodle_btn_toggle_expand);
            if (null != onToolsBoxListener) {
                onToolsBoxListener.onChangeToCollapseState();
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null silences all callbacks.
     */
    public void setOnToolsBoxListener(OnToolsBoxListener onToolsBoxListener) {
        this.onToolsBoxListener = onToolsBoxListener;
    }

    /**
     * Rounds to the nearest int before setting progress, for example 7.6 becomes 8, then calls
     * onPenSizeChangeEnd as if a drag had ended. Nothing happens at all while no listener is set.
     */
    public void setSelectedResDefaultSize(float defaultSize) {
        if (null != mPenSize && null != onToolsBoxListener) {
            mPenSize.setProgress(Math.round(defaultSize));
            onToolsBoxListener.onPenSizeChangeEnd();
        }
    }
}
