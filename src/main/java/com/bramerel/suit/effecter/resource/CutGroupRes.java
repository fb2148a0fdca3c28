/*
 * Serializable bean that groups CutRes materials under a name, an icon, an id and a sort_num, with
 * the same shape as AIItemGroup.
 */
package com.bramerel.suit.effecter.resource;

import java.io.Serializable;
import java.util.List;

public class CutGroupRes implements Serializable {
    /**
     * Every field is package-private, so code in this package can set fields without the setters.
     */
    String icon;
    int id;
    List<CutRes> material;
    String name;
    int sort_num;

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the live list, not a copy, so changes made through it change this group.
     */
    public List<CutRes> getMaterial() {
        return material;
    }

    public String getName() {
        return name;
    }

    public int getSort_num() {
        return sort_num;
    }


    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMaterial(List<CutRes> material) {
        this.material = material;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSort_num(int sort_num) {
        this.sort_num = sort_num;
    }

}
