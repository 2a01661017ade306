// Stand-in for org.mkui.canvas.MouseWheelListener, written from this library's callers.
package org.mkui.canvas

interface MouseWheelListener {
    fun mouseWheelMoved(event: MouseWheelEvent)
}
