/*
 * Shows a horizontal filter picker. It fills a scrolling list with every resource from a
 * FilterArtManager, gives each one the current source thumbnail, and reports taps to mResListener
 * with the item, the item count and the position. setSrcBitmap shrinks the source to a 130-pixel
 * centre square, but resources only receive it when setDataAdapter runs again, as initData does.
 * So call setSrcBitmap before initData. The constructor already builds the list once, when mSrc is
 * still null.
 */
package com.miribex.libmirror.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.miribex.libmirror.R;
import com.miribex.libmirror.widget.adapter.FilterArtManager;

import org.cyvirix.instafilter.activity.part.FilterViewScrollSelectorBase;
import org.cyvirix.instafilter.resource.GPUFilterRes;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.manager.WBManager;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;
import org.cyvirix.lib.resource.widget.WBScrollBarArrayAdapter;

public class ViewSelectorFilter extends FilterViewScrollSelectorBase {
    private Bitmap mSrc;
    FilterArtManager mArtManager;
    private boolean isLittleScreen = false;
    /**
     * Position of the last tapped item. setSelectPos changes only the adapter's highlight, not
     * this value.
     */
    private int selectPos = 0;

    public ViewSelectorFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
        mArtManager = new FilterArtManager(context);
        LayoutInflater li = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.mirror_sel_filter, this, true);
        scrollView = (WBHorizontalListView) findViewById(R.id.horizontalListView2);
        setDataAdapter(mArtManager);
    }

    public void setSrcBitmap(Bitmap src) {
        mSrc = centerSquareScaleBitmap(src, 130);
    }

    /**
     * Scales the shorter side to edgeLength and crops the centre square. For example, 400x300 with
     * 130 scales to 173x130 and crops from x 21, y 0. It returns null for a null bitmap, for
     * edgeLength of zero or less, or when either Bitmap call throws. If either side is already no
     * more than edgeLength, it returns the input unchanged and not squared.
     */
    public static Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength) {

        if (null == bitmap || edgeLength <= 0) {
            return null;
        }

        Bitmap result = bitmap;
        int widthOrg = bitmap.getWidth();
        int heightOrg = bitmap.getHeight();

        if (widthOrg > edgeLength && heightOrg > edgeLength) {
            // 压缩到一个最小长度是edgeLength的bitmap
            int longerEdge = edgeLength * Math.max(widthOrg, heightOrg) / Math.min(widthOrg, heightOrg);
            int scaledWidth = widthOrg > heightOrg ? longerEdge : edgeLength;
            int scaledHeight = widthOrg > heightOrg ? edgeLength : longerEdge;
            Bitmap scaledBitmap;

            try {
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
            } catch (Exception e) {
                return null;
            }

            // 从图中截取正中间的正方形部分。
            int xTopLeft = (scaledWidth - edgeLength) / 2;
            int yTopLeft = (scaledHeight - edgeLength) / 2;

            try {
                result = Bitmap.createBitmap(scaledBitmap, xTopLeft, yTopLeft, edgeLength, edgeLength);
                scaledBitmap.recycle();
            } catch (Exception e) {
                result = null;
            }
        }

        return result;
    }

    /**
     * Rebuilds the list so every resource picks up the current mSrc, then stores the flag.
     */
    public void initData(boolean isLitteScreen) {
        setDataAdapter(mArtManager);
        this.isLittleScreen = isLitteScreen;
    }

    @Override
    public void setDataAdapter(WBManager manager) {
        // Every item is cast to GPUFilterRes, so the manager must hold only that type. All items
        // share the same mSrc reference.
        int count = manager.getCount();
        GPUFilterRes[] resArray = new GPUFilterRes[count];
        for (int i = 0; i < count; i++) {
            resArray[i] = (GPUFilterRes) manager.getRes(i);
            resArray[i].setSRC(mSrc);
        }
        // The previous adapter is disposed before the new one replaces it.
        if (scrollDataAdapter != null) {
            scrollDataAdapter.dispose();
        }
        if (scrollDataAdapter != null) {
            scrollDataAdapter = null;
        }
        scrollDataAdapter = new WBScrollBarArrayAdapter(getContext(), resArray);

        int viewWidth = 65;
        int containHeight = 80;
        int width = 65;
        int height = 65;
        int textViewWidth = 65;
        int textViewHeight = 20;
        int MarginBottomDp = 0;

        scrollDataAdapter.setViewWidthDp(viewWidth);
        scrollDataAdapter.setImageBorderViewLayout(containHeight, width, height);
        //设置图标上选择标志
        scrollDataAdapter.setBottomSelState(true);
        //设置文本框长宽
        scrollDataAdapter.setTextViewWidthDp(textViewWidth);
        scrollDataAdapter.setTextViewHeightDp(textViewHeight);
        //设置文本距离图标多少间隙
        scrollDataAdapter.setTextMarginBottomDp(MarginBottomDp);
        //设置文本颜色
        scrollDataAdapter.setTextViewColor(0xffffffff);
        scrollDataAdapter.setTextViewBackColor(0xff444444);
        //设置文本框是否圆角矩形,true为圆角,false为正常
        scrollDataAdapter.setFilletState(true);
        //设置默认文本框被选中的图标
        scrollDataAdapter.setSelectPosition(0);
        scrollView.setAdapter(scrollDataAdapter);
        scrollView.setAdapter(scrollDataAdapter);
        // Taps are handled by this view's own onItemClick.
        scrollView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
        // The position is stored and highlighted before mResListener is called, so the listener
        // must be set before any tap.
        if (scrollDataAdapter != null) {
            selectPos = pos;
            WBRes res = scrollDataAdapter.getItem(pos);
            scrollDataAdapter.setSelectPosition(pos);
            mResListener.resourceChanged(res, "", scrollDataAdapter.getCount(), pos);
        }
    }

    public void setSelectPos(int pos) {
        if (scrollDataAdapter != null) {
            scrollDataAdapter.setSelectPosition(pos);
        }
    }

    public int getSelectPos() {
        return selectPos;
    }

    /**
     * After this, setDataAdapter and initData cannot run again, because mArtManager and scrollView
     * are null.
     */
    public void dispose() {
        if (mArtManager != null) {
            mArtManager = null;
        }
        if (scrollView != null) {
            scrollView.setAdapter(null);
            scrollView = null;
        }
        if (scrollDataAdapter != null) {
            scrollDataAdapter.dispose();
        }
        if (scrollDataAdapter != null) {
            scrollDataAdapter = null;
        }
    }
}
