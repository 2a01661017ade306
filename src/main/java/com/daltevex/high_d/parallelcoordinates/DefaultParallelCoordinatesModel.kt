/*
 * Supplies a parallel-coordinates plot with its data rows, interaction state and axis layout. Row
 * count and row keys come from the held data frame, which is read on every call. Probing,
 * selection, filter, coloring and color mapping are all delegated to the Visual. Axis visibility
 * goes through the hierarchy's groups and their axis orders. Axis locations are built lazily, one
 * per group, and cached under a weak key. The range operations work directly on the axis models:
 * data range from column statistics, a common range across axes, and a reset of the selected
 * interval.
 */
package com.daltevex.high_d.parallelcoordinates

import com.daltevex.colormapping.implementation.SimpleColorMapping
import com.daltevex.common.filter.MutableFilter
import com.daltevex.common.math.isNaN
import com.daltevex.common.properties.MutableProperties
import com.daltevex.common.properties.Property
import com.daltevex.common.properties.SimpleProperties
import com.daltevex.common.selection.MutableSingleSelection
import com.daltevex.common.selection.MutableSelection
import com.daltevex.high_d.axis.AxisFactory
import com.daltevex.high_d.axis.AxisModel
import com.daltevex.high_d.axis.group.AxisGroupModel
import com.daltevex.high_d.axis.hierarchy.AxisHierarchy
import com.daltevex.high_d.axis.hierarchy.DefaultAxisHierarchy
import com.daltevex.high_d.axis.locations.AxisLocations
import com.daltevex.high_d.axis.locations.DefaultAxisLocations
import com.daltevex.visual.SimpleVisual
import com.daltevex.visual.SimpleVisualObjects
import java.util.WeakHashMap
import org.mkui.coloring.MutableColoring
import org.mkui.colormap.ColorMapFactory
import org.mkui.colormapping.MutableColorMapping
import org.mkui.visual.Visual
import org.molap.dataframe.ColumnStatistics
import org.molap.dataframe.DataFrame

/**
 * Default implementation of [ParallelCoordinatesModel].
 */
