/*
 * Component contract joining a scatter plot matrix view, model and controller, each nullable and
 * reassignable.
 */
package com.daltevex.high_d.scatterplotmatrix

import org.mkui.component.CPComponent

interface ScatterPlotMatrix<Row, Column> : CPComponent {

    var view: ScatterPlotMatrixView<Row, Column>?

    var model: ScatterPlotMatrixModel<Row, Column>?

    var controller: ScatterPlotMatrixController<Row, Column>?
}
