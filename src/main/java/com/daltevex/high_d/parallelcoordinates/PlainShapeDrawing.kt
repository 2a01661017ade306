/*
 * Strokes each shape of its visual layer with whatever colour and line width the graphics context
 * already holds.
 */
package com.daltevex.high_d.parallelcoordinates

import org.mkui.geom.Shape
import org.mkui.graphics.IGraphics
import org.mkui.visual.VisualLayer

internal class PlainShapeDrawing<Row, Column>(component: AbstractParallelCoordinatesComponent<Row, Column>,
                                 visualLayer: VisualLayer<Row>,
                                 cache: AbstractParallelCoordinatesComponent<Row, Column>.Cache,
                                 level: Int)
    : AbstractParallelCoordinatesComponent.AbstractVisualLayerIDrawing<Row>(visualLayer, cache, 0, level) {

    /**
     * The row is not consulted, so every shape of the layer is drawn alike.
     */
    override fun draw(g: IGraphics, shape: Shape, row: Row) {
        g.drawShape(shape)
    }

}
