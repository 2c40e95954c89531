package com.lanrerix.common.agora.sdk.manager

object AgoraConfig {
    /** 声网项目的 App ID */
    const val APP_ID = "lanrerix-student"
}
