/*
 * Describes one sticker group: its display and layout settings, where it comes from (asset, online
 * or SD card), its child groups and its list of resource items. Setters and getters are plain
 * field access, with two exceptions: the group id ignores empty values and the text "null", and
 * the name inherited from WBRes is kept in the local groupName field. copy() builds a new instance
 * that carries only the scalar metadata. Children and resources are handed out as the live lists,
 * so callers add to them directly.
 */
package com.bramerel.suit.collage.widget.sticker_online.scrollviewPager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.sysresource.resource.WBRes;

public class CollageStickerGroupRes extends WBRes {
    public enum GroupType {
        ASSERT, ONLINE, SDCARD
    }

    /**
     * Records which of the three GroupType sources this group came from. It stays null until
     * setGroupType is called, and copy() does not carry it over.
     */
    private GroupType groupType;

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    private String coverUrl;
    private String iconPath;
    private  String path;

    public void setExtraUrl(String extraUrl) {
        this.extraUrl = extraUrl;
    }

    public void setGroupType(GroupType groupType) {
        this.groupType = groupType;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setChildren(List<CollageStickerGroupRes> children) {
        this.children = children;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setMinSize(int minSize) {
        this.minSize = minSize;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * Set only by the one-argument constructor. The no-argument constructor, which copy() uses,
     * leaves it null.
     */
    private Context context;

    public CollageStickerGroupRes(Context context) {
        this.context = context;
    }

    public CollageStickerGroupRes() {
    }

    /**
     * Starts as the string "0", not null. A group that never had a price set still returns a
     * non-null value from getPrice.
     */
    private String price="0";
    /**
     * Stays null unless setGroupId receives a usable value, so getGroupId can return null.
     */
    private String groupId = null;
    private List<WBRes> resources = new ArrayList<>();
    private int version;
    private String url;

    public void setInfo(String info) {
        this.info = info;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setGroupId(String groupId) {
        // Only a real id replaces the current one. For example, setGroupId("12") stores "12",
        // while a later setGroupId("null"), setGroupId("") or setGroupId(null) leaves "12" in
        // place.
        if (groupId!=null&&!groupId.isEmpty()&&!groupId.equals("null")){
            this.groupId = groupId;
        }
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void addResource(WBRes res) {
        resources.add(res);
    }


    /**
     * Copies the scalar fields through the getters and setters, including the inherited icon file
     * name. groupType, groupName, bannerUrl, summary, columns, path, extraUrl, children, resources
     * and context are not copied and keep their defaults. Because setGroupId keeps its guard, a
     * null id stays null in the copy.
     */
    public CollageStickerGroupRes copy() {
        CollageStickerGroupRes res = new CollageStickerGroupRes();
        res.setUniqid(getUniqid());
        res.setOrder(getOrder());
        res.setPrice(getPrice());
        res.setIs_hot(getIs_hot());
        res.setIs_new(getIs_new());
        res.setIs_rec(getIs_rec());
        res.setMaxSize(getMaxSize());
        res.setMinSize(getMinSize());
        res.setSpacing(getSpacing());
        res.setPadding(getPadding());
        res.setSort_num(getSort_num());
        res.setTag(getTag());
        res.setInfo(getInfo());
        res.setSubtitle(getSubtitle());
        res.setExtra(getExtra());
        res.setIconPath(getIconPath());
        res.setIconFileName(getIconFileName());
        res.setDescription(getDescription());
        res.setCoverUrl(getCoverUrl());
        res.setUrl(getUrl());
        res.setPreview(getPreview());
        res.setVersion(getVersion());
        res.setDetail(getDetail());
        res.setGroupId(getGroupId());
        return res;
    }

    String groupName = "";
    String bannerUrl = "";

    public GroupType getGroupType() {
        return groupType;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    /**
     * Starts as an empty list, so getChildren never returns null unless setChildren(null) was
     * called. setChildren replaces the list object rather than adding to it.
     */
    List<CollageStickerGroupRes> children = new ArrayList<>();

    public List<CollageStickerGroupRes> getChildren() {
        return children;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    private int columns = 0;

    public int getIs_hot() {
        return is_hot;
    }

    public int getIs_new() {
        return is_new;
    }

    /**
     * Public, and read and written under the name is_rec by getIs_rec and setIs_rec.
     */
    public int isRec;

    public int getIs_rec() {
        return isRec;
    }

    /**
     * Overrides the WBRes name so that it reads and writes groupName, which starts as "". The copy
     * method does not transfer it.
     */
    @Override
    public String getName() {
        return groupName;
    }

    public int getSort_num() {
        return sort_num;
    }

    public String getUniqid() {
        return uniqid;
    }

    public String getSummary() {
        return summary;
    }

    private String description;

    public String getDescription() {
        return description;
    }

    public int getSpacing() {
        return spacing;
    }

    private int minSize = 0;

    public int getMinSize() {
        return minSize;
    }

    private int maxSize = 0;

    public int getMaxSize() {
        return maxSize;
    }

    private int order = 0;

    public String getPrice() {
        return price;
    }

    public int getOrder() {
        return order;
    }

    public int getPadding() {
        return padding;
    }

    /**
     * Returns the same list that addResource appends to, so changes made through it are visible to
     * this group.
     */
    public List<WBRes> getResList() {
        return resources;
    }

    String uniqid = "";
    int is_hot = 0;
    int is_new = 0;

    int spacing = 0;
    int padding = 0;
    /**
     * Starts at -1 rather than 0, so a group that never had a sort number set can be told apart
     * from one set to 0.
     */
    int sort_num = -1;
    String info = "";
    String tag = "";
    public String getInfo() {
        return info;
    }

    public String getTag() {
        return tag;
    }

    public int getColumns() {
        return columns;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public void setIs_rec(int is_rec) {
        isRec = is_rec;
    }

    @Override
    public void setName(String name) {
        this.groupName = name;
    }

    public void setSort_num(int sort_num) {
        this.sort_num = sort_num;
    }

    public void setUniqid(String uniqid) {
        this.uniqid = uniqid;
    }

    String preview = "";

    public String getPreview() {
        return preview;
    }

    public String getDetail() {
        return detail;
    }

    public String getExtra() {
        return extra;
    }

    public int getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getGroupId() {
        return groupId;
    }

    String detail = "", extra = "";

    String summary = "";

    String subtitle = "";

    public String getSubtitle() {
        return subtitle;
    }

    String extraUrl = "";
}
