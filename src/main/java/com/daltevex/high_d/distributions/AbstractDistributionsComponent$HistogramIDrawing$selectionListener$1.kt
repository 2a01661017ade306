package com.daltevex.high_d.distributions

import com.daltevex.common.selection.SelectionEvent
import com.daltevex.common.selection.SelectionListener

/**
 * Selection changes redraw the histogram.
 */
class HistogramSelectionListener(private val drawing: AbstractDistributionsComponent.HistogramIDrawing) : SelectionListener {
    override fun selectionChanged(e: SelectionEvent) {
        drawing.notifyIDrawingChanged()
    }
}
