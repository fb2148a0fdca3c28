/*
 * Shows a bar of six buttons, one per editing mode, and reports each tap as a BottomBarMode value
 * to a single BottomClickListener. initView inflates the layout, finds each button by its id and
 * gives it an anonymous handler that sends its own fixed mode constant. Each handler reads the
 * listener field at tap time, so the listener can be set or replaced at any point after
 * construction.
 */
package org.cyvirix.photoeditor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.cyvirix.photoeditor.R;

public class BottomBarView extends FrameLayout {
    public interface BottomClickListener {
        void onBottomClick(BottomBarMode mode);
    }

    /**
     * There is one constant per button. Handlers pass the constant itself and not its position, so
     * reordering the constants does not change which mode a button reports.
     */
    public enum BottomBarMode {
        BOTTOM_FILTER, BOTTOM_EDIT, BOTTOM_ADJUST, BOTTOM_VIGNETTING, BOTTOM_STICKER, BOTTOM_BORDER
    }

    /**
     * These are protected, so subclasses can reach the six buttons once initView has assigned them
     * in the constructor.
     */
    protected View bottomFilterButton;
    protected View bottomEditButton;
    protected View bottomAdjustButton;
    protected View bottomVignettingButton;
    protected View bottomStickerButton;
    protected View bottomBorderButton;

    /**
     * It stays null until setBottomClickListener is called, and while it is null every tap is
     * ignored.
     */
    private BottomClickListener clickListener;

    /**
     * This is the only constructor, so the view must be built in the (Context, AttributeSet) form
     * used by layout inflation.
     */
    public BottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.view_photoeditr_bottom_bar, this, true);
        // Each id must exist in the inflated layout. If one is missing, findViewById gives null
        // and the setOnClickListener call after it throws during construction.
        bottomFilterButton = findViewById(R.id.bottom_btn_filter);
        bottomFilterButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The null check runs on every tap, so taps made before a listener is set are
                // dropped and not queued.
                if (clickListener != null)
                    clickListener.onBottomClick(BottomBarMode.BOTTOM_FILTER);

            }
        });
        bottomEditButton = findViewById(R.id.bottom_btn_edit);
        bottomEditButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickListener != null)
                    clickListener.onBottomClick(BottomBarMode.BOTTOM_EDIT);
            }
        });
        bottomAdjustButton = findViewById(R.id.bottom_btn_adjust);
        bottomAdjustButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickListener != null)
                    clickListener.onBottomClick(BottomBarMode.BOTTOM_ADJUST);
            }
        });
        bottomVignettingButton = findViewById(R.id.bottom_btn_vignetting);
        bottomVignettingButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickListener != null)
                    clickListener.onBottomClick(BottomBarMode.BOTTOM_VIGNETTING);
            }
        });
        bottomStickerButton = findViewById(R.id.bottom_btn_sticker);
        bottomStickerButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickListener != null)
                    clickListener.onBottomClick(BottomBarMode.BOTTOM_STICKER);
            }
        });
        bottomBorderButton = findViewById(R.id.bottom_btn_border);
        bottomBorderButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickListener != null)
                    clickListener.onBottomClick(BottomBarMode.BOTTOM_BORDER);
            }
        });

    }

    public BottomClickListener getBottomClickListener() {
        return clickListener;
    }

    public void setBottomClickListener(
            BottomClickListener bottomClickListener) {
        this.clickListener = bottomClickListener;
    }

}
