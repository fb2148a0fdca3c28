/*
 * Shows an in-layout overlay with an image loaded by Glide, and closes it when either its close
 * button or its apply button is tapped. The view inflates its own layout into itself and keeps no
 * state except its visibility. show and hide toggle that visibility, and isShowing reads it.
 * onBackPressed acts only while the view is visible: it calls the callback's close() before hiding
 * and returns true, so a host can tell whether the back event was consumed.
 */
package com.bramerel.suit.effecter.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bramerel.suit.effecter.R;
import com.bramerel.suit.effecter.resource.CutRes;

public class EffecterLuckyWatchAdDialog extends ConstraintLayout {

    private Context mContext;
    private ImageView unlock_content;
    private ILuckyWarchDialog iWarchDialog;

    public EffecterLuckyWatchAdDialog(@NonNull Context context, ILuckyWarchDialog watchDialog) {
        super(context);
        this.mContext = context;
        iWarchDialog = watchDialog;
        init();
    }

    private void init() {
        String service = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li;
        li = (LayoutInflater) getContext().getSystemService(service);
        li.inflate(R.layout.view_video_ad_dialog2, this, true);

        findViewById(R.id.btn_videoad_close2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buttons go through onBackPressed, so close() fires only while visible and
                // never twice for one closing.
                onBackPressed();
            }
        });
        unlock_content = findViewById(R.id.img_watchviedo_main2);

        findViewById(R.id.btn_apply2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void hide() {
        setVisibility(GONE);
    }


    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Returns false when already hidden, so the host can fall back to its own back handling.
     */
    public boolean onBackPressed() {
        if (isShowing()) {
            if (iWarchDialog != null) {
                iWarchDialog.close();
            }
            hide();
            return true;
        }
        return false;
    }


    public void setUnlockRes(CutRes resource) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .priority(Priority.HIGH)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // Options centre-crop, load at high priority, skip the fade-in and cache both source and
        // transformed images on disk. resource must be non-null because getImgUrl is called on it
        // directly.
        Glide.with(mContext).load(resource.getImgUrl()).apply(options).into(unlock_content);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public interface ILuckyWarchDialog {
        void close();
        void watchClick();
    }
}
