package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.miribex.styleinstabox.R;

import org.cyvirix.instafilter.FilterFactory;
import org.cyvirix.lib.filter.gpu.GPUFilterType;
import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

/** Scene presets: a named filter per kind of picture; the first, None, hands on null (no filter). */
public class Bar_BMenu_Editor_Scene extends LinearLayout {
    private static final GPUFilterType[] SCENES = {null, GPUFilterType.DAT_FENNEN, GPUFilterType.AMARO,
            GPUFilterType.HUDSON, GPUFilterType.KELVIN, GPUFilterType.LOFI, GPUFilterType.DAT_QINGXIN};

    public interface OnSceneBMenuItemClickListener {
        void onSceneChanged(GPUImageFilter filter);
    }

    private OnSceneBMenuItemClickListener listener;

    public Bar_BMenu_Editor_Scene(Context context) {
        super(context);
        String[] names = getResources().getStringArray(R.array.editor_scene_names);
        for (int i = 0; i < SCENES.length; i++) {
            final GPUFilterType type = SCENES[i];
            EditorBarKit.button(this, names[i], new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditorBarKit.select(Bar_BMenu_Editor_Scene.this, v);
                    if (listener != null) {
                        listener.onSceneChanged(type == null ? null : FilterFactory.createFilter(getContext(), type));
                    }
                }
            });
        }
    }

    public void setOnMenuClickListener(OnSceneBMenuItemClickListener listener) {
        this.listener = listener;
    }

    public void dispose() {
        listener = null;
    }
}
