/*
 * Controller contract: the owning heat map assigns the view this controller drives.
 */
package com.daltevex.high_d.heatmap

interface HeatMapController<Row, Column> {
    var view: HeatMapView<Row, Column>?
}
