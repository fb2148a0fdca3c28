package com.bramerel.suit.square.widget.border;

import java.util.ArrayList;
import java.util.List;

/** A category of the border bar with its borders. */
public class BorderItem {
    private final String name;
    private final String iconUrl;
    private final List<FrameItem> frames = new ArrayList<>();

    public BorderItem(String name, String iconUrl) {
        this.name = name;
        this.iconUrl = iconUrl;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public List<FrameItem> getFrames() {
        return frames;
    }
}
