// Stand-in for org.mkui.canvas.CanvasListener, written from this library's callers.
package org.mkui.canvas

interface CanvasListener {
    /** The canvas got a new size, in pixels. */
    fun sizeChange(width: Int, height: Int)
}
