/*
 * An inline overlay view, not a window dialog, that inflates the watch-ad layout into itself and
 * forwards the watch button to its IWarchDialog listener. Its shown state is just its visibility,
 * which show and hide toggle and isShowing reads. The close button and back presses both go
 * through onBackPressed.
 */
package com.bramerel.suit.effecter.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.bramerel.suit.effecter.R;

public class EffecterAIWatchAdDialog extends ConstraintLayout {
    private Context mContext;
    private ImageView unlock_content;

    /**
     * The listener is stored before init runs; the click handlers read it only when clicked.
     */
    public EffecterAIWatchAdDialog(@NonNull Context context, IWarchDialog iWarchDialog) {
        super(context);
        mContext = context;
        this.iWarchDialog = iWarchDialog;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.dialog_watch_ad, this, true);
        findViewById(R.id.eftter_watch_ad_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        unlock_content = findViewById(R.id.unlock_content);
        findViewById(R.id.btn_watch).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iWarchDialog != null) {
                    iWarchDialog.watchClick();
                }
            }
        });
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * The host should route back presses here. It returns true, logs an event, notifies the
     * listener and hides the overlay only when the overlay was visible. Otherwise it returns false
     * so the host can handle the key.
     */
    public boolean onBackPressed() {
        if (isShowing()) {
            FirebaseAnalytics.getInstance(mContext).logEvent("cuteffect_adwatch_click_nonet", null);
            if (iWarchDialog != null) {
                iWarchDialog.close();
            }
            hide();
            return true;
        }
        return false;
    }

    public void setSaveUnlockBitmap(Bitmap saveUnlockBitmap) {
        // Null or recycled bitmaps are ignored, leaving the current image in place.
        if (saveUnlockBitmap != null && !saveUnlockBitmap.isRecycled()) {
            unlock_content.setImageBitmap(saveUnlockBitmap);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    private IWarchDialog iWarchDialog;

    public interface IWarchDialog {

        public void watchClick();

        public void close();
    }
}
