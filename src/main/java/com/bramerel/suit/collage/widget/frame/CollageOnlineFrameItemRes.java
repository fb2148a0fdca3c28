/*
 * Serializable data holder for one online frame item, with an id, a name, several string fields
 * and two integer counts, each exposed through a plain getter and setter without validation.
 * toString joins every field into one line for logging.
 */
package com.bramerel.suit.collage.widget.frame;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure; adding or
 * changing fields breaks reading instances serialized earlier.
 */
public class CollageOnlineFrameItemRes implements Serializable {

    /**
     * All fields keep the Java defaults of 0 or null until a setter or deserialization fills them.
     */
    private int id;
    private String name;
    private String icon;
    private String image;
    private String banner;
    private String thumbs;
    private String data_zip;
    private int data_size;
    private int data_number;

    public String getBanner() {
        return banner;
    }

    public int getData_number() {
        return data_number;
    }

    public int getData_size() {
        return data_size;
    }

    public String getData_zip() {
        return data_zip;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getThumbs() {
        return thumbs;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setData_number(int data_number) {
        this.data_number = data_number;
    }

    public void setData_size(int data_size) {
        this.data_size = data_size;
    }

    public void setData_zip(String data_zip) {
        this.data_zip = data_zip;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setThumbs(String thumbs) {
        this.thumbs = thumbs;
    }


    @Override
    public String toString() {
        // The output starts with the label OnlineFrameItemRes rather than the class name, so
        // search logs for that text.
        return "OnlineFrameItemRes{" + "id=" + id + ", name='" + name + '\'' + ", icon='" + icon + '\''
                + ", image='" + image + '\'' + ", banner='" + banner + '\'' + ", thumbs='" + thumbs + '\''
                + ", data_zip='" + data_zip + '\'' + ", data_size=" + data_size + ", data_number=" + data_number + '}';
    }
}
