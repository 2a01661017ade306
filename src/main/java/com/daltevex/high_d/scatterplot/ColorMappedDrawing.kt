/*
 * Paints one row as a filled circle colored by the model's color mapping, centered on the row's
 * integer point and sized by the owner's marker size; rows with no point are skipped.
 */
package com.daltevex.high_d.scatterplot

import com.daltevex.high_d.scatterplot.AbstractScatterPlotView.AbstractVisualLayerIDrawing
import org.mkui.geom.Rectangle
import org.mkui.graphics.IGraphics
import org.mkui.visual.VisualLayer

internal class ColorMappedDrawing<Row>(private val owner: AbstractScatterPlotView<Row, *>, visualLayer: VisualLayer<Row>) : AbstractVisualLayerIDrawing<Row>(visualLayer) {

    override fun draw(g: IGraphics, row: Row, width: Double, height: Double) {
        val mp = owner.getPoint(0, row)
        if (mp != null) {
            val model = owner.model!!
            // Requires the model's color mapping to give a color for every drawn row.
            g.color = model.colorMapping.getColor(row)!!
            val size = owner.getMarkerSize(0, row)
            // Integer half size, so marker size 5 gives 2 and the circle starts two pixels left of
            // and above the center.
            val s2 = size / 2
            g.fillCircle(Rectangle(mp.ix - s2, mp.iy - s2, size, size))
        }
    }
}
