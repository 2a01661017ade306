/*
 * Declares a component that shows a DistributionsModel and answers hit queries by point or
 * rectangle, each result nullable when nothing qualifies, plus cache clearing and update
 * scheduling.
 */
package com.daltevex.high_d.distributions

import org.mkui.component.CPComponent
import org.mkui.geom.Rectangle2D
import org.molap.subset.DistributionDimension

interface DistributionsComponent<Row, Column, Value, Bin> : CPComponent {

    var model: DistributionsModel<Row, Column, Value, Bin>?

    ///////////
    /// Hit ///
    ///////////

    fun scheduleUpdate()
    fun getClosestDistribution(x: Int, y: Int): DistributionDimension<Row, Value, Bin>?
    fun getClosestBin(x: Int, y: Int): Bin?
    fun getBins(rect: Rectangle2D): List<Bin>?
    fun getClosestRow(x: Int, y : Int): Row?
    fun clearCache()
    fun createOverplots()

}
