/*
 * Plain-text share content: content returns the constructor string, the other text fields are
 * empty, thumbResId is -1 for no cover image, and type is TYPE_TEXT.
 */
package app.share.content

class TextShareContent(contentStr: String) : ShareContent {
    override val title: String
        get() = ""

    override val content: String
        get() = text

    override val linkUrl: String
        get() = ""

    override val thumbResId: Int
        get() = -1

    override val type: Int
        get() = WechatShareManager.TYPE_TEXT

    val text = contentStr
}
