/*
 * Ties a model, a view and a controller together as one component, and each of the three may be
 * null.
 */
package com.daltevex.high_d.parallelcoordinatesmatrix

import org.mkui.component.CPComponent

interface ParallelCoordinatesMatrix<Row, Column> : CPComponent {

    var model: ParallelCoordinatesMatrixModel<Row, Column>?

    var view: ParallelCoordinatesMatrixView<Row, Column>?

    var controller: ParallelCoordinatesMatrixController<Row, Column>?

}
