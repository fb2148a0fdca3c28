package org.cyvirix.lib.resource.view;

import org.cyvirix.lib.resource.WBRes;

public interface WBOnResourceChangedListener {
    void resourceChanged(WBRes res, String resType, int count, int position);
}
