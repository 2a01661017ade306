/*
 * Controller contract that holds an interaction mode and the view it drives.
 */
package com.daltevex.high_d.scatterplotmatrix

interface ScatterPlotMatrixController<Row, Column> {
    var mode: Mode

    var view: ScatterPlotMatrixView<Row, Column>?

    enum class Mode {
        Selection,
        Toggle,
        Filter,
        DoNothing
    }

}
