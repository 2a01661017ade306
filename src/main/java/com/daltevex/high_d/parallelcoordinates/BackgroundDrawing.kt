/*
 * Fills the whole area, from the origin out to the given width and height, with the colour theme's
 * background colour.
 */
package com.daltevex.high_d.parallelcoordinates

import org.mkui.geom.Point2D
import org.mkui.geom.Rectangle
import org.mkui.geom.Rectangle2D
import org.mkui.graphics.AbstractIDrawing
import org.mkui.graphics.IGraphics

internal class BackgroundDrawing<Row, Column>(private val component: AbstractParallelCoordinatesComponent<Row, Column>) : AbstractIDrawing() {
    override fun draw(g: IGraphics, point: Point2D?, width: Double, height: Double, clipBounds: Rectangle) {
        // A null background skips the fill entirely and leaves the area unpainted.
        component.view.colorTheme.value.background?.let {
            g.color = it
            g.fillRectangle2D(Rectangle2D.Double(0.0, 0.0, width, height))
        }
    }

}
