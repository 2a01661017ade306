package com.daltevex.high_d.scatterplotmatrix

/**
 * The controller with the default mouse handling of AbstractScatterPlotMatrixController.
 */
class DefaultScatterPlotMatrixController<Row, Column> : AbstractScatterPlotMatrixController<Row, Column> {
    constructor() : super()

    constructor(view: ScatterPlotMatrixView<Row, Column>?) : super(view)
}
