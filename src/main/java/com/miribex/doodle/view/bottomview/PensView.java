/*
 * Bottom panel of a doodle editor where the user picks a pen, shape, color and size, with each
 * choice reported to an OnPaintClickListener. On construction it inflates its layout and forwards
 * the ToolsBoxView's slider, undo, redo, apply, eraser and expand/collapse events. It then
 * registers as an Observer of DoodleDataManager and requests data. A notification posts upDateData
 * to the UI thread, which merges local and online paint groups and builds one page and one tab per
 * group. Picking an item or tab runs onPaintItemChange, which snapshots the current pen into the
 * mPre fields, loads the new sub-pen and calls back; dispose unregisters from the shared manager.
 */
package com.miribex.doodle.view.bottomview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.miribex.doodle.R;
import com.miribex.doodle.data.DoodleDataManager;
import com.miribex.doodle.data.PaintGroupRes;
import com.miribex.doodle.data.PaintItemRes;
import com.miribex.doodle.doodleitem.color.DoodleColor;
import com.miribex.doodle.doodleitem.pen.DoodlePen;
import com.miribex.doodle.doodleitem.shape.DoodleShape;
import com.miribex.doodle.util.BitmapUtil1;
import com.miribex.doodle.util.ToastUtil;
import com.miribex.doodle.view.bottomview.adapters.TabLayoutPagerAdapter;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.obvivex.sysresource.resource.WBRes;

/**
 * Observer role: DoodleDataManager notifications drive the rebuild of tabs and pages, and the
 * notification argument is compared with ResponseStatus.SUCCESS.
 */
public class PensView extends ConstraintLayout implements Observer {

    /**
     * May be null; every forwarding call below checks it before use.
     */
    private @Nullable
    OnPaintClickListener mPaintFunctionListener;

    /**
     * Source of slider, undo, redo, apply, eraser and expand/collapse events, and the target for
     * slider position and undo/redo icon updates.
     */
    private ToolsBoxView mToolsBoxView;

    public interface OnPaintClickListener {

        /**
         * Receives the full current parameter set at once; size is already converted from slider
         * progress into pen units.
         */
        void onDoodleParamChange(DoodlePen pen, DoodleShape shape, DoodleColor color, float size);

        /**
         * Called with true when a slider drag starts and on each change, and with false when the
         * drag ends.
         */
        void onsetDrawPenSizeCircle(boolean b);

        void onUndoClick();

        void onRedoClick();

        void onApplyClick();

        void onCollapse();

        void onExpand();
    }

    /**
     * The listener and starting size are stored before init, so any callback triggered while init
     * runs sees them.
     */
    public PensView(@NonNull Context context, float penSize, OnPaintClickListener listener) {
        super(context);
        this.mPenSize = penSize;
        this.mPaintFunctionListener = listener;
        init(context, null);
    }

    /**
     * Sends the four current values together; does nothing when no listener is set.
     */
    private void callbackCurPenParams() {
        if (null != mPaintFunctionListener) {
            mPaintFunctionListener.onDoodleParamChange(
                    mCurDoodlePen, mCurDoodleShape, mCurDoodleColor, mPenSize);
        }
    }

    /**
     * Asks the tools box to switch to its paint state before a new paint or color choice is
     * applied.
     */
    private void changeToPaintState() {
        if (mToolsBoxView != null) {
            mToolsBoxView.clickToPaintState();
        }
    }

    /**
     * Empty hook run before the listener's onCollapse; a subclass can override it.
     */
    protected void clickToCollapse() {
    }

    /**
     * Empty hook run before the listener's onExpand; a subclass can override it.
     */
    protected void clickToExpand() {
    }

    /**
     * Fallback used when online data is missing: target is cleared and then holds only the source
     * (local) groups, and a toast tells the user about the network error.
     */
    private void getOnlineDataError(List<PaintGroupRes> target, List<PaintGroupRes> source) {
        target.clear();
        target.addAll(source);
        if (getContext() != null) {
            ToastUtil.showToast(getContext(), "Network error: please check your connection and try again.");
        }
    }

