/*
 * Draws one vertical line in the theme's foreground colour for each axis of the component's level,
 * centred in the axis column and spanning that axis's track.
 */
package com.daltevex.high_d.parallelcoordinates

import com.daltevex.high_d.parallelcoordinates.geometry.Geometry
import org.mkui.geom.Point2D
import org.mkui.geom.Rectangle
import org.mkui.graphics.AbstractIDrawing
import org.mkui.graphics.IGraphics

internal class AxisLineDrawing<Row, Column>(private val component: AbstractParallelCoordinatesComponent<Row, Column>) : AbstractIDrawing() {

    override fun draw(g: IGraphics, point: Point2D?, width: Double, height: Double, clipBounds: Rectangle) {
        // Nothing is drawn under Steps geometry or while the axis-line setting is off; both are
        // read on every draw, so a change shows on the next repaint.
        if (component.view.geometry.value != Geometry.Steps && component.view.axisLine.value) {
            g.setColor(component.view.colorTheme.value.foreground)
            g.lineWidth = AbstractParallelCoordinatesComponent.axisStroke

            val layout = component.view.parallelCoordinatesLayout

            for (axisGroup in layout.getAxisGroups(component.level)) {
                // axisOrder must be non-null for each group of this level, or this throws.
                for (axisModel in axisGroup.axisOrder!!) {
                    // Half the preferred axis width is added to centre the line in the column; an
                    // axis at x 100 with width 20 gets its line at 110.
                    val x = component.view.getAxisX(axisGroup, axisModel) + layout.getAxisPreferredWidth() / 2

                    // Each line spans exactly the track height, from its top to its bottom; the
                    // track is in view coordinates, the canvas starts at the level's top.
                    val trackBounds = layout.getTrackBounds(axisGroup, axisModel)
                    val y = trackBounds.y - layout.getLevelBounds(component.level).y
                    g.drawLine(x, y.toInt(), x, (y + trackBounds.height).toInt())
                }
            }
        }
    }

}
