/*
 * Base class for heat map models; it declares no members of its own.
 */
package com.daltevex.high_d.heatmap

abstract class AbstractHeatMapModel<Row, Column> : HeatMapModel<Row, Column>
