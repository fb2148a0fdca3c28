/*
 * Shows one online sticker group with its banner, name and preview grid, and lets the user
 * download it and then apply it. The group is picked by the group_order intent extra, used as an
 * index into StickerManager's group list. A download click runs a StickerDownloadTask on
 * ThreadPoolManager, and its StickerDownloadCallback posts every event to the handler as a
 * message. The handler updates progress, registers the group once the unpacked folder passes its
 * check (message 2), or resets the page on failure (message 3). The group's position value is the
 * shared state: 0 shows Free, 1 is set while a download runs, and 2 shows Apply. bindViews must
 * run before setupContent, because setupContent uses the views that bindViews finds.
 */
package com.bramerel.suit.square.widget.sticker_online.online;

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

import com.flurry.android.FlurryAgent;
import com.bramerel.suit.square.R;
import com.bramerel.suit.square.util.ThreadPoolManager;
import com.bramerel.suit.square.widget.sticker_online.StickerManager;
import com.bramerel.suit.square.widget.sticker_online.StickerPathUtil;
import com.bramerel.suit.square.widget.sticker_online.ViewStickerDownloading;
import com.bramerel.suit.square.widget.sticker_online.scrollviewPager.SquareStickerGroupRes;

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

/**
 * 贴纸下载和评论页面
 */
public class SquareOnlineStickerDownloadView extends Activity implements View.OnClickListener {
    Context context = null;
    /**
     * Index into StickerManager's group list; stays -1 until read from the intent, and onCreate
     * closes the page on any negative value.
     */
    int groupOrder = -1;
    /**
     * Value of the download_into extra; applyAndFinish returns a result only for 1, or for 2 when
     * initPage is 0.
     */
    int downloadType = 0;
    int initPage = 0;

    SquareStickerGroupRes stickerGroup;

    ImageView bannerView;
    TextView nameView;
    MyGridView reviewGrid;
    StickerReviewAdapter reviewAdapter = null;
    FrameLayout reviewBackButton;

    FrameLayout downloadButton;
    TextView downloadTip;
    /**
     * Set in setupContent from the group's position; true when the group opens already downloaded
     * (position 2).
     */
    private boolean applyMode = false;

    private LinearLayout dialogParent;
    private SquareRoundedRectProgressBar progressBar;

    private int screenWidth = 0;
    private ScrollView scrollView;
    /**
     * Dialog content shown during a download; it is created only when the group opens in position
     * 0, so it stays null for an already downloaded group.
     */
    private ViewStickerDownloading downloadingView = null;


    /**
     * Sends a Flurry event whose single parameter uses the event name as its key, e.g.
     * logEvent("stickers_download_click", "back") sends {stickers_download_click: back}.
     */
    public void logEvent(String evName, String action) {
        Map<String, String> eventParams = new HashMap<String, String>();
        eventParams.put(evName, action);
        FlurryAgent.logEvent(evName, eventParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.square_view_stickers_download_view);

        screenWidth = ScreenUtil.getScreenWidth(this);
        context = this;

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        // Without a valid index there is no group to show, so the page closes at once.
        groupOrder = intent.getIntExtra("group_order", -1);
        if (groupOrder < 0) {
            finish();
            return;
        }

        downloadType = intent.getIntExtra("download_into", 0);
        initPage = intent.getIntExtra("init_page", 0);

        stickerManager = StickerManager.getInstance(context);
        List<SquareStickerGroupRes> onlineGroups = stickerManager.getGroupList();
        if (onlineGroups != null && onlineGroups.size() > 0) {

            // groupOrder must lie inside the list, since get throws for an index past its end; a
            // null entry also closes the page.
            stickerGroup = onlineGroups.get(groupOrder);
            if (stickerGroup == null) {
                finish();
                return;
            }

            // Views are bound first because setupContent reads the download button, tip, grid and
            // banner that bindViews finds.
            bindViews();
            setupContent();

        } else {
            finish();
            return;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes a visible download dialog, so only a second press leaves the page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dialogParent != null) {
                if (dialogParent.getVisibility() == View.VISIBLE) {
                    dialogParent.setVisibility(View.GONE);
                    return true;
                }

            }

            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Same dialog check as onKeyDown, for back presses that arrive here directly.
        if (dialogParent.getVisibility() == View.VISIBLE) {
            dialogParent.setVisibility(View.GONE);
            return;
        }
        logEvent("stickers_download_click", "back");
        finish();
        super.onBackPressed();
    }

