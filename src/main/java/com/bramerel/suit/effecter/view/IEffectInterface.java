/*
 * Contract for an effect view: set or update a body bitmap, save a result bitmap, apply JSON
 * configuration and destroy.
 */
package com.bramerel.suit.effecter.view;

import android.graphics.Bitmap;
import android.graphics.RectF;

public interface IEffectInterface {

    void setBodyContent(Bitmap content, RectF bound);

    void updateBodyContent(Bitmap content, boolean inArea);

    Bitmap saveEffect(int max);

    void destroy();

    void configWithJson(String jsonPrefix, String jsonContent);

}
