/*
 * Turns every selection event into a changed notice on the owning annotation drawing; the event's
 * contents are ignored.
 */
package com.daltevex.high_d.scatterplot

import com.daltevex.common.selection.SelectionEvent
import com.daltevex.common.selection.SelectionListener

internal class AnnotationIDrawingSelectionListener(private val owner: AbstractScatterPlotView<*, *>.AnnotationIDrawing) : SelectionListener<Any> {

    override fun selectionChanged(event: SelectionEvent) {
        owner.notifyIDrawingChanged()
    }
}
