/*
 * Describes one frame group in one of two forms: a local group holding a list of SquareFrameRes,
 * or a downloadable one described by a SquareOnlineFrameItemRes material. Its data getters forward
 * to the material and return -1 or an empty string when there is none, except getData_num, which
 * prefers the local list. isResExist checks a downloaded frame by looking for its eight border
 * images under the app's external files directory, in frame/<uniqid>/<two-digit number>.
 */
package com.bramerel.suit.square.widget.online_frame;

import android.content.Context;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.Locale;

public class SquareOnlineGroupFrameRes implements Serializable {
    private String uniqid;

    public String getUniqid() {
        return uniqid;
    }

    public int getIs_hot() {
        return is_hot;
    }

    public int getIs_lock() {
        return is_lock;
    }

    public int getIs_new() {
        return is_new;
    }

    public int getIs_rec() {
        return is_rec;
    }

    public int getMax_version() {
        return max_version;
    }

    public int getMin_version() {
        return min_version;
    }


    public void setUniqid(String uniqid) {
        this.uniqid = uniqid;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }

    public void setIs_lock(int is_lock) {
        this.is_lock = is_lock;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public void setIs_rec(int is_rec) {
        this.is_rec = is_rec;
    }

    public void setMax_version(int max_version) {
        this.max_version = max_version;
    }

    public void setMin_version(int min_version) {
        this.min_version = min_version;
    }


    /**
     * This and the other int fields below are stored and returned as set; no method here reads
     * them.
     */
    private int is_hot;

    public int getSort_num() {
        return sort_num;
    }

    public void setSort_num(int sort_num) {
        this.sort_num = sort_num;
    }

    private int sort_num;
    private int is_lock;
    private int is_new;
    private int is_rec;
    private int max_version;
    private int min_version;


    public SquareOnlineFrameItemRes getMaterial() {
        return material;
    }

    public void setMaterial(SquareOnlineFrameItemRes material) {
        this.material = material;
    }

    /**
     * When this is null, each forwarding getter below returns its default: -1 for numbers and ""
     * for strings.
     */
    private SquareOnlineFrameItemRes material;

    /**
     * The list wins whenever it is non-null, even when empty: an empty list with a material count
     * of 12 gives 0, and -1 means neither is set.
     */
    public int getData_num() {
        if(mFrameBorderResList != null) {
            return mFrameBorderResList.size();
        }else if(material != null) {
            return material.getData_number();
        }
        return -1;
    }

    public int getData_size() {
        if(material != null) {
            return material.getData_size();
        }
        return -1;
    }

    public String getData_zip() {
        if(material != null) {
            return material.getData_zip();
        }
        return "";
    }

    public String getImage() {
        if(material != null) {
            return material.getImage();
        }
        return "";
    }

    public int getId() {
        if(material != null) {
            return material.getId();
        }
        return -1;
    }

    public String getThumbs() {
        if(material != null) {
            return material.getThumbs();
        }
        return "";
    }

    public String getIcon() {
        if(material != null) {
            return material.getIcon();
        }
        return "";
    }

    public String getName() {
        if(material != null) {
            return material.getName();
        }
        return "";
    }
    public String getBanner() {
        if(material != null) {
            return material.getBanner();
        }
        return "";
    }
    public List<SquareFrameRes> getFrameBorderResList() {
        return mFrameBorderResList;
    }

    /**
     * This needs at least one element, so an empty list counts as not local even though
     * getData_num reports 0 for it.
     */
    public boolean isLocalRes() {
      return  (mFrameBorderResList != null && mFrameBorderResList.size() > 0);
    }

    public void setFrameBorderResList(List<SquareFrameRes> mFrameBorderResList) {
        this.mFrameBorderResList = mFrameBorderResList;
    }


    private List<SquareFrameRes> mFrameBorderResList;

    // A downloaded frame at position pos exists when its numbered folder holds all eight border images
    public boolean isResExist(Context context, int pos) {
        // Local groups report every position as present, without checking pos.
        if(isLocalRes()) {
            return true;
        }
        String resExpandPath = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame";
        // Example: uniqid "g7" gives <external files dir>/frame/g7, and a null uniqid gives a
        // folder named "null".
        String resLocalPath = resExpandPath + File.separator + getUniqid();
        File tfile = new File(resLocalPath);
        if(!tfile.exists()) {
            return false;
        }
        // pos is zero-based and the folders are one-based, padded to at least two digits: pos 0
        // gives "01", pos 9 gives "10" and pos 99 gives "100".
        String folderName = String.format(Locale.US, "%02d", pos + 1);

        // This is the numbered frame folder, and it must exist and be a directory.
        File jsonFile = new File(resLocalPath + File.separator + folderName);
        if(!jsonFile.exists() || !jsonFile.isDirectory()) {
            return false;
        }

        File leftFile = new File(jsonFile, "l.png");
        File topFile = new File(jsonFile, "t.png");
        File rightFile = new File(jsonFile, "r.png");
        File bVFile = new File(jsonFile, "b.png");

        File leftTopFile = new File(jsonFile, "l-t.png");
        File rightTopFile = new File(jsonFile, "r-t.png");
        File leftBottomFile = new File(jsonFile, "l-b.png");
        File rightBottomFile = new File(jsonFile, "r-b.png");
        // Only existence is tested, not size or content, so an empty file still counts.
        if(leftFile.exists() && topFile.exists()
                && rightFile.exists() && bVFile.exists()
                && leftTopFile.exists() && rightTopFile.exists() && leftBottomFile.exists()&& rightBottomFile.exists()) {
            return true;
        }
        return false;
    }
}
