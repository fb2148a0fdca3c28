/*
 * Holds the data for one background group: a title, a description, an icon path, a sort number, a
 * name and a list of GroupRes entries. GroupRes is a WBRes that also keeps its own list of child
 * resources, added one at a time through addRes. Each GroupRes carries a location type, a group
 * key, a data path and an optional download URL. Setters fill in all of these fields. ViewbgBar
 * reads them through the getters to build its tabs and grids.
 */
package com.miribex.styleinstabox.freestyle.free_bg;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.sysresource.resource.WBRes;

public class BgGroupRes {

    String title = "";
    String description = "";
    String iconPath = "";
    int sortNum = 0;
    String groupName = "";
    /**
     * Starts as an empty list, so getGroupResList returns null only after setGroupResList is given
     * null.
     */
    List<GroupRes> groupResList = new ArrayList<>();

    public List<GroupRes> getGroupResList() {
        return groupResList;
    }

    public void setGroupName(String name) {
        this.groupName = name;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String desc) {
        this.description = desc;
    }

    public void setGroupResList(List<GroupRes> groupResList) {
        this.groupResList = groupResList;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    /**
     * A group of backgrounds that is itself a WBRes; ViewbgBar shows one grid cell for each entry
     * of getResList.
     */
    static class GroupRes extends WBRes {

        String uniqid = "";
        int hot = 0;
        int isNew = 0;
        int flagP = 0;
        int flagQ = 0;
        /**
         * Starts at -1 and is written only by setSort_num; it is separate from sortOrder, which
         * getSortOrder returns.
         */
        int sortNumRaw = -1;
        String nameTextValue = "";
        String tag = "";
        String localPath = "";
        String resource = "";
        String subtitleText = "";
        String remark = "";

        /**
         * ViewbgBar treats only ONLINE specially, downloading the group before an image whose file
         * is missing can be selected; the other types select at once.
         */
        public enum GroupType {
            ASSERT, ONLINE, SDCARD
        }

        /**
         * Only this constructor stores a context; the no-argument one leaves it null.
         */
        public GroupRes(Context context) {
            super();
            this.context = context;
        }

        public GroupRes() {
            super();
        }

        /**
         * Appends to resList, which is non-null from construction; duplicates are kept and grid
         * order follows insertion order.
         */
        public void addRes(WBRes res) {
            resList.add(res);
        }

        private Context context;

        private GroupType type;
        private String groupKey;
        private List<WBRes> resList = new ArrayList<>();
        private int sortOrder;
        private String dataPath;
        private String version = "0";
        /**
         * Stays null until setDownloadUrl receives a usable value.
         */
        private String downloadUrl = null;
        private int priority = 0;
        private int subtitle = 0;
        private int nameText = 0;
        private int itemCount = 0;

        public GroupType getType() {
            return type;
        }

        public String getGroupKey() {
            return groupKey;
        }

        public List<WBRes> getResList() {
            return resList;
        }

        public int getSortOrder() {
            return sortOrder;
        }

        public String getDataPath() {
            return dataPath;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getUniqid() {
            return this.uniqid;
        }

        public void setType(GroupType type) {
            this.type = type;
        }

        public void setGroupKey(String groupKey) {
            this.groupKey = groupKey;
        }

        public void setSubtitle(String subtitle) {
            this.subtitleText = subtitle;
        }

        public void setNameText(String s) {
            this.nameTextValue = s;
        }

        public void setSortOrder(int order) {
            this.sortOrder = order;
        }

        public void setDataPath(String path) {
            this.dataPath = path;
        }

        // Empty values and the literal "null" are ignored
        public void setDownloadUrl(String url) {
            // A rejected value leaves the earlier URL in place rather than clearing it: after "a"
            // then "", getDownloadUrl still returns "a".
            if (url != null) {
                if (!url.isEmpty())
                    if (!url.equals("null")) {
                        this.downloadUrl = url;
                    }
            }
        }

        public void setIs_hot(int hot) {
            this.hot = hot;
        }

        public void setIs_new(int is_new) {
            this.isNew = is_new;
        }

        /**
         * Writes sortNumRaw, not sortOrder, so getSortOrder does not see this value.
         */
        public void setSort_num(int num) {
            this.sortNumRaw = num;
        }

        public void setUniqid(String uniqid) {
            this.uniqid = uniqid;
        }


    }

}
