/*
 * Runs on a worker thread to fetch one MultiTask's file into a temporary path, move it to its
 * final path, optionally unzip it, and report each step to the task's CutMultiTaskCallback. run()
 * checks its inputs, marks the task as downloading, reports start, and passes the inner callback
 * to a CutAsyncSourceLoader. That callback then moves the file and turns the loader's events into
 * the task's progress, done and failed calls. The resultInMainThread flag decides whether these
 * calls are posted to the main-thread executor or made on the current thread. On success the task
 * state ends as STATE_DOWNLOADED; on failure it returns to STATE_NOT_DOWNLOAD.
 */
package com.bramerel.suit.effecter.utils.multi;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import org.obvivex.sysutillib.zip.ZipUtil;

public class CutDownloadTask implements Runnable {
   private CutMultipleTaskUtil.MultiTask task;
   private String fileUrl;
   /**
    * Temporary file the loader writes into; it becomes filePath only after the whole stream has
    * been copied.
    */
   private String downloadPath;
   private String filePath;
   private Context context;
   private boolean isZip = false;
   private String unzZipPath;

   /**
    * Defaults to true, and the zip constructor never changes it, so zip tasks always report
    * through the main thread.
    */
   private boolean resultInMainThread = true;
   public CutDownloadTask(Context context, CutMultipleTaskUtil.MultiTask task, String fileUrl, String downloadPath, String filePath, boolean resultInMainThread) {
       this.task = task;
       this.filePath = filePath;
       this.fileUrl = fileUrl;
       this.downloadPath = downloadPath;
       this.context = context;
       this.resultInMainThread = resultInMainThread;
   }

    /**
     * Unzipping happens only when isZip is true and unzZipPath is non-empty; the archive that gets
     * unpacked is the file at filePath.
     */
    public CutDownloadTask(Context context, CutMultipleTaskUtil.MultiTask task, String fileUrl, String downloadPath, String filePath, boolean  isZip, String unzZipPath) {
        this.task = task;
        this.downloadPath = downloadPath;
        this.filePath = filePath;
        this.fileUrl = fileUrl;
        this.context = context;
        this.isZip = isZip;
        this.unzZipPath = unzZipPath;
    }
   /**
    * Reports success first and only then records the downloaded state; if the done callback
    * throws, the task is reported as failed and reset instead.
    */
   private void taskDown() {
       try {
           if(task.getCallback()!=null) {
               task.getCallback().down(task);
           }
           task.setCurrentState(CutMultipleTaskUtil.MultiTask.STATE_DOWNLOADED);
       } catch (Exception e) {
           if(task.getCallback()!=null) {
               task.getCallback().failed(task);
           }
           task.setCurrentState(CutMultipleTaskUtil.MultiTask.STATE_NOT_DOWNLOAD);
       }
   }

   private void taskFailed() {
       if(task.getCallback()!=null) {
           task.getCallback().failed(task);
       }
       task.setCurrentState(CutMultipleTaskUtil.MultiTask.STATE_NOT_DOWNLOAD);
   }

