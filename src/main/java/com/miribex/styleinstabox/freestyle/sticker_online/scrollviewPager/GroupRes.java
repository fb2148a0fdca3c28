/*
 * Holds the metadata of one resource group: URLs, counters, flags, paths and text fields, plus a
 * list of member resources and a list of child groups. Every value is written and read through
 * plain setters and getters, and setCoverUrl is the only setter that filters its input. copy
 * builds a new, separate instance that carries most of the scalar fields. The lists, the name,
 * state, the download and share URLs, type, local path and remark are not copied and stay at the
 * defaults of a fresh object.
 */
package com.miribex.styleinstabox.freestyle.sticker_online.scrollviewPager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.sysresource.resource.WBRes;

public class GroupRes extends WBRes {
    /**
     * Member resources appended by addItem. getItems hands out this same list rather than a copy,
     * so changes a caller makes to it show up here.
     */
    private List<WBRes> items = new ArrayList();
    private String version = "0";
    /**
     * Stays null until setCoverUrl receives a usable value.
     */
    private String coverUrl = null;
    private int state = 0;
    private int downloadCount = 0;
    private int position = 0;
    private int priority = 0;
    /**
     * The package-private fields from here down can be read and written directly by other classes
     * in this package, without going through the accessors.
     */
    String uniqid = "";
    int isHot = 0;
    int isNew = 0;
    public int isRec;
    int rowCount = 0;
    int level = 0;
    int sortNum = -1;
    String author = "";
    String category = "";
    String tag = "";
    String extra = "";
    String thumbnailUrl = "";
    String bannerUrl = "";
    String shareUrl = "";
    String name = "";
    String downloadUrl = "";
    String remark = "";
    /**
     * Child groups. setChildren replaces this reference outright, so a null passed in is stored,
     * and getChildren then returns null.
     */
    List<GroupRes> children = new ArrayList();
    private String summary;
    private int width;
    private String zipName;
    private String localPath;
    private String iconPath;
    private GroupType type;
    private String description;
    /**
     * Only the one-argument constructor sets this. Groups built with the no-argument constructor,
     * including every copy, keep it null.
     */
    private Context context;

    public GroupRes(Context context) {
        this.context = context;
    }

    public GroupRes() {
    }

    public void setZipName(String zipName) {
        this.zipName = zipName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setType(GroupType type) {
        this.type = type;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setChildren(List<GroupRes> children) {
        this.children = children;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Ignores null, an empty string and the literal text "null", and in each of those cases the
     * previous value stays in place. For example, a group that already holds a cover URL keeps it
     * when passed "null", and a fresh group stays at null.
     */
    public void setCoverUrl(String coverUrl) {
        if (coverUrl != null && !coverUrl.isEmpty() && !coverUrl.equals("null")) {
            this.coverUrl = coverUrl;
        }

    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Appends to the shared list with no duplicate check, so adding the same resource twice stores
     * it twice.
     */
    public void addItem(WBRes item) {
        this.items.add(item);
    }

    /**
     * Returns a group built with the no-argument constructor, so it has no context. Values go
     * through the normal setters, so the cover URL passes through the same filter. Uncopied fields
     * keep their defaults; for example, the copy has an empty item list, a name of "" and a state
     * of 0.
     */
    public GroupRes copy() {
        GroupRes res = new GroupRes();
        res.setUniqid(this.getUniqid());
        res.setPriority(this.getPriority());
        res.setVersion(this.getVersion());
        res.setIs_hot(this.getIs_hot());
        res.setIs_new(this.getIs_new());
        res.setIs_rec(this.getIs_rec());
        res.setPosition(this.getPosition());
        res.setDownloadCount(this.getDownloadCount());
        res.setRowCount(this.getRowCount());
        res.setLevel(this.getLevel());
        res.setSort_num(this.getSort_num());
        res.setCategory(this.getCategory());
        res.setTag(this.getTag());
        res.setExtra(this.getExtra());
        res.setAuthor(this.getAuthor());
        res.setIconPath(this.getIconPath());
        res.setIconFileName(this.getIconFileName());
        res.setDescription(this.getDescription());
        res.setZipName(this.getZipName());
        res.setSummary(this.getSummary());
        res.setThumbnailUrl(this.getThumbnailUrl());
        res.setWidth(this.getWidth());
        res.setBannerUrl(this.getBannerUrl());
        // When the source's cover is null, this call changes nothing and the copy's cover also
        // stays null.
        res.setCoverUrl(this.getCoverUrl());
        return res;
    }

    public String getZipName() {
        return this.zipName;
    }

    public GroupType getType() {
        return this.type;
    }

    public String getIconPath() {
        return this.iconPath;
    }

    public List<GroupRes> getChildren() {
        return this.children;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public int getIs_hot() {
        return this.isHot;
    }

    public int getIs_new() {
        return this.isNew;
    }

    public int getIs_rec() {
        return this.isRec;
    }

    /**
     * Reads this class's own name field, which the overriding setName writes.
     */
    @Override
    public String getName() {
        return this.name;
    }

    public int getSort_num() {
        return this.sortNum;
    }

    public String getUniqid() {
        return this.uniqid;
    }

    public String getShareUrl() {
        return this.shareUrl;
    }

    public String getDescription() {
        return this.description;
    }

    public int getRowCount() {
        return this.rowCount;
    }

    public int getDownloadCount() {
        return this.downloadCount;
    }

    public int getPosition() {
        return this.position;
    }

    public int getLevel() {
        return this.level;
    }

    public String getVersion() {
        return this.version;
    }

    public int getPriority() {
        return this.priority;
    }

    public List<WBRes> getItems() {
        return this.items;
    }

    public String getTag() {
        return this.tag;
    }

    public String getCategory() {
        return this.category;
    }

    public int getState() {
        return this.state;
    }

    public void setIs_hot(int isHot) {
        this.isHot = isHot;
    }

    public void setIs_new(int isNew) {
        this.isNew = isNew;
    }

    public void setIs_rec(int isRec) {
        this.isRec = isRec;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public void setSort_num(int sortNum) {
        this.sortNum = sortNum;
    }

    public void setUniqid(String uniqid) {
        this.uniqid = uniqid;
    }

    public String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    public String getBannerUrl() {
        return this.bannerUrl;
    }

    public String getAuthor() {
        return this.author;
    }

    public int getWidth() {
        return this.width;
    }

    public String getSummary() {
        return this.summary;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public String getExtra() {
        return this.extra;
    }

    /**
     * Stored by setType and read by getType. copy does not carry it over.
     */
    public enum GroupType {
        ASSERT,
        ONLINE,
        SDCARD
    }
}
