/*
 * Paints one probed row as a circle in the theme's probing color, two pixels wider than its marker
 * and centered on the row's integer point. If the row is also selected, a marker-sized
 * selection-colored circle goes on top, leaving a probing ring. Rows with no point are skipped.
 */
package com.daltevex.high_d.scatterplot

import com.daltevex.high_d.scatterplot.AbstractScatterPlotView.AbstractVisualLayerIDrawing
import org.mkui.geom.Rectangle
import org.mkui.graphics.IGraphics
import org.mkui.visual.VisualLayer

internal class ProbedDrawing<Row>(private val owner: AbstractScatterPlotView<Row, *>, visualLayer: VisualLayer<Row>) : AbstractVisualLayerIDrawing<Row>(visualLayer) {

    override fun draw(g: IGraphics, row: Row, width: Double, height: Double) {
        val mp = owner.getPoint(0, row)
        if (mp != null) {
            val model = owner.model!!
            if (model.sizeAxisModel != null) {
                g.color = owner.colorTheme.value.probing
                // With marker size 6 the outer circle is 8 wide from ix - 4, the inner one 6 wide
                // from ix - 3, so about one pixel of probing color shows on each side.
                val size = owner.getMarkerSize(0, row) + 2
                val s2 = size / 2
                g.fillCircle(Rectangle(mp.ix - s2, mp.iy - s2, size, size))
                val model = owner.model!!
                // Painted after the probing circle so the selection fill lies inside it instead of
                // being covered.
                if (model.selection.isSelected(row)) {
                    g.color = owner.colorTheme.value.selection
                    val size = owner.getMarkerSize(0, row)
                    val s2 = size / 2
                    g.fillCircle(Rectangle(mp.ix - s2, mp.iy - s2, size, size))
                }
            } else {
                g.color = owner.colorTheme.value.probing
                val size = owner.getMarkerSize(0, row) + 2
                val s2 = size / 2
                g.fillCircle(Rectangle(mp.ix - s2, mp.iy - s2, size, size))
                val model = owner.model!!
                if (model.selection.isSelected(row)) {
                    g.color = owner.colorTheme.value.selection
                    val size = owner.getMarkerSize(0, row)
                    val s2 = size / 2
                    g.fillCircle(Rectangle(mp.ix - s2, mp.iy - s2, size, size))
                }
            }
        }
    }
}
