/*
 * Supplies Glide's app-level configuration, which is picked up through the annotation rather than
 * the manifest. applyOptions sets a 100 MB disk cache in a directory chosen at run time and
 * enlarges the memory cache and bitmap pool to 1.2 times Glide's computed defaults;
 * registerComponents routes URL loads through OkHttp. Both then hand the same builder or registry
 * to the current image-loader strategy when it is the Glide one. That strategy's settings
 * therefore run after these and can override them.
 */
package com.lanrerix.common.v1.imageloader.glide;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.lanrerix.common.BaseApp;

import app.net.client.HttpClientProvider;
import app.shared.core.common.imageloader.ImageLoaderManager;
import app.shared.core.common.imageloader.ImageLoaderStrategy;
import app.shared.core.common.imageloader.glide.GlideImageLoaderStrategy;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import lib.core.base.common.utils.PathUtils;

import java.io.File;
import java.io.InputStream;

@GlideModule
public class GlideConfiguration extends AppGlideModule {

    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes.
     */
    public static final int DISK_CACHE_SIZE = 100 * 1024 * 1024;

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        //自定义缓存目录
        builder.setDiskCache(() -> DiskLruCacheWrapper.create(getCacheDirectory(), DISK_CACHE_SIZE));
        //按默认计算的大小设置缓存
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).build();
        // Example: a computed memory cache of 20,000,000 bytes becomes 24,000,000 below; the int
        // cast drops any fraction, and the bitmap pool is scaled the same way.
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();
        //设置图片内存缓存
        builder.setMemoryCache(new LruResourceCache((int) (defaultMemoryCacheSize * 1.2)));
        //设置bitmap缓存池大小
        builder.setBitmapPool(new LruBitmapPool((int) (defaultBitmapPoolSize * 1.2)));

        ImageLoaderStrategy config = ImageLoaderManager.getInstance().getLoader();
        // A null loader or a strategy of another type skips the delegation, since instanceof is
        // false for both.
        if (config instanceof GlideImageLoaderStrategy) {
            ((GlideImageLoaderStrategy) config).applyOptions(context,builder);
        }
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // The loader factory gets the shared OkHttp client from HttpClientProvider, so image
        // requests share its configuration.
        registry.replace(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(HttpClientProvider.INSTANCE.provideDefaultClient()));

        // The loader is looked up again here instead of being stored, so the strategy current at
        // registration time is the one that receives the registry.
        ImageLoaderStrategy config = ImageLoaderManager.getInstance().getLoader();
        if (config instanceof GlideImageLoaderStrategy) {
            ((GlideImageLoaderStrategy) config).registerComponents(context,glide, registry);
        }
    }

    /**
     * 获取缓存目录
     */
    public File getCacheDirectory() {
        String cacheRootPath = PathUtils.getDirPath("Glide");
        String defaultPath = "/storage/emulated/0/Android/data/" + BaseApp.instance.getPackageName() + "/cache";
        // A null or empty path from PathUtils falls back to the fixed path built from the package
        // name.
        String cacheDirectory = TextUtils.isEmpty(cacheRootPath) ? defaultPath : cacheRootPath;
        // Only a File object is built here; this method does not create the directory.
        return new File(cacheDirectory);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        //不解析AndroidManifest中声明的GlideModule
        return false;
    }
}
