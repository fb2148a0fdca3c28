/*
 * Serializable bean for a named group of AIItem entries, with an icon, an id and a sort_num.
 */
package com.bramerel.suit.effecter.resource;

import java.io.Serializable;
import java.util.List;

public class AIItemGroup implements Serializable {
    private String icon;
    private int id;
    /**
     * Has no access modifier, so classes in this package can read or replace the list directly,
     * without setMaterial.
     */
    List<AIItem> material;
    private String name;
    private int sort_num;

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the stored list itself, so callers that change it change the group.
     */
    public List<AIItem> getMaterial() {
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

    public void setMaterial(List<AIItem> material) {
        this.material = material;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSort_num(int sort_num) {
        this.sort_num = sort_num;
    }

}
