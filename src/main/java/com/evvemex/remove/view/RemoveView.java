/*
 * Lets the user paint over an image to mark areas for removal, sends each finished stroke as a
 * mask to AIToolProcess for inpainting, and keeps every returned image as a PNG in an "erase"
 * folder of the external cache so it can be stepped through. When a stroke ends, runInpaint sends
 * the original image on the first edit and the current history entry's uuid on later ones. The
 * result callback saves the output through pushHistory and refreshes the doodle view on the UI
 * thread. Undo, redo and the hold-to-compare button move historyIndex or swap the shown bitmap.
 * Confirm hands the current entry's file path to the listener. setImage only builds the history
 * once the view has had its first size change.
 */
package com.evvemex.remove.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import base.common.app.stat.StatHelper;

import base.common.app.doodle.DoodleController;
import base.common.app.doodle.DoodleHelper;
import base.common.app.doodle.PaintConfig;
import base.common.app.doodle.PaintContext;

import com.evvemex.remove.core.view.DoodleShape;
import com.evvemex.remove.core.view.DoodleView;
import com.evvemex.remove.core.view.TouchHelper;
import com.evvemex.remove.core.view.DefaultTouchDetector;
import com.evvemex.remove.core.view.DoodleListener;
import com.evvemex.remove.libremove.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.obvivex.aitool.AIToolError;
import org.obvivex.aitool.AIToolProcess;
import org.obvivex.aitool.BaseResult;
import org.obvivex.aitool.InpaintResult;
import org.obvivex.sysutillib.screen.ScreenUtil;

public class RemoveView extends ConstraintLayout {
    /**
     * Receives apply, cancel and reset events; every call site checks it for null first.
     */
    private RemoveViewListener listener;

    /**
     * The image passed to setImage; history entry 0 stands for it and is always read from this
     * field, never from its cache file.
     */
    private Bitmap originalImage;
    private AIToolProcess aiProcess;
    /**
     * Edit results in order, each backed by a PNG named by its uuid; null until resetHistory or
     * pushHistory first runs.
     */
    private ArrayList<HistoryItem> history;
    /**
     * Snapshot of the doodle bitmap taken when the compare button is pressed, put back when it is
     * released.
     */
    private Bitmap compareImage;
    /**
     * Last mask sent for inpainting, kept for the retry in handleError and recycled once a result
     * arrives.
     */
    private Bitmap maskImage;

    private Context context = null;
    private View rootView = null;
    /**
     * Set on the first onSizeChanged; setImage builds history only after this is true.
     */
    private boolean sizeReady = false;

    /**
     * Index into history of the entry on screen; 0 means the original image, and later entries are
     * inpaint results.
     */
    private int historyIndex = 0;

    private ImageView paintSizePreview;

    private DoodleView doodleView;
    private ImageButton undoButton;
    private ImageButton redoButton;
    private ImageView compareButton;
    private View confirmLayout;
    private View progressLayout;
    /**
     * Brush size in dp, used both as the seek bar's first progress and, converted to pixels, as
     * the first paintSize.
     */
    private final int defaultSize = 30;

    private boolean adMode = false;
    /**
     * Current brush size in pixels, read by ViewSizePen on every draw and by onReady.
     */
    private int paintSize = 0;

    /**
     * Counts inpaint requests so closing can log whether any edit was tried.
     */
    private int editCount = 0;

    public RemoveView(Context context) {
        super(context);
        initRemoveLayout(context);
    }

