/*
 * Holds the settings of one collage template as an image resource: border width, corner radius,
 * rows, scale, page size, paths and mode, plus a list of TemplateItem that is loaded lazily.
 * getItems fills the list on first demand by parsing the asset named by getAssetPath with
 * TemplateLoader, passing this object so the parser can fill it. setBorderWidth and
 * setCornerRadius push the new value into each item already held and then store it. Items loaded
 * after such a call do not get the value from these setters.
 */
package com.bramerel.suit.collage.collage;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysutillib.io.FileLocation;

import parser.TemplateLoader;

public class LibTemplateRes extends WBImageRes {
    int index = 0;
    int spanCount = 1;
    int offset = 0;
    /**
     * Stays null until getItems or setItems runs; getItems turns null into an empty list before
     * trying to parse.
     */
    List<TemplateItem> items = null;

    int pageSize = 12;

    private int borderWidth = 0;
    private int cornerRadius = 0;
    private FileLocation location = FileLocation.ASSERT;

    private String imagePath = "";
    private boolean locked = false;
    private String description = "";
    private String key;
    private int scale = 1;
    private String name = "";
    private String folderPath = "";
    private int sortOrder = 0;
    private int width = 0;
    private TemplateModeEnum mode;
    private int rowCount = 1;
    private String assetPath = "";

    public boolean enabled = true;

    public void setCornerRadius(int corner) {
        // Does nothing to items when the list is still null or empty; the value is stored either
        // way.
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setCornerRadius(corner);
            }
        }

        this.cornerRadius = corner;
    }

    public void setBorderWidth(int width) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setBorderWidth(width);
            }
        }

        this.borderWidth = width;
    }

    /**
     * Parsing happens only while the list is empty and the asset path is not empty. So an empty
     * result makes the next call parse again. Any exception, such as a missing asset, is
     * swallowed, and the list is returned as it stands, possibly empty. Example: with assetPath
     * "", the first call returns a new empty list and does no parsing.
     */
    public List<TemplateItem> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }

        if (items.size() == 0) {
            try {
                if (!"".equals(getAssetPath())) {
                    // Opens the asset through the resources' AssetManager, and the parser receives
                    // this object so it can fill the list.
                    TemplateLoader.parse(getResources().getAssets().open(getAssetPath()), this);
                }
            } catch (Exception e) {
            }
        }

        return items;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLocation(FileLocation location) {
        this.location = location;
    }

    public void setMode(TemplateModeEnum mode) {
        this.mode = mode;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void setAssetPath(String assetPath) {
        this.assetPath = assetPath;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public String getName() {
        return name;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public FileLocation getLocation() {
        return location;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public int getRowCount() {
        return rowCount;
    }

    public String getAssetPath() {
        return assetPath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Passing null is allowed; the next getItems call then starts from a new empty list and parses
     * again.
     */
    public void setItems(List<TemplateItem> items) {
        this.items = items;
    }

    /**
     * Values stored by setMode: normal or shape.
     */
    public enum TemplateModeEnum {
        TEMPLATE_MODE_NORMAL, TEMPLATE_MODE_SHAPE,
    }
}
