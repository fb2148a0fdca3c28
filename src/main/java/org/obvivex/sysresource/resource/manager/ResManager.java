package org.obvivex.sysresource.resource.manager;

import org.obvivex.sysresource.resource.WBRes;

/**
 * A list of resources, read by position.
 */
public interface ResManager {
    int getCount();

    WBRes getRes(int index);
}
