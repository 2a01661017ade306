/*
 * Strokes each shape of its visual layer in the theme's selection colour with the selection stroke
 * width. ProbingDrawing uses the same pair for the second stroke it lays over selected rows.
 */
package com.daltevex.high_d.parallelcoordinates

import org.mkui.geom.Shape
import org.mkui.graphics.IGraphics
import org.mkui.visual.VisualLayer

internal class SelectionLineDrawing<Row, Column>(private val component: AbstractParallelCoordinatesComponent<Row, Column>,
                                    visualLayer: VisualLayer<Row>, cache: AbstractParallelCoordinatesComponent<Row, Column>.Cache, level: Int)
    : AbstractParallelCoordinatesComponent.AbstractVisualLayerIDrawing<Row>(visualLayer, cache, 0, level) {
    override fun draw(g: IGraphics, shape: Shape, row: Row) {
        g.lineWidth = AbstractParallelCoordinatesComponent.selectionStroke
        g.setColor(component.view.colorTheme.value.selection)
        g.drawShape(shape)
    }
}
