package com.daltevex.high_d.parallelcoordinates

import org.mkui.colormapping.MutableColorMapping
import org.mkui.geom.Shape
import org.mkui.graphics.IGraphics
import org.mkui.visual.VisualLayer

internal class ColorMappingDrawing(private val component: AbstractParallelCoordinatesComponent,
                                   visualLayer: VisualLayer,
                                   cache: AbstractParallelCoordinatesComponent.Cache,
                                   layer: Int)
    : AbstractParallelCoordinatesComponent.AbstractVisualLayerIDrawing(visualLayer, cache, 0, layer) {

    /**
     * The model must be set and its colour mapping must be a MutableColorMapping; a null colour
     * for the row throws.
     */
    override fun draw(g: IGraphics, shape: Shape, row: Any?) {
        val model = component.model!!
        // The cast fails for any other mapping type.
        g.setColor((model.colorMapping as MutableColorMapping).getColor(row)!!)
        g.drawShape(shape)
    }
}