    private void init(Context context, AttributeSet attrs) {
        // With a null context no views are found, so the view fields stay null.
        if (null == context) {
            return;
        }
        // Inflating with this as root attaches the layout directly to the view.
        View rootView = LayoutInflater.from(context).inflate(R.layout.doodle_paints_view, this);
        mRootView = rootView.findViewById(R.id.brush_root);
        mToolsBoxView = rootView.findViewById(R.id.tools_box_view);
        mTabLayout = rootView.findViewById(R.id.tab_layout);
        myViewPager = rootView.findViewById(R.id.view_pager);

        mToolsBoxView.setOnToolsBoxListener(new ToolsBoxView.OnToolsBoxListener() {
            @Override
            public void onPenSizeChanged(SeekBar view, int progress) {
                // Progress is stored on the current sub-pen so the slider can return to it when
                // that item is chosen again.
                if (mCurItem != null) {
                    mCurItem.setSelectedSize(progress);
                }
                // Example: min 2, max 52 gives unit (52 - 2) / 100 = 0.5; progress 40 gives 2 + 40
                // * 0.5 = 22. If no unit is set (initial -1, or 0 for a pen without default size),
                // progress is used as the size.
                if (mCurUnitSize > 0) {
                    mPenSize = mCurPenMinSize + progress * mCurUnitSize;
                } else {
                    mPenSize = (float) progress;
                }
                callbackCurPenParams();
                if (mPaintFunctionListener != null) {
                    mPaintFunctionListener.onsetDrawPenSizeCircle(true);
                }
            }

            @Override
            public void onUndoClick() {
                if (mPaintFunctionListener != null) {
                    mPaintFunctionListener.onUndoClick();
                }
            }

            @Override
            public void onRedoClick() {
                if (mPaintFunctionListener != null) {
                    mPaintFunctionListener.onRedoClick();
                }
            }

            @Override
            public void onApplyClick() {
                if (mPaintFunctionListener != null) {
                    mPaintFunctionListener.onApplyClick();
                }
            }

            @Override
            public void onPaintToEraserState() {
                // Pen, shape and color are saved so onEraserToPaintState can put them back; size
                // and slider limits are left as they are.
                mPreDoodlePen = mCurDoodlePen;
                mPreDoodleShape = mCurDoodleShape;
                mPreDoodleColor = mCurDoodleColor;
                mCurDoodlePen = DoodlePen.ERASER;
                mCurDoodleShape = DoodleShape.HAND_WRITE;
                callbackCurPenParams();
            }

            @Override
            public void onEraserToPaintState() {
                // Restores only while the eraser is still active, so a pen chosen in the meantime
                // is not overwritten by the saved one.
                if (mCurDoodlePen == DoodlePen.ERASER && mCurDoodleShape == DoodleShape.HAND_WRITE) {
                    mCurDoodlePen = mPreDoodlePen;
                    mCurDoodleShape = mPreDoodleShape;
                    mCurDoodleColor = mPreDoodleColor;
                    callbackCurPenParams();
                }
            }

            @Override
            public void onChangeToExpandState() {
                clickToExpand();
                if (mPaintFunctionListener != null) {
                    mPaintFunctionListener.onExpand();
                }
            }

            @Override
            public void onChangeToCollapseState() {
                clickToCollapse();

                if (mPaintFunctionListener != null) {
                    mPaintFunctionListener.onCollapse();
                }
            }

            @Override
            public void onPenSizeChangeStart() {
                if (mPaintFunctionListener != null) {
                    mPaintFunctionListener.onsetDrawPenSizeCircle(true);
                }
            }

            @Override
            public void onPenSizeChangeEnd() {
                if (mPaintFunctionListener != null) {
                    mPaintFunctionListener.onsetDrawPenSizeCircle(false);
                }
            }
        });

        // Registration happens before getData so a notification caused by that request reaches
        // this view.
        DoodleDataManager.getInstance(context.getApplicationContext()).addObserver(this);

        DoodleDataManager.getInstance(context.getApplicationContext()).getData();
    }

