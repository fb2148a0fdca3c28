/*
 * A single callback that hands a clicked CutRes item to its implementer.
 */
package com.bramerel.suit.effecter.interfaces;

import com.bramerel.suit.effecter.resource.CutRes;

public interface EffecterAIItemCallBack {
    public void onItemClick(CutRes item);

}
