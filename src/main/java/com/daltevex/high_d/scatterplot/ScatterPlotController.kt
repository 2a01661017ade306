/*
 * Exposes the scatter plot view a controller works with, which can be read or replaced.
 */
package com.daltevex.high_d.scatterplot

interface ScatterPlotController<Row, Column> {

    var view: ScatterPlotView<Row, Column>?

}
