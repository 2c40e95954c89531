package app.tellalio.draw

import android.view.MotionEvent

enum class TouchAction(val action : Int, val status : String) {
    BEGAN(MotionEvent.ACTION_DOWN,"BEGAN"), MOVE(MotionEvent.ACTION_MOVE,"MOVE"), END(MotionEvent.ACTION_UP,"END");

    companion object {
        /**
         * Codes 0, 1 and 2 are down, up and move; any other action, cancel included, maps to END.
         */
        fun fromValue(x: Int): TouchAction {
            return when (x) {
                0 -> BEGAN
                1 -> END
                2 -> MOVE
                else -> END
            }
        }
    }
}
