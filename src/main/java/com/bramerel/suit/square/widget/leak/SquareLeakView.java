/*
 * Builds a horizontal item picker with an adjustment panel and two sliders, and sends what the
 * user does to one LeakListener set through setOnLeakItemClick. The constructor inflates the
 * layout into this view and fills the list from LeakDataManager's items. Picking a new item
 * notifies the listener and resets both sliders, while tapping the item that is already selected
 * opens the adjustment panel instead. The confirm button and the panel share state: while the
 * panel is visible a press only hides it, and only a press while it is hidden reaches the
 * listener.
 */
package com.bramerel.suit.square.widget.leak;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.square.R;
import com.bramerel.suit.square.widget.WrapContentLinearLayoutManager;

public class SquareLeakView extends ConstraintLayout {
    private Context context;
    LeakDataManager leakData;
    private View sureButton;
    private FrameLayout adjustPanel;
    private RecyclerView contentList;
    private SeekBar strengthSeekBar;
    private SeekBar rotationSeekBar;
    /**
     * The only receiver of events; it may stay null, so every callback site checks it before
     * calling.
     */
    private LeakListener listener;

    public SquareLeakView(Context context) {
        super(context);
        initLayout(context);
    }

    public SquareLeakView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public SquareLeakView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    /**
     * All three constructors share this, so each one inflates the same layout and wires the same
     * handlers; the data manager is fetched and initialised before the adapter reads its items.
     */
    private void initLayout(Context con) {
        context = con;
        leakData = LeakDataManager.getInstance(con);
        leakData.init();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.square_view_leak_layout, this, true);

        sureButton = findViewById(R.id.leak_sure);
        // The handler reads adjustPanel, which is looked up only below; this works because the
        // handler runs on a later click, not during setup.
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 调节面板显示时先关闭面板
                if (adjustPanel.getVisibility() == View.VISIBLE) {
                    adjustPanel.setVisibility(View.GONE); // 隐藏面板
                } else {
                    if (listener != null) {
                        listener.onSureClick();
                    }
                }
            }
        });

        adjustPanel = findViewById(R.id.p_leak_adjust);

        strengthSeekBar = findViewById(R.id.strength_seekbar);
        // Strength is reported only when the user lifts the finger, so the setProgress(100) reset
        // after a new item does not send a strength event.
        strengthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStrengthChanged(seekBar.getProgress());
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
        });

        rotationSeekBar = findViewById(R.id.rotation_seekBar);
        // Rotation is reported on every progress change, whether from the user or from code, so
        // the setProgress(0) reset after a new item also sends onRotationChanged(0).
        rotationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (listener != null) {
                    listener.onRotationChanged(seekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        contentList = findViewById(R.id.ry_content);
        contentList.setLayoutManager(new WrapContentLinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        StickerAdapter adapter = new StickerAdapter(context, leakData.getItems());
        contentList.setAdapter(adapter);
        adapter.setOnItemClickListener(new StickerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // 再次点击已选中的项时打开调节面板
                if (adapter.getSelectedPosition() == position) {
                    adjustPanel.setVisibility(VISIBLE);
                    return;
                }
                if (listener != null)
                    listener.onItemSelected(leakData.getItem(position));
                // The reset runs after the listener is told about the new item, so that item
                // starts at rotation 0 and strength 100.
                rotationSeekBar.setProgress(0);
                strengthSeekBar.setProgress(100);
            }
        });
    }

    public interface LeakListener {
        void onSureClick();

        /**
         * Receives the slider's int progress widened to float.
         */
        void onRotationChanged(float degree);

        void onStrengthChanged(int color);

        void onItemSelected(LeakItem lID);
    }

    public void setOnLeakItemClick(LeakListener listener) {
        this.listener = listener;
    }
}
