/*
 * Two callbacks, each given one CutRes item: one for a reward dialog, one for a jump.
 */
package com.bramerel.suit.effecter.interfaces;

import com.bramerel.suit.effecter.resource.CutRes;

public interface EffecterItemCallBack {
    public void onItemShowRewardDialog(CutRes item);

    public void onItemJump(CutRes item);
}
