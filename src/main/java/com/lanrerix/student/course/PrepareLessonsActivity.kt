/*
 * Shows the student's detail screen for one scheduled lesson. The lesson header comes from the
 * "todayCourse" intent extra; the requirements and song list come from a server request keyed by
 * courseScheduleId. updateView stores the response in pageData, which the click handlers read, so
 * taps before the first successful load do nothing. Voice clips play through the shared
 * VoicePlayer singleton while one ValueAnimator cycles a wave icon, and the player's stop and
 * complete callbacks reset the icons. Cancelling the lesson, removing a score and some incoming
 * events each go through a request, then refresh the list or close the screen.
 */
package com.lanrerix.student.course

import android.Manifest
import android.animation.ValueAnimator
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.constants.UserSession
import app.prefs.toJsonRequestBody as toJsonBody
import app.prefs.toJsonRequestBody
import app.net.client.RetrofitProvider as RetrofitClient
import com.lanrerix.common.ext.rx.scheduler.RxTransformers
import com.lanrerix.common.utils.LoadingDialog
import com.lanrerix.common.utils.ResUtils
import com.lanrerix.common.utils.ToastUtils
import com.lanrerix.common.v1.eventbus.Event
import com.lanrerix.common.v1.eventbus.EventBusUtils
import com.lanrerix.common.v1.model.entity.DeleteUserOpermResponse
import com.lanrerix.common.v1.utils.DensityUtils
import com.lanrerix.common.v1.utils.DividerItemDecorationFactory
import com.lanrerix.student.R
import app.network.api.ServerUrls as ApiConfig
import app.network.api.CourseApiService as CourseApiWork
import com.lanrerix.student.base.BaseBean
import com.lanrerix.student.classSchedule.ui.activitys.CatalogDetailsActivity
import com.lanrerix.student.classSchedule.ui.activitys.CourseRequirementsActivity
import com.lanrerix.student.classSchedule.ui.activitys.ScoreEditorActivity
import com.lanrerix.student.classroom.one2one.ClassroomActivity
import com.lanrerix.student.data.api.ApiClient
import com.lanrerix.student.web.WebActivity
import kotlinx.android.synthetic.main.acitivty_prepare_lessions.*
import org.jetbrains.anko.startActivity
import org.json.JSONObject
import permissions.dispatcher.ktx.constructPermissionsRequest

/**
 * 备课详情
 */
class PrepareLessonsActivity : com.lanrerix.common.base.BaseSimpleActivity() {

    /**
     * Key for every request on this screen and for the child screens, which receive it as a Long.
     * It stays 0 until initData copies it from todayCourse.
     */
    private var courseScheduleId = 0

    /**
     * Latest detail from the server. It is null until a successful fetch reaches updateView, and
     * the click handlers that read it do nothing while it is null.
     */
    private var pageData: com.lanrerix.student.course.entity.CourseScheduleDetailEntity.Data? = null

    /**
     * Parcelable from the intent. When it is absent, the header stays unfilled and the enter
     * button does nothing.
     */
    private var todayCourse: com.lanrerix.student.main.home.entity.StudentToDayCourseList.Data.WaitCourse? = null

    /**
     * Built on first use, so the Retrofit service is created only when the first request runs.
     */
    private val apiWork by lazy { RetrofitClient.Builder().baseUrl(ApiConfig.getBaseUrl()).build().create(CourseApiWork::class.java) }
    private val musicAdapter by lazy { MusicCourseAdapter() }
    /**
     * One animator serves all three voice rows; the icon it drives depends on which row started it
     * last.
     */
    private val voiceAnimator = ValueAnimator.ofInt(0, 3)

    /**
     * Frames in play order; the last one doubles as the idle icon that resetVoiceView restores.
     */
    private val voiceTransformRes = listOf(R.drawable.ic_voice_sound_wave_1, R.drawable.ic_voice_sound_wave_2, R.drawable.ic_voice_sound_wave_3).toIntArray()

    /**
     * The update listener maps the animated value 0..3 onto the three frames by modulo over each
     * 1500 ms loop; for example, value 2 shows wave_3, and value 3 wraps to index 0 and shows
     * wave_1. The listeners stay on the animator until clearVoiceAnim removes them.
     */
    private fun animVoiceToImageView(view: ImageView) {
        voiceAnimator.run {
            repeatCount = ValueAnimator.INFINITE
            duration = 1500L
            addUpdateListener {
                view.setImageResource(voiceTransformRes[(it.animatedValue as Int) % voiceTransformRes.size])
            }
            start()
        }
    }

