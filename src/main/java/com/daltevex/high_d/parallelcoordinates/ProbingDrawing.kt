/*
 * Strokes each shape of its visual layer in the theme's probing colour and stroke width. For rows
 * in the model's selection, it then strokes the same shape again on top in the selection colour
 * and width.
 */
package com.daltevex.high_d.parallelcoordinates

import org.mkui.geom.Shape
import org.mkui.graphics.IGraphics
import org.mkui.visual.VisualLayer

internal class ProbingDrawing<Row, Column>(private val component: AbstractParallelCoordinatesComponent<Row, Column>,
                              visualLayer: VisualLayer<Row>,
                              cache: AbstractParallelCoordinatesComponent<Row, Column>.Cache,
                              level: Int)
    : AbstractParallelCoordinatesComponent.AbstractVisualLayerIDrawing<Row>(visualLayer, cache, 0, level) {
    override fun draw(g: IGraphics, shape: Shape, row: Row) {
        g.lineWidth = AbstractParallelCoordinatesComponent.probingStroke
        g.setColor(component.view.colorTheme.value.probing)
        g.drawShape(shape)

        // The model must be set, and it is read only after the probing stroke is already drawn.
        val model = component.model!!
        if (model.visual.selection.isSelected(row)) {
            g.lineWidth = AbstractParallelCoordinatesComponent.selectionStroke
            g.setColor(component.view.colorTheme.value.selection)
            g.drawShape(shape)
        }
    }
}
