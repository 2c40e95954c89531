package app.shared.core.common.imageloader;

/**
 * 图片加载方式
 */
public interface ImageLoaderStrategy {
}
