/*
 * Checks that WebActivity hands its WebView exactly the URL it receives in the "loadUrl" extra. It
 * reads the shadow's record of the last URL the WebView was asked to load, so no page is actually
 * fetched.
 */
package com.lanrerix.student

import android.content.Intent
import android.webkit.WebView
import com.lanrerix.student.web.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebActivityTest {

    @Test
    fun showsThePageItIsGiven() {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebActivity::class.java).putExtra("loadUrl", "http://agreements.example/a.html")
        val web = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        assertEquals("http://agreements.example/a.html", shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }
}
