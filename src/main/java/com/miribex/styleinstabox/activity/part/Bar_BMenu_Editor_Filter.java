package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.miribex.styleinstabox.resource.editor.FilterManager;

import org.cyvirix.instafilter.FilterFactory;
import org.cyvirix.instafilter.resource.GPUFilterRes;
import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

/** The filters of the editor's filter list, with a slider for how much of the chosen filter is mixed in. */
public class Bar_BMenu_Editor_Filter extends LinearLayout {

    public interface OnFilterBMenuItemClickListener {
        void onFilterChanged(GPUImageFilter filter);

        void onFilterMixChanged(float mix);
    }

    private OnFilterBMenuItemClickListener listener;

    public Bar_BMenu_Editor_Filter(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFF2A2A2A);
        EditorBarKit.slider(this, 100, new EditorBarKit.OnProgress() {
            @Override
            public void onProgress(int progress) {
                if (listener != null) {
                    listener.onFilterMixChanged(progress / 100f);
                }
            }
        });
        final LinearLayout row = EditorBarKit.row(this);
        FilterManager manager = FilterManager.getSigletonInstance(context);
        for (int i = 0; i < manager.getCount(); i++) {
            final GPUFilterRes res = (GPUFilterRes) manager.getRes(i);
            EditorBarKit.button(row, res.getName(), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditorBarKit.select(row, v);
                    if (listener != null) {
                        listener.onFilterChanged(FilterFactory.createFilter(getContext(), res.getFilterType()));
                    }
                }
            });
        }
    }

    public void setOnMenuClickListener(OnFilterBMenuItemClickListener listener) {
        this.listener = listener;
    }

    public void dispose() {
        listener = null;
    }
}
