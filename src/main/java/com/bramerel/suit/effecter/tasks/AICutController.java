/*
 * Turns a source bitmap into a processed image and a cutout mask, caches each as a file named from
 * fileUri and the item's ai_type, and reports both through one AIControllerResultListener.
 * startProcess picks one of three paths: read the cached image, run AIProcess when aiItem has an
 * ai_type, or else use srcBitmap directly. A fresh image is cropped so both sides are multiples of
 * cutoutScale, then saved and reported with onAISuc, then handed to startCut. startCut runs
 * CutOutProcess, saves the mask and reports onCutOutSuc. Each step starts the next from its
 * completion callback, so an AI callback always comes before any cutout callback.
 */
package com.bramerel.suit.effecter.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;

import com.bramerel.suit.effecter.interfaces.AIControllerResultListener;
import com.bramerel.suit.effecter.interfaces.CutOutResultListener;
import com.bramerel.suit.effecter.interfaces.EnhanceProcessListener;
import com.bramerel.suit.effecter.resource.AIItem;
import com.bramerel.suit.effecter.utils.CutPasteUtils;
import com.bramerel.suit.effecter.utils.OnlineAIIconManager;

import java.io.File;
import java.util.Random;

import org.cyvirix.aiimage.AIImageError;

/**
 * 封装ai处理以及抠图的流程接口
 */

public class AICutController {

    /**
     * Used for every cache path lookup and handed to each read, save, AI and cutout task.
     */
    private Context mContext;
    /**
     * Belongs to the caller; the path without an ai_type crops from it directly, and the AI path
     * passes it to AIProcess.
     */
    private Bitmap srcBitmap;
    /**
     * May be null. A null item or an empty ai_type selects the plain cache names and skips
     * AIProcess.
     */
    private AIItem aiItem;
    /**
     * Input to every CutPasteUtils name function, so it decides which cache files belong to this
     * image.
     */
    private String fileUri;
    private AIControllerResultListener resultListener;
    /**
     * Set only by startAi; cancelTasks uses it and does nothing while it is null.
     */
    AIProcess ai;
    /**
     * Both the crop divisor and the scale passed to CutOutProcess, so changing it changes both
     * together.
     */
    private int cutoutScale = 3;
    /**
     * Copied from startProcess. It is read only when the AI image came from cache and no mask is
     * cached.
     */
    boolean readCache = false;

    /**
     * Only stores its arguments; nothing runs until startProcess.
     */
    public AICutController(Context context, Bitmap bitmap, AIItem aiItem, String uri) {
        mContext = context;
        srcBitmap = bitmap;
        this.aiItem = aiItem;
        this.fileUri = uri;
    }

