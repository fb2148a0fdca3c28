/*
 * Holds the state of a cut-drawing session in one object: three lists of CutTouchPath, the current
 * touch path, mPath and the user's image Uri. setData stores the references it is given, so the
 * caller and this object share the same lists. clean empties those lists and drops every
 * reference.
 */
package com.bramerel.suit.effecter.activity;

import android.net.Uri;

import java.util.ArrayList;

public class SplashNewUtils {

    /**
     * The lists are cleared before their references are dropped. Any other holder of the same list
     * objects, such as the caller of setData, therefore sees them emptied too.
     */
    public void clean(){

        if (allPathList != null) {
            allPathList.clear();
            allPathList = null;
        }

        if (curPathList != null) {
            curPathList.clear();
            curPathList = null;
        }

        if (undoPaths != null) {
            undoPaths.clear();
            undoPaths = null;
        }

        this.curTouchPath = null;
        this.mPath = null;

        this.userUri = null;
    }

    private ArrayList<CutTouchPath> allPathList;
    private ArrayList<CutTouchPath> curPathList;
    private ArrayList<CutTouchPath> undoPaths;
    private CutTouchPath curTouchPath;
    private CutTouchPath mPath;

    public ArrayList<CutTouchPath> getAllPathList() {
        return allPathList;
    }

    public ArrayList<CutTouchPath> getCurPathList() {
        return curPathList;
    }

    public ArrayList<CutTouchPath> getUndoPaths() {
        return undoPaths;
    }

    public CutTouchPath getCurTouchPath() {
        return curTouchPath;
    }

    public CutTouchPath getmPath() {
        return mPath;
    }

    /**
     * Each argument replaces the stored field as it is, including with null.
     */
    public void setData(ArrayList<CutTouchPath> allPathList, ArrayList<CutTouchPath> curPathList, ArrayList<CutTouchPath> undoPaths,
                        CutTouchPath curTouchPath, CutTouchPath mPath) {
        this.allPathList = allPathList;
        this.curPathList = curPathList;
        this.undoPaths = undoPaths;
        this.curTouchPath = curTouchPath;
        this.mPath = mPath;
    }

    public Uri getUserUri() {
        return userUri;
    }

    public void setUserUri(Uri userUri) {
        this.userUri = userUri;
    }

    private Uri userUri;

}