   /**
    * Links loader events to the task callbacks; it is invoked on the loader's thread, which is the
    * worker thread except for asset progress.
    */
   private CutAsyncSourceLoader.SimpleCallback callback = new CutAsyncSourceLoader.SimpleCallback() {

       @Override
       public void down() {
           super.down();
           try {
               // Move the finished download into place, then unpack it if it is a zip
               if(!new File(downloadPath).renameTo(new File(filePath))) {
                   throw new java.io.IOException("rename failed: " + downloadPath);
               }
               if(isZip && !TextUtils.isEmpty(unzZipPath)) {
                   ZipUtil.unzip(filePath,unzZipPath);
               }
           } catch (Exception e) {
               e.printStackTrace();
               if(resultInMainThread) {
                   CutAppExecutor.MainThreadExecutor.instance().execute(new Runnable() {
                       @Override
                       public void run() {
                           taskFailed();
                       }
                   });
               } else {
                   taskFailed();
               }
               // Returning here keeps a failed move or unzip from also being reported as success.
               return;
           }
           if(resultInMainThread) {
               CutAppExecutor.MainThreadExecutor.instance().execute(new Runnable() {
                   @Override
                   public void run() {
                       taskDown();
                   }
               });
           } else {
               taskDown();
           }
       }

       @Override
       public void downloadProgress(final int current, final int total) {
           super.downloadProgress(current, total);
           if(resultInMainThread) {
               CutAppExecutor.MainThreadExecutor.instance().execute(new Runnable() {
                   @Override
                   public void run() {
                       if(task.getCallback()!=null) {
                           task.getCallback().progress(task, current, total);
                       }
                   }
               });
           } else {
               if(task.getCallback()!=null) {
                   task.getCallback().progress(task, current, total);
               }
           }

       }
   };

   @Override
   public void run() {
        // When any path or the URL is empty, failure is reported without touching the task state,
        // which stays at its initial STATE_NOT_DOWNLOAD.
        if(TextUtils.isEmpty(filePath) || TextUtils.isEmpty(fileUrl) || TextUtils.isEmpty(downloadPath)) {
            if(task!=null && task.getCallback()!=null) {
                if(resultInMainThread) {
                    CutAppExecutor.MainThreadExecutor.instance().execute(new Runnable() {
                        @Override
                        public void run() {
                            task.getCallback().failed(task);
                        }
                    });
                } else {
                    task.getCallback().failed(task);
                }
            }
            return;
        }
        try {
            // The state is set before start is reported, so isTaskDownloading returns true for the
            // whole transfer.
            task.setCurrentState(CutMultipleTaskUtil.MultiTask.STATE_DOWNLOADING);

            if(resultInMainThread) {
                CutAppExecutor.MainThreadExecutor.instance().execute(new Runnable() {
                    @Override
                    public void run() {
                        if(task.getCallback()!=null) {
                            task.getCallback().start(task);
                        }
                    }
                });
            } else {
                if(task.getCallback()!=null) {
                    task.getCallback().start(task);
                }
            }
            // The loader calls the callback synchronously inside these calls, so the rename, the
            // unzip and the success report all happen before they return.
            CutAsyncSourceLoader loader = new CutAsyncSourceLoader();
            if(task.getSource() == CutMultipleTaskUtil.MultiTask.SOURCE_NET) {
                loader.saveToDiskFromUrl(fileUrl, downloadPath, callback);
            } else if(task.getSource() == CutMultipleTaskUtil.MultiTask.SOURCE_ASSET) {
                loader.saveToDiskFromAsset(context, fileUrl, downloadPath, callback);
            } else {
                // A source that is neither network nor asset is reported as failed and no transfer
                // is attempted.
                if(resultInMainThread) {
                    CutAppExecutor.MainThreadExecutor.instance().execute(new Runnable() {
                        @Override
                        public void run() {
                            if(task.getCallback()!=null) {
                                task.getCallback().failed(task);
                            }
                        }
                    });
                } else {
                    if(task.getCallback()!=null) {
                        task.getCallback().failed(task);
                    }
                }
            }
        } catch (Exception e) {
            // This is reached by loader exceptions such as I/O errors or a non-200 status; the
            // state reset below runs on this worker thread even when the failure report is posted.
            e.printStackTrace();

            if(resultInMainThread) {
                CutAppExecutor.MainThreadExecutor.instance().execute(new Runnable() {
                    @Override
                    public void run() {
                        if(task.getCallback()!=null) {
                            task.getCallback().failed(task);
                        }
                    }
                });
            } else {
                if(task.getCallback()!=null) {
                    task.getCallback().failed(task);
                }
            }
            task.setCurrentState(CutMultipleTaskUtil.MultiTask.STATE_NOT_DOWNLOAD);
        }
   }
}
