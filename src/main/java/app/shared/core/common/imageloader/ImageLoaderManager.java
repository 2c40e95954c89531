/*
 * One eagerly built instance holds the current ImageLoaderStrategy; getInstance returns that
 * instance and getLoader reads its field.
 */
package app.shared.core.common.imageloader;

/**
 * 持有当前的图片加载方式；没有设置时为 null
 */
public class ImageLoaderManager {

    private static final ImageLoaderManager INSTANCE = new ImageLoaderManager();

    private ImageLoaderStrategy loader;

    public static ImageLoaderManager getInstance() {
        return INSTANCE;
    }

    public ImageLoaderStrategy getLoader() {
        return loader;
    }
}
