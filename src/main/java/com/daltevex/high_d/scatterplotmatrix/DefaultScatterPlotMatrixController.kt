package com.daltevex.high_d.scatterplotmatrix

/**
 * The controller with the default mouse handling of AbstractScatterPlotMatrixController.
 */
class DefaultScatterPlotMatrixController<Row, Column>(view: ScatterPlotMatrixView<Row, Column>?) : AbstractScatterPlotMatrixController<Row, Column>(view)
