package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.miribex.styleinstabox.resource.editor.LeakRes;

import org.cyvirix.lib.resource.WBRes;

/** Light leaks (assets editor/leak/N.png), each at its own mix, and a mix slider for the chosen one. */
public class Bar_BMenu_Editor_Leak extends LinearLayout {
    private static final int[] MIX = {70, 80, 60};

    public interface OnLeakBMenuItemClickListener {
        void onLeakChanged(LeakRes res);

        void onLeakMixChanged(int progress);
    }

    private OnLeakBMenuItemClickListener listener;

    public Bar_BMenu_Editor_Leak(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFF2A2A2A);
        final SeekBar mix = EditorBarKit.slider(this, MIX[0], new EditorBarKit.OnProgress() {
            @Override
            public void onProgress(int progress) {
                if (listener != null) {
                    listener.onLeakMixChanged(progress);
                }
            }
        });
        final LinearLayout row = EditorBarKit.row(this);
        for (int i = 0; i < MIX.length; i++) {
            final LeakRes res = new LeakRes();
            res.setContext(context);
            res.setName("Leak " + (i + 1));
            res.setImageFileName("editor/leak/" + (i + 1) + ".png");
            res.setImageType(WBRes.LocationType.ASSERT);
            res.setMix(MIX[i]);
            EditorBarKit.button(row, res.getName(), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditorBarKit.select(row, v);
                    if (listener != null) {
                        OnLeakBMenuItemClickListener l = listener;
                        listener = null;
                        mix.setProgress(res.getMix());
                        listener = l;
                        listener.onLeakChanged(res);
                    }
                }
            });
        }
    }

    public void setOnMenuClickListener(OnLeakBMenuItemClickListener listener) {
        this.listener = listener;
    }

    public void dispose() {
        listener = null;
    }
}
