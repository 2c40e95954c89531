/*
 * Shows a teacher's evaluation report for one course schedule: star ratings, a horizontal
 * screenshot strip, a received-flowers line and a playable voice comment. initData reads the
 * course id, starts the refresh spinner and calls getCommentApi. A successful response reaches
 * updatePageView through CommentReportCallback, and the same request runs again on
 * pull-to-refresh. updatePageView stores pageData, which the voice click handler and
 * setVoiceDuration read later. The shared voiceAnimator is started on play, and the player's
 * complete and stop callbacks end it.
 */
package com.lanrerix.student.course

import android.animation.ValueAnimator
import android.text.Html
import android.text.TextUtils
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanrerix.common.base.BaseSimpleActivity
import app.dialog.BottomDialog as CommonDialog
import app.prefs.JsonRequestBody as RequestBodyUtil
import com.lanrerix.common.v1.image.loader.ImageLoader as GlideLoader
import com.lanrerix.common.v1.utils.VoicePlayer as IjkMediaUtil
import com.lanrerix.common.ext.rx.scheduler.RxTransformers as RxSchedulers
import com.lanrerix.common.net.BaseObserver
import app.net.client.RetrofitProvider as RetrofitClient
import com.lanrerix.common.core.util.LogUtils
import com.lanrerix.common.utils.ToastUtils
import com.lanrerix.student.R
import app.network.api.ServerUrls as ApiConfig
import app.network.api.CourseApiService as CourseApiWork
import com.lanrerix.student.classSchedule.ui.activitys.CatalogDetailsActivity
import com.lanrerix.student.course.entity.CommentReportEntity
import com.lanrerix.student.course.entity.Data

import com.gyf.immersionbar.ImmersionBar

import kotlinx.android.synthetic.main.acitivty_comments_report1.*
import kotlinx.android.synthetic.main.dialog_appointment_info.btn_confirm
import kotlinx.android.synthetic.main.dialog_appointment_info.tv_msg

import org.jetbrains.anko.startActivity
import org.json.JSONObject

import tv.danmaku.ijk.media.player.IMediaPlayer

/**
 * 点评报告
 */
class CommentReportActivity : BaseSimpleActivity() {
    /**
     * Null until the first successful load; voice actions do nothing while it is null or has no
     * audio URL.
     */
    private var pageData: Data? = null
    /**
     * Defaults to 0 when the intent lacks "course_id"; it is sent as "courseScheduleId" in every
     * request.
     */
    private var courseId = 0
    private val screenshotAdapter by lazy { ScreenshotAdapter() }
    /**
     * Built on the first request and reused for pull-to-refresh reloads.
     */
    private val apiWork by lazy {
        RetrofitClient.Builder().config(ApiConfig.defaultConfig()).build().create(CourseApiWork::class.java)
    }
    /**
     * The %d is filled with the flower count, and &nbsp; keeps the space once the HTML is parsed.
     */
    private val FLOWERS_COUNT =
        "<font size='16' color='#353535'>收到鲜花&nbsp;</font><font size='16' color='#FD6522'>%d朵</font>"

    //语音动画部分
    private val voiceAnimator = ValueAnimator.ofInt(0, 3)
    /**
     * The animator runs from 0 to 3, but there are only three frames, so frame % size wraps value
     * 3 back to index 0. For example, 0,1,2,3 shows wave_1, wave_2, wave_3, wave_1.
     */
    private val voiceTransformRes = intArrayOf(
        R.drawable.ic_voice_sound_wave_1,
        R.drawable.ic_voice_sound_wave_2,
        R.drawable.ic_voice_sound_wave_3
    )

    override fun initLayout(): Int? = R.layout.acitivty_comments_report1

    override fun initData() {
        courseId = intent.getIntExtra("course_id", 0)
        // Shows the spinner before the first request; CommentReportCallback.onRequestFinished
        // turns it off.
        srl_refresh.isRefreshing = true
        getCommentApi()
    }

    override fun initView() {
        srl_refresh.setColorSchemeResources(R.color.colorAccent)
        rv_courseScreensho.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rv_courseScreensho.adapter = screenshotAdapter
    }

