package com.daltevex.high_d.parallelcoordinatesmatrix

/**
 * Holds the view; the parallel coordinates embedded in the view handle the mouse.
 */
class DefaultParallelCoordinatesMatrixController<Row, Column> : AbstractParallelCoordinatesMatrixController<Row, Column>() {
    /**
     * Starts null; DefaultParallelCoordinatesMatrix creates this controller without passing a
     * view.
     */
    override var view: ParallelCoordinatesMatrixView<Row, Column>? = null
}
