/*
 * Adapts a data frame and its subset data frame into a distributions model. Row identity and order
 * come from the data frame, and distribution dimensions are created and removed on the subset data
 * frame. Probing, selection, filter, color mapping and coloring are read through from one Visual.
 * Axis positions live in an axis-locations object built over the axis group's axis order, and the
 * secondary constructors supply a default Visual and root axis group that share the same
 * interaction state.
 */
package com.daltevex.high_d.distributions

import com.daltevex.colormapping.implementation.SimpleColorMapping
import com.daltevex.common.filter.Filter
import com.daltevex.common.properties.MutableProperties
import com.daltevex.common.properties.Property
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
import org.mkui.colormap.ColorMapFactory
import org.mkui.colormapping.MutableColorMapping
import org.mkui.visual.Visual
import org.mkui.visual.VisualObjects
import org.molap.dataframe.DataFrame
import org.molap.subset.DistributionDimension
import org.molap.subset.SubsetDataFrame

class DefaultDistributionsModel<Row, Column, Value, Bin> : AbstractDistributionsModel<Row, Column, Value, Bin>, VisualObjects<Row> {
    private val dataFrame: DataFrame<Row, Column, *>
    private val subsetDataFrame: SubsetDataFrame<Row, Column, Value>

    private val properties: MutableProperties<String>
    private val maxDimensions: Property<Int>
    override val visual: Visual<Row, Column>
    override val axisGroupModel: AxisGroupModel<Row, Column>
    private val axisLocations: AxisLocations<Row, Column>
    /**
     * Holds every row key in data frame order, filled once by the constructor; getObject and
     * getIndex read it only while order is non-null.
     */
    private val sortedRow = ArrayList<Row>()

    private var order: AxisModel<*,*>? = null
    private var rowComparator: RowComparator? = null

    override fun getObjectCount(): Int = dataFrame.rowCount

    /**
     * Builds a Visual whose objects and color mapping both wrap the same data frame.
     */
    constructor(colorMapFactory: ColorMapFactory, dataFrame: DataFrame<Row, Column, *>, subsetDataFrame: SubsetDataFrame<Row, Column, Value>) : this(
            dataFrame, subsetDataFrame, SimpleVisual(SimpleVisualObjects(dataFrame), SimpleColorMapping(colorMapFactory, dataFrame)))

    /**
     * The root axis group gets the Visual's own probing, selection and filter, so changes made
     * through the group and through this model touch the same objects.
     */
    constructor(dataFrame: DataFrame<Row, Column, *>, subsetDataFrame: SubsetDataFrame<Row, Column, Value>, visual: Visual<Row, Column>) : this(
            dataFrame, subsetDataFrame, visual,
            DefaultAxisGroupModel<Row, Column>("Root", dataFrame, null,
                    visual.probing, visual.selection, visual.filter))

    constructor(dataFrame: DataFrame<Row, Column, *>, subsetDataFrame: SubsetDataFrame<Row, Column, Value>,
                        visual: Visual<Row, Column>, axisGroupModel: AxisGroupModel<Row, Column>) {
        this.dataFrame = dataFrame
        this.subsetDataFrame = subsetDataFrame
        this.visual = visual
        this.axisGroupModel = axisGroupModel
        properties = SimpleProperties<String>()
        // Defaults to Int.MAX_VALUE, and the property object itself, not its current value, is
        // passed to DefaultAxisLocations below.
        maxDimensions = properties.createProperty<Int>("maxDimensions", Int.Companion.MAX_VALUE)
        // axisOrder must be non-null at construction, or the !! throws here.
        axisLocations = DefaultAxisLocations<Row, Column>(axisGroupModel.axisOrder!!, maxDimensions)

        // Runs while order is still null, so getObject returns dataFrame.getRowKey(r) and the list
        // mirrors the data frame's row order.
        for (r in 0 until getObjectCount()) {
            sortedRow.add(getObject(r))
        }
    }

    override val probing: MutableSingleSelection<Row>
        get() = visual.probing

    override val selection: MutableSelection<Row>
        get() = visual.selection

    override val filter: Filter<Row>
        get() = visual.filter

    override val colorMapping: MutableColorMapping<Row, Column>
        get() = visual.colorMapping

    override val coloring: MutableColoring<Row>
        get() = visual.coloring

    /**
     * With order null an index is a data frame row address, and getIndex is its inverse through
     * getRowAddress; otherwise both use sortedRow, where binarySearch needs the list sorted by
     * rowComparator.
     */
    override fun getObject(index: Int): Row = if (order != null) sortedRow[index] else dataFrame.getRowKey(index)

    override fun getIndex(row: Row): Int = if (order != null) sortedRow.binarySearch(row, rowComparator!!) else dataFrame.getRowAddress(row)

    private fun getAxisModel(c: Int): AxisModel<*, *> = axisGroupModel.axisOrder!!.get(c)

    override val axisCount: Int
        get() = axisGroupModel.axisOrder!!.size

    /**
     * Both location methods use Alignment.Left, so a value set here is the one read back.
     */
    override fun getLocation(axisModel: AxisModel<Row, Column>): Double = axisLocations.getLocation(Alignment.Left, axisModel)

    override fun setLocation(axisModel: AxisModel<Row, Column>, l: Double) {
        axisLocations.setLocation(Alignment.Left, axisModel, l)
        firedDistributionsChanged()
    }

    val visibleAxisCount: Int
        get() = axisGroupModel.axisOrder!!.size

    override fun createDistributionDimension(column: Column, distributionStrategy: DistributionDimension.DistributionStrategy<Value, Bin>): DistributionDimension<Row, Value, Bin> {
        return subsetDataFrame.getDistributionDimension(column, distributionStrategy)
    }

    override fun removeDistributionDimension(distributionDimension: DistributionDimension<Row, Value, Bin>) {
        subsetDataFrame.removeDimension(distributionDimension)
    }

    /**
     * Orders rows ascending by the axis value converted to double, with null values after all
     * others: 3 against 5 gives a negative result, 3 against null gives -1, and two nulls compare
     * equal.
     */
    private inner class RowComparator(private val axisModel: AxisModel<Row, Column>) : Comparator<Row> {
        override fun compare(o1: Row, o2: Row): Int {
            val v1 = axisModel.getValue(o1)
            if (v1 != null) {
                var v2 = axisModel.getValue(o2)
                if (v2 != null) {
                    return (if (v1.toDouble().compareTo(v2.toDouble()) == 0) 0 else v1.toDouble().compareTo(v2.toDouble()))
                } else {
                    return (-1)
                }
            } else {
                val v2 = axisModel.getValue(o2)
                return if (v2 != null) 1 else 0
            }
        }
    }
}
