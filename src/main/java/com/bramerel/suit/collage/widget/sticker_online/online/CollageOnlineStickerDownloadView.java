/*
 * Shows one sticker group's detail screen and drives its download-and-apply flow. onCreate reads
 * the group position from the intent and looks the group up in StickerManager, then findViews and
 * bindData set up the banner, the preview grid and a button whose behaviour depends on the group's
 * columns value: 0 before download, 1 while downloading, 2 once downloaded. A click in state 0
 * starts a ZipDownloadTask on TaskExecutor. Its DownloadCallback reports progress, success or
 * failure as handler messages 1, 2 and 3, which update the progress bar and overlay. Success
 * rebuilds the group's resources from the extracted files, and a later Apply click returns a
 * result and closes the screen.
 */
package com.bramerel.suit.collage.widget.sticker_online.online;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bramerel.suit.collage.R;
import com.bramerel.suit.collage.executor.TaskExecutor;
import com.bramerel.suit.collage.widget.sticker_online.CollageViewStickerDownloading;
import com.bramerel.suit.collage.widget.sticker_online.StickerManager;
import com.bramerel.suit.collage.widget.sticker_online.StickerStorage;
import com.bramerel.suit.collage.widget.sticker_online.scrollviewPager.CollageStickerGroupRes;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.sysutillib.util.LogUtil;
import org.obvivex.sysutillib.util.ScreenUtil;

