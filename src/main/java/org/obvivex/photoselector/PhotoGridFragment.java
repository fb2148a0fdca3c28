package org.obvivex.photoselector;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.photoselector.service.ImageMediaItem;

/**
 * A grid of one album's photos, square cells of the size given to newInstance. A tap reports the
 * item, a long press asks for its preview, and selected photos carry their place in the selection.
 */
public class PhotoGridFragment extends Fragment {

    public interface OnPhotoActionListener {
        void onPhotoClicked(ImageMediaItem item, View view);

        /** Told while scrolling: the number of grid rows scrolled past the top. */
        void updateTopViewVisibility(int count);

        void showPreview(ImageMediaItem item);
    }

    private final List<ImageMediaItem> photos = new ArrayList<>();
    private final List<ImageMediaItem> selected = new ArrayList<>();
    private final PhotoAdapter adapter = new PhotoAdapter();
    private OnPhotoActionListener clickListener;
    private OnPhotoActionListener previewListener;
    private int spacingH;
    private int spacingV;
    private int columnCount = 4;
    private GridView grid;

    public static PhotoGridFragment newInstance(int itemSize) {
        PhotoGridFragment fragment = new PhotoGridFragment();
        Bundle args = new Bundle();
        args.putInt("item_size", itemSize);
        fragment.setArguments(args);
        return fragment;
    }

    public void setItemSpacing(int horizontal, int vertical) {
        spacingH = horizontal;
        spacingV = vertical;
    }

    public void setColumnCount(int count) {
        columnCount = count;
    }

    public void setOnPhotoClickListener(OnPhotoActionListener listener) {
        clickListener = listener;
    }

    public void setOnPhotoPreviewListener(OnPhotoActionListener listener) {
        previewListener = listener;
    }

    /** Shows this list; with scrollTop the grid also goes back to its first row. */
    public void setPhotoList(List<ImageMediaItem> list, boolean scrollTop) {
        photos.clear();
        if (list != null) {
            photos.addAll(list);
        }
        adapter.notifyDataSetChanged();
        if (scrollTop) {
            scrollToTop();
        }
    }

    /** Marks these photos as selected, in this order; null marks none. */
    public void setSelectedItems(List<ImageMediaItem> items) {
        selected.clear();
        if (items != null) {
            selected.addAll(items);
        }
        adapter.notifyDataSetChanged();
    }

    public void scrollToTop() {
        if (grid != null) {
            grid.setSelection(0);
        }
    }

    public void clear() {
        photos.clear();
        selected.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        grid = new GridView(getContext());
        grid.setNumColumns(columnCount);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setHorizontalSpacing(spacingH);
        grid.setVerticalSpacing(spacingV);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (clickListener != null) {
                    clickListener.onPhotoClicked(photos.get(position), view);
                }
            }
        });
        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ImageMediaItem item = photos.get(position);
                if (item.isCameraItem() || previewListener == null) {
                    return false;
                }
                previewListener.showPreview(item);
                return true;
            }
        });
        grid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
                if (clickListener != null && totalCount > 0) {
                    clickListener.updateTopViewVisibility(first / columnCount);
                }
            }
        });
        return grid;
    }

    @Override
    public void onDestroyView() {
        grid = null;
        super.onDestroyView();
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(parent.getContext());
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        getArguments().getInt("item_size")));
                ImageView image = new ImageView(parent.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                TextView mark = new TextView(parent.getContext());
                mark.setGravity(Gravity.CENTER);
                mark.setBackgroundResource(R.drawable.ps_selected_mark);
                cell.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            ImageView image = (ImageView) cell.getChildAt(0);
            TextView mark = (TextView) cell.getChildAt(1);
            ImageMediaItem item = photos.get(position);
            if (item.isCameraItem()) {
                Glide.with(image).clear(image);
                image.setImageResource(R.drawable.ps_camera);
                image.setContentDescription(parent.getContext().getString(R.string.ps_camera));
            } else {
                Glide.with(image).load(item.getImageUri()).centerCrop().into(image);
                image.setContentDescription(null);
            }
            int order = selected.indexOf(item);
            mark.setVisibility(order < 0 ? View.GONE : View.VISIBLE);
            mark.setText(String.valueOf(order + 1));
            return cell;
        }
    }
}
