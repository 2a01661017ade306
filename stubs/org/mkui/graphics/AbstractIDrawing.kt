// Stand-in for org.mkui.graphics.AbstractIDrawing, written from this library's callers.
package org.mkui.graphics

import java.util.concurrent.CopyOnWriteArrayList

abstract class AbstractIDrawing : IDrawing {
    private val iDrawingListeners = CopyOnWriteArrayList<IDrawingListener>()

    override val isActive: Boolean
        get() = true

    override fun addIDrawingListener(l: IDrawingListener) {
        iDrawingListeners.add(l)
    }

    override fun removeIDrawingListener(l: IDrawingListener) {
        iDrawingListeners.remove(l)
    }

    /** Tells the canvases showing this drawing that it must be drawn again; any thread. */
    fun notifyIDrawingChanged() {
        for (l in iDrawingListeners) l.iDrawingChanged(this)
    }
}
