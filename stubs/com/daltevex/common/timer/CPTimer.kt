// Stand-in for the outside type com.daltevex.common.timer.CPTimer, written from this library's callers.
package com.daltevex.common.timer

/** A one-shot delay: restart() schedules one timerTriggered() on the Swing thread, delayMs after the latest restart. */
class CPTimer(delayMs: Int, coalesce: Boolean, listener: CPTimerListener) {
    private val timer = javax.swing.Timer(delayMs) { listener.timerTriggered() }.apply {
        isRepeats = false
        isCoalesce = coalesce
    }

    fun restart() = timer.restart()
}
