package org.cyvirix.lib.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import org.cyvirix.lib.bitmap.BitmapUtil;

/**
 * Base of every resource the bars and managers list: a name, an icon (from drawables, assets or a
 * file), a caption and its colours.
 */
public class WBRes {

    public enum LocationType {
        RES, ASSERT, ONLINE, CACHE, FILTERED
    }

    protected Context context;
    private String name;
    private String showText;
    private String iconFileName;
    private int iconID;
    private LocationType iconType;
    private String managerName;
    private String code;
    private boolean isNew = false;
    private boolean isShowText = false;
    private int textColor = 0xff000000;
    private int textBgColor = 0;
    private boolean isSetTextBgColor = false;

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public Resources getResources() {
        return context != null ? context.getResources() : null;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public String getIconFileName() {
        return iconFileName;
    }

    public void setIconFileName(String iconFileName) {
        this.iconFileName = iconFileName;
    }

    public int getIconID() {
        return iconID;
    }

    public LocationType getIconType() {
        return iconType;
    }

    public void setIconType(LocationType iconType) {
        this.iconType = iconType;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public String getCode() {
        return code;
    }

    public void setIsNewValue(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean getIsShowText() {
        return isShowText;
    }

    public void setIsShowText(boolean isShowText) {
        this.isShowText = isShowText;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextBgColor() {
        return textBgColor;
    }

    public void setTextBgColor(int textBgColor) {
        this.textBgColor = textBgColor;
        this.isSetTextBgColor = true;
    }

    public boolean isSetTextBgColor() {
        return isSetTextBgColor;
    }

    /**
     * The icon by its type: a drawable id for RES, an asset path for ASSERT, a file path for
     * CACHE/ONLINE. Null when it cannot be read.
     */
    public Bitmap getIconBitmap() {
        if (iconType == null) {
            return null;
        }
        switch (iconType) {
            case RES:
                return BitmapUtil.getImageFromResourceFile(getResources(), iconID);
            case ASSERT:
            case FILTERED:
                return iconFileName == null ? null
                        : BitmapUtil.getImageFromAssetsFile(getResources(), iconFileName);
            default:
                return iconFileName == null ? null : BitmapUtil.getImageFromFile(iconFileName);
        }
    }

    /** Reads the icon on a worker thread and posts it to the main thread. */
    public void getAsyncIconBitmap(final WBAsyncPostIconListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bmp = getIconBitmap();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.postIcon(bmp);
                        }
                    }
                });
            }
        }).start();
    }
}
