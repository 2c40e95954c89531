/*
 * Robolectric test of WechatShareManager. It swaps the manager's private SDK handle for a
 * recording proxy, then shares text, an image and a webpage. It checks the requests that were
 * built and their thumbnails at two densities. It also checks that WeChat counts as installed only
 * once its package name is present.
 */
package com.lanrerix.student.share

import android.content.pm.PackageInfo
import android.graphics.BitmapFactory
import app.share.content.ImageShareContent
import app.share.content.TextShareContent
import app.share.content.WebpageShareContent
import app.share.content.WechatShareManager
import com.lanrerix.student.R
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class WechatShareManagerTest {

    @Test
    @Config(qualifiers = "xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun sharesAreRequestsTheSdkAcceptsAndWeChatIsFoundByItsPackage() {
        val app = RuntimeEnvironment.getApplication()
        val manager = WechatShareManager.getOrCreate(app, "wx0123456789abcdef")
        // The SDK's own sendReq refuses every request without a genuinely signed WeChat: record what it is handed.
        val api = WechatShareManager::class.java.getDeclaredField("api").apply { isAccessible = true }
        val sdk = api.get(manager) as IWXAPI
        val sent = mutableListOf<Pair<SendMessageToWX.Req, Any?>>()
        // Every call goes through to the real SDK; for sendReq, the request and the SDK's answer
        // are also recorded. Methods without arguments receive null args, hence the empty array.
        api.set(manager, Proxy.newProxyInstance(IWXAPI::class.java.classLoader, arrayOf(IWXAPI::class.java)) { _, m, args ->
            m.invoke(sdk, *(args ?: emptyArray())).also { if (m.name == "sendReq") sent += (args[0] as SendMessageToWX.Req) to it }
        })

        manager.shareText(TextShareContent("周三下午三点上课"), SendMessageToWX.Req.WXSceneSession)
        manager.shareImage(ImageShareContent(R.drawable.start_banner_1), SendMessageToWX.Req.WXSceneTimeline)
        manager.shareWebpage(WebpageShareContent("课程回顾", "第一课", "http://lessons.example/1", R.drawable.logo), SendMessageToWX.Req.WXSceneSession)

        // Each request passes the SDK's own checkArgs, yet the SDK refused to send every one.
        assertTrue(sent.all { (req, result) -> req.checkArgs() && result == false })
        // Destructuring takes the first three requests, in the order they were shared.
        val (text, image, page) = sent.map { it.first }
        assertEquals("周三下午三点上课", (text.message.mediaObject as WXTextObject).text)
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, image.scene)
        assertTrue((image.message.mediaObject as WXImageObject).imageData.isNotEmpty())
        val thumb = BitmapFactory.decodeByteArray(image.message.thumbData, 0, image.message.thumbData.size)
        // At xxhdpi the banner's thumbnail comes out 120 by 120.
        assertEquals(120 to 120, thumb.width to thumb.height)
        assertEquals("http://lessons.example/1", (page.message.mediaObject as WXWebpageObject).webpageUrl)
        assertEquals("课程回顾" to "第一课", page.message.title to page.message.description)

        // At 400 dpi the launcher icon decodes to 120x120, so its thumbnail is the decoded bitmap itself.
        RuntimeEnvironment.setQualifiers("400dpi")
        manager.shareImage(ImageShareContent(R.mipmap.ic_launcher), SendMessageToWX.Req.WXSceneSession)
        val icon = sent.last().first.message.thumbData
        assertEquals(120, BitmapFactory.decodeByteArray(icon, 0, icon.size).width)

        // Detection goes by package alone: false until the shadow package manager holds
        // "com.tencent.mm".
        assertFalse(WechatShareManager.isWeChatInstalled(app))
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        assertTrue(WechatShareManager.isWeChatInstalled(app))
    }
}