    /**
     * Rebuilds the page list from mGroupResList; the adapter is replaced only when there is at
     * least one group, otherwise the list stays empty.
     */
    private void initPagerViews(boolean localOne) {
        mPagerViewList.clear();
        mTabLayout.removeAllTabs();
        if (null != mGroupResList && mGroupResList.size() > 0) {
            // Null groups are skipped, so a page index matches its group index only when no group
            // is null.
            for (int i = 0; i < mGroupResList.size(); i++) {
                PaintGroupRes paintGroupRes = mGroupResList.get(i);
                if (null != paintGroupRes) {
                    initPagerViewOf(i, paintGroupRes, localOne);
                }
            }
            if (myViewPager != null) {
                tabLayoutPagerAdapter = new TabLayoutPagerAdapter(mPagerViewList);
                myViewPager.setAdapter(tabLayoutPagerAdapter);
            }
        }
    }

    protected void initPagerViewOf(int index, PaintGroupRes paintGroupRes, boolean localone) {
        if (null == paintGroupRes) {
            return;
        }
        // Only the first page is marked as local-only, and only when the caller says online data
        // was unavailable.
        boolean localOneItem = (index == 0 && localone);
        PaintWithColorsView contentView;
        // Both branches build a PaintWithColorsView; WITH_COLOR groups pass true to show the color
        // picker and get a listener that applies color changes.
        if (PaintGroupRes.GroupUIType.WITH_COLOR == paintGroupRes.getUi_type()) {
            contentView = initViewWithColors(index, paintGroupRes, localOneItem);
            mPagerViewList.add(contentView);
        } else {
            contentView = initViewWithutColors(index, paintGroupRes, localOneItem);
            mPagerViewList.add(contentView);
        }
    }

    /**
     * Adds one custom tab per non-null group, in the same order as the pages built by
     * initPagerViews.
     */
    private void initTabs() {
        mTabLayout.removeAllTabs();
        if (null != mGroupResList && mGroupResList.size() > 0) {
            for (int i = 0; i < mGroupResList.size(); i++) {
                PaintGroupRes paintGroupRes = mGroupResList.get(i);
                if (null != paintGroupRes) {
                    initEveryTab(paintGroupRes);
                }
            }
        }
    }

    /**
     * The title view is inflated without a parent because it becomes the tab's custom view.
     */
    protected void initEveryTab(PaintGroupRes paintGroupRes) {
        TabLayout.Tab tab = mTabLayout.newTab();

        View tabItemView = LayoutInflater.from(mTabLayout.getContext()).inflate(R.layout.doodle_tab_item_title, null);
        TextView titleView = tabItemView.findViewById(R.id.tab_title_name);

        // Returning here drops the inflated view, and no tab is added for this group.
        if (getContext() == null) {
            return;
        }

        titleView.setText(paintGroupRes.getName());

        tab.setCustomView(tabItemView);

        mTabLayout.addTab(tab);
    }

    /**
     * Color events replace the current color and call back; item events go through
     * onPaintItemChange.
     */
    private PaintWithColorsView initViewWithColors(int index, PaintGroupRes paintGroupRes, boolean localOneItem) {
        PaintWithColorsView paintContentView = new PaintWithColorsView(getContext(),
                paintGroupRes.getPaintItemResList(), true, localOneItem,
                new PaintWithColorsView.OnPaintChangedListener() {
                    @Override
                    public void onColorChanged(DoodleColor color) {

                        if (null == color) {
                            return;
                        }

                        changeToPaintState();

                        // The old color is kept in mPreDoodleColor so an eraser round trip or a
                        // failed load can return to it.
                        mPreDoodleColor = mCurDoodleColor;
                        mCurDoodleColor = color;
                        callbackCurPenParams();
                    }

                    @Override
                    public void onPaintItemChanged(PaintItemRes ins, int subIndex) {
                        onPaintItemChange(ins, subIndex);
                    }
                });

        // Only the first page selects its default item.
        if (index == 0) {
            paintContentView.setSetlectDefault();
        }

        return paintContentView;
    }

    /**
     * Color events here only switch the tools box to paint state; no parameters are sent, since
     * this page type is built without colors.
     */
    private PaintWithColorsView initViewWithutColors(int index, PaintGroupRes paintGroupRes, boolean localOneItem) {

        PaintWithColorsView paintContentView = new PaintWithColorsView(getContext(),
                paintGroupRes.getPaintItemResList(), false, localOneItem,
                new PaintWithColorsView.OnPaintChangedListener() {

                    @Override
                    public void onColorChanged(DoodleColor color) {

                        if (null == color) {
                            return;
                        }

                        changeToPaintState();
                    }

                    @Override
                    public void onPaintItemChanged(PaintItemRes ins, int subIndex) {
                        onPaintItemChange(ins, subIndex);
                    }
                });

        if (index == 0) {
            paintContentView.setSetlectDefault();
        }

        return paintContentView;
    }

