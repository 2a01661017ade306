/*
 * Strokes each shape of its visual layer in the theme's selection colour. Unlike
 * SelectionLineDrawing, it leaves the line width as the graphics context holds it.
 */
package com.daltevex.high_d.parallelcoordinates

import org.mkui.geom.Shape
import org.mkui.graphics.IGraphics
import org.mkui.visual.VisualLayer

internal class SelectionDrawing<Row, Column>(private val component: AbstractParallelCoordinatesComponent<Row, Column>,
                                visualLayer: VisualLayer<Row>,
                                cache: AbstractParallelCoordinatesComponent<Row, Column>.Cache,
                                level: Int)
    : AbstractParallelCoordinatesComponent.AbstractVisualLayerIDrawing<Row>(visualLayer, cache, 0, level) {
    override fun draw(g: IGraphics, shape: Shape, row: Row) {
        g.setColor(component.view.colorTheme.value.selection)
        g.drawShape(shape)
    }

}
