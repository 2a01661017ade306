/*
 * Keeps a plain list of change listeners for a parallel coordinates model; subclasses call
 * fireParallelCoordinatesChanged after a change, which notifies each listener in registration
 * order.
 */
package com.daltevex.high_d.parallelcoordinates

import java.util.ArrayList

/**
 * The base implementation handling the parallel coordinates listeners.
 */
abstract class AbstractParallelCoordinatesModel<O, C> : ParallelCoordinatesModel<O, C> {

    /**
     * Duplicates are allowed and get notified twice, and remove drops only the first match.
     */
    private val listeners: MutableList<ParallelCoordinatesListener> = ArrayList()

    override fun addParallelCoordinatesListener(listener: ParallelCoordinatesListener) {
        listeners.add(listener)
    }

    override fun removeParallelCoordinateListener(listener: ParallelCoordinatesListener) {
        listeners.remove(listener)
    }

    fun fireParallelCoordinatesChanged() {
        for (listener in listeners) {
            listener.pararallelCoordinatesChanged()
        }
    }

}
