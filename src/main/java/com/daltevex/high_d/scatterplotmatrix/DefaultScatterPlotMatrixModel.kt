/*
 * Scatter plot matrix model backed by a DataFrame, where row keys are the objects and axes come
 * from an axis group model's order. Probing, selection, filter, color mapping and coloring are all
 * read from the Visual. The secondary constructors build a SimpleVisual from a color mapping, or a
 * default axis group named "Root" from the visual's probing, selection and filter. A maxDimensions
 * property caps the axis count and also sets up the axis locations. Setting a location notifies
 * listeners through the base class.
 */
package com.daltevex.high_d.scatterplotmatrix

import com.daltevex.common.filter.MutableFilter
import com.daltevex.common.properties.SimpleProperties
import com.daltevex.common.selection.MutableSelection
import com.daltevex.common.selection.MutableSingleSelection
import com.daltevex.high_d.axis.Alignment
import com.daltevex.high_d.axis.AxisModel
import com.daltevex.high_d.axis.group.AxisGroupModel
import com.daltevex.high_d.axis.group.DefaultAxisGroupModel
import com.daltevex.high_d.axis.locations.AxisLocations
import com.daltevex.high_d.axis.locations.DefaultAxisLocations
import com.daltevex.visual.SimpleVisual
import com.daltevex.visual.SimpleVisualObjects

import org.mkui.coloring.MutableColoring
import org.mkui.colormapping.MutableColorMapping
import org.mkui.visual.Visual
import org.molap.dataframe.DataFrame

import kotlin.math.min

class DefaultScatterPlotMatrixModel<Row, Column>(private val dataFrame: DataFrame<Row, Column, *>,
                                                 override val visual: Visual<Row, Column>,
                                                 override val axisGroupModel : AxisGroupModel<Row, Column>)
    : AbstractScatterPlotMatrixModel<Row, Column>() {

    constructor(dataFrame: DataFrame<Row, Column, *>, colorMapping: MutableColorMapping<Row, Column>)
            : this(dataFrame, SimpleVisual(SimpleVisualObjects(dataFrame), colorMapping))

    constructor(dataFrame: DataFrame<Row, Column, *>, visual: Visual<Row, Column>)
            : this(dataFrame, visual, DefaultAxisGroupModel("Root", dataFrame, null, visual.probing, visual.selection, visual.filter))

    /**
     * The declaration order matters: properties must exist before maxDimensions, and maxDimensions
     * before axisLocations, which reads it.
     */
    private val properties = SimpleProperties<String>()

    /**
     * For example, with 55 axes in the order, axisCount reports 40 and getVisibleAxisCount reports
     * 55.
     */
    private val maxDimensions = properties.createProperty("maxDimensions", 40)

    /**
     * The !! requires the axis group model to have a non-null axis order when the model is
     * constructed.
     */
    private val axisLocations: AxisLocations<Row, Column> = DefaultAxisLocations(axisGroupModel.axisOrder!!, maxDimensions)

    override val objectCount: Int
        get() = dataFrame.getRowCount()

    override val probing: MutableSingleSelection<Row>
        get() = visual.probing

    override val selection: MutableSelection<Row>
        get() = visual.selection

    override val filter: MutableFilter<Row>
        get() = visual.filter

    override val colorMapping: MutableColorMapping<Row, Column>
        get() = visual.colorMapping

    override val coloring: MutableColoring<Row>
        get() = visual.coloring

    override fun getObject(index: Int): Row {
        return dataFrame.getRowKey(index)
    }

    /**
     * The index goes straight to the axis order and is not clamped to axisCount.
     */
    override fun getAxisModel(index: Int): AxisModel<Row, Column> {
        return axisGroupModel.axisOrder!!.get(index)
    }

    override val axisCount: Int
        get() = min(maxDimensions.value, axisGroupModel.axisOrder!!.size())

    /**
     * Locations are always read and written with Left alignment.
     */
    override fun getLocation(axisModel: AxisModel<Row, Column>): Double {
        return axisLocations.getLocation(Alignment.Left, axisModel)
    }

    override fun setLocation(axisModel: AxisModel<Row, Column>, l: Double) {
        axisLocations.setLocation(Alignment.Left, axisModel, l)
        // Listeners are notified only after the location is stored, so they read the new value.
        firedScatterPlotMatrixChanged()
    }

    /**
     * Unlike axisCount, this ignores the maxDimensions cap.
     */
    fun getVisibleAxisCount() : Int {
        return axisGroupModel.axisOrder!!.size()
    }
}
