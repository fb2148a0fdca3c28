/*
 * Shows a grid of font thumbnails, with an optional retry cell after them, and applies the chosen
 * font to a TextFixedView. Tapping a thumbnail whose font file is already on the device applies it
 * at once. Otherwise the TTF is downloaded on TypefaceAppExecutor with an overlay and progress
 * bar, and it is applied on success only if that cell is still the last one tapped.
 * mLastSelectedPos is shared by the click, download and typeface code, and each holder's boundItem
 * ties progress to the cell now showing that item. setEditText must be called before any tap that
 * applies a font, and download events go to an optional OnDownloadListener.
 */
package org.obvivex.systext.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.util.List;
import java.util.Objects;

import mb.DensityUtil;

import org.obvivex.systext.R;
import org.obvivex.systext.data.TypefaceDataManager;
import org.obvivex.systext.data.bean.TextItemRes;
import org.obvivex.systext.data.download.TypefaceAppExecutor;
import org.obvivex.systext.data.download.TypefaceResDownLoadTask;
import org.obvivex.systext.edit.TextFixedView;
import org.obvivex.systext.util.FileUtils;
import org.obvivex.systext.util.NetWorkUtil;
import org.obvivex.systext.util.ToastUtil;
import org.obvivex.systext.view.RoundedImageView;

public class TextFontIconAdapter extends MyBaseAdapter<TextItemRes> {
    /**
     * Starts at -1. It is set from the tapped holder's layout position before that tap is checked,
     * so a rejected tap still overwrites it.
     */
    private int mLastSelectedPos = -1;
    /**
     * Target of every typeface change. setTypeface dereferences it without a null check, including
     * in its fallback path.
     */
    private TextFixedView editText;
    /**
     * When true, one retry cell is appended after the data items.
     */
    private final boolean mShowReload;
    private static final int VIEW_TYPE_PAINT_ITEM = 0;
    private static final int VIEW_TYPE_NO_NET = 1;

    public TextFontIconAdapter(List<TextItemRes> dataList, boolean showReload) {
        super(dataList);
        mShowReload = showReload;
    }

    @Override
    protected void freshSelectStateFor(View parent, boolean selected, int postion) {
        // Only toggles the selection flag. The null check skips any layout that has no view with
        // this id.
        ImageView iv = (ImageView) parent.findViewById(R.id.iv_font_select_flag);
        if (iv != null) {
            if (selected) {
                iv.setVisibility(View.VISIBLE);
            } else {
                iv.setVisibility(View.GONE);
            }

        }
    }