    /**
     * Returns the sub-pen at defaultSubPenIndex, or a newly created empty SubPen when the list is
     * null, too short or holds null there; returns null only for a null item.
     */
    private PaintItemRes.SubPen isCheckedSubPen(PaintItemRes ins) {

        if (null == ins) {
            return null;
        }

        PaintItemRes.SubPen subPen = ins.new SubPen();

        if (ins.getPenList() != null && ins.getPenList().size() > defaultSubPenIndex
                && ins.getPenList().get(defaultSubPenIndex) != null) {
            subPen = ins.getPenList().get(defaultSubPenIndex);
        }

        return subPen;
    }

    /**
     * Merges the online groups from DoodleDataManager with source into target, returning false
     * after falling back to source when there are no online groups or the first is null.
     */
    private boolean mergeOnlineAndLocalData(List<PaintGroupRes> target, List<PaintGroupRes> source) {

        List<PaintGroupRes> onlineGroups = DoodleDataManager.getInstance(getContext()).getOnlineGroupData();

        PaintGroupRes onlineGroupRes = null;
        if (onlineGroups != null && onlineGroups.size() > 0 && onlineGroups.get(0) != null) {
            onlineGroupRes = onlineGroups.get(0);

            if (source != null && source.size() == 1 && source.get(0) != null) {

                // Example: one local group named "Basic" and an online first group also named
                // "Basic" give target = online groups, with the first group's items set to local
                // items followed by online items.
                if (source.get(0).getName() != null && source.get(0).getName().equals(onlineGroupRes.getName())) {

                    target.clear();
                    target.addAll(onlineGroups);
                    ArrayList<PaintItemRes> itemResArrayList = new ArrayList<>();
                    itemResArrayList.addAll(source.get(0).getPaintItemResList());
                    itemResArrayList.addAll(onlineGroups.get(0).getPaintItemResList());
                    target.get(0).setPaintItemResList(itemResArrayList);

                } else {
                    // Names differ: local groups come first, then all online groups, so the local
                    // group becomes the first tab.
                    target.clear();
                    target.addAll(source);
                    target.addAll(onlineGroups);
                }
            } else {
                // With zero or several local groups no merge by name is tried; they are simply
                // placed ahead of the online groups.
                target.clear();
                if (source != null) {
                    target.addAll(source);
                }
                target.addAll(onlineGroups);
            }

        } else {
            // Local groups alone are used, and false tells upDateData to mark the first page as
            // local-only.
            getOnlineDataError(target, source);
            return false;
        }

        return true;
    }

    private void onBaseShapePenSlected() {
        callbackCurPenParams();
    }

