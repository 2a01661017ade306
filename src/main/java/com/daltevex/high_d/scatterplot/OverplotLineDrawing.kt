/*
 * Draws a row of a visual layer as a dark gray horizontal tick at its secondary point in the
 * scatter plot view, as wide as the marker size.
 */
package com.daltevex.high_d.scatterplot

import org.mkui.color.MkColorFactory
import org.mkui.graphics.IGraphics
import org.mkui.visual.VisualLayer

class OverplotLineDrawing<Row>(private val scatterPlotView: AbstractScatterPlotView<Row, *>, visualLayer: VisualLayer<Row>)
    : AbstractScatterPlotView.AbstractVisualLayerIDrawing<Row>(visualLayer) {

    override fun draw(g: IGraphics, row: Row, width: Double, height: Double) {
        val mp = scatterPlotView.getPoint2(0, row)
        // Rows without a secondary point are skipped. For size 8 at x 50, the line runs from 46 to
        // 54; the color is reset on every row.
        mp?.let {
            val size = scatterPlotView.getMarkerSize(0, row)
            val radius = size / 2
            g.color = MkColorFactory.getInstance().getDarkGray()
            g.drawLine(mp.x - radius, mp.y, mp.x + radius, mp.y)
        }
    }

}
