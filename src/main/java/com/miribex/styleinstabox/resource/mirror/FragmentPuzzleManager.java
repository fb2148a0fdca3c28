package com.miribex.styleinstabox.resource.mirror;

import android.content.Context;

/** The bundled effect puzzles (assets puzzle/effect): the photo in shapes over its blurred copy. */
public class FragmentPuzzleManager extends MirrorTemplateManager {
    public FragmentPuzzleManager(Context context, Object unused) {
        super(context, "puzzle/effect");
    }
}
