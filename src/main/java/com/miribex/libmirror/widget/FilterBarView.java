/*
 * Hosts a filter selector in an inflated layout and relays its choices outward. init gives the
 * selector a preview bitmap and a listener that forwards each resource change to the
 * OnFilterBarViewListener. That listener is read at event time, so it can be set after
 * construction. dispose releases the selector and clears the reference. After that setSelectPos
 * does nothing, and getSelectPos throws a NullPointerException.
 */
package com.miribex.libmirror.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.miribex.libmirror.R;
import com.miribex.libmirror.widget.method.OnClickLayoutMask;

import org.cyvirix.lib.bitmap.BitmapUtil;
import org.cyvirix.lib.io.BitmapIoCache;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.view.WBOnResourceChangedListener;
import org.cyvirix.lib.sysutillib.ScreenInfoUtil;

public class FilterBarView extends RelativeLayout {
    public interface OnFilterBarViewListener {
        void onCancel();

        void onOk();

        void resourceFilterChanged(WBRes res, String optDesc, int selItem, int itemCount);
        
        void onFilterBarDisappear();
    }

    View layout_pager;
    View layout_mask;
    View bg_function_area;
    private OnFilterBarViewListener mListener;
    /**
     * Mask callback; clickMask calls it only when it is non-null.
     */
    private OnClickLayoutMask onMask;

    public FilterBarView(Context context) {
        super(context);
        init(context);
    }

    public FilterBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setOnFilterBarViewListener(OnFilterBarViewListener listener) {
        mListener = listener;
    }

    private View bg;

    /**
     * Only replaces the field. When the cache returns null, a long toast is shown and the field is
     * left null. The selector keeps the bitmap init gave it, because reassigning the field does
     * not change the selector's reference.
     */
    protected void loadImage(String fileName) {
        mSrcBitmap = BitmapIoCache.getBitmap(fileName);
        if (mSrcBitmap == null) {
            Toast.makeText(getContext(), "No Enough Storage !",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A field initializer, so it runs after the superclass constructor and before init; that is
     * why init can already pass the asset bitmap to the selector.
     */
    protected Bitmap mSrcBitmap = BitmapUtil.getImageFromAssetsFile(getResources(), "ui/filter.jpg");
    private ViewSelectorFilter bar_effect;

    private void init(Context context) {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.mirror_view_size_filter,
                this, true);
        if (bar_effect != null)
            bar_effect.dispose();
        boolean isLitteScreen = false;
            int hd = ScreenInfoUtil.screenHeightDp(getContext());
        bar_effect = null;
        bar_effect = (ViewSelectorFilter) findViewById(R.id.viewSelectorFilter);
        bar_effect.setSrcBitmap(mSrcBitmap);
        // The flag passed here is false in every case.
        bar_effect.initData(isLitteScreen);
        bar_effect.setWBOnResourceChangedListener(new WBOnResourceChangedListener() {

            @Override
            public void resourceChanged(WBRes res, String optDesc, int selItem,
                                        int itemCount) {
                if (mListener != null)
                    mListener.resourceFilterChanged(res, optDesc, selItem,
                            itemCount);
            }
        });
        bg = findViewById(R.id.bg);
        // swallow clicks so they don't reach views underneath
        bg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public void setSelectPos(int pos) {
        if (bar_effect != null)
            bar_effect.setSelectPos(pos);
    }

    /**
     * Requires the selector, so it must not be called after dispose.
     */
    public int getSelectPos() {
        return bar_effect.getSelectPos();
    }

    public void dispose() {
        if (bar_effect != null)
            bar_effect.dispose();
        bar_effect = null;
    }
    private void clickMask() {
        if (onMask != null) {
            onMask.onClickLayoutMask();
        }
    }

    public OnClickLayoutMask getOnMask() {
        return onMask;
    }

    public void setOnMask(OnClickLayoutMask onMask) {
        this.onMask = onMask;
    }
    public OnClickListener mClickListener;
}
