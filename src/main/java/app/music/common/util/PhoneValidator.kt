/*
 * Null fails; otherwise the whole string must match the pattern.
 */
package app.music.common.util

/**
 * 手机号校验：1 开头的 11 位数字
 */
object PhoneValidator {
    private val PHONE = Regex("^1[3-9]\\d{9}$")

    @JvmStatic
    fun isValid(phone: String?): Boolean = phone != null && PHONE.matches(phone)
}
