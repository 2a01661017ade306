/*
 * Base class for heat map controllers; it declares no members of its own.
 */
package com.daltevex.high_d.heatmap

abstract class AbstractHeatMapController<Row, Column> : HeatMapController<Row, Column>