    /**
     * Applies a paint item: switches to paint state, saves the whole pen state, loads the chosen
     * sub-pen's parameters and slider position, then routes by color type and pen.
     */
    private void onPaintItemChange(PaintItemRes ins, int subIndex) {
        if (null == ins) {
            return;
        }

        changeToPaintState();

        // The previous pen state is saved before it changes, so onTilingPenSlected
        // can roll back when its bitmap fails to load.
        mPreDoodlePen = mCurDoodlePen;
        mPreDoodleShape = mCurDoodleShape;
        mPreDoodleColor = mCurDoodleColor;
        mPrePenMinSize = mCurPenMinSize;
        mPrePenDefaultSize = mCurPenDefaultSize;
        mPrePenMaxSize = mCurPenMaxSize;
        mPreUnitSize = mCurUnitSize;
        mPrePenSize = mPenSize;
        mPreItem = mCurItem;

        if (mCurItem != null) {
            mCurItem = null;
        }

        // A non-null item always yields a sub-pen here, so this return is only reached through
        // isCheckedSubPen's null case.
        PaintItemRes.SubPen selectedSubPen = isCheckedSubPen(ins);
        if (null == selectedSubPen) {
            return;
        }

        mCurDoodlePen = selectedSubPen.getPen();
        mCurDoodleShape = selectedSubPen.getShape();
        mCurDoodleColor = selectedSubPen.getCurColor();
        mCurPenMinSize = selectedSubPen.getMinSize();
        mCurPenMaxSize = selectedSubPen.getMaxSize();
        mCurPenDefaultSize = selectedSubPen.getDefaultSize();
        mCurItem = selectedSubPen;
        // A zero default size means the pen has no size range; then the unit is 0, mPenSize and
        // the slider keep their values, and later slider moves set the raw size.
        if (mCurPenDefaultSize != 0) {
            mCurUnitSize = (mCurPenMaxSize - mCurPenMinSize) / 100.0f;
            int selectedSize = selectedSubPen.getSelectedSize();
            if (selectedSize < 0) {
                // Example: min 10, max 110, default 30 gives unit 1.0; with no stored progress
                // (-1) the slider goes to (30 - 10) / 1.0 = 20 and the size to 30. A stored
                // progress of 50 would give 60.
                float defaultPro = (mCurPenDefaultSize - mCurPenMinSize) / mCurUnitSize;
                mToolsBoxView.setSelectedResDefaultSize(defaultPro);
                mPenSize = mCurPenMinSize + defaultPro * mCurUnitSize;
            } else {
                mToolsBoxView.setSelectedResDefaultSize((float) selectedSize);
                mPenSize = mCurPenMinSize + selectedSize * mCurUnitSize;
            }
        } else {
            mCurUnitSize = 0;
        }

        // Plain-color brushes call back at once, bitmap hand-write brushes load a tile first, and
        // multi-bitmap little-pattern pens load several images; any other combination sends no
        // callback.
        if (mCurDoodleColor.getType() == DoodleColor.Type.COLOR
                && mCurDoodlePen == DoodlePen.BRUSH) {
            onBaseShapePenSlected();
        } else if (mCurDoodleColor.getType() == DoodleColor.Type.BITMAP
                && mCurDoodlePen == DoodlePen.BRUSH
                && mCurDoodleShape == DoodleShape.HAND_WRITE) {
            onTilingPenSlected(selectedSubPen);
        } else if (mCurDoodleColor.getType() == DoodleColor.Type.BITMAPS
                && mCurDoodlePen == DoodlePen.LITTLE_PATTERN) {
            onPatternPenSlected(selectedSubPen);
        }
    }

    /**
     * Loads the sub-pen's bitmap set into the current color object and calls back; the loaded
     * array is used without a failure check.
     */
    private void onPatternPenSlected(PaintItemRes.SubPen subPen) {
        if (null == subPen) {
            return;
        }

        Bitmap bitmaps[] = mCurDoodleColor.loadBitmaps(getContext(), subPen.getBitmapsPath(), subPen.getZip_item_num(), subPen.getResType());
        mCurDoodleColor.setColor(bitmaps);
        callbackCurPenParams();
    }

    private void onTilingPenSlected(PaintItemRes.SubPen subPen) {
        if (null == subPen) {
            return;
        }
        Bitmap bmp = null;
        // Asset bitmaps are read from the sub-pen's path; cached ones from a thumbs-01.png file in
        // that path's directory.
        if (subPen.getResType() == WBRes.LocationType.ASSERT) {

            bmp = BitmapUtil1.getBitmapFromAssets(getContext(), subPen.getBitmapPath(), 2);

            if (null != bmp && bmp.isRecycled()) {

            }
        } else if (subPen.getResType() == WBRes.LocationType.CACHE) {
            bmp = BitmapUtil1.getBitmapFromCache(getContext(), subPen.getBitmapPath() + File.separator + "thumbs-01.png", 1);

            // A cached image that cannot be loaded has its file deleted.
            if (null == bmp || bmp.isRecycled()) {
                File errorFile = new File(subPen.getBitmapPath() + File.separator + "thumbs-01.png");
                errorFile.delete();
            }
        }

        // If loading fails, the previous pen state comes back and no callback fires. The
        // listener keeps the last parameters it was sent.
        if (null == bmp || bmp.isRecycled()) {
            // Read before the restore, because it tells whether onPaintItemChange moved the slider
            // for the failed pen.
            boolean sliderMoved = mCurPenDefaultSize != 0;
            mCurDoodlePen = mPreDoodlePen;
            mCurDoodleShape = mPreDoodleShape;
            mCurDoodleColor = mPreDoodleColor;
            mCurPenMinSize = mPrePenMinSize;
            mCurPenDefaultSize = mPrePenDefaultSize;
            mCurPenMaxSize = mPrePenMaxSize;
            mCurUnitSize = mPreUnitSize;
            mPenSize = mPrePenSize;
            mCurItem = mPreItem;
            if (sliderMoved) {
                // Inverts the size mapping: previous min 2, unit 0.5, size 22 gives progress (22 -
                // 2) / 0.5 = 40; without a positive unit the raw size is used.
                mToolsBoxView.setSelectedResDefaultSize(mCurUnitSize > 0
                        ? (mPenSize - mCurPenMinSize) / mCurUnitSize : mPenSize);
            }

            return;
        }

        // The tile bitmap is set on the sub-pen's color object before the listener is told.
        mCurDoodleColor.setColor(bmp);
        callbackCurPenParams();
    }

