package com.daltevex.high_d.scatterplot

/**
 * Told when the scatter plot model changes, e.g. when another axis is chosen.
 */
interface ScatterPlotListener {
    /**
     * Called on every change of the scatter plot model; the call carries no details.
     */
    fun scatterPlotChanged()
}
