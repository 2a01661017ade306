/*
 * Concrete heat map model, usable as is because neither supertype declares any members.
 */
package com.daltevex.high_d.heatmap

class DefaultHeatMapModel<Row, Column> : AbstractHeatMapModel<Row, Column>()
