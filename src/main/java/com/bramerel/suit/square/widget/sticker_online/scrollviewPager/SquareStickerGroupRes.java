/*
 * Holds the metadata of one sticker group as a mutable bean on top of WBRes. Setters fill the
 * fields, matching getters read them back, and copy() builds a second instance from a subset of
 * them. The no-argument constructor gives both lists and most strings a non-null starting value.
 * The Context constructor runs it first, so both paths start from the same defaults. Nested groups
 * go in the children list and member resources in the items list, and the getters return those
 * stored list objects themselves.
 */
package com.bramerel.suit.square.widget.sticker_online.scrollviewPager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.sysresource.resource.WBRes;

public class SquareStickerGroupRes extends WBRes {


    private String zipUrl;
    private String url;
    private GroupType groupType;
    private String path;
    public int isRec;
    /**
     * Starts as an empty list, but setChildren replaces it wholesale, so it holds whatever the
     * caller passed, including null.
     */
    List<SquareStickerGroupRes> children;
    private String bannerUrl;
    private String detailUrl;
    private String fileName;

    private int fileSize;
    /**
     * Stays null unless setCategory receives a usable value; see the filter there.
     */
    private String category;

    private String sourceDir;

    /**
     * Created in the constructor and never reassigned, so addItem can append without a null check.
     */
    private List<WBRes> items;
    /**
     * Held as text rather than a number; the constructor starts it at "0".
     */
    private String price;
    private int priority;
    private int count;
    private int level;

    int isHot;
    int isNew;
    int downloads;
    int useCount;
    /**
     * Starts at -1 in the constructor, while the other counters start at 0.
     */
    int sortNum;
    String title;
    String description;
    String imagePath;
    String author;
    String coverUrl;
    String thumbnail;
    String name;
    String previewUrl;
    String uniqid;

    private Context context = null;

    private int position = 0;

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setGroupType(GroupType groupType) {
        this.groupType = groupType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setChildren(List<SquareStickerGroupRes> children) {
        this.children = children;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setSourceDir(String sourceDir) {
        this.sourceDir = sourceDir;
    }

    public void setDownloads(int downloads) {
        this.downloads = downloads;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setUseCount(int useCount) {
        this.useCount = useCount;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Ignores null, empty and the literal text "null", keeping whatever category was already
     * stored. For example, setCategory("null") on a fresh object leaves category null, and
     * setCategory("") after setCategory("frames") leaves "frames".
     */
    public void setCategory(String category) {
        if (category != null && !category.isEmpty() && !category.equals("null")) {
            this.category = category;
        }
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * Appends to the list created by the constructor; a plain ArrayList add does no checking, so
     * duplicates are kept.
     */
    public void addItem(WBRes item) {
        items.add(item);
    }

    public enum GroupType {
        ASSERT, ONLINE, SDCARD
    }

    /**
     * Builds a fresh object through the no-argument constructor and copies the counters, texts,
     * file fields and links listed below. Fields not listed (name, url, groupType, children,
     * items, bannerUrl, detailUrl, previewUrl, position, context) keep the constructor defaults in
     * the copy, so the copy gets its own empty lists rather than sharing this object's.
     */
    public SquareStickerGroupRes copy() {
        SquareStickerGroupRes res = new SquareStickerGroupRes();
        res.setUniqid(this.getUniqid());
        res.setPriority(this.getPriority());
        res.setPrice(this.getPrice());

        res.setIs_hot(this.getIs_hot());
        res.setIs_new(this.getIs_new());
        res.setIs_rec(this.getIs_rec());
        res.setLevel(this.getLevel());
        res.setCount(this.getCount());
        res.setDownloads(this.getDownloads());
        res.setUseCount(this.getUseCount());
        res.setSort_num(this.getSort_num());

        res.setTitle(this.getTitle());
        res.setDescription(this.getDescription());
        res.setAuthor(this.getAuthor());
        res.setImagePath(this.getImagePath());

        res.setPath(this.getPath());
        // Reads and writes the icon file name through the inherited WBRes accessors.
        res.setIconFileName(this.getIconFileName());
        res.setSourceDir(this.getSourceDir());
        res.setZipUrl(this.getZipUrl());
        res.setFileName(this.getFileName());
        res.setCoverUrl(this.getCoverUrl());
        res.setFileSize(this.getFileSize());
        res.setThumbnail(this.getThumbnail());
        // Because this goes through setCategory's filter, a null category in the source leaves the
        // copy's category at its null default.
        res.setCategory(this.getCategory());
        return res;
    }


    /**
     * Runs the no-argument constructor first so the lists and defaults exist before the context is
     * stored.
     */
    public SquareStickerGroupRes(Context context) {
        this();
        this.context = context;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public GroupType getGroupType() {
        return groupType;
    }

    public String getPath() {
        return path;
    }

    public List<SquareStickerGroupRes> getChildren() {
        return children;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public int getIs_hot() {
        return isHot;
    }

    public int getIs_new() {
        return isNew;
    }

    public int getIs_rec() {
        return isRec;
    }

    /**
     * Overrides the inherited accessor so the name lives in this class's own field, which the
     * constructor sets to an empty string.
     */
    @Override
    public String getName() {
        return name;
    }

    public int getSort_num() {
        return sortNum;
    }

    public String getUniqid() {
        return uniqid;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getSourceDir() {
        return sourceDir;
    }

    public int getDownloads() {
        return downloads;
    }

    public int getCount() {
        return count;
    }

    public int getLevel() {
        return level;
    }

    public int getUseCount() {
        return useCount;
    }

    public String getPrice() {
        return price;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this object.
     */
    public List<WBRes> getItems() {
        return items;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public int getPosition() {
        return position;
    }

    public void setIs_hot(int is_hot) {
        this.isHot = is_hot;
    }

    public void setIs_new(int is_new) {
        this.isNew = is_new;
    }

    public void setIs_rec(int is_rec) {
        this.isRec = is_rec;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public void setSort_num(int sort_num) {
        this.sortNum = sort_num;
    }

    public void setUniqid(String uniqid) {
        this.uniqid = uniqid;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getFileSize() {
        return fileSize;
    }

    public String getFileName() {
        return fileName;
    }

    public String getCategory() {
        return category;
    }

    public String getAuthor() {
        return author;
    }

    /**
     * Sets both lists empty, price to "0", sortNum to -1, the other counters to 0 and most display
     * strings to an empty string. zipUrl, url, path, sourceDir, fileName, category and groupType
     * are left null.
     */
    public SquareStickerGroupRes() {
        this.items = new ArrayList<WBRes>();
        this.children = new ArrayList<SquareStickerGroupRes>();
        this.price = "0";
        this.category = null;
        this.count = 0;
        this.level = 0;
        this.priority = 0;

        uniqid = "";
        isHot = 0;
        isNew = 0;
        downloads = 0;
        useCount = 0;
        sortNum = -1;

        imagePath = "";
        title = "";
        description = "";
        author = "";
        coverUrl = "";
        thumbnail = "";
        detailUrl = "";
        name = "";
        bannerUrl = "";
        previewUrl = "";
    }

}
