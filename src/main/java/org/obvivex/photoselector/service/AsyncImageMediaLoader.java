package org.obvivex.photoselector.service;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import org.obvivex.photoselector.R;

/**
 * Scans the media store's images on a background thread and hands the album set to the listener on
 * the main thread. A failed scan (no permission, no media store) gives an empty set.
 */
public class AsyncImageMediaLoader {
    private final Context context;
    private final ImageMediaFilter filter;
    private OnImageMediaLoadedListener listener;

    public AsyncImageMediaLoader(Context context, ImageMediaFilter filter) {
        this.context = context.getApplicationContext();
        this.filter = filter;
    }

    public void setOnLoadedListener(OnImageMediaLoadedListener listener) {
        this.listener = listener;
    }

    public void execute() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final MediaAlbumSet set = load(context, filter);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onLoaded(set);
                        }
                    }
                });
            }
        }, "ImageMediaLoader");
        thread.setDaemon(true);
        thread.start();
    }

    private static MediaAlbumSet load(Context context, ImageMediaFilter filter) {
        MediaAlbumSet set = new MediaAlbumSet(context.getString(R.string.ps_all_photos));
        Uri base = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        try (Cursor cursor = context.getContentResolver().query(base, columns, filter.getSelection(),
                filter.getSelectionArgs(), MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                ImageMediaItem item = new ImageMediaItem();
                item.setContentUri(ContentUris.withAppendedId(base, cursor.getLong(0)));
                item.setPath(cursor.getString(1));
                String album = cursor.getString(2);
                item.setAlbumName(album == null ? "" : album);
                set.add(item);
            }
        } catch (RuntimeException e) {
            Log.w("ImageMediaLoader", "media store scan failed", e);
        }
        return set;
    }
}
