// Stand-in for org.mkui.graphics.IDrawing, written from this library's callers.
package org.mkui.graphics

import org.mkui.geom.Point2D
import org.mkui.geom.Rectangle

/** Something a canvas draws as one layer. */
interface IDrawing {
    /** An inactive drawing is skipped. */
    val isActive: Boolean

    fun draw(g: IGraphics, point: Point2D?, width: Double, height: Double, clipBounds: Rectangle)

    fun addIDrawingListener(l: IDrawingListener)

    fun removeIDrawingListener(l: IDrawingListener)
}

interface IDrawingListener {
    fun iDrawingChanged(drawing: IDrawing)
}
