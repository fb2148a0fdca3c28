package com.miribex.styleinstabox.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.miribex.styleinstabox.activity.part.Bar_BMenu_MirrorTemplate;
import com.miribex.styleinstabox.widget.background2.NewBgAdapter;
import com.miribex.styleinstabox.widget.background2.NewBgManager;

import org.cyvirix.lib.resource.WBRes;

/** The template collage's background strip: the app's plain background colours ("ColorRes"). */
public class ViewSelectorBg extends Bar_BMenu_MirrorTemplate {

    public interface OnBackgroundChangedListener {
        void resourceChanged(WBRes res, String rootName);

        void backOnClick();
    }

    private OnBackgroundChangedListener bgListener;

    public ViewSelectorBg(Context context, AttributeSet attrs) {
        super(context, attrs);
        setManager(new NewBgManager(context, NewBgManager.EColorMode.COLOR));
        // the colours are shown as swatches by the background list's own adapter
        NewBgAdapter swatches = new NewBgAdapter(context, NewBgManager.EColorMode.COLOR);
        swatches.setSize(60, 48, 8);
        listView.setAdapter(swatches);
        mListener = new OnTemplateChangedListener() {
            @Override
            public void TemplateChanged(Bitmap bmp, WBRes res) {
                if (bgListener != null) {
                    bgListener.resourceChanged(res, "ColorRes");
                }
            }
        };
    }

    public void setOnBackgroundChangedListener(OnBackgroundChangedListener listener) {
        bgListener = listener;
    }
}
