/*
 * Builds a toolbar from the view_tools layout and turns taps on its six items into integer ids for
 * one OnToolsClickedListener. The ids 1, 2, 5, 6, 7 and 8 are fixed by the bindClickListener calls
 * in initView. The scale item also owns a bitmap that is swapped between two drawables on each
 * tap. clearImage and the click handler share the bitmap field, and both detach it from the
 * ImageView before recycling it.
 */
package com.miribex.bestsquare.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miribex.libbestsquare.R;

import org.cyvirix.lib.bitmap.BitmapUtils;
import org.cyvirix.lib.util.DensityUtils;

/**
 * 操作工具条
 */
public class BestToolsView extends LinearLayout {
    public OnToolsClickedListener onToolsClickedListener;

    private View scaleItem;
    private View right90Item;
    private View mirrorHItem;
    private View mirrorVItem;
    private View zoomInItem;
    private View zoomOutItem;


    private Context context;
    private ImageView scaleImage;
    private Bitmap bitmap;
    /**
     * True once the shown icon is img_common_tofill; it starts false because initView shows
     * img_common_toback.
     */
    private boolean fillState = false;

    public BestToolsView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public BestToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_tools, this, true);


        scaleItem = findViewById(R.id.item_scale);
        bindClickListener(scaleItem, 1);
        scaleImage = (ImageView) findViewById(R.id.img_item_scale);
        // bitmap is still null at this point, so this call only empties the ImageView.
        clearImage();
        bitmap = BitmapUtils.decodeResource(context.getResources(), R.drawable.img_common_toback);
        scaleImage.setImageBitmap(bitmap);


        right90Item = findViewById(R.id.item_right90);
        bindClickListener(right90Item, 2);

        mirrorHItem = findViewById(R.id.item_mirrorH);
        bindClickListener(mirrorHItem, 5);

        mirrorVItem = findViewById(R.id.item_mirrorV);
        bindClickListener(mirrorVItem, 6);

        zoomInItem = findViewById(R.id.item_zoomin);
        bindClickListener(zoomInItem, 7);

        zoomOutItem = findViewById(R.id.item_zoomout);
        bindClickListener(zoomOutItem, 8);

        LinearLayout layout = (LinearLayout) this.findViewById(R.id.layout_pager);

        // Keeps the pager at least 330 dp wide: a wider screen gives its full pixel width, and a
        // narrower one gets 330 dp converted to pixels, which makes the row wider than the screen.
        if (DensityUtils.getScreenWidthDp(super.getContext()) > 330) {
            layout.setMinimumWidth(DensityUtils.getScreenWidthPx(super.getContext()));
        } else {
            layout.setMinimumWidth(DensityUtils.dip2px(super.getContext(), 330));
        }

    }

    private void bindClickListener(View item, final int itemId) {

        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until a listener is set, and that includes the icon toggle.
                if (onToolsClickedListener != null) {
                    if (itemId == 1) {
                        // The ImageView is cleared before the recycle so it never draws a recycled
                        // bitmap; each tap then flips fillState, e.g. false loads tofill and sets
                        // it to true.
                        scaleImage.setImageBitmap(null);
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                            bitmap = null;
                        }
                        if (fillState) {
                            bitmap = BitmapUtils.decodeResource(context.getResources(), R.drawable.img_common_toback);
                            fillState = false;
                        } else {
                            bitmap = BitmapUtils.decodeResource(context.getResources(), R.drawable.img_common_tofill);
                            fillState = true;
                        }
                        if (bitmap != null && !bitmap.isRecycled()) {
                            scaleImage.setImageBitmap(bitmap);
                        }
                    }
                    onToolsClickedListener.onToolsClicked(itemId);
                }
            }
        });
    }

    /**
     * Detaches the scale icon bitmap, recycles it and nulls the field, so a second call does
     * nothing more; the icon stays blank until the next scale tap.
     */
    public void clearImage() {
        scaleImage.setImageBitmap(null);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    public void setOnToolsClickedListener(
            OnToolsClickedListener onToolsClickedListener) {
        this.onToolsClickedListener = onToolsClickedListener;
    }

    public interface OnToolsClickedListener {

        void onToolsClicked(int itemId);
    }
}
