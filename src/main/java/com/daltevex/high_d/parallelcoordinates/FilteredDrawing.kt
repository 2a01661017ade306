package com.daltevex.high_d.parallelcoordinates

import org.mkui.geom.Shape
import org.mkui.graphics.IGraphics
import org.mkui.visual.VisualLayer

internal class FilteredDrawing(private val component: AbstractParallelCoordinatesComponent,
                               visualLayer: VisualLayer,
                               cache: AbstractParallelCoordinatesComponent.Cache,
                               layer: Int)
    : AbstractParallelCoordinatesComponent.AbstractVisualLayerIDrawing(visualLayer, cache, 0, layer) {

    /**
     * Both the show-filtered option and the base layer's own condition must hold for this layer to
     * draw.
     */
    override val isActive: Boolean
        get() {
            return component.view.showFiltered.value && super.isActive
        }

    /**
     * No colour or width is set here, so the stroke uses whatever the graphics context already
     * holds.
     */
    override fun draw(g: IGraphics, shape: Shape, row: Any?) {
        g.drawShape(shape)
    }
}
