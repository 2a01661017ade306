/*
 * Base for bar chart models that adds nothing to the interface.
 */
package com.daltevex.high_d.barchart

abstract class AbstractBarChartModel<Row, Column> : BarChartModel<Row, Column> {
}
