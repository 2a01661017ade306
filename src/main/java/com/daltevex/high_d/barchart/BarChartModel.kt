package com.daltevex.high_d.barchart

/**
 * A model for a bar chart.
 */
interface BarChartModel<Row, Column>
