/*
 * Builds a sticker picker panel with a horizontal strip of group tabs above a ViewPager of sticker
 * pages, all inflated from one layout. Tapping a tab selects it and moves the pager to the same
 * index. Swiping the pager selects the matching tab and scrolls the strip. Sticker taps inside a
 * page reach onItemClick, which looks up the tapped resource through StickerModeManager and passes
 * it, like close-button taps, to the optional StickerChooseListener.
 */
package com.miribex.libsticker.sticker;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.miribex.libsticker.R;
import com.miribex.libsticker.sticker2.StickerGroupAdapter;
import com.miribex.libsticker.sticker2.StickerModeManager;
import com.miribex.libsticker.sticker2.StickerPagerAdapter;

import org.cyvirix.lib.util.DensityUtils;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;

/**
 * Sticker选择的view
 *
 */
public class StickerBarView extends FrameLayout implements AdapterView.OnItemClickListener {
    /**
     * Optional; every callback checks it for null, so events before setOnStickerChooseListener are
     * dropped.
     */
    private StickerChooseListener chooseListener;
    private WBHorizontalListView groupListView;
    private StickerGroupAdapter groupAdapter;
    private ViewPager pager;
    private Context context;

    public StickerBarView(Context context) {
        super(context);
        // Kept for the page listener's dp-to-pixel conversions and the resource lookup in
        // onItemClick.
        this.context = context;
        initView(context);
    }

    public StickerBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's views become children of this FrameLayout and the
        // findViewById calls below can find them.
        inflater.inflate(R.layout.view_tool_sticker2, this, true);
        findViewById(R.id.layout_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chooseListener != null) {
                    chooseListener.onClose();
                }
            }
        });

        groupListView = (WBHorizontalListView) findViewById(R.id.group_horizontalListView);
        groupAdapter = new StickerGroupAdapter(context);
        groupListView.setAdapter(groupAdapter);
        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                groupAdapter.setSelectedPosition(position);
                // The tab index doubles as the page index, so both adapters must list groups in
                // the same order.
                pager.setCurrentItem(position);
            }
        });

        pager = (ViewPager) findViewById(R.id.pager);
        // ViewPager raises limits below 1 to 1, so neighbouring pages are still kept.
        pager.setOffscreenPageLimit(0);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                groupAdapter.setSelectedPosition(position);
                // scroll the group list so the selected 90dp item is centred on screen
                int movex = (DensityUtils.dip2px(StickerBarView.this.context, 90) * position) + (DensityUtils.dip2px(StickerBarView.this.context, 90) - DensityUtils.getScreenWidthPx(StickerBarView.this.context)) / 2;
                groupListView.scrollToX(movex);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        StickerPagerAdapter pagerAdapter = new StickerPagerAdapter(context);
        pager.setAdapter(pagerAdapter);
        // The pager adapter's pages forward sticker taps to this view's onItemClick.
        pagerAdapter.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each page's tag must be a StickerMode or this cast throws; the position indexes into
        // that mode's resources.
        StickerModeManager.StickerMode mode = (StickerModeManager.StickerMode) parent.getTag();
        if (chooseListener != null) {
            chooseListener.onStickerChosen(StickerModeManager.getManager(context, mode).getRes(position));
        }
    }

    public void setOnStickerChooseListener(StickerBarView.StickerChooseListener chooseListener) {
        this.chooseListener = chooseListener;
    }

    /**
     * Sticker选择器的接口
     */
    public interface StickerChooseListener {
        /**
         * 选择Sticker
         */
        void onStickerChosen(WBRes res);

        /**
         * 关闭
         */
        void onClose();
    }
}
