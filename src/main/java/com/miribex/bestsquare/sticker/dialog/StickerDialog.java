package com.miribex.bestsquare.sticker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miribex.bestsquare.sticker.StickerRes;

/** A short notice of the chosen sticker: its picture and its group, gone after a second. */
public class StickerDialog extends Dialog {
    private final ImageView imageView;
    private final TextView textView;

    public StickerDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        textView = new TextView(context);
        layout.addView(imageView);
        layout.addView(textView);
        setContentView(layout);
    }

    /** isText marks a text sticker, whose picture is shown without the group caption. */
    public void setStickerInfo(String groupName, StickerRes res, boolean isText) {
        imageView.setImageBitmap(res.getIconBitmap());
        textView.setText(isText ? "" : groupName);
    }

    public void start() {
        show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    dismiss();
                }
            }
        }, 1000);
    }
}
