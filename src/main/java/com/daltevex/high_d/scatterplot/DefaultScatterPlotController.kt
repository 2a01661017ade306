package com.daltevex.high_d.scatterplot

/**
 * Controller that handles the view's hover, selection, zoom, pan and mode keys as its base implements them.
 */
class DefaultScatterPlotController<Row, Column>(view: ScatterPlotView<Row, Column>?) : AbstractScatterPlotController<Row, Column>(view)
