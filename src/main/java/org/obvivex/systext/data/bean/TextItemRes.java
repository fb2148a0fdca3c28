/*
 * Holds one font entry as Gson fills it from the catalogue JSON, plus ttf_path and is_local, which
 * describe a copy of the font on the device. isSubTextExist decides whether the font is usable. It
 * accepts entries flagged local outright; otherwise it looks for fonts-<uniqid>.ttf in the
 * directory FileUtils.getSubTextResPath returns, and on finding the file fills ttf_path if that is
 * still empty. The four int flags are exposed as booleans that are true only for the value 1.
 */
package org.obvivex.systext.data.bean;

import android.content.Context;

import java.io.File;

import org.obvivex.systext.util.FileUtils;

/**
 * Sub text font item data.
 * <p>
 * Checks whether the item's font file exists locally and
 * fills in its local file path according to its uniqid.
 */
public class TextItemRes {
    /**
     * Gson matches JSON keys to these field names, not to the accessor names, so renaming a field
     * such as l_id or m_id breaks the mapping even if getLid and getMid stay the same.
     */
    private String icon;
    private String name;
    private String ttf;
    private String desc;
    private int is_hot;
    private int is_new;
    private int is_pro;
    private int is_rec;
    private int sort_num;
    private int m_id;
    private int l_id;

    /**
     * Forms the expected font file name; a null uniqid gives "fonts-null.ttf" through string
     * concatenation.
     */
    private String uniqid;

    /**
     * Filled lazily by isSubTextExist or by setTtfPath.
     */
    private String ttf_path;
    /**
     * When true, isSubTextExist skips the file check entirely.
     */
    private boolean is_local;

    /**
     * Returns false when the directory is missing or is not a directory, when the file is absent,
     * or when any exception occurs, such as one from FileUtils. For a uniqid of "abc", it checks
     * <path>/fonts-abc.ttf. A ttf_path that is already set is kept even if it names a different
     * file.
     */
    public boolean isSubTextExist(Context context) {
        try {
            if (getIsLocal())
                return true;
            String path = FileUtils.getSubTextResPath(context, this);
            final File baseDir = new File(path);
            if (baseDir.exists() && baseDir.isDirectory()) {
                // The loop requires every listed name to exist; there is currently one.
                String[] files = new String[]{
                        "fonts-" + getUniqid() + ".ttf"
                };
                for (String file : files) {
                    File f = new File(baseDir, file);
                    if (!f.exists()) {
                        return false;
                    } else {
                        String localttf = getTtfPath();
                        if (localttf == null || localttf.isEmpty()) {
                            setTtfPath(f.getAbsolutePath());
                        }
                    }
                }
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Treats only 1 as true; 0 or any other value, such as 2, gives false. The same holds for the
     * other three flags.
     */
    public boolean getIsHot() {
        return is_hot == 1 ? true : false;
    }

    public boolean getIsLocal() {
        return is_local;
    }

    public boolean getIsNew() {
        return is_new == 1 ? true : false;
    }

    public boolean getIsPro() {
        return is_pro == 1 ? true : false;
    }

    public boolean getIsRec() {
        return is_rec == 1 ? true : false;
    }

    public int getLid() {
        return l_id;
    }

    public int getMid() {
        return m_id;
    }

    public String getName() {
        return name;
    }

    public int getSortNum() {
        return sort_num;
    }

    public String getTtf() {
        return ttf;
    }

    public String getTtfPath() {
        return ttf_path;
    }

    public String getUniqid() {
        return uniqid;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIsHot(int is_hot) {
        this.is_hot = is_hot;
    }

    public void setIsLocal(boolean is_local) {
        this.is_local = is_local;
    }

    public void setIsNew(int is_new) {
        this.is_new = is_new;
    }

    public void setIsPro(int is_pro) {
        this.is_pro = is_pro;
    }

    public void setIsRec(int is_rec) {
        this.is_rec = is_rec;
    }

    public void setLid(int l_id) {
        this.l_id = l_id;
    }

    public void setMid(int m_id) {
        this.m_id = m_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSortNum(int sort_num) {
        this.sort_num = sort_num;
    }

    public void setTtf(String ttf) {
        this.ttf = ttf;
    }

    public void setTtfPath(String ttf_path) {
        this.ttf_path = ttf_path;
    }

    public void setUniqid(String uniqid) {
        this.uniqid = uniqid;
    }
}
