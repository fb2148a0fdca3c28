package com.miribex.styleinstabox.manager.resource.collage;

import android.content.Context;

import com.miribex.styleinstabox.manager.resource.TPhotoComposeInfo;
import com.miribex.styleinstabox.resource.collage.TemplateManager;

/** The collage templates for a number of photos, as TPhotoComposeInfo (with corner radius). */
public class ClTemplateManager extends TemplateManager {
    public ClTemplateManager(Context context, int imageCount) {
        super(context, imageCount);
    }

    @Override
    public TPhotoComposeInfo getRes(int position) {
        return resList.get(position);
    }
}
