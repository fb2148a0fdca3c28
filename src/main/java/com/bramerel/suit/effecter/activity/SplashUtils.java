/*
 * Keeps the same cut-drawing state as SplashNewUtils, but in a single shared instance. getInstance
 * creates that instance lazily, and getUtils returns it without creating one. clean empties the
 * lists, drops the state and discards the instance, so the next getInstance call starts from
 * nothing.
 */
package com.bramerel.suit.effecter.activity;

import android.net.Uri;

import java.util.ArrayList;

public class SplashUtils {

    /**
     * Returns null before the first getInstance call and after clean. Use getInstance when an
     * instance is always needed.
     */
    public static SplashUtils getUtils() {
        return utils;
    }

    private static SplashUtils utils;

    public static SplashUtils getInstance() {
        // Double-checked creation: the check inside the lock stops two threads that both saw null
        // from creating two instances.
        if (utils == null) {
            synchronized (SplashUtils.class) {
                if (utils == null) {
                    utils = new SplashUtils();
                }
            }
        }
        return utils;
    }

    public static void clean(){
        if(utils!=null){
            if (utils.allPathList != null) {
                utils.allPathList.clear();
                utils.allPathList = null;
            }

            if (utils.curPathList != null) {
                utils.curPathList.clear();
                utils.curPathList = null;
            }

            if (utils.undoPaths != null) {
                utils.undoPaths.clear();
                utils.undoPaths = null;
            }

            utils.curTouchPath = null;
            utils.mPath = null;

            utils.userUri = null;
            // Setting the static field to null means even a caller holding the old instance sees
            // it empty, and getInstance builds a new instance next time.
            utils=null;
        }

    }

    /**
     * Private, so instances come only from getInstance.
     */
    private SplashUtils() {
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
