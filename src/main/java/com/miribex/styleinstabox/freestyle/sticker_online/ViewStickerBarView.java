/*
 * Shows an in-editor sticker bar: a ViewPager of sticker group pages above a horizontal thumbnail
 * strip, both built from the group list held by StickerDataRepository. The view is its own
 * LifecycleOwner: it is marked started on creation and on attach, and returned to created on
 * detach, which ties the repository observers to its presence on screen. List-change and selection
 * events rebuild both adapters through setupPagers. Page swipes and thumbnail taps then keep pager
 * and strip on the same index, while sticker picks, download progress and close and back clicks go
 * to the host's StickerItemClickListener.
 */
package com.miribex.styleinstabox.freestyle.sticker_online;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.miribex.styleinstabox.freestyle.sticker_online.scrollviewPager.GroupRes;
import com.miribex.styleinstabox.freestyle.sticker_online.scrollviewPager.StickerGroupPage;
import com.miribex.styleinstabox.freestyle.sticker_online.scrollviewPager.StickerPageAdapter;
import com.miribex.styleinstabox.freestyle.sticker_online.scrollviewPager.StickerThumbnailAdapter;
import com.garnobex.ai.R;

import java.util.List;

import org.obvivex.sysresource.resource.WBRes;

public class ViewStickerBarView extends LinearLayout implements View.OnClickListener, LifecycleOwner {
	private Context context = null;
	private ViewPager stickerPager;
	private StickerThumbnailAdapter thumbnailAdapter;
	private StickerPageAdapter pageAdapter;
	private RecyclerView thumbnailList;
	private FrameLayout clickableFrame;
	private View backButton;
	private StickerItemClickListener itemClickListener;
	private List<GroupRes> groups;
	private CleanLayoutListener cleanLayoutListener;
	private ViewPager.OnPageChangeListener pageChangeListener;
	/**
	 * Backs getLifecycle; the observers registered in observeStickerData are tied to this
	 * registry's state.
	 */
	private LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
	
	@Override
	@NonNull
	public Lifecycle getLifecycle() {
		return lifecycleRegistry;
	}