    private fun clearVoiceAnim() {
        // Listeners are removed first because end() jumps to the final value and notifies
        // listeners, which would otherwise write one more frame after playback stopped.
        voiceAnimator.removeAllUpdateListeners()
        voiceAnimator.end()
        voiceAnimator.cancel()
        // Puts all three rows back on the idle frame, whichever row was animating.
        resetVoiceView()
    }

    override fun initLayout(): Int? {
        return R.layout.acitivty_prepare_lessions
    }

    override fun initListener() {
        toolbar.setNavigationOnClickListener { finish() }

        tv_cancelCourse.setOnClickListener {

            // Asks for confirmation first, because cancelling within 24 hours costs the lesson
            // fee, as the dialog text tells the user.
            app.dialog.BottomDialog.create(this@PrepareLessonsActivity, R.layout.dialog_remind)
                    .onBind { commonDialog ->
                        commonDialog.findViewById<View>(R.id.ll_end_course_dialog).visibility = View.VISIBLE
                        val tvMsg = commonDialog.findViewById<TextView>(R.id.tv_msg)

                        tvMsg.text = "24小时内取消课程会扣除当节课时费\n仍要取消，请点击确定"

                        val submitView = commonDialog.findViewById<Button>(R.id.btn_confirm)

                        submitView.text = "确定"
                        submitView.setOnClickListener {
                            LoadingDialog.show(this@PrepareLessonsActivity)
                            // The dialog is closed through the callback that cancelCourse runs
                            // from its observer.
                            cancelCourse {
                                commonDialog.dismiss()
                            }
                        }
                        commonDialog.findViewById<View>(R.id.btn_cancel).setOnClickListener { commonDialog.dismiss() }
                    }
                    .show()

        }
        tv_addCourseScore.setOnClickListener {
            // Adding a score is allowed only after the detail has loaded and while the status text
            // differs from the already_finish string resource.
            if (pageData != null && ResUtils.getString(R.string.already_finish) != pageData!!.status)
                showSelectTypeDialog()
        }

        srl_refresh.setOnRefreshListener {
            getCourseScheduleDetail()
        }

        tv_studentRequiredEdit.setOnClickListener {
            // The editor takes a different bean type, so the student requirement is copied over,
            // with its Int ids turned into Long and String.
            var data: com.lanrerix.student.classSchedule.model.entity.CourseScheduleDetailBean.StudentRequirementBean? = null
            pageData?.studentRequirement?.let {
                data = com.lanrerix.student.classSchedule.model.entity.CourseScheduleDetailBean.StudentRequirementBean().apply {
                    audioUrl = it.audioUrl
                    audioDuration = it.duration
                    courseScheduleId = it.courseScheduleId.toLong()
                    userType = it.userType.toString()
                    id = it.id.toLong()
                    requirementInfo = it.content
                    userId = it.userId.toString()
                }
            }
            // With no existing requirement, the editor gets a bean that carries only
            // courseScheduleId.
            if (data == null) {
                data = com.lanrerix.student.classSchedule.model.entity.CourseScheduleDetailBean.StudentRequirementBean().apply {
                    courseScheduleId = this@PrepareLessonsActivity.courseScheduleId.toLong()
                }
            }

            startActivity<CourseRequirementsActivity>("requirement" to data)
        }

        rl_teacherMainVoiceRequirement.setOnClickListener {
            pageData?.teacherRequirement?.let {
                // Stopping first keeps to one clip at a time; the same pattern repeats for the
                // assistant and student rows.
                com.lanrerix.common.v1.utils.VoicePlayer.getInstance().stop()
                com.lanrerix.common.v1.utils.VoicePlayer.getInstance().play(it.audioUrl)
                animVoiceToImageView(iv_teacherMainVoiceRequired)
            }
        }

        rl_studentVoiceRequirement.setOnClickListener {
            pageData?.studentRequirement?.let {
                com.lanrerix.common.v1.utils.VoicePlayer.getInstance().stop()
                com.lanrerix.common.v1.utils.VoicePlayer.getInstance().play(it.audioUrl)
                animVoiceToImageView(iv_studentVoiceRequired)
            }
        }

        rl_assistantVoiceRequirement.setOnClickListener {
            pageData?.assistantRequirement?.let {
                com.lanrerix.common.v1.utils.VoicePlayer.getInstance().stop()
                com.lanrerix.common.v1.utils.VoicePlayer.getInstance().play(it.audioUrl)
                animVoiceToImageView(iv_assistantVoiceRequirement)
            }
        }

        // Set on the singleton player, so this screen's callback serves whichever clip was started
        // here. Both stop and completion clear the animation and the icons.
        com.lanrerix.common.v1.utils.VoicePlayer.getInstance().setCallback(object : com.lanrerix.common.v1.utils.VoicePlayer.Callback {
            override fun onStop() {
                clearVoiceAnim()
            }

            override fun onComplete() {
                clearVoiceAnim()
            }

        })

        tv_enter.setOnClickListener {
            // The enter button is visible only when the lesson status equals already_begin, and
            // even then it needs todayCourse to act.
            todayCourse?.let {
                enterClassRoom(it)
            }
        }

        musicAdapter.setOnItemClickListener(OnItemClickListener { adapter, _, position ->
            with(adapter.getItem(position) as com.lanrerix.student.course.entity.CourseScheduleDetailEntity.Data.ClassroomSong) {
                // Detail opens at position 0. It is editable only when the song's scoreType equals
                // the current user type, the same rule that shows the detach button in the
                // adapter.
                startActivity<CatalogDetailsActivity>("data" to data, "title" to songName, "position" to 0
                        , "courseScheduleId" to this@PrepareLessonsActivity.courseScheduleId.toLong(), "opermId" to opermId.toLong(), "opermName" to songName
                        , "editable" to (scoreType == UserSession.getUserType()))
            }
        })

    }

