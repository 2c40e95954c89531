package app.modules.base.util

import com.bumptech.glide.Glide
import com.lanrerix.common.BaseApp

/**
 * 课堂里的曲谱资源：曲谱页图片占着的内存（Glide 的内存缓存和位图池），下课、离开课堂时释放
 */
object MusicResourceManager {

    /** 在主线程调用 */
    @JvmStatic
    fun release() = Glide.get(BaseApp.getContext()).clearMemory()
}
