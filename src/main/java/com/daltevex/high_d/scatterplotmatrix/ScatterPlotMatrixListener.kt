package com.daltevex.high_d.scatterplotmatrix

/**
 * Told when the scatter plot matrix model changes.
 */
interface ScatterPlotMatrixListener {
    /**
     * Called on every change of the scatter plot matrix model; the call carries no details.
     */
    fun scatterPlotMatrixChanged()
}
