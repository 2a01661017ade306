/*
 * Strokes each shape of its visual layer with the graphics context's current colour and line
 * width, but only while the view's show-filtered flag is on.
 */
package com.daltevex.high_d.parallelcoordinates

import org.mkui.geom.Shape
import org.mkui.graphics.IGraphics
import org.mkui.visual.VisualLayer

internal class FilteredDrawing<Row, Column>(private val component: AbstractParallelCoordinatesComponent<Row, Column>,
                               visualLayer: VisualLayer<Row>,
                               cache: AbstractParallelCoordinatesComponent<Row, Column>.Cache,
                               level: Int)
    : AbstractParallelCoordinatesComponent.AbstractVisualLayerIDrawing<Row>(visualLayer, cache, 0, level) {

    override val isActive: Boolean
        get() {
            // The view flag and the base class's own activity must both hold; the flag is tested
            // first, so the base check is skipped while it is off.
            return component.view.showFiltered.value && super.isActive
        }

    override fun draw(g: IGraphics, shape: Shape, row: Row) {
        g.drawShape(shape)
    }
}