    override fun initData() {
        todayCourse = intent.getParcelableExtra("todayCourse")
        todayCourse?.let {
            courseScheduleId = it.courseScheduleId
            tv_courseName.text = "${it.duration}分钟课程"
            // Takes the first 10 characters of startTime. A null startTime prints as "null", and a
            // string shorter than 10 characters throws.
            tv_times.text = "${it.startTime?.substring(0, 10)} ${it.time}"
            tv_teacherName.text = it.teacherName
            tv_enter.visibility = if (ResUtils.getString(R.string.already_begin) == it.status)
                View.VISIBLE else View.GONE
            Glide.with(this)
                    .load(it.headUrl)
                    .placeholder(R.drawable.logo)
                    .error(R.drawable.logo)
                    .circleCrop()
                    .into(iv_head)
        }
    }

    override fun initView() {

        srl_refresh.setColorSchemeResources(R.color.colorPrepare)
        // The spinner is shown before the first fetch starts; the observer's onComplete hides it.
        srl_refresh.isRefreshing = true

        rv_list.layoutManager = LinearLayoutManager(this)

        rv_list.addItemDecoration(DividerItemDecorationFactory.create(rv_list, -1, DensityUtils.dp2px(1f), ContextCompat.getColor(this, R.color.graycolor)))

        rv_list.adapter = musicAdapter

        // First load, using whatever courseScheduleId holds when this runs.
        getCourseScheduleDetail()
    }

    override fun initStatusBar() {
        com.gyf.immersionbar.ImmersionBar.with(this).statusBarColor(R.color.colorPrepare).statusBarDarkFont(true).init()
    }

    private fun resetVoiceView() {

        iv_teacherMainVoiceRequired.setImageResource(R.drawable.ic_voice_sound_wave_3)
        iv_assistantVoiceRequirement.setImageResource(R.drawable.ic_voice_sound_wave_3)
        iv_studentVoiceRequired.setImageResource(R.drawable.ic_voice_sound_wave_3)
    }

    /**
     * 获取课程详情
     */
    private fun getCourseScheduleDetail() {

        // The request body is a JSON object with the single field courseScheduleId.
        val map = JSONObject()
        map.put("courseScheduleId", courseScheduleId)

        compositeDisposable.add(
                apiWork.getCourseScheduleDetailEntity(map.toJsonBody())
                        .compose(RxTransformers.ioMain())
                        .subscribeWith(object : com.lanrerix.common.net.BaseObserver<com.lanrerix.student.course.entity.CourseScheduleDetailEntity>() {

                            override fun onSuccess(model: com.lanrerix.student.course.entity.CourseScheduleDetailEntity) {
                                // Success needs both the isOk flag and code 200; otherwise the
                                // server message is toasted and the screen keeps its previous
                                // content.
                                if (!model.isOk || model.code != 200) {
                                    ToastUtils.show(model.msg)
                                    return
                                }
                                // A null data field leaves the screen as it was.
                                model.data?.let {
                                    updateView(it)
                                }
                            }

                            override fun onError(msg: String) {
                            }

                            override fun onComplete() {
                                // Ends the spinner from pull-to-refresh and from the first load
                                // alike.
                                srl_refresh.isRefreshing = false
                            }

                        })
        )
    }

