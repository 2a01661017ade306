/*
 * Forwards every visual change to the wrapped drawing by calling its notifyIDrawingChanged method.
 */
package com.daltevex.high_d.scatterplotmatrix

import org.mkui.visual.VisualListener

class IDrawingVisualListener<Row> internal constructor(private val drawing: AbstractScatterPlotMatrixComponent<Row, *>.AbstractVisualLayerIDrawing) : VisualListener {
    override fun visualChanged() {
        drawing.notifyIDrawingChanged()
    }
}
