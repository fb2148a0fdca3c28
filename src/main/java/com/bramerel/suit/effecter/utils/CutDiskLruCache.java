package com.bramerel.suit.effecter.utils;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;

/**
 * The JSON cache's disk store: hands every call on to com.jakewharton:disklrucache's DiskLruCache
 * (final, so it is wrapped, with its Snapshot and Editor).
 */
public class CutDiskLruCache {
    private final DiskLruCache cache;

    private CutDiskLruCache(DiskLruCache cache) {
        this.cache = cache;
    }

    public static CutDiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        return new CutDiskLruCache(DiskLruCache.open(directory, appVersion, valueCount, maxSize));
    }

    /** The entry's snapshot, or null when there is no readable entry for key. */
    public Snapshot get(String key) throws IOException {
        DiskLruCache.Snapshot snapshot = cache.get(key);
        return snapshot == null ? null : new Snapshot(snapshot);
    }

    /** An editor for key, or null while another edit of key is in progress. */
    public Editor edit(String key) throws IOException {
        return Editor.of(cache.edit(key));
    }

    public boolean remove(String key) throws IOException {
        return cache.remove(key);
    }

    public void flush() throws IOException {
        cache.flush();
    }

    public void close() throws IOException {
        cache.close();
    }

    /** Closes the cache and deletes everything in its directory. */
    public void delete() throws IOException {
        cache.delete();
    }

    public static final class Snapshot {
        private final DiskLruCache.Snapshot snapshot;

        private Snapshot(DiskLruCache.Snapshot snapshot) {
            this.snapshot = snapshot;
            // Only edit() is exposed, and it needs no open streams, so release them at once.
            snapshot.close();
        }

        /** An editor of this entry, or null if the entry changed since the snapshot or is being edited. */
        public Editor edit() throws IOException {
            return Editor.of(snapshot.edit());
        }
    }

    public static final class Editor {
        private final DiskLruCache.Editor editor;

        private Editor(DiskLruCache.Editor editor) {
            this.editor = editor;
        }

        private static Editor of(DiskLruCache.Editor editor) {
            return editor == null ? null : new Editor(editor);
        }

        public void set(int index, String value) throws IOException {
            editor.set(index, value);
        }

        /** The last committed value at index, or null if there is none. */
        public String getString(int index) throws IOException {
            return editor.getString(index);
        }

        public void commit() throws IOException {
            editor.commit();
        }
    }
}
