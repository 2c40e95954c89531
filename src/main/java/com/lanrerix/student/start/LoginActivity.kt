/*
 * Drives the student login screen: the phone number and SMS code are checked as the user types, a
 * verification code can be requested, and a successful login stores the user, token, permission
 * list and refresh time before opening the main screen. Each text watcher updates fieldValid and
 * then calls settingSubState, which enables the login button only while every tracked field is
 * valid. Both sendSMS and login post JSON bodies through apiUser and keep their subscriptions in
 * the activity's composite disposable. On first run a non-cancelable agreement dialog is shown,
 * and declining it closes the activity.
 */
package com.lanrerix.student.start

import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.jpush.android.api.JPushInterface

import com.lanrerix.common.BaseApp
import com.lanrerix.common.base.BaseSimpleActivity
import com.lanrerix.common.v1.widget.ClearSpaceEditText
import com.lanrerix.student.R
import com.lanrerix.student.main.MainActivity
import com.lanrerix.student.start.model.LoginEntity
import com.lanrerix.student.web.WebActivity

import com.blankj.utilcode.util.DeviceUtils
import com.gyf.immersionbar.ImmersionBar
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import app.dialog.BottomDialog
import app.constants.UserSession
import app.course.SessionCache
import com.lanrerix.common.net.BaseObserver as ApiCallback
import app.net.client.RetrofitProvider
import app.network.api.UserApi as IUserServiceV1
import app.prefs.toJsonRequestBody

import app.music.common.util.PhoneValidator
import com.lanrerix.common.utils.ResUtils as ResourceHelper
import com.lanrerix.common.utils.ToastUtils
import com.lanrerix.common.ext.rx.scheduler.RxTransformers as RxUtils
import app.music.common.core.helper.CountDownHelper
import com.lanrerix.student.base.BaseBean as BaseResponse

import kotlinx.android.synthetic.main.activity_login.*

import org.jetbrains.anko.internals.AnkoInternals

import org.json.JSONObject

class LoginActivity : BaseSimpleActivity() {

    // each input field mapped to whether its content is currently valid
    private lateinit var fieldValid: MutableMap<Any?, Boolean>

    /**
     * Built on first use, so no client exists until the user sends an SMS or logs in. Both
     * requests then share this one instance.
     */
    private val apiUser: IUserServiceV1 by lazy {
        RetrofitProvider.RetrofitBuilder()
            .setBaseUrl("https://203.0.113.10:8111/")
            .build()
            .create(IUserServiceV1::class.java)
    }

    override fun initLayout(): Int? {
        return R.layout.activity_login
    }

    /**
     * The phone field gets its watcher through setUserWatcher rather than addTextChangedListener.
     * Its validity is judged on getRealText() rather than on the raw sequence.
     */
    override fun initListener() {
        super.initListener()
        tv_sendSms.setOnClickListener { //发送验证码
            sendSMS()
        }
        btn_login.setOnClickListener { //登录登录登录
            login()
        }
        et_smsCode.addTextChangedListener(getTextWatcherDecorate(et_smsCode))
        et_phone.setUserWatcher(getTextWatcherDecorate(et_phone))
        tv_server_agreement!!.setOnClickListener {
            AnkoInternals.internalStartActivity(
                this,
                WebActivity::class.java,
                arrayOf("loadUrl" to "http://agreements.example/teacherRegister/userAgreement.html")
            )
        }
        tv_private_policy!!.setOnClickListener {
            AnkoInternals.internalStartActivity(
                this,
                WebActivity::class.java,
                arrayOf("loadUrl" to "http://agreements.example/teacherRegister/privacy.html")
            )
        }
    }

    /**
     * Starts with the button disabled and both fields invalid. A remembered user_name pre-fills
     * the phone and sets its map entry to true here. The button stays disabled until the code
     * field also turns valid through its watcher.
     */
    override fun initView() {
        super.initView()
        et_phone.setRawInputType(InputType.TYPE_CLASS_NUMBER)
        btn_login.isEnabled = false
        initFieldValidity()
        val userName = BaseApp.spUtils.getString("user_name", "")
        if (!TextUtils.isEmpty(userName)) {
            et_phone!!.setText(userName)
            fieldValid[et_phone] = true

        }

        // firstRun defaults to true, so the dialog keeps appearing until showAgreementDialog's
        // confirm button writes false.
        val firstRun: Boolean = BaseApp.spUtils.getBoolean("firstRun", true)
        if (firstRun) {
            showAgreementDialog()
        }

    }

    override fun initStatusBar() {
        ImmersionBar.with(this).apply {
            transparentBar()
            init()
        }
    }

