/*
 * Component contract that exposes a heat map's replaceable model, view and controller.
 */
package com.daltevex.high_d.heatmap

import org.mkui.component.CPComponent

interface HeatMap<Row, Column> : CPComponent {

    var model: HeatMapModel<Row, Column>?

    var view: HeatMapView<Row, Column>?

    var controller: HeatMapController<Row, Column>?
}