    /**
     * Rebuilds all tabs and pages from a fresh data list each time the manager notifies.
     */
    private void upDateData(Object arg) {

        List<PaintGroupRes> dataSource = new ArrayList<>();
        List<PaintGroupRes> localPaintGroupRes = DoodleDataManager.getInstance(getContext()).getLocalGroupData();
        boolean localOneItem = false;
        // Anything other than SUCCESS, or a merge that finds no online groups, marks the first
        // page as local-only.
        if (arg == DoodleDataManager.ResponseStatus.SUCCESS) {
            if (!mergeOnlineAndLocalData(dataSource, localPaintGroupRes)) {
                localOneItem = true;
            }

        } else {
            getOnlineDataError(dataSource, localPaintGroupRes);
            localOneItem = true;
        }

        // The group list is replaced even when it is empty, while the existing pages and tabs stay
        // until a non-empty list arrives.
        mGroupResList = dataSource;

        if (mTabLayout != null && myViewPager != null && dataSource != null && dataSource.size() > 0) {
            mTabLayout.setupWithViewPager(myViewPager);
            mTabLayout.setSmoothScrollingEnabled(true);
            // 0: scrollable tab mode
            mTabLayout.setTabMode(0);
            myViewPager.setCurrentItem(0);

            // Keeps the selected tab in step with ViewPager swipes.
            TabLayout.TabLayoutOnPageChangeListener mTabLayoutOnPageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(mTabLayout);
            myViewPager.addOnPageChangeListener(mTabLayoutOnPageChangeListener);

            // Makes tapping a tab change the ViewPager page.
            TabLayout.ViewPagerOnTabSelectedListener mPageChangeListener = new TabLayout.ViewPagerOnTabSelectedListener(myViewPager);
            mTabLayout.addOnTabSelectedListener(mPageChangeListener);

            mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    onTabSelectedAction(tab);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    onTabUnselectedAction(tab);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });

