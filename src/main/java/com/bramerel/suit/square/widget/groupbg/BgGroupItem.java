package com.bramerel.suit.square.widget.groupbg;

import org.obvivex.sysresource.resource.WBRes;

import java.util.List;

/** One cell of the background bar's group row; a group with contents opens a row of them. */
public class BgGroupItem {
    public final String key;
    public final String name;
    public final boolean hasContents;
    public final List<WBRes> contents;

    public BgGroupItem(String key, String name, List<WBRes> contents) {
        this.key = key;
        this.name = name;
        this.contents = contents;
        this.hasContents = contents != null && !contents.isEmpty();
    }
}
