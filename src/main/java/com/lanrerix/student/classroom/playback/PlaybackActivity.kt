/*
 * Shows screen-recording files kept in the app's external files area as a list, opens a tapped
 * file in an outside video viewer, and in edit mode lets the user tick files and delete them. The
 * values processExtra reads from the intent pick the source: one course folder, or every subfolder
 * under the account folder. Folders are read and files deleted on background threads, and the
 * results reach the adapter only inside uiThread. The isEdit flag is shared by the click listeners
 * and the adapter's convert, so it decides both what a tap does and whether row checkboxes show.
 */
package com.lanrerix.student.classroom.playback

import android.content.Intent
import androidx.core.content.FileProvider
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ktx.immersionBar
import com.lanrerix.common.base.BaseSimpleActivity
import app.dialog.BottomDialog as CommonDialog
import com.lanrerix.common.v1.eventbus.Event as EventMessage
import com.lanrerix.common.v1.eventbus.postEvent
import com.lanrerix.common.utils.LoadingDialog as LoadingUtils
import com.lanrerix.common.core.util.LogUtils as LogUtil
import com.lanrerix.common.utils.ToastUtils as ToastUtil
import com.lanrerix.common.utils.VideoUtils
import com.lanrerix.student.R
import com.lanrerix.student.classroom.model.PlaybackEntity
import app.constants.UserSession as UserCache
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.FileUtils
import java.io.File
import kotlinx.android.synthetic.main.activity_playback.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PlaybackActivity : BaseSimpleActivity() {


    /**
     * Inner class, so convert can read isEdit and the activity's select-all cb_box.
     */
    private val recorderListAdapter: RecorderListAdapter by lazy { RecorderListAdapter() }

    /**
     * Toggled only by tv_edit; while true a row tap flips its checked state instead of opening the
     * video.
     */
    private var isEdit: Boolean = false

    /**
     * Replaced in processExtra by the "course_id" extra, or by an empty string when that extra is
     * absent; only saveDirectory uses it.
     */
    private var orderNum: String = "1001"
    /**
     * processExtra overwrites this default, using TYPE_SELF_PLAYBACK when the intent has no flag.
     */
    private var coursePlaybackFlag: Int = TYPE_PLAYBACK_ORDER//1：读取当前课程目录下的回放，2：读取自身所有回放


    override fun initLayout(): Int? = R.layout.activity_playback
    override fun initView() {
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = recorderListAdapter

        if (coursePlaybackFlag == TYPE_PLAYBACK_ORDER) {
            readPlaybackOrderDir()
        } else {
            readSelfPlayback()
        }


    }

    /**
     * A row is dropped only when FileUtils.delete reports success, so files that fail to delete
     * stay listed and stay checked.
     */
    private fun deleteFiles() {
        LoadingUtils.showLoading(this)
        doAsync {
            // A copy: the adapter's own rows change only on the main thread, with the redraw.
            val dataList = ArrayList(recorderListAdapter.data)
            try {
                // filter builds a separate list, so removing from dataList inside the
                // loop does not disturb this iteration.
                val selectList = dataList.filter { entry -> entry.isChecked }
                selectList.forEach {
                    if (FileUtils.delete(it.path)) {
                        // indexOfFirst finds the row because selectList came from this same list;
                        // with duplicate paths only the first match is removed.
                        dataList.removeAt(
                                dataList.indexOfFirst { entry ->
                                    entry.path == it.path
                                })
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // finally makes sure the loading dialog is dismissed and the partial result is
                // shown even after an exception.
                uiThread {
                    recorderListAdapter.setList(dataList)
                    LoadingUtils.dismissLoading()
                    if (recorderListAdapter.data.isEmpty()) {
                        recyclerEmpty()
                        fl_edit.visibility = View.GONE
                        tv_edit.visibility = View.GONE
                    }
                    // Posted only in self mode, where the deleted files come from all folders
                    // under the account.
                    if (coursePlaybackFlag == TYPE_SELF_PLAYBACK) {
                        postEvent(EventMessage.obtain(10000003))
                    }
                }
            }
        }
    }

    /**
     * 获取当前课程目录下的录屏文件

     */
    private fun readPlaybackOrderDir() {
        doAsync {
            // Reads a single level of this one course folder; a missing folder or a null result
            // gives an empty list, which shows the empty view.
            val list =  FileUtils.listFilesInDir(saveDirectory)
            val playbackList = ArrayList<PlaybackEntity>()
            if (null != list && !list.isEmpty()) {
                list.forEach {
                    playbackList.add(PlaybackEntity(it.absolutePath))
                }
            }

            uiThread {
                if (playbackList.isNotEmpty()) {
                    recorderListAdapter.setList(playbackList)
                } else {
                    recyclerEmpty()
                    tv_edit.visibility = View.GONE
                }
            }
        }
    }


    /**
     *  获取自身的录屏文件 --> ScreenRecorder/{accountId} 下各子目录中的文件，按修改时间倒序
     */
    private fun readSelfPlayback() {
        doAsync {
            // The same base folder as saveDirectory, but without the course segment.
            val path = getExternalFilesDir("ScreenRecorder")?.path + File.separator + UserCache.getAccountId()

            val playbackList = ArrayList<PlaybackEntity>()
            var fileList = ArrayList<File>()
            // Only files one folder level down are collected; files lying directly in the account
            // folder are skipped.
            for (file in FileUtils.listFilesInDir(path)) {
                if (file.isDirectory) {
                    fileList.addAll( FileUtils.listFilesInDir(file))
                }
            }

            if (fileList.size > 1) {
                // Newest first: a file modified at 2000 ms sorts ahead of one modified at 1000 ms,
                // because file2 is compared to file1.
                fileList.sortWith(Comparator { file1, file2 -> compareValues(file2.lastModified(), file1.lastModified()) })
            }
            for (file in fileList) {
                LogUtil.d("path = " + file.absolutePath)
                playbackList.add(PlaybackEntity(file.absolutePath))
            }

            uiThread {
                if (playbackList.isNotEmpty()) {
                    recorderListAdapter.setList(playbackList)
                } else {
                    recyclerEmpty()
                    tv_edit.visibility = View.GONE
                }
            }
        }
    }


    /**
     * Called on the main thread whenever a load or a delete leaves no rows.
     */
    private fun recyclerEmpty() {
        recorderListAdapter.setEmptyView(R.layout.recyclerview_empty_not_course_detail)
        val tvMsg = recorderListAdapter.emptyLayout!!.findViewById<TextView>(R.id.tv_msg)
        tvMsg.text = "暂无课程回放~"
    }


    private fun showDeleteFilesDialog() {
        CommonDialog.create(this@PlaybackActivity, R.layout.dialog_remind).bindView { dialog ->
            val selectList = recorderListAdapter.data.filter { entry -> entry.isChecked }
            val count = selectList.size
            dialog.findViewById<TextView>(R.id.tv_msg).text = "是否删除 ${count}个 回放？\n删除后不可恢复！"
            val btnConfirm = dialog.findViewById<Button>(R.id.btn_confirm)
            btnConfirm.text = "删除"
            btnConfirm.setOnClickListener {
                dialog.dismiss()
                // The dialog closes before deleteFiles shows its own loading dialog.
                deleteFiles()
            }
            dialog.findViewById<Button>(R.id.btn_cancel).setOnClickListener {
                dialog.dismiss()
            }
        }.show()
    }

    override fun initListener() {
        toolbar.setNavigationOnClickListener { finish() }

        // In edit mode a tap flips the entry and redraws every row, which also refreshes the
        // select-all drawable.
        recorderListAdapter.setOnItemClickListener { adapter, view, position ->
            if (isEdit) {
                val flag = recorderListAdapter.getItem(position).isChecked
                recorderListAdapter.getItem(position).isChecked = !flag
                recorderListAdapter.notifyDataSetChanged()

            } else {
                viewVideo(recorderListAdapter.getItem(position).path)
            }
        }


        tv_edit.setOnClickListener {
            if (isEdit) {
                isEdit = false
                tv_edit.text = "编辑"
                fl_edit.visibility = View.GONE
            } else {
                isEdit = true
                tv_edit.text = "完成"
                fl_edit.visibility = View.VISIBLE
            }
            // A full redraw makes convert show or hide each row's checkbox for the new mode.
            recorderListAdapter.notifyDataSetChanged()
        }

        // 全选按钮
        cb_box.setOnCheckedChangeListener { buttonView, isChecked ->
            val list = recorderListAdapter.data
            //判断一个集合是否为空
            //集合不为空时，进行判断
            if (!list.isEmpty()) {
                // Sets every entry to the new state, so unticking select-all clears every
                // selection.
                for (playbackEntity in list) {
                    playbackEntity.isChecked = isChecked
                }
                recorderListAdapter.notifyDataSetChanged()
            }
        }
        btn_delete.setOnClickListener {
            val list = recorderListAdapter.data
            //判断一个集合是否为空
            //集合不为空时，进行判断
            if (!list.isEmpty()) {
                // The confirm dialog opens only when at least one row is ticked; otherwise the tap
                // does nothing.
                val selectList = list.filter { it.isChecked }
                if (selectList.isNotEmpty()) {
                    showDeleteFilesDialog()
                }

            }

        }
    }

    /**
     * Builds ScreenRecorder/<accountId>/<orderNum>/ under the external files directory; with an
     * empty orderNum the course segment is empty.
     */
    private val saveDirectory: String
        get() = (getExternalFilesDir("ScreenRecorder")?.path + File.separator
                + UserCache.getAccountId() + File.separator
                + orderNum + File.separator)

    /**
     * @param filePath 视频的全路径（包含文件名或后缀名）
     */
    private fun viewVideo(filePath: String) {
        val intent = Intent(Intent.ACTION_VIEW)

        intent.addCategory(Intent.CATEGORY_DEFAULT)

        // The authority must match a FileProvider the app registers as
        // "<packageName>.fileprovider", or getUriForFile throws before the try.
        val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", File(filePath))
        intent.setDataAndType(uri, "video/avc")
        // The read grant lets the outside player open the content URI without storage access.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            startActivity(intent)
        } catch (e: Exception) {
            // Any failure to start an activity, such as no app handling this MIME type, ends in
            // this toast.
            ToastUtil.showToast("没有找到视频播放器~")
        }
    }

    inner class RecorderListAdapter : BaseQuickAdapter<PlaybackEntity, BaseViewHolder>(R.layout.recyclerview_playback_recorder_item) {
        override fun convert(holder: BaseViewHolder, item: PlaybackEntity) {
            holder.setText(R.id.tv_filename, FileUtils.getFileNameNoExtension(item.path))
            holder.setText(R.id.tv_file_size, FileUtils.getSize(item.path))
            val ivCover = holder.getView<ImageView>(R.id.iv_cover)
            val tvVideoLength = holder.getView<TextView>(R.id.tv_video_length)

            val checkBox = holder.getView<CheckBox>(R.id.cb_box)

            checkBox.isChecked = item.isChecked
            checkBox.setOnCheckedChangeListener { _, isChecked -> item.isChecked = isChecked }
            // Row checkboxes show only in edit mode, so ticks can be set only while editing.
            checkBox.visibility = if (isEdit) View.VISIBLE else View.GONE

            val listSize = data.size
            val checkedList = data.filter { entry -> entry.isChecked }
            // Only the select-all drawable is changed, not its checked state: it shows as checked
            // when every row is ticked, for example 3 of 3.
            cb_box.setButtonDrawable(if (checkedList.size == listSize)
                R.drawable.icon_check_checked else R.drawable.icon_check_normal)
            // Thumbnail and duration are loaded again on each bind; the result is written into the
            // views captured here when the work ends.
            doAsync {
                val cover = VideoUtils.getVideoThumbnail(item.path)
                // The duration is formatted to at most four time units, for example hours down to
                // seconds.
                val duration = ConvertUtils.millis2FitTimeSpan(VideoUtils.getVideoDuration(item.path), 4)
                uiThread {
                    if (cover != null) {
                        ivCover.setImageBitmap(cover)
                    } else {
                        ivCover.setImageBitmap(null)
                    }
                    tvVideoLength.text = duration

                }
            }

        }

        /**
         * Returning the position gives each row its own view type, so RecyclerView never reuses
         * one row's views for another position.
         */
        override fun getDefItemViewType(position: Int): Int {
            return position
        }
    }

    override fun processExtra() {
        orderNum = intent.getStringExtra("course_id") ?: ""
        // When this extra is absent, the screen lists every recording for the account.
        coursePlaybackFlag = intent.getIntExtra("coursePlaybackFlag", TYPE_SELF_PLAYBACK)
    }

    override fun initStatusBar() {
        immersionBar {
            fitsSystemWindows(true)
            statusBarColor(R.color.white)
            statusBarDarkFont(true)
        }
    }

    /**
     * Values of coursePlaybackFlag: 1 reads one course's folder, and 2 reads every subfolder of
     * the account folder.
     */
    companion object {

        const val TYPE_PLAYBACK_ORDER = 1
        const val TYPE_SELF_PLAYBACK = 2
    }

}
