package com.daltevex.high_d.heatmap

/**
 * Holds the view it is given; it handles no events yet.
 */
class DefaultHeatMapController<Row, Column> : AbstractHeatMapController<Row, Column>() {
    /**
     * The controller keeps no listeners, so a new view needs no detaching.
     */
    override var view: HeatMapView<Row, Column>? = null
}
