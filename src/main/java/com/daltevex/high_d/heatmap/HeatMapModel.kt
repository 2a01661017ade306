/*
 * Marker interface for heat map data models; it declares no members.
 */
package com.daltevex.high_d.heatmap

interface HeatMapModel<Row, Column>
