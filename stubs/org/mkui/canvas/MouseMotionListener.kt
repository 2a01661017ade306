// Stand-in for org.mkui.canvas.MouseMotionListener, written from this library's callers.
package org.mkui.canvas

interface MouseMotionListener {
    fun mouseDragged(e: MouseEvent)
    fun mouseMoved(e: MouseEvent)
}
