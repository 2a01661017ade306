/*
 * Base class for heat map views; it declares no members of its own.
 */
package com.daltevex.high_d.heatmap

abstract class AbstractHeatMapView<Row, Column> : HeatMapView<Row, Column>
