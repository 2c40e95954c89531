package app.share.content

interface ShareContent {
    /**
     * Implementations return a WechatShareManager code: text ONE, image TWO, URL and webpage
     * THREE.
     */
    val type: Int

    val title : String

    val content : String

    val linkUrl : String

    /** 封面图片，不需要时传-1   */
    val thumbResId : Int
}
