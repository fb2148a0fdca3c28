/*
 * A background picker bar. It loads background groups from BgResManager and shows them as a
 * horizontal tab strip above a ViewPager, with one four-column grid page per group. Tapping a tab
 * moves the pager. Changing the page moves the tab check mark and redraws that page's marked
 * cells. Tapping a grid cell reports the choice through BgClickListener. For an ONLINE group whose
 * image file is missing, the tap first downloads the group and reports the choice when the
 * download succeeds. selectedUniqid is shared across all pages and holds the key of the group last
 * tapped; each GroupAdapter keeps its own marked-cell indexes.
 */
package com.miribex.styleinstabox.freestyle.free_bg;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.freestyle.download.DownloadListener;
import com.miribex.styleinstabox.freestyle.download.DownloadManager;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.sysutillib.util.ScreenUtil;

public class ViewbgBar extends FrameLayout {
	private Context context;
	/**
	 * Supplies the groups: getCount and getRes(i) are read once in setupPages, and each result is
	 * cast to GroupRes.
	 */
	BgResManager groupSource;

	ViewPager viewPager;
	View leftButton;
	View rightButton;
	private RecyclerView tabRecycler;
	private TabAdapter tabAdapter;

	/**
	 * Parallel lists indexed by page position; onPageSelected uses the same index to find the
	 * adapter to refresh.
	 */
	List<View> pageViews = new ArrayList<>();
	List<GroupAdapter> groupAdapters = new ArrayList<>();
	private BgPagerAdapter pagerAdapter;
	/**
	 * Compared with each group's key to decide which group may show a selection mark; it starts as
	 * "color" and is replaced by the key of every tapped group.
	 */
	public String selectedUniqid = "color";

