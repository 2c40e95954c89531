/*
 * Response wrapper exposing a read-only success flag and ChooseDataBean list.
 */
package appointment.model

data class AppointmentBean(
    private val success: Boolean,
    private val data: List<ChooseDataBean>
) {
    val isSuccess: Boolean get() = success
    val dataList: List<ChooseDataBean> get() = data
}
