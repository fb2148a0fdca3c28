/*
 * Holds the description of one bundled or online paint item and its sub-pens, and decides whether
 * the files each sub-pen needs are present on the device. Setters turn string values for pen kind,
 * shape and pattern orientation into enums, falling back to a default for any unrecognised string.
 * isPaintItemResExist walks the item's sub-pens and asks each SubPen.isSubPenResExist, which
 * either accepts bundled resources or checks the extracted image folder located through
 * FileUtils.getSubPenResPath. Sizes, colour indices and counts are stored as given, with no range
 * checks.
 */
package com.miribex.doodle.data;

import android.content.Context;
import android.graphics.Color;

import com.miribex.doodle.doodleitem.color.DoodleColor;
import com.miribex.doodle.doodleitem.pen.BitmapPoint;
import com.miribex.doodle.doodleitem.pen.DoodlePen;
import com.miribex.doodle.doodleitem.shape.DoodleShape;
import com.miribex.doodle.util.FileUtils;

import java.io.File;
import java.util.List;
import java.util.Locale;

import org.obvivex.sysresource.resource.WBRes;

/**
 * 山寨笔功能资源管理类
 *
 */
public class PaintItemRes extends WBRes {

    /**
     * Inner (non-static) class, so each SubPen must be created through an existing PaintItemRes
     * instance; it carries one pen variant with its colours, size limits and resource locations.
     */
    public class SubPen {
        String paintItemUniqid;
        String subPenUniqid;
        int sort_num; //序号
        DoodlePen pen; // 画笔
        List<DoodleColor> colorList; // 颜色列表
        /**
         * Nothing here keeps defaultSize or selectedSize between minSize and maxSize; the values
         * are stored exactly as set.
         */
        int defaultSize; //默认大小
        int minSize; //最小大小
        int maxSize; //最大大小
        int selectedSize; //选择大小
        int curColorIndex; //当前颜色id
        int defultColorIndex; // 默认颜色id
        DoodleShape shape; // 形状
        BitmapPoint.RotateType pattern_orientation;
        String bitmapPath; // bitmap路径
        String bitmapsPath; // bitmaps文件的路径
        String icon; // 图标
        int data_size; // zip数据文件的大小
        String data_zip; // zip数据文件的路径
        /**
         * isSubPenResExist expects this many thumbs-NN.png images in the extracted folder.
         */
        int zip_item_num; //综合图片的数目
        /**
         * isSubPenResExist treats ASSERT as always available; any other value sends it to the file
         * check.
         */
        LocationType resType; //资源是来自在线资源或者来自assert文件
        LocationType iconType; //资源是来自在线资源或者来自assert文件

        public DoodlePen getPen() {
            return pen;
        }

        /**
         * Matches exact upper-case names only; any other string, null included, leaves the sub-pen
         * as BRUSH, because calling equals on the literal never throws on null.
         */
        public void setPen(String pen) {
            if ("LITTLE_PATTERN".equals(pen)) {
                this.pen = DoodlePen.LITTLE_PATTERN;
            } else if ("ERASER".equals(pen)) {
                this.pen = DoodlePen.ERASER;
            } else if ("COPY".equals(pen)) {
                this.pen = DoodlePen.COPY;
            } else if ("TEXT".equals(pen)) {
                this.pen = DoodlePen.TEXT;
            } else if ("BITMAP".equals(pen)) {
                this.pen = DoodlePen.BITMAP;
            } else if ("MOSAIC".equals(pen)) {
                this.pen = DoodlePen.MOSAIC;
            } else {
                this.pen = DoodlePen.BRUSH;
            }
        }

        /**
         * The first colour in the list decides the type for the whole sub-pen; a null or empty
         * list counts as COLOR, which together with BRUSH lets isSubPenResExist skip the file
         * check.
         */
        public DoodleColor.Type getColorType() {
            if (colorList != null && colorList.size() > 0) {
                return colorList.get(0).getType();
            }
            return DoodleColor.Type.COLOR;
        }

        public DoodleShape getShape() {
            return shape;
        }

