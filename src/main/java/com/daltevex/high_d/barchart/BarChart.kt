/*
 * A bar chart component exposing its model, view and controller as settable, nullable properties.
 */
package com.daltevex.high_d.barchart

import org.mkui.component.CPComponent

interface BarChart<Row, Column> : CPComponent {
    var model: BarChartModel<Row, Column>?
    var view: BarChartView<Row, Column>?
    var controller: BarChartController<Row, Column>?
}
