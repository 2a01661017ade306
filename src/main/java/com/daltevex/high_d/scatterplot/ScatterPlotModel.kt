package com.daltevex.high_d.scatterplot

import com.daltevex.common.filter.Filter
import com.daltevex.common.selection.MutableSelection
import com.daltevex.common.selection.MutableSingleSelection
import com.daltevex.high_d.axis.AxisModel
import com.daltevex.high_d.axis.group.AxisGroupModel
import org.mkui.coloring.MutableColoring
import org.mkui.colormapping.MutableColorMapping
import org.mkui.visual.Visual
import org.molap.dataframe.DataFrame

/**
 * Data side of a scatter plot: the rows, the axis assignments, and the shared probing, selection,
 * filter and coloring.
 */
interface ScatterPlotModel<Row, Column> {

    val visual: Visual<Row, Column>

    /**
     * Returns the `AxisGroupModel` of this model.
     *
     * @return The `AxisGroupModel` of this model
     */
    val axisGroupModel: AxisGroupModel<Row, Column>

    /**
     * Returns the selection holding the object that is currently probed.
     *
     * @return the selection holding the object that is currently probed
     */
    val probing: MutableSingleSelection<Row>

    /**
     * Returns the selection of objects.
     * @return  the selection of objects
     */
    val selection: MutableSelection<Row>

    /**
     * Returns the filter applied to the objects.
     *
     * @return the filter applied to the objects.
     */
    val filter: Filter<Row>

    /**
     * Returns the color mapping of this scatter plot.
     *
     * @return The color mapping of this scatter plot
     */
    val colorMapping: MutableColorMapping<Row, Column>

    /**
     * Returns the coloring applied to individual rows of this scatter plot.
     */
    val coloring: MutableColoring<Row>

    /**
     * Returns the total number of objects of this model.
     *
     * @return the total number of objects of this model
     */
    val objectCount: Int


    /**
     * Returns the object at the specified index.
     *
     * @param index index of the object to return
     * @return the object at the specified index
     */
    fun getObject(index: Int): Row

    /**
     * Returns the `AxisModel` that is assigned to the x-axis, or `null` if no axis is assigned to the x-axis.
     *
     * @return the `AxisModel` that is assigned to the x-axis, or `null` if no axis is assigned to the x-axis.
     */
    val xAxisModel: AxisModel<Row, *>?

    /**
     * Returns the `AxisModel` that is assigned to the y-axis, or `null` if no axis is assigned to the y-axis.
     *
     * @return the `AxisModel` that is assigned to the y-axis, or `null` if no axis is assigned to the y-axis.
     */
    val yAxisModel: AxisModel<Row, *>?

    /**
     * Returns the `AxisModel` that is assigned to the y2-axis, or `null` if no axis is assigned to the y2-axis.
     *
     * @return the `AxisModel` that is assigned to the y2-axis, or `null` if no axis is assigned to the y2-axis.
     */
    val y2AxisModel: AxisModel<Row, *>?

    /**
     * Returns the `AxisModel` that is assigned to the size, or `null` if no axis is assigned to the size.
     *
     * @return the `AxisModel` that is assigned to the size, or `null` if no axis is assigned to the size.
     */
    val sizeAxisModel: AxisModel<Row, *>?

    /**
     * Returns a `MutableSingleSelection` that represents the `AxisModel` that is currently selected and assigned to the
     * x-axis.
     *
     * @return a `MutableSingleSelection` that represents the `AxisModel` that is currently selected and assigned to
     * the x-axis
     */
    val x: MutableSingleSelection<AxisModel<Row, Column>>

    /**
     * Returns a `MutableSingleSelection` that represents the `AxisModel` that is currently selected and assigned to the
     * y-axis.
     *
     * @return a `MutableSingleSelection` that represents the `AxisModel` that is currently selected and assigned to
     * the y-axis
     */
    val y: MutableSingleSelection<AxisModel<Row, Column>>

    /**
     * Returns a `MutableSingleSelection` that represents the `AxisModel` that is currently selected and assigned to
     * the y2-axis.
     *
     * @return a `MutableSingleSelection` that represents the `AxisModel` that is currently selected and assigned to
     * the y2-axis
     */
    val y2: MutableSingleSelection<AxisModel<Row, Column>>

    /**
     * Returns a `MutableSingleSelection` that represents the `AxisModel` that is currently selected and assigned to
     * the size.
     *
     * @return a `MutableSingleSelection` that represents the `AxisModel` that is currently selected and assigned to
     * the size
     */
    val size: MutableSingleSelection<AxisModel<Row, Column>>

    /**
     * Supplies the rows and columns that are plotted.
     */
    val dataFrame: DataFrame<Row, Column, *>

    /**
     * Optional second data frame using the same column type. It is null when no annotations exist.
     */
    val annotationDataFrame: DataFrame<*, Column, *>?

    fun addScatterPlotListener(listener: ScatterPlotListener)

    /**
     * Removes a listener that was added with addScatterPlotListener.
     */
    fun removeScatterPlotListener(listener: ScatterPlotListener)

}
