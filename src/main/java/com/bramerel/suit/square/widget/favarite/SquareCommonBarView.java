/*
 * A toolbar of six edit items, each reporting a fixed type code to one listener on click, plus an
 * image slot for a blurred bitmap and an add icon whose visibility can be toggled. At construction
 * it sizes every item and the container from the screen width. When the screen is wide enough, six
 * equal items fill it; otherwise items are sized so that about five and a half fit. The listener
 * is read at click time, so it may be set after construction.
 */
package com.bramerel.suit.square.widget.favarite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bramerel.suit.square.R;

import org.obvivex.sysutillib.util.ScreenUtil;
import org.obvivex.sysutillib.view.image.IgnoreRecycleImageView;

public class SquareCommonBarView extends LinearLayout {

    private View resetView;
    private View overlayView;//背景
    private View addImageView;
    private View strawView;//吸色管
    private View blurView;//模糊
    private View shadowView;//阴影
    private View mosaicView;//马赛克
    private IgnoreRecycleImageView blurImageView;
    public SquareCommonBarView(Context context) {
        super(context);
        initView(context);
    }

    @SuppressLint("WrongViewCast")
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.square_view_size_common, this, true);
        resetView = findViewById(R.id.item_reset);
        // The type codes are reset 0, straw 1, blur 2, shadow 4, overlay 5 and mosaic 6; no item
        // here is bound to 3.
        bindClickListener(resetView, 0);
        mosaicView = findViewById(R.id.item_mosaic);
        bindClickListener(mosaicView, 6);
        strawView = findViewById(R.id.item_straw);
        bindClickListener(strawView, 1);
        blurView = findViewById(R.id.item_blur);
        bindClickListener(blurView, 2);
        shadowView = findViewById(R.id.item_shadow);
        bindClickListener(shadowView, 4);
        overlayView = findViewById(R.id.item_overlay);
        bindClickListener(overlayView, 5);
        blurImageView = (IgnoreRecycleImageView) findViewById(R.id.img_blur);
        addImageView = findViewById(R.id.img_add);
        //设置每个item的宽
        int spaceW = ScreenUtil.dip2px(context, 9.0F);
        int minItemW = ScreenUtil.dip2px(context, 62.0F);

        int itemWidth;
        // Suppose spaceW is 18 px and minItemW is 124 px, which gives a threshold of 762 px. A
        // 1080 px screen gets (1080 - 18) / 6 = 177 px per item. A 700 px screen takes the else
        // branch: (700 - 9) / 5.5 = 125.6, truncated to 125.
        if(ScreenUtil.getScreenWidth(context) > minItemW * 6 + spaceW){
            itemWidth = (ScreenUtil.getScreenWidth(context) - spaceW) / 6;
        }else{
            itemWidth = (int)((float)(ScreenUtil.getScreenWidth(context)  - spaceW / 2) / 5.5F);
        }
        // Items narrower than 40 dp are widened to 45 dp rather than to 40, so the width jumps
        // past the floor.
        if(itemWidth < ScreenUtil.dip2px(context, 40.0F)){
            itemWidth = ScreenUtil.dip2px(context, 45.0F);
        }
        // The container spans six items plus the spacing, which on the narrow branch is wider than
        // the screen: in the example above, 125 * 6 + 18 = 768 px against 700.
        findViewById(R.id.common_toolbar_container).getLayoutParams().width = itemWidth * 6 + spaceW;
        findViewById(R.id.item_mosaic).getLayoutParams().width = itemWidth;
        findViewById(R.id.item_straw).getLayoutParams().width = itemWidth;
        findViewById(R.id.item_blur).getLayoutParams().width = itemWidth;
        findViewById(R.id.item_shadow).getLayoutParams().width = itemWidth;
        findViewById(R.id.item_overlay).getLayoutParams().width = itemWidth;
        findViewById(R.id.item_reset).getLayoutParams().width = itemWidth;
    }

    private void bindClickListener(View v, final int blurType) {
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCommonItemClicked(blurType);
                }
            }
        });
    }

    public void setBlurImage(Bitmap blurBitmap){
        blurImageView.setImageBitmap(blurBitmap);
    }

    /**
     * INVISIBLE hides the icon but keeps its space in the layout, so neighbouring views do not
     * shift.
     */
    public void setImgAddVisible(boolean visible){
        if(visible){
            addImageView.setVisibility(VISIBLE);
        }else{
            addImageView.setVisibility(INVISIBLE);
        }
    }

    public OnCommonClickedListener listener;

    public void setOnCommonClickedListener(OnCommonClickedListener l) {
        this.listener = l;
    }

    public interface OnCommonClickedListener {
        void onCommonItemClicked(int type);
    }

    public SquareCommonBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
}
