/*
 * Hosts a frame picker: a horizontal strip of groups above a snapping pager of frame content, plus
 * a hidden panel of size, hue and opacity seek bars. initView wires every button and seek bar,
 * then registers with OnlineFrameManager and asks it to load. Each notification posts
 * reloadFrames, which rebuilds both adapters, restores the saved selection and rebinds the
 * listeners that keep strip and pager in step. Opening the adjust panel snapshots the bar values,
 * so cancel can restore them and confirm can log which ones changed. Choices and bar values go to
 * the OnFrameOnlineListener, and the chosen uniqid is saved in FramePreferences.
 */
package com.bramerel.suit.square.widget.online_frame.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.square.R;
import com.bramerel.suit.square.analytics.EventTracker;
import com.bramerel.suit.square.widget.WrapContentLinearLayoutManager;
import com.bramerel.suit.square.widget.online_frame.FramePreferences;
import com.bramerel.suit.square.widget.online_frame.OnlineFrameManager;
import com.bramerel.suit.square.widget.online_frame.SquareOnlineGroupFrameRes;
import org.obvivex.sysutillib.screen.ScreenUtil;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class SquareOnlineFrameView extends ConstraintLayout implements Observer {

    /**
     * These are seek-bar progress values that reset restores and that the snapshot starts from.
     * Size progress 48 reaches the listener as 48 + 40 = 88.
     */
    public static int defaultSize = 40 + 8;
    public static int defaultHue = 50;
    public static int defaultOpacity = 100;
    private RecyclerView groupList;
    private RecyclerView contentList;
    private PagerSnapHelper snapHelper;
    FrameContentAdapter contentAdapter;
    private View adjustCancelButton;
    private View adjustSureButton;
    private ViewGroup adjustParent;
    private View resetButton;
    private SeekBar sizeSeekBar;
    private SeekBar hueSeekBar;
    private SeekBar opacitySeekBar;
    private TextView sizeProgressText;
    private TextView hueProgressText;
    private TextView opacityProgressText;
    private WrapContentLinearLayoutManager groupLayoutManager;
    private WrapContentLinearLayoutManager contentLayoutManager;
    /**
     * Both adapters share this list, and reloadFrames may append blank entries to it.
     */
    List<SquareOnlineGroupFrameRes> groups;
    /**
     * Progress values captured when the adjust panel opens; cancel writes them back, and confirm
     * compares against them to decide which analytics events to log.
     */
    private int savedSize = defaultSize;
    private int savedHue = defaultHue;
    private int savedOpacity = defaultOpacity;
    private OnFrameOnlineListener frameListener;
    /**
     * Adapter position the pager last settled on or the strip last selected; the scroll listener
     * acts only when a new snapped position differs from it.
     */
    private int selectedPosition = 0;
    /**
     * Uniqid of the chosen frame; it is read from preferences on reload and saved again when a
     * different frame is picked.
     */
    private String selectedUniqid;
    private RecyclerView.OnScrollListener contentScrollListener;

    /**
     * A linear scan that returns the first group whose uniqid equals the argument. It returns 0
     * when groups is null or empty, when nothing matches, or when a null argument throws inside
     * the loop and the exception is swallowed, so an unknown id falls back to the first group.
     */
    public int findIndexByUniqid(String uniqid) {
        try {
            if (groups != null && groups.size() > 0) {
                for (int i = 0; i < groups.size(); i++) {
                    if (uniqid.equals(groups.get(i).getUniqid())) {
                        return i;
                    }
                }
            }
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * Rebuilds both lists from the manager's current groups and re-attaches every listener; update
     * calls it on the UI thread. Any exception along the way is swallowed, which can leave the
     * lists partly set up.
     */
    void reloadFrames() {
        try {
            groups = OnlineFrameManager.getInstance(context).getGroups();
            // pad a lone group with empty entries
            if (groups != null && groups.size() == 1) {
                for (int i = 0; i < 3; i++) {
                    SquareOnlineGroupFrameRes r = new SquareOnlineGroupFrameRes();
                    r.setSort_num(0);
                    groups.add(r);
                }
            }
            // Both adapters take the same list, so position i in the strip and page i in the pager
            // refer to the same group.
            FrameGroupAdapter groupAdapter = new FrameGroupAdapter(context, groups);
            groupLayoutManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            groupList.setLayoutManager(groupLayoutManager);
            groupList.setAdapter(groupAdapter);
            contentLayoutManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            contentList.setLayoutManager(contentLayoutManager);
            contentAdapter = new FrameContentAdapter(context, groups);
            contentList.setAdapter(contentAdapter);

            // prefs is fetched lazily, here and in onFrameSelected, whichever runs first.
            if (prefs == null) {
                prefs = FramePreferences.getPreferences(context);
            }
            selectedUniqid = FramePreferences.getSelectedUniqid(prefs);
            // With nothing saved, position 0 is selected and the manager's default uniqid is kept
            // in memory only; it is not written to preferences here.
            if (TextUtils.isEmpty(selectedUniqid)) {
                contentAdapter.selectPosition(0);
                selectedUniqid = OnlineFrameManager.defaultUniqid;
            } else {
                try {
                    int index = findIndexByUniqid(selectedUniqid);
                    // width of one group item: 5.5 items fit the screen minus 50dp
                    float fcw = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 50)) / 5.5f;
                    groupAdapter.setSelectedPosition(index);
                    groupLayoutManager.scrollToPositionWithOffset(index, (int) (fcw * 2));
                    contentList.scrollToPosition(index);
                    contentAdapter.selectPosition(index);
                } catch (Exception ex){

                }
            }
            // The snap helper is created and attached only once, so repeated reloads reuse it. It
            // makes the pager settle on one page at a time, which the scroll listener relies on to
            // read a single snapped position.
            if (snapHelper == null) {
                snapHelper = new PagerSnapHelper();
                snapHelper.attachToRecyclerView(contentList);
            }
            contentAdapter.setContentActionListener(new FrameContentAdapter.ContentActionListener() {

                @Override
                public void onFrameSelected(SquareOnlineGroupFrameRes model, int pos) {
                    // Choosing a frame first runs the reset listener, which sets all three bars
                    // back to their defaults and fires their change callbacks to the listener.
                    // Only after that is the new frame reported.
                    if (frameListener != null) {
                        resetButton.performClick();
                        frameListener.onFrameSelected(model, pos);
                        // A chosen frame enables the none button, which disables itself again once
                        // pressed.
                        if (!noneButton.isSelected()) {
                            noneButton.setSelected(true);
                        }
                        noneButton.setClickable(true);
                        try {
                            // Preferences are written only when the uniqid changes, so picking the
                            // same frame again writes nothing.
                            if(!selectedUniqid.equals(model.getUniqid())) {
                                selectedUniqid = model.getUniqid();
                                if (prefs == null) {
                                    prefs = FramePreferences.getPreferences(context);
                                }
                                FramePreferences.saveSelectedUniqid(prefs,
                                        selectedUniqid);
                            }
                        } catch (Exception ex){

                        }
                    }
                }

                @Override
                public void onDownloadProgress(int pos) {

                }

                @Override
                public void onDownloadStart() {
                    if (frameListener != null) {
                        frameListener.onDownloadStart();
                    }
                }

                @Override
                public void onAdjustClick() {
                    // Snapshots the three current progress values before showing the panel; both
                    // cancel and confirm depend on this snapshot.
                    try {
                        EventTracker.logEvent("frame_adjust_click");
                        savedSize = sizeSeekBar.getProgress();
                        savedOpacity = opacitySeekBar.getProgress();
                        savedHue = hueSeekBar.getProgress();
                        adjustParent.setVisibility(VISIBLE);
                    } catch (Exception ex){

                    }
                }

                @Override
                public void onDownloadSuccess() {
                    if (frameListener != null) {
                        frameListener.onDownloadEnd();
                    }
                }

                @Override
                public void onDownloadFailed() {
                    if (frameListener != null) {
                        frameListener.onDownloadFail();
                    }
                }

                @Override
                public void onLockedClick() {
                    OnlineFrameManager.getInstance(context).onAdjustLocked(context);
                }
            });
            // The old scroll listener is removed first so that repeated reloads do not stack
            // listeners on the content list.
            if (contentScrollListener != null) {
                contentList.removeOnScrollListener(contentScrollListener);
            }
            contentScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    // The position is read only once the list is idle, so the strip follows the
                    // pager once per settled page rather than on every scroll frame.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // This is the snapped page's adapter position. A result of -1, or the same
                        // value as selectedPosition, leaves everything unchanged.
                        int pos = recyclerView.getChildAdapterPosition(snapHelper.findSnapView(contentLayoutManager));
                        if (pos != -1 && selectedPosition != pos) {
                            try {
                                float fcw = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 50)) / 5.5f;
                                // If that group item is not currently laid out, the lookup yields
                                // null and the strip jumps to it with the same offset instead.
                                View firstView = groupLayoutManager.findViewByPosition(pos);
                                if (firstView != null) {
                                    float left = firstView.getLeft();
                                    // Scrolling by left minus two item widths puts the group
                                    // item's left edge at 2 × fcw. For example, left 600 and fcw
                                    // 169 give d = 262, a 262 px scroll toward later items.
                                    float d = left - fcw * 2;
                                    groupList.smoothScrollBy((int) d, 0);
                                } else {
                                    groupLayoutManager.scrollToPositionWithOffset(pos, (int) (fcw * 2));
                                }
                                // The strip highlight, the pager's current position and
                                // selectedPosition are updated together so the group and content
                                // views stay in step.
                                selectedPosition = pos;
                                groupAdapter.setSelectedPosition(pos);
                                contentAdapter.setCurrentPosition(pos);
                            } catch (Exception ex){

                            }
                        }
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            };
            contentList.addOnScrollListener(contentScrollListener);
            groupAdapter.setOnGroupPositionListener(new FrameGroupAdapter.OnGroupPositionListener() {
                @Override
                public void onGroupClick(int pos) {
                    try {
                        if (contentList != null) {
                            contentList.scrollToPosition(pos);
                            contentAdapter.setCurrentPosition(pos);
                            // Setting selectedPosition here means that if the pager later settles
                            // on this same page, the scroll listener treats it as unchanged.
                            selectedPosition = pos;
                            float fcw = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 50)) / 5.5f;
                            // Groups 0 and 1 leave the strip where it is; from 2 on, the item
                            // moves to the same two-width offset the scroll listener uses.
                            if (pos >= 2) {
                                float left = groupLayoutManager.findViewByPosition(pos).getLeft();
                                float d = left - fcw * 2;
                                groupList.smoothScrollBy((int) d, 0);
                            }
                        }
                    } catch (Exception ex){

                    }
                }
            });
        } catch (Exception ignored){

        }
    }

    private Context context;

    /**
     * Detaches the content action listener and stops observing the manager, so no further reloads
     * are posted.
     */
    public void dispose() {
        if (contentAdapter != null) {
            contentAdapter.setContentActionListener(null);
        }
        OnlineFrameManager.getInstance(context).deleteObserver(this);
        if (snapHelper != null) {
            snapHelper = null;
        }
    }

    private ImageView noneButton;
    private ImageView sureButton;
    private SharedPreferences prefs;

    public SquareOnlineFrameView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Sets context first because reloadFrames and the seek-bar listeners read it. noneButton is
     * looked up before the view registers as an observer, because update posts through noneButton.
     */
    void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.square_view_online_frame, this, true);
        noneButton = findViewById(R.id.iv_none);
        // The none button starts disabled and unselected until a frame is chosen.
        noneButton.setClickable(false);
        noneButton.setSelected(false);
        noneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (frameListener != null) {
                        frameListener.onFrameNone();
                    }

                    if (contentAdapter != null) {
                        contentAdapter.clearSelection();
                    }
                    noneButton.setClickable(false);
                    noneButton.setSelected(false);
                } catch (Exception ignored){

                }
            }
        });
        sureButton = findViewById(R.id.iv_sure);
        sureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (frameListener != null) {
                    frameListener.onClose();
                }
            }
        });
        groupList = findViewById(R.id.ry_group);
        contentList = findViewById(R.id.ry_content);

        // Registration comes before load so that any notification from load reaches this view. The
        // reload itself is posted, so it runs after the rest of initView has set up the seek bars
        // and the panel.
        OnlineFrameManager.getInstance(context).addObserver(this);
        OnlineFrameManager.getInstance(context).load();
        adjustParent = findViewById(R.id.adjust_parent);
        resetButton = findViewById(R.id.adjust_reset);
        // Reset is enabled only after a seek bar changes, and reset, confirm and cancel each
        // disable it again.
        resetButton.setClickable(false);
        adjustSureButton = findViewById(R.id.iv_adjust_sure);
        adjustSureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    resetButton.setClickable(false);
                    if (resetButton.isSelected()) {
                        resetButton.setSelected(false);
                    }
                    adjustParent.setVisibility(GONE);
                    // Each analytics event is logged only when that bar differs from the snapshot
                    // taken on opening; for example, size moved from 48 to 55 logs
                    // frame_adjust_size_use.
                    if (sizeSeekBar.getProgress() != savedSize) {
                        EventTracker.logEvent("frame_adjust_size_use");
                    }
                    if (hueSeekBar.getProgress() != savedHue) {
                        EventTracker.logEvent("frame_adjust_hue_use");
                    }
                    if (opacitySeekBar.getProgress() != savedOpacity) {
                        EventTracker.logEvent("frame_adjust_opacity_use");
                    }
                } catch (Exception ignored){

                }
            }
        });
        adjustCancelButton = findViewById(R.id.iv_adjust_cancel);
        adjustCancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Writing the snapshot back fires each bar's change callback, which re-enables
                    // reset. The lines after this try block therefore disable it again, and they
                    // run even if a restore throws.
                    sizeSeekBar.setProgress(savedSize);
                    hueSeekBar.setProgress(savedHue);
                    opacitySeekBar.setProgress(savedOpacity);
                } catch (Exception ignored){

                }
                resetButton.setClickable(false);
                if (resetButton.isSelected()) {
                    resetButton.setSelected(false);
                }
                adjustParent.setVisibility(GONE);
            }
        });
        sizeSeekBar = findViewById(R.id.seek_size);
        sizeProgressText = findViewById(R.id.size_progress_show);
        sizeProgressText.setVisibility(GONE);
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    if (frameListener != null) {
                        // The listener receives progress plus 40, so progress 0 reports 40 and the
                        // default 48 reports 88.
                        frameListener.onFrameSizeChanged(progress + 40);
                    }
                    // The floating label is visible only while the user is touching the bar, so
                    // programmatic changes such as reset do not move it.
                    if (sizeProgressText.getVisibility() == VISIBLE) {
                        // The label shows progress × 100 / 60 in integer division and is shifted
                        // by progress × 184 / 60 dp; progress 48 shows 80 at 147 dp.
                        sizeProgressText.setText("" + (progress * 100 / 60));
                        LayoutParams lp = (LayoutParams) sizeProgressText.getLayoutParams();
                        int leftMargin = ScreenUtil.dip2px(SquareOnlineFrameView.this.context, progress * 184 / 60);
                        lp.leftMargin = leftMargin;
                        sizeProgressText.setLayoutParams(lp);
                    }
                    // Any change, whether from the user or from setProgress, enables and
                    // highlights reset.
                    resetButton.setClickable(true);
                    if (!resetButton.isSelected()) {
                        resetButton.setSelected(true);
                    }
                }catch (Exception ex){

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (sizeProgressText.getVisibility() == GONE) {
                    sizeProgressText.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                sizeProgressText.setVisibility(GONE);
            }
        });
        hueSeekBar = findViewById(R.id.seek_hue);
        hueProgressText = findViewById(R.id.hue_progress_show);
        hueProgressText.setVisibility(GONE);
        hueSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    if (frameListener != null) {
                        // Hue progress is passed through unchanged.
                        frameListener.onFrameHueChanged(progress);
                    }
                    if (hueProgressText.getVisibility() == VISIBLE) {
                        hueProgressText.setText("" + progress);
                        LayoutParams lp = (LayoutParams) hueProgressText.getLayoutParams();
                        // Hue and opacity labels use a divisor of 100: progress 50 shows 50 at 50
                        // × 184 / 100 = 92 dp.
                        int leftMargin = ScreenUtil.dip2px(SquareOnlineFrameView.this.context, progress * 184 / 100);
                        lp.leftMargin = leftMargin;
                        hueProgressText.setLayoutParams(lp);
                    }
                    resetButton.setClickable(true);
                    if (!resetButton.isSelected()) {
                        resetButton.setSelected(true);
                    }
                } catch (Exception ex){

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (hueProgressText.getVisibility() == GONE) {
                    hueProgressText.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                hueProgressText.setVisibility(GONE);
            }
        });

        opacitySeekBar = findViewById(R.id.seek_alpha);
        opacityProgressText = findViewById(R.id.alpha_progress_show);
        opacityProgressText.setVisibility(GONE);
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    if (frameListener != null) {
                        // Opacity progress is passed through unchanged, and its label uses the
                        // same 184/100 dp placement as hue.
                        frameListener.onFrameAlphaChanged(progress);
                    }
                    if (opacityProgressText.getVisibility() == VISIBLE) {
                        opacityProgressText.setText("" + progress);
                        LayoutParams lp = (LayoutParams) opacityProgressText.getLayoutParams();
                        int leftMargin = ScreenUtil.dip2px(SquareOnlineFrameView.this.context, progress * 184 / 100);
                        lp.leftMargin = leftMargin;
                        opacityProgressText.setLayoutParams(lp);
                    }
                    resetButton.setClickable(true);
                    if (!resetButton.isSelected()) {
                        resetButton.setSelected(true);
                    }
                } catch (Exception ex){

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (opacityProgressText.getVisibility() == GONE) {
                    opacityProgressText.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                opacityProgressText.setVisibility(GONE);
            }
        });
        resetButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restoring the defaults fires the change callbacks, which select and enable
                // reset, so reset is deselected and disabled only afterwards. onFrameSelected also
                // reaches this listener through performClick.
                EventTracker.logEvent("frame_reset");
                try {
                    sizeSeekBar.setProgress(defaultSize);
                    hueSeekBar.setProgress(defaultHue);
                    opacitySeekBar.setProgress(defaultOpacity);
                    resetButton.setSelected(false);
                    resetButton.setClickable(false);
                } catch (Exception ignored){

                }
            }
        });
        // The adjust panel stays hidden until onAdjustClick shows it.
        adjustParent.setVisibility(GONE);
    }

    public void setOnFrameOnlineListener(OnFrameOnlineListener onFrameListener) {
        frameListener = onFrameListener;
    }

    @Override
    public void update(Observable observable, Object o) {
        // Observable calls update on whichever thread notified; posting through noneButton moves
        // reloadFrames onto the view's UI thread.
        noneButton.post(new Runnable() {
            @Override
            public void run() {
                reloadFrames();
            }
        });
    }

    public SquareOnlineFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SquareOnlineFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

}
