package com.daltevex.high_d.distributions

import com.daltevex.common.selection.SingleSelectionEvent
import com.daltevex.common.selection.SingleSelectionListener

/**
 * Probe changes redraw so the hovered bin is highlighted.
 */
class HistogramProbingListener(private val drawing: AbstractDistributionsComponent.HistogramIDrawing) : SingleSelectionListener<Any> {

    override fun selectionChanged(e: SingleSelectionEvent<Any>) {
        drawing.notifyIDrawingChanged()
    }

}
