/*
 * Draws a range of rows as a `Callable` task, passing the same graphics and layout values to the
 * drawing for each row.
 */
package com.daltevex.high_d.tablelens

import com.daltevex.common.concurrent.Callable
import com.daltevex.order.MutableVisibleOrder
import org.mkui.graphics.IGraphics

/**
 * Draws the given range of rows.
 */
class DrawRowsTask<Row>(private val drawing: AbstractTableLensComponent.AbstractVisualLayerIDrawing<Row>, private val fromRow: Int, private val toRow: Int, private val g: IGraphics, private val height: Int, private val axisOrder: MutableVisibleOrder<*>, private val objectCount: Int, private val rowHeight: Int) : Callable<Any?> {

    override fun call(): Any? {
        // Passing `toRow - 1` as the end treats `toRow` as exclusive.
        for (row in drawing.visualLayer.iterable(fromRow, toRow - 1)) {
            drawing.draw(g, row, height, axisOrder, objectCount, rowHeight)
        }
        // The task returns no result, since only the drawing matters.
        return null
    }

}
