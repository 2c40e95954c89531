package app.net.model

/**
 * 通用 code 返回数据类
 */
data class CodeBean(
    val code: Int,      // 状态码
    val msg: String,    // 消息
    val data: Boolean?  // 数据，可为空
)
