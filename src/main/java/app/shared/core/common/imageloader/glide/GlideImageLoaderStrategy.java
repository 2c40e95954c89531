/*
 * An ImageLoaderStrategy offering two Glide setup hooks that do nothing here; a subclass overrides
 * applyOptions to change the GlideBuilder and registerComponents to add to the Registry.
 */
package app.shared.core.common.imageloader.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

import app.shared.core.common.imageloader.ImageLoaderStrategy;

/**
 * Glide 加载方式：可在 Glide 初始化时追加配置和组件
 */
public class GlideImageLoaderStrategy implements ImageLoaderStrategy {

    public void applyOptions(Context context, GlideBuilder builder) {
    }

    public void registerComponents(Context context, Glide glide, Registry registry) {
    }
}
