package com.daltevex.high_d.parallelcoordinates

import org.mkui.geom.Shape
import org.mkui.graphics.IGraphics
import org.mkui.visual.VisualLayer

internal class PlainShapeDrawing(component: AbstractParallelCoordinatesComponent,
                                 visualLayer: VisualLayer,
                                 cache: AbstractParallelCoordinatesComponent.Cache,
                                 layer: Int)
    : AbstractParallelCoordinatesComponent.AbstractVisualLayerIDrawing(visualLayer, cache, 0, layer) {

    /**
     * No colour or width is set, so the stroke uses whatever the graphics context already holds.
     */
    override fun draw(g: IGraphics, shape: Shape, row: Any?) {
        g.drawShape(shape)
    }

}
