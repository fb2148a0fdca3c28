package com.bramerel.suit.collage.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The collage's top bar: "Back" on the left, "Save" on the right. */
public class LibCollageTopBar extends FrameLayout {
    public enum TemplateTopBarType {TOP_BACK, TOP_SHARE}

    public interface OnTemplateTopBarListener {
        void onTopBarClick(TemplateTopBarType type);
    }

    private OnTemplateTopBarListener listener;

    public LibCollageTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(button("Back", Gravity.START | Gravity.CENTER_VERTICAL, TemplateTopBarType.TOP_BACK));
        addView(button("Save", Gravity.END | Gravity.CENTER_VERTICAL, TemplateTopBarType.TOP_SHARE));
    }

    private TextView button(String text, int gravity, TemplateTopBarType type) {
        TextView b = new TextView(getContext());
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        b.setPadding(pad, pad, pad, pad);
        b.setText(text);
        b.setTextColor(Color.WHITE);
        b.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        b.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTopBarClick(type);
            }
        });
        return b;
    }

    public void setOnTemplateTopBarListener(OnTemplateTopBarListener listener) {
        this.listener = listener;
    }
}
