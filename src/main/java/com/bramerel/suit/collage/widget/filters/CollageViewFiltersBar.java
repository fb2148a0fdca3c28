/*
 * Shows a two-row filter picker: a row of group titles read from FilterGroupSource, and a row
 * holding every filter of every group, flattened in group order into the single list filters. The
 * rows stay in step through running sums of group sizes. Tapping a title scrolls the content row
 * to that group's first filter, and tapping a filter highlights it and selects and scrolls to its
 * group. Filter taps, the original button and the sure button all report to one
 * OnFilterChangeListener. The flattened positions must line up with the group sizes that
 * filterGroups returns on each later tap.
 */
package com.bramerel.suit.collage.widget.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.collage.R;
import com.bramerel.suit.collage.widget.frame.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.sysresource.resource.OnIconLoadedListener;
import org.obvivex.sysutillib.util.ScreenUtil;

public class CollageViewFiltersBar extends RelativeLayout {

    /**
     * Stored before initView runs, because initView, the item decoration and both adapters use
     * this field rather than getContext().
     */
    private Context context;
    private View sureButton, originalButton;
    private RecyclerView groupRecycler, contentRecycler;
    GroupTitleAdapter groupAdapter;

    FilterContentAdapter contentAdapter;

    /**
     * Read once to build filters and again on every title or filter tap to compute group
     * boundaries.
     */
    private FilterGroupSource filterGroups;

    public CollageViewFiltersBar(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CollageViewFiltersBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public CollageViewFiltersBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.collage_filters_bar, this, true);
        // Must exist before the adapters are created, since GroupTitleAdapter.getItemCount reads
        // it.
        filterGroups = new FilterGroupSource(context);

        // Flattening example: groups of sizes 3, 4 and 2 give 9 items. Positions 0–2 belong to
        // group 0, 3–6 to group 1, and 7–8 to group 2.
        filters = new ArrayList<>();
        for (int i = 0; i < filterGroups.getCount(); ++i) {
            filters.addAll(filterGroups.getGroup(i).getFilters());
        }

