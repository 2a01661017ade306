/*
 * Labels the probed row's value on each expanded axis of the component's level. For each axis it
 * finds the value's vertical position and shifts it towards the level's middle. It then fills a
 * translucent box and writes the formatted value on it in the probing colour. Labels appear only
 * while show-probed-values is on and a probed row exists, and the model must be set.
 */
package com.daltevex.high_d.parallelcoordinates

import com.daltevex.high_d.parallelcoordinates.geometry.Geometry
import org.mkui.color.colorOf
import org.mkui.geom.Point2D
import org.mkui.geom.Rectangle
import org.mkui.geom.Rectangle2D
import org.mkui.graphics.AbstractIDrawing
import org.mkui.graphics.IGraphics

internal class ProbedValueDrawing<Row, Column>(private val component: AbstractParallelCoordinatesComponent<Row, Column>) : AbstractIDrawing() {
    override val isActive: Boolean
        get() = component.view.showProbedValues.value

    override fun draw(g: IGraphics, point: Point2D?, width: Double, height: Double, clipBounds: Rectangle) {
        val model = component.model!!
        model.probing.selected?.let { probingSelectedRow ->
            val layout = component.view.parallelCoordinatesLayout
            for (axisGroup in layout.getAxisGroups(component.level)) {
                // Collapsed groups get no labels, though each expanded group's axisOrder must be
                // non-null.
                if (!axisGroup.isCollapsed) {
                    for (axisModel in axisGroup.axisOrder!!) {
                        val trackBounds = layout.getTrackBounds(axisGroup, axisModel)
                        // The label's left edge sits at the middle of the axis column.
                        val x = trackBounds.x.toInt() + layout.getAxisPreferredWidth() / 2

                        val value = axisModel.getValue(0, probingSelectedRow)
                        // Axes that give no value for the probed row are skipped.
                        if (value != null) {
                            val trackBoundsHeight = trackBounds.height.toInt()

                            val levelBounds = component.view.parallelCoordinatesLayout.getLevelBounds(component.level)
                            val levelBoundsHeight = levelBounds.height.toInt()

                            // Geometry.getY turns the value into a vertical position from the
                            // level and track heights and the after-track gap.
                            var y = Geometry.getY(levelBoundsHeight, trackBoundsHeight, layout.getAxisAfterTrackGap(), value.toDouble(), axisModel)
                            val formattedValue = axisModel.getFormattedValue(probingSelectedRow)
                            val bounds = g.getStringBounds(formattedValue)

                            if (component.view.colorTheme.value.isDark) {
                                g.color = colorOf(red = 0, green = 0, blue = 0, alpha = 191)
                            } else {
                                g.color = colorOf(red = 0, green = 0, blue = 0, alpha = 191)
                            }

                            // Move the label towards the vertical centre so it does not cover the line end
                            when {
                                // With level height 400, y 350 and label height 12: 350 > 200, so
                                // y becomes 350 - (16 + 6) = 328.
                                y > levelBoundsHeight / 2 -> y -= 8 * 2 + bounds.height / 2
                                else -> y += 8 * 2 + bounds.height / 2
                            }
                            // The box reaches 2 units past the text on every side, and its top is
                            // half the text height plus 2 above y.
                            g.fillRectangle2D(Rectangle2D.Double(x - 2.0, y - (bounds.height / 2) - 2, bounds.width + 4, bounds.height + 4))
                            // The middle baseline centres the text on y, so it lines up with the
                            // box.
                            g.textBaseline = IGraphics.TextBaseline.Middle
                            g.color = component.view.colorTheme.value.probing
                            g.drawString(formattedValue, x.toFloat(), y.toFloat())
                        }
                    }
                }
            }
        }

    }

}
