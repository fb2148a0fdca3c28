/*
 * A background picker panel that inflates its layout, observes BgGroupManager and asks it to load
 * groups; each notification posts a rebuild of two horizontal lists, one of groups and one of a
 * group's contents. Picking a group either starts blur mode, asks for an image, sends plain white
 * or black, or opens the content list, whose picks switch the bar to hue mode. The seek bar's
 * meaning is carried by the label text: "Blur" sends progress as blur, anything else as a hue
 * offset, and the reset icon restores that mode's default. Every outward effect goes through one
 * BgItemListener, which may be null.
 */
package com.bramerel.suit.square.widget.groupbg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.square.R;
import com.bramerel.suit.square.widget.WrapContentLinearLayoutManager;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.obvivex.sysresource.resource.WBColorRes;
import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.sysutillib.screen.ScreenUtil;

public class SquareBgGroupView extends ConstraintLayout implements Observer {

    /**
     * Both lists stay null until refreshData runs on the first observer update. The sure button's
     * handler reads contentRecycler inside a try, so a click before then is swallowed.
     */
    RecyclerView groupRecycler;
    RecyclerView contentRecycler;
    GroupAdapter groupAdapter;
    /**
     * May stay null, and every caller checks it before use, so without it the panel still updates
     * its own widgets.
     */
    private BgItemListener listener;
    private View sureButton;
    TextView funcLabel;
    private View seekBarPanel;
    private ImageView resetIcon;
    SeekBar seekBar;
    /**
     * Kept for refreshData and bindContent, which run after construction and need it for adapters,
     * layout managers and dip conversion.
     */
    private Context context;

    public SquareBgGroupView(Context context) {
        super(context);
        init(context);
    }

    public SquareBgGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SquareBgGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The layout must be inflated into this view before any findViewById call, or every lookup
     * returns null.
     */
    void init(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.square_layout_view_group_bg, this, true);

        funcLabel = this.findViewById(R.id.seekbar_func);
        sureButton = findViewById(R.id.bg_sure);

        // Registering before loadGroups lets a notification raised during loading reach this view.
        // onAttachedToWindow adds it again, but Observable.addObserver ignores an observer already
        // present.
        BgGroupManager.getInstance().addObserver(this);
        BgGroupManager.getInstance().loadGroups(context);

        sureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // The button first acts as a close for the content list: a press with the list
                    // visible only hides it and drops its adapter, and onConfirm is reached only
                    // with the list hidden.
                    if (contentRecycler.getVisibility() == View.VISIBLE) {
                        contentRecycler.setVisibility(View.GONE);
                        contentRecycler.setAdapter(null);
                        return;
                    }
                    if (listener != null) {
                        listener.onConfirm();
                    }
                } catch (Exception e) {
                }
            }
        });
        //region seek bar
        seekBarPanel = findViewById(R.id.p_seekbar);
        resetIcon = this.findViewById(R.id.icon_reset);
        resetIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Each mode resets to its own default, 20 for blur or 50 for hue. setProgress
                    // fires onProgressChanged when the value changes, so the listener hears the
                    // reset.
                    String func = funcLabel.getText().toString();
                    if ("Blur".equals(func)) {
                        seekBar.setProgress(20);
                    } else {
                        seekBar.setProgress(50);
                    }
                    // The grey tint with clicks off marks the icon as having nothing to reset. A
                    // touch on the bar or a new selection turns it white and clickable again.
                    resetIcon.setColorFilter(0xff888888);
                    resetIcon.setClickable(false);
                } catch (Exception e) {
                }
            }
        });
        seekBar = this.findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                try {
                    // The mode is read from the label on every change, so whoever last set the
                    // label decides how progress is reported.
                    String func = funcLabel.getText().toString();
                    if ("Blur".equals(func)) {
                        if (listener != null) {
                            listener.onBlurChanged(i);
                        }
                    } else {
                        // Progress i maps to 360*i/100 degrees, shifted by -180. So 0 gives -180,
                        // 50 gives 0 and 100 gives 180, which is why the hue default is 50.
                        float hue = 360f * i / 100;
                        if (listener != null) {
                            listener.onHueChanged(hue - 180);
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                resetIcon.setColorFilter(0xffffffff);
                resetIcon.setClickable(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        //endregion
    }

    /**
     * Runs on every observer update. Each run looks up both lists, gives them layout managers and
     * adds spacing decorations, then sets a new GroupAdapter. Any exception is printed and the
     * rest of the setup is skipped.
     */
    private void refreshData() {
        try {
            groupRecycler = this.findViewById(R.id.ry_group);
            groupRecycler.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            contentRecycler = this.findViewById(R.id.ry_content);
            contentRecycler.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            contentRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Only the first and last items get 5 dp of outer spacing, and inner items get
                    // none. The last index here comes from the layout manager's count, while the
                    // group list uses its adapter's count.
                    int unit = ScreenUtil.dip2px(context, 5);
                    int index = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                    if (index == 0) {
                        outRect.left = unit;
                    }
                    if (index == contentRecycler.getLayoutManager().getItemCount() - 1) {
                        outRect.right = unit;
                    }
                }
            });
            groupAdapter = new GroupAdapter(context);
            groupRecycler.setAdapter(groupAdapter);
            groupRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int unit = ScreenUtil.dip2px(context, 5);
                    int index = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                    if (index == 0) {
                        outRect.left = unit;
                    }
                    if (index == groupAdapter.getItemCount() - 1) {
                        outRect.right = unit;
                    }
                }
            });
            groupAdapter.setListener(new GroupAdapter.GroupItemListener() {
                @Override
                public void onItemSelected(int idx) {
                    // Fixed group positions: 0 is blur, 1 is an image, 2 is white, 3 is black.
                    // From 4 on, positions are groups read from the adapter.
                    if (idx == 0) {
                        // 20 matches the value the reset icon restores in blur mode. A bar at
                        // another value sends it through the seek bar when moved to 20 below.
                        if (listener != null && seekBar.getProgress() == 20) {
                            listener.onBlurChanged(20);
                        }
                        seekBarPanel.setVisibility(View.VISIBLE);
                        // The label is set before setProgress, so the change callback reports the
                        // value as blur and not as hue.
                        funcLabel.setText("Blur");
                        seekBar.setProgress(20);
                        resetIcon.setColorFilter(0xffffffff);
                        resetIcon.setClickable(true);
                    } else if (idx == 1) {
                        if (listener != null) {
                            listener.onImageSelected();
                        }
                        seekBarPanel.setVisibility(View.VISIBLE);
                    } else if (idx == 2) {
                        WBColorRes res = new WBColorRes();
                        res.setColor(Color.WHITE);
                        if (listener != null) {
                            listener.onBgSelected(res, "white");
                        }
                        // INVISIBLE hides the bar for solid colours but keeps its space in the
                        // layout, unlike GONE.
                        seekBarPanel.setVisibility(View.INVISIBLE);
                    } else if (idx == 3) {
                        WBColorRes res = new WBColorRes();
                        res.setColor(Color.BLACK);
                        if (listener != null) {
                            listener.onBgSelected(res, "black");
                        }
                        seekBarPanel.setVisibility(View.INVISIBLE);
                    } else {
                        // Only groups with contents open the content list, and those pass their
                        // key along with each pick. Other groups just show the bar.
                        BgGroupItem item = groupAdapter.getItem(idx);
                        seekBarPanel.setVisibility(View.VISIBLE);
                        if (item.hasContents) {
                            contentRecycler.setVisibility(View.VISIBLE);
                            List<WBRes> contents = item.contents;
                            bindContent(contents, item.key);
                        }
                    }
                }

                @Override
                public void onPanelShown() {
                    if(listener !=null){
                        listener.onDownloadStart();
                    }
                }

                @Override
                public void onPanelHidden() {
                    if(listener !=null){
                        listener.onDownloadEnd();
                    }
                }
            });
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Each call builds a fresh ContentAdapter that replaces the previous one. A pick does nothing,
     * not even its label or bar changes, unless a listener is set.
     */
    private void bindContent(List<WBRes> contents, String key) {
        ContentAdapter adapter = new ContentAdapter(context, contents);
        adapter.setListener(new ContentAdapter.ItemListener() {
            @Override
            public void onItemSelected(int idx) {
                if (listener != null) {
                    resetIcon.setColorFilter(0xffffffff);
                    resetIcon.setClickable(true);
                    // The label becomes "Hue" before the bar moves to 50, so the change callback
                    // sends a hue offset of 0 and not a blur value.
                    funcLabel.setText("Hue");
                    listener.onBgSelected(contents.get(idx), key);
                    seekBar.setProgress(50);
                }
            }
        });
        contentRecycler.setAdapter(adapter);
    }

    public void setOnViewBgItemChangeListener(BgItemListener listener) {
        this.listener = listener;
    }

    /**
     * The value goes through onProgressChanged when it differs from the current one, so the
     * listener gets it as blur or hue according to the label.
     */
    public void setSeekBarProgress(int progress) {
        seekBar.setProgress(progress);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        BgGroupManager.getInstance().addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        BgGroupManager.getInstance().deleteObserver(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void update(Observable o, Object arg) {
        sureButton.post(new Runnable() {
            @Override
            public void run() {
                refreshData();
            }
        });
    }

    public interface BgItemListener {
        void onImageSelected();

        void onConfirm();

        void onBgSelected(WBRes res, String key);

        void onHueChanged(float hue);

        void onBlurChanged(int blur);

        void onDownloadStart();

        void onDownloadEnd();
    }
}
