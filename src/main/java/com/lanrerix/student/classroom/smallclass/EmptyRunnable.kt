/*
 * A Runnable that does nothing, shared through one companion instance.
 */
package com.lanrerix.student.classroom.smallclass

class EmptyRunnable : Runnable {
    companion object {
        val instance = EmptyRunnable()
    }

    override fun run() {

    }
}