    //根据网络请求的状态，更改按钮ui
    private fun changeLogBtState(state: Int) {
        // The label is reset to the idle text first, so only state 1 leaves the in-progress text.
        // Any state other than 0, 1 or 2 changes the label alone.
        btn_login.text = "登录"
        when (state) {
            1 -> {
                btn_login.background = null
                btn_login.setBackgroundResource(R.drawable.bg_loging_enable)
                btn_login.text = "登录中..."
            }
            2 -> {
                btn_login.setBackgroundResource(R.drawable.bg_loging_enable)
            }
            0 -> {
                btn_login.setBackgroundResource(R.drawable.bg_loging_enable)
            }
        }
    }

    /**
     * Rebuilt on every read. The ranges 31–37 and 38–44 are fixed character offsets into
     * text_agreement_and_policy, so changing or translating that string means moving them. setSpan
     * throws if an end offset passes the string length. Each range gets a click span that opens
     * its web page and a colour span in colorLink.
     */
    private val agreementSpannable: SpannableString
        get() {
            val msg = ResourceHelper.getString(R.string.text_agreement_and_policy)
            val agreementSS = SpannableString(msg)
            agreementSS.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    AnkoInternals.internalStartActivity(
                        this@LoginActivity,
                        WebActivity::class.java,
                        arrayOf("loadUrl" to "http://agreements.example/teacherRegister/userAgreement.html")
                    )
                }

