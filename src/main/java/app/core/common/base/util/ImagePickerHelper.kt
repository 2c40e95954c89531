/*
 * Opens the PictureSelector gallery limited to images and passes the picked LocalMedia items to
 * the caller's OnResultCallbackListener. Thumbnails and previews inside the picker are drawn by
 * one ImageEngine object, shared by every call, which sends every load through ImageLoader.
 * pickImages is exposed to Java as a static method, so Java callers need no instance.
 */
package app.core.common.base.util

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView
import com.lanrerix.common.v1.image.loader.ImageLoader

/**
 * Picks images from the gallery (PictureSelector); the result goes to the listener.
 */
object ImagePickerHelper {

    /**
     * Folder, grid and long-image loads all go through the first overload, loading the url into
     * the given ImageView.
     */
    private val glideEngine = object : ImageEngine {
        override fun loadImage(context: Context, url: String, imageView: ImageView) {
            ImageLoader.with(context).load(url).into(imageView)
        }

        override fun loadImage(
            context: Context, url: String, imageView: ImageView,
            longImageView: SubsamplingScaleImageView?, callback: OnImageCompleteCallback?
        ) = loadImage(context, url, imageView)

        override fun loadFolderImage(context: Context, url: String, imageView: ImageView) = loadImage(context, url, imageView)

        override fun loadGridImage(context: Context, url: String, imageView: ImageView) = loadImage(context, url, imageView)
    }

    @JvmStatic
    fun pickImages(activity: Activity, listener: OnResultCallbackListener<LocalMedia>) {
        PictureSelector.create(activity).openGallery(PictureMimeType.ofImage()).imageEngine(glideEngine).forResult(listener)
    }
}
