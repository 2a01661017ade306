/*
 * Holds a scatter plot's state over a data frame: which axis models fill the x, y, y2 and size
 * roles, and the probing, selection, filter and coloring it shares with its visual. At
 * construction it picks default x and y axes from the root axis group's order. Each role's single
 * selection has a listener that copies the chosen axis into the matching axis model property and
 * fires a scatter plot change. Roles are therefore changed through x, y, y2 or size, since the
 * axis model properties are read-only from outside.
 */
package com.daltevex.high_d.scatterplot

import com.daltevex.colormapping.implementation.SimpleColorMapping
import com.daltevex.common.filter.Filter
import com.daltevex.common.selection.MutableSelection
import com.daltevex.common.selection.MutableSingleSelection
import com.daltevex.common.selection.SimpleSingleSelection
import com.daltevex.common.selection.SingleSelectionEvent
import com.daltevex.common.selection.SingleSelectionListener
import com.daltevex.high_d.axis.AxisModel
import com.daltevex.high_d.axis.group.AxisGroupModel
import com.daltevex.high_d.axis.group.DefaultAxisGroupModel
import com.daltevex.visual.SimpleVisual
import com.daltevex.visual.SimpleVisualObjects
import org.mkui.coloring.MutableColoring
import org.mkui.colormap.ColorMapFactory
import org.mkui.colormapping.MutableColorMapping
import org.mkui.visual.Visual
import org.mkui.visual.VisualObjects
import org.molap.dataframe.DataFrame

class DefaultScatterPlotModel<Row, C>(
        override val dataFrame: DataFrame<Row, C, *>,
        override val annotationDataFrame: DataFrame<*, C, *>?,
        override val visual: Visual<Row, C>,
        root: AxisGroupModel<Row, C>)
    : AbstractScatterPlotModel<Row, C>(), VisualObjects<Row> {

    /**
     * Each role selection starts empty; init preselects x and y when defaults are found, while y2
     * and size start unset.
     */
    override val x: MutableSingleSelection<AxisModel<Row, C>> = SimpleSingleSelection()
    override val y: MutableSingleSelection<AxisModel<Row, C>> = SimpleSingleSelection()
    override val y2: MutableSingleSelection<AxisModel<Row, C>> = SimpleSingleSelection()
    override val size: MutableSingleSelection<AxisModel<Row, C>> = SimpleSingleSelection()

    override val axisGroupModel: AxisGroupModel<Row, C> = root

    /**
     * These mirror the role selections and are written only in init and in the selection
     * listeners, which keeps them in step with x, y, y2 and size.
     */
    override var xAxisModel: AxisModel<Row, C>? = null
        private set

    override var yAxisModel: AxisModel<Row, C>? = null
        private set

    override var y2AxisModel: AxisModel<Row, C>? = null
        private set

    override var sizeAxisModel: AxisModel<Row, C>? = null
        private set

    init {
        // The first pass takes the first two numerical axes in axis order, x first and then y, and
        // stops once y is set; it throws if axisOrder is null.
        for (axisModel in root.axisOrder!!) {
            if (axisModel.isNumerical) {
                if (xAxisModel == null) {
                    xAxisModel = axisModel
                } else if (yAxisModel == null) {
                    yAxisModel = axisModel
                    break
                }
            }
        }

        // Fall back to non-numerical axes when fewer than two numerical ones exist
        if (yAxisModel == null) {
            // Fills whichever of x and y is still empty from the non-numerical axes, in order. For
            // example, with the order [text A, numeric B, text C], the first pass sets x=B and
            // this pass sets y=A.
            for (axisModel in root.axisOrder!!) {
                if (!axisModel.isNumerical) {
                    if (xAxisModel == null) {
                        xAxisModel = axisModel
                    } else if (yAxisModel == null) {
                        yAxisModel = axisModel
                        break
                    }
                }
            }
        }

        sizeAxisModel = null

        // The listeners are registered before the setSelected calls below, so any change event
        // those calls raise reaches them.
        x.addSingleSelectionListener(object : SingleSelectionListener<AxisModel<Row, C>?> {
            override fun selectionChanged(event: SingleSelectionEvent<AxisModel<Row, C>?>) {
                // A null current selection clears the axis model, and each role change fires one
                // scatter plot change notification.
                this@DefaultScatterPlotModel.xAxisModel = event.getCurrentSelection()
                fireScatterPlotChanged()
            }
        })

        y.addSingleSelectionListener(object : SingleSelectionListener<AxisModel<Row, C>?> {
            override fun selectionChanged(event: SingleSelectionEvent<AxisModel<Row, C>?>) {
                this@DefaultScatterPlotModel.yAxisModel = event.getCurrentSelection()
                fireScatterPlotChanged()
            }
        })

        y2.addSingleSelectionListener(object : SingleSelectionListener<AxisModel<Row, C>?> {
            override fun selectionChanged(event: SingleSelectionEvent<AxisModel<Row, C>?>) {
                this@DefaultScatterPlotModel.y2AxisModel = event.getCurrentSelection()
                fireScatterPlotChanged()
            }
        })

        size.addSingleSelectionListener(object : SingleSelectionListener<AxisModel<Row, C>?> {
            override fun selectionChanged(event: SingleSelectionEvent<AxisModel<Row, C>?>) {
                this@DefaultScatterPlotModel.sizeAxisModel = event.getCurrentSelection()
                fireScatterPlotChanged()
            }
        })

        if (xAxisModel != null) {
            x.setSelected(xAxisModel!!)
        }

        if (yAxisModel != null) {
            y.setSelected(yAxisModel!!)
        }

        if (sizeAxisModel != null) {
            size.setSelected(sizeAxisModel!!)
        }
    }

    /**
     * Builds a default visual whose visual objects and color mapping both read from dataFrame,
     * then delegates to the next constructor.
     */
    constructor(colorMapFactory: ColorMapFactory, dataFrame: DataFrame<Row, C, *>)
            : this(colorMapFactory, dataFrame, SimpleVisual(SimpleVisualObjects(dataFrame), SimpleColorMapping(colorMapFactory, dataFrame)))

    /**
     * Creates a root axis group named Root over dataFrame that shares the visual's probing,
     * selection and filter, with no annotation data frame.
     */
    constructor(colorMapFactory: ColorMapFactory, dataFrame: DataFrame<Row, C, *>, visual: Visual<Row, C>)
            : this(dataFrame, null, visual, DefaultAxisGroupModel<Row, C>("Root", dataFrame, null, visual.probing, visual.selection, visual.filter))

    override val objectCount: Int
        get() = dataFrame.rowCount

    /**
     * These forward to the visual on every read, so the model, the visual and an axis group built
     * from it all use the same probing and selection objects.
     */
    override val probing: MutableSingleSelection<Row>
        get() = visual.probing

    override val selection: MutableSelection<Row>
        get() = visual.selection

    override val filter: Filter<Row>
        get() = visual.filter

    override val colorMapping: MutableColorMapping<Row, C>
        get() = visual.colorMapping

    override val coloring: MutableColoring<Row>
        get() = visual.coloring

    /**
     * The index is a row position in the data frame, from 0 to objectCount - 1.
     */
    override fun getObject(index: Int): Row {
        return dataFrame.getRowKey(index)
    }
}