    override fun initListener() {
        srl_refresh.setOnRefreshListener { getCommentApi() }
        // Opens the detail screen with the whole screenshot URL list and the tapped index, so it
        // can page through every image starting at the tapped one, read-only.
        screenshotAdapter.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            LogUtils.d(adapter.data.toString())
            startActivity<CatalogDetailsActivity>(
                "data" to adapter.data as ArrayList<String>,
                "title" to "",
                "position" to position,
                "editable" to false
            )
        })
        rl_voiceComment.setOnClickListener {
            // Ignores taps until a report with an audio URL has loaded.
            if (pageData == null || TextUtils.isEmpty(pageData?.evaluationAudioUrl)) {
                return@setOnClickListener
            }
            // Works as a toggle on the shared player: a tap while playing pauses, otherwise the
            // tap plays the comment and starts the wave animation.
            if (IjkMediaUtil.getInstance().isPlaying()) {
                IjkMediaUtil.getInstance().pause()
            } else {
                IjkMediaUtil.getInstance().play(pageData?.evaluationAudioUrl)
                animVoiceToImageView(iv_voiceComment)
            }
        }
        // Returns the icon to its static state when playback completes or stops.
        IjkMediaUtil.getInstance().setOnPlayStateListener(object : IjkMediaUtil.OnPlayStateListener {
            override fun onComplete() {
                clearVoiceAnim()
            }

            override fun onStop() {
                clearVoiceAnim()
            }
        })
    }

    override fun initStatusBar() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true)
            statusBarColor(R.color.colorAccent)
            fitsSystemWindows(true)
            init()
        }
    }

    inner class CommentReportCallback : BaseObserver<CommentReportEntity>() {
        override fun onSuccess(model: CommentReportEntity) {
            // Requires both the success flag and code 200. Otherwise a non-cancellable dialog
            // shows the server message, and its confirm button closes this screen.
            if (model.success && model.code == 200) {
                updatePageView(model.data!!)
            } else {
                CommonDialog.create(
                    this@CommentReportActivity.getActivityContext(),
                    R.layout.dialog_appointment_info
                ).setupView { commonDialog ->
                    commonDialog.setCancelable(false)
                    commonDialog.tv_msg.text = model.msg
                    commonDialog.btn_confirm.setOnClickListener {
                        this@CommentReportActivity.finish()
                    }
                }.show()
            }
        }

        override fun onFailure(msg: String) {
            ToastUtils.showShortToast(msg)
        }

        /**
         * Hides the spinner that initData or a pull gesture turned on.
         */
        override fun onRequestFinished() {
            srl_refresh.isRefreshing = false
        }
    }

    /**
     * Posts the course id as a JSON body. The subscription goes into the activity's composite
     * disposable.
     */
    private fun getCommentApi() {
        val jsonObject = JSONObject()
        jsonObject.put("courseScheduleId", courseId)
        getCompositeDisposable().add(
            apiWork.getTeacherEvaluation(RequestBodyUtil.create(jsonObject)).compose(RxSchedulers.ioToMain()).subscribeWith(
                CommentReportCallback()
            )
        )
    }

    /**
     * Stores the data before anything else so that setVoiceDuration and the voice button can read
     * it. A negative flower count is shown as 0, e.g. -2 gives "0朵".
     */
    private fun updatePageView(data: Data) {
        pageData = data
        //评分设置
        rb_classPerformance.rating = data.evaluationOverallLevel.toFloat()
        rb_noteAccuracy.rating = data.evaluationMusicalNoteLevel.toFloat()
        rb_rhythmAccuracy.rating = data.evaluationMusicalRhythmLevel.toFloat()
        rb_coheren.rating = data.evaluationMusicalContinuityLevel.toFloat()
        rb_handShape.rating = data.evaluationHandTypeLevel.toFloat()
        //截图设置
        data.screenshotUrls?.let { screenshotAdapter.setList(it) }
        //语音部分  时长设置
        tv_harvestFlowersHint.text = Html.fromHtml(
            String.format(
                FLOWERS_COUNT, if (data.praiseFlowerCount > 0) data.praiseFlowerCount else 0
            )
        )
        // Must run after pageData is set, since it returns early when pageData is null.
        setVoiceDuration()
    }

    private fun setVoiceDuration() {
        if (pageData == null || TextUtils.isEmpty(pageData?.evaluationAudioUrl)) {
            return
        }
        val utilManager = IjkMediaUtil.getInstance()
        utilManager.loadDuration(
            pageData?.evaluationAudioUrl,
            tv_voiceComment,
            object : IMediaPlayer.OnPreparedListener {
                override fun onPrepared(iMediaPlayer: IMediaPlayer) {
                    // Converts the duration from milliseconds to seconds, e.g. 12500 ms becomes
                    // 12.5 and displays "12.5秒"; a zero or negative duration shows "0.0秒".
                    val seconds = iMediaPlayer.duration / 1000.0f
                    tv_voiceComment.text = String.format(
                        "%.1f%s",
                        if (seconds > 0) seconds else 0f, "秒"
                    )
                }

            }
        )
    }

    /**
     * Cycles the icon through the wave frames, one 0–3 pass every 1500 ms, repeating until
     * clearVoiceAnim stops it.
     */
    private fun animVoiceToImageView(imageView: ImageView) {
        voiceAnimator.repeatCount = ValueAnimator.INFINITE
        voiceAnimator.duration = 1500L
        voiceAnimator.addUpdateListener {
            val frame = it.animatedValue as Int
            imageView.setImageResource(voiceTransformRes[frame % voiceTransformRes.size])
        }
        voiceAnimator.start()
    }

    /**
     * Removes the frame listeners first so that end() cannot set another frame, then stops the
     * animator and restores the resting icon.
     */
    private fun clearVoiceAnim() {
        voiceAnimator.removeAllUpdateListeners()
        voiceAnimator.end()
        voiceAnimator.cancel()
        resetVoiceView()
    }

    /**
     * The third wave frame is the resting icon.
     */
    private fun resetVoiceView() {
        iv_voiceComment.setImageResource(R.drawable.ic_voice_sound_wave_3)
    }

    /**
     * Playback pauses when the screen leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        IjkMediaUtil.getInstance().pause()
    }

    /**
     * Detaches the animator and releases the player before the activity is torn down.
     */
    override fun onDestroy() {
        voiceAnimator.removeAllUpdateListeners()
        voiceAnimator.cancel()
        IjkMediaUtil.getInstance().release()
        super.onDestroy()
    }

    inner class ScreenshotAdapter :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_song_image) {
        /**
         * Each item shows one screenshot URL loaded into iv_songImage.
         */
        override fun convert(helper: BaseViewHolder, url: String) {
            GlideLoader.with(this@CommentReportActivity.getActivityContext())
                .load(url)
                .into(helper.getView<ImageView>(R.id.iv_songImage))
        }
    }
}
