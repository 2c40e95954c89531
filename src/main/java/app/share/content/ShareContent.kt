package app.share.content

interface ShareContent {
    /**
     * Implementations return a WechatShareManager type: TYPE_TEXT, TYPE_IMAGE, or TYPE_WEBPAGE
     * for a URL or webpage.
     */
    val type: Int

    val title : String

    val content : String

    val linkUrl : String

    /** 封面图片，不需要时传-1   */
    val thumbResId : Int
}