    private fun updateView(data: com.lanrerix.student.course.entity.CourseScheduleDetailEntity.Data) {

        // Stored before the views are filled, so the handlers see the same data that is on screen.
        pageData = data

        // Each of the three requirement blocks shows its text and duration in seconds, or a fixed
        // placeholder when that role has no requirement; for example, duration 12 shows as "12秒".
        data.teacherRequirement?.let {
            tv_teacherMainRequirement.text = it.content
            tv_teacherMainVoiceRequired.text = "${it.duration}秒"
        } ?: kotlin.run { tv_teacherMainRequirement.text = "主课老师暂时没有要求" }

        data.assistantRequirement?.let {
            tv_assistantRequirement.text = it.content
            tv_assistantVoiceRequirement.text = "${it.duration}秒"
        } ?: kotlin.run { tv_assistantRequirement.text = "助教老师暂时没有要求" }

        data.studentRequirement?.let {
            tv_studentRequirement.text = it.content
            tv_studentVoiceRequired.text = "${it.duration}秒"
        } ?: run { tv_studentRequirement.text = "学生暂时没有课程要求" }

        // A null song list keeps the rows already shown instead of clearing them.
        data.classroomSongs?.let {
            musicAdapter.setList(it)
        }
        // A finished lesson hides the add-score, edit-requirement and cancel actions. The check
        // compares the status with localized resource text, so it matches only when the server
        // sends that exact string.
        val isFinished = ResUtils.getString(R.string.already_finish) == data.status
        tv_addCourseScore.visibility = if (isFinished) View.GONE else View.VISIBLE
        tv_studentRequiredEdit.visibility = if (isFinished) View.GONE else View.VISIBLE
        tv_cancelCourse.visibility = if (isFinished) View.GONE else View.VISIBLE
    }

    private fun showSelectTypeDialog() {
        // Offers two ways to add a score: a local editor or a web score library.
        app.dialog.BottomDialog.create(mActivity, R.layout.dialog_select_upload_type)
                .fullWidth()
                .gravity(Gravity.BOTTOM)
                .onBind { dialog ->
                    dialog.findViewById<View>(R.id.btn_local).setOnClickListener {
                        dialog.dismiss()
                        // The editor starts with an empty image list and the lesson id as a Long.
                        startActivity<ScoreEditorActivity>("title" to "乐谱上传", "courseScheduleId" to courseScheduleId.toLong(), "data" to arrayListOf<String>())
                    }

                    dialog.findViewById<View>(R.id.btn_choice_photos).setOnClickListener {
                        dialog.dismiss()
                        // The page gets the current user id through %s, and the userType query
                        // value is fixed at 2.
                        val url = String.format("http://www.score-library.example/teacherRegister/musicModule/musicBooks.html?userId=%s&userType=2&usage=2",
                                UserSession.getUserId())
                        startActivity<WebActivity>("loadUrl" to url)
                    }
                    dialog.findViewById<View>(R.id.btn_cancel).setOnClickListener {
                        dialog.dismiss()
                    }
                }
                .show()
    }