                // Not calling super skips the default link colour and underline, so the separate
                // ForegroundColorSpan decides the colour.
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }, 31, 37, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            agreementSS.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    AnkoInternals.internalStartActivity(
                        this@LoginActivity,
                        WebActivity::class.java,
                        arrayOf("loadUrl" to "http://agreements.example/teacherRegister/privacy.html")
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }, 38, 44, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            agreementSS.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorLink)), 31,
                37, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            agreementSS.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorLink)), 38,
                44, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            return agreementSS
        }

    /**
     * The field argument picks the rule by identity. Empty text always marks a field invalid. The
     * code is valid only at exactly 6 characters, e.g. 5 gives false, 6 true, 7 false. The phone
     * needs 11 characters of getRealText() and PhoneValidator approval. Every change ends in
     * settingSubState, so the button follows the map.
     */
    private fun getTextWatcherDecorate(field: Any?): ClearSpaceEditText.TextWatcherAdapter {
        return object : ClearSpaceEditText.TextWatcherAdapter() {
            override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {
                super.onTextChanged(sequence, start, before, count)
                if (TextUtils.isEmpty(sequence)) {
                    fieldValid[field] = false
                } else {
                    if (field === et_smsCode) {
                        fieldValid[field] = et_smsCode.text.toString().length == 6
                    }
                    if (field === et_phone) {
                        fieldValid[field] =
                            et_phone.getRealText().length == 11 && PhoneValidator.isValid(et_phone.getRealText())
                    }
                }
                settingSubState()
            }
        }
    }

    /**
     * verifyInput returns true when it rejects something, after showing a toast, so the return
     * stops the request. The body carries the Android ID, phone, fixed system and user types, the
     * trimmed code and the push registration ID.
     */
    private fun login() {
        if (verifyInput()) return
        changeLogBtState(1)

        val objParams = JSONObject()
        objParams.put("lastLoginEquipment", DeviceUtils.getAndroidID())
        objParams.put("phone", et_phone.getRealText())
        objParams.put("systemType", "ANDROID")
        objParams.put("userType", "Student")
        objParams.put("verifyCode", et_smsCode.text.toString().trim())
        val jPushRegisterId = JPushInterface.getRegistrationID(applicationContext)
        objParams.put("pushId", jPushRegisterId)
        val parm = objParams.toString().toJsonRequestBody()
        // The subscription is held in the activity's composite disposable, and handleResult runs
        // on the result before the callback sees it.
        getCompositeDisposable().add(
            apiUser.loginWithVerifyCode(parm).compose(RxUtils.schedulers())
                .compose(RxUtils.handleResult())
                .subscribeWith(object : ApiCallback<LoginEntity>() {
                    // Puts the button back to its idle label once the request ends, whatever the
                    // outcome.
                    override fun onFinish() {
                        changeLogBtState(0)
                    }

                    override fun onSuccess(model: LoginEntity) {
                        // Only success together with code 200 counts. Any other response shows its
                        // msg and keeps the user here. The phone is saved under user_name for the
                        // pre-fill in initView.
                        if (model.success && model.code == 200) {

                            BaseApp.spUtils.putString("user_name", et_phone.getRealText())

                            // save profile info to cache
                            UserSession.saveLoginUser(model.data?.userInfo)
                            // A missing token or refresh time becomes an empty string, while a
                            // null permissionGroup leaves SessionCache.permissionGroup unassigned.
                            SessionCache.token = model.data?.token ?: ""
                            if (null != model.data?.permissionGroup) {
                                // Stored as a JSON array string of the list, e.g. a list of "a"
                                // and "b" becomes ["a","b"].
                                SessionCache.permissionGroup =
                                    Moshi.Builder().build()
                                        .adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java)).toJson(
                                            model.data?.permissionGroup
                                        )
                            }
                            SessionCache.tokenRefreshTime = model.data?.tokenRefreshTime ?: ""
                            // finish runs before MainActivity is started, and this activity is
                            // still used as the start context.
                            finish()


                            AnkoInternals.internalStartActivity(
                                this@LoginActivity,
                                MainActivity::class.java,
                                arrayOf<Pair<String, Any?>>()
                            )
                        } else {
                            ToastUtils.show(model.msg)
                        }

                    }

                    override fun onError(msg: String) {
                        ToastUtils.show(msg)
                    }

                })
        )
    }


    /**
     * Uses the same verifyPhone as login, so an empty or invalid number stops here after a toast.
     * The body is written as a loose JSON string with unquoted keys, which JSONObject accepts and
     * re-serialises with quoted keys, e.g. {"phone":"…","verifyCodeType":1}.
     */
    private fun sendSMS() {
        if (verifyPhone()) return
        val msg = "{phone:\"" + et_phone.getRealText() + "\",verifyCodeType:1}"
        val parm = JSONObject(msg).toString().toJsonRequestBody()
        getCompositeDisposable().add(
            apiUser.sendLoginOrRegisterSms(parm)
                .compose(RxUtils.schedulers())
                .compose(RxUtils.handleResult())
                .subscribeWith(object : ApiCallback<BaseResponse>() {
                    override fun onSuccess(model: BaseResponse) {
                        // The countdown on tv_sendSms starts only on success, but the server msg
                        // is shown in either case.
                        if (model.success && model.code == 200) {
                            CountDownHelper(
                                tv_sendSms, "重新验证码"
                            ).start()
                        }
                        ToastUtils.show(model.msg)
                    }

                    override fun onError(msg: String) {
                        ToastUtils.show(msg)
                    }

                })
        )
    }

    //监听是否满足提交主件
    private fun settingSubState() {
        // Counts true entries and compares the count with the map size, so both fields must be
        // valid. An empty map would give 0 == 0 and enable the button.
        var count = 0
        for ((_, value) in fieldValid) {
            if (value) {
                count++
            }
        }
        if (fieldValid.size == count) {
            btn_login.isEnabled = true
            btn_login.setBackgroundResource(R.drawable.bg_loging_enable)
        } else {
            btn_login.isEnabled = false
            btn_login.setBackgroundResource(R.drawable.bt_login_unenable)
        }
    }


    /**
     * setCancelable(false) stops back presses and outside taps from skipping the choice. Confirm
     * stores firstRun=false. Cancel leaves it true and finishes the activity, so initView shows
     * the dialog again on the next start.
     */
    private fun showAgreementDialog() {
        BottomDialog.create(this, R.layout.dialog_user_agreement).config { commonDialog ->
            commonDialog.setCancelable(false)
            val msgView = commonDialog.findViewById<TextView>(R.id.tv_msg)
            msgView.text = agreementSpannable
            // LinkMovementMethod routes taps to the ClickableSpans. The transparent highlight
            // hides the press background on a tapped link.
            msgView.movementMethod = LinkMovementMethod.getInstance()
            msgView.highlightColor =
                ContextCompat.getColor(getContext(), android.R.color.transparent)
            commonDialog.findViewById<View>(R.id.btn_confirm).setOnClickListener {
                BaseApp.spUtils.putBoolean("firstRun", false)
                commonDialog.dismiss()
            }
            commonDialog.findViewById<View>(R.id.btn_cancel).setOnClickListener {
                commonDialog.dismiss()
                finish()
            }
        }.show()
    }

    /**
     * Both fields start invalid. The LinkedHashMap keeps insertion order, but the all-valid check
     * in settingSubState does not depend on it.
     */
    private fun initFieldValidity() {
        fieldValid = LinkedHashMap()
        fieldValid[et_phone] = false
        fieldValid[et_smsCode] = false
    }

    /**
     * Returns true when input is rejected. It only requires a non-empty code, while the
     * 6-character rule lives in the watcher that gates the button.
     */
    private fun verifyInput(): Boolean {
        if (verifyPhone()) return true
        if (TextUtils.isEmpty(et_smsCode.text)) {
            ToastUtils.showRes(R.string.code_et)
            return true
        }
        return false
    }

    /**
     * Returns true after a toast when the phone is empty or fails PhoneValidator. Unlike the
     * watcher, it does not check for 11 characters itself.
     */
    private fun verifyPhone(): Boolean {
        val phone = et_phone.getRealText()

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showRes(R.string.phone_txt)
            return true
        }

        if (!PhoneValidator.isValid(phone)) {
            ToastUtils.showRes(R.string.phone_number_err)
            return true
        }
        return false
    }
}