class DefaultParallelCoordinatesModel<Row, Column>(
    dataFrame: DataFrame<Row, Column, *>,
    override val visual: Visual<Row, Column>,
    override val axisHierarchy: AxisHierarchy<Row, Column>,
    override val settings: ParallelCoordinatesSettings) : AbstractParallelCoordinatesModel<Row, Column>() {

    /**
     * Only objectCount and getObject read this field, so replacing it does not rebuild the
     * hierarchy or the visual that the secondary constructors created from the earlier frame.
     */
    private var dataFrame: DataFrame<Row, Column, *>? = dataFrame

    /**
     * Weak keys let an entry disappear once its group is no longer referenced elsewhere; the next
     * lookup for an equal group then builds a fresh locations object.
     */
    private val axisLocationsMap = WeakHashMap<AxisGroupModel<Row, Column>, AxisLocations<Row, Column>>()

    private val properties: MutableProperties<String> = SimpleProperties()

    private val maxDimensions: Property<Int>

    init {
        // Starts at Integer.MAX_VALUE, and this same Property object is passed to every
        // DefaultAxisLocations created below.
        maxDimensions = properties.createProperty("maxDimensions", Integer.MAX_VALUE)
    }

    /**
     * Wraps the frame in a SimpleVisual built from the factory, then continues through the
     * (dataFrame, visual) constructor, which adds a default hierarchy and default settings.
     */
    constructor(colorMapFactory: ColorMapFactory, dataFrame: DataFrame<Row, Column, *>) : this(
            dataFrame,
            SimpleVisual(SimpleVisualObjects(dataFrame),
                    SimpleColorMapping(colorMapFactory, dataFrame))
    )

    constructor(dataFrame: DataFrame<Row, Column, *>, visual: Visual<Row, Column>) : this(
            dataFrame,
            visual,
            DefaultAxisHierarchy(
                    AxisFactory(dataFrame, null, null, visual.probing, visual.selection, visual.filter),
                    dataFrame, true, false, 10
            ),
            DefaultParallelCoordinatesSettings()
    )

    /**
     * Sets the data frame.
     *
     * @param dataFrame new data frame.
     */
    fun setDataFrame(dataFrame: DataFrame<Row, Column, *>) {
        this.dataFrame = dataFrame
    }

    override val objectCount: Int
        get() = dataFrame!!.rowCount

    override fun getObject(index: Int): Row {
        return dataFrame!!.getRowKey(index)
    }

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

    /**
     * Axes in column order whose button model is on; the hierarchy gives every column an axis
     * model, also one it does not hold.
     */
    override val selectedAxis: Iterable<AxisModel<Row, Column>>
        get() {

            val list = ArrayList<AxisModel<Row, Column>>()
            for (c in dataFrame!!.columns()) {
                // The !! throws if the hierarchy returns no model for a column; results follow the
                // order of dataFrame.columns().
                val axisModel = axisHierarchy.getAxisModel(c)!!
                val buttonModel = axisModel.buttonModel
                if (buttonModel.value) {
                    list.add(axisModel)
                }
            }
            return list
        }

    override fun isHidden(axisModel: AxisModel<Row, Column>): Boolean {
        val axisGroup = axisHierarchy.getAxisGroup(axisModel)
        val axisOrder = axisGroup!!.axisOrder
        // Throws if the axis has no group or the group has no axis order; otherwise an axis counts
        // as hidden exactly when its order reports it not visible.
        return !axisOrder!!.isVisible(axisModel)
    }

    override fun setHidden(axisModel: AxisModel<Row, Column>, hidden: Boolean) {
        val axisGroup = axisHierarchy.getAxisGroup(axisModel)!!
        val axisOrder = axisGroup.axisOrder
        axisOrder!!.setVisible(axisModel, !hidden)
        // Fires once per call, so batch callers such as unhideAllAxis produce one event per axis.
        fireParallelCoordinatesChanged()
    }

    override fun unhideAllAxis() {
        // Visits every group breadth-first; with three groups holding ten axes in total, this
        // sends ten change events from setHidden plus the final one below.
        for (axisGroup in axisHierarchy.axisGroupHierarchy.breadthFirstIterator()) {
            for (axisModel in axisGroup.axisModels) {
                setHidden(axisModel, false)
            }
        }
        fireParallelCoordinatesChanged()
    }


    override fun getAxisLocations(group: AxisGroupModel<Row, Column>): AxisLocations<Row, Column>? {
        // The first request for a group creates its locations from the group's axis order; later
        // requests return the cached instance.
        return if (!axisLocationsMap.containsKey(group)) {
            val axisLocations = DefaultAxisLocations(group.axisOrder!!, maxDimensions)
            axisLocationsMap[group] = axisLocations
            axisLocations
        } else {
            axisLocationsMap[group]
        }

    }


    override fun showAllNumerical() {
        // Only the root group's order is used, and iterableAll covers hidden axes as well. Unlike
        // setHidden, this method fires no change event.
        val root: AxisGroupModel<Row, Column> = axisHierarchy.axisGroupHierarchy.root
        val axisOrder = root.axisOrder!!
        for (axisModel in axisOrder.iterableAll()) {
            if (axisModel.isNumerical) {
                if (axisModel.name != null)
                    axisOrder.show(axisModel)
            }
        }
    }


    override fun makeDataRange(axisModels: Iterable<AxisModel<Row, Column>>) {
        for (axisModel in axisModels) {
            val statistics: ColumnStatistics = axisModel.getColumnStatistics()
            // Both bounds must be present, otherwise both become NaN. Statistics min 2 and max 9
            // give setMinMax(2.0, 9.0); a missing max gives NaN, NaN.
            if (statistics.min != null && statistics.max != null) {
                axisModel.setMinMax(statistics.min!!.toDouble(), statistics.max!!.toDouble())
            } else {
                axisModel.setMinMax(java.lang.Double.NaN, java.lang.Double.NaN)
            }
        }
    }


    override fun makeCommonRange(axisModels: Iterable<AxisModel<Row, Column>>) {
        // The original Number objects are kept and converted only when written. Axes with a NaN
        // bound are skipped while the union is gathered.
        var sharedMin: Number? = null
        var sharedMax: Number? = null
        for (axisModel in axisModels) {
            val min = axisModel.minimum
            val max = axisModel.maximum
            val minimum = min.toDouble()
            val maximum = max.toDouble()
            if (!isNaN(minimum) && !isNaN(maximum)) {
                if (sharedMin == null || sharedMin!!.toDouble() > minimum) {
                    sharedMin = min
                }
                if (sharedMax == null || sharedMax!!.toDouble() < maximum) {
                    sharedMax = max
                }
            }
        }

        // Only runs when at least one axis was usable. Axes [0,10], [NaN,NaN] and [-5,4] give the
        // range -5 to 10, and all three axes, including the NaN one, get that range and an
        // interval starting at -5 with width 15. The iterable is walked twice, so it must be
        // re-iterable.
        if (sharedMin != null && sharedMax != null) {
            for (axisModel in axisModels) {
                axisModel.setMinMax(sharedMin!!.toDouble(), sharedMax!!.toDouble())
                axisModel.interval.setValue(sharedMin!!.toDouble(), sharedMax!!.toDouble() - sharedMin!!.toDouble())
            }
        }
    }


    override fun resetRanges(axisModels: Iterable<AxisModel<Row, Column>>) {
        for (axisModel in axisModels) {
            // Opens the interval over the whole range as start plus width: minimum 2 and maximum 9
            // give setValue(2, 7), while NaN bounds yield a NaN interval.
            axisModel.interval.setValue(axisModel.minimum, axisModel.maximum - axisModel.minimum)
        }
    }
}
