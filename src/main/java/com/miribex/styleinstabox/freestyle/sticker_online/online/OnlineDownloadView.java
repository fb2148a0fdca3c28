/*
 * Shows one sticker group, picked by index from the shared repository, and lets the user download
 * it as a zip and then apply it. onCreate reads the index and launch mode from the intent.
 * initViews then binds the widgets, and bindData fills them according to the group's state.
 * Tapping the action button in state 0 starts a download, and DownloadCallback unzips the result
 * and checks its file count. The callback reports only through messageHandler messages (1
 * progress, 2 done, 3 failed), which update the views. On success the group becomes an SDCARD
 * group placed first in the repository's sort string, and the button then applies it via
 * applyAndFinish.
 */
package com.miribex.styleinstabox.freestyle.sticker_online.online;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.home.HomeActivity;
import com.miribex.styleinstabox.freestyle.FreePhotoSelector;
import com.miribex.styleinstabox.freestyle.sticker_online.StickerDataRepository;
import com.miribex.styleinstabox.freestyle.sticker_online.StickerFileUtils;
import com.miribex.styleinstabox.freestyle.sticker_online.ViewStickerDownloading;
import com.miribex.styleinstabox.freestyle.sticker_online.scrollviewPager.GroupRes;
import com.miribex.styleinstabox.receiver.NetworkUtils;

import org.obvivex.sysutillib.util.LogUtil;
import org.obvivex.sysutillib.util.ScreenUtil;
import org.obvivex.sysutillib.zip.ZipUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipException;

import org.obvivex.sysresource.resource.WBRes;

public class OnlineDownloadView extends Activity implements View.OnClickListener {
    GroupRes group;
    ImageView coverImage;
    TextView titleText;
    MyGridView gridView;
    FrameLayout backButton;
    FrameLayout actionButton;
    TextView actionText;
    /**
     * Index of the group in the repository's list, from the "group_order" extra; a negative value
     * means none was given and the screen closes.
     */
    int groupOrder = -1;
    int initPage = 0;
    /**
     * The "download_into" extra, chosen on in applyAndFinish: 1 returns a bare result, 2 with
     * initPage 0 returns the group's uniqid, anything else opens the home and photo selector
     * screens.
     */
    int downloadInto = 0;
    StickerGridAdapter adapter = null;
    private boolean paid = false;
    private RoundedRectProgressBar progressBar;
    private LinearLayout progressContainer;
    private int screenWidth = 0;
    /**
     * Created only when the group starts in state 0, so it stays null for a group that is already
     * downloaded; during a download it sits inside progressContainer.
     */
    private ViewStickerDownloading downloadingView = null;
    Context context;
    private ScrollView scrollView;
    private StickerDataRepository stickerManager = null;

    public void bindData() {
        adapter = new StickerGridAdapter(context, group);
        gridView.setAdapter(adapter);

        scrollView = (ScrollView) findViewById(R.id.scrollView1);

        // group state: 0 = not downloaded, 1 = downloading, 2 = downloaded
        if (group.getState() == 0) {
            // A group in state 1 falls into neither branch, so the action button gets no click
            // listener here.
            paid = false;
            actionButton.setOnClickListener(this);
            actionText.setText("Free");
            actionButton.setBackgroundColor(Color.parseColor("#0067E0"));
            downloadingView = new ViewStickerDownloading(context);
        } else if (group.getState() == 2) {
            paid = true;
            actionButton.setOnClickListener(this);
            actionText.setText("Apply");
            actionButton.setBackgroundColor(Color.parseColor("#00A7E2"));
        }

        int width = ScreenUtil.getScreenWidth(context);

        coverImage.getLayoutParams().width = width;
        // Keeps the cover at full screen width with a 180:101 shape; e.g. width 1080 gives
        // 1080*101/180 = 606.
        coverImage.getLayoutParams().height = (int) (width * 101.0f / 180.0f);

        com.bumptech.glide.RequestBuilder<Bitmap> requestBuilder = com.bumptech.glide.Glide.with(context).asBitmap();
        com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions();
        requestOptions.dontAnimate();
        requestOptions.placeholder(R.drawable.vector_lib_sample_big);
        requestOptions.centerCrop();
        // As in the banner adapter, the group's zip name is the image source for the cover.
        com.bumptech.glide.RequestBuilder<Bitmap> drawable = requestBuilder.apply(requestOptions).load(group.getZipName());
        drawable.into(coverImage);

        String cutString = group.getIconPath();
        // Capitalises the first letter of the icon path for the title, e.g. "animals" becomes
        // "Animals"; the string must not be empty, since substring(0, 1) throws on an empty one.
        titleText.setText(cutString.substring(0, 1).toUpperCase() + cutString.substring(1));

        coverImage.setFocusable(true);
        coverImage.setFocusableInTouchMode(true);

        coverImage.requestFocus();
    }

