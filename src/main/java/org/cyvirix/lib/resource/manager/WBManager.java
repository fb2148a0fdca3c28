package org.cyvirix.lib.resource.manager;

import org.cyvirix.lib.resource.WBRes;

/** A list of resources, read by position or by name. */
public interface WBManager {
    int getCount();

    WBRes getRes(int position);

    WBRes getRes(String name);

    boolean isRes(String name);
}
