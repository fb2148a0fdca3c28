package org.cyvirix.lib.text.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.cyvirix.lib.bitmap.BitmapUtil;

/** An image button showing one asset picture normally and another when selected. */
public class SelectorImageView extends ImageView {

    private String imgPath;
    private String imgPressedPath;
    private Bitmap image;
    private Bitmap pressedImage;

    public SelectorImageView(Context context) {
        super(context);
    }

    public SelectorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImgPath(String path) {
        imgPath = path;
    }

    public void setImgPressedPath(String path) {
        imgPressedPath = path;
    }

    public void loadImage() {
        recycleImage();
        image = BitmapUtil.getImageFromAssetsFile(getResources(), imgPath);
        pressedImage = BitmapUtil.getImageFromAssetsFile(getResources(), imgPressedPath);
        show();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        show();
    }

    private void show() {
        Bitmap bmp = isSelected() && pressedImage != null ? pressedImage : image;
        if (bmp != null) {
            setImageBitmap(bmp);
        }
    }

    public void recycleImage() {
        setImageBitmap(null);
        if (image != null && !image.isRecycled()) {
            image.recycle();
        }
        if (pressedImage != null && !pressedImage.isRecycled()) {
            pressedImage.recycle();
        }
        image = null;
        pressedImage = null;
    }

    public void releaseImage() {
        recycleImage();
    }
}
