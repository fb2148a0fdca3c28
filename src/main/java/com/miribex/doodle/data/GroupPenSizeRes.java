/*
 * Plain holder that pairs a group id with a pen size; both default to 0 and change only through
 * the setters.
 */
package com.miribex.doodle.data;

public class GroupPenSizeRes {

    private int groupId;
    private int penSize;

    public int getGroupId() {
        return groupId;
    }

    public int getPenSize() {
        return penSize;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setPenSize(int penSize) {
        this.penSize = penSize;
    }
}
