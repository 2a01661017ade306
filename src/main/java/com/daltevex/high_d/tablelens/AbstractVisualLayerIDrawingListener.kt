package com.daltevex.high_d.tablelens

import org.mkui.visual.VisualListener

/**
 * Notifies the drawing when the visual changes.
 */
class AbstractVisualLayerIDrawingListener(private val drawing: AbstractTableLensComponent.AbstractVisualLayerIDrawing<*>) : VisualListener {

    /**
     * Any change in the visual marks the drawing as changed so it will be redrawn.
     */
    override fun visualChanged() {
        drawing.notifyIDrawingChanged()
    }

}
