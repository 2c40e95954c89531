/*
 * Mutable holder pairing a number with its TimeNode list.
 */
package appointment.model

data class ChooseDataBean(
        var number: Int,
        var listNode: List<TimeNode>
)