	public ViewbgBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.scrapbook_stickerbar, this, true);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		groupSource = new BgResManager(context);
		tabRecycler = findViewById(R.id.tabRecycler);
		leftButton = findViewById(R.id.leftButton);
		// The arrow buttons and the text buttons share callbacks: left and tvCancel call onBack,
		// right and tvSave call onForward, and each does nothing while no listener is set.
		leftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null) clickListener.onBack();
			}
		});
		findViewById(R.id.tvCancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null) clickListener.onBack();
			}
		});
		rightButton = findViewById(R.id.rightButton);
		rightButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null) clickListener.onForward();
			}
		});
		findViewById(R.id.tvSave).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null) clickListener.onForward();
			}
		});
		// Runs last because it needs viewPager, tabRecycler and groupSource assigned above.
		setupPages();
	}

	private void setupPages() {
		final List<BgGroupRes.GroupRes> groups = new ArrayList<>();
		int count = groupSource.getCount();
		for (int i = 0; i < count; i++) {
			// Assumes every resource from groupSource is a GroupRes; any other type throws
			// ClassCastException here.
			groups.add((BgGroupRes.GroupRes) groupSource.getRes(i));
		}
		tabAdapter = new TabAdapter(context,groups);
		tabRecycler.setLayoutManager(new LinearLayoutManager(context,RecyclerView.HORIZONTAL,false));
		tabRecycler.setAdapter(tabAdapter);
		// With no item animator, the notifyItemChanged calls in setCurSelIndex redraw tabs without
		// a change animation.
		tabRecycler.setItemAnimator(null);
		tabAdapter.setListener(new OnTabSelectListener() {
			@Override
			public void onTabSelected(int position) {
				// Positions the pager cannot show are ignored, so a tab list longer than the page
				// list cannot move the pager out of range.
				if (pagerAdapter==null) return;
				int totalCount=pagerAdapter.getCount();
				if (totalCount<=0) return;
				if (position>=totalCount) return;

				try {
					viewPager.setCurrentItem(position);
				} catch (Exception ignored){

				}
			}
		});
		// Cleared so both lists hold exactly one entry per group, in the same order as the tabs.
		pageViews.clear();
		groupAdapters.clear();
		for (int i = 0; i < count; i++) {

			View pageView = View.inflate(context, R.layout.scrapbook_stickerbar_item, null);
			RecyclerView recycler = pageView.findViewById(R.id.items_grid);
			recycler.setLayoutManager(new GridLayoutManager(context,4));
			GroupAdapter groupAdapter = new GroupAdapter(context,groups.get(i));
			recycler.setAdapter(groupAdapter);

			pageViews.add(pageView);
			groupAdapters.add(groupAdapter);
		}
		pagerAdapter = new BgPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		// Keeps up to three pages on each side of the current one alive.
		viewPager.setOffscreenPageLimit(3);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			@Override
			public void onPageSelected(final int i) {
				try {
					// Keeps the tab strip in step with swipes, then redraws this page's previous
					// and current marked cells so its mark matches selectedUniqid, which a tap on
					// another page may have changed.
					tabAdapter.setCurSelIndex(i);
					tabRecycler.scrollToPosition(i);
				} catch (Exception ignored) {

				}
				try {
					GroupAdapter groupAdapter = groupAdapters.get(i);
					groupAdapter.refresh();
				} catch (Exception ignored) {

				}
			}

			@Override
			public void onPageScrollStateChanged(int index) {

			}
		});
	}

	private org.obvivex.sysutillib.activity.BaseActivity getMyContext()
	{
		return (org.obvivex.sysutillib.activity.BaseActivity) getContext();
	}


	/**
	 * Callbacks for the bar's buttons, for background selection and for the start and end of group
	 * downloads.
	 */
	public interface BgClickListener {
		public void onForward();

		public void onBack();

		public void onBgSelected(WBRes config, String uniqidLogoPhoto);

		public void onDownloadStarted();

		public void onDownloadFinished();
	}

	private BgClickListener clickListener;

	public void setBgOnClickListener(BgClickListener listener) {
		this.clickListener = listener;
	}


	public interface OnTabSelectListener {
		public void onTabSelected(int index);
	}

	public class TabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		Context context;
		List<BgGroupRes.GroupRes> groups;
		/**
		 * Both start at -1, so no tab shows its check mark until setCurSelIndex is first called.
		 */
		private int prevIndex = -1;
		private int selectedIndex = -1;
		OnTabSelectListener listener;

		public TabAdapter(Context context, List<BgGroupRes.GroupRes> items) {
			this.groups = items;
			this.context = context;
		}

		public BgGroupRes.GroupRes getGroupAt(int i) {
			try {
				// Out-of-range indexes return null, and bind then returns without drawing.
				if (i >= 0 && i < getItemCount()) {
					return groups.get(i);
				}
			} catch (Exception ignored) {

			}
			return null;
		}

		public void setListener(OnTabSelectListener listener1) {
			listener = listener1;
		}

		@Override
		public int getItemCount() {
			if (groups!=null) return groups.size();
			return 0;
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
			if (holder instanceof TabAdapter.TabViewHolder) {
				((TabAdapter.TabViewHolder) holder).bind(getGroupAt(position), position);
			}
		}

		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(context)
					.inflate(R.layout.scrapbook_stickerbar_tab_item, parent, false);
			return new TabAdapter.TabViewHolder(view);
		}

		public void setCurSelIndex(int i) {
			try {
				// Redraws the old selected tab, saving it in prevIndex, then stores and redraws
				// the new one; moving from 0 to 2 redraws tab 0 without its check and tab 2 with
				// it.
				notifyItemChanged((prevIndex) = selectedIndex);
				notifyItemChanged(selectedIndex = i);
			} catch (Exception ignored){

			}
		}

		class TabViewHolder extends RecyclerView.ViewHolder {
			ImageView iconView;
			ImageView checkView;

			public TabViewHolder(@NonNull View itemView) {
				super(itemView);
				iconView = itemView.findViewById(R.id.stickerIcon);
				checkView = itemView.findViewById(R.id.check);
			}

			public void bind(final BgGroupRes.GroupRes group, final int position) {
				if (group==null) return;
				Glide.with(context).load(group.getIconFileName()).into(iconView);
				if (selectedIndex == position) {
					checkView.setVisibility(VISIBLE);
				} else {
					checkView.setVisibility(INVISIBLE);
				}
				try {
					// The position is captured when the tab is bound; a tap first moves the pager,
					// then moves the check mark, and does neither while no listener is set.
					itemView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (listener != null) {
								listener.onTabSelected(position);
								setCurSelIndex(position);
							}
						}
					});
				} catch (Exception ignored) {

				}
			}
		}
	}


	public class GroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		BgGroupRes.GroupRes group;
		Context context;
		/**
		 * pendingIndex is the cell currently marked and selectedIndex the one marked before it.
		 * pendingIndex starts at 3, so before any tap, cell 3 of the group whose key equals
		 * selectedUniqid (at first "color") shows the mark.
		 */
		private int selectedIndex =-1 ;
		private int pendingIndex = 3 ;

		final ViewbgBar getViewbgBar()
		{
			return ViewbgBar.this;
		}

		public GroupAdapter(Context context1, BgGroupRes.GroupRes group1) {
			this.group = group1;
			this.context = context1;
		}

		/**
		 * Redraws only the previous and current marked cells, which is enough to move the mark.
		 */
		public void refresh() {
			notifyItemChanged(selectedIndex);
			notifyItemChanged(pendingIndex);
		}


		@Override
		public int getItemCount() {
			// One cell per resource in the group, or none if the group or its list is null.
			if (group!=null&&group.getResList()!=null) return group.getResList().size();
			return 0;
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
			if (holder instanceof GroupViewHolder) {
				((GroupViewHolder) holder).bindItem(group, position);
			}
		}

		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(context)
					.inflate(R.layout.scrapbook_stickerbar_item_item, parent, false);
			return new GroupViewHolder(view);
		}


		class GroupViewHolder extends RecyclerView.ViewHolder {

			public GroupViewHolder(@NonNull View itemView) {
				super(itemView);
				imageView = itemView.findViewById(R.id.itemIcon);
				selectedMark = itemView.findViewById(R.id.stickerMark);
				// On a screen 1080 pixels wide, each cell is 270 pixels tall; if setting the
				// height throws, the layout's own height is kept.
				try {
					// Four square cells per row
					itemView.getLayoutParams().height = (ScreenUtil.getScreenWidth(context) / 4);
				} catch (Exception ignored) {

				}
			}

			ImageView imageView;
			ImageView selectedMark;
			private BgGroupRes.GroupRes group;
			private WBRes res;
			/**
			 * Record the item tapped when a download starts, so onDownloadSuccess can check that
			 * it is still the marked cell of the selected group.
			 */
			private WBRes downloadRes;
			private int downloadPosition = -1;
			private String downloadGroupKey;

			private DownloadListener downloadListener = new DownloadListener() {

				@Override
				public void onDownloadProgress(int progress, int max) {
				}

				@Override
				public void onDownloadSuccess() {
					// The item tapped when the download started is selected, and only if it is
					// still the marked cell.
					notifyItemChanged(pendingIndex);
					if (clickListener != null) clickListener.onDownloadFinished();

					// The key check means that tapping a cell in another group during the download
					// stops the automatic selection. The same is true of tapping another cell in
					// this group: start on cell 5, tap cell 2, and pendingIndex 2 no longer equals
					// 5.
					if (clickListener != null && downloadRes != null && pendingIndex == downloadPosition
							&& downloadGroupKey != null && downloadGroupKey.equals(selectedUniqid)) {
						clickListener.onBgSelected(downloadRes, "");
					}
				}

				@Override
				public void onDownloadFailure() {
					if (clickListener != null) clickListener.onDownloadFinished();
					notifyItemChanged(pendingIndex);
				}

				@Override
				public void onDownloadCancel() {
					notifyItemChanged(pendingIndex);
				}
			};

			public void downloadGroup(BgGroupRes.GroupRes group) {
				// All paths sit under the app's external files folder in bg/. The group's data
				// path is passed along with <uniqid>.tmp, <uniqid>.zip and a <uniqid>_data/
				// folder.
				String groupDirPath = context.getExternalFilesDir(null).getAbsolutePath() + "/bg/";
				File dir = new File(groupDirPath);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				String filePathNoExt = context.getExternalFilesDir(null).getAbsolutePath() + "/bg/"
						+ group.getUniqid();
				String dataPath = context.getExternalFilesDir(null).getAbsolutePath() + "/bg/"
						+ group.getUniqid() + "_data/";
				DownloadManager.getInstance().download(
						true,
						context,
						group.getDataPath(),
						filePathNoExt + ".tmp",
						filePathNoExt + ".zip",
						dataPath,
						downloadListener);

				if (clickListener != null) clickListener.onDownloadStarted();
			}

			public void bindItem(final BgGroupRes.GroupRes group, final int position) {
				if (group==null) return;
				this.group = group;
				// position is within the list because getItemCount returns its size.
				WBRes item = group.getResList().get(position);
				this.res = item;
				if (item instanceof BgImageRes) {
					BgImageRes wbRes = (BgImageRes) item;
					try {
						// CACHE resources load their cached icon; the others load their icon file
						// name.
						if (wbRes.getLocationType() == WBRes.LocationType.CACHE) {
							Glide.with(context).load(wbRes.getCacheIconPath()).into(imageView);

						} else {
							Glide.with(context).load(wbRes.getIconFileName()).into(imageView);
						}
					} catch (Exception ignored) {

					}
				} else if (item instanceof org.obvivex.sysresource.resource.WBColorRes) {
					org.obvivex.sysresource.resource.WBColorRes resource = (org.obvivex.sysresource.resource.WBColorRes) item;
					imageView.setBackgroundColor(resource.getColor());
				} else if (item instanceof BgGradientRes) {
					BgGradientRes resource = (BgGradientRes) item;
					GradientDrawable drawable = resource.getGradientDrawable();
					// The drawable is sized to the view's current bounds, which are 0 by 0 if the
					// cell has not been laid out yet; a corner radius of 0 gives square corners.
					drawable.setBounds(0, 0, imageView.getWidth(),
							imageView.getHeight());
					drawable.setCornerRadius(0f);
					imageView.setBackground(drawable);
				}
				// The mark appears only in the group whose key equals selectedUniqid, and only at
				// pendingIndex; every other cell hides it with GONE.
				if (!TextUtils.isEmpty(selectedUniqid)&&selectedUniqid.equals(group.getGroupKey()) &&
						pendingIndex == position) {
					selectedMark.setVisibility(VISIBLE);
				}
				else
				{
					selectedMark.setVisibility(GONE);
				}
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (clickListener != null) {
							// In an ONLINE group, an image whose file exists is selected at once
							// and a missing file starts a download. An image with a null path
							// reports nothing, and any other resource is selected. Groups of every
							// other type select directly.
							if (GroupViewHolder.this.group.getType() == BgGroupRes.GroupRes.GroupType.ONLINE) {
								if (res != null && res instanceof BgImageRes) {
									final BgImageRes wbRes = (BgImageRes) res;
									if (wbRes.getImageFilePath() != null) {
										if (!(new File(wbRes.getImageFilePath()).exists())) {
											downloadRes = wbRes;
											downloadPosition = position;
											downloadGroupKey = GroupViewHolder.this.group.getGroupKey();
											downloadGroup(GroupViewHolder.this.group);
										} else {
											if (clickListener != null) {
												clickListener.onBgSelected(res, "");
											}
										}
									}
								} else if (res != null) {
									if (clickListener != null) clickListener.onBgSelected(res, "");
								}
							} else {
								if (clickListener != null) {
									clickListener.onBgSelected(res, "");
								}
							}
							// Runs after every tap while a listener is set, even when a download
							// was started instead of a selection. If cell 3 was marked and cell 7
							// is tapped, selectedIndex becomes 3, pendingIndex becomes 7 and both
							// redraw. Other pages clear their marks only when onPageSelected
							// refreshes them.
							getViewbgBar().selectedUniqid=GroupViewHolder.this.group.getGroupKey();
							selectedIndex = pendingIndex;
							pendingIndex = position;
							notifyItemChanged(selectedIndex);
							notifyItemChanged(pendingIndex);
						}
					}
				});
			}
		}
	}
}
