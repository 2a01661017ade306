/*
 * Base for bar chart controllers that adds nothing to the interface.
 */
package com.daltevex.high_d.barchart

abstract class AbstractBarChartController<Row, Column> : BarChartController<Row, Column> {
}
