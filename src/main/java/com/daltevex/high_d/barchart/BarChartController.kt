package com.daltevex.high_d.barchart

/**
 * Holds the view it acts on, and null unbinds it.
 */
abstract interface BarChartController<Row, Column> {
    /**
     * @return this bar chart's view.
     */
    /**
     * Sets this bar chart's view.
     *
     * @param view the new view
     */
    var view: BarChartView<Row, Column>?
}
