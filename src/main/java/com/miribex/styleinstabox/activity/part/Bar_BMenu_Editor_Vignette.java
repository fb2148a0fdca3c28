package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miribex.styleinstabox.R;

import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBRes;

/** Vignettes: coloured ones (a colour swatch each), then the classic ones (assets editor/vignette/N.png). */
public class Bar_BMenu_Editor_Vignette extends LinearLayout {
    private static final int[] COLORS = {0xFF000000, 0xFFFFFFFF, 0xFF1A237E, 0xFF8B4513, 0xFFB71C1C};
    private static final int CLASSICS = 2;

    public interface OnVignetteBMenuItemClickListener {
        void onColorChanged(int color);

        void onClassicChanged(WBRes item);
    }

    private OnVignetteBMenuItemClickListener listener;

    public Bar_BMenu_Editor_Vignette(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFF2A2A2A);
        final LinearLayout row = EditorBarKit.row(this);
        for (final int color : COLORS) {
            TextView swatch = EditorBarKit.button(row, "  ", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onColorChanged(color);
                    }
                }
            });
            swatch.setBackground(new ColorDrawable(color));
        }
        for (int i = 1; i <= CLASSICS; i++) {
            final WBImageRes res = new WBImageRes();
            res.setContext(context);
            res.setName(getResources().getString(R.string.editor_vignette_classic) + " " + i);
            res.setImageFileName("editor/vignette/" + i + ".png");
            res.setImageType(WBRes.LocationType.ASSERT);
            EditorBarKit.button(row, res.getName(), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClassicChanged(res);
                    }
                }
            });
        }
    }

    public void setOnMenuClickListener(OnVignetteBMenuItemClickListener listener) {
        this.listener = listener;
    }

    public void dispose() {
        listener = null;
    }
}
