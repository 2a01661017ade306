/*
 * Declares what a distributions view reads: interaction state shared through a Visual, an indexed
 * sequence of rows, per-axis locations, listener registration, and creation and removal of
 * distribution dimensions.
 */
package com.daltevex.high_d.distributions

import com.daltevex.common.filter.Filter
import com.daltevex.common.selection.MutableSelection
import com.daltevex.common.selection.MutableSingleSelection
import com.daltevex.high_d.axis.AxisModel
import com.daltevex.high_d.axis.group.AxisGroupModel
import org.mkui.coloring.MutableColoring
import org.mkui.colormapping.MutableColorMapping
import org.mkui.visual.Visual
import org.molap.subset.DistributionDimension

interface DistributionsModel<Row, Column, Value, Bin> {
    val visual: Visual<Row,Column>
    val probing: MutableSingleSelection<Row>
    val selection: MutableSelection<Row>
    val filter: Filter<Row>
    val colorMapping: MutableColorMapping<Row, Column>
    val coloring: MutableColoring<Row>

    /**
     * getObject and getIndex map between a position in 0 until getObjectCount() and a row; in
     * DefaultDistributionsModel each undoes the other.
     */
    fun getObjectCount(): Int
    fun getObject(index: Int): Row
    fun getIndex(row: Row): Int

    /**
     * Locations are kept per axis model; axisCount is the number of axes in the axis group's
     * order.
     */
    fun getLocation(axisModel: AxisModel<Row, Column>): Double
    val axisCount: Int
    val axisGroupModel: AxisGroupModel<Row, Column>
    fun setLocation(axisModel: AxisModel<Row, Column>, l: Double)

    fun addDistributionsListener(listener: DistributionsListener)
    fun removeDistributionsListener(listener: DistributionsListener)
    fun createDistributionDimension(column: Column, distributionStrategy: DistributionDimension.DistributionStrategy<Value, Bin>): DistributionDimension<Row, Value, Bin>
    fun removeDistributionDimension(distributionDimension: DistributionDimension<Row, Value, Bin>)
}
