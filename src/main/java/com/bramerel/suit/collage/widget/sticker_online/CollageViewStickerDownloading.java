/*
 * Shows a sticker download panel with a status line, a rounded progress bar, a spinner, an apply
 * button and an ad container. The constructor inflates the layout and checks connectivity, showing
 * a toast and recording the result when no network is found. The caller feeds setProgress while
 * downloading and setTextString when done, which swap the spinner for the apply button. Either the
 * progress bar finishing or the close button reports onDownloadCompleted, and the apply button
 * reports onApplyClick.
 */
package com.bramerel.suit.collage.widget.sticker_online;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bramerel.suit.collage.R;
import com.bramerel.suit.collage.widget.sticker_online.online.CollageRoundedRectProgressBar;

public class CollageViewStickerDownloading extends LinearLayout {

    private TextView statusText;
    private CollageRoundedRectProgressBar progressBar;
    private Context context = null;
    /**
     * Starts true and is only set to false, by checkNetwork; nothing sets it back.
     */
    private boolean networkNormal = true;
    private DownloadingApplyListener applyListener = null;
    private FrameLayout adContainer;
    private ProgressBar loadingBar;
    private TextView applyText;

    public CollageViewStickerDownloading(Context context) {
        super(context);
        this.context = context;
        initViews();
        checkNetwork();
    }

    public void checkNetwork() {
        if (!isNetworkAvailable(context)) {
            Toast.makeText(context, "please open the network!", Toast.LENGTH_SHORT).show();
            networkNormal = false;
        }
    }

    public void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.collage_sticker_download_dialog, this, true);
        adContainer = (FrameLayout) findViewById(R.id.adnativeLayout);
        statusText = (TextView) findViewById(R.id.download_status);
        statusText.setText("DownLoading");
        progressBar = (CollageRoundedRectProgressBar) findViewById(R.id.download_progress);
        // When the bar reports completion, the status text changes and the listener is told the
        // download finished.
        progressBar.setonProgressListner(new CollageRoundedRectProgressBar.ProgressCompleteListener() {
            @Override
            public void onComplete() {
                statusText.setText("Download Completed!");
                if (applyListener != null) {
                    applyListener.onDownloadCompleted();
                }
            }
        });

        // Close reports the same onDownloadCompleted as a finished bar, so the listener cannot
        // tell the two apart.
        findViewById(R.id.close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (applyListener != null) {
                    applyListener.onDownloadCompleted();
                }
            }
        });
        loadingBar = (ProgressBar) findViewById(R.id.progress_bar);
        applyText = (TextView) findViewById(R.id.apply);
        applyText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (applyListener != null) {
                    applyListener.onApplyClick();
                }
            }
        });
    }

    /**
     * Only the Wi-Fi and mobile network types are checked, so a device connected in any other way
     * counts as offline. A null context also returns false.
     */
    public boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetwork = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileNetwork = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if ((wifiNetwork != null && wifiNetwork.isConnected())
                    || (mobileNetwork != null && mobileNetwork.isConnected())) {
                return true;
            }
        }
        return false;
    }

    public void clearAdContainer() {
        adContainer.removeAllViews();
    }

    /**
     * Restarts the progress bar's animation.
     */
    public void resetProgress() {
        progressBar.startAnimation();
    }

    public boolean getIsNetWorkNormal() {
        return networkNormal;
    }

    public void setOnApplyClicked(DownloadingApplyListener l) {
        this.applyListener = l;
    }

    /**
     * While progress is arriving, the spinner is shown and the apply button hidden.
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        loadingBar.setVisibility(VISIBLE);
        applyText.setVisibility(GONE);
    }

    /**
     * Switches to the finished state: the spinner is hidden and the apply button shown.
     */
    public void setTextString(String str) {
        loadingBar.setVisibility(GONE);
        applyText.setVisibility(VISIBLE);
    }

    /**
     * Host callbacks: the download finished or the panel was closed, or the user tapped apply.
     */
    public interface DownloadingApplyListener {
        void onDownloadCompleted();

        void onApplyClick();
    }
}
