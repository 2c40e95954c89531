/*
 * Builds requests for CourseApiService, runs them through executeRequest, and forwards parsed
 * results to the view. Load methods post a one-field JSON body holding studentId. Submit methods
 * send ChooseFixedClassBean or ChooseTemporaryClassBean objects carrying the UserSession id. A
 * reply counts as successful only when code is 200 and success is true; otherwise msg is toasted.
 * An accepted regular submit chains into refresh(), which on its own success calls
 * loadFixedClasses.
 */
package appointment.presenter

import android.annotation.SuppressLint
import appointment.contract.ChooseClassContract
import app.constants.UserSession
import com.lanrerix.common.net.BaseObserver as ApiCallback
import com.lanrerix.student.base.BaseBean
import com.lanrerix.student.main.about.model.ChooseFixedClassBean
import com.lanrerix.student.main.about.model.ChooseTemporaryClassBean
import com.lanrerix.student.main.about.model.FixedClassBean
import com.lanrerix.common.core.util.LogUtils as AppLogger
import com.lanrerix.common.utils.ToastUtils
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class ChooseClassPresenter(mView: ChooseClassContract.ChooseClassView) :
    ChooseClassContract.ChooseClassPresenterBase(mView) {

    /**
     * Posts {"studentId": userId} as UTF-8 JSON and shows the result through appointmentClass.
     */
    override fun loadFixedClasses(userId: String) {
        val jsonObject = JSONObject().apply {
            put("studentId", userId)
        }
        // The media type string parses to application/json with a utf-8 charset;
        // loadTemporaryClasses and refresh build their bodies the same way.
        val requestBody = jsonObject.toString().toRequestBody(
                "application/json; charset=utf-8".toMediaTypeOrNull()
        )
        // 直接在泛型中指定具体类型
        executeRequest<FixedClassBean>(
                service.getOptionalTimePoints(requestBody),
                object : ApiCallback<FixedClassBean>() {
                    override fun onSuccess(response: FixedClassBean) {
                        // Both checks must hold. data must then be non-null, or !! throws inside
                        // onSuccess.
                        if (response.code == 200 && response.success == true) {
                            view?.appointmentClass(response.data!!)

                        } else {
                            // On rejection only msg is toasted and the view gets no call, so it
                            // keeps whatever list it last received.
                            ToastUtils.show(response.msg)
                        }
                    }

                    override fun onError(message: String) {
                        ToastUtils.show(message)
                    }

                    // Loading is hidden here in onComplete, while the submit methods use onStart
                    // and onFinished; this method itself never calls showLoading.
                    override fun onComplete() {
                        view?.hideLoading()
                    }

                })
    }


    @SuppressLint("CheckResult")
    override fun submitFixedChoice(
        insertNodes: List<FixedClassBean.Data.Node>,
        deleteNodes: List<FixedClassBean.Data.Node>,
    ) {
        // Mind the argument mapping: deleteNodes go to deleteTimeNodeList and insertNodes to
        // studentChooseTimeNodeList. The student id comes from UserSession, not from a parameter.
        val chosenBean = ChooseFixedClassBean(
                deleteTimeNodeList = deleteNodes,
                studentChooseTimeNodeList = insertNodes,
                studentId = UserSession.getUserId()
        )
        executeRequest(service.submitCoursePlan(chosenBean), object :
                ApiCallback<BaseBean>() {
            override fun onSuccess(response: BaseBean) {
                AppLogger.log(response.toString())
                if (response.code == 200 && response.success == true) {
                    view?.submitClassSuccess()
                    // Starts a second request; the regular list is reloaded only after both this
                    // submit and the refresh request succeed.
                    refresh()

                }
                // Shown for both outcomes, so the user sees msg whether or not the submit
                // succeeded.
                ToastUtils.show(response.msg)
            }

            // Errors are logged and, as in the load methods, toasted.
            override fun onError(message: String) {
                AppLogger.log(message.toString())
                ToastUtils.show(message)
            }

            // showLoading and hideLoading are paired through onStart and onFinished, as in
            // submitTemporaryChoice.
            override fun onStart() {
                view?.showLoading()
            }

            override fun onFinished() {
                view?.hideLoading()

            }

        })
    }

    /**
     * Builds the same studentId body as loadFixedClasses but calls getTemporaryCourseList, and on
     * success feeds updateTemporarySuccess instead.
     */
    override fun loadTemporaryClasses(userId: String, refresh: Boolean) {
        val jsonObject = JSONObject().apply {
            put("studentId", userId)
        }

        val requestBody = jsonObject.toString().toRequestBody(
                "application/json; charset=utf-8".toMediaTypeOrNull()
        )
        // 直接在泛型中指定具体类型
        executeRequest<FixedClassBean>(
                service.getTemporaryCourseList(requestBody),
                object : ApiCallback<FixedClassBean>() {
                    override fun onSuccess(response: FixedClassBean) {
                        AppLogger.log(response.toString())
                        if (response.code == 200 && response.success == true) {
                            // Same 200-and-true test as the regular load; a null data list would
                            // make !! throw here too.
                            view?.updateTemporarySuccess(response.data!!)
                        } else {
                            ToastUtils.show(response.msg)
                        }

                    }

                    // Only errors are toasted; this callback overrides neither onComplete nor
                    // onFinished.
                    override fun onError(message: String) {
                        ToastUtils.show(message)

                    }

                })
    }

    @SuppressLint("CheckResult")
    override fun submitTemporaryChoice(
        insertNodes: List<FixedClassBean.Data.Node>,
        deleteNodes: List<FixedClassBean.Data.Node>,
    ) {
        // Removals go to cancelTimeNodeList here, unlike the deleteTimeNodeList field used for
        // regular classes.
        val chooseTemporaryClassBean = ChooseTemporaryClassBean(
                studentChooseTimeNodeList = insertNodes,
                cancelTimeNodeList = deleteNodes,
                studentId = UserSession.getUserId()
        )
        executeRequest(service.submitTemporaryCoursePlan(chooseTemporaryClassBean), object :
                ApiCallback<BaseBean>() {
            override fun onSuccess(response: BaseBean) {
                AppLogger.log(response.toString())
                if (response.code == 200 && response.success == true) {
                    // Unlike submitFixedChoice, success does not call refresh(), so no reload is
                    // started from here.
                    view?.submitClassSuccess()
                }
                ToastUtils.show(response.msg)
            }

            override fun onError(message: String) {
                AppLogger.log(message.toString())
                ToastUtils.show(message)
            }

            override fun onStart() {
                view?.showLoading()
            }

            override fun onFinished() {
                view?.hideLoading()

            }

        })
    }

    /**
     * Posts the current user's id to submitSupplementaryClass; only a 200 reply with success true
     * goes on to reload regular classes.
     */
    override fun refresh() {
        // Read once and reused for loadFixedClasses, so the reload asks for the same student that
        // was posted.
        val userId = UserSession.getUserId()
        val jsonObject = JSONObject().apply {
            put("studentId", userId)
        }

        val requestBody = jsonObject.toString().toRequestBody(
                "application/json; charset=utf-8".toMediaTypeOrNull()
        )
        // 直接在泛型中指定具体类型
        executeRequest<BaseBean>(
                service.submitSupplementaryClass(requestBody),
                object : ApiCallback<BaseBean>() {
                    override fun onSuccess(response: BaseBean) {
                        if (response.code == 200 && response.success == true) {
                            // Ends the chain from submitFixedChoice: the reload finishes in
                            // appointmentClass on the view.
                            loadFixedClasses(userId)
                        } else {
                            ToastUtils.show(response.msg)
                        }
                    }

                    override fun onError(message: String) {
                        ToastUtils.show(message)
                    }

                })
    }
}
