package com.daltevex.high_d.parallelcoordinates

/**
 * Told when the parallel coordinates model changes.
 */
interface ParallelCoordinatesListener {
    /**
     * Called on every change of the parallel coordinates model; the call carries no details of
     * what changed.
     */
    fun pararallelCoordinatesChanged()
}
