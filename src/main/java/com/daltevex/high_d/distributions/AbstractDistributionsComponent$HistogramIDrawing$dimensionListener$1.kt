package com.daltevex.high_d.distributions

import org.molap.subset.DimensionEvent
import org.molap.subset.DimensionListener

/**
 * Any dimension change redraws the histogram drawing.
 */
class HistogramDimensionListener
    (private val drawing: AbstractDistributionsComponent.HistogramIDrawing)
    :DimensionListener
{
    override fun selectedCountChanged() {
        drawing.notifyIDrawingChanged()
    }

    override fun dimensionChanged(e: DimensionEvent) {
        drawing.notifyIDrawingChanged()
    }
}
