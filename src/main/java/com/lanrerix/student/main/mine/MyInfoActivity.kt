/*
 * Shows the signed-in user's profile as read-only text. initView reads one cached user object and
 * fills the avatar, name, phone, sex, birthday and address views from it. The toolbar's back
 * button closes the screen, and initStatusBar styles the status bar.
 */
package com.lanrerix.student.main.mine

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.google.android.material.appbar.MaterialToolbar
import com.lanrerix.common.BaseApp
import com.lanrerix.common.base.BaseSimpleActivity
import com.lanrerix.student.R
import com.lanrerix.student.start.model.LoginEntity

import com.gyf.immersionbar.ImmersionBar
import com.lanrerix.common.v1.image.loader.ImageLoader

class MyInfoActivity :BaseSimpleActivity() {
    override fun initLayout(): Int? =R.layout.activity_my_info

    override fun initListener() {
        findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
    }

    override fun initView() {
        // Every field shown below comes from this one object, stored in the app cache under
        // "userinfo".
        val user = BaseApp.cache().getObject("userinfo", LoginEntity.Data.User::class.java)
        ImageLoader.with(this).load(user.avatar)
            .placeholder(R.drawable.logo)
            .circleCrop()
            .into(findViewById<ImageView>(R.id.iv_head_pic))
        // An id of 0 shows the fixed guest label instead of the nickname.
        findViewById<TextView>(R.id.tv_name).setText(if (user.id==0) "游客" else user.nickname)
        findViewById<TextView>(R.id.tv_phone).setText(user.phone)
        // Only a sex value of 1 shows 男; any other value, including 0, shows 女.
        findViewById<TextView>(R.id.tv_sex).setText(if (user.sex==1) "男" else "女")
        // Shows at most the ten characters of a yyyy-MM-dd date; shorter strings show whole.
        findViewById<TextView>(R.id.tv_birthday).setText(user.birthday.take(10))
        findViewById<TextView>(R.id.tv_address).setText(user.address)

    }

    override fun initStatusBar() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true)
            statusBarColor(R.color.colorMainLayout)
            fitsSystemWindows(true)
            // init applies the settings made above, so it has to come after them.
            init()
        }
    }

}
