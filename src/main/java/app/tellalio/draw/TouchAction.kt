/*
 * Maps MotionEvent actions to three touch phases with status names; fromValue sends any action
 * other than down, move or up, such as ACTION_CANCEL, to END.
 */
package app.tellalio.draw

import android.view.MotionEvent

enum class TouchAction(val action : Int, val status : String) {
    BEGAN(MotionEvent.ACTION_DOWN,"BEGAN"), MOVE(MotionEvent.ACTION_MOVE,"MOVE"), END(MotionEvent.ACTION_UP,"END");

    companion object {
        fun fromValue(action: Int): TouchAction {
            return when (action) {
                MotionEvent.ACTION_DOWN -> BEGAN
                MotionEvent.ACTION_UP -> END
                MotionEvent.ACTION_MOVE -> MOVE
                else -> END
            }
        }
    }
}
