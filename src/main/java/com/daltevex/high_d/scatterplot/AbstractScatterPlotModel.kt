/*
 * Keeps registered scatter plot listeners in the order they were added and notifies each one when
 * a subclass fires a change. A listener added twice is notified twice, and one removal drops only
 * one of its entries.
 */
package com.daltevex.high_d.scatterplot

/**
 * Abstract Scatter Plot Model.
 */
abstract class AbstractScatterPlotModel<Row, C> : ScatterPlotModel<Row, C> {

    private val listeners: MutableList<ScatterPlotListener> = ArrayList()

    override fun addScatterPlotListener(listener: ScatterPlotListener) {
        listeners.add(listener)
    }

    override fun removeScatterPlotListener(listener: ScatterPlotListener) {
        listeners.remove(listener)
    }

    /**
     * Fires a scatter plot changed event.
     */
    protected fun fireScatterPlotChanged() {
        for (listener in listeners) {
            listener.scatterPlotChanged()
        }
    }

}