    public void initViews() {
        coverImage = findViewById(R.id.coverImage);
        titleText = findViewById(R.id.titleText);

        gridView = findViewById(R.id.stickerContainer);

        backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(this);

        actionButton = findViewById(R.id.actionButton);
        actionText = findViewById(R.id.actionText);

        progressContainer = findViewById(R.id.progressContainer);
        progressContainer.setVisibility(View.GONE);

        progressBar = findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);

        // Runs once the bar has drawn itself at 100% with its text set (see onDraw). It restores
        // the Apply button and hides the progress views.
        progressBar.setonProgressListner(new RoundedRectProgressBar.ProgressListener() {
            @Override
            public void onComplete() {
                actionText.setText("Apply");
                actionButton.setBackgroundColor(Color.parseColor("#00A7E2"));
                actionButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                progressContainer.removeAllViews();
                progressContainer.setVisibility(View.GONE);
            }
        });
    }

    public void onDownloadComplete() {
        String sortString = stickerManager.getSortString();
        LogUtil.log("StickersMan", "down sortString=" + sortString);
        // The sort string lists uniqids between semicolons, newest first. E.g. stored ";7;3;" with
        // uniqid 9 becomes ";9;7;3;", and an empty one becomes ";9;".
        if (sortString == null || sortString.length() == 0) {
            sortString = ";" + group.getUniqid() + ";";
        } else {
            sortString = ";" + group.getUniqid() + sortString;
        }
        LogUtil.log("StickersMan", "down sortString=" + sortString);
        stickerManager.setSortString(sortString);

        group.setState(2);
        group.setType(GroupRes.GroupType.SDCARD);
        // This is the same folder that onClick gave DownloadCallback as its extraction target.
        File stickFile = new File(StickerFileUtils.getStickerDir(OnlineDownloadView.this) + "/" + group.getUniqid());
        if (stickFile.exists() && stickFile.isDirectory()) {
            File[] stickers = stickFile.listFiles();
            // Replaces the group's items with one resource per extracted file, numbered in
            // listFiles order, which File does not promise to be sorted.
            group.getItems().clear();
            for (int i = 0; i < stickers.length; i++) {
                WBRes res = stickerManager.createRes(stickFile.getName(), stickers[i].getAbsolutePath(), i, WBRes.LocationType.CACHE);
                group.addItem(res);
            }
        }

        stickerManager.setGroupOrder(groupOrder);
        stickerManager.setGroupTitle(group.getIconPath());

        if (downloadingView != null) {
            // The dialog's apply action hides the overlay and goes straight to applyAndFinish.
            downloadingView.setOnApplyClicked(new ViewStickerDownloading.DownloadListener() {
                @Override
                public void onDismissed() {
                    progressContainer.removeAllViews();
                    progressContainer.setVisibility(View.GONE);
                }

                @Override
                public void onApplyClick() {
                    progressContainer.removeAllViews();
                    progressContainer.setVisibility(View.GONE);
                    applyAndFinish();
                }
            });
            downloadingView.setProgress(100);
            downloadingView.setTextString("Apply");
        }
        // Setting 100 together with the text lets the bar's next draw fire its onComplete
        // listener, which swaps back to the Apply button.
        progressBar.setProgress(100);
        progressBar.setTextString("Apply");

        // Restores the listener cleared when the download started; with state 2, onClick now takes
        // the apply branch.
        actionButton.setOnClickListener(this);
        group.setState(2);
    }

    /**
     * Receives StickerDownloader callbacks for one zip. expectedCount is the number of files the
     * group should unpack to, and all view updates go through messageHandler messages.
     */
    public class DownloadCallback implements StickerDownloader.DownloadListener {
        private String zipPath;
        private String targetDir;
        private int expectedCount = -1;

        public DownloadCallback(int newCount, String zpath, String tdir) {
            this.zipPath = zpath;
            this.targetDir = tdir;
            expectedCount = newCount;
        }

        @Override
        public void onCancelled() {
            File targetFile = new File(zipPath);
            if (targetFile.exists()) {
                targetFile.delete();
            }
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            Message message = new Message();
            message.what = 1;
            // Only the first value is used as the percentage.
            message.arg1 = values[0];
            messageHandler.sendMessage(message);
        }

        @Override
        public void onPostExecute(Object result) {
            // Unzips, deletes the zip whatever the outcome, removes any subfolders and accepts the
            // result only if exactly expectedCount files remain. E.g. with 12 expected, 12 files
            // plus a nested folder succeed once the folder is removed, while 11 files go to
            // handleFailure.
            String zpath = zipPath;
            String tdir = targetDir;
            try {
                // Unzip errors are only logged; the file count check below decides success.
                unzip(zpath, tdir);
            } catch (ZipException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            deleteFile(zpath);
            File targetDir = new File(tdir);
            if (targetDir.isDirectory()) {
                File[] fs = targetDir.listFiles();
                if (fs.length > 0) {
                    for (File f : fs) {
                        if (f.isDirectory()) {
                            deleteDirectory(f);
                        }
                    }
                    File[] files = targetDir.listFiles();
                    if (files.length == 0 || files.length != expectedCount) {
                        handleFailure(targetDir);
                        return;
                    }
                    Message message = new Message();
                    message.what = 2;
                    messageHandler.sendMessage(message);
                } else {
                    handleFailure(targetDir);
                }
            } else {
                handleFailure(targetDir);
            }
        }

        /**
         * Deletes the children, nested folders included, then the folder. File.delete fails on a
         * folder that is still not empty.
         */
        public void deleteDirectory(File f) {
            if (f.isDirectory()) {
                File[] files = f.listFiles();
                for (File file : files) {
                    // On a plain file the recursive call does nothing, so the following delete
                    // removes it; a subfolder is already removed by the recursion.
                    deleteDirectory(file);
                    file.delete();
                }
                f.delete();
            }
        }

        public void handleFailure(File targetDir) {
            // Removes the partial extraction before reporting failure, so a retry starts without
            // leftover files.
            deleteDirectory(targetDir);
            Message message = new Message();
            message.what = 3;
            messageHandler.sendMessage(message);
        }

        public void deleteFile(String path) {
            File zp = new File(path);
            if (zp.exists()) {
                zp.delete();
            }
        }

        public void unzip(String zpath, String tdir) throws ZipException, IOException {
            ZipUtil.unzip(zpath, tdir);
        }
    }

    /**
     * Built on the thread that creates the activity, so the messages from download callbacks
     * update the views on that thread.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    int curProgress = msg.arg1;
                    // Capped at 99 so real progress alone never shows 100; only onDownloadComplete
                    // sets 100 together with the Apply text, which triggers the bar's onComplete.
                    if (curProgress == 100)
                        curProgress = 99;
                    progressBar.setProgress(curProgress);
                    if (downloadingView != null)
                        downloadingView.setProgress(curProgress);
                    actionButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    onDownloadComplete();
                    break;
                case 3:
                    progressContainer.removeAllViews();
                    progressContainer.setVisibility(View.GONE);
                    actionText.setText("DownLoad Failed");
                    actionButton.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    actionButton.setOnClickListener(OnlineDownloadView.this);
                    // Back to state 0 with the listener restored, so the next tap retries the
                    // download.
                    group.setState(0);
                    downloadingView.setProgress(0);
                    progressBar.setProgress(0);
                    break;
            }
        }

    };

    public void applyAndFinish() {
        stickerManager.setCurrentGroupName(group.getIconPath());
        if (downloadInto == 1) {
            Intent intent = new Intent();
            // -1 is the value of Activity.RESULT_OK.
            setResult(-1, intent);
            finish();
        } else if (downloadInto == 2 && initPage == 0) {
            Intent intent = new Intent();
            intent.putExtra("uniqid", group.getUniqid());
            setResult(-1, intent);
            finish();
        } else {
            // Otherwise this rebuilds the back stack: home is brought up with CLEAR_TOP, and the
            // photo selector opens above it for this group.
            Intent intent = new Intent(this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("backhome", true);
            Intent intent2 = new Intent(this, FreePhotoSelector.class);
            intent2.putExtra("uniqid", group.getUniqid());
            intent2.putExtra("is_show_transition", false);
            Intent[] intents = new Intent[]{intent, intent2};
            startActivities(intents);
            finish();
        }
    }

    public void logEvent(String eventID, String key) {
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put(eventID, key);
        com.flurry.android.FlurryAgent.logEvent(eventID, articleParams);
    }

    @Override
    public void onBackPressed() {
        // While the download overlay shows, back only hides it; nothing here cancels the download.
        if (progressContainer.getVisibility() == View.VISIBLE) {
            progressContainer.setVisibility(View.GONE);
            return;
        }
        logEvent("stickers_download_click", "back");
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:
                onBackPressed();
                break;
            case R.id.actionButton:
                if (group.getState() == 0) {
                    if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                        Toast.makeText(context, "please open the network!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    logEvent("stickers_download_click", "free");
                    group.setState(1);
                    // Clearing the listener while the state is 1 keeps repeat taps from starting a
                    // second download.
                    actionButton.setOnClickListener(null);
                    actionButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.startProgress();
                    progressContainer.setVisibility(View.VISIBLE);
                    progressContainer.removeAllViews();

                    if (downloadingView != null) {
                        downloadingView.clearContainer();
                        progressContainer.addView(downloadingView);
                        downloadingView.resetProgress();
                        // Consuming every touch keeps the views behind the overlay from being
                        // tapped during the download.
                        progressContainer.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                return true;
                            }
                        });
                    }

                    File downloadDir = new File(StickerFileUtils.getStickerDir(this));
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }

                    StickerDownloader stickeDownloader2 = new StickerDownloader();
                    stickeDownloader2.download(this.group.getDownloadUrl(), downloadDir.getAbsolutePath() + "/" + group.getUniqid() + ".zip");
                    // The zip goes to <stickerDir>/<uniqid>.zip and is unpacked into
                    // <stickerDir>/<uniqid>, and group.getWidth() is passed as the expected file
                    // count.
                    stickeDownloader2.start(new DownloadCallback(group.getWidth(), downloadDir.getAbsolutePath() + "/" + group.getUniqid() + ".zip", downloadDir.getAbsolutePath() + "/" + group.getUniqid()));
                } else if (group.getState() == 2) {
                    logEvent("stickers_download_click", "apply");
                    applyAndFinish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView, or the platform throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_online_stickers_download);
        screenWidth = ScreenUtil.getScreenWidth(this);

        context = this;
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }

        groupOrder = intent.getIntExtra("group_order", -1);

        if (groupOrder < 0) {
            finish();
            return;
        }
        downloadInto = intent.getIntExtra("download_into", 0);
        initPage = intent.getIntExtra("init_page", 0);

        stickerManager = StickerDataRepository.getInstance(context);

        List<GroupRes> groups = stickerManager.getGroups();
        if (groups.size() <= 0) {
            finish();
            return;
        }

        // groupOrder is used directly as a list index; only a negative value and an empty list are
        // checked above.
        group = groups.get(groupOrder);
        if (group == null) {
            finish();
            return;
        }

        initViews();
        bindData();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent e) {
        // Handles back itself with the same overlay hiding as onBackPressed, and consumes the key.
        switch (i) {
            case KeyEvent.KEYCODE_BACK:
                if (progressContainer != null && progressContainer.getVisibility() == View.VISIBLE) {
                    progressContainer.setVisibility(View.GONE);
                    return true;
                }
                this.onBackPressed();
                return true;
            default:
                break;
        }
        return super.onKeyDown(i, e);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
