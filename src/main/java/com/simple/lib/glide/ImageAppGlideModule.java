/*
 * Sets up the app-wide Glide instance. The @GlideModule annotation makes Glide's annotation
 * processor generate the GlideApp entry point that ImageLoader calls. applyOptions sizes the
 * memory cache, bitmap pool and array pool from one MemorySizeCalculator. It also installs worker
 * executors that share one throwable handler and puts the disk cache under FileCompat's image
 * path. registerComponents then raises the memory category and trims memory once. Manifest parsing
 * is turned off.
 */
package com.simple.lib.glide;

import android.content.ComponentCallbacks2;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.bumptech.glide.module.AppGlideModule;
import com.simple.lib.compat.FileCompat;

/**
 * <p>
 * 使用 Glide 自动生成的 GlideApp/GlideRequests 类扩展 API
 * </p>
 * <p>
 * GlideExtension - APT 将为使用的定制应用选项注释的方法生成扩展选项
 * GlideOption - 从 RequestOptions 的子类方法生成到 GlideOptions 类中并重写返回类型
 * GlideType - 从对 RequestBuilder 的子类的方法调用生成到 GlideRequests 类中
 * GlideModule - 弃用的老式 GlideModule 和 LibraryGlideModule;将从其扩展的一个 GeneratedAppGlideModuleImpl 每个库
 * </p>
 */
@GlideModule
public class ImageAppGlideModule extends AppGlideModule {

    /**
     * The handler body is empty, so a Throwable escaping a Glide disk-cache or source thread is
     * dropped and not rethrown or logged.
     */
    private class UncaughtThrowableStrategy implements GlideExecutor.UncaughtThrowableStrategy {

        @Override
        public void handle(Throwable t) {

        }

    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
        UncaughtThrowableStrategy mUncaughtThrowableStrategy = new UncaughtThrowableStrategy();
        // The memory cache is sized to hold about two screens' worth of full-screen bitmaps.
        MemorySizeCalculator mMemorySizeCalculator = new MemorySizeCalculator.Builder(context)
                .setMemoryCacheScreens(2)
                .build();
        // The array pool, bitmap pool and memory cache all take their sizes from the same
        // calculator, so the three budgets stay consistent. The disk cache is limited to 250L *
        // 1024 * 1024 = 262,144,000 bytes.
        builder.setMemorySizeCalculator(mMemorySizeCalculator)
                .setArrayPool(new LruArrayPool(mMemorySizeCalculator.getArrayPoolSizeInBytes()))
                .setBitmapPool(new LruBitmapPool(mMemorySizeCalculator.getBitmapPoolSize()))
                .setMemoryCache(new LruResourceCache(mMemorySizeCalculator.getMemoryCacheSize()))
                .setDiskCacheExecutor(GlideExecutor.newDiskCacheExecutor(mUncaughtThrowableStrategy))
                .setSourceExecutor(GlideExecutor.newSourceExecutor(mUncaughtThrowableStrategy))
                .setDiskCache(new DiskLruCacheFactory(FileCompat.getCacheImagePath(), 250L * 1024 * 1024));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        super.registerComponents(context, glide, registry);
        // MemoryCategory.HIGH raises the memory cache and bitmap pool limits above the
        // calculator's base sizes. trimMemory then runs once with the running-low level, right
        // after Glide starts.
        glide.setMemoryCategory(MemoryCategory.HIGH);
        glide.trimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false skips the search for modules declared in the manifest; only this
        // annotated module is used.
        return false;
    }

}
