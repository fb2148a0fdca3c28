/*
 * Shows a frame picker panel: it registers as an observer of FrameResRepository and asks it to
 * load. Each update posts loadFrames to the UI thread, which builds a group strip and a paged
 * content strip over the same list and restores the saved choice from FramePrefs. Scrolling the
 * content strip or tapping a group keeps both strips on the same index. Three seek bars push size,
 * hue and alpha to OnFrameOnlineListener. The adjust panel snapshots their values when it opens so
 * that cancel can restore them, and dispose stops further updates.
 */
package com.bramerel.suit.collage.widget.frame;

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
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.collage.R;
import com.bramerel.suit.collage.widget.frame.view.ContentFrameAdapter;
import com.bramerel.suit.collage.widget.frame.view.GroupFrameAdapter;
import com.bramerel.suit.collage.widget.frame.view.OnFrameOnlineListener;

import org.obvivex.sysutillib.util.ScreenUtil;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class CollageOnlineFrameView extends ConstraintLayout implements Observer {
    /**
     * Reset value for the size bar; the listener receives progress + 40, so 48 sends 88, and the
     * label shows 100 * 48 / 60 = 80.
     */
    public static int DEFAULT_SIZE_PROGRESS = 48;
    public static int DEFAULT_HUE_PROGRESS = 50;
    public static int DEFAULT_ALPHA_PROGRESS = 100;
    private Context context;
    /**
     * 组适配器
     */
    GroupFrameAdapter groupAdapter;
    /**
     * 内容适配器
     */
    ContentFrameAdapter contentAdapter;

    /**
     * One list backs both adapters, so an index in the group strip names the same entry as in the
     * content strip.
     */
    List<CollageOnlineGroupFrameRes> frameResList;
    //组列表
    private RecyclerView groupRecycler;
    //详细列表
    private RecyclerView contentRecycler;
    private ImageView noneButton, sureButton;

    //组位置
    private int selectedPosition = 0;
    //组管理
    private WrapContentLinearLayoutManager groupLayoutManager;
    //详细管理
    private WrapContentLinearLayoutManager contentLayoutManager;

    /**
     * May be null until setOnFrameOnlineListener is called; every callback checks it first.
     */
    private OnFrameOnlineListener listener;
    private View adjustSureButton, adjustCancelButton;
    private PagerSnapHelper snapHelper;
    private SeekBar sizeSeekBar;
    private SeekBar hueSeekBar;
    private SeekBar alphaSeekBar;
    private TextView sizeProgressText;
    private TextView hueProgressText;
    private TextView alphaProgressText;
    //之前选中
    private String selectedUniqid;
    //重置
    private View resetButton;
    private ViewGroup adjustParent;
    // 参数保存
    private int savedSizeProgress = DEFAULT_SIZE_PROGRESS;
    private int savedHueProgress = DEFAULT_HUE_PROGRESS;
    private int savedAlphaProgress = DEFAULT_ALPHA_PROGRESS;
    private SharedPreferences prefs;
    /**
     * Kept so loadFrames can remove the previous listener before adding a new one, since
     * loadFrames runs on every repository update.
     */
    private RecyclerView.OnScrollListener contentScrollListener;

    public CollageOnlineFrameView(Context context) {
        super(context);
        initView(context);
    }

    public CollageOnlineFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CollageOnlineFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Linear scan by uniqid that returns 0 when there is no match, when the list is null or empty,
     * or when anything throws (a null uniqid throws on equals and is caught); a result of 0
     * therefore cannot be told apart from a match on the first entry.
     */
    public int indexOfUniqid(String uniqid) {
        try {
            if (frameResList != null && frameResList.size() > 0) {
                for (int i = 0; i < frameResList.size(); i++) {
                    if (uniqid.equals(frameResList.get(i).getUniqid())) {
                        return i;
                    }
                }
            }
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * 加载边框列表并绑定适配器
     */
    void loadFrames() {
        try {
            frameResList = FrameResRepository.getInstance(context).getFrameResList();
            // With exactly one entry, three blank entries with sort_num 0 are appended, giving
            // four; they have no uniqid or material, so their getters return the fallbacks "" and
            // -1.
            if (frameResList != null && frameResList.size() == 1) {
                for (int i = 0; i < 3; i++) {
                    CollageOnlineGroupFrameRes e = new CollageOnlineGroupFrameRes();
                    e.setSort_num(0);
                    frameResList.add(e);
                }
            }
            groupAdapter = new GroupFrameAdapter(context, frameResList);
            groupLayoutManager = new WrapContentLinearLayoutManager(context, WrapContentLinearLayoutManager.HORIZONTAL, false);
            groupRecycler.setLayoutManager(groupLayoutManager);
            groupRecycler.setAdapter(groupAdapter);
            contentLayoutManager = new WrapContentLinearLayoutManager(context, WrapContentLinearLayoutManager.HORIZONTAL, false);
            contentRecycler.setLayoutManager(contentLayoutManager);
            contentAdapter = new ContentFrameAdapter(context, frameResList);
            contentRecycler.setAdapter(contentAdapter);
            // Preferences are looked up once and reused by the item click handler.
            if (prefs == null) {
                prefs = FramePrefs.getPreferences(context);
            }
            selectedUniqid = FramePrefs.getSelectedUniqid(prefs);
            // With no saved choice, index 0 is selected and selectedUniqid is set to the default,
            // so the equals call in onFrameItemClick never runs on null.
            if (TextUtils.isEmpty(selectedUniqid)) {
                contentAdapter.setSelectedPosition(0);
                selectedUniqid = FrameResRepository.DEFAULT_UNIQID;
            } else {
                try {
                    int index = indexOfUniqid(selectedUniqid);
                    // width is one group cell: (screen width − 50 dp in px) / 5.5; if the screen
                    // is 1080 px and 50 dp gives 150 px, width ≈ 169 and the offset 2 * width ≈
                    // 338 places the chosen group about two cells from the left edge.
                    float width = ((ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 50)) / 5.5f);
                    groupAdapter.setSelectedPosition(index);
                    groupLayoutManager.scrollToPositionWithOffset(index, (int) (2 * width));
                    contentRecycler.scrollToPosition(index);
                    contentAdapter.setSelectedPosition(index);
                } catch (Exception e) {

                }
            }


            // The helper is created and attached only once; RecyclerView refuses a second fling
            // listener, so a fresh helper on each reload would fail.
            if (snapHelper == null) {
                snapHelper = new PagerSnapHelper();
                snapHelper.attachToRecyclerView(contentRecycler);
            }
            contentAdapter.setContentAdapterListener(new ContentFrameAdapter.ContentAdapterListener() {
                @Override
                public void onFrameItemClick(CollageOnlineGroupFrameRes item, int position) {
                    // The reset click runs first: it restores the three bars to their defaults,
                    // and each change reaches the listener before onFrameSelected announces the
                    // new frame, so a new frame starts with default size, hue and alpha.
                    if(listener!=null)
                    {
                        resetButton.performClick();
                        listener.onFrameSelected(item,position);

                        // Selecting a frame enables the none button so the frame can be cleared
                        // again.
                        if (!noneButton.isSelected()) {
                            noneButton.setSelected(true);
                        }
                        noneButton.setClickable(true);

                        try {
                            // Writes to preferences only when the uniqid actually changed.
                            if (!selectedUniqid.equals(item.getUniqid())) {
                                selectedUniqid = item.getUniqid();
                                if (prefs == null) {
                                    prefs = FramePrefs.getPreferences(context);
                                }
                                FramePrefs.saveSelectedUniqid(prefs, selectedUniqid);
                            }
                        } catch (Exception e) {

                        }
                    }
                }

                @Override
                public void onRefreshClick() {
                    FrameResRepository.getInstance(context).refresh(context);
                }

                @Override
                public void onAdjustClick() {
                    try {
                        // Snapshots the bars before the panel is shown; sure and cancel both rely
                        // on these values.
                        FrameStatistics.logEvent("frame_adjust_click");
                        savedSizeProgress = sizeSeekBar.getProgress();
                        savedAlphaProgress = alphaSeekBar.getProgress();
                        savedHueProgress = hueSeekBar.getProgress();
                        adjustParent.setVisibility(VISIBLE);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onDownloadFail() {
                    if(listener!=null)
                    {
                        listener.onDownloadFailed();
                    }
                }

                @Override
                public void onDownloadSuccess() {
                    if (listener != null) {
                        listener.onDownloadFinished();
                    }
                }



                // Progress updates are ignored here.
                @Override
                public void onDownloadProgress(int position) {
                }

                @Override
                public void onDownloadStart() {
                    if(listener!=null)
                    {
                        listener.onDownloadStart();
                    }
                }
            });
            // Drops the listener from the previous load so repeated updates do not stack
            // listeners.
            if (contentScrollListener != null) {
                contentRecycler.removeOnScrollListener(contentScrollListener);
            }
            contentScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    // Acts only once the snap settles, using the child centred by the
                    // PagerSnapHelper; -1 means that view has no adapter position.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        //获取中间位置
                        View centerView = snapHelper.findSnapView(contentLayoutManager);
                        //中间curpos 与 position 不同
                        int index = recyclerView.getChildAdapterPosition(centerView);
                        if (index != -1) {
                            if (selectedPosition != index) {
                                try {
                                    float width = ((ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 50)) / 5.5f);
                                    // Scroll distance that puts the group item two cells in: a
                                    // left of 500 with width 169 gives 500 − 338 = 162 px to the
                                    // right; if that item is not laid out, findViewByPosition
                                    // returns null and the caught exception skips the whole
                                    // update.
                                    float offset = groupLayoutManager.findViewByPosition(index).getLeft() - 2 * width;
                                    groupRecycler.smoothScrollBy((int) offset, 0);
                                    selectedPosition = index;
                                    groupAdapter.setSelectedPosition(index);
                                    contentAdapter.setCurrentPosition(index);
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                }
            };
            contentRecycler.addOnScrollListener(contentScrollListener);

            // A group tap jumps the content strip without animation; the group strip scrolls only
            // from position 2 on, so the first two items stay where they are.
            groupAdapter.setOnGroupItemClickListener(new GroupFrameAdapter.GroupItemClickListener() {
                @Override
                public void onGroupItemClick(int position) {
                    try {
                        if (contentRecycler != null) {
                            contentRecycler.scrollToPosition(position);
                            contentAdapter.setCurrentPosition(position);
                            selectedPosition = position;
                            float width = ((ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 50)) / 5.5f);
                            if (position >= 2) {
                                float offset = groupLayoutManager.findViewByPosition(position).getLeft() - 2 * width;
                                groupRecycler.smoothScrollBy((int) offset, 0);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });

        } catch (Exception e) {
        }
    }

    /**
     * Clears the adapter callbacks and unregisters from the repository, so later updates no longer
     * call loadFrames; the snap helper reference is only dropped.
     */
    public void dispose() {
        if (contentAdapter != null) {
            contentAdapter.setContentAdapterListener(null);
        }
        FrameResRepository.getInstance(context).deleteObserver(this);
        if (snapHelper != null) {
            snapHelper = null;
        }
    }

    /**
     * Registers as observer before calling loadFrameRes so that an update fired by the load
     * reaches this view; adapters stay null until that update runs loadFrames.
     */
    void initView(Context context) {
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.collage_view_online_frame, this, true);
        noneButton = findViewById(R.id.iv_none);
        // Starts disabled and unselected; a frame item click enables it.
        noneButton.setClickable(false);
        noneButton.setSelected(false);
        // Clears the frame: tells the listener, drops the content selection and disables itself
        // until another frame is picked.
        noneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.resetFrame();
                    }
                    if (contentAdapter != null) {
                        contentAdapter.clearSelection();
                    }
                    noneButton.setClickable(false);
                    noneButton.setSelected(false);
                } catch (Exception e) {

                }
            }
        });

        sureButton = findViewById(R.id.iv_sure);
        sureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFrameDismiss();
                }
            }
        });
        groupRecycler = findViewById(R.id.ry_group);
        contentRecycler = findViewById(R.id.ry_content);
        FrameResRepository.getInstance(context).addObserver(this);
        FrameResRepository.getInstance(context).loadFrameRes(context);
        adjustParent = findViewById(R.id.adjust_parent);
        resetButton = findViewById(R.id.adjust_reset);
        resetButton.setClickable(false);
        adjustSureButton = findViewById(R.id.iv_adjust_sure);
        // Keeps the current values, closes the panel and logs one event for each bar that moved
        // from its snapshot.
        adjustSureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    resetButton.setClickable(false);
                    if (resetButton.isSelected()) {
                        resetButton.setSelected(false);
                    }
                    adjustParent.setVisibility(GONE);
                    if (sizeSeekBar.getProgress() != savedSizeProgress) {
                        FrameStatistics.logEvent("frame_adjust_size_use");
                    }
                    if (hueSeekBar.getProgress() != savedHueProgress) {
                        FrameStatistics.logEvent("frame_adjust_hue_use");
                    }
                    if (alphaSeekBar.getProgress() != savedAlphaProgress) {
                        FrameStatistics.logEvent("frame_adjust_opacity_use");
                    }
                } catch (Exception e) {
                }
            }
        });
        adjustCancelButton = findViewById(R.id.iv_adjust_cancel);
        // setProgress fires onProgressChanged, so the listener receives the restored values and
        // the reset button is marked active again; the lines after the try undo that.
        adjustCancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    sizeSeekBar.setProgress(savedSizeProgress);
                    hueSeekBar.setProgress(savedHueProgress);
                    alphaSeekBar.setProgress(savedAlphaProgress);
                } catch (Exception e) {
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
        sizeProgressText.setVisibility(View.GONE);
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                sizeProgressText.setVisibility(GONE);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (sizeProgressText.getVisibility() == View.GONE) {
                    sizeProgressText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    if (listener != null) {
                        // The listener gets progress + 40: progress 30 sends 70, shows the label
                        // 100 * 30 / 60 = 50, and moves it to dip2px of 184 * 30 / 60 = 92.
                        listener.setFrameSize(progress + 40);
                    }
                    // The label moves only while a drag shows it; integer division truncates both
                    // the text and the margin.
                    if (sizeProgressText.getVisibility() == View.VISIBLE) {
                        sizeProgressText.setText("" + ((100 * progress) / 60));
                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) sizeProgressText.getLayoutParams();
                        params.leftMargin = ScreenUtil.dip2px(context, (184 * progress) / 60);
                        sizeProgressText.setLayoutParams(params);
                    }
                    // Any change, including one made in code, enables the reset button.
                    resetButton.setClickable(true);
                    if (!resetButton.isSelected()) {
                        resetButton.setSelected(true);
                    }
                } catch (Exception e) {
                }
            }

        });
        hueSeekBar = findViewById(R.id.seek_hue);
        hueProgressText = findViewById(R.id.hue_progress_show);
        hueProgressText.setVisibility(View.GONE);
        hueSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                hueProgressText.setVisibility(GONE);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (hueProgressText.getVisibility() == View.GONE) {
                    hueProgressText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    if (listener != null) {
                        // Hue is passed unchanged; the label margin is 184 * progress / 100, so 50
                        // gives dip2px of 92.
                        listener.setFrameHue(progress);
                    }
                    if (hueProgressText.getVisibility() == View.VISIBLE) {
                        hueProgressText.setText("" + progress);
                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) hueProgressText.getLayoutParams();
                        params.leftMargin = ScreenUtil.dip2px(context, (184 * progress) / 100);
                        hueProgressText.setLayoutParams(params);
                    }
                    resetButton.setClickable(true);
                    if (!resetButton.isSelected()) {
                        resetButton.setSelected(true);
                    }
                } catch (Exception e) {
                }
            }
        });
        alphaSeekBar = findViewById(R.id.seek_alpha);
        alphaProgressText = findViewById(R.id.alpha_progress_show);
        alphaProgressText.setVisibility(View.GONE);
        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                alphaProgressText.setVisibility(GONE);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (alphaProgressText.getVisibility() == View.GONE) {
                    alphaProgressText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    if (listener != null) {
                        // Alpha is passed unchanged, with the same label placement as hue.
                        listener.setFrameAlpha(progress);
                    }
                    if (alphaProgressText.getVisibility() == View.VISIBLE) {
                        alphaProgressText.setText("" + progress);
                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) alphaProgressText.getLayoutParams();
                        params.leftMargin = ScreenUtil.dip2px(context, (184 * progress) / 100);
                        alphaProgressText.setLayoutParams(params);
                    }
                    resetButton.setClickable(true);
                    if (!resetButton.isSelected()) {
                        resetButton.setSelected(true);
                    }
                } catch (Exception e) {
                }
            }
        });
        // Each setProgress here triggers onProgressChanged, which selects and enables the reset
        // button again, so it is cleared only after all three bars are set.
        resetButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FrameStatistics.logEvent("frame_reset");
                try {
                    sizeSeekBar.setProgress(DEFAULT_SIZE_PROGRESS);
                    hueSeekBar.setProgress(DEFAULT_HUE_PROGRESS);
                    alphaSeekBar.setProgress(DEFAULT_ALPHA_PROGRESS);
                    resetButton.setSelected(false);
                    resetButton.setClickable(false);
                } catch (Exception e) {
                }
            }
        });
        // The adjust panel stays hidden until onAdjustClick.
        adjustParent.setVisibility(GONE);
    }

    /**
     * Same positioning as the restore branch in loadFrames; before loadFrames has run the adapters
     * are null, the exception is caught and nothing happens.
     */
    public void setInitFramePos(int pos) {
        try
        {
            float width = ((ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 50)) / 5.5f);
            groupAdapter.setSelectedPosition(pos);
            groupLayoutManager.scrollToPositionWithOffset(pos, (int) (2 * width));
            contentRecycler.scrollToPosition(pos);
            contentAdapter.setSelectedPosition(pos);
        }catch (Exception e)
        {

        }
    }

    public void setOnFrameOnlineListener(OnFrameOnlineListener listener) {
        this.listener = listener;
    }

    /**
     * The update may arrive off the UI thread, so loading is posted through a view's queue; the
     * argument is ignored and onFramesLoaded follows the rebuild.
     */
    @Override
    public void update(Observable o, Object arg) {
        noneButton.post(new Runnable() {
            @Override
            public void run() {
                loadFrames();
                if (listener != null) {
                    listener.onFramesLoaded();
                }
            }
        });
    }
}
