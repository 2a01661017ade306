/*
 * Paints one filtered row as a filled circle in whatever color the graphics already holds,
 * centered on the row's point; rows with no point are skipped.
 */
package com.daltevex.high_d.scatterplot

import com.daltevex.high_d.scatterplot.AbstractScatterPlotView.AbstractVisualLayerIDrawing
import org.mkui.geom.Rectangle
import org.mkui.geom.Rectangle2D
import org.mkui.graphics.IGraphics
import org.mkui.visual.VisualLayer

internal class FilteredDrawing<Row>(private val owner: AbstractScatterPlotView<Row, *>, visualLayer: VisualLayer<Row>) : AbstractVisualLayerIDrawing<Row>(visualLayer) {

    /**
     * Drawn only while the owner's showFiltered property is true and the base class also reports
     * active.
     */
    override val isActive: Boolean
        get() = owner.showFiltered.value && super.isActive

    override fun draw(g: IGraphics, row: Row, width: Double, height: Double) {
        val mp = owner.getPoint(0, row)
        if (mp != null) {
            val model = owner.model!!
            // With a size axis, the full marker size is used at double coordinates.
            if (model.sizeAxisModel != null) {
                val size = owner.getMarkerSize(0, row)
                val s2 = size / 2
                g.fillCircle(Rectangle2D.Double(mp.x - s2, mp.y - s2, size.toDouble(), size.toDouble()))
            } else {
                // Without one, filtered markers are half size but at least 1 pixel: size 7 gives
                // 3, size 1 gives 1.
                val size = Math.max(owner.getMarkerSize(0, row) / 2, 1)
                val s2 = size / 2

                g.fillCircle(Rectangle(mp.ix - s2, mp.iy - s2, size, size))
            }
        }
    }
}