        /**
         * Unknown or null names fall back to HAND_WRITE.
         */
        public void setShape(String shapeStr) {
            if ("DOTTED_LINE".equals(shapeStr)) {
                this.shape = DoodleShape.DOTTED_LINE;
            } else if ("OUTER_GLOW".equals(shapeStr)) {
                this.shape = DoodleShape.OUTER_GLOW;
            } else if ("ARROW".equals(shapeStr)) {
                this.shape = DoodleShape.ARROW;
            } else if ("LINE".equals(shapeStr)) {
                this.shape = DoodleShape.LINE;
            } else if ("FILL_CIRCLE".equals(shapeStr)) {
                this.shape = DoodleShape.FILL_CIRCLE;
            } else if ("HOLLOW_CIRCLE".equals(shapeStr)) {
                this.shape = DoodleShape.HOLLOW_CIRCLE;
            } else if ("FILL_RECT".equals(shapeStr)) {
                this.shape = DoodleShape.FILL_RECT;
            } else if ("HOLLOW_RECT".equals(shapeStr)) {
                this.shape = DoodleShape.HOLLOW_RECT;
            } else {
                this.shape = DoodleShape.HAND_WRITE;
            }
        }

        public int getDefaultSize() {
            return defaultSize;
        }

        public void setDefaultSize(int defaultSize) {
            this.defaultSize = defaultSize;
        }

        public int getMinSize() {
            return minSize;
        }

        public void setMinSize(int minSize) {
            this.minSize = minSize;
        }

        public int getMaxSize() {
            return maxSize;
        }

        public void setMaxSize(int maxSize) {
            this.maxSize = maxSize;
        }

        public int getSelectedSize() {
            return selectedSize;
        }

        public void setSelectedSize(int selectedSize) {
            this.selectedSize = selectedSize;
        }

        /**
         * Returns the colour at curColorIndex, or a new black DoodleColor when there is no list or
         * the index is at or past its end; for example, index 3 with three colours gives black.
         */
        public DoodleColor getCurColor() {
            if (colorList != null && colorList.size() > curColorIndex) {
                return colorList.get(curColorIndex);
            }
            return new DoodleColor(Color.BLACK);
        }

        public int getCurColorIndex() {
            return curColorIndex;
        }

        public void setCurColorIndex(int curColorIndex) {
            this.curColorIndex = curColorIndex;
        }

        public BitmapPoint.RotateType getPattern_orientation() {
            return pattern_orientation;
        }

        /**
         * Only the two rotation names are recognised; anything else, null included, means NONE.
         */
        public void setPattern_orientation(String pattern_orientation_str) {
            if ("COUNTERCLOCKWISE_90".equals(pattern_orientation_str)) {
                this.pattern_orientation = BitmapPoint.RotateType.COUNTERCLOCKWISE_90;
            } else if ("CLOCKWISE_90".equals(pattern_orientation_str)) {
                this.pattern_orientation = BitmapPoint.RotateType.CLOCKWISE_90;
            } else {
                this.pattern_orientation = BitmapPoint.RotateType.NONE;
            }
        }

        public String getBitmapPath() {
            return bitmapPath;
        }

        public void setBitmapPath(String bitmapPath) {
            this.bitmapPath = bitmapPath;
        }

        public String getBitmapsPath() {
            return bitmapsPath;
        }

        public void setBitmapsPath(String bitmapsPath) {
            this.bitmapsPath = bitmapsPath;
        }

        public List<DoodleColor> getColorList() {
            return colorList;
        }

