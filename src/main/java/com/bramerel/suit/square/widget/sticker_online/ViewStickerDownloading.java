/*
 * Download dialog view for a sticker: a progress bar, a status line, a spinner that swaps with an
 * apply button, and a container for ad views. Close taps, apply taps and progress completion are
 * reported through one DownloadListener. On construction it inflates its layout and checks
 * connectivity once, showing a toast and clearing the network flag when neither Wi-Fi nor mobile
 * data is connected.
 */
package com.bramerel.suit.square.widget.sticker_online;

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

import com.bramerel.suit.square.R;
import com.bramerel.suit.square.widget.sticker_online.online.SquareRoundedRectProgressBar;

public class ViewStickerDownloading extends LinearLayout {
    private Context context = null;
    /**
     * Starts true and is only ever cleared, by checkNetwork; nothing in this view sets it back to
     * true.
     */
    private boolean isNetWorkNormal = true;
    private FrameLayout nativeAdContainer;

    private SquareRoundedRectProgressBar progressBar;
    public ViewStickerDownloading(Context context) {
        super(context);
        this.context = context;
        initViews();
        // Runs after initViews and touches only the context and the network flag.
        checkNetwork();
    }

    public void checkNetwork() {

        if (isNetworkAvailable(context) == false) {
            Toast.makeText(context,"please open the network!", Toast.LENGTH_SHORT).show();
            isNetWorkNormal = false;
        }


    }

    public void removeAdViews() {
        nativeAdContainer.removeAllViews();
    }

    public void resetProgress() {
        progressBar.start();
    }

    private TextView statusText ;
    private ProgressBar progressSpinner;
    private TextView applyText ;

    public void initViews() {
        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.square_view_sticker_download_dialog, this, true);


        // 初始化广告容器
        nativeAdContainer = findViewById(R.id.adnativeLayout);

        statusText = findViewById(R.id.download_status);
        statusText.setText("DownLoading");
        progressBar = findViewById(R.id.download_progress);
        // When the bar finishes, the status text reads completed and onDismiss fires, the same
        // callback as the close button, so the listener gets one signal for both.
        progressBar.setonProgressListner(new SquareRoundedRectProgressBar.ProgressFinishListener() {
            @Override
            public void onFinish() {

                statusText.setText("Download Completed!");

                if (listener != null) {
                    listener.onDismiss();
                }

            }
        });

        findViewById(R.id.close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });


        // 初始化ProgressBar
        progressSpinner = findViewById(R.id.progress_bar);

        // 初始化TextView
        applyText = findViewById(R.id.apply);


        applyText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (listener != null) {
                    listener.onApplyClick();
                }
            }
        });
    }


    // 检查网络状态
    public boolean isNetworkAvailable(Context context) {
        if (context != null) {
            // Checks Wi-Fi, then mobile data; either being connected returns true, and a null
            // context returns false without querying the service.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (wifiNetworkInfo != null && wifiNetworkInfo.isConnected()) {
                return true;
            }
            if (mobileNetworkInfo != null && mobileNetworkInfo.isConnected()) {
                return true;
            }
        }
        return false;
    }






    public boolean getIsNetWorkNormal() {
        return isNetWorkNormal;
    }

    /**
     * Read by the close, apply and progress-finished handlers, which each check it for null, so
     * events before setOnApplyClicked are dropped.
     */
    private DownloadListener listener = null;

    public void setOnApplyClicked(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Passes the value to the rounded bar and shows the spinner in place of the apply text;
     * setTextString reverses this swap.
     */
    public void setProgress(int progress) {

        progressBar.setProgress(progress);
        // 显示ProgressBar，隐藏TextView
        progressSpinner.setVisibility(View.VISIBLE);
        applyText.setVisibility(View.GONE);
    }

    public void setTextString(String progress) {
        // 隐藏ProgressBar，显示TextView
        progressSpinner.setVisibility(View.GONE);
        applyText.setVisibility(View.VISIBLE);


    }


    public interface DownloadListener {
        void onDismiss();

        void onApplyClick();
    }
}