    /**
     * Created with the activity on the main thread, so the download callback's messages are
     * handled there and may touch views: 1 carries progress in arg1, 2 means the unpacked folder
     * passed its check, and 3 means failure.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    final int trueProgress = msg.arg1;

                    // A reported 100 is held at 99 so the bar does not reach its finished state
                    // here; only startDownload sets 100, after the group is registered, which
                    // makes the bar draw Apply and call its finish listener.
                    int progress = trueProgress == 100 ? 99 : trueProgress;
                    progressBar.setProgress(progress);

                    if (downloadingView != null) {
                        downloadingView.setProgress(progress);
                    }

                    downloadButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);

                    break;
                case 2:// unzip
                    // Message 2 is sent only after the unpacked folder held the expected number of
                    // entries; startDownload then turns those files into the group's items.
                    startDownload();
                    break;
                case 3:// unzip fail
                    // Failure closes the dialog and restores the download button with its
                    // listener. Setting position back to 0 lets the next click start a fresh
                    // download.
                    dialogParent.removeAllViews();
                    dialogParent.setVisibility(View.GONE);
                    downloadTip.setText("DownLoad Failed");
                    downloadButton.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    downloadButton.setOnClickListener(SquareOnlineStickerDownloadView.this);
                    stickerGroup.setPosition(0);

                    downloadingView.setProgress(0);
                    progressBar.setProgress(0);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Returns true if the Wi-Fi or the mobile network reports connected; other network types are
     * not checked, and a null context gives false.
     */
    public boolean isNetworkAvailable(final Context context) {
        if (context == null) {
            return false;
        } else {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            NetworkInfo mMobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if ((mWifi != null && mWifi.isConnected()) || (mMobile != null && mMobile.isConnected())) {
                return true;
            } else {
                return false;
            }
        }
    }

    private StickerManager stickerManager = null;

    /**
     * Listener for one StickerDownloadTask. It forwards each event to handler as a message, so
     * view changes happen on the handler's thread; a rejected unpack also removes the unpacked
     * folder.
     */
    public class StickerDownloadCallback implements StickerDownloadTask.DownloadListener {

        private String zipPath, unzipDir;
        /**
         * Number of entries the unpacked folder must hold; onClick passes the group's file size
         * here.
         */
        private int groupOrder = -1;

        public StickerDownloadCallback(int groupOrder, String zipPath, String unzipDir) {
            this.zipPath = zipPath;
            this.unzipDir = unzipDir;
            this.groupOrder = groupOrder;
        }


        @Override
        public void onProgressUpdate(int progress) {
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = progress;

            handler.sendMessage(msg);
        }

        @Override
        public void onUnzipFinished(boolean succeed) {

            if (succeed) {
                try {
                    File file = new File(unzipDir);

                    if (file.isDirectory()) {
                        File[] files = file.listFiles();

                        if (files != null && files.length > 0) {
                            // The unpack is accepted only if the folder exists, is not empty and
                            // holds exactly groupOrder entries. With 12 passed in, a folder of 12
                            // entries sends message 2, while a folder of 11 is deleted and
                            // reported with message 3.
                            if (file.listFiles().length == 0 || file.listFiles().length != groupOrder) {
                                failDownload(file);
                            } else {
                                Message msg = new Message();
                                msg.what = 2;
                                handler.sendMessage(msg);
                            }
                        } else {
                            failDownload(file);
                        }
                    } else {
                        failDownload(file);
                    }
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = 3;
                    handler.sendMessage(msg);
                }
            } else {
                Message msg = new Message();
                msg.what = 3;
                handler.sendMessage(msg);
            }
        }

        @Override
        public void deleteZip() {
            File zipFile = new File(zipPath);
            if (zipFile.exists()) {
                zipFile.delete();
            }
        }

        /**
         * Deletes each direct child and then the folder itself; a path that is not a directory is
         * left alone.
         */
        public void deleteDirectory(File dir) {
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();

                for (File f : files) {
                    f.delete();
                }

                dir.delete();
            }
        }

