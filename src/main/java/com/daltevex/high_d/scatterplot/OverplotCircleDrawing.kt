/*
 * Draws a row of a visual layer as a filled circle centered on its point in the scatter plot view,
 * sized by the view's marker size.
 */
package com.daltevex.high_d.scatterplot

import org.mkui.geom.Rectangle
import org.mkui.graphics.IGraphics
import org.mkui.visual.VisualLayer

class OverplotCircleDrawing<Row>(private val scatterPlotView: AbstractScatterPlotView<Row, *>, visualLayer: VisualLayer<Row>)
    : AbstractScatterPlotView.AbstractVisualLayerIDrawing<Row>(visualLayer) {

    override fun draw(g: IGraphics, row: Row, width: Double, height: Double) {
        val mp = scatterPlotView.getPoint(0, row)
        // Rows with no point are skipped. For size 6 at (10, 20), the bounding square spans 7 to
        // 13 and 17 to 23.
        mp?.let {
            val size = scatterPlotView.getMarkerSize(0, row)
            val radius = size / 2
            g.fillCircle(Rectangle(mp.ix - radius, mp.iy - radius, size, size))
        }
    }

}
