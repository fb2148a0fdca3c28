/*
 * Shows brush icons whose first sub-pen must be on disk before the brush can be selected, plus an
 * optional reload tile after the last brush. A tap selects the row at once when the sub-pen's
 * resources exist. Otherwise the adapter checks the network and queues a zip download on
 * DoodleAppExecutor, keeping the sub-pen in mDownloadingPens so that repeated taps start only one
 * download. Download callbacks move a holder's progress bar only while that holder still shows the
 * same sub-pen, and they forward progress and the outcome to OnDownloadListener. On success the
 * sub-pen is marked cached, and its row is selected if it was the last one tapped.
 */
package com.miribex.doodle.view.bottomview.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miribex.doodle.R;
import com.miribex.doodle.data.DoodleDataManager;
import com.miribex.doodle.data.PaintItemRes;
import com.miribex.doodle.data.download.multi.DoodleAppExecutor;
import com.miribex.doodle.data.download.multi.DoodleResDownLoadTask;
import com.miribex.doodle.doodleitem.color.DoodleColor;
import com.miribex.doodle.util.FileUtils;
import com.miribex.doodle.util.NetWorkUtil;
import com.miribex.doodle.util.ToastUtil;
import com.miribex.doodle.view.roundImageView.RoundedImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.sysutillib.screen.ScreenUtil;

/**
 * 笔刷
 */
public class PaintsIconSelectableAdapter extends BaseSelectableAdapter<PaintItemRes> {
    /**
     * Brush rows cover list positions 0 to size-1, and the reload tile sits at position size.
     */
    private  static final int VIEW_TYPE_PAINT_ITEM=0;
    private static final int VIEW_TYPE_NO_NET = 1;

    private OnDownloadListener mOnDownloadListener;

