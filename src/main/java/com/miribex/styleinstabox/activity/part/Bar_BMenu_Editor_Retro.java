package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.miribex.styleinstabox.resource.editor.RetroRes;

import org.cyvirix.lib.filter.gpu.GPUFilterType;
import org.cyvirix.lib.resource.WBRes;

/** Retro textures (assets editor/retro/N.png), screened or multiplied over the photo at their own mix, and a mix slider. */
public class Bar_BMenu_Editor_Retro extends LinearLayout {
    private static final int[] MIX = {60, 80, 50};

    public interface OnRetroBMenuItemClickListener {
        void onRetroChanged(RetroRes res);

        void onRetroMixChanged(int progress);
    }

    private OnRetroBMenuItemClickListener listener;

    public Bar_BMenu_Editor_Retro(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFF2A2A2A);
        final SeekBar mix = EditorBarKit.slider(this, MIX[0], new EditorBarKit.OnProgress() {
            @Override
            public void onProgress(int progress) {
                if (listener != null) {
                    listener.onRetroMixChanged(progress);
                }
            }
        });
        final LinearLayout row = EditorBarKit.row(this);
        for (int i = 0; i < MIX.length; i++) {
            final RetroRes res = new RetroRes();
            res.setContext(context);
            res.setName("Retro " + (i + 1));
            res.setImageFileName("editor/retro/" + (i + 1) + ".png");
            res.setImageType(WBRes.LocationType.ASSERT);
            res.setMix(MIX[i]);
            res.setBlendType(i == 1 ? GPUFilterType.BLEND_MULTIPLY : GPUFilterType.BLEND_SCREEN);
            EditorBarKit.button(row, res.getName(), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditorBarKit.select(row, v);
                    if (listener != null) {
                        OnRetroBMenuItemClickListener l = listener;
                        listener = null;
                        mix.setProgress(res.getMix());
                        listener = l;
                        listener.onRetroChanged(res);
                    }
                }
            });
        }
    }

    public void setOnMenuClickListener(OnRetroBMenuItemClickListener listener) {
        this.listener = listener;
    }

    public void dispose() {
        listener = null;
    }
}
