/*
 * Holds one group from the catalogue JSON as Gson maps it, with item carrying the group's font
 * entries. TypefaceDataManager.parseJson reads only item, flattening all groups' entries into one
 * list and skipping groups whose item is null or empty.
 */
package org.obvivex.systext.data.bean;

import java.util.List;

/**
 * Main group item data
 */
public class TextRes {

    private int id;
    private String name;
    private String desc;
    private List<TextItemRes> item;
    private int sort_num;

    public String getDesc() {
        return desc;
    }

    public int getId() {
        return id;
    }

    public List<TextItemRes> getItem() {
        return item;
    }

    public String getName() {
        return name;
    }

    public int getSortNum() {
        return sort_num;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItem(List<TextItemRes> item) {
        this.item = item;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSortNum(int sort_num) {
        this.sort_num = sort_num;
    }
}