    //进入课堂
    private fun enterClassRoom(item: com.lanrerix.student.main.home.entity.StudentToDayCourseList.Data.WaitCourse) {
        // Asks for audio, camera and storage permissions. A rationale request proceeds without
        // asking the user, a denial shows a toast, and the block below runs only when all four are
        // granted.
        constructPermissionsRequest(*arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), onShowRationale = { it.proceed() }, onPermissionDenied = {
            ToastUtils.show("请先开启权限~")
        }) {
            // The classroom takes the converted form of the waiting-course item.
            startActivity<ClassroomActivity>("todayCourse" to item.toTodayCourse())
        }.launch()
    }

    //取消课程
    private fun cancelCourse(doneAction: () -> Unit) {

        LoadingDialog.show(this)

        val map = JSONObject()
        // The body carries the lesson id, the current user id and the fixed userType 2.
        map.put("courseScheduleId", courseScheduleId)
        map.put("userId", UserSession.getUserId())
        map.put("userType", 2)

        compositeDisposable.add(
                apiWork.cancelCourse(map.toString().toJsonRequestBody())
                        .compose(RxTransformers.ioMain())
                        .subscribeWith(object : com.lanrerix.common.net.BaseObserver<BaseBean>() {

                            // The server message is shown for any code. Only code 200 posts the
                            // event numbered 10000002 and closes this screen.
                            override fun onSuccess(model: BaseBean) {
                                ToastUtils.show(model.msg)
                                doneAction.invoke()
                                if (model.code == 200) {
                                    EventBusUtils.post(Event.create(10000002))
                                    finish()
                                }
                            }

                            override fun onError(msg: String) {
                            }

                            override fun onComplete() {
                                // Closes the confirmation dialog and the loading indicator when
                                // the stream completes.
                                doneAction.invoke()
                                LoadingDialog.dismiss()
                            }
                        })
        )
    }

    override fun onDestroy() {
        // Stops the animator so that no listener touches the views after destruction, and releases
        // the shared player.
        voiceAnimator.removeAllUpdateListeners()
        voiceAnimator.cancel()
        com.lanrerix.common.v1.utils.VoicePlayer.getInstance().release()
        super.onDestroy()
    }

    override fun useEventBus(): Boolean = true

    /**
     * Pausing here keeps audio from continuing while the screen is in the background.
     */
    override fun onPause() {
        super.onPause()
        com.lanrerix.common.v1.utils.VoicePlayer.getInstance().pause()
    }

    override fun onReceiveEvent(event: com.lanrerix.common.v1.eventbus.Event<*>) {
        // Any of the codes 1001, 1002 or 1003 reloads the lesson detail; other codes are ignored.
        when (event.code) {
            1001, 1002, 1003 -> {
                getCourseScheduleDetail()
            }
        }
    }

    /**
     * Inner class, so it can open dialogs on the activity and call deleteUserOperm.
     */
    inner class MusicCourseAdapter : BaseQuickAdapter<com.lanrerix.student.course.entity.CourseScheduleDetailEntity.Data.ClassroomSong, BaseViewHolder>(R.layout.item_course_score) {
        override fun convert(holder: BaseViewHolder, item: com.lanrerix.student.course.entity.CourseScheduleDetailEntity.Data.ClassroomSong) {

            with(holder) {
                setText(R.id.tv_courseUnit, item.songName)
                // A scoreType of -1 marks a public score. Other values map to the assistant and
                // major codes of ScoreType, and any remaining code counts as the student's score.
                if (item.scoreType != -1) {
                    setText(R.id.tv_scoreType, when (item.scoreType) {
                        com.lanrerix.common.v1.enums.ScoreType.ASSISTANT.code -> "助教老师曲谱"
                        com.lanrerix.common.v1.enums.ScoreType.MAJOR.code -> "主课老师曲谱"
                        else -> "学生曲谱"
                    })
                } else {
                    setText(R.id.tv_scoreType, "公共曲谱")
                }

                // The detach button appears only on scores whose scoreType equals the current user
                // type.
                setVisible(R.id.tv_detach, item.scoreType == UserSession.getUserType())
                getView<TextView>(R.id.tv_detach).setOnClickListener {
                    app.dialog.BottomDialog.create(this@PrepareLessonsActivity, R.layout.dialog_remind)
                            .onBind { commonDialog ->
                                commonDialog.findViewById<View>(R.id.btn_cancel).setOnClickListener { commonDialog.dismiss() }
                                commonDialog.findViewById<TextView>(R.id.tv_msg).text = ResUtils.getString(R.string.remove_music_score_warn)
                                commonDialog.findViewById<Button>(R.id.btn_confirm).apply {
                                    text = ResUtils.getString(R.string.btn_confirm)
                                    setOnClickListener {
                                        LoadingDialog.show(this@PrepareLessonsActivity)
                                        deleteUserOperm(item.opermId, commonDialog) {
                                            // The position is looked up when the delete succeeds
                                            // rather than when the row was bound, because earlier
                                            // removals can shift rows.
                                            remove(getItemPosition(item))
                                        }
                                    }
                                }
                            }
                            .show()
                }
            }
        }
    }

    /**
     * Deletes a user score link by sending permId under the key courseScheduleUserPermId, using
     * ApiClient.courseService rather than apiWork. On success the caller's callback removes the
     * row, and completion closes the dialog and the loading indicator.
     */
    private fun deleteUserOperm(permId: Int, dialog: app.dialog.BottomDialog, success: () -> Unit) {
        val map = JSONObject()
        map.put("courseScheduleUserPermId", permId)

        compositeDisposable.add(ApiClient.courseService.deleteUserOperm(map.toJsonBody())
                .compose(RxTransformers.ioMain())
                .subscribeWith(object : com.lanrerix.common.net.BaseObserver<DeleteUserOpermResponse>() {
                    override fun onSuccess(model: DeleteUserOpermResponse) {
                        success.invoke()
                    }

                    override fun onError(msg: String) {

                    }

                    override fun onComplete() {
                        dialog.dismiss()
                        LoadingDialog.dismiss()
                    }

                })
        )
    }
}
