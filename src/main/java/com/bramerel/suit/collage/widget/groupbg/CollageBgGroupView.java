/*
 * Builds a background-picker panel with a horizontal group list, a content list for the chosen
 * group, and a seek bar that adjusts either blur or hue. The view registers as an Observer of
 * BgResManager, and each notification reposts refreshData, which wires both lists and the group
 * click handling. Choices go out through OnViewBgItemChangeListener. The text of funcText acts as
 * the shared mode flag: "Blur" sends the seek bar and reset to blur, and any other text sends them
 * to hue.
 */
package com.bramerel.suit.collage.widget.groupbg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.collage.R;
import com.bramerel.suit.collage.widget.frame.WrapContentLinearLayoutManager;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.obvivex.sysresource.resource.ColorRes;
import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.sysutillib.screen.ScreenUtil;

public class CollageBgGroupView extends ConstraintLayout implements Observer {
	private Context context;
	RecyclerView groupRecycler;
	RecyclerView contentRecycler;
	private View progressPanel;
	private View sureButton;
	private ImageView resetIcon;
	TextView funcText;
	SeekBar seekBar;
	GroupAdapter groupAdapter;

	public CollageBgGroupView(Context context) {
		super(context);
		initViews(context);
	}

	/**
	 * Runs on each BgResManager notification and looks up both lists, so contentRecycler stays
	 * null until the first refresh; the close handler in initViews checks for that.
	 */
	private void refreshData() {
		try {
			groupRecycler = (RecyclerView) findViewById(R.id.ry_group);
			groupRecycler.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
			contentRecycler = (RecyclerView) findViewById(R.id.ry_content);
			contentRecycler.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
			contentRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
				@Override
				public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
					// Gives the first item a 5dp left gap and the last item a 5dp right gap; a
					// single item gets both.
					int size = ScreenUtil.dpToPx(context, 5);
					int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
					if (pos == 0)
						outRect.left = size;
					if (pos == contentRecycler.getLayoutManager().getItemCount() - 1)
						outRect.right = size;
				}
			});
			groupAdapter = new GroupAdapter(context);
			groupRecycler.setAdapter(groupAdapter);
			groupRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
				@Override
				public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
					int size = ScreenUtil.dpToPx(context, 5);
					int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
					if (pos == 0)
						outRect.left = size;
					if (pos == groupAdapter.getItemCount() - 1)
						outRect.right = size;
				}
			});

			groupAdapter.setOnGroupItemClickListener(new GroupAdapter.OnGroupItemClickListener() {
				@Override
				public void onItemSelected(int position) {
					// Positions 0 to 3 are fixed entries for blur, mode, white and black; later
					// positions are read from the adapter's group items.
					if (position == 0) {
						if (listener != null) {
							// Blur starts at 20, the same value the reset icon restores in blur
							// mode.
							listener.onBlurLevelSet(20);
						}
						progressPanel.setVisibility(VISIBLE);
						funcText.setText("Blur");
						resetIcon.setColorFilter(Color.WHITE);
						resetIcon.setClickable(true);
					} else if (position == 1) {
						if (listener != null) {
							listener.onModeSelected();
						}
						progressPanel.setVisibility(VISIBLE);
					} else if (position == 2) {
						// Solid white or black has no adjustable value, so the seek panel is
						// hidden.
						ColorRes res = new ColorRes();
						res.setColor(Color.WHITE);
						if (listener != null) {
							listener.onBgResChanged(res, "white");
						}
						progressPanel.setVisibility(INVISIBLE);
					} else if (position == 3) {
						ColorRes res = new ColorRes();
						res.setColor(Color.BLACK);
						if (listener != null) {
							listener.onBgResChanged(res, "black");
						}
						progressPanel.setVisibility(INVISIBLE);
					} else {
						BgGroupItem item = groupAdapter.getItem(position);
						progressPanel.setVisibility(VISIBLE);
						// A group without content only shows the panel; with content, its
						// resources fill the content list and carry the group's tag.
						if (item.hasContent) {
							contentRecycler.setVisibility(VISIBLE);
							List<WBRes> resList = item.resList;
							setupContentAdapter(resList, item.tag);
						}
					}
				}

				@Override
				public void onSelectionCleared() {
					if (listener != null) {
						listener.onSelectionCleared();
					}
				}

				@Override
				public void onSelectionRestored() {
					if (listener != null) {
						listener.onSelectionRestored();
					}
				}
			});

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Builds a new adapter each time a group opens; a click switches the panel to hue mode and
	 * forwards the chosen resource.
	 */
	private void setupContentAdapter(List<WBRes> items, String tag) {
		BgAdapter bgAdapter = new BgAdapter(context, items);
		bgAdapter.setOnBgItemClickListener(new BgAdapter.OnBgItemClickListener() {
			@Override
			public void onItemClick(int position) {
				if (listener != null) {
					{
						resetIcon.setColorFilter(Color.WHITE);
						resetIcon.setClickable(true);
						funcText.setText("Hue");
					}
					listener.onBgResChanged(items.get(position), tag);
					// Recenters the bar: progress 50 maps to 50*360/100 - 180 = 0, no hue shift.
					seekBar.setProgress(50);
				}
			}
		});
		contentRecycler.setAdapter(bgAdapter);
	}

	/**
	 * Removes this view from BgResManager's observers; until then, notifications keep reposting
	 * refreshData here.
	 */
	public void dispose() {
		BgResManager.getInstance().deleteObserver(this);
	}

	/**
	 * Every constructor calls this; it inflates the layout before any findViewById and wires the
	 * close, reset and seek handlers.
	 */
	void initViews(Context context) {
		this.context = context;
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.collage_view_group_bg, this, true);
		funcText = (TextView) findViewById(R.id.seekbar_func);
		sureButton = findViewById(R.id.bg_sure);
		// Registering before init lets a notification sent during init reach this view.
		BgResManager.getInstance().addObserver(this);
		BgResManager.getInstance().init(this.context);

		sureButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The first press closes an open content list and drops its adapter; a press
					// with no content list open calls onBack.
					if (contentRecycler != null && contentRecycler.getVisibility() == VISIBLE) {
						contentRecycler.setVisibility(GONE);
						contentRecycler.setAdapter(null);
					} else {
						if (listener != null) {
							listener.onBack();
						}
					}
				} catch (Exception ex) {

				}
			}
		});
		progressPanel = findViewById(R.id.p_seekbar);
		resetIcon = (ImageView) findViewById(R.id.icon_reset);
		resetIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Reset values match the starting ones: 20 for blur, and 50 (hue 0) otherwise.
					// The icon then turns grey and ignores clicks until the bar is touched, blur
					// is chosen or a content item is picked.
					if ("Blur".equals(funcText.getText().toString())) {
						seekBar.setProgress(20);
					} else {
						seekBar.setProgress(50);
					}
					resetIcon.setColorFilter(Color.GRAY);
					resetIcon.setClickable(false);
				} catch (Exception ex) {

				}
			}
		});
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				try {
					if ("Blur".equals(funcText.getText().toString())) {
						if (listener != null) {
							listener.onBlurChanged(progress);
						}
					} else {
						// Map progress 0..100 to a hue shift of -180..180
						float range = progress * 360F / 100.0f;
						if (listener != null) {
							listener.onHueChanged(range - 180);
						}
					}
				} catch (Exception ex) {

				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				resetIcon.setColorFilter(Color.WHITE);
				resetIcon.setClickable(true);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
	}

	/**
	 * Null until set, and every call site checks it, so events before
	 * setOnViewBgItemChangeListener are dropped.
	 */
	private OnViewBgItemChangeListener listener;

	public void setOnViewBgItemChangeListener(OnViewBgItemChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * A changed value also goes through onProgressChanged, so it reaches the listener as a blur or
	 * hue change depending on funcText.
	 */
	public void setSeekBarProgress(int progress) {
		seekBar.setProgress(progress);
	}

	public interface OnViewBgItemChangeListener {
		void onBack();

		void onModeSelected();

		void onHueChanged(float hue);

		void onBlurLevelSet(int blurPercent);

		void onBlurChanged(int blurPercent);

		void onBgResChanged(WBRes resItem, String tag);

		void onSelectionCleared();

		void onSelectionRestored();
	}


	@Override
	public void update(Observable o, Object arg) {
		// Posting through sureButton runs refreshData on the view's UI thread, whichever thread
		// sent the notification.
		sureButton.post(new Runnable() {
			@Override
			public void run() {
				refreshData();
			}
		});
	}

	public CollageBgGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public CollageBgGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
	}

}
