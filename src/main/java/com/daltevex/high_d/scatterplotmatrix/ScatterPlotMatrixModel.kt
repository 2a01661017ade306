/*
 * Data contract for a scatter plot matrix. It exposes objects by index, axes by index with a
 * position each, and shared probing, selection, filter and coloring state taken from the visual.
 * It also lets listeners register for change notifications.
 */
package com.daltevex.high_d.scatterplotmatrix

import com.daltevex.common.filter.MutableFilter
import com.daltevex.common.selection.MutableSelection
import com.daltevex.common.selection.MutableSingleSelection
import com.daltevex.high_d.axis.AxisModel
import com.daltevex.high_d.axis.group.AxisGroupModel

import org.mkui.coloring.MutableColoring
import org.mkui.colormapping.MutableColorMapping
import org.mkui.visual.Visual

/**
 * Indices passed to getObject range from 0 until objectCount. Indices passed to getAxisModel range
 * from 0 until axisCount.
 */
interface ScatterPlotMatrixModel<Row, Column> {

    val visual: Visual<Row, Column>

    val probing: MutableSingleSelection<Row>

    val selection: MutableSelection<Row>

    val filter: MutableFilter<Row>

    val colorMapping: MutableColorMapping<Row, Column>

    val coloring: MutableColoring<Row>

    val objectCount: Int

    fun getObject(index: Int): Row

    fun getLocation(axisModel: AxisModel<Row, Column>): Double

    /**
     * This can be smaller than the size of axisGroupModel's order; the default model caps it with
     * its maxDimensions property.
     */
    val axisCount: Int

    fun getAxisModel(index: Int): AxisModel<Row, Column>

    val axisGroupModel : AxisGroupModel<Row, Column>

    /**
     * The position passed here is the one getLocation later returns for the same axis; the default
     * model also notifies listeners when it is set.
     */
    fun setLocation(axisModel: AxisModel<Row, Column>, l: Double)

    fun addScatterPlotMatrixListener(listener: ScatterPlotMatrixListener)

    fun removeScatterPlotMatrixListener(listener: ScatterPlotMatrixListener)
}
