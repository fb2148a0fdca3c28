package com.bramerel.suit.collage.widget.groupbg;

import org.obvivex.sysresource.resource.WBRes;

import java.util.ArrayList;
import java.util.List;

/** One entry of the background groups: a name, and for gradient and image groups their list. */
public class BgGroupItem {
    public String name;
    public String tag;
    public boolean hasContent;
    public List<WBRes> resList = new ArrayList<>();

    public BgGroupItem(String name, String tag) {
        this.name = name;
        this.tag = tag;
    }
}
