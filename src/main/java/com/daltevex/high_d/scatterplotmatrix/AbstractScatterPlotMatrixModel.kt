/*
 * Holds change listeners in an ArrayList and lets subclasses notify them in registration order; a
 * listener added twice is called twice, and each removal drops one entry.
 */
package com.daltevex.high_d.scatterplotmatrix

abstract class AbstractScatterPlotMatrixModel<Row, Column> : ScatterPlotMatrixModel<Row, Column> {
    private val listeners: MutableList<ScatterPlotMatrixListener> = ArrayList()

    override fun addScatterPlotMatrixListener(listener: ScatterPlotMatrixListener) {
        listeners.add(listener)
    }

    override fun removeScatterPlotMatrixListener(listener: ScatterPlotMatrixListener) {
        listeners.remove(listener)
    }

    protected fun firedScatterPlotMatrixChanged() {
        listeners.forEach {
            it.scatterPlotMatrixChanged()
        }
    }

}
