/*
 * Shows a download panel with a progress bar, a spinner and an apply button, and forwards dismiss
 * and apply events to one DownloadListener. setProgress shows the spinner in place of the apply
 * button, and setTextString swaps them back. When the progress bar reports completion, the title
 * changes and the listener is told to dismiss. A network check at construction records whether the
 * network was available.
 */
package com.miribex.styleinstabox.freestyle.sticker_online;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.miribex.styleinstabox.freestyle.sticker_online.online.RoundedRectProgressBar;
import com.miribex.styleinstabox.receiver.NetworkUtils;
import com.garnobex.ai.R;

public class ViewStickerDownloading extends LinearLayout {
	
	private Context context = null;
	private FrameLayout container;
	private TextView titleText;
	private TextView applyButton;
	private RoundedRectProgressBar progressBar;
	private ProgressBar spinner;
	/**
	 * Starts true and is set to false only by checkNetwork, so once a check fails it stays false
	 * for this instance.
	 */
	private boolean networkNormal = true;		
	private DownloadListener listener = null;
	
	public ViewStickerDownloading(Context context) {
		super(context);
		this.context = context;
		initViews();
		checkNetwork();
	}
	
	public void checkNetwork() {		
		if (!NetworkUtils.isNetworkAvailable(context)) {
			// Besides recording the state, a failed check shows a short toast right away.
			Toast.makeText(context, "please open the network!", Toast.LENGTH_SHORT).show();
			networkNormal = false;
		}
	}
	
	public void initViews() {
		LayoutInflater.from(context).inflate(R.layout.layout_sticker_downloading, this, true);
		container = (FrameLayout) findViewById(R.id.fl_container);
		titleText = (TextView)findViewById(R.id.tv_sticker_downloading_title);
		titleText.setText("DownLoading");
		progressBar = (RoundedRectProgressBar)findViewById(R.id.progressBar);
		progressBar.setonProgressListner(new RoundedRectProgressBar.ProgressListener() {
			@Override
			public void onComplete() {
				// Completion dismisses through the same callback as the close button, so the host
				// cannot tell the two apart.
				titleText.setText("Download Completed!");
				if (null != listener) {
					listener.onDismissed();
				}
			}
		});
		findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (null != listener) {
					listener.onDismissed();
				}
			}
		});
		
		spinner = (ProgressBar)findViewById(R.id.spinner);
		
		applyButton = (TextView)findViewById(R.id.apply);
		applyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (null != listener) {
					listener.onApplyClick();
				}
			}
		});		
	}
	
	public void clearContainer() {
		container.removeAllViews();
	}
	
	public void resetProgress() {
		progressBar.startProgress();
	}
	
	public boolean getIsNetWorkNormal() { 
		return networkNormal; 
    }
	
	/**
	 * Holds one listener at a time: a later call replaces the earlier one, and null disables every
	 * callback.
	 */
	public void setOnApplyClicked(DownloadListener l) {
		this.listener = l;
	}
	
	public void setProgress(int idx) {
	    progressBar.setProgress(idx);
		spinner.setVisibility(View.VISIBLE);
		applyButton.setVisibility(View.GONE);
	}
	
	public void setTextString(String str) { 
		spinner.setVisibility(View.GONE);
		applyButton.setVisibility(View.VISIBLE);
    }
	
	public interface DownloadListener {
		void onDismissed();
		void onApplyClick();
	}
}
