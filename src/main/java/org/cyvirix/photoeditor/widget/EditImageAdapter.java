package org.cyvirix.photoeditor.widget;

import android.content.Context;

import org.cyvirix.lib.resource.adapter.ResImageAdapter;

/** The edit tools strip: rotate, flip, crop icons (assets photoeditor/edit/N.png). */
public class EditImageAdapter extends ResImageAdapter {
    public EditImageAdapter(Context context) {
        super(context);
        for (int i = 1; i <= 3; i++) {
            addImage("photoeditor/edit/" + i + ".png");
        }
    }
}
