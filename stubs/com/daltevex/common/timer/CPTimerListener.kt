// Stand-in for the outside type com.daltevex.common.timer.CPTimerListener, written from this library's callers.
package com.daltevex.common.timer

interface CPTimerListener {
    fun timerTriggered()
}
