/*
 * Fills the whole area, from the origin to the given width and height, with the owner's current
 * color theme background; when the theme has no background, nothing is painted and whatever is
 * already there stays.
 */
package com.daltevex.high_d.scatterplot

import org.mkui.geom.Point2D
import org.mkui.geom.Rectangle
import org.mkui.geom.Rectangle2D
import org.mkui.graphics.AbstractIDrawing
import org.mkui.graphics.IGraphics

/**
 * Paints the color theme's background, if there is one.
 */
internal class BackgroundDrawing(private val owner: AbstractScatterPlotView<*, *>) : AbstractIDrawing() {
    override fun draw(g: IGraphics, point: Point2D?, width: Double, height: Double, clipBounds: Rectangle) {
        val colorTheme = owner.colorTheme.value
        colorTheme.background?.let {
            g.color = it
            g.fillRectangle2D(Rectangle2D.Double(0.0, 0.0, width, height))
        }
    }
}