        public void setColorList(List<DoodleColor> colorList) {
            this.colorList = colorList;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getData_size() {
            return data_size;
        }

        public void setData_size(int data_size) {
            this.data_size = data_size;
        }

        public String getData_zip() {
            return data_zip;
        }

        public void setData_zip(String data_zip) {
            this.data_zip = data_zip;
        }

        public int getZip_item_num() {
            return zip_item_num;
        }

        public void setZip_item_num(int zip_item_num) {
            this.zip_item_num = zip_item_num;
        }

        public LocationType getResType() {
            return resType;
        }

        public void setResType(LocationType resType) {
            this.resType = resType;
        }

        public LocationType getIconType() {
            return iconType;
        }

        public void setIconType(LocationType iconType) {
            this.iconType = iconType;
        }

        public String getPaintItemUniqid() {
            return paintItemUniqid;
        }

        public void setPaintItemUniqid(String paintItemUniqid) {
            this.paintItemUniqid = paintItemUniqid;
        }


        public int getDefultColorIndex() {
            return defultColorIndex;
        }

        public void setDefultColorIndex(int defultColorIndex) {
            this.defultColorIndex = defultColorIndex;
        }

        public String getSubPenUniqid() {
            return subPenUniqid;
        }

        public void setSubPenUniqid(String subPenUniqid) {
            this.subPenUniqid = subPenUniqid;
        }

        public int getSort_num() {
            return sort_num;
        }

        public void setSort_num(int sort_num) {
            this.sort_num = sort_num;
        }

        /**
         * Answers whether this sub-pen's resources are ready to use.
         */
        public boolean isSubPenResExist(Context context) {
            try {
                // A brush with solid colours needs no image files, so it is ready at once.
                if (getPen() == DoodlePen.BRUSH && getColorType() == DoodleColor.Type.COLOR) {
                    return true;
                } else if (getResType() == LocationType.ASSERT) {
                    return true;
                } else {
                    // Any other resource must have been extracted into the folder FileUtils builds
                    // for this sub-pen.
                    String path = FileUtils.getSubPenResPath(context, this);
                    File imgDir = new File(path);
                    // A missing path and a plain file in its place both mean the resources are
                    // absent.
                    if (!imgDir.exists() || !imgDir.isDirectory()) {
                        return false;
                    }
                    // Each numbered image from 1 to zip_item_num must exist; with zip_item_num 3
                    // the names are thumbs-01.png, thumbs-02.png and thumbs-03.png, and with 0
                    // only the folder is checked.
                    for (int i = 1; i <= getZip_item_num(); i++) {
                        // Locale.US keeps the two-digit zero padding in ASCII digits whatever the
                        // device locale.
                        String zipImgName = "thumbs-" + String.format(Locale.US, "%02d", i);
                        File imgFile = new File(imgDir, zipImgName + ".png");
                        if (!imgFile.exists()) {
                            return false;
                        }
                    }
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Checks the res argument, not this instance. An ASSERT icon type means the whole item is
     * present; an ONLINE item is present only when sub_pen_num is positive, equals the size of
     * penList, and every sub-pen passes isSubPenResExist, so three declared sub-pens with two
     * listed give false.
     */
    public boolean isPaintItemResExist(Context context, PaintItemRes res) {
        try {
            if (res.getIconType() == WBRes.LocationType.ASSERT) {
                return true;
            } else if (res.getIconType() == WBRes.LocationType.ONLINE
                    && res.getSub_pen_num() > 0
                    && res.getPenList().size() > 0
                    && res.getSub_pen_num() == res.getPenList().size()) {
                // Returns false at the first sub-pen whose files are missing.
                for (int i = 0; i < res.getSub_pen_num(); i++) {
                    if (!res.getPenList().get(i).isSubPenResExist(context)) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    int id;
    private String uniqid;
    private long update_time;
    private int sort_num;
    int group_id;
    private String name; // 笔的名称
    /**
     * Declared count that isPaintItemResExist compares with the size of penList.
     */
    private int sub_pen_num; // 子笔数量
    /**
     * Must hold exactly sub_pen_num entries for the item to count as present.
     */
    private List<SubPen> penList; //子笔列表
    private int min_version; // 最小版本
    private int max_version; //最大版本
    private int is_hot; //是否热门
    private int is_rec;
    private int is_new; //是否是新笔
    private int is_lock; //是否锁定

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUniqid() {
        return uniqid;
    }

    public void setUniqid(String uniqid) {
        this.uniqid = uniqid;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public int getSort_num() {
        return sort_num;
    }

    public void setSort_num(int sort_num) {
        this.sort_num = sort_num;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    /**
     * Overrides the WBRes name accessors, so code working through WBRes reads this class's own
     * name field.
     */
    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public int getSub_pen_num() {
        return sub_pen_num;
    }

    public void setSub_pen_num(int sub_pen_num) {
        this.sub_pen_num = sub_pen_num;
    }

    public List<SubPen> getPenList() {
        return penList;
    }

    public void setPenList(List<SubPen> penList) {
        this.penList = penList;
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

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public int getIs_lock() {
        return is_lock;
    }

    public void setIs_lock(int is_lock) {
        this.is_lock = is_lock;
    }
}