    /**
     * Holds the position of the last tapped brush row. A finished download selects its row only if
     * this still matches, so a later tap on another row keeps an earlier download from taking the
     * selection.
     */
    private int mLastSelectedPos = -1;
    /**
     * Sub-pens whose download is currently running.
     */
    private final Set<PaintItemRes.SubPen> mDownloadingPens = new HashSet<>();
    /**
     * When true, getItemCount adds one slot past the data for the reload tile.
     */
    private boolean mShowReload ;
    public PaintsIconSelectableAdapter(List<PaintItemRes> defaultPaintDataList, boolean showReload) {
        // Copies the caller's list so outside changes do not reach the adapter.
        super(new ArrayList<PaintItemRes>(defaultPaintDataList));
        mShowReload = showReload;
    }
    private class ImageViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView icon;
        RoundedImageView slectedFlag;
        ProgressBar progressBar;
        View downLoadingView ;
        ImageView downloadMark;
        /**
         * Holds the sub-pen this holder shows now and is reset on each bind. Download callbacks
         * compare it by reference, because RecyclerView may rebind the holder to another row while
         * a download runs.
         */
        PaintItemRes.SubPen boundPen;
        public ImageViewHolder(View itemView) {
            super(itemView);
            icon = (RoundedImageView) itemView.findViewById(R.id.iv_paint_item);
            slectedFlag = (RoundedImageView) itemView.findViewById(R.id.iv_paint_select_flag);
            downLoadingView = itemView.findViewById(R.id.downloading_view);
            progressBar = (ProgressBar) itemView.findViewById(R.id.download_progress);
            downloadMark = (ImageView) itemView.findViewById(R.id.ic_download_mark);
            try{
                // Makes each tile square at a quarter of the screen width less 40 px; a 1080 px
                // wide screen gives (1080 - 40) / 4 = 260. Any exception is only logged, and the
                // tile keeps its layout size.
                itemView.getLayoutParams().height = (ScreenUtil.getScreenWidth(icon.getContext()) - 40) / 4;

                itemView.getLayoutParams().width = (ScreenUtil.getScreenWidth(icon.getContext()) - 40) / 4;
            } catch (Exception x) {
                x.printStackTrace();
            }
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onIconClicked(view);
                }
            });
        }

        private void onIconClicked(View view) {
            mLastSelectedPos = getLayoutPosition();
            // Drops the tap when the layout position is stale or -1, or when the brush has no
            // usable first sub-pen. By this point mLastSelectedPos has already been overwritten.
            if(mLastSelectedPos<0||mLastSelectedPos>=mData.size()||mData.get(mLastSelectedPos).getPenList()==null||mData.get(mLastSelectedPos).getPenList().isEmpty()||mData.get(mLastSelectedPos).getPenList().get(0)==null){
                return;
            }
            if(view.getContext()==null){
                return;
            }
            PaintItemRes.SubPen paintItemRes = mData.get(mLastSelectedPos).getPenList().get(0);
            // When the resources are already on disk, the row is selected straight away.
            if(paintItemRes.isSubPenResExist(view.getContext())){
                setSelectedPosition(mLastSelectedPos);
            }else{
                //先判断没有网络的情况
                if (!NetWorkUtil.isNetworkAvailable(view.getContext())) {
                    String tip = "Network error: please check your connection and try again.";
                    ToastUtil.showToast(view.getContext(), tip);
                    if (null != mOnDownloadListener) {
                        mOnDownloadListener.onDownLoadFail();
                    }
                } else if (mDownloadingPens.add(paintItemRes)) {
                    downloadStart(view.getContext(), paintItemRes,mLastSelectedPos);
                }
            }
        }

        public void downLoadFail(Context context) {
            if (null != mOnDownloadListener) {
                mOnDownloadListener.onDownLoadFail();
            }
            // Hides the overlay only if this holder's current sub-pen is not downloading, since
            // the holder may now show another row that has its own download running.
            if (!mDownloadingPens.contains(boundPen)) {
                downLoadingView.setVisibility(View.GONE);
            }
            String tip = "Download failed. Please check your network connection and try again.";
            ToastUtil.showToast(context, tip);
        }

        public void downloadProgress(int progress) {
            progressBar.setProgress(progress);
            if (null != mOnDownloadListener) {
                mOnDownloadListener.onDownloadProgress(progress);
            }
        }
        public void downloadRes(final Context context, final PaintItemRes.SubPen subPen, final int clickedPos) {
            try {
                // The zip is saved beside the unzip directory under the same path with ".zip"
                // added.
                String savePath = FileUtils.getSubPenResPath(context, subPen) + ".zip";
                String unZipPath = FileUtils.getSubPenResPath(context, subPen);

                // Creates the parent directory first so the task has somewhere to write the zip.
                File thumbBgFile = new File(FileUtils.getSubPenParentPath(context, subPen));
                if (!thumbBgFile.exists()) {
                    thumbBgFile.mkdirs();
                }
                DoodleResDownLoadTask At = new DoodleResDownLoadTask(subPen.getData_zip(), savePath, unZipPath);
                At.setAsyncDownloadFileListener(new DoodleResDownLoadTask.AsyncDownloadFileListener() {
                    @Override
                    public void onPostExecuteUIThread(boolean isSucess) {
                        // Removes the sub-pen from the running set before handling the outcome, so
                        // the rebind shows it as idle and a retry tap can start a new download.
                        mDownloadingPens.remove(subPen);
                        if (isSucess) {
                            downloadSucess(context, subPen, clickedPos);
                        } else {
                            downLoadFail(context);
                            // Rebinds the tapped row by position, so its overlay and download mark
                            // update even if this holder now shows a different row.
                            notifyItemChanged(clickedPos);
                        }
                    }

                    @Override
                    public void onProgressUpdateUIThread(int progress) {
                        // Only a holder that still shows this sub-pen moves its own progress bar;
                        // otherwise the progress goes to the listener alone.
                        if (boundPen == subPen) {
                            downloadProgress(progress);
                        } else if (null != mOnDownloadListener) {
                            mOnDownloadListener.onDownloadProgress(progress);
                        }
                    }

                    @Override
                    public void onImageDownLoadFailUIThread() {
                        mDownloadingPens.remove(subPen);
                        downLoadFail(context);
                        notifyItemChanged(clickedPos);
                    }
                });
                DoodleAppExecutor.getExecutor().execute(At);
            } catch (Exception e) {
                // If setup throws before the task is queued, the sub-pen is released so that a
                // later tap can retry.
                mDownloadingPens.remove(subPen);
                downLoadFail(context);
                e.printStackTrace();
            }
        }

        public void downloadStart(Context context,PaintItemRes.SubPen subPen,int position) {
            // Clears any progress left from an earlier download on this holder before the overlay
            // appears.
            progressBar.setProgress(0);
            downLoadingView.setVisibility(View.VISIBLE);
            if (null != mOnDownloadListener) {
                mOnDownloadListener.onDownloadStart();
            }
            downloadRes(context,subPen,position);


        }

        public void downloadSucess(Context context,PaintItemRes.SubPen subPen, int position) {
            if (null != mOnDownloadListener) {
                mOnDownloadListener.onDownloadSucess();
            }
            // Marks the sub-pen as cached and stores its unzipped path according to its colour
            // type: BITMAP uses setBitmapPath, BITMAPS uses setBitmapsPath, and other types get no
            // path.
            subPen.setResType(WBRes.LocationType.CACHE);
            if (subPen.getColorType() == DoodleColor.Type.BITMAP) {
                subPen.setBitmapPath(FileUtils.getSubPenResPath(context, subPen));
            } else if (subPen.getColorType() == DoodleColor.Type.BITMAPS) {
                subPen.setBitmapsPath(FileUtils.getSubPenResPath(context, subPen));
            }
            // Only a holder still bound to this sub-pen hides its overlay here; otherwise the
            // rebind below updates the right row.
            if (boundPen == subPen) {
                progressBar.setProgress(100);
                downLoadingView.setVisibility(View.GONE);
            }
            notifyItemChanged(position);
            // Selects the downloaded row only if no other row was tapped in the meantime;
            // setSelectedPosition then calls the item click listener.
            if(position == mLastSelectedPos) {
                setSelectedPosition(mLastSelectedPos);
            }
        }
    }

    private class NoNetViewHolder extends  RecyclerView.ViewHolder{
        RoundedImageView icon_try_again;
        AVLoadingIndicatorView icon_loading;
        RoundedImageView flag;
        public NoNetViewHolder(View itemView) {
            super(itemView);
            icon_try_again = (RoundedImageView) itemView.findViewById(R.id.iv_try_again);
            icon_loading = (AVLoadingIndicatorView) itemView.findViewById(R.id.iv_loading);
           flag = (RoundedImageView) itemView.findViewById(R.id.iv_paint_select_flag);
            try{
                // Only the width is set for the reload tile.
                itemView.getLayoutParams().width = (ScreenUtil.getScreenWidth(icon_try_again.getContext()) - 40) / 4;
            } catch (Exception x) {
                x.printStackTrace();
            }
            icon_try_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Swaps the retry icon for the loading indicator before asking
                    // DoodleDataManager to reload online data.
                    icon_try_again.setVisibility(View.GONE);
                    icon_loading.setVisibility(View.VISIBLE);
                    if(view!=null&&view.getContext()!=null) {
                        DoodleDataManager.getInstance(view.getContext()).reloadOnlineData();
                    }
                }});
        }
    }

    @Override
    protected void freshSelectStateFor(View itemView, boolean isSelected) {
        ImageView flag = (ImageView) itemView.findViewById(R.id.iv_paint_select_flag);
        if(isSelected){
            flag.setVisibility(View.VISIBLE);
        }else{
            flag.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives no rows at all, not even the reload tile.
        if(mData!=null&&mData.size()>0){
            return mShowReload?mData.size()+1:mData.size();
        }else{
            return 0;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Positions below the data size are brush rows; position size and any other case map to
        // the reload tile.
        if(mData!=null&&mData.size()>=0){
            if(position<mData.size()) {
                return VIEW_TYPE_PAINT_ITEM;
            }else if(position==mData.size()){
                return VIEW_TYPE_NO_NET;
            }
        }
        return VIEW_TYPE_NO_NET;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Any view type other than VIEW_TYPE_PAINT_ITEM inflates the reload tile.
        if(viewType == VIEW_TYPE_PAINT_ITEM){
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.doodle_recycler_view_paint_icon_item,viewGroup,false);
            return new ImageViewHolder(view);
        }else{
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.doodle_recycler_view_no_net_item,viewGroup,false);
            return new NoNetViewHolder(view);
        }
    }

    public void setOnPaintItemDownLoadListener(OnDownloadListener onDownLoadListener) {
        this.mOnDownloadListener = onDownLoadListener;
    }

    @Override
    protected void bindData(RecyclerView.ViewHolder viewHolder, PaintItemRes data) {
        if (viewHolder instanceof ImageViewHolder) {
            ImageViewHolder itemViewHolder = (ImageViewHolder) viewHolder;
            // Cleared first, so a holder reused for a row that returns early no longer matches the
            // old sub-pen in download callbacks.
            itemViewHolder.boundPen = null;
            if(data == null||(data.getPenList() == null)||(data.getPenList().size() <= 0) ||data.getPenList().get(0) == null ){
                return;
            }

            PaintItemRes.SubPen paintItemRes = data.getPenList().get(0);
            if(itemViewHolder.itemView==null||itemViewHolder.itemView.getContext()==null||(paintItemRes==null)){
                return;
            }
            itemViewHolder.boundPen = paintItemRes;
            // The overlay's visibility comes from the shared set, so a rebound holder shows the
            // overlay whenever its row has a download running.
            itemViewHolder.downLoadingView.setVisibility(mDownloadingPens.contains(paintItemRes) ? View.VISIBLE : View.GONE);

            //加载笔刷图标
            {
                // Glide shows the placeholder until the brush icon loads.
                RequestBuilder<Drawable> builder = Glide.with(itemViewHolder.itemView.getContext())
                        .load(paintItemRes.getIcon())
                        .placeholder(R.drawable.doodle_iv_paint_item_default_bg);
                builder.into(itemViewHolder.icon);
            }
            // The download mark is shown while the sub-pen's resources are not on disk.
            if (paintItemRes.isSubPenResExist(itemViewHolder.itemView.getContext())) {
                itemViewHolder.downloadMark.setVisibility(View.GONE);
            } else {
                itemViewHolder.downloadMark.setVisibility(View.VISIBLE);
            }

        }else if(viewHolder instanceof NoNetViewHolder){

        }
    }

    public interface OnDownloadListener {
        void onDownloadProgress(int progress);

        void onDownloadSucess();

        void onDownLoadFail();

        void onDownloadStart();

    }
}
