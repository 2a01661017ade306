/*
 * A scatter plot component holding its model, view and controller, each nullable and replaceable.
 */
package com.daltevex.high_d.scatterplot

import org.mkui.component.CPComponent

interface ScatterPlot<Row, Column> : CPComponent {

    var model: ScatterPlotModel<Row, Column>?

    var view: ScatterPlotView<Row, Column>?

    var controller: ScatterPlotController<Row, Column>?

}
