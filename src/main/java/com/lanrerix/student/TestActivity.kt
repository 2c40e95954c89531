/*
 * Lets a user start and stop screen recording by tapping two text views. Tapping tv_gd asks the
 * system for screen-capture consent. Once the user approves, Android 10 and later pass the consent
 * result to ScreenRecorderService as a foreground service. Older versions bind the service first
 * and give it a MediaProjection directly. tv_ls stops recording in the same version-dependent way,
 * and onDestroy unbinds only if binding succeeded.
 */
package com.lanrerix.student

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.IBinder
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.lanrerix.common.base.BaseSimpleActivity
import com.lanrerix.student.classroom.service.ScreenRecorderService

class TestActivity : BaseSimpleActivity() {
    private lateinit var mediaProjectionManager: MediaProjectionManager
    private lateinit var screenRecorderService: ScreenRecorderService
    private val serviceConnection = RecorderConnection()
    /**
     * Holds bindService's return value, so onDestroy unbinds only a connection the system
     * accepted.
     */
    private var bound = false

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun requestSRPermission() {
        mediaProjectionManager =
                getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager

        val intent: Intent

        // The recorder service is only bound below Android 10
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent = Intent(this, ScreenRecorderService::class.java)
            // Binding starts before the consent prompt so the connection can fill
            // screenRecorderService before onActivityResult uses it.
            bound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        }
        startActivityForResult(
                mediaProjectionManager.createScreenCaptureIntent(),
                REQUEST_RECORD
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled prompt or any other request code falls through, so nothing starts recording.
        if (requestCode == REQUEST_RECORD && resultCode == Activity.RESULT_OK) {

            // From Android 10 on, the service records in the foreground from the prompt's result.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Passes the raw result code and consent intent as extras, leaving the service to
                // build its own projection.
                startForegroundService(Intent(this, ScreenRecorderService::class.java)
                        .putExtra(ScreenRecorderService.INTENT_KEY_CODE, resultCode)
                        .putExtra(ScreenRecorderService.INTENT_KEY_DATA, data))
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                screenRecorderService.setMediaProjection(
                        mediaProjectionManager.getMediaProjection(resultCode, data!!)
                )
                screenRecorderService.startRecord()
            }
        }
    }

    inner class RecorderConnection : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {}
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // The cast only succeeds when the binder is this service's own RecorderBind.
            screenRecorderService = (service as ScreenRecorderService.RecorderBind).getService()
        }
    }

    companion object {
        /**
         * Tags the consent request so onActivityResult can recognise its result.
         */
        private const val REQUEST_RECORD = 1001
    }

    override fun initLayout(): Int? {
        return R.layout.fragment_about
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_gd).setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                requestSRPermission()
            }
        }

        findViewById<TextView>(R.id.tv_ls).setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                stopService(Intent(this, ScreenRecorderService::class.java))
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && ::screenRecorderService.isInitialized) {
                screenRecorderService.stopRecord()
            }
        }
    }

    override fun onDestroy() {
        // Unbinding a connection that was never bound throws IllegalArgumentException, hence the
        // flag check.
        if (bound) unbindService(serviceConnection)
        super.onDestroy()
    }
}
