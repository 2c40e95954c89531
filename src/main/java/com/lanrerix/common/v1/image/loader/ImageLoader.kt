/*
 * Returns Glide RequestManagers. With a Fragment or an Activity, Glide ties requests to that
 * page's lifecycle. With a Context, the binding depends on what kind of Context is passed.
 */
package com.lanrerix.common.v1.image.loader

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * 图片加载入口（Glide）
 */
object ImageLoader {

    @JvmStatic
    fun with(context: Context): RequestManager = Glide.with(context)

    @JvmStatic
    fun with(fragment: Fragment): RequestManager = Glide.with(fragment)

    @JvmStatic
    fun withActivity(activity: Activity): RequestManager = Glide.with(activity)

    @JvmStatic
    fun withContext(context: Context): RequestManager = Glide.with(context)
}
