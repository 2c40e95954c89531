/*
 * Wraps a drawable resource id as image share content: thumbResId carries the image itself, the
 * text fields stay empty, and type is TYPE_IMAGE.
 */
package app.share.content

import androidx.annotation.DrawableRes

class ImageShareContent(@param:DrawableRes val resId: Int) :
    ShareContent {
    override val title: String
        get() = ""

    override val content: String
        get() = ""

    override val linkUrl: String
        get() = ""

    override val thumbResId: Int = resId

    override val type: Int
        get() = WechatShareManager.TYPE_IMAGE
}
