/*
 * Draws one block of rows from the owner's visual layer onto a single graphics context as a task,
 * returning null when done.
 */
package com.daltevex.high_d.scatterplot

import com.daltevex.common.concurrent.Callable
import org.mkui.graphics.IGraphics

internal class DrawRowsCallable<Row>(private val owner: AbstractScatterPlotView.AbstractVisualLayerIDrawing<Row>, private val fromRow: Int, private val toRow: Int, private val g: IGraphics, private val width: Double, private val height: Double) : Callable<Any?> {

    override fun call(): Any? {
        // toRow is one past the block's last row: fromRow 0 and toRow 100 ask the layer for rows 0
        // to 99.
        for (row in owner.visualLayer.iterable(fromRow, toRow - 1)) {
            owner.draw(g, row, width, height)
        }
        return null
    }
}
