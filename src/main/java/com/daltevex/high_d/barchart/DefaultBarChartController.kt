package com.daltevex.high_d.barchart

/**
 * Holds the view it is given; it handles no events yet.
 */
class DefaultBarChartController<Row, Column> : AbstractBarChartController<Row, Column>() {
    /**
     * The controller keeps no listeners, so a new view needs no detaching.
     */
    override var view: BarChartView<Row, Column>? = null
}
