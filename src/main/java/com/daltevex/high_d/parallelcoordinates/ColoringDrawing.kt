/*
 * Strokes each shape of its visual layer with the coloured stroke width, in the colour the model's
 * coloring gives that row.
 */
package com.daltevex.high_d.parallelcoordinates

import org.mkui.geom.Shape
import org.mkui.graphics.IGraphics
import org.mkui.visual.VisualLayer

internal class ColoringDrawing<Row, Column>(private val component: AbstractParallelCoordinatesComponent<Row, Column>,
                               visualLayer: VisualLayer<Row>,
                               cache: AbstractParallelCoordinatesComponent<Row, Column>.Cache,
                               level: Int)
    : AbstractParallelCoordinatesComponent.AbstractVisualLayerIDrawing<Row>(visualLayer, cache, 0, level) {

    /**
     * The model must be set; a null colour for the row throws.
     */
    override fun draw(g: IGraphics, shape: Shape, row: Row) {
        // The width is set again for each shape, so the result does not depend on what an earlier
        // drawing left on the shared graphics context.
        g.lineWidth = AbstractParallelCoordinatesComponent.coloredStroke
        val model = component.model!!
        // This uses the model's coloring, not the colour mapping that ColorMappingDrawing uses.
        g.setColor(model.coloring.getColor(row)!!)
        g.drawShape(shape)
    }
}