        sureButton = findViewById(R.id.filter_sure);
        sureButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onSure();
            }
        });

        groupRecycler = (RecyclerView) findViewById(R.id.recyclerview_1);
        contentRecycler = (RecyclerView) findViewById(R.id.filters_content);
        originalButton = findViewById(R.id.filter_ori);

        // Both layout managers are kept in fields so that a tap in one row can scroll the other
        // row.
        groupLayoutManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        groupRecycler.setLayoutManager(groupLayoutManager);
        groupAdapter = new GroupTitleAdapter();
        groupRecycler.setAdapter(groupAdapter);

        contentLayoutManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        contentRecycler.setLayoutManager(contentLayoutManager);
        // With no item animator, the notifyItemChanged calls made on selection rebind cells in
        // place without a change animation.
        contentRecycler.setItemAnimator(null);
        contentAdapter = new FilterContentAdapter();
        contentRecycler.setAdapter(contentAdapter);
        // Every cell gets 2 dp on each side, so neighbours end up 4 dp apart. The first cell's
        // left and the last cell's right get 4 dp, which matches that gap at the ends.
        contentRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int spc = ScreenUtil.dip2px(context, 2.0f);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                int position = layoutParams.getViewLayoutPosition();
                outRect.left = spc;
                outRect.right = spc;
                if (position == 0) {
                    outRect.left = spc * 2;
                }
                // The last-item check uses the adapter's current count, so it follows the size of
                // filters.
                int viewCount = contentAdapter.getItemCount();
                if (position == viewCount - 1) {
                    outRect.right = spc * 2;
                }
            }
        });
        originalButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // A freshly built FilterItem plus onFilterSeekVisible(false, 0) tells the listener
                    // to go back to the unfiltered photo.
                    FilterItem mf = new FilterItem();
                    listener.onFilterApplied(mf);
                    listener.onFilterSeekVisible(false, 0);

                    // This runs inside the listener check, so without a listener the previous
                    // highlight also stays.
                    if (contentAdapter != null)
                        contentAdapter.clearSelection();
                }
            }
        });
    }


    public void setOnFilterChangeListener(OnFilterChangeListener l) {
        listener = l;
    }

    /**
     * Null until initView fills it. The content adapter indexes it directly by adapter position.
     */
    List<FilterItem> filters = null;
    private OnFilterChangeListener listener;

    /**
     * onFilterSeekVisible receives the tapped filter's intensity as defaultProgress when a filter
     * is chosen, and false with 0 when going back to the original.
     */
    public interface OnFilterChangeListener {
        void onSure();

        void onFilterApplied(FilterItem mf);

        void onFilterSeekVisible(boolean visible, int defaultProgress);
    }

    LinearLayoutManager groupLayoutManager = null, contentLayoutManager = null;

    public class GroupTitleAdapter extends RecyclerView.Adapter {

        /**
         * selectedGroup starts at 0, so the first title is highlighted before any tap.
         */
        private int previousGroup = 0, selectedGroup = 0;

        /**
         * Rebinds only the old and new titles and does nothing for the current group. It does not
         * scroll the content row, because it is called from a filter tap that already did so.
         */
        public void selectGroup(int new_group) {
            if (selectedGroup != new_group) {
                previousGroup = selectedGroup;
                selectedGroup = new_group;
                notifyItemChanged(previousGroup);
                notifyItemChanged(selectedGroup);
            }
        }

        @Override
        public int getItemCount() {
            return filterGroups.getCount();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof GroupTitleHolder) {
                GroupTitleHolder bh = (GroupTitleHolder) holder;
                // Any exception while binding is swallowed, which leaves the recycled title
                // showing whatever it had before.
                if (position < getItemCount()) {
                    try {
                        bh.titleView.setText(filterGroups.getGroup(position).getTitle());
                        if (selectedGroup == position) {
                            // The selected title gets an opaque dark background, and every other
                            // title gets a fully transparent one.
                            bh.titleView.setBackgroundColor(0xff1b1b1b);
                        } else {
                            bh.titleView.setBackgroundColor(0x00000000);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
            LayoutInflater mInflater = LayoutInflater.from(context);
            View v = mInflater.inflate(R.layout.collage_groupfilter_item_top, parent, false);
            return new GroupTitleHolder(v);
        }

        public class GroupTitleHolder extends RecyclerView.ViewHolder {
            TextView titleView;

            public GroupTitleHolder(@NonNull View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.tv_top_title);
                titleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = getAdapterPosition();
                        // NO_POSITION can occur while the adapter is changing. Such taps, and taps
                        // on the already selected group, are ignored.
                        if (index != RecyclerView.NO_POSITION && selectedGroup != index) {
                            previousGroup = selectedGroup;
                            selectedGroup = index;

                            notifyItemChanged(previousGroup);
                            notifyItemChanged(selectedGroup);

                            // The first filter of a group is the sum of all earlier group sizes.
                            // With sizes 3, 4 and 2, tapping group 2 gives 3 + 4 = 7. If reading a
                            // group throws, the loop stops and the partial sum is used.
                            int position = 0;
                            if (index > 0) {
                                for (int i = 0; i < index; ++i) {
                                    try {
                                        position += filterGroups.getGroup(i).getFilters().size();
                                    } catch (Exception e) {
                                        break;
                                    }
                                }
                            }
                            try {
                                if (contentLayoutManager != null) {
                                    // An offset of 0 aligns that filter with the start edge of the
                                    // row, instead of just scrolling it into view.
                                    contentLayoutManager.scrollToPositionWithOffset(position, 0);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
            }
        }
    }

    public class FilterContentAdapter extends RecyclerView.Adapter {

        /**
         * -1 means no filter is selected. This is the state at start and after clearSelection.
         */
        private int selectedPosition = -1, lastSelectedPosition = -1;

        /**
         * Remembers the old position so its cell is rebound with the highlight hidden.
         */
        public void clearSelection() {
            lastSelectedPosition = selectedPosition;
            selectedPosition = -1;
            notifyItemChanged(lastSelectedPosition);
        }

        @Override
        public int getItemCount() {
            // Returns 0 while filters is null or empty, so the row shows nothing.
            if (filters != null && filters.size() > 0)
                return filters.size();
            else return 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ContentHolder) {
                ContentHolder bh = (ContentHolder) holder;
                bh.setData(position);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
            LayoutInflater mInflater = LayoutInflater.from(context);
            View v = mInflater.inflate(R.layout.collage_groupfilter_item_content, parent, false);
            return new ContentHolder(v);
        }

        public class ContentHolder extends RecyclerView.ViewHolder {

            ImageView iconView;
            TextView titleView;
            View selectionView;
            FilterItem boundFilter;

            public ContentHolder(View itemView) {
                super(itemView);
                iconView = (ImageView) itemView.findViewById(R.id.content_img);
                titleView = (TextView) itemView.findViewById(R.id.itemtitle);
                selectionView = itemView.findViewById(R.id.content_img_sel);
                selectionView.setVisibility(View.GONE);
                iconView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = getAdapterPosition();
                        if (index != RecyclerView.NO_POSITION) {
                            // Tapping the filter that is already selected does nothing, and the
                            // listener is not called again.
                            if (selectedPosition == index) {
                                return;
                            }
                            FilterItem mf = filters.get(index);
                            // selectedPosition is updated before any rebind happens, so both the
                            // old and the new cell read the new value in setData.
                            lastSelectedPosition = selectedPosition;
                            notifyItemChanged(lastSelectedPosition);
                            selectedPosition = index;
                            notifyItemChanged(selectedPosition);

                            //change group title position
                            if (index >= 0) {
                                int pos = 0;

                                try {
                                    // Finds the group whose range holds index. With sizes 3, 4 and
                                    // 2 and index 5, group 0 covers [0,3), so pos becomes 3, and
                                    // group 1 covers [3,7), so group 1 is selected.
                                    for (int i = 0; i < filterGroups.getCount(); i++) {
                                        if ((index >= pos && index < (filterGroups.getGroup(i).getFilters().size() + pos))) {
                                            if (groupLayoutManager != null) {
                                                groupLayoutManager.scrollToPosition(i);
                                                // This only highlights the title. The content row is
                                                // not scrolled again.
                                                groupAdapter.selectGroup(i);
                                                break;
                                            }
                                        } else {
                                            pos += filterGroups.getGroup(i).getFilters().size();
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                            try {
                                if (listener != null) {
                                    listener.onFilterApplied(mf);
                                    // The seek control is shown with the tapped filter's own
                                    // intensity as its starting value.
                                    listener.onFilterSeekVisible(true, mf.getIntensity());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }

            /**
             * Because cells are recycled, boundFilter records which filter this holder currently
             * shows. The async callback applies its bitmap only if the holder still shows the same
             * filter, so a late icon cannot land on a reused cell.
             */
            public void setData(int position) {
                final FilterItem mf = filters.get(position);
                boundFilter = mf;
                if (mf != null) {
                    try {
                        // The bitmap already available is shown first, and the asynchronous load
                        // may replace it when it finishes.
                        iconView.setImageBitmap(mf.getIconBitmap());
                        mf.getAsyncIconBitmap(new OnIconLoadedListener() {
                            @Override
                            public void onIconLoaded(Bitmap bitmap) {
                                if (boundFilter == mf) {
                                    iconView.setImageBitmap(bitmap);
                                }
                            }
                        });
                        titleView.setText(mf.getName());
                        // The title background and the selection overlay both use the filter's
                        // colour. The overlay is drawn at 70% opacity and is shown only on the
                        // selected position.
                        titleView.setBackgroundColor(mf.getColor());
                        selectionView.setBackgroundColor(mf.getColor());
                        selectionView.setAlpha(0.7f);
                        if (selectedPosition == position) {
                            selectionView.setVisibility(View.VISIBLE);
                        } else {
                            selectionView.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