    /**
     * Checks the same file name that readAICacheFile reads and that startAi or startProcess write,
     * so these naming branches must stay matched. For example, an item with an ai_type looks up
     * getAIName(fileUri, type), while a null item looks up getOriName(fileUri).
     */
    private boolean isAiCached() {
        String path = CutPasteUtils.getAICachePath(mContext);
        if (aiItem != null && !TextUtils.isEmpty(aiItem.getAi_type())) {
            path = path + File.separator + CutPasteUtils.getAIName(fileUri, aiItem.getAi_type());
            File file = new File(path);
            if (file.exists()) {
                return true;
            }
        } else {
            path = path + File.separator + CutPasteUtils.getOriName(fileUri);
            File file = new File(path);
            if (file.exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Mirrors isAiCached for the mask directory; its names match the ones startCut saves under, so
     * a mask saved by one run is found by the next.
     */
    private boolean isMaskCached() {
        String path = CutPasteUtils.getAICutCachePath(mContext);
        if (aiItem != null && !TextUtils.isEmpty(aiItem.getAi_type())) {
            path = path + File.separator + CutPasteUtils.getAIMaskName(fileUri, aiItem.getAi_type());
            File file = new File(path);
            if (file.exists()) {
                return true;
            }
        } else {
            path = path + File.separator + CutPasteUtils.getMaskName(fileUri);
            File file = new File(path);
            if (file.exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the cached image and reports it through onAISuc with its file path. It then loads the
     * cached mask, or decides whether to run a fresh cut.
     */
    private void readAICacheFile() {
        final String path = CutPasteUtils.getAICachePath(mContext);
        PicReadProcess readProcess = new PicReadProcess();
        if (aiItem != null && !TextUtils.isEmpty(aiItem.getAi_type())) {
            String uri = path + File.separator + CutPasteUtils.getAIName(fileUri, aiItem.getAi_type());
            readProcess.setData(mContext, uri);
        } else {
            String uri = path + File.separator + CutPasteUtils.getOriName(fileUri);
            readProcess.setData(mContext, uri);
        }
        readProcess.setReadListener(new PicReadProcess.ReadListener() {
            @Override
            public void onReadFail(Exception e) {
                e.printStackTrace();
                // A read failure is reported as a local AI error with a null error object, and no
                // cutout step follows.
                if (resultListener != null) {
                    resultListener.onAIFail(null, AIImageError.AIImageErrorCode.AIIMAGE_LOCAL_ERROR);
                }
            }

            @Override
            public void onReadSuc(Bitmap bitmap) {
                // Rebuilds the path that was read, so cacheUri points at the file the bitmap came
                // from.
                String outPath;
                if (aiItem != null && !TextUtils.isEmpty(aiItem.getAi_type())) {
                    outPath = path + File.separator + CutPasteUtils.getAIName(fileUri, aiItem.getAi_type());
                } else {
                    outPath = path + File.separator + CutPasteUtils.getOriName(fileUri);
                }
                if (resultListener != null) {
                    resultListener.onAISuc(aiItem, bitmap, outPath);
                }
                // The mask check runs only after onAISuc, which keeps the AI callback ahead of the
                // cutout callback.
                if (isMaskCached()) {
                    readMaskCacheFile();
                } else {
                    // Without a cached mask, a fresh cut runs on the cached image, unless the caller
                    // asked for cache only, which reports onCutOutFail(0).
                    if (!readCache) {
                        startCut(bitmap);
                    } else {
                        if (resultListener != null) {
                            resultListener.onCutOutFail(0);
                        }
                    }

                }
            }
        });
        readProcess.execute();
    }

    /**
     * Loads the cached mask. A failure reports onCutOutFail(0), the same code as the cache-only
     * miss. A success passes a null cacheUrl even though the mask came from a file.
     */
    private void readMaskCacheFile() {
        final String path = CutPasteUtils.getAICutCachePath(mContext);
        PicReadProcess readProcess = new PicReadProcess();
        if (aiItem != null && !TextUtils.isEmpty(aiItem.getAi_type())) {
            String uri = path + File.separator + CutPasteUtils.getAIMaskName(fileUri, aiItem.getAi_type());
            readProcess.setData(mContext, uri);
        } else {
            String uri = path + File.separator + CutPasteUtils.getMaskName(fileUri);
            readProcess.setData(mContext, uri);
        }
        readProcess.setReadListener(new PicReadProcess.ReadListener() {
            @Override
            public void onReadFail(Exception e) {
                e.printStackTrace();
                if (resultListener != null) {
                    resultListener.onCutOutFail(0);
                }
            }

            @Override
            public void onReadSuc(Bitmap bitmap) {
                if (resultListener != null) {
                    resultListener.onCutOutSuc(bitmap, null);
                }
            }
        });
        readProcess.execute();
    }

    /**
     * Creates the AI cache directory first, since every outPath its callers pass lies inside it.
     */
    private void saveAIPic(Bitmap bitmap, String outPath, SavePicProcess.SaveListener saveListener) {
        SavePicProcess savePicProcess = new SavePicProcess();
        String path = CutPasteUtils.getAICachePath(mContext);
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        savePicProcess.setData(mContext, bitmap, outPath);
        savePicProcess.setSaveListener(saveListener);
        savePicProcess.execute();
    }

    /**
     * Runs the AI step on srcBitmap. It is reached only when aiItem is non-null with an ai_type,
     * which startProcess checks.
     */
    private void startAi() {
        ai = new AIProcess(mContext, new EnhanceProcessListener() {
            @Override
            public void onImageProcessed(final Bitmap bitmapout, long processedTimer, boolean isFormServer) {
                int width = bitmapout.getWidth();
                int height = bitmapout.getHeight();

                // crop so both sides are multiples of the cutout scale
                int disx = width % cutoutScale;
                int disy = height % cutoutScale;
                int cutWidth = width - disx;
                int cutHeight = height - disy;

                Bitmap resBitmap = bitmapout;
                if (disx > 0 || disy > 0) {
                    try {
                        Bitmap bitmap = Bitmap.createBitmap(cutWidth, cutHeight, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        // With cutoutScale 3, a 1001x800 output gives disx 2 and disy 2, so the
                        // copy is 999x798. The source rectangle (1,1)-(1000,799) drops one pixel
                        // from each edge. A remainder of 1 gives disx/2 = 0, which drops only the
                        // last column or row.
                        Rect src = new Rect(disx / 2, disy / 2, disx / 2 + cutWidth, disy / 2 + cutHeight);
                        Rect des = new Rect(0, 0, cutWidth, cutHeight);
                        canvas.drawBitmap(resBitmap, src, des, null);
                        // bitmapout is recycled only after its pixels are drawn into the copy. If
                        // createBitmap or the drawing throws an Exception, the uncropped output is
                        // kept and used below.
                        bitmapout.recycle();
                        resBitmap = bitmap;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Uses getAIName so that a later isAiCached call with the same fileUri and ai_type
                // finds this file.
                String path = CutPasteUtils.getAICachePath(mContext) + File.separator + CutPasteUtils.getAIName(fileUri, aiItem.getAi_type());
                final Bitmap finalResBitmap = resBitmap;
                // A failed save still reports onAISuc, with a null cacheUri, and still starts the
                // cut, so only the caching is lost.
                saveAIPic(resBitmap, path, new SavePicProcess.SaveListener() {
                    @Override
                    public void onSaveFail(Exception e) {
                        if (resultListener != null) {
                            resultListener.onAISuc(aiItem, finalResBitmap, null);
                        }
                        startCut(finalResBitmap);
                    }

                    @Override
                    public void onSaveSuc(String uri) {
                        if (resultListener != null) {
                            resultListener.onAISuc(aiItem, finalResBitmap, uri);
                        }
                        startCut(finalResBitmap);
                    }
                });
            }

            @Override
            public void onImageProcessFailed(AIImageError error, AIImageError.AIImageErrorCode ecode, long processedTimer, boolean isFormServer) {
                if (resultListener != null) {
                    resultListener.onAIFail(error, ecode);
                }
            }
        });
        // Item parameters are set before startProcess is called.
        ai.setAIParam(aiItem);
        try {
            // One URL is chosen uniformly per run; for example, three URLs give index 0, 1 or 2. A
            // null array throws NullPointerException and an empty one makes nextInt(0) throw
            // IllegalArgumentException. Both are caught, and the process then starts with a null
            // URL.
            String[] aiurls = aiItem.getAi_url();
            int index = new Random().nextInt(aiurls.length);
            ai.startProcess(srcBitmap, aiurls[index]);
        } catch (Exception e) {
            ai.startProcess(srcBitmap, null);
        }
    }

    /**
     * Runs the cutout on resBitmap, using the URL from OnlineAIIconManager and the same
     * cutoutScale as the crop, then saves and reports the mask.
     */
    private void startCut(final Bitmap resBitmap) {
        CutOutProcess cutOutProcess = new CutOutProcess(mContext,
                OnlineAIIconManager.getInstance(mContext).getCutoutUrl(), cutoutScale);
        cutOutProcess.setSrcBitmap(resBitmap);
        cutOutProcess.setCutOutResultListener(new CutOutResultListener() {
            @Override
            public void onCutSuc(final Bitmap mask) {
                SavePicProcess savePicProcess = new SavePicProcess();
                // The mask directory is created before the save, and the file name branches below
                // match isMaskCached.
                String path = CutPasteUtils.getAICutCachePath(mContext);
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }
                if (aiItem != null && !TextUtils.isEmpty(aiItem.getAi_type())) {
                    String uri = path + File.separator + CutPasteUtils.getAIMaskName(fileUri, aiItem.getAi_type());
                    savePicProcess.setData(mContext, mask, uri);
                } else {
                    String uri = path + File.separator + CutPasteUtils.getMaskName(fileUri);
                    savePicProcess.setData(mContext, mask, uri);
                }
                savePicProcess.setSaveListener(new SavePicProcess.SaveListener() {
                    @Override
                    public void onSaveFail(Exception e) {
                        // As with the AI image, a failed save still reports the mask, with a null
                        // cacheUrl.
                        if (resultListener != null) {
                            resultListener.onCutOutSuc(mask, null);
                        }
                    }

                    @Override
                    public void onSaveSuc(String uri) {
                        if (resultListener != null) {
                            resultListener.onCutOutSuc(mask, uri);
                        }
                    }
                });
                savePicProcess.execute();
            }

            @Override
            public void onCutFail(String error) {
                if (resultListener != null) {
                    // Code 1 separates a cut failure from the cache-related code 0; the error text
                    // is not passed on.
                    resultListener.onCutOutFail(1);
                }
            }
        });
        cutOutProcess.startProcess();

    }

    /**
     * Cancels only the AI step; reads, saves and a running cutout are not cancelled by this
     * method.
     */
    public void cancelTasks() {
        if (ai != null) {
            ai.cancelEnhanceProcess();
        }
    }

    /**
     * Set this before startProcess. Each callback checks for null, so results that arrive without
     * a listener are dropped.
     */
    public void setAIControllerResultListener(AIControllerResultListener listener) {
        resultListener = listener;
    }

    /**
     * readCache matters only when the AI image is cached and the mask is not; then true reports
     * onCutOutFail(0) instead of cutting. Without a cached image, the AI path or the plain path
     * runs whatever readCache is.
     */
    public void startProcess(boolean readCache) {
        this.readCache = readCache;
        if (isAiCached()) {
            readAICacheFile();
        } else {
            // An item with an ai_type goes through AIProcess; otherwise srcBitmap itself becomes
            // the image.
            if (aiItem != null && !TextUtils.isEmpty(aiItem.getAi_type())) {
                startAi();
            } else {
                // A null or recycled srcBitmap ends here, with no callback at all.
                if (srcBitmap != null && !srcBitmap.isRecycled()) {
                    int width = srcBitmap.getWidth();
                    int height = srcBitmap.getHeight();
                    // Same crop as in startAi. For example, 640x481 with scale 3 gives disx 1 and
                    // disy 1, so a 639x480 copy is taken from (0,0).
                    int disx = width % cutoutScale;
                    int disy = height % cutoutScale;
                    int cutWidth = width - disx;
                    int cutHeight = height - disy;

                    Bitmap resBitmap = srcBitmap;
                    if (disx > 0 || disy > 0) {
                        try {
                            Bitmap bitmap = Bitmap.createBitmap(cutWidth, cutHeight, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bitmap);
                            Rect src = new Rect(disx / 2, disy / 2, disx / 2 + cutWidth, disy / 2 + cutHeight);
                            Rect des = new Rect(0, 0, cutWidth, cutHeight);
                            // srcBitmap is drawn from but not recycled, because it still belongs
                            // to the caller.
                            canvas.drawBitmap(srcBitmap, src, des, null);
                            resBitmap = bitmap;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    final Bitmap finalResBitmap = resBitmap;
                    // Saved under getOriName, the name isAiCached checks when there is no ai_type,
                    // so the next run with the same fileUri reads this copy instead of cropping
                    // again. onAISuc receives aiItem as given, which may be null.
                    saveAIPic(finalResBitmap, CutPasteUtils.getAICachePath(mContext) + File.separator + CutPasteUtils.getOriName(fileUri), new SavePicProcess.SaveListener() {
                        @Override
                        public void onSaveFail(Exception e) {
                            if (resultListener != null) {
                                resultListener.onAISuc(aiItem, finalResBitmap, null);
                            }
                            startCut(finalResBitmap);
                        }

                        @Override
                        public void onSaveSuc(String uri) {
                            if (resultListener != null) {
                                resultListener.onAISuc(aiItem, finalResBitmap, uri);
                            }
                            startCut(finalResBitmap);
                        }
                    });
                }
            }
        }
    }
}
