/*
 * Shows sticker groups as a horizontal tab list paired with a ViewPager of sticker pages and keeps
 * the two in step. Tapping a group moves the pager, and selecting a page highlights its group and
 * scrolls it toward the middle of the screen. Online store data is initialised in initView before
 * the adapters are built, and release clears it together with the group and sticker manager
 * instances. This class is the click listener for the pages' sticker lists: it resolves the tapped
 * sticker from the list's tag and position, shows a StickerDialog and passes the resource to the
 * StickerChooseListener.
 */
package com.miribex.bestsquare.sticker;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.miribex.bestsquare.sticker.dialog.StickerDialog;
import com.miribex.libbestsquare.R;

import org.cyvirix.lib.onlinestore.res.data.OnlineStoreData;
import org.cyvirix.lib.util.DensityUtils;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;

public class BestStickerBarView extends RelativeLayout implements AdapterView.OnItemClickListener {
    private ViewPager viewPager;
    private WBHorizontalListView groupListView;
    private StickerPagerAdapter pagerAdapter;
    private StickerAdapter barAdapter;
    private StickerChooseListener stickerListener;
    private Context context;

    public BestStickerBarView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public BestStickerBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    /**
     * Besides the two adapters, this clears the StickerGroupManager and StickerManager instances
     * obtained through getInstance and the online store data, so every other holder of those
     * instances loses their contents too.
     */
    public void release() {

        if (barAdapter != null) {
            barAdapter.release();
        }

        if (pagerAdapter != null) {
            pagerAdapter.release();
        }
        StickerGroupManager.getInstance(context).release();
        StickerManager.getInstance(context, 0, null).release();
        OnlineStoreData.clear();
    }

    public void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_tool_sticker_best, this, true);
        View toplistView = findViewById(R.id.top_back);
        toplistView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stickerListener != null) {
                    stickerListener.onCancel();
                }
            }
        });
        // Runs before the adapters are built; onItemClick later reads OnlineStoreData.getData().
        OnlineStoreData.init(getContext());
        groupListView = (WBHorizontalListView) findViewById(R.id.group_horizontalListView);
        barAdapter = new StickerAdapter(context);
        barAdapter.setOnGroupClickListener(new StickerAdapter.OnGroupClickListener() {
            @Override
            public void onGroupClick(int position, WBRes res) {
                // Group positions map one-to-one onto pager page indices.
                barAdapter.setSelectedPosition(position);
                viewPager.setCurrentItem(position);
            }
        });
        groupListView.setAdapter(barAdapter);
        viewPager = (ViewPager) findViewById(R.id.pager);
        // ViewPager raises any limit below 1 to 1, so neighbouring pages are still kept.
        viewPager.setOffscreenPageLimit(0);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                barAdapter.setSelectedPosition(arg0);
                // Scroll the group list so that the selected 90dp item sits in the middle of the screen
                int distance = DensityUtils.dip2px(BestStickerBarView.this.context, 90.0F) * arg0
                        + (DensityUtils.dip2px(BestStickerBarView.this.context, 90.0F) - DensityUtils.getScreenWidth
                        (BestStickerBarView.this.context)) / 2;
                // Example: with 90dp at 180px and a 1080px screen, page 3 gives 180*3 +
                // (180-1080)/2 = 90, so the item spanning 540–720 is centred at 630 - 90 = 540.
                groupListView.scrollToX(distance);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        pagerAdapter = new StickerPagerAdapter(context);
        pagerAdapter.setOnItemClickListener(this);
        viewPager.setAdapter(pagerAdapter);
        // Opens on the second page, not the first.
        viewPager.setCurrentItem(1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The list's tag must be an Integer, or the cast fails. It is a 1-based group number: the
        // group lookup uses tag - 1, while StickerManager receives the tag itself. Example: tag 8
        // reads group index 7 and counts as text.
        int tag = (Integer) parent.getTag();
        // Without a listener no dialog is shown either.
        if (stickerListener != null) {
            StickerDialog dlg = new StickerDialog(getContext());
            boolean isText = tag > 7;
            dlg.setStickerInfo(StickerGroupManager.getInstance(context).getGroup(tag - 1).getGroupName(),
                    (StickerRes) StickerManager.getInstance(context, tag,
                    OnlineStoreData.getData()).getRes(position), isText);
            dlg.start();
            // Looks up the same resource a second time with the same tag, data and position.
            stickerListener.onStickerChosen(StickerManager.getInstance(context, tag, OnlineStoreData.getData()).getRes(position));
        }
    }

    public void setOnStickerChooseListener(StickerChooseListener listener) {
        this.stickerListener = listener;
    }

    public interface StickerChooseListener {
        public void onStickerChosen(WBRes item);

        public void onCancel();

    }

}
