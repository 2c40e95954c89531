package app.share.content

/**
 * Shares TYPE_WEBPAGE with WebpageShareContent but fills only linkUrl, no title or thumbnail.
 */
class UrlShareContent(val url: String) : ShareContent {
    override val title: String
        get() = ""

    override val content: String
        get() = ""

    override val linkUrl: String
        get() = url

    override val thumbResId: Int
        get() = -1

    override val type: Int
        get() = WechatShareManager.TYPE_WEBPAGE;

}
