package app.home.model

/**
 * 主页数据类
 */
data class HomeEntity(
    val name: String = "",          // 名称
    val activity: Class<*>? = null, // 目标类
    val imageResource: Int = 0      // 图标资源ID
)
