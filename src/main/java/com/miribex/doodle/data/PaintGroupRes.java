package com.miribex.doodle.data;

import java.util.List;

/**
 * A brush group, one tab of the pen panel: WITH_COLOR groups show a colour row under their brushes.
 */
public class PaintGroupRes {
    public enum GroupUIType {
        WITH_COLOR, WITHOUT_COLOR
    }

    private int id;
    private String name;
    private String icon;
    private int sort_num;
    private String desc;
    private GroupUIType ui_type;
    private List<PaintItemRes> paintItemResList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getSort_num() {
        return sort_num;
    }

    public void setSort_num(int sort_num) {
        this.sort_num = sort_num;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public GroupUIType getUi_type() {
        return ui_type;
    }

    public void setUi_type(String uiType) {
        this.ui_type = "WITH_COLOR".equals(uiType) ? GroupUIType.WITH_COLOR : GroupUIType.WITHOUT_COLOR;
    }

    public List<PaintItemRes> getPaintItemResList() {
        return paintItemResList;
    }

    public void setPaintItemResList(List<PaintItemRes> paintItemResList) {
        this.paintItemResList = paintItemResList;
    }
}
