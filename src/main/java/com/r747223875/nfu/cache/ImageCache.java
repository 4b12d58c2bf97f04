/*
 * A single LruCache of bitmaps keyed by path, with its size budget in bytes. get and put treat
 * null keys as misses instead of passing them on.
 */
package com.r747223875.nfu.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 图片内存缓存（聊天缩略图），按路径存取，占用超过可用内存的八分之一时淘汰最久未用的
 */
public class ImageCache {

    private final LruCache<String, Bitmap> mCache;

    public static ImageCache getInstance() {
        return ImageCacheHelper.INSTANCE;
    }

    private static class ImageCacheHelper {
        private static final ImageCache INSTANCE = new ImageCache();
    }

    private ImageCache() {
        // The budget is an eighth of the maximum heap, in bytes. For example, a 256 MB heap gives
        // 32 MB; eviction starts once the summed byte counts go past it.
        int mMaxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        mCache = new LruCache<String, Bitmap>(mMaxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Must use the same unit as the budget, bytes, so eviction compares like with
                // like.
                return value.getByteCount();
            }
        };
    }

    public Bitmap get(String key) {
        return key == null ? null : mCache.get(key);
    }

    public Bitmap put(String key, Bitmap bitmap) {
        // Returns the bitmap that was replaced under the key. A null key or bitmap stores nothing
        // and returns null, because LruCache rejects nulls.
        return key == null || bitmap == null ? null : mCache.put(key, bitmap);
    }
}
