package com.miribex.styleinstabox.freestyle.sticker_online.scrollviewPager;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.miribex.styleinstabox.freestyle.download.DownloadListener;
import com.miribex.styleinstabox.freestyle.download.DownloadManager;
import com.miribex.styleinstabox.freestyle.sticker_online.StickerDataRepository;
import com.miribex.styleinstabox.freestyle.sticker_online.StickerFileUtils;

import org.obvivex.sysresource.resource.WBRes;

/**
 * One sticker group in the bar: a grid of its stickers, or, for a group not yet on the device, a
 * button that downloads and unpacks it first.
 */
public class StickerGroupPage extends FrameLayout {

    public interface StickerPageListener {
        void onDownloadStarted();

        void onStickerSelected(int groupIndex, WBRes sticker, String folderName);

        void onDownloadFinished();
    }

    private final GroupRes group;
    private final int groupIndex;
    private final GridView grid;
    private final Button download;
    private StickerPageListener listener;

    public StickerGroupPage(Context context, GroupRes group, int groupIndex) {
        super(context);
        this.group = group;
        this.groupIndex = groupIndex;
        grid = new GridView(context);
        grid.setNumColumns(5);
        addView(grid, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        download = new Button(context);
        download.setText("Download");
        addView(download, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        download.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownload();
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onStickerSelected(StickerGroupPage.this.groupIndex, StickerGroupPage.this.group.getItems().get(position),
                            StickerGroupPage.this.group.getUniqid());
                }
            }
        });
        refresh();
    }

    public void setStickerPageListener(StickerPageListener listener) {
        this.listener = listener;
    }

    private void refresh() {
        boolean online = group.getType() == GroupRes.GroupType.ONLINE;
        download.setVisibility(online ? VISIBLE : GONE);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return group.getItems().size();
            }

            @Override
            public Object getItem(int i) {
                return group.getItems().get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View convertView, ViewGroup parent) {
                ImageView v = new ImageView(getContext());
                int size = (int) (64 * getResources().getDisplayMetrics().density);
                v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                v.setImageBitmap(group.getItems().get(i).getIconBitmap());
                return v;
            }
        });
    }

    private void startDownload() {
        String dir = StickerFileUtils.getStickerDir(getContext()) + "/" + group.getUniqid();
        group.setState(1);
        if (listener != null) {
            listener.onDownloadStarted();
        }
        DownloadManager.getInstance().download(true, getContext(), group.getDownloadUrl(), dir + ".tmp", dir + ".zip", dir,
                new DownloadListener() {
                    @Override
                    public void onDownloadProgress(int progress, int max) {
                    }

                    @Override
                    public void onDownloadSuccess() {
                        StickerDataRepository.getInstance(getContext()).fillFromDisk(group);
                        refresh();
                        if (listener != null) {
                            listener.onDownloadFinished();
                        }
                    }

                    @Override
                    public void onDownloadFailure() {
                        group.setState(0);
                        if (listener != null) {
                            listener.onDownloadFinished();
                        }
                    }

                    @Override
                    public void onDownloadCancel() {
                        onDownloadFailure();
                    }
                });
    }
}
