/*
 * Robolectric checks of MyInfoActivity: each test caches a User under "userinfo" and then builds
 * the screen, which shows that user.
 */
package com.lanrerix.student.main.mine

import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.appbar.MaterialToolbar
import com.lanrerix.common.BaseApp
import com.lanrerix.student.R
import com.lanrerix.student.start.model.LoginEntity.Data.User
import com.lanrerix.student.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyInfoActivityTest {

    /**
     * The user has to be cached before setup(), since the screen is created and filled during it.
     */
    private fun open(id: Int): MyInfoActivity {
        BaseApp.cache().putObject("userinfo", User(id = id, sourceType = "LQ", phone = "13800138000", photoUrl = null,
            studentName = "小琴", gender = 2, avatar = null, nickname = "小琴", sex = 2, birthday = "2012-05-17", address = "上海市"))
        return Robolectric.buildActivity(MyInfoActivity::class.java).setup().get()
    }

    @Test
    fun showsTheCachedUserWithTheFullBirthdayAndGoesBack() {
        val screen = open(1001)
        // Labels and values in on-screen order from "姓名" on, so the texts before it, such as the
        // toolbar title, are dropped; gender 2 reads as "女" and the birthday keeps its year.
        assertEquals(listOf("姓名", "小琴", "手机", "13800138000", "性别", "女", "生日", "2012-05-17", "地址", "上海市"),
            screen.window.decorView.texts().dropWhile { it != "姓名" })
        assertNotNull(screen.findViewById<ImageView>(R.id.iv_head_pic).drawable)
        val toolbar = screen.findViewById<MaterialToolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map(toolbar::getChildAt).first { it is ImageButton }.performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aGuestIsNamedAsSuch() {
        // Id 0 marks a guest, shown as "游客" in place of the cached name.
        assertEquals("游客", open(0).findViewById<TextView>(R.id.tv_name).text.toString())
    }
}