public class CollageOnlineStickerDownloadView extends Activity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate and used wherever a Context is passed.
     */
    Context context;

    CollageStickerGroupRes group;
    /**
     * Position of the group in StickerManager's group list; onCreate closes the screen when the
     * extra is missing and the value stays negative.
     */
    int groupOrder = -1;
    /**
     * Read from the "init_page" extra; in mode 2 the screen closes on apply only when this is 0.
     */
    int initPage = 0;
    /**
     * Read from the "download_into" extra; applySticker closes the screen with a result only for
     * modes 1 and 2.
     */
    int downloadMode;

    ImageView banner;
    TextView nameText;
    MyGridView reviewGrid;
    FrameLayout reviewBack;
    FrameLayout downloadButton;
    TextView downloadTip;
    CollageStickerReviewAdapter reviewAdapter = null;
    private boolean isApplied = false;
    private int screenWidth = 0;
    /**
     * Overlay container that hosts downloadingView during a download; while it is visible, Back
     * hides it instead of leaving the screen.
     */
    private LinearLayout dialogParent;
    private CollageRoundedRectProgressBar progressBar;
    /**
     * Created in bindData only for groups in state 0, so it is null for groups that are already
     * downloaded.
     */
    private CollageViewStickerDownloading downloadingView = null;
    private StickerManager stickerManager = null;
    private ScrollView scrollView;
    /**
     * Receives the messages that DownloadCallback sends: 1 carries a percentage in arg1, 2 signals
     * a verified download, and 3 a failure. Routing them through this Handler runs the view
     * updates on the thread that created the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    int progress = msg.arg1;
                    // A reported 100 is shown as 99, which keeps both progress views below 100
                    // until onDownloadComplete sets 100 together with the Apply label.
                    if (progress == 100) {
                        progress = 99;
                    }
                    progressBar.setProgress(progress);
                    if (downloadingView != null) {
                        downloadingView.setProgress(progress);
                    }
                    downloadButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);

                    break;
                case 2:
                    onDownloadComplete();
                    break;
                case 3:
                    // Failure path: hides the overlay, restores the download button with a failure
                    // label and sets the state back to 0, so the next click in onClick starts a
                    // fresh download.
                    dialogParent.removeAllViews();
                    dialogParent.setVisibility(View.GONE);

                    downloadTip.setText("DownLoad Failed");
                    downloadButton.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    downloadButton.setOnClickListener(CollageOnlineStickerDownloadView.this);
                    group.setColumns(0);
                    downloadingView.setProgress(0);
                    progressBar.setProgress(0);
                    break;
            }
        }
    };

    public void bindData() {
        reviewAdapter = new CollageStickerReviewAdapter(context, group);
        reviewGrid.setAdapter(reviewAdapter);
        scrollView = (ScrollView) findViewById(R.id.scroll);
        // State 0 offers a free download and prepares a downloading view for the overlay. State 2
        // offers Apply, and state 1 leaves the button untouched.
        if (group.getColumns() == 0) {
            isApplied = false;
            downloadButton.setOnClickListener(this);
            downloadTip.setText("Free");
            downloadButton.setBackgroundColor(Color.parseColor("#0067E0"));
            downloadingView = new CollageViewStickerDownloading(context);
        } else if (group.getColumns() == 2) {
            isApplied = true;
            downloadButton.setOnClickListener(this);
            downloadTip.setText("Apply");
            downloadButton.setBackgroundColor(Color.parseColor("#00A7E2"));
        }

        int imgW = ScreenUtil.getScreenWidth(context);
        banner.getLayoutParams().width = imgW;
        // The banner keeps a 180:101 aspect at full screen width; a width of 1080 px gives 1080 *
        // 101 / 180 = 606 px high.
        banner.getLayoutParams().height = (int) (imgW * 101.0f / 180.0f);

        RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();
        BaseRequestOptions<RequestOptions> options = new RequestOptions();
        options.dontAnimate();
        options.placeholder(R.drawable.stickers_lib_banner_default);
        options.centerCrop();
        // Glide loads the cover asynchronously, shows the default banner drawable until it
        // arrives, and center-crops it to the banner bounds.
        requestBuilder.apply(options).load(group.getCoverUrl()).into(banner);

        String str = group.getIconPath();
        // Capitalises the first character of the group's icon path for the title, so "animals"
        // becomes "Animals".
        nameText.setText(str.substring(0, 1).toUpperCase() + str.substring(1));
        banner.setFocusable(true);
        banner.setFocusableInTouchMode(true);
        banner.requestFocus();
    }

    public void findViews() {
        banner = (ImageView) this.findViewById(R.id.stickers_banner);
        nameText = (TextView) this.findViewById(R.id.stickers_name);
        reviewGrid = (MyGridView) this.findViewById(R.id.sticker_review);
        reviewBack = (FrameLayout) this.findViewById(R.id.review_back);
        reviewBack.setOnClickListener(this);
        downloadButton = (FrameLayout) this.findViewById(R.id.download);
        downloadTip = (TextView) findViewById(R.id.download_tip);
        dialogParent = (LinearLayout) findViewById(R.id.dialog_parent);
        dialogParent.setVisibility(View.GONE);
        progressBar = (CollageRoundedRectProgressBar) findViewById(R.id.progress);
        progressBar.setVisibility(View.GONE);

        // The bar calls this only when it draws 100 with a label set, which first happens after
        // onDownloadComplete. It swaps the bar for the Apply button and closes the overlay.
        progressBar.setonProgressListner(new CollageRoundedRectProgressBar.ProgressCompleteListener() {
            @Override
            public void onComplete() {
                downloadTip.setText("Apply");
                downloadButton.setBackgroundColor(Color.parseColor("#00A7E2"));
                downloadButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                dialogParent.removeAllViews();
                dialogParent.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Returns true when either the Wi-Fi or the mobile network is connected; any other network
     * type, or a null context, gives false. "connectivity" is the value of
     * Context.CONNECTIVITY_SERVICE.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean flag;
        if (context != null) {
            ConnectivityManager connectivitymanager = (ConnectivityManager) context
                    .getSystemService("connectivity");
            NetworkInfo networkinfo = connectivitymanager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo networkinfo1 = connectivitymanager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (networkinfo != null && networkinfo.isConnected())
                flag = true;
            else if (networkinfo1 != null && networkinfo1.isConnected())
                flag = true;
            else
                flag = false;
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * Runs on the handler for message 2. It moves the group to the front of the stored sort order,
     * switches it to state 2 and SD card type, and rebuilds its resource list from the extracted
     * files. It then tells StickerManager and sets both progress views to 100 with the Apply
     * label.
     */
    public void onDownloadComplete() {
        String sortString = stickerManager.getSortString();
        LogUtil.log("StickersMan", "down sortString=" + sortString);
        // The sort string is a ';'-separated list of ids. With no stored value the result is
        // ";id;"; otherwise ";id" is prepended, so ";b;c;" becomes ";id;b;c;".
        if (sortString == null || sortString.length() == 0) {
            sortString = ";" + group.getUniqid() + ";";
        } else {
            sortString = ";" + group.getUniqid() + sortString;
        }
        LogUtil.log("StickersMan", "down sortString=" + sortString);
        stickerManager.setSortString(sortString);
        group.setColumns(2);
        group.setGroupType(CollageStickerGroupRes.GroupType.SDCARD);
        File srcDir = new File(StickerStorage.getStickerPath(this) + "/" + group.getUniqid());
        if (srcDir.exists() && srcDir.isDirectory()) {
            File[] srcFiles = srcDir.listFiles();

            List<File> sortedFiles = new ArrayList<File>();
            for (File src : srcFiles)
                sortedFiles.add(src);
            // directories first, then names padded to equal length
            Collections.sort(sortedFiles, new Comparator<File>() {
                @Override
                public int compare(File file, File newFile) {
                    if (file.isDirectory() && newFile.isFile()) {
                        return -1;
                    }
                    if (file.isFile() && newFile.isDirectory()) {
                        return 1;
                    }
                    // Names shorter than 7 characters get leading '0's up to 7 characters.
                    // "10.png" becomes "010.png" and so sorts before "100.png".
                    String s = file.getName();
                    while (s.length() < 7) {
                        s = "0" + s;
                    }
                    String s2 = newFile.getName();
                    while (s2.length() < 7) {
                        s2 = "0" + s2;
                    }
                    return s.compareTo(s2);
                }
            });
            // Existing resources are dropped and replaced with one per extracted entry, numbered
            // by its position in the sorted order and marked as cache-located.
            group.getResList().clear();
            for (int i = 0; i < srcFiles.length; i++) {
                group.addResource(stickerManager.createStickerRes(srcDir.getName(), sortedFiles.get(i).getAbsolutePath(), i, WBRes.LocationType.CACHE));
            }
        }
        // Records which list position was just downloaded before notifying the manager under the
        // group's icon path.
        stickerManager.setDownloadedGroupOrder(groupOrder);
        stickerManager.onGroupDownloaded(group.getIconPath());
        if (this.downloadingView != null) {
            // Tapping Apply in the overlay closes the overlay and applies the group directly.
            this.downloadingView.setOnApplyClicked(new CollageViewStickerDownloading.DownloadingApplyListener() {
                @Override
                public void onDownloadCompleted() {
                    dialogParent.removeAllViews();
                    dialogParent.setVisibility(View.GONE);
                }

                @Override
                public void onApplyClick() {
                    dialogParent.removeAllViews();
                    dialogParent.setVisibility(View.GONE);
                    applySticker();
                }
            });
            downloadingView.setProgress(100);
            downloadingView.setTextString("Apply");
        }
        // With the label now set, the bar's next draw at 100 fires its completion listener, which
        // shows the Apply button.
        progressBar.setProgress(100);
        progressBar.setTextString("Apply");
        // Re-registers this activity as the listener, since onClick cleared it when the download
        // started; in state 2 the next click applies.
        downloadButton.setOnClickListener(this);
        group.setColumns(2);
    }

    /**
     * Notifies StickerManager first. Mode 1 then returns RESULT_OK with an empty intent, and mode
     * 2 returns the group's uniqid under "uniqid", but only when initPage is 0. In every other
     * case the screen stays open.
     */
    public void applySticker() {
        stickerManager.onGroupApplied(this.group.getIconPath());
        if (downloadMode == 1) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        } else if (downloadMode == 2) {
            if (initPage == 0) {
                Intent intent = new Intent();
                intent.putExtra("uniqid", group.getUniqid());
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Sends a Flurry event whose parameter map holds one entry keyed by the event name itself, for
     * example "stickers_download_click" mapped to "free".
     */
    public void logEvent(String event, String params) {
        Map<String, String> map = new HashMap<String, String>();
        map.put(event, params);
        com.flurry.android.FlurryAgent.logEvent(event, map);
    }

    @Override
    public void onBackPressed() {

        // Back first dismisses the download overlay if it is showing, and leaves the screen open.
        if (dialogParent.getVisibility() == View.VISIBLE) {
            dialogParent.setVisibility(View.GONE);
            return;
        }
        logEvent("stickers_download_click", "back");
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int tag = v.getId();
        if (tag == R.id.download) {
            // State 0 starts a download, which needs a connected Wi-Fi or mobile network.
            if (group.getColumns() == 0) {
                if (!this.isNetworkAvailable(this)) {
                    Toast.makeText(context, "please open the " + "network!",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                logEvent("stickers_download_click", "free");
                // Moving to state 1 and removing the click listener stop a second tap from
                // starting another download.
                group.setColumns(1);
                downloadButton.setOnClickListener(null);
                downloadButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                // The bar animates to 70% on its own; the real progress fills the last 30%.
                progressBar.startAnimation();
                dialogParent.setVisibility(View.VISIBLE);
                dialogParent.removeAllViews();
                if (this.downloadingView != null) {
                    downloadingView.clearAdContainer();
                    dialogParent.addView(downloadingView);
                    this.downloadingView.resetProgress();
                    // Consumes every touch on the overlay, so the views behind it do not react
                    // while the download runs.
                    dialogParent.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
                }
                File directory = new File(StickerStorage.getStickerPath(this));
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                // The archive goes to <sticker dir>/<uniqid>.zip and is extracted to <sticker
                // dir>/<uniqid>. The callback gets the same two paths, plus the group's version
                // value as its expected entry count.
                ZipDownloadTask task = new ZipDownloadTask(group.getUrl(), directory.getAbsolutePath()
                        + "/" + group.getUniqid() + ".zip",
                        directory.getAbsolutePath() + "/" + group.getUniqid());
                task.setDownloadListener(new DownloadCallback(group.getVersion(),directory.getAbsolutePath()
                        + "/" + group.getUniqid() + ".zip",
                        directory.getAbsolutePath() + "/" + group.getUniqid()));
                TaskExecutor.getExecutor().execute(task);
            } else if (group.getColumns() == 2) {
                logEvent("stickers_download_click", "apply");
                applySticker();
            }

        } else if (tag == R.id.review_back) {
            this.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.collage_stickers_download_view);
        screenWidth = ScreenUtil.getScreenWidth(this);
        context = this;
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // The screen closes early when the intent, a non-negative group_order or any stored groups
        // are missing; views are set up only after the group is found.
        groupOrder = intent.getIntExtra("group_order", -1);
        if (groupOrder < 0) {
            this.finish();
            return;
        }
        downloadMode = intent.getIntExtra("download_into", 0);
        initPage = intent.getIntExtra("init_page", 0);

        stickerManager = StickerManager.getInstance(context);
        if (stickerManager.getGroupList().size() <= 0) {
            finish();
            return;
        }
        group = stickerManager.getGroupList().get(groupOrder);
        if (group == null) {
            finish();
            return;
        }
        findViews();
        bindData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent ev) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // dialogParent can still be null here if onCreate finished the screen before findViews
            // ran, hence the null check.
            if (dialogParent != null && dialogParent.getVisibility() == View.VISIBLE) {
                dialogParent.setVisibility(View.GONE);
                return true;
            }
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, ev);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Turns ZipDownloadTask events into handler messages, so it touches no views itself. A
     * download counts as a success only when the extraction folder exists and holds exactly
     * fileCount entries.
     */
    public class DownloadCallback implements  ZipDownloadTask.DownloadListener{
        private String zipPath;
        private String dirPath;
        private int  fileCount = -1;
        public DownloadCallback(int fileCount,String zipPath, String dirPath) {
            this.zipPath = zipPath;
            this.dirPath = dirPath;
            this.fileCount = fileCount;
        }

        @Override
        public void deleteArchive() {
            File file = new File(zipPath);
            if (file.exists()) {
                file.delete();
            }
        }

        @Override
        public void onDownloadFinished(boolean success) {
            if (!success) {
                Message msg = new Message();
                msg.what = 3;
                handler.sendMessage(msg);
                return;
            }

            try {
                File dir = new File(dirPath);
                // A missing folder, an empty folder or an entry count that differs from fileCount
                // deletes the extracted entries and reports failure; for example, an expected 12
                // with 11 entries fails.
                if (dir.isDirectory()) {
                    File[] files = dir.listFiles();
                    if (files != null && files.length > 0) {
                        if (dir.listFiles().length != 0 && dir.listFiles().length == fileCount) {
                            Message msg = new Message();
                            msg.what = 2;
                            handler.sendMessage(msg);
                        } else {
                            cleanupAndFail(dir);
                        }
                    } else {
                        cleanupAndFail(dir);
                    }
                } else {
                    cleanupAndFail(dir);
                }
            } catch (Exception e) {
                Message msg = new Message();
                msg.what = 3;
                handler.sendMessage(msg);
            }
        }

        /**
         * Deletes only the folder's direct entries, then the folder itself.
         */
        public void deleteDirectory(File dir) {
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                for (File file : files) {
                    file.delete();
                }
                dir.delete();
            }
        }

        public void cleanupAndFail(File dir) {
            deleteDirectory(dir);
            Message msg = new Message();
            msg.what = 3;
            handler.sendMessage(msg);
        }

        /**
         * Forwards the raw percentage; the handler shows 100 as 99.
         */
        @Override
        public void onProgressUpdate(int value) {
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = value;
            handler.sendMessage(msg);
        }
    }
}