            // Pages come before tabs; initTabs removes whatever tabs exist then and adds the
            // custom title tabs in page order.
            initPagerViews(localOneItem);
            initTabs();
        }
    }

    /**
     * Must be called when the view is discarded, otherwise the shared manager keeps notifying and
     * holding this view.
     */
    public void dispose() {
        DoodleDataManager.getInstance(getContext()).deleteObserver(this);
    }

    public PensView(@NonNull Context context, @Nullable AttributeSet attrs, float penSize, OnPaintClickListener listener) {
        super(context, attrs);
        this.mPaintFunctionListener = listener;
        init(context, attrs);
    }

    public PensView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, float penSize, OnPaintClickListener listener) {
        super(context, attrs, defStyleAttr);
        this.mPaintFunctionListener = listener;
        init(context, attrs);
    }

    private TabLayout mTabLayout;
    private MyViewPager myViewPager;

    /**
     * Pages in tab order; onTabSelectedAction uses a tab's position to find its page here.
     */
    protected List<View> mPagerViewList = new ArrayList<>();
    private TabLayoutPagerAdapter tabLayoutPagerAdapter;

    protected List<PaintGroupRes> mGroupResList = new ArrayList<PaintGroupRes>();

    private DoodlePen mCurDoodlePen;
    private DoodleShape mCurDoodleShape;
    private DoodleColor mCurDoodleColor;

    /**
     * Snapshot taken before eraser mode or a new item, restored by onEraserToPaintState or a
     * failed tile load.
     */
    private DoodlePen mPreDoodlePen;
    private DoodleShape mPreDoodleShape;
    private DoodleColor mPreDoodleColor;

    private int mPrePenMinSize = 0;
    private int mPrePenDefaultSize = 0;
    private int mPrePenMaxSize = 0;
    /**
     * -1 means no slider mapping, matching the initial state of mCurUnitSize.
     */
    private float mPreUnitSize = -1;
    private float mPrePenSize = -1;
    private PaintItemRes.SubPen mPreItem = null;

    private int mCurPenMinSize = 0;
    private int mCurPenDefaultSize = 0;
    private int mCurPenMaxSize = 0;

    /**
     * Pen-size units per slider step: positive when the pen has a size range, 0 when it has no
     * default size, -1 before any item is chosen.
     */
    private float mCurUnitSize = -1;

    /**
     * Sub-pen whose stored progress is updated when the slider moves; null before any item is
     * chosen.
     */
    private PaintItemRes.SubPen mCurItem = null;
    /**
     * Index of the sub-pen taken from each item's pen list; also passed as subIndex on tab
     * selection.
     */
    int defaultSubPenIndex = 0;
    /**
     * Current size in pen units, -1 until set by a constructor, the slider or an item.
     */
    private float mPenSize = -1;

    protected View mRootView;


    /**
     * Notifications may come from any thread, so the rebuild is posted to run on the UI thread
     * through the tab layout.
     */
    @Override
    public void update(Observable o, final Object arg) {
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                upDateData(arg);
            }
        });
    }

    /**
     * Styles the selected tab, then applies the selected item of the page at the tab's position so
     * the active pen matches the visible page.
     */
    protected void onTabSelectedAction(TabLayout.Tab tab) {
        if (getContext() == null || tab == null || tab.getCustomView() == null) {
            return;
        }
        TextView titleView = tab.getCustomView().findViewById(R.id.tab_title_name);
        titleView.setTextColor(getContext().getColor(R.color.doodle_tab_title_selected_color));
        titleView.setTypeface(null, Typeface.BOLD);
        View underLine = tab.getCustomView().findViewById(R.id.tab_title_underline);
        underLine.setVisibility(View.VISIBLE);

        int index = tab.getPosition();
        // Bounds check keeps a tab without a matching page from causing an out-of-range read.
        if (mPagerViewList != null && mPagerViewList.size() > index) {
            View tempView = mPagerViewList.get(index);
            if (tempView instanceof PaintWithColorsView) {
                PaintWithColorsView paintWithColorsView = (PaintWithColorsView) tempView;
                PaintItemRes curSelectedPaintItem = paintWithColorsView.getCurSelectedPaintItem();
                onPaintItemChange(curSelectedPaintItem, defaultSubPenIndex);
            }
        }
    }

    /**
     * Returns the title to the unselected color and normal weight, and hides the underline.
     */
    protected void onTabUnselectedAction(TabLayout.Tab tab) {
        if (getContext() == null) {
            return;
        }
        TextView titleView = tab.getCustomView().findViewById(R.id.tab_title_name);
        titleView.setTextColor(getContext().getColor(R.color.doodle_tab_title_unselected_color));
        titleView.setTypeface(null, Typeface.NORMAL);
        View underLine = tab.getCustomView().findViewById(R.id.tab_title_underline);
        underLine.setVisibility(View.INVISIBLE);
    }

    /**
     * Forwards redo availability to the tools box icon; ignored when the tools box was never
     * found.
     */
    public void refreshRedoState(boolean canRedo) {
        if (mToolsBoxView != null) {
            mToolsBoxView.refreshRedoImage(canRedo);
        }
    }

    /**
     * Forwards undo availability to the tools box icon; ignored when the tools box was never
     * found.
     */
    public void refreshUndoState(boolean canUndo) {
        if (mToolsBoxView != null) {
            mToolsBoxView.refreshUndoImage(canUndo);
        }
    }
}
