/*
 * Declares a scatter plot matrix component with an assignable model that finds rows by point or by
 * rectangle, creates overplots and schedules updates.
 */
package com.daltevex.high_d.parallelcoordinatesmatrix

import com.daltevex.high_d.scatterplotmatrix.ScatterPlotMatrixModel
import org.mkui.component.CPComponent
import org.mkui.geom.Rectangle2D

/**
 * Scatter Plot Matrix Component.
 */
interface ScatterPlotMatrixComponent<Row, Column> : CPComponent {

    /**
     * Schedules an update.
     */
    fun scheduleUpdate()

    /**
     * Creates overplots.
     */
    fun createOverplots()

    /**
     * Returns Any? rather than Row, unlike getRows.
     */
    fun getClosestRow(x: Int, y: Int): Any?

    fun getRows(rect: Rectangle2D): List<Row>?

    var model: ScatterPlotMatrixModel<Row, Column>?

}
