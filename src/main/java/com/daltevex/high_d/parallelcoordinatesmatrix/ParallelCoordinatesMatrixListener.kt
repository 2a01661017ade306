package com.daltevex.high_d.parallelcoordinatesmatrix

/**
 * Told when the parallel coordinates matrix model changes.
 */
interface ParallelCoordinatesMatrixListener {
    /**
     * Called on every change of the matrix model; the call carries no details.
     */
    fun parallelCoordinatesMatrixChanged()
}
