/*
 * Robolectric tests of the SMS-code login screen against a local StubServer. They cover the
 * first-run agreement dialog, the phone checks before a code is sent, when the login button
 * enables, the outcome of right and wrong codes, and how the phone field groups digits. setUp
 * starts a fresh server and empties the cached token, and tearDown stops the server, so no test
 * sees another's session. open() writes the firstRun preference before building the activity
 * because the dialog is already showing once setup returns.
 */
package com.lanrerix.student

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.constants.UserSession
import app.course.SessionCache
import com.lanrerix.common.BaseApp
import com.lanrerix.common.v1.widget.ClearSpaceEditText
import com.lanrerix.student.main.MainActivity
import com.lanrerix.student.start.LoginActivity
import com.lanrerix.student.web.WebActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import stubserver.UserRoutes

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    private lateinit var server: StubServer
    /**
     * A valid 11-digit number. The tests use a ten-digit number and one starting with 12 as bad
     * input.
     */
    private val phone = "13800138000"

    @Before
    fun setUp() {
        server = StubServer.startForApp()
        SessionCache.token = ""
    }

    @After
    fun tearDown() = server.stop()

    private fun open(agreed: Boolean = true): LoginActivity {
        // firstRun is the inverse of having agreed; true makes the screen show the agreement
        // dialog.
        BaseApp.spUtils.putBoolean("firstRun", !agreed)
        return Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    }

    /**
     * Both fields are set on every call because the login button depends on the pair.
     */
    private fun LoginActivity.type(phoneText: String, code: String) {
        findViewById<EditText>(R.id.et_phone).setText(phoneText)
        findViewById<EditText>(R.id.et_smsCode).setText(code)
    }

    @Test
    fun firstRunAsksToAcceptTheAgreementWhoseLinksOpenTheirPages() {
        val login = open(agreed = false)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val text = dialog.findViewById<TextView>(R.id.tv_msg).text as Spanned
        val links = text.getSpans(0, text.length, ClickableSpan::class.java)
        // The dialog text must hold exactly these two clickable links, in this order.
        assertEquals(listOf("《用户协议》", "《隐私政策》"), links.map { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) })
        // The second link must open WebActivity with the privacy page address in "loadUrl".
        links[1].onClick(dialog.findViewById(R.id.tv_msg))
        val page = nextStarted()
        assertTrue(page.opens(WebActivity::class.java))
        assertEquals("http://agreements.example/teacherRegister/privacy.html", page.getStringExtra("loadUrl"))

        // Confirming closes the dialog, records that the first run is over and keeps login open.
        // Cancelling in a second instance closes the screen instead.
        dialog.findViewById<Button>(R.id.btn_confirm).performClick()
        assertFalse(dialog.isShowing)
        assertFalse(BaseApp.spUtils.getBoolean("firstRun", true))
        assertFalse(login.isFinishing)

        val refused = open(agreed = false)
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_cancel).performClick()
        assertTrue(refused.isFinishing)
    }

    @Test
    fun sendingACodeChecksThePhoneFirst() {
        val login = open()
        val send = login.findViewById<TextView>(R.id.tv_sendSms)
        send.performClick()
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast())
        // Ten digits fails the format check, so no request is made.
        login.type("1380013800", "")
        send.performClick()
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast())

        login.type(phone, "")
        send.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "验证码已发送" }
        // The stub keeps the code it generated for the phone, and that code must have six
        // characters.
        assertTrue(server.routes<UserRoutes>().smsCode(phone)!!.length == 6)
        // While the countdown runs, the button is disabled and its text shows the remaining
        // seconds ending in s.
        assertFalse(send.isEnabled)
        idleFor(1000)
        assertTrue(send.text.endsWith("s"))
    }

    @Test
    fun theLoginButtonNeedsAValidPhoneAndASixDigitCode() {
        val login = open()
        val button = login.findViewById<Button>(R.id.btn_login)
        // Cases in order: a five-digit code, a number starting with 12, the valid pair, then an
        // empty phone. Only the valid pair enables the button.
        login.type(phone, "12345")
        assertFalse(button.isEnabled)
        login.type("12800138000", "123456")
        assertFalse(button.isEnabled)
        login.type(phone, "123456")
        assertTrue(button.isEnabled)
        login.type("", "123456")
        assertFalse(button.isEnabled)
    }

    @Test
    fun aRightCodeLogsInAndAWrongOneIsRefused() {
        val login = open()
        login.type(phone, "")
        login.findViewById<TextView>(R.id.tv_sendSms).performClick()
        waitUntil { server.routes<UserRoutes>().smsCode(phone) != null }
        val code = server.routes<UserRoutes>().smsCode(phone)!!

        // This picks a six-digit code that cannot equal the real one, so the wrong-code path runs
        // whatever the server generated.
        login.type(phone, if (code == "000000") "000001" else "000000")
        login.findViewById<Button>(R.id.btn_login).performClick()
        waitUntil { ShadowToast.showedToast("验证码错误或已过期") }
        // A refused code must leave no token.
        assertEquals("", SessionCache.token)

        login.type(phone, code)
        login.findViewById<Button>(R.id.btn_login).performClick()
        // On success, MainActivity opens and login finishes. The stub's user id 1001 and the phone
        // as user_name are stored, and a newly opened login screen prefills that phone; replace
        // strips the grouping spaces.
        assertTrue(nextStarted().opens(MainActivity::class.java))
        assertTrue(login.isFinishing)
        assertNotEquals("", SessionCache.token)
        assertEquals("1001", UserSession.getUserId())
        assertEquals(phone, BaseApp.spUtils.getString("user_name", ""))
        assertEquals(phone, open().findViewById<EditText>(R.id.et_phone).text.toString().replace(" ", ""))
    }

    @Test
    fun thePhoneFieldStillWorksAfterItIsAttachedAgainOrMadeEditableAgain() {
        val login = open()
        val field = login.findViewById<ClearSpaceEditText>(R.id.et_phone)
        val parent = field.parent as ViewGroup
        val at = parent.indexOfChild(field)
        // Detaching and reattaching the field must keep its input driving the login button.
        parent.removeView(field)
        parent.addView(field, at)
        login.type(phone, "123456")
        assertTrue(login.findViewById<Button>(R.id.btn_login).isEnabled)

        // Turning editing off and back on must restore both focus flags.
        field.setEditable(false)
        field.setEditable(true)
        assertTrue(field.isFocusable && field.isFocusableInTouchMode)
    }

    @Test
    fun aGroupedPhoneFieldTakesAReplacedSelectionAndDropsWhatGoesPastItsLimit() {
        val field = open().findViewById<ClearSpaceEditText>(R.id.et_phone)
        // With grouping 4 and a space separator, 1234567 shows as 123 4567: the separator takes
        // the fourth place.
        field.setEnabledReplace(true, 4, " ")
        field.setText("1234567")
        assertEquals("123 4567", field.text.toString())
        // Replacing 12 with 9 leaves 934567, regrouped as 934 567, and the cursor stays right
        // after the 9.
        field.text!!.replace(0, 2, "9")
        assertEquals("934 567", field.text.toString())
        assertEquals(1, field.selectionStart)

        field.setEnabledReplace(true, 4, ".")
        // maxLength counts digits, not separators, so 12345678 shows as 123.4567.8, with a
        // separator after each further four digits. Inserting 9 would make nine digits, so the
        // insert is dropped and the text is unchanged.
        field.maxLength = 8
        field.setText("12345678")
        assertEquals("123.4567.8", field.text.toString())
        field.text!!.insert(1, "9")
        assertEquals("123.4567.8", field.text.toString())
    }
}
