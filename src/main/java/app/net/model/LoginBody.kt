package app.net.model

/**
 * 登录请求参数数据类
 */
data class LoginBody(
    val phone: String,          // 手机号
    val type: String,           // 登录类型
    val userType: String        // 用户类型
)
