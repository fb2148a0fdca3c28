package org.obvivex.sysresource.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * A named resource with an icon. The icon file is read from the assets (ASSERT) or from the file
 * system (ONLINE, CACHE) as its icon type says.
 */
public class WBRes {

    public enum LocationType {
        ASSERT, ONLINE, CACHE
    }

    protected Context context;
    private String name;
    private String iconFileName;
    private LocationType iconType = LocationType.ASSERT;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Resources getResources() {
        return context == null ? null : context.getResources();
    }

    public String getIconFileName() {
        return iconFileName;
    }

    public void setIconFileName(String iconFileName) {
        this.iconFileName = iconFileName;
    }

    public LocationType getIconType() {
        return iconType;
    }

    public void setIconType(LocationType iconType) {
        this.iconType = iconType;
    }

    /** A new bitmap of the icon, or null when there is none or it cannot be read. */
    public Bitmap getIconBitmap() {
        return readBitmap(context, iconFileName, iconType);
    }

    protected static Bitmap readBitmap(Context context, String path, LocationType type) {
        if (path == null || path.length() == 0) {
            return null;
        }
        try {
            if (type == LocationType.ASSERT) {
                if (context == null) {
                    return null;
                }
                try (InputStream in = context.getAssets().open(path)) {
                    return BitmapFactory.decodeStream(in);
                }
            }
            try (InputStream in = new FileInputStream(path)) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
    }
}
