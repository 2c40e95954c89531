package app.course

/**
 * Field names and two message code values for incoming message payloads.
 */
object MessageConstants {
    /** 消息类型字段名 */
    const val KEY_MSG_TYPE = "msgType"
    /** 消息数据字段名 */
    const val KEY_DATA = "data"

    const val MESSAGE_CODE_1002 = 1002

    const val MESSAGE_CODE_1003 = 1003
}
