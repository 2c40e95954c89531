/*
 * Builds a week grid in code. The top row holds the day titles, and each entry of
 * R.array.time_hours gets one row with a cell per weekday; a cell binds a node when that day has
 * one for the row. Selection state lives in two lists. checks holds the nodes shown as chosen, and
 * removes holds booked nodes the user deselected. Each tap updates the lists, repaints that cell
 * and hands copies of both lists to the listener. setAppointmentData rebuilds everything from the
 * server state, and setHoursType only affects nodes picked after it is called.
 */
package com.lanrerix.student.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lanrerix.student.R
import com.lanrerix.student.main.about.model.FixedClassBean.Data
import com.lanrerix.student.main.about.model.FixedClassBean.Data.Node

/**
 * 一周的预约时间表：表头为周一..周日，每行一个时段（R.array.time_hours），有时间节点的格子可点选。
 * 已预约的节点一开始就是选中的，点掉后进入待取消列表；空闲节点点选时记下当前的课时类型。
 */
class AppointmentClassView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Row labels; the position of each label is the Node.index matched in resetChecked.
     */
    private val timeHours = resources.getStringArray(R.array.time_hours)
    private val header = LinearLayout(context)
    private val grid = LinearLayout(context).apply { orientation = VERTICAL }
    private var days: List<Data> = listOf()
    /**
     * List membership uses Node's data-class equals, which compares all constructor fields.
     */
    private val checks = mutableListOf<Node>()
    /**
     * Only booked nodes are ever added here, when a booked cell is deselected.
     */
    private val removes = mutableListOf<Node>()
    /**
     * Starts at 1 until setHoursType changes it.
     */
    private var hoursType = 1
    private var onCheck: ((MutableList<Node>, MutableList<Node>) -> Unit)? = null

    init {
        orientation = VERTICAL
        // The header is added before the grid so the titles sit above the rows.
        addView(header)
        addView(grid)
    }

    /**
     * The leading blank cell lines the titles up with the grid rows, which begin with a time
     * label; seven titles then fill the seven day columns.
     */
    fun setHeaderData(titles: List<String>) {
        header.removeAllViews()
        header.addView(cell(""))
        titles.forEach { header.addView(cell(it)) }
    }

    /**
     * Replacing the days drops any pending selection, because resetChecked rebuilds both lists and
     * the grid.
     */
    fun setAppointmentData(data: List<Data>) {
        days = data
        resetChecked()
    }

    /** 1：25分钟，2：50分钟 */
    fun setHoursType(type: Int) {
        hoursType = type
    }

    fun setOnCheckListener(listener: (checks: MutableList<Node>, removes: MutableList<Node>) -> Unit) {
        // The listener is called after each tap with fresh copies, so changing those lists does
        // not affect the view.
        onCheck = listener
    }

    /** 回到服务端给的状态：只有已预约的节点是选中的 */
    fun resetChecked() {
        // Clearing first means repeated calls do not add booked nodes twice.
        checks.clear()
        removes.clear()
        days.forEach { day -> checks.addAll(day.listNode.filter { it.isBooked() }) }
        grid.removeAllViews()
        // row is the position in time_hours and is matched against Node.index. For example, at row
        // 3 in column 3 the cell shows the node with index 3 from the day whose number is 3
        // (Wednesday).
        timeHours.forEachIndexed { row, hour ->
            val line = LinearLayout(context)
            line.addView(cell(hour))
            for (number in 1..7) {
                // Only the first day with that number and the first node with that index are used.
                // A missing day or slot leaves a blank cell with no click handler.
                val node = days.firstOrNull { it.number == number }?.listNode?.firstOrNull { it.index == row }
                // The cell is added even without a node, so every row has eight cells and the
                // columns stay aligned.
                line.addView(cell("").also { if (node != null) bind(it, node) })
            }
            grid.addView(line)
        }
    }

    private fun bind(view: TextView, node: Node) {
        // The node is kept as the view's tag so it can be read back from the cell.
        view.tag = node
        show(view, node)
        view.setOnClickListener {
            // remove returns true only if the node was chosen, so this branch deselects. A booked
            // node is then queued for cancellation, while a free node simply drops out.
            if (checks.remove(node)) {
                if (node.isBooked()) removes.add(node)
            } else {
                // Choosing again either restores a booked node, which comes off removes, or picks
                // a free one and stamps it with the current lesson length. Booked nodes keep the
                // hoursType from the server.
                checks.add(node)
                removes.remove(node)
                if (!node.isBooked()) node.hoursType = hoursType
            }
            show(view, node)
            onCheck?.invoke(checks.toMutableList(), removes.toMutableList())
        }
    }

    private fun show(view: TextView, node: Node) {
        // There are four states. A booked node still chosen shows 已约, and a booked node deselected
        // shows 取消. A chosen free node shows its length, so hoursType 2 gives 50分. An unchosen
        // free node shows 可约.
        val checked = node in checks
        view.text = when {
            node.isBooked() -> if (checked) "已约" else "取消"
            checked -> if (node.hoursType == 2) "50分" else "25分"
            else -> "可约"
        }
        // Background colours follow the same four states.
        val color = when {
            node.isBooked() -> if (checked) R.color.colorLink else R.color.graycolor
            checked -> R.color.colorAccent
            else -> R.color.colorMainLayout
        }
        view.setBackgroundColor(ContextCompat.getColor(context, color))
        // Only chosen cells get white text.
        view.setTextColor(ContextCompat.getColor(context, if (checked) R.color.white else R.color.textPrimary))
    }

    /**
     * Width 0 with weight 1 makes all cells in a row share its width equally. The padding and the
     * 1-pixel margins are raw pixels, not dp.
     */
    private fun cell(text: String) = TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
        setPadding(0, 16, 0, 16)
        layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply { setMargins(1, 1, 1, 1) }
    }
}
