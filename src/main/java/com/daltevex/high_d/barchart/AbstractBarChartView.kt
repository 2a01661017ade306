/*
 * Base for bar chart views that adds nothing to the interface.
 */
package com.daltevex.high_d.barchart

abstract class AbstractBarChartView<Row, Column> : BarChartView<Row, Column> {
}
