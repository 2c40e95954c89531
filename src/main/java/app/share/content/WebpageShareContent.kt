/*
 * Webpage share content; a non-null thumbData overrides thumbResId, because shareWebpage decodes
 * the resource only when thumbData is null.
 */
package app.share.content

class WebpageShareContent(
    override val title: String,
    override val content: String,
    val url: String,
    override val thumbResId: Int,
    val thumbData: ByteArray? = null
) : ShareContent {
    override val linkUrl: String
        get() = url

    override val type: Int
        get() = WechatShareManager.TYPE_WEBPAGE
}
