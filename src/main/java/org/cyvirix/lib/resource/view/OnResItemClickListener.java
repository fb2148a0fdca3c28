package org.cyvirix.lib.resource.view;

import org.cyvirix.lib.resource.WBRes;

public interface OnResItemClickListener {
    void onResItemClick(WBRes res, String resType, int count, int position);
}
