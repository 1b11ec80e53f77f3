/*
 * Process-wide LRU cache of bitmaps keyed by path, created lazily by the synchronized getInstance.
 * Entries are weighed by byte count, so the total stays within one eighth of the VM's maximum
 * heap, and the least recently used bitmaps are evicted first.
 */
package com.syrania.exbook.em.sdk.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 聊天图片缩略图的内存缓存, 按路径存取, 最多占可用内存的 1/8.
 */
public class BitmapCache {

    private static BitmapCache instance;

    private final LruCache<String, Bitmap> cache;

    private BitmapCache() {
        // For example, a 256 MB maximum heap gives a 32 MB budget.
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public static synchronized BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    public Bitmap get(String key) {
        // LruCache rejects null keys and values, so nulls are filtered here: get returns null and
        // put does nothing.
        return key == null ? null : cache.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            cache.put(key, bitmap);
        }
    }
}
