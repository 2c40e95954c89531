/*
 * Sends text, image and webpage messages to WeChat through its open SDK. getOrCreate keeps one
 * shared instance and stores the app id in the companion before the constructor runs, because
 * building the IWXAPI and registering it both read that id. Each share method builds an SDK media
 * object, wraps it in a WXMediaMessage, and hands a SendMessageToWX.Req with a tagged transaction
 * and the caller's scene to sendReq. None of them reads ShareContent.type, so the caller picks
 * which method to call.
 */
package app.share.content

import android.content.Context
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.blankj.utilcode.util.ImageUtils
import kotlin.jvm.JvmStatic

class WechatShareManager private constructor(val context: Context) {
    /**
     * Property initializers run before init, so this api and the registerApp call below both use
     * the appId that getOrCreate assigned first.
     */
    private val api : IWXAPI = WXAPIFactory.createWXAPI(context, appId, true)

    init {
        api.registerApp(appId)
    }

    /**
     * The transaction id is the current epoch millis, prefixed by the tag and a space when a tag
     * is given: tag "img" at millis 12345 gives "img 12345".
     */
    private fun createTransaction(tag: String?) : String{
        if (tag == null)
            return java.lang.System.currentTimeMillis().toString()
        else
             return tag + " " + java.lang.System.currentTimeMillis()
    }

    fun shareImage(shareContent: ShareContent, scene: Int) {
        // The resource named by thumbResId is decoded at full size and sent as the image itself,
        // not only as its thumbnail.
        val bitmap = BitmapFactory.decodeResource(this.context.resources, shareContent.thumbResId)

        val wxImageObject = WXImageObject(bitmap)

        val wxMediaMessage = WXMediaMessage()
        wxMediaMessage.mediaObject = wxImageObject
        // A 120x120 copy for the thumbnail, encoded before bitmap is recycled below (for a 120x120
        // image the copy is bitmap itself): even as an uncompressed PNG it stays under the 64 KB
        // WeChat takes for thumbData.
        val thumbBmp = Bitmap.createScaledBitmap(bitmap, 120, 120, true)

        wxMediaMessage.thumbData = ImageUtils.bitmap2Bytes(thumbBmp)
        bitmap.recycle()

        val req = SendMessageToWX.Req()
        req.transaction = createTransaction("img")
        req.message = wxMediaMessage
        req.scene = scene

        this.api.sendReq(req)
    }

    /**
     * 此为分享文档
     * @param shareContent
     * @param scene 分享类型
     */
    fun shareText(shareContent: ShareContent, scene: Int) {
        val text = shareContent.content
        val wxTextObject = WXTextObject()
        wxTextObject.text = text
        val wxMediaMessage = WXMediaMessage()
        wxMediaMessage.mediaObject = wxTextObject
        // The same text fills both the text object and the message description.
        wxMediaMessage.description = text

        val req = SendMessageToWX.Req()
        req.transaction = createTransaction("shareText")
        req.message = wxMediaMessage
        req.scene = scene
        this.api.sendReq(req)
    }

    fun shareWebpage(shareContent: WebpageShareContent, scene: Int) {
        val wxWebpageObject = WXWebpageObject()
        wxWebpageObject.webpageUrl = shareContent.linkUrl

        val wxMediaMessage = WXMediaMessage(wxWebpageObject)
        wxMediaMessage.title = shareContent.title
        wxMediaMessage.description = shareContent.content
        // Ready-made thumbData takes precedence; only when it is null is thumbResId decoded and
        // encoded as the thumbnail.
        if (shareContent.thumbData == null) {
            val bitmapLogo = BitmapFactory.decodeResource(this.context.resources, shareContent.thumbResId)
            wxMediaMessage.thumbData = ImageUtils.bitmap2Bytes(bitmapLogo)
        } else {
            wxMediaMessage.thumbData = shareContent.thumbData
        }

        val req = SendMessageToWX.Req()
        req.transaction = createTransaction("webpage")
        req.message = wxMediaMessage
        req.scene = scene
        this.api.sendReq(req)
    }

    companion object {
        /**
         * Set only by the first getOrCreate call; later calls leave it unchanged.
         */
        private var appId: String = ""

        private var instance: WechatShareManager? = null

        const val TYPE_TEXT = 1
        const val TYPE_IMAGE = 2
        const val TYPE_WEBPAGE = 3
        const val CODE_FOUR = 4

        @Synchronized
        @JvmStatic
        fun getOrCreate(context: Context, appId: String) : WechatShareManager{
            // Synchronized on the companion, so concurrent first calls build only one instance;
            // later calls return that instance and ignore their context and appId.
            if (this.instance == null){
                this.appId = appId
                instance = WechatShareManager(context)
            }
            return instance!!
        }

        /**
         * Scans every installed package for the WeChat package name; returns false when the list
         * is empty or holds no match.
         */
        fun isWeChatInstalled(context: Context): Boolean {
            val packageInfos = context.packageManager.getInstalledPackages(0)

            if (packageInfos.isNotEmpty())
                for ((index, packageInfo) in packageInfos.withIndex()) {

                    if ("com.tencent.mm" == packageInfo.packageName)
                        return true
                }
            return false
        }
    }
}
