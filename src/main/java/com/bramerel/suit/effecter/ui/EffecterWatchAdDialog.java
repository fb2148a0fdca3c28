/*
 * Shows an in-layout overlay with an image loaded by Glide, an apply button that forwards to the
 * callback's watchClick, and a loading indicator layered inside it. The view inflates its own
 * layout into itself. It tracks two visibility states: its own, used by show, hide, isShowing and
 * onBackPressed, and that of the loading subview, used by showLoadingAd, hideLoadingAd and
 * isLoadingAdShowing. Calling show always clears the loading indicator, so a host that wants it
 * visible must call showLoadingAd after show.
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

public class EffecterWatchAdDialog extends ConstraintLayout {

    private Context mContext;
    private ImageView unlock_content;
    private IWarchDialog iWarchDialog;
    private View loadingAdView;


    public EffecterWatchAdDialog(@NonNull Context context, IWarchDialog watchDialog) {
        super(context);
        this.mContext = context;
        iWarchDialog = watchDialog;
        init();
    }

    private void init() {
        String service = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li;
        li = (LayoutInflater) getContext().getSystemService(service);
        li.inflate(R.layout.view_video_ad_dialog, this, true);

        findViewById(R.id.btn_videoad_close1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routing through onBackPressed means close() is sent only when the overlay is
                // visible.
                onBackPressed();
            }
        });
        unlock_content = findViewById(R.id.img_watchviedo_main);

        findViewById(R.id.btn_apply).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iWarchDialog != null) {
                    // Apply does not hide the overlay; the callback decides what happens next, for
                    // example calling showLoadingAd.
                    iWarchDialog.watchClick();
                }
            }
        });
        loadingAdView = findViewById(R.id.ly_videoprocess_view);
        // The loading indicator starts hidden whatever the layout declares.
        loadingAdView.setVisibility(GONE);

    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * The loading indicator can be toggled while the overlay itself is hidden; its visibility is
     * independent of the parent's.
     */
    public void hideLoadingAd() {
        loadingAdView.setVisibility(View.GONE);
    }

    public boolean isLoadingAdShowing() {
        return loadingAdView.getVisibility() == VISIBLE;
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Returns true only when it actually closed a visible overlay, after notifying close() and
     * before the view is gone.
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

        // Centre-crops at high priority with no fade and full disk caching; resource must be
        // non-null.
        Glide.with(mContext).load(resource.getImgUrl()).apply(options).into(unlock_content);
    }

    public void show() {
        setVisibility(VISIBLE);
        // Reopening always starts without the loading indicator, even if it was showing when last
        // hidden.
        loadingAdView.setVisibility(View.GONE);

    }

    public void showLoadingAd() {
        loadingAdView.setVisibility(View.VISIBLE);
    }

    public interface IWarchDialog {
        void close();

        void watchClick();
    }
}
