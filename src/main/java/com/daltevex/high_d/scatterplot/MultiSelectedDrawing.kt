/*
 * Paints one row as a filled circle in the theme's selection color, two pixels wider than its
 * marker size and centered on the row's integer point; rows with no point are skipped.
 */
package com.daltevex.high_d.scatterplot

import com.daltevex.high_d.scatterplot.AbstractScatterPlotView.AbstractVisualLayerIDrawing
import org.mkui.geom.Rectangle
import org.mkui.graphics.IGraphics
import org.mkui.visual.VisualLayer

internal class MultiSelectedDrawing<Row>(private val owner: AbstractScatterPlotView<Row, *>, visualLayer: VisualLayer<Row>) : AbstractVisualLayerIDrawing<Row>(visualLayer) {

    override fun draw(g: IGraphics, row: Row, width: Double, height: Double) {
        val mp = owner.getPoint(0, row)
        if (mp != null) {
            g.color = owner.colorTheme.value.selection
            val model = owner.model!!
            if (model.sizeAxisModel != null) {
                // For marker size 6 this gives 8 and half 4, so the circle spans from ix - 4 to ix
                // + 4.
                val size = owner.getMarkerSize(0, row) + 2
                val s2 = size / 2
                g.fillCircle(Rectangle(mp.ix - s2, mp.iy - s2, size, size))
            } else {
                val size = owner.getMarkerSize(0, row) + 2
                val s2 = size / 2
                g.fillCircle(Rectangle(mp.ix - s2, mp.iy - s2, size, size))
            }
        }
    }
}
