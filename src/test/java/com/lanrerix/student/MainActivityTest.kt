/*
 * Robolectric test of MainActivity's bottom navigation. The activity starts on the home tab, and
 * switchFragment moves the selected tab. An "appoint" extra selects the appointment tab, both in a
 * new intent to a running activity and in the intent that creates one.
 */
package com.lanrerix.student

import android.content.Intent
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lanrerix.student.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun opensOnHomeSwitchesTabsAndOpensOnAppointmentWhenAsked() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val tabs = controller.get().findViewById<BottomNavigationView>(R.id.bottom_navigation)
        assertEquals(R.id.homeFragment, tabs.selectedItemId)
        controller.get().switchFragment(R.id.aboutFragment)
        assertEquals(R.id.aboutFragment, tabs.selectedItemId)

        // Going back to home first proves that the new intent, not the earlier switch, selects the
        // appointment tab.
        controller.get().switchFragment(R.id.homeFragment)
        controller.newIntent(Intent().putExtra("appoint", true))
        assertEquals(R.id.aboutFragment, tabs.selectedItemId)

        val appoint = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("appoint", true)
        val opened = Robolectric.buildActivity(MainActivity::class.java, appoint).setup().get()
        assertEquals(R.id.aboutFragment, opened.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId)
    }
}
