/*
 * Keeps a plain list of matrix listeners and notifies them in registration order whenever
 * firedParallelCoordinatesMatrixChanged is called.
 */
package com.daltevex.high_d.parallelcoordinatesmatrix

abstract class AbstractParallelCoordinatesMatrixModel<O : Any?, C : Any?> : ParallelCoordinatesMatrixModel<O, C> {
    /**
     * Duplicates are allowed, so a listener added twice is notified twice, and remove drops only
     * its first occurrence.
     */
    private val listeners: MutableList<ParallelCoordinatesMatrixListener> = ArrayList()
    override fun addParallelCoordinatesMatrixListener(listener: ParallelCoordinatesMatrixListener) {
        listeners.add(listener)
    }

    override fun removeParallelCoordinatesMatrixListener(listener: ParallelCoordinatesMatrixListener) {
        listeners.remove(listener)
    }

    fun firedParallelCoordinatesMatrixChanged() {
        for (listener in listeners) {
            listener.parallelCoordinatesMatrixChanged()
        }
    }
}
