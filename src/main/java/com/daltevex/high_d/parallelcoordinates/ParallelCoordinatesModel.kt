/*
 * Declares the data side of a parallel coordinates plot: the objects shown, their visual, probing,
 * selection, filter and coloring state, and an axis hierarchy with per-axis hidden flags and value
 * ranges. It redeclares the members of VisualObjects with mutable types, so anyone holding the
 * model can change the selection, filter and colors directly. Listeners attach and detach through
 * the add and remove pair.
 */
package com.daltevex.high_d.parallelcoordinates

import com.daltevex.common.filter.MutableFilter
import com.daltevex.common.selection.MutableSelection
import com.daltevex.common.selection.MutableSingleSelection
import com.daltevex.high_d.axis.AxisModel
import com.daltevex.high_d.axis.group.AxisGroupModel
import com.daltevex.high_d.axis.hierarchy.AxisHierarchy
import com.daltevex.high_d.axis.locations.AxisLocations

import org.mkui.coloring.MutableColoring
import org.mkui.colormapping.MutableColorMapping
import org.mkui.visual.Visual
import org.mkui.visual.VisualObjects

/**
 * Parallel coordinates data model.
 */
interface ParallelCoordinatesModel<O, C> : VisualObjects<O> {

    override val visual: Visual<O, C>

    override val probing: MutableSingleSelection<O>

    override val selection: MutableSelection<O>

    override val filter: MutableFilter<O>

    override val colorMapping: MutableColorMapping<O, C>

    override val coloring: MutableColoring<O>

    val objectCount: Int

    public fun getObject(index: Int): O

    val settings: ParallelCoordinatesSettings

    val axisHierarchy: AxisHierarchy<O, C>

    fun addParallelCoordinatesListener(listener: ParallelCoordinatesListener)

    fun removeParallelCoordinateListener(listener: ParallelCoordinatesListener)

    /**
     * Has the same Iterable of AxisModel type that makeCommonRange, makeDataRange and resetRanges
     * take, so the selected axes can be passed straight to those methods.
     */
    val selectedAxis: Iterable<AxisModel<O, C>>

    fun isHidden(axisModel: AxisModel<O, C>): Boolean

    fun setHidden(axisModel: AxisModel<O, C>, hidden: Boolean)

    fun unhideAllAxis()

    fun getAxisLocations(group: AxisGroupModel<O, C>): AxisLocations<O, C>?

    fun showAllNumerical()

    fun makeCommonRange(axisModels: Iterable<AxisModel<O, C>>)

    fun makeDataRange(axisModels: Iterable<AxisModel<O, C>>)

    fun resetRanges(axisModels: Iterable<AxisModel<O, C>>)
}
