package com.bramerel.suit.square.widget.border;

import android.content.Context;

import com.bramerel.suit.square.widget.online_frame.SquareFrameRes;

import java.io.File;

/**
 * One border of the border bar: a nine-piece frame drawn into the picture. A bundled one reads its
 * pieces from the assets; a server one is downloaded as a zip into <external files>/frame/<fileName>_data/.
 */
public class FrameItem extends SquareFrameRes {
    public boolean isOnline;
    public String uniqid;
    public String fileName;
    public String uniqueKey;
    public String downloadUrl;
    public String iconUrl;

    private File dataDir(Context context) {
        return new File(context.getExternalFilesDir(null), "frame" + File.separator + fileName + "_data");
    }

    public boolean isDownloaded(Context context) {
        return new File(dataDir(context), "l-t.png").exists() && new File(dataDir(context), "r-b.png").exists();
    }

    /** Points the pieces at the downloaded files. */
    public void initLocalRes(Context context) {
        setContext(context);
        String d = dataDir(context).getAbsolutePath() + File.separator;
        setLeftPath(d + "l.png");
        setRightPath(d + "r.png");
        setTopPath(d + "t.png");
        setBottomPath(d + "b.png");
        setLeftTopPath(d + "l-t.png");
        setRightTopPath(d + "r-t.png");
        setLeftBottomPath(d + "l-b.png");
        setRightBottomPath(d + "r-b.png");
    }
}
