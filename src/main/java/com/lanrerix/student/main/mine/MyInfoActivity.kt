package com.lanrerix.student.main.mine

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.google.android.material.appbar.MaterialToolbar
import com.lanrerix.common.BaseApp
import com.lanrerix.common.base.BaseSimpleActivity
import com.lanrerix.student.R
import com.lanrerix.student.start.model.LoginEntity

import g.k.a.i_2
import g.u.b.g.e.n.f_2

class MyInfoActivity :BaseSimpleActivity() {
    override fun initLayout(): Int? =R.layout.activity_my_info

    override fun initListener() {
        findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
    }

    override fun initView() {
        val user = BaseApp.cache().getObject("userinfo", LoginEntity.Data.User::class.java)
        f_2.l(this).q(user.avatar)
            .y0(R.drawable.logo)
            .o()
            .k1(findViewById<ImageView>(R.id.iv_head_pic))
        // An id of 0 marks a guest, who gets a fixed label instead of a nickname.
        findViewById<TextView>(R.id.tv_name).setText(if (user.id==0) "游客" else user.nickname)
        findViewById<TextView>(R.id.tv_phone).setText(user.phone)
        // Only sex code 1 shows male; every other value, 0 included, shows female.
        findViewById<TextView>(R.id.tv_sex).setText(if (user.sex==1) "男" else "女")
        // Shows at most the first nine characters of the birthday; shorter strings show whole.
        findViewById<TextView>(R.id.tv_birthday).setText(user.birthday.take(9))
        findViewById<TextView>(R.id.tv_address).setText(user.address)

    }

    override fun initStatusBar() {
        i_2.Y2(this).apply {
            C2(true)
            p2(R.color.colorMainLayout)
            P(true)
            P0()
        }
    }

}
