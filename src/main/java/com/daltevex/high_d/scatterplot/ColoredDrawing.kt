package com.daltevex.high_d.scatterplot

import com.daltevex.high_d.scatterplot.AbstractScatterPlotView.AbstractVisualLayerIDrawing
import org.mkui.coloring.MutableColoring
import org.mkui.geom.Rectangle
import org.mkui.graphics.IGraphics
import org.mkui.visual.VisualLayer

internal class ColoredDrawing(private val owner: AbstractScatterPlotView, visualLayer: VisualLayer) : AbstractVisualLayerIDrawing(visualLayer) {

    override fun draw(g: IGraphics, row: Row, width: Double, height: Double) {
        val mp = owner.getPoint(0, row)
        if (mp != null) {
            val model = owner.getModel()!!
            // Requires the model's coloring to be mutable and to give a color for every drawn row.
            g.color = (model.coloring as MutableColoring).getColor(row)!!
            val size = owner.getMarkerSize(0, row)
            val s2 = size / 2
            // The circle is centred using integer coordinates; odd sizes lean one pixel right and
            // down.
            g.fillCircle(Rectangle(mp.ix - s2, mp.iy - s2, size, size))
        }
    }
}
