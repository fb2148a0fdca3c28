/*
 * Holds one frame group, serializable, with its sort and flag fields, an optional nested material
 * record and an optional local border list. Most display getters read through material and fall
 * back to "" or -1 when it is absent. A non-empty local list takes precedence for the item count
 * and for the existence check. isResExist checks that one downloaded item folder holds all eight
 * border images.
 */
package com.bramerel.suit.collage.widget.frame;

import android.content.Context;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.Locale;

public class CollageOnlineGroupFrameRes implements Serializable {

    private String uniqid;
    private int sort_num;
    private int is_new;
    private int is_hot;
    private int is_rec;
    private int is_lock;
    private int min_version;
    private int max_version;
    private CollageOnlineFrameItemRes material;

    /**
     * 本地资源
     */
    private List<CollageFrameBorderRes> mFrameBorderResList;

    public List<CollageFrameBorderRes> getFrameBorderResList() {
        return mFrameBorderResList;
    }

    public void setFrameBorderResList(List<CollageFrameBorderRes> frameBorderResList) {
        mFrameBorderResList = frameBorderResList;
    }

    /**
     * Counts as local only when the list is non-null and non-empty.
     */
    public boolean isLocalRes() {
        return mFrameBorderResList != null && mFrameBorderResList.size() > 0;
    }

    /**
     * A non-null local list wins even when empty (returning 0); otherwise material's count is
     * used, and -1 means neither is set.
     */
    public int getData_num() {
        if (mFrameBorderResList != null) {
            return mFrameBorderResList.size();
        }
        if (material != null) {
            return material.getData_number();
        }
        return -1;
    }

    public String getUniqid() {
        return uniqid;
    }

    public void setUniqid(String uniqid) {
        this.uniqid = uniqid;
    }

    public int getSort_num() {
        return sort_num;
    }

    public void setSort_num(int sort_num) {
        this.sort_num = sort_num;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public int getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }

    public int getIs_rec() {
        return is_rec;
    }

    public void setIs_rec(int is_rec) {
        this.is_rec = is_rec;
    }

    public int getIs_lock() {
        return is_lock;
    }

    public void setIs_lock(int is_lock) {
        this.is_lock = is_lock;
    }

    public int getMin_version() {
        return min_version;
    }

    public void setMin_version(int min_version) {
        this.min_version = min_version;
    }

    public int getMax_version() {
        return max_version;
    }

    public void setMax_version(int max_version) {
        this.max_version = max_version;
    }

    public CollageOnlineFrameItemRes getMaterial() {
        return material;
    }

    public void setMaterial(CollageOnlineFrameItemRes material) {
        this.material = material;
    }

    /**
     * -1 marks a group without material, such as the blank fillers added in loadFrames.
     */
    public int getId() {
        return material != null ? material.getId() : -1;
    }

    public String getName() {
        return material != null ? material.getName() : "";
    }

    public String getData_zip() {
        return material != null ? material.getData_zip() : "";
    }

    public int getData_size() {
        return material != null ? material.getData_size() : -1;
    }

    public String getBanner() {
        return material != null ? material.getBanner() : "";
    }

    public String getIcon() {
        return material != null ? material.getIcon() : "";
    }

    public String getThumbs() {
        return material != null ? material.getThumbs() : "";
    }

    public String getImage() {
        return material != null ? material.getImage() : "";
    }

    /**
     * Local groups always count as present; otherwise the item must sit under
     * externalFilesDir/frame/<uniqid>/.
     */
    public boolean isResExist(Context mContext, int imagePos) {
        if (isLocalRes()) {
            return true;
        }
        File directory = mContext.getExternalFilesDir(null);
        String dirStr = directory.getAbsolutePath();
        String curDirPath = dirStr + File.separator + "frame" + File.separator + getUniqid();
        File dir = new File(curDirPath);
        if (!dir.exists()) {
            return false;
        }
        // Item folders are numbered from 1 with two digits: imagePos 0 gives "01", and 9 gives
        // "10".
        String dataPathPart = String.format(Locale.US, "%02d", imagePos + 1);
        dir = new File(curDirPath + File.separator + dataPathPart);
        if (!dir.exists() || !dir.isDirectory()) {
            return false;
        }
        File l = new File(dir, "l.png");
        File t = new File(dir, "t.png");
        File r = new File(dir, "r.png");
        File b = new File(dir, "b.png");
        File lt = new File(dir, "l-t.png");
        File rt = new File(dir, "r-t.png");
        File lb = new File(dir, "l-b.png");
        File rb = new File(dir, "r-b.png");
        // All four edges and all four corners must exist; one missing image makes the item count
        // as not downloaded.
        if (l.exists() && t.exists()
                && r.exists()
                && b.exists()
                && lt.exists()
                && rt.exists()
                && lb.exists()
                && rb.exists()) {
            return true;
        }
        return false;
    }
}
