package com.sc.lazada.core.cache.disk;

import com.sc.lazada.kit.util.StringUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A disk cache of serialised objects, one file per key (named by the key's hash and holding the
 * key, an expiry time and the values). Least recently used entries are dropped once the folder
 * holds more than maxSize bytes or maxCount entries; an expired entry reads as a miss.
 */
public final class DiskLruCache {

    private static final String SUFFIX = ".entry";

    private final File directory;
    private final long maxSize;
    private final int valueCount;
    private final int maxCount;

    private DiskLruCache(File directory, long maxSize, int valueCount, int maxCount) {
        this.directory = directory;
        this.maxSize = maxSize;
        this.valueCount = valueCount;
        this.maxCount = maxCount;
    }

    public static DiskLruCache open(File directory, long maxSize, int valueCount, int maxCount) throws IOException {
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        return new DiskLruCache(directory, maxSize, valueCount, maxCount);
    }

    private File fileFor(String key) {
        return new File(directory, StringUtils2.hash(key) + SUFFIX);
    }

    /**
     * The entry's values, or null when absent or expired (an expired entry is removed).
     */
    public synchronized Snapshot getSnapshot(String key) throws IOException, ClassNotFoundException {
        File file = fileFor(key);
        if (!file.isFile()) {
            return null;
        }
        FileInputStream fileIn = new FileInputStream(file);
        ObjectInputStream in;
        try {
            in = new ObjectInputStream(fileIn);
        } catch (IOException | RuntimeException e) {
            fileIn.close();
            throw e;
        }
        try {
            String storedKey = (String) in.readObject();
            long expiry = in.readLong();
            Object[] values = (Object[]) in.readObject();
            if (!key.equals(storedKey)) {
                return null;
            }
            if (expiry > 0 && System.currentTimeMillis() > expiry) {
                in.close();
                file.delete();
                return null;
            }
            file.setLastModified(System.currentTimeMillis());
            return new Snapshot(values);
        } finally {
            in.close();
        }
    }

    public synchronized Editor openEditor(String key) {
        return new Editor(key);
    }

    public synchronized boolean remove(String key) throws IOException {
        File file = fileFor(key);
        return file.exists() && file.delete();
    }

    public void flush() throws IOException {
    }

    /**
     * Deletes the cache folder and everything in it.
     */
    public synchronized void delete() throws IOException {
        CacheFileUtils.deleteContents(directory);
        directory.delete();
    }

    public synchronized Set<String> getKeys() {
        Set<String> keys = new HashSet<>();
        for (File file : entries()) {
            try (FileInputStream fileIn = new FileInputStream(file); ObjectInputStream in = new ObjectInputStream(fileIn)) {
                keys.add((String) in.readObject());
            } catch (Exception ignored) {
            }
        }
        return keys;
    }

    private List<File> entries() {
        File[] files = directory.listFiles();
        List<File> list = new ArrayList<>();
        if (files != null) {
            for (File f : files) {
                if (f.getName().endsWith(SUFFIX)) {
                    list.add(f);
                }
            }
        }
        return list;
    }

    private void trim() {
        List<File> files = entries();
        long size = 0;
        for (File f : files) {
            size += f.length();
        }
        if (size <= maxSize && (maxCount <= 0 || files.size() <= maxCount)) {
            return;
        }
        File[] sorted = files.toArray(new File[0]);
        Arrays.sort(sorted, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        int count = sorted.length;
        for (File f : sorted) {
            if (size <= maxSize && (maxCount <= 0 || count <= maxCount)) {
                break;
            }
            size -= f.length();
            count--;
            f.delete();
        }
    }

    public static final class Snapshot {
        private final Object[] values;

        Snapshot(Object[] values) {
            this.values = values;
        }

        public Object getObject(int index) throws IOException, ClassNotFoundException {
            return values[index];
        }
    }

    public final class Editor {
        private final String key;
        private final Object[] values = new Object[valueCount];
        private long expiry;

        Editor(String key) {
            this.key = key;
        }

        /**
         * Sets value index; ttl in milliseconds, 0 for no expiry.
         */
        public void putObject(int index, Object value, long ttl) {
            values[index] = value;
            expiry = ttl > 0 ? System.currentTimeMillis() + ttl : 0;
        }

        public void commit() throws IOException {
            synchronized (DiskLruCache.this) {
                File file = fileFor(key);
                File tmp = new File(directory, file.getName() + ".tmp");
                ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp));
                try {
                    out.writeObject(key);
                    out.writeLong(expiry);
                    out.writeObject(values);
                } finally {
                    out.close();
                }
                if (file.exists()) {
                    file.delete();
                }
                if (!tmp.renameTo(file)) {
                    throw new IOException("cannot write " + file);
                }
                trim();
            }
        }
    }
}
