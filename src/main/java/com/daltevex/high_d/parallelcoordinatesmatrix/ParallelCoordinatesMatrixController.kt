/*
 * Lets a controller hold the matrix view it acts on, or none.
 */
package com.daltevex.high_d.parallelcoordinatesmatrix

interface ParallelCoordinatesMatrixController<Row, Column> {

    var view: ParallelCoordinatesMatrixView<Row, Column>?

}
