/*
 * Builds a compound selector tile by inflating view_size_frame_select into itself. The tile holds
 * a main icon and name taken from a WBRes, a cover image read from the assets folder
 * sizeborder/index, and a selection marker. Each setter that puts a new bitmap into an image view
 * first recycles the bitmap that view held, so a bitmap handed to the tile must not be drawn
 * elsewhere once it is replaced.
 */
package com.miribex.styleinstabox.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miribex.styleinstabox.R;

import org.cyvirix.lib.bitmap.BitmapUtil;
import org.cyvirix.lib.resource.WBRes;

public class SizeFrameSelectView extends RelativeLayout {

    private Context mContext;
    private ImageView img_main;
    private ImageView img_cover;
    private ImageView img_select;
    private TextView txt_name;

    public SizeFrameSelectView(Context context) {
        super(context);
        mContext = context;
        iniView();
    }

    public SizeFrameSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        iniView();
    }

    /**
     * Inflating with attachToRoot true adds the layout's children to this view, so the
     * findViewById calls that follow search this view's own children.
     */
    private void iniView() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.view_size_frame_select, this, true);
        img_main = (ImageView) findViewById(R.id.img_main);
        img_cover = (ImageView) findViewById(R.id.img_cover);
        img_select = (ImageView) findViewById(R.id.img_select);
        txt_name = (TextView) findViewById(R.id.txt_name);
    }

    /**
     * res must not be null; the old icon is recycled before the new one is set.
     */
    public void setImageMain(WBRes res) {
        recycleImageView(img_main);
        img_main.setImageBitmap(res.getIconBitmap());
        txt_name.setText(res.getShowText());
    }

    /**
     * index names the asset file: 2 loads sizeborder/index/2.png.
     */
    public void setImageCover(int index) {
        recycleImageView(img_cover);
        img_cover.setImageBitmap(BitmapUtil.getImageFromAssetsFile(mContext.getResources(),
                "sizeborder/index/" + index + ".png"));
        img_cover.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the add.png image from the same asset folder in place of a number.
     */
    public void setAddImageCover() {
        recycleImageView(img_cover);
        img_cover.setImageBitmap(BitmapUtil.getImageFromAssetsFile(mContext.getResources(),
                "sizeborder/index/add.png"));
        img_cover.setVisibility(View.VISIBLE);
    }

    public void clearImageCover() {
        // The cover bitmap is recycled as well as hidden, so it has to be loaded again to show it.
        recycleImageView(img_cover);
        img_cover.setVisibility(View.INVISIBLE);
    }

    /**
     * Only the icon is cleared; the name text stays.
     */
    public void clearImageMain() {
        recycleImageView(img_main);
    }

    public void setSelecteded() {
        img_select.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the marker's space in the layout.
     */
    public void setUnSelecteded() {
        img_select.setVisibility(View.INVISIBLE);
    }

    /**
     * Expects a BitmapDrawable or no drawable. The image is detached before recycling, so the view
     * never draws a recycled bitmap.
     */
    private void recycleImageView(ImageView imageView) {
        if (imageView != null) {

            Drawable drawable = imageView.getDrawable();
            imageView.setImageBitmap(null);
            if (drawable != null) {

                BitmapDrawable bmpDraw = (BitmapDrawable) drawable;
                bmpDraw.setCallback(null);
                Bitmap bmp = bmpDraw.getBitmap();
                if (bmp != null && !bmp.isRecycled()) {
                    bmp.recycle();
                }
            }
        }
    }
}
