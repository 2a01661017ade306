package com.daltevex.high_d.scatterplotmatrix

import com.daltevex.common.concurrent.Callable
import org.mkui.graphics.IGraphics

internal class DrawRowsCallable<Row>(private val outer: AbstractScatterPlotMatrixComponent.AbstractVisualLayerIDrawing<Row>, private val fromRow: Int, private val toRow: Int, private val g: IGraphics) : Callable {
    override fun call(): Any? {
        // The range end is inclusive, so toRow is exclusive; for example 0 and 100 draw rows 0
        // through 99.
        for (row in outer.visualLayer.iterable(fromRow, toRow - 1)) {
            @Suppress("UNCHECKED_CAST")
            outer.draw(g, row as Row)
        }

        // The result carries no value; the work is the drawing side effect.
        return null
    }
}
