package com.daltevex.high_d.parallelcoordinates

import org.mkui.component.CPComponent
import org.mkui.geom.Rectangle2D

/**
 * Same model slot as ParallelCoordinates, plus rendering control and hit testing in component
 * pixel coordinates.
 */
interface ParallelCoordinatesComponent<Row, C> : CPComponent {

    fun scheduleUpdate()

    var model : ParallelCoordinatesModel<Row, C>?

    fun waitUntilReady()

    /**
     * Returns null when no row is close enough to the given point.
     */
    fun getClosestRow(x : Int, y : Int) : Row?

    fun getRows(r: Rectangle2D) : List<Row>?

    fun clearCache()

    /**
     * Both reset and clearCache exist; clearing the cache alone leaves other state in place, so
     * callers pick the lighter call when only cached drawing is stale.
     */
    fun reset()

    fun createOverplots()
}
