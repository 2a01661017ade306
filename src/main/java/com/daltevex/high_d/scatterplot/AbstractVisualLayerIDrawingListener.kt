/*
 * Relays each visual change of a layer to its owning drawing as a drawing-changed notification.
 */
package com.daltevex.high_d.scatterplot

import org.mkui.visual.VisualListener

internal class AbstractVisualLayerIDrawingListener(private val owner: AbstractScatterPlotView.AbstractVisualLayerIDrawing<*>) : VisualListener {

    override fun visualChanged() {
        owner.notifyIDrawingChanged()
    }
}
