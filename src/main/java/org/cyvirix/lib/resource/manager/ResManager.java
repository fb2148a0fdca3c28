package org.cyvirix.lib.resource.manager;

import org.cyvirix.lib.resource.WBRes;

/** A list of resources read by position, as the resource bars fill themselves from it. */
public interface ResManager {
    int getCount();

    WBRes getRes(int position);
}
