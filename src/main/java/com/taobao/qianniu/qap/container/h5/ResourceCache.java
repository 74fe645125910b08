/*
 * Keeps loaded web resources in memory, keyed by URL, and evicts the least recently used entries
 * once the summed entry sizes pass maxSize. Each CacheEntry holds raw bytes with their MIME type
 * and encoding and reports its byte length as its size, so maxSize is a byte budget.
 */
package com.taobao.qianniu.qap.container.h5;

import android.support.v4.util.LruCache;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class ResourceCache {
    private LruCache<String, CacheEntry> lruCache;
    public ResourceCache(int maxSize){
        lruCache = new LruCache<String, CacheEntry>(maxSize){
            @Override
            protected int sizeOf(String key, CacheEntry value) {
                // The size is the data length, or 1 when data is null, so every entry counts
                // toward the limit.
                return value.size();
            }
        };
    }

    public void putEntry(String url, CacheEntry entry){
        // Putting a URL that is already present replaces its entry.
        lruCache.put(url, entry);
    }

    public CacheEntry getEntry(String url){
        return lruCache.get(url);
    }

    public void clear(){
        lruCache.evictAll();
    }

    public static class CacheEntry{
        private byte[] data;
        private String mimeType;
        private String encoding;
        public CacheEntry(byte[] data,String mimeType,String encoding){
            this.data = data;
            this.mimeType = mimeType;
            this.encoding = encoding;
        }
        public void setMimeType(String mimeType){
            this.mimeType = mimeType;
        }

        public void setData(byte[] data){
            this.data = data;
        }
        public void setEncoding(String encoding){
            this.encoding = encoding;
        }

        /**
         * Returns a new stream over the same array on each call, so several readers each start at
         * position zero; null when there is no data.
         */
        public InputStream getData(){
            InputStream stream = null;
            if (data != null){
                stream = new ByteArrayInputStream(data);
            }
            return stream;
        }

        public String getMimeType(){
            return mimeType;
        }
        public String getEncoding(){
            return encoding;
        }
        public int size(){
            if(data == null){
                return 1;
            }
            return data.length;
        }
    }
}