	// A bar off the window (its editor closed) stops hearing the repository, so it can't take the
	// one-time selection event from the bar on screen.
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		lifecycleRegistry.markState(Lifecycle.State.STARTED);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		lifecycleRegistry.markState(Lifecycle.State.CREATED);
	}
	
	public void observeStickerData() {
		try {
			// Moves the lifecycle to STARTED at construction, before the view is attached, so the
			// observers registered below are active right away.
			lifecycleRegistry.markState(Lifecycle.State.STARTED);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
	    StickerDataRepository.getInstance(context).observeStickerListChanged(this, new Observer<StickerDataRepository.StickerListChangedEvent>() {
	    	@Override
	    	public void onChanged(@Nullable StickerDataRepository.StickerListChangedEvent event) {	    		
	    		// Any list change re-reads the groups and rebuilds both adapters from scratch.
	    		groups = StickerDataRepository.getInstance(context).getGroups();
	    		setupPagers();
	    	}
	    });
		
		StickerDataRepository.getInstance(context).observeStickerSelected(this, new Observer<StickerDataRepository.StickerSelectedEvent>() {
	    	@Override
	    	public void onChanged(@Nullable StickerDataRepository.StickerSelectedEvent event) {
	    		if (null != event) {
	    			// A position of -1 carries no selection and is ignored.
	    			if(-1 == event.position)
	    				return;
					// each selection event is handled only once
					event.handledCount++;
					if (event.handledCount > 1)
						return;
		    		groups = StickerDataRepository.getInstance(context).getGroups();
		    		setupPagers();
	    			final int position = event.position;
	    			try { 
			    		if (null != stickerPager) {
			    			// Posted so the selection is applied once the current message
			    			// finishes, after setupPagers has installed the new adapters. The
			    			// pager moves only when the position is below the group count, and
			    			// false skips the scroll animation.
			    			stickerPager.post(new Runnable() {
				    			@Override
				    			public void run() {
				    				try {
					    				if (null != thumbnailAdapter && null != thumbnailList) {
					    					thumbnailAdapter.setSelectedPosition(position);
							    			thumbnailList.scrollToPosition(position);
					    				}
							    		if (null != groups && position < groups.size()) {
							    			if (null != stickerPager)
							    				stickerPager.setCurrentItem(position, false);
							    		}
				    				} catch (Exception e) { 
				    	    		}
				    			}
			    			});
			    		}
	    			} catch (Exception e) {
	    				e.printStackTrace();
	    			}
	    		}
	    	}
	    });		
	}
	
	public ViewStickerBarView(Context context) {
		super(context);
		this.context = context;
		initView();
		observeStickerData();		
	}
	
	void setupPagers() {
		// Each call creates new adapters for both the pager and the thumbnail strip from the
		// current groups. It expects at least one page, since page 0 is accessed below.
		pageAdapter = new StickerPageAdapter(context, groups);
		stickerPager.setAdapter(pageAdapter);
		// Keeps every group page alive off screen; for example, 5 groups give a limit of 4.
		stickerPager.setOffscreenPageLimit(pageAdapter.getCount() - 1);
		// The previous listener is removed so that repeated rebuilds do not stack one listener per
		// call.
		if (null != pageChangeListener)
			stickerPager.removeOnPageChangeListener(pageChangeListener);
		pageChangeListener = new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int pos) {
				// On each page change, in order: the clean-layout callback gets the thumbnail
				// strip, the adapter marks the page, the new page gets a listener forwarding to
				// itemClickListener, and the strip highlights and scrolls to the same index.
				if (null != pageAdapter && null != pageAdapter.getPages()) {
					try {
						if (null != cleanLayoutListener) {
							cleanLayoutListener.onCleanLayout(thumbnailList);
						}
						pageAdapter.selectPage(pos);						
						((StickerGroupPage)pageAdapter.getPages().get(pos)).setStickerPageListener(
								new StickerGroupPage.StickerPageListener() {

									@Override
									public void onDownloadStarted() {
										if (null != itemClickListener)
											itemClickListener.onDownloadStarted();
									}

									@Override
									public void onStickerSelected(int groupIndex, WBRes sticker, String folderName) {
										if (null != itemClickListener)
											itemClickListener.onStickerSelected(sticker, groupIndex, folderName);
									}

									@Override
									public void onDownloadFinished() {
										if (null != itemClickListener)
											itemClickListener.onDownloadFinished();
									}
							
						});
						thumbnailAdapter.setSelectedPosition(pos);
						thumbnailList.scrollToPosition(pos);
					} catch (Exception e) {
					}
				}
			}
		};
		// Page 0 gets its listener directly right after this, since ViewPager does not call
		// onPageSelected for the page shown when an adapter is first set.
		stickerPager.addOnPageChangeListener(pageChangeListener);
		((StickerGroupPage)pageAdapter.getPages().get(0)).setStickerPageListener(new StickerGroupPage.StickerPageListener() {

			@Override
			public void onDownloadStarted() {
				if (null != itemClickListener)
					itemClickListener.onDownloadStarted();
			}

			@Override
			public void onStickerSelected(int groupIndex, WBRes sticker, String folderName) {
				if (null != itemClickListener)
					itemClickListener.onStickerSelected(sticker, groupIndex, folderName);
			}

			@Override
			public void onDownloadFinished() {
				if (null != itemClickListener)
					itemClickListener.onDownloadFinished();
			}
	
		});
		// The strip is built after the pager listener, but onPageSelected runs only on later page
		// changes, by which time thumbnailAdapter refers to this new adapter.
		thumbnailAdapter = new StickerThumbnailAdapter(context, groups);
		thumbnailList.setAdapter(thumbnailAdapter);
		thumbnailList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
		thumbnailAdapter.setOnThumbnailSelectedListener(new StickerThumbnailAdapter.OnThumbnailSelectedListener() {
			@Override
			public void onThumbnailSelected(int pos) {
				// Taps beyond the group count are ignored; otherwise the pager jumps without
				// animation, and its onPageSelected then syncs the strip.
				if (pos < groups.size()) {
					stickerPager.setCurrentItem(pos, false);
				}
			}
		});
	}

	public void initView() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing true attaches the inflated layout as children of this LinearLayout, so the
		// findViewById calls below search inside it.
		inflater.inflate(R.layout.layout_edit_selected_sticker, this, true);
		backButton = findViewById(R.id.ripple_back);
		backButton.setOnClickListener(this);
		stickerPager = (ViewPager) findViewById(R.id.vp_selected_sticker);
		thumbnailList = (RecyclerView) findViewById(R.id.rv_sticker_thumbnails);
		clickableFrame = (FrameLayout) findViewById(R.id.fl_edit_sticker_background);
		clickableFrame.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// A tap on the background frame is reported as a close, separately from the back
			// button.
			case R.id.fl_edit_sticker_background:
				if (null != itemClickListener)
					itemClickListener.onCloseClicked();
				break;
			case R.id.ripple_back:
				if (null != itemClickListener)
					itemClickListener.onBackClicked();
				break;
			default:
				break;
		}
	}
	
	public void setCleanLayoutState(CleanLayoutListener listener) {
		this.cleanLayoutListener = listener;
	}
	
	public void setOnStickerItemClickListener(StickerItemClickListener listener) {
		this.itemClickListener = listener;
	}
	
	public interface CleanLayoutListener {
		void onCleanLayout(View layout);
	}
	
	public interface StickerItemClickListener {
		void onDownloadStarted();
		void onDownloadFinished();
		void onStickerSelected(WBRes sticker, int groupIndex, String folderName);
		void onCloseClicked();
		void onBackClicked();
	}
}
