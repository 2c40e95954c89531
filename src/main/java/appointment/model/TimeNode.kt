/*
 * Mutable time slot record; checked is its only nullable field.
 */
package appointment.model

data class TimeNode(
        var timeLengths: Int,
        var timeNode: Int,
        var assistantId: Int,
        var studentId: Int,
        var checked: Int?
)
