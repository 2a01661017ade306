/*
 * Abstract base for matrix controllers that adds nothing to the
 * ParallelCoordinatesMatrixController interface.
 */
package com.daltevex.high_d.parallelcoordinatesmatrix

abstract class AbstractParallelCoordinatesMatrixController<Row : Any?, Column : Any?> : ParallelCoordinatesMatrixController<Row, Column>
