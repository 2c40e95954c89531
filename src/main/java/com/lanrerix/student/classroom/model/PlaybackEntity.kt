/*
 * Holds one recording's path and a selection flag that starts as false.
 */
package com.lanrerix.student.classroom.model

/**
 * 一个课堂录屏文件；isChecked 为编辑时是否选中
 */
class PlaybackEntity(val path: String) {
    var isChecked = false
}
