/*
 * Draws one row as a horizontal line in the theme's selection color through the point from
 * getPoint2, as long as the marker size plus two and centered on it; rows with no point are
 * skipped.
 */
package com.daltevex.high_d.scatterplot

import com.daltevex.high_d.scatterplot.AbstractScatterPlotView.AbstractVisualLayerIDrawing
import org.mkui.graphics.IGraphics
import org.mkui.visual.VisualLayer

internal class SingleSelectedLineDrawing<Row>(private val owner: AbstractScatterPlotView<Row, *>, visualLayer: VisualLayer<Row>) : AbstractVisualLayerIDrawing<Row>(visualLayer) {

    override fun draw(g: IGraphics, row: Row, width: Double, height: Double) {
        val mp = owner.getPoint2(0, row)
        if (mp != null) {
            g.color = owner.colorTheme.value.selection
            val model = owner.model!!
            if (model.sizeAxisModel != null) {
                val size = owner.getMarkerSize(0, row) + 2
                val s2 = size / 2
                g.drawLine(mp.x - s2, mp.y, mp.x + s2, mp.y)
            } else {
                // Marker size 6 gives 8 and half 4, so the line runs from x - 4 to x + 4 at that
                // point's y.
                val size = owner.getMarkerSize(0, row) + 2
                val s2 = size / 2
                g.drawLine(mp.x - s2, mp.y, mp.x + s2, mp.y)
            }
        }
    }
}
