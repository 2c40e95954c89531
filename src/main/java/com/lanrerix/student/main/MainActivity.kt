/*
 * Hosts three tabs in fl_container, driven by the bottom navigation. Any selection, including one
 * set in code by switchFragment, goes to showTab. showTab hides every fragment, then shows the
 * tab's tagged fragment or creates it from tabs on first use, so each tab keeps its state. The
 * appoint extra picks the about tab both at start and for later intents.
 */
package com.lanrerix.student.main

import android.content.Intent
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import com.lanrerix.common.base.BaseSimpleActivity
import com.lanrerix.student.R
import com.lanrerix.student.main.about.AboutFragment
import com.lanrerix.student.main.already.AlreadyCourseFragment
import com.lanrerix.student.main.home.HomeFragment
import kotlinx.android.synthetic.main.activity_main.*

/**
 * 主页：首页、已购课程、预约三个标签；"appoint" 为 true 时打开预约
 */
class MainActivity : BaseSimpleActivity() {

    // Stores factories rather than instances, so a tab's fragment is built only the first time it
    // is shown.
    private val tabs = mapOf<Int, () -> Fragment>(
        R.id.homeFragment to { HomeFragment() },
        R.id.alreadyCourseFragment to { AlreadyCourseFragment() },
        R.id.aboutFragment to { AboutFragment() }
    )

    override fun initLayout(): Int? = R.layout.activity_main

    override fun initView() {
        bottom_navigation.setOnNavigationItemSelectedListener {
            showTab(it.itemId)
            // Returning true marks the tapped item as selected.
            true
        }
        switchFragment(if (intent.getBooleanExtra("appoint", false)) R.id.aboutFragment else R.id.homeFragment)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent.getBooleanExtra("appoint", false)) {
            switchFragment(R.id.aboutFragment)
        }
    }

    fun switchFragment(@IdRes destId: Int) {
        bottom_navigation.selectedItemId = destId
    }

    private fun showTab(@IdRes destId: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.fragments.forEach { transaction.hide(it) }
        // The menu id as text is the fragment tag, which is how a tab finds its earlier fragment.
        val tag = destId.toString()
        val shown = supportFragmentManager.findFragmentByTag(tag)
        if (shown != null) {
            transaction.show(shown)
        } else {
            // An id missing from tabs adds nothing, which leaves every fragment hidden.
            tabs[destId]?.let { transaction.add(R.id.fl_container, it(), tag) }
        }
        transaction.commitNow()
    }
}