    @Override
    public int getItemCount() {
        // A null or empty list gives zero cells even with mShowReload set, so the retry cell only
        // appears alongside data; for example, 12 fonts with reload on give 13 cells.
        int count = 0;
        if (mData != null && mData.size() > 0) {
            count = mData.size();
            if (mShowReload) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (mData == null || mData.size() < 0) {
            return VIEW_TYPE_NO_NET;
        }

        // Any position at or past the data size, which is the appended retry cell, gets the retry
        // layout.
        if (position < mData.size()) {
            return VIEW_TYPE_PAINT_ITEM;
        } else {
            return VIEW_TYPE_NO_NET;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_PAINT_ITEM) {
            return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.systext_recycler_view_font_icon_item, parent, false));
        } else {
            return new NoNetViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.systext_recycler_view_no_net_item, parent, false));
        }
    }

    @Override
    protected void bindData(RecyclerView.ViewHolder holder, TextItemRes item) {
        // Holders are compared by identity, so rebinding the same item keeps an in-progress
        // overlay and bar visible.
        if (holder instanceof ImageViewHolder) {
            ImageViewHolder realHolder = (ImageViewHolder) holder;
            // Holders are reused, so clear any overlay and progress left from another font.
            if (realHolder.boundItem != item) {
                realHolder.downLoadingView.setVisibility(View.GONE);
                realHolder.progressBar.setProgress(0);
            }
            realHolder.boundItem = item;
            // Icon and download mark are only updated when both URLs are present. The mark is
            // shown while the font file is not yet on the device.
            if (item != null && item.getIcon() != null && item.getTtf() != null && realHolder.itemView != null && realHolder.itemView.getContext() != null) {
                Glide.with(realHolder.itemView.getContext()).load(item.getIcon()).placeholder(R.drawable.systext_iv_item_default_bg).into(realHolder.icon);
                if (item.isSubTextExist(realHolder.itemView.getContext())) {
                    realHolder.downloadMark.setVisibility(View.GONE);
                } else {
                    realHolder.downloadMark.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Retry cell: hides its try-again icon, shows a loading indicator and asks TypefaceDataManager
     * to reload the online list.
     */
    private class NoNetViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView flag;
        RoundedImageView icon_try_again;
        AVLoadingIndicatorView icon_loading;

        public NoNetViewHolder(View itemView) {
            super(itemView);
            icon_try_again = (RoundedImageView) itemView.findViewById(R.id.iv_try_again);
            icon_loading = (AVLoadingIndicatorView) itemView.findViewById(R.id.iv_loading);
            flag = (RoundedImageView) itemView.findViewById(R.id.iv_font_select_flag);

            try {
                // The cell is square, a quarter of the screen width less 40; a 1080-wide screen
                // gives (1080 - 40) / 4 = 260. A failure here is only logged, leaving the inflated
                // size.
                itemView.getLayoutParams().height = (DensityUtil.getScreenWidth(icon_try_again.getContext()) - 40) / 4;
                itemView.getLayoutParams().width = (DensityUtil.getScreenWidth(icon_try_again.getContext()) - 40) / 4;
            } catch (Exception e) {
                e.printStackTrace();
            }

            icon_try_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing in this adapter switches the try-again icon back; the cell only
                    // changes when it is rebound or recreated.
                    icon_try_again.setVisibility(View.GONE);
                    icon_loading.setVisibility(View.VISIBLE);
                    if (v != null && v.getContext() != null) {
                        TypefaceDataManager.getInstance(v.getContext()).reloadOnlineData();
                    }
                }
            });
        }
    }

    private class ImageViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView icon;
        RoundedImageView selectedFlag;
        View downLoadingView;
        ProgressBar progressBar;
        ImageView downloadMark;
        /**
         * The item this holder last displayed. Download callbacks compare against it to tell
         * whether the holder has since been recycled to another font.
         */
        TextItemRes boundItem;

        public ImageViewHolder(View itemView) {
            super(itemView);
            icon = (RoundedImageView) itemView.findViewById(R.id.iv_font_item);
            selectedFlag = (RoundedImageView) itemView.findViewById(R.id.iv_font_select_flag);
            downLoadingView = itemView.findViewById(R.id.font_downloading_view);
            progressBar = (ProgressBar) itemView.findViewById(R.id.font_download_progress);
            downloadMark = (ImageView) itemView.findViewById(R.id.ic_font_download_mark);

            try {
                itemView.getLayoutParams().height = (DensityUtil.getScreenWidth(icon.getContext()) - 40) / 4;
                itemView.getLayoutParams().width = (DensityUtil.getScreenWidth(icon.getContext()) - 40) / 4;
            } catch (Exception e) {
                e.printStackTrace();
            }

            icon.setOnClickListener(view -> onIconClicked(view));
        }

        private void onIconClicked(View view) {
            mLastSelectedPos = getLayoutPosition();
            // Rejects taps on the retry cell, on a holder that is no longer laid out (-1), or on
            // an item lacking an icon or TTF URL.
            if (mLastSelectedPos < 0 || mLastSelectedPos >= mData.size()) {
                return;
            }

            if (mData.get(mLastSelectedPos).getIcon() == null || mData.get(mLastSelectedPos).getTtf() == null) {
                return;
            }

            if (mData.get(mLastSelectedPos).getIcon().isEmpty() || mData.get(mLastSelectedPos).getTtf().isEmpty()) {
                return;
            }

            if (view.getContext() == null) {
                return;
            }

            TextItemRes subTextItem = mData.get(mLastSelectedPos);
            // A font already on the device is applied and selected straight away. Otherwise a
            // download starts, but only if the network is available.
            if (subTextItem.isSubTextExist(view.getContext())) {
                setTypeface(subTextItem);
                setSelectedPosition(mLastSelectedPos);
            } else {
                if (!NetWorkUtil.isNetworkAvailable(view.getContext())) {
                    ToastUtil.showToast(view.getContext(), "Please check your network");
                    // The listener is told of failure even though no download began.
                    if(null!=mOnDownloadListener){
                        mOnDownloadListener.onDownLoadFail();
                    }
                    return;
                }
                downloadStart(view.getContext(), subTextItem, mLastSelectedPos);
            }
        }

        private void setTypeface(TextItemRes item) {
            try {
                // A local item changes the typeface only when its path is "default"; other local
                // items keep the current typeface but still redraw and update the index below.
                if(item.getIsLocal()){
                    if (Objects.equals(item.getTtfPath(), "default")) {
                        editText.setTextTypeface(Typeface.DEFAULT);
                    }
                }else{
                    Typeface typeface;
                    File file = new File(item.getTtfPath());
                    // A remote item whose file is missing falls back to the default typeface
                    // instead of failing. Any exception also ends in the default typeface.
                    if (file.exists()) {
                        typeface = Typeface.createFromFile(file);
                    } else {
                        typeface = Typeface.DEFAULT;
                    }
                    editText.setTextTypeface(typeface);
                }
            } catch (Exception e) {
                e.printStackTrace();
                editText.setTextTypeface(Typeface.DEFAULT);
            }
            // Forces the text view to redraw with the new typeface and records the selected index
            // in its drawer, if it has one.
            editText.setOnDraw(true);
            editText.invalidate();
            if (editText.getTextDrawer() != null) {
                editText.getTextDrawer().setTypefaceIndex(mLastSelectedPos);
            }
        }

        public void downLoadFail(Context context) {
            if (null != mOnDownloadListener) {
                mOnDownloadListener.onDownLoadFail();
            }
            // Hides the overlay on whatever item this holder currently shows.
            downLoadingView.setVisibility(View.GONE);
            ToastUtil.showToast(context, "Download failed");
        }

        public void downloadProgress(int progress) {
            progressBar.setProgress(progress);
            if (null != mOnDownloadListener) {
                mOnDownloadListener.onDownloadProgress(progress);
            }
        }

        public void downloadRes(Context context, TextItemRes item, int pos) {
            try {
                String path = FileUtils.getSubTextResPath(context, item);
                // A null path throws here and is routed to the catch, which reports the failure.
                Objects.requireNonNull(path);
                File futhDir = new File(path);
                if (!futhDir.exists()) {
                    futhDir.mkdirs();
                }
                // The file is named from the item's uniqid under its resource directory, e.g.
                // "<path>fonts-42.ttf". The path string is concatenated directly, so it must
                // already end with a separator.
                String pathName = path + "fonts-" + item.getUniqid() + ".ttf";
                {
                    String downloadUrl = item.getTtf();
                    TypefaceResDownLoadTask task = new TypefaceResDownLoadTask(downloadUrl, pathName);
                    task.setAsyncDownloadFileListener(new TypefaceResDownLoadTask.AsyncDownloadFileListener() {
                        @Override
                        public void onPostExecuteUIThread(boolean isMainThumbSuccess) {

                            if (isMainThumbSuccess) {
                                // ttfPath is set before downloadSuccess so that setTypeface reads
                                // the freshly saved file.
                                item.setTtfPath(pathName);
                                downloadSuccess(pos, item);
                            } else {
                                downLoadFail(context);
                            }
                        }

                        @Override
                        public void onImageDownLoadFailUIThread() {
                            downLoadFail(context);
                        }

                        @Override
                        public void onProgressUpdateUIThread(int progress) {
                            // If the holder was rebound to another font during the download, the
                            // bar is left alone and only the listener gets the progress.
                            if (boundItem == item) {
                                downloadProgress(progress);
                            } else if (null != mOnDownloadListener) {
                                mOnDownloadListener.onDownloadProgress(progress);
                            }
                        }
                    });
                    // The task runs on the shared executor; its callbacks, named as UI-thread
                    // ones, drive the result handling above.
                    TypefaceAppExecutor.getExecutor().execute(task);
                }

            } catch (Exception e) {
                downLoadFail(context);
                e.printStackTrace();
            }
        }

        public void downloadStart(Context context, TextItemRes item, int pos) {
            // Resets the bar and shows the overlay before the task is queued, so the first
            // progress update starts from zero.
            progressBar.setProgress(0);
            downLoadingView.setVisibility(View.VISIBLE);

            if (null != mOnDownloadListener) {
                mOnDownloadListener.onDownloadStart();
            }
            downloadRes(context, item, pos);
        }

        public void downloadSuccess(int pos, TextItemRes item) {
            if (null != mOnDownloadListener) {
                mOnDownloadListener.onDownloadSuccess();
            }
            progressBar.setProgress(100);
            downLoadingView.setVisibility(View.GONE);
            // Rebinding the position makes bindData hide the download mark now that the file
            // exists.
            notifyItemChanged(pos);
            // Applies the font only if no other cell was tapped meanwhile. For example, if cell 3
            // is tapped and then cell 5 while 3 downloads, finishing 3 does not override 5.
            if (pos == mLastSelectedPos) {
                setTypeface(item);
                setSelectedPosition(mLastSelectedPos);
            }
        }
    }

    /**
     * Optional; every call site checks it for null.
     */
    private TextFontIconAdapter.OnDownloadListener mOnDownloadListener;

    public interface OnDownloadListener {
        void onDownloadStart();

        void onDownloadProgress(int progress);

        void onDownloadSuccess();

        void onDownLoadFail();
    }

    public void setEditText(TextFixedView editText) {
        this.editText = editText;
    }

    public void setOnPaintItemDownLoadListener(TextFontIconAdapter.OnDownloadListener onItemDownLoadListener) {
        mOnDownloadListener = onItemDownLoadListener;
    }
}
