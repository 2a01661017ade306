/*
 * Paints one row as a filled circle in the model's coloring, centered on the row's integer point
 * and as wide as the owner's marker size; rows with no point are skipped.
 */
package com.daltevex.high_d.scatterplot

import com.daltevex.high_d.scatterplot.AbstractScatterPlotView.AbstractVisualLayerIDrawing
import org.mkui.geom.Rectangle
import org.mkui.graphics.IGraphics
import org.mkui.visual.VisualLayer

internal class ColoredDrawing<Row>(private val owner: AbstractScatterPlotView<Row, *>, visualLayer: VisualLayer<Row>) : AbstractVisualLayerIDrawing<Row>(visualLayer) {

    override fun draw(g: IGraphics, row: Row, width: Double, height: Double) {
        val mp = owner.getPoint(0, row)
        if (mp != null) {
            // A model must be set whenever a row has a point, since a null model throws here.
            val model = owner.model!!
            // Requires the model's coloring to give a color for every drawn row.
            g.color = model.coloring.getColor(row)!!
            val size = owner.getMarkerSize(0, row)
            val s2 = size / 2
            g.fillCircle(Rectangle(mp.ix - s2, mp.iy - s2, size, size))
        }
    }
}
