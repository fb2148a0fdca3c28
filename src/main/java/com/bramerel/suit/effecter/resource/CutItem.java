/*
 * Serializable bean for a cut result. It holds foreground, labelmap and scoremap strings, a person
 * count, a spend value, and an array of Person boxes, each with its own score.
 */
package com.bramerel.suit.effecter.resource;

import java.io.Serializable;

public class CutItem implements Serializable {
    String foreground;
    String labelmap;

    public String getForeground() {
        return foreground;
    }

    public String getLabelmap() {
        return labelmap;
    }

    /**
     * Returns the array itself, so edits made through it change this item.
     */
    public Person[] getPerson_info() {
        return person_info;
    }

    public int getPerson_num() {
        return person_num;
    }

    public String getScoremap() {
        return scoremap;
    }

    public int getSpend() {
        return spend;
    }

    public void setForeground(String foreground) {
        this.foreground = foreground;
    }

    public void setLabelmap(String labelmap) {
        this.labelmap = labelmap;
    }

    public void setPerson_info(Person[] person_info) {
        this.person_info = person_info;
    }

    public void setPerson_num(int person_num) {
        this.person_num = person_num;
    }

    public void setScoremap(String scoremap) {
        this.scoremap = scoremap;
    }

    public void setSpend(int spend) {
        this.spend = spend;
    }

    /**
     * person_num is stored apart from person_info; nothing here checks that it equals the array's
     * length, and the array may be null.
     */
    Person[] person_info;
    int person_num;
    String scoremap;
    int spend;

    /**
     * Static, so it can be created without a CutItem. It must be Serializable because serializing
     * a CutItem also serializes each non-null element of person_info.
     */
    public static class Person implements Serializable {
        /**
         * Package-private floats with no range checks; left, top, width, height and score are kept
         * exactly as set.
         */
        float height;
        float left;
        float score;
        float top;
        float width;

        public float getHeight() {
            return height;
        }

        public float getLeft() {
            return left;
        }

        public float getScore() {
            return score;
        }

        public float getTop() {
            return top;
        }

        public float getWidth() {
            return width;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public void setLeft(float left) {
            this.left = left;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public void setTop(float top) {
            this.top = top;
        }

        public void setWidth(float width) {
            this.width = width;
        }
    }
}