        public void failDownload(File file) {
            deleteDirectory(file);
            Message msg = new Message();
            msg.what = 3;
            handler.sendMessage(msg);
        }
    }

    /**
     * Registers a finished download. It puts the group's id first in the stored sort order and
     * marks the group as a local SD-card group in position 2. It then rebuilds the group's items
     * from the unpacked folder in sorted order, saves the group and switches both progress views
     * to Apply.
     */
    public void startDownload() {
        String sortString = stickerManager.getSortString();
        LogUtil.log("StickersMan", "down sortString=" + sortString);
        // The order string is ids joined by semicolons: with id abc, an empty order becomes ;abc;
        // and ;x; becomes ;abc;x;.
        if (sortString == null || sortString.length() == 0) {
            sortString = ";" + stickerGroup.getUniqid() + ";";
        } else {
            sortString = ";" + stickerGroup.getUniqid() + sortString;
        }
        LogUtil.log("StickersMan", "down sortString=" + sortString);
        stickerManager.setSortString(sortString);

        stickerGroup.setPosition(2);
        stickerGroup.setGroupType(SquareStickerGroupRes.GroupType.SDCARD);

        File file = new File(StickerPathUtil.getStickerDir(this) + "/" + stickerGroup.getUniqid());
        // If the folder is missing, the group keeps its old items but is still saved and marked
        // downloaded.
        if (file.exists() && file.isDirectory()) {

            File[] files = file.listFiles();
            int filesNum = files.length;

            List<File> fileList = new ArrayList<File>();
            for (File fileItem : files) {
                fileList.add(fileItem);
            }

            // 目录在前，文件名不足7位时补0后再按名称排序
            Collections.sort(fileList, new Comparator<File>() {
                // Directories sort before files. Any other pair compares names left-padded with 0
                // to seven characters, so 2.png becomes 002.png and sorts before 10.png (010.png),
                // which plain string order would reverse.
                @Override
                public int compare(File source, File target) {
                    if (source.isDirectory() && target.isFile()) {
                        return -1;
                    } else if (source.isFile() && target.isDirectory()) {
                        return 1;
                    } else {

                        String sourceName = source.getName();
                        while (sourceName.length() < 7) {
                            sourceName = "0" + sourceName;
                        }
                        String targetName = target.getName();
                        while (targetName.length() < 7) {
                            targetName = "0" + targetName;
                        }
                        return sourceName.toString().compareTo(targetName);
                    }
                }
            });

            // Old items are dropped so the list matches the folder; each entry becomes an item
            // whose index is its sorted position.
            stickerGroup.getItems().clear();

            for (int i = 0; i < filesNum; i++) {

                stickerGroup.addItem(stickerManager.createItem(file.getName(), fileList.get(i).getAbsolutePath(), i, WBRes.LocationType.CACHE));

            }

        }

        // The group is saved under the same index the page was opened with, then marked downloaded
        // by its path.
        stickerManager.updateGroup(groupOrder);

        stickerManager.markDownloaded(stickerGroup.getPath());

        if (downloadingView != null) {
            downloadingView.setOnApplyClicked(new ViewStickerDownloading.DownloadListener() {
                @Override
                public void onDismiss() {
                    SquareOnlineStickerDownloadView.this.dialogParent.removeAllViews();
                    SquareOnlineStickerDownloadView.this.dialogParent.setVisibility(View.GONE);
                }

                @Override
                public void onApplyClick() {
                    SquareOnlineStickerDownloadView.this.dialogParent.removeAllViews();
                    SquareOnlineStickerDownloadView.this.dialogParent.setVisibility(View.GONE);
                    SquareOnlineStickerDownloadView.this.applyAndFinish();
                }
            });
            // Setting 100 with the text Apply makes each bar draw Apply;
            // SquareRoundedRectProgressBar then calls onFinish, which hides the bar and dialog and
            // shows the Apply button.
            downloadingView.setProgress(100);
            downloadingView.setTextString("Apply");
        }

        progressBar.setProgress(100);
        progressBar.setTextString("Apply");


        // The listener was cleared when the download began; restoring it lets a click in position
        // 2 apply the group.
        downloadButton.setOnClickListener(SquareOnlineStickerDownloadView.this);
        stickerGroup.setPosition(2);
    }

    /**
     * Marks the group applied, then closes with RESULT_OK. downloadType 1 returns an empty intent,
     * and 2 with initPage 0 returns the group's uniqid. Any other combination marks the group but
     * leaves the page open.
     */
    public void applyAndFinish() {
        stickerManager.markApplied(stickerGroup.getPath());
        if (downloadType == 1) {
            setResult(RESULT_OK, new Intent());
            finish();
        } else if (downloadType == 2 && initPage == 0) {
            Intent intent = new Intent();
            intent.putExtra("uniqid", stickerGroup.getUniqid());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.download) {

            // Position 0 starts a download and position 2 applies the group; position 1 falls
            // through, and the listener is removed while a download runs anyway.
            if (stickerGroup.getPosition() == 0) {
                if (!isNetworkAvailable(this)) {
                    Toast.makeText(context, "please open the network!", Toast.LENGTH_SHORT).show();
                    return;
                }

                logEvent("stickers_download_click", "free");
                stickerGroup.setPosition(1);
                // Clearing the listener blocks a second download while this one runs.
                downloadButton.setOnClickListener(null);
                downloadButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                // Starts the bar's own climb to 70 while real progress is still unknown.
                progressBar.start();

                dialogParent.setVisibility(View.VISIBLE);
                dialogParent.removeAllViews();


                if (downloadingView != null) {
                    downloadingView.removeAdViews();
                    dialogParent.addView(downloadingView);
                    downloadingView.resetProgress();

                    // The touch listener consumes every touch, so the page under the dialog cannot
                    // be used during the download.
                    dialogParent.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });

                }

                File displayStickerDir = new File(StickerPathUtil.getStickerDir(this));
                if (!displayStickerDir.exists()) {
                    displayStickerDir.mkdirs();
                }

                // The archive is written to <stickerDir>/<uniqid>.zip and unpacked into
                // <stickerDir>/<uniqid>, the folder that the callback checks and startDownload
                // reads.
                StickerDownloadTask downloadTask = new StickerDownloadTask(stickerGroup.getFileName(), displayStickerDir.getAbsolutePath() + "/" + stickerGroup.getUniqid() + ".zip", displayStickerDir.getAbsolutePath() + "/" + stickerGroup.getUniqid());
                downloadTask.setDownloadListener(new StickerDownloadCallback(stickerGroup.getFileSize(), displayStickerDir.getAbsolutePath() + "/" + stickerGroup.getUniqid() + ".zip", displayStickerDir.getAbsolutePath() + "/" + stickerGroup.getUniqid()));

                ThreadPoolManager.getInstance().execute(downloadTask);

            } else if (stickerGroup.getPosition() == 2) {
                logEvent("stickers_download_click", "apply");
                applyAndFinish();
            }
        } else if (id == R.id.review_back) {
            onBackPressed();
        }
    }

    public void bindViews() {
        bannerView = findViewById(R.id.stickers_banner);
        nameView = (TextView) findViewById(R.id.stickers_name);
        reviewGrid = findViewById(R.id.sticker_review);
        reviewBackButton = (FrameLayout) findViewById(R.id.review_back);
        reviewBackButton.setOnClickListener(this);

        downloadButton = (FrameLayout) findViewById(R.id.download);
        downloadTip = (TextView) findViewById(R.id.download_tip);

        dialogParent = (LinearLayout) findViewById(R.id.dialog_parent);
        dialogParent.setVisibility(View.GONE);
        progressBar = findViewById(R.id.progress);
        progressBar.setVisibility(View.GONE);
        // Called by the bar when it draws 100 with a text set; swaps the bar for a blue Apply
        // button and closes the dialog.
        progressBar.setonProgressListner(new SquareRoundedRectProgressBar.ProgressFinishListener() {
            @Override
            public void onFinish() {
                downloadTip.setText("Apply");
                downloadButton.setBackgroundColor(Color.parseColor("#00A7E2"));
                downloadButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

                dialogParent.removeAllViews();
                dialogParent.setVisibility(View.GONE);
            }
        });
    }

    public void setupContent() {
        reviewAdapter = new StickerReviewAdapter(context, stickerGroup);
        reviewGrid.setAdapter(reviewAdapter);

        scrollView = findViewById(R.id.scroll);


        // Position 0 shows a Free button and creates the download dialog, and position 2 shows
        // Apply; any other position leaves the button without a listener.
        if (stickerGroup.getPosition() == 0) {
            applyMode = false;
            downloadButton.setOnClickListener(this);
            downloadTip.setText("Free");
            downloadButton.setBackgroundColor(Color.parseColor("#0067E0"));

            downloadingView = new ViewStickerDownloading(context);
        } else if (stickerGroup.getPosition() == 2) {
            applyMode = true;
            downloadButton.setOnClickListener(this);
            downloadTip.setText("Apply");
            downloadButton.setBackgroundColor(Color.parseColor("#00A7E2"));
        }

        int w = ScreenUtil.getScreenWidth(this);
        bannerView.getLayoutParams().width = w;
        // The banner keeps a 180:101 ratio at full screen width, e.g. 1080 px wide gives 606 px
        // high.
        bannerView.getLayoutParams().height = (int) (w * 101.0f / 180.0f);


        com.bumptech.glide.RequestBuilder<Bitmap> requestBuilder = com.bumptech.glide.Glide
                .with(context)
                .asBitmap();

        com.bumptech.glide.request.BaseRequestOptions<com.bumptech.glide.request.RequestOptions> requestOptions = new com.bumptech.glide.request.RequestOptions();

        requestOptions = requestOptions.dontAnimate();
        requestOptions.placeholder(R.drawable.square_stickers_lib_banner_default);
        requestOptions = requestOptions.centerCrop();

        // Glide loads the image at getZipUrl into the banner, centre-cropped and without
        // animation, and shows the default banner until it arrives.
        requestBuilder
                .apply(requestOptions)
                .load(stickerGroup.getZipUrl())
                .into(bannerView);

        // Capitalises the first letter of the group path for the title, e.g. cats becomes Cats;
        // substring needs a non-empty path here.
        String name = stickerGroup.getPath();
        String firstLetter = name.substring(0, 1).toUpperCase();
        String otherCase = name.substring(1);
        name = firstLetter + otherCase;
        nameView.setText(name);

        bannerView.setFocusable(true);
        bannerView.setFocusableInTouchMode(true);
        bannerView.requestFocus();
    }
}