    public RemoveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initRemoveLayout(context);
    }

    public RemoveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRemoveLayout(context);
    }

    /**
     * One saved result: the cache file that holds it and the uuid the inpaint service uses to
     * continue from it.
     */
    private static class HistoryItem {
        public String path;
        public String uuid;

        public HistoryItem(String path, String uuid) {
            this.path = path;
            this.uuid = uuid;
        }

        public String getPath() {
            return path;
        }
    }

    /**
     * Pen helper that pushes the view's current paintSize into the controller on each helper draw,
     * so seek bar changes reach the next stroke without resetting the pen.
     */
    private static class ViewSizePen implements DoodleHelper {
        private RemoveView removeView;

        public ViewSizePen(RemoveView removeView) {
            this.removeView = removeView;
        }

        @Override
        public void drawHelpers(Canvas canvas, DoodleController controller) {
            // Reads paintSize live instead of keeping a copy, which is why copy can return the
            // same instance.
            controller.setSize(removeView.paintSize);
        }

        @Override
        public void config(PaintContext paintContext, Paint paint) {
        }

        @Override
        public DoodleHelper copy() {
            return this;
        }
    }

    /**
     * Fills mask strokes with one fixed color.
     */
    private static class ColorBrush implements PaintConfig {
        private int color;

        public ColorBrush(int color) {
            this.color = color;
        }

        @Override
        public void config(PaintContext paintContext, Paint paint) {
            paint.setColor(color);
            // Alpha 90 of 255 makes strokes about 35% opaque, so the image stays visible under the
            // marked area.
            paint.setAlpha(90);
        }

        @Override
        public PaintConfig copy() {
            return this;
        }
    }

    /**
     * Deletes the files of a directory, recurses into its subdirectories, then removes the
     * directory itself; a plain file passed in directly is left in place.
     */
    private void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory == null) {
            return;
        }

        if (fileOrDirectory.exists() && fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                if (child.isFile()) {
                    child.delete();
                } else if (child.isDirectory()) {
                    deleteRecursive(child);
                }
            }
            // Runs only after the children are gone, because deleting a non-empty directory fails.
            fileOrDirectory.delete();
        }
    }

    /**
     * 处理错误
     */
    private void handleError(AIToolError error) {
        // A server error with reference code 1012 is retried by sending the current image, the
        // original at index 0 and otherwise the decoded cache file, with the stored mask as a new
        // first request instead of continuing by uuid. Every other error only shows a toast:
        // busy-type, local and unknown codes get the busy message, and network and server codes
        // get the network message.
        if (error.mCode == AIToolError.AIToolErrorCode.AITOOL_SERVER_ERROR && error.mRefCode == 1012) {
            Bitmap bmp = historyIndex == 0 ? originalImage : loadBitmap(historyIndex);
            aiProcess.inPaintFirst(bmp, maskImage);
        } else {
            String msg = null;
            switch (error.mCode) {
                case AITOOL_BUSY:
                case AITOOL_TIMEOUT:
                    msg = context.getResources().getString(R.string.remove_text_server_busy_message);
                    break;
                case AITOOL_HTTP_ERROR:
                case AITOOL_NETWORK_ERROR:
                case AITOOL_SERVER_ERROR:
                case AITOOL_IMAGE_THREAD_FAIL:
                    msg = context.getResources().getString(R.string.remove_text_network_error_message);
                    break;
                case AITOOL_LOCAL_ERROR:
                case AITOOL_IMAGE_INVALID:
                case AITOOL_PARAM_INVALID:
                case AITOOL_UNKNOWN_ERROR:
                    msg = context.getResources().getString(R.string.remove_text_server_busy_message);
                    break;
            }
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * findViewById
     */
    private <T extends View> T findViewOf(int viewId) {
        // Looks views up in the inflated layout, so it works only after initRemoveLayout has
        // inflated rootView.
        return rootView.findViewById(viewId);
    }

    /**
     * Builds <external cache>/erase/<uuid>.png and creates the folder if needed; the same uuid
     * always maps to the same file, so saving again overwrites it.
     */
    private String cacheFilePath(String uuid) {
        File cacheDir = new File(context.getExternalCacheDir().getAbsolutePath() + File.separatorChar + "erase");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir.getPath() + File.separatorChar + uuid + ".png";
    }

    /**
     * Decodes the PNG of the given history entry. It returns null for an index outside the list or
     * when the file can't be opened or decoded, and callers skip the display update in that case.
     */
    private Bitmap loadBitmap(int historyIndex) {
        Bitmap bmp = null;
        if (historyIndex >= 0 && historyIndex < history.size()) {
            HistoryItem item = history.get(historyIndex);
            File imageFile = new File(item.getPath());
            FileInputStream fisModel = null;
            try {
                fisModel = new FileInputStream(imageFile);
                bmp = BitmapFactory.decodeStream(fisModel);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fisModel != null) {
                    try {
                        fisModel.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bmp;
    }

    /**
     * The order matters: the layout must be inflated before any findViewOf call. initView binds
     * progressLayout and paintSizePreview, which the doodle and seek bar listeners use later.
     * aiProcess is created last, before any stroke can trigger runInpaint.
     */
    private void initRemoveLayout(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.remove_layout_view, this, true);
        paintSize = ScreenUtil.dpToPx(this.context, defaultSize);
        initView();
        setupSeekBar();
        setupDoodleView(null);
        setupConfirmButtons();
        setupTips();

        setShowAd(false);
        setupProcess();
        editCount = 0;

        StatHelper.logEvent("remove_main_show");
    }

    /**
     * Inpaint callbacks: on success, save the output to history and then restore the controls. On
     * failure, re-enable drawing, hide the progress layer and report the error.
     */
    private void setupProcess() {
        aiProcess = new AIToolProcess(context, new AIToolProcess.ToolProcessListener() {
            @Override
            public void onSuccess(String toolName) {

            }

            @Override
            public void onImageSuccess(final BaseResult baseResult) {
                // Only inpaint requests are sent through this process, so results are taken to be
                // InpaintResult.
                final InpaintResult inpaint = (InpaintResult) (baseResult);

                // Passing false keeps inpaint.output unrecycled, because the posted runnable below
                // still shows it with setEraseImage.
                pushHistory(inpaint.output, inpaint.uuid, false);

                // UI changes go through post so they run on the view's UI thread; doodle input
                // stays disabled from stroke end until this runs.
                post(new Runnable() {
                    @Override
                    public void run() {
                        doodleView.setEnabled(true);
                        progressLayout.setVisibility(View.GONE);
                        doodleView.setEraseImage(inpaint.output);
                        compareButton.setVisibility(VISIBLE);
                        confirmLayout.setVisibility(View.VISIBLE);
                        redoButton.setVisibility(VISIBLE);
                        undoButton.setVisibility(VISIBLE);
                    }
                });

                // The mask is dropped only after success, so a failed request still has it for the
                // retry in handleError.
                if (maskImage != null && !maskImage.isRecycled()) {
                    maskImage.recycle();
                    maskImage = null;
                }
                StatHelper.logEvent("remove_inpaint_ok");
            }

            @Override
            public void onFailed(AIToolError error) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        doodleView.setEnabled(true);
                        progressLayout.setVisibility(View.GONE);
                    }
                });
                handleError(error);
            }
        });
    }

    /**
     * Both confirm buttons do the same thing; setShowAd only decides which one is visible.
     */
    private void setupConfirmButtons() {
        findViewOf(R.id.erase_btn_confirm_ad).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatHelper.logEvent("remove_confirm");
                if (history == null || history.size() <= 0) {
                    Toast.makeText(context, "Failed to get image", Toast.LENGTH_LONG).show();
                    return;
                }
                HistoryItem item = history.get(historyIndex);
                if (item != null) {
                    // Hands over the raw cache path of the entry on screen, parsed without adding
                    // a scheme; at index 0 this is the "001" entry's path.
                    Uri uri = Uri.parse(item.getPath());
                    if (listener != null) {
                        listener.onApply(uri);
                    }
                }
            }
        });

        findViewOf(R.id.erase_btn_confirm_no_ad).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatHelper.logEvent("remove_confirm");
                if (history == null || history.size() <= 0) {
                    Toast.makeText(context, "Failed to get image", Toast.LENGTH_LONG).show();
                    return;
                }
                HistoryItem item = history.get(historyIndex);
                if (item != null) {
                    Uri uri = Uri.parse(item.getPath());
                    if (listener != null) {
                        listener.onApply(uri);
                    }
                }
            }
        });
    }

    /**
     * The tips overlay appears once, on the first construction where the preference flag is still
     * unset; the flag is cleared right away with an asynchronous apply.
     */
    private void setupTips() {
        findViewOf(R.id.erase_layout_tips).setVisibility(GONE);
        SharedPreferences preferences = context.getSharedPreferences("erase_lib_shared_data", Context.MODE_PRIVATE);
        boolean userIsFirstEnter = preferences.getBoolean("user_is_first_enter", true);
        if (userIsFirstEnter) {
            preferences.edit().putBoolean("user_is_first_enter", false).apply();
            findViewOf(R.id.erase_layout_tips).setVisibility(VISIBLE);
        }
    }

    /**
     * Each finished stroke arrives as a mask bitmap and starts one inpaint request; the pen, shape
     * and translucent color set here shape how strokes look.
     */
    private void setupDoodleView(Bitmap bitmap) {
        doodleView = (DoodleView) findViewOf(R.id.doodle_view);
        doodleView.setDoodleListener(new DoodleListener() {
            @Override
            public void onDrawFinished(DoodleController controller, final Bitmap drawing, final Runnable unlock) {
                // Disabling the doodle view blocks new strokes while the request is pending; the
                // callbacks in setupProcess enable it again.
                doodleView.setEnabled(false);
                progressLayout.setVisibility(View.VISIBLE);
                runInpaint(drawing);
                // The stroke lock is released as soon as the request is submitted, not when its
                // result arrives.
                unlock.run();
            }

            @Override
            public void onReady(DoodleController controller) {
                // Applies the current brush size once the doodle view is ready and tells the
                // listener to reset.
                controller.setSize(paintSize);
                if (listener != null) {
                    listener.onReset();
                }
            }
        });
        doodleView.setZoomerScale(1.2f);
        doodleView.enableZoomer(false);
        doodleView.setPen(new ViewSizePen(this));
        doodleView.setShape(DoodleShape.HAND_WRITE);
        doodleView.setColor(new ColorBrush(context.getColor(R.color.erase_fill_color)));
    }

    /**
     * Seek bar progress is a size in dp. While the thumb is dragged, a preview square sized to the
     * brush in pixels is shown, and it is hidden again on release.
     */
    private void setupSeekBar() {
        SeekBar seekBar = (SeekBar) findViewOf(R.id.seekbar_paint_size);
        seekBar.setProgress(defaultSize);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only paintSize changes here; ViewSizePen passes it to the controller on the next
                // draw.
                paintSize = ScreenUtil.dpToPx(context, progress);
                ViewGroup.LayoutParams lp = paintSizePreview.getLayoutParams();
                lp.width = paintSize;
                lp.height = paintSize;
                paintSizePreview.setLayoutParams(lp);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                paintSizePreview.setVisibility(VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                paintSizePreview.setVisibility(GONE);
            }
        });
    }

    /**
     * Writes the bitmap as PNG and returns whether compression succeeded; an IOException returns
     * false.
     */
    private boolean saveBitmap(@NonNull Bitmap bitmap, String path) {
        File fileName = new File(path);
        FileOutputStream fo;
        try {
            fo = new FileOutputStream(fileName);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            boolean compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fo);
            fo.close();
            return compressed;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Saves an inpaint result and makes it the newest entry; when the save fails, history and
     * historyIndex stay as they were.
     */
    private void pushHistory(Bitmap bitmap, String uuid, boolean updateCompareImage) {
        if (history == null) {
            history = new ArrayList<>();
        }

        String path = cacheFilePath(uuid);

        final boolean transped = saveBitmap(bitmap, path);
        if (transped) {
            // Drops any redo entries past the current one first. For example, with [A, B, C] at
            // index 0, a new result D removes C and B, giving [A, D] at index 1.
            while (historyIndex < history.size() - 1) {
                history.remove(history.size() - 1);
            }

            HistoryItem item = new HistoryItem(path, uuid);
            history.add(item);
            historyIndex++;

            // Undo and compare are enabled only when there is an earlier entry to go back to; redo
            // is disabled because the new entry is always the last one.
            if (history.size() > 1) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        undoButton.setEnabled(true);
                        redoButton.setEnabled(false);
                        compareButton.setEnabled(true);
                    }
                });
            }
        }

        // When the flag is true the source bitmap is recycled after saving, so a caller passing
        // true must not use it again.
        if (updateCompareImage && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Starts a fresh session for a new image by wiping the erase cache folder, disabling undo,
     * redo and compare, and seeding history with a single entry that stands for the original.
     */
    private void resetHistory(Bitmap bitmap) {
        clearCache();
        if (history != null) {
            history.clear();
        } else {
            history = new ArrayList<>();
        }
        // Set to -1 so the single increment below leaves the seed entry at index 0.
        historyIndex = -1;

        undoButton.setEnabled(false);
        redoButton.setEnabled(false);
        compareButton.setEnabled(false);

        doodleView.setOriginImage(bitmap);

        // The touch detector is created only once, so calling setImage again keeps the existing
        // one.
        if (doodleView.getDefaultTouchDetector() == null) {
            TouchHelper touchHelper = new TouchHelper(doodleView, null);
            DefaultTouchDetector detector = new DefaultTouchDetector(context, touchHelper);
            doodleView.setDefaultTouchDetector(detector);
        }

        // The seed entry uses the fixed uuid "001"; its bitmap is never written here, and index 0
        // is always served from originalImage.
        String path = cacheFilePath("001");
        HistoryItem item = new HistoryItem(path, "001");
        history.add(item);
        historyIndex++;
    }

    /**
     * At index 0 the full original image goes out with the mask. At later indexes only the current
     * entry's uuid is sent, so the service continues from the result it produced before.
     */
    private void runInpaint(Bitmap drawing) {
        editCount += 1;
        // Kept until success so a 1012 server error can resend the same mask.
        maskImage = drawing;
        AIToolError.AIToolErrorCode error;
        if (historyIndex == 0) {
            error = aiProcess.inPaintFirst(originalImage, drawing);
        } else {
            HistoryItem item = history.get(historyIndex);
            error = aiProcess.inPaintNext(item.uuid, drawing);
        }
        // Errors returned right away at submit time are shown with their code in a toast; errors
        // that come later arrive through onFailed.
        if (error != AIToolError.AIToolErrorCode.AITOOL_SUCCESS) {
            String msg = "出错啦，错误码=" + error;
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
        StatHelper.logEvent("remove_inpaint");
    }

    /**
     * Binds the controls and sets their starting state. Undo, redo, compare, the confirm bar, the
     * progress layer and the size preview all begin hidden, and setupProcess shows them after the
     * first successful result.
     */
    private void initView() {
        undoButton = (ImageButton) findViewOf(R.id.btn_undo);
        undoButton.setEnabled(false);
        undoButton.setVisibility(GONE);
        undoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back one entry but never below 0. For example, index 2 becomes 1 and entry
                // 1 is decoded from its file, while index 1 becomes 0 and shows originalImage with
                // confirm hidden.
                if (historyIndex > 0) {
                    historyIndex--;
                }
                if (historyIndex == 0) {
                    doodleView.setEraseImage(originalImage);
                    confirmLayout.setVisibility(GONE);
                } else {
                    Bitmap bitmap = loadBitmap(historyIndex);
                    if (bitmap != null) {
                        doodleView.setEraseImage(bitmap);
                    }
                }
                if (historyIndex == 0) {
                    undoButton.setEnabled(false);
                    compareButton.setVisibility(GONE);
                }
                // After any undo there is a later entry to return to, so redo is always enabled
                // here.
                redoButton.setEnabled(true);

                StatHelper.logEvent("remove_Previous");
            }
        });

        redoButton = (ImageButton) findViewOf(R.id.btn_redo);
        redoButton.setEnabled(false);
        redoButton.setVisibility(GONE);
        redoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps forward but never past the last entry, then reloads that entry from its
                // file.
                if (historyIndex < history.size() - 1) {
                    historyIndex++;
                }

                Bitmap bitmap = loadBitmap(historyIndex);
                if (bitmap != null) {
                    doodleView.setEraseImage(bitmap);
                }

                // Disables redo once the newest entry is reached.
                if (historyIndex == history.size() - 1) {
                    redoButton.setEnabled(false);
                }

                undoButton.setEnabled(true);
                compareButton.setVisibility(VISIBLE);
                confirmLayout.setVisibility(VISIBLE);

                StatHelper.logEvent("remove_next");
            }
        });

        compareButton = (ImageView) findViewOf(R.id.btn_compare);
        compareButton.setVisibility(GONE);
        // Shows the original image only while the button is held. Drawing is disabled for every
        // touch event and re-enabled on release or cancel.
        compareButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                doodleView.setEnabled(false);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Snapshots what is on screen right now, not a history file, so release
                        // restores exactly that view.
                        compareImage = doodleView.getBitmap();
                        doodleView.setEraseImage(originalImage);
                        StatHelper.logEvent("remove_contrast");
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        doodleView.setEraseImage(compareImage);
                        doodleView.setEnabled(true);
                        break;
                }
                // The touch result comes from this layout's onTouchEvent rather than the button's
                // own handling.
                return RemoveView.super.onTouchEvent(event);
            }
        });

        findViewOf(R.id.btn_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                // Logs a separate event depending on whether any inpaint request was made in this
                // view.
                if (editCount > 0) {
                    StatHelper.logEvent("remove_close_do");
                } else {
                    StatHelper.logEvent("remove_close_nodo");
                }
            }
        });

        findViewOf(R.id.btn_tips).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewOf(R.id.erase_layout_tips).setVisibility(VISIBLE);
                StatHelper.logEvent("remove_introduce");
            }
        });

        findViewOf(R.id.erase_btn_tips_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewOf(R.id.erase_layout_tips).setVisibility(GONE);
            }
        });

        // Tapping anywhere on the tips overlay closes it, just like its close button.
        findViewOf(R.id.erase_layout_tips).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewOf(R.id.erase_layout_tips).setVisibility(GONE);
            }
        });

        confirmLayout = findViewOf(R.id.erase_layout_confirm);
        confirmLayout.setVisibility(GONE);

        progressLayout = findViewOf(R.id.layout_erase_progressbar);
        progressLayout.setVisibility(GONE);

        paintSizePreview = (ImageView) findViewOf(R.id.erase_paint_size);
        paintSizePreview.setVisibility(GONE);
    }

    /**
     * Deletes the whole erase cache folder, including every saved history PNG.
     */
    public void clearCache() {
        File cacheDir = new File(context.getExternalCacheDir().getAbsolutePath() + File.separatorChar + "erase");
        if (cacheDir.exists()) {
            deleteRecursive(cacheDir);
        }
    }

    /**
     * Ad mode shows the ad confirm button and its watch-ad text; otherwise only the plain confirm
     * button shows.
     */
    public void setShowAd(boolean adMode) {
        this.adMode = adMode;
        if (adMode) {
            findViewOf(R.id.erase_btn_confirm_ad).setVisibility(VISIBLE);
            findViewOf(R.id.erase_txt_watch_ad).setVisibility(VISIBLE);
            findViewOf(R.id.erase_btn_confirm_no_ad).setVisibility(GONE);
        } else {
            findViewOf(R.id.erase_btn_confirm_ad).setVisibility(GONE);
            findViewOf(R.id.erase_txt_watch_ad).setVisibility(GONE);
            findViewOf(R.id.erase_btn_confirm_no_ad).setVisibility(VISIBLE);
        }
    }

    /**
     * Returns whatever the doodle view currently shows, which can be the original during a compare
     * press.
     */
    public Bitmap getImage() {
        return this.doodleView.getBitmap();
    }

    /**
     * Only marks the first size change; history is not built here, so an image set earlier gets a
     * history only when setImage is called again.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (!sizeReady) {
            sizeReady = true;
        }
    }

    public void setAIBaseUrl(String aiBaseUrl) {
        aiProcess.updateBaseUrl(aiBaseUrl);
    }

    /**
     * Always stores the image, but resets history and the cache only after the first size change.
     */
    public void setImage(Bitmap image) {
        originalImage = image;
        if (sizeReady) {
            resetHistory(image);
        }
    }

    public void setRemoveViewListener(RemoveViewListener removeViewListener) {
        listener = removeViewListener;
    }
}
