/*
 * Describes what a parallel coordinates matrix reads: a data frame, objects addressed by index,
 * the shared visual state for probing, selection, filter and coloring, the axis grouping and
 * hierarchy, and display settings. It also lets callers register and remove listeners for change
 * notices.
 */
package com.daltevex.high_d.parallelcoordinatesmatrix

import com.daltevex.common.filter.Filter
import com.daltevex.common.selection.MutableSelection
import com.daltevex.common.selection.MutableSingleSelection
import com.daltevex.high_d.axis.group.AxisGroupModel
import com.daltevex.high_d.axis.hierarchy.AxisHierarchy
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesSettings
import org.mkui.coloring.MutableColoring
import org.mkui.colormapping.MutableColorMapping
import org.mkui.visual.Visual
import org.molap.dataframe.DataFrame

interface ParallelCoordinatesMatrixModel<O, C> {

    val visual: Visual<O, C>

    val probing: MutableSingleSelection<O>

    val selection: MutableSelection<O>

    val filter: Filter<O>

    /**
     * The second type parameter of the color mapping is left open here, whereas visual is tied to
     * C.
     */
    val colorMapping: MutableColorMapping<O, *>

    val coloring: MutableColoring<O>

    /**
     * Returns the number of objects.
     *
     * @return the number of objects
     */
    val objectCount: Int

    fun getObject(index: Int): O

    val axisGroupModel: AxisGroupModel<O, C>

    val dataFrame: DataFrame<O, C, *>

    val axisHierarchy: AxisHierarchy<O, C>

    val settings: ParallelCoordinatesSettings

    /**
     * A listener added here receives matrix change notices until it is removed.
     */
    fun addParallelCoordinatesMatrixListener(listener: ParallelCoordinatesMatrixListener)

    fun removeParallelCoordinatesMatrixListener(listener: ParallelCoordinatesMatrixListener)
}
