package com.daltevex.high_d.scatterplot

import org.mkui.component.CPComponent

/**
 * Component that links a scatter plot model, view and controller. Each may be null.
 */
interface ScatterPlot<Row, Column> : CPComponent {

    fun getModel(): ScatterPlotModel<Row, Column>?

    fun setModel(model: ScatterPlotModel<Row, Column>?)

    fun getView(): ScatterPlotView<Row, Column>?

    fun setView(view: ScatterPlotView<Row, Column>?)

    fun getController(): ScatterPlotController<Row, Column>?

    fun setController(controller: ScatterPlotController<Row, Column>?)

}
