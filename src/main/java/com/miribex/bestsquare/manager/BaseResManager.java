package com.miribex.bestsquare.manager;

import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.manager.WBManager;

import java.util.ArrayList;
import java.util.List;

/** A resource list read by position or name, the common part of the square-fit editor's lists. */
public class BaseResManager implements WBManager {
    protected final List<WBRes> resList = new ArrayList<>();

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int position) {
        return resList.get(position);
    }

    @Override
    public WBRes getRes(String name) {
        for (WBRes res : resList) {
            if (name.equals(res.getName())) {
                return res;
            }
        }
        return null;
    }

    @Override
    public boolean isRes(String name) {
        return getRes(name) != null;
    }

    public WBRes[] toArray() {
        return resList.toArray(new WBRes[0]);
    }
}
