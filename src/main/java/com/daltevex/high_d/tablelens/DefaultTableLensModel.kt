/*
 * Keeps a data frame's rows as a cached, ordered list and exposes it as a unique index that maps
 * rows to positions and back. Changes to the data frame, the filter, the properties or the sort
 * axis only set dirty flags. The list is rebuilt the next time sortedRows, objectCount, getObject
 * or getIndex is read. Data frame changes mark and notify at once. Filter and property changes
 * instead restart a timer whose callback does the same. Axis positions come from an AxisLocations
 * built over the axis group's order.
 */
package com.daltevex.high_d.tablelens

import com.daltevex.colormapping.implementation.SimpleColorMapping
import com.daltevex.common.crossplatform.CPHelper
import com.daltevex.common.filter.FilterEvent
import com.daltevex.common.filter.FilterListener
import com.daltevex.common.filter.MutableFilter
import com.daltevex.common.properties.MutableProperties
import com.daltevex.common.properties.MutableProperty
import com.daltevex.common.properties.PropertiesListener
import com.daltevex.common.properties.PropertyEvent
import com.daltevex.common.properties.Property
import com.daltevex.common.properties.SimpleProperties
import com.daltevex.common.selection.MutableSelection
import com.daltevex.common.selection.MutableSingleSelection
import com.daltevex.common.timer.CPTimer
import com.daltevex.common.timer.CPTimerListener
import com.daltevex.high_d.axis.Alignment
import com.daltevex.high_d.axis.AxisModel
import com.daltevex.high_d.axis.group.AxisGroupModel
import com.daltevex.high_d.axis.group.DefaultAxisGroupModel
import com.daltevex.high_d.axis.locations.AxisLocations
import com.daltevex.high_d.axis.locations.DefaultAxisLocations
import com.daltevex.visual.SimpleVisual
import com.daltevex.visual.SimpleVisualObjects
import java.util.Comparator
import org.mkui.coloring.MutableColoring
import org.mkui.colormap.ColorMapFactory
import org.mkui.colormapping.MutableColorMapping
import org.mkui.visual.Visual
import org.mkui.visual.VisualObjects
import org.molap.dataframe.DataFrame
import org.molap.dataframe.DataFrameEvent
import org.molap.dataframe.DataFrameListener
import org.molap.index.DefaultUniqueIndex
import org.molap.index.UniqueIndex

/**
 * Table lens model that keeps the data frame's rows in a cached, sorted and optionally filtered
 * list. Each change only marks the cache dirty, and the list is rebuilt lazily by sortedRows.
 */
class DefaultTableLensModel<Row, C>(
    private val dataFrame: DataFrame<Row, C, *>,
    override val visual: Visual<Row, C>,
    override val axisGroupModel: AxisGroupModel<Row, C>,
) : AbstractTableLensModel<Row, C>(), VisualObjects<Row> {

    /**
     * Builds a SimpleVisual over the same data frame, then goes through the two-argument
     * constructor, which also builds the axis group.
     */
    constructor(colorMapFactory: ColorMapFactory, dataFrame: DataFrame<Row, C, *>) : this(
        dataFrame,
        SimpleVisual(
            SimpleVisualObjects(dataFrame),
            SimpleColorMapping(colorMapFactory, dataFrame)
        )
    )

    /**
     * The root axis group gets the visual's probing, selection and filter, so it works on the same
     * objects that this model exposes through those properties.
     */
    constructor(
        dataFrame: DataFrame<Row, C, *>,
        visual: Visual<Row, C>
    ) : this(
        dataFrame,
        visual,
        DefaultAxisGroupModel(
            "Root",
            dataFrame,
            null,
            visual.probing,
            visual.selection,
            visual.filter,
        )
    )

    /**
     * The axis rows are sorted by; null until setOrder is called, which makes RowComparator fall
     * back to the rows' own ordering or their data frame address.
     */
    private var order: AxisModel<Row, *>? = null

    /**
     * The list from the last build; it is sorted again in place when only the ordering is dirty.
     */
    private var sortedRowList: MutableList<Row>? = null
    private var index: UniqueIndex<Row>? = null

    private var rowComparator: RowComparator? = null
    /**
     * rowsDirty means the row set must be collected again, and sortedRowsDirty means it must be
     * sorted again; both start true so the first read builds everything.
     */
    private var rowsDirty = true
    private var sortedRowsDirty = true

    private val properties: MutableProperties<String> = SimpleProperties()
    /**
     * Defaults to Int.MAX_VALUE and is passed to the axis locations; a change to it restarts the
     * timer through the properties listener.
     */
    private val maxDimensions: Property<Int> = properties.createProperty<Int>("maxDimensions", Int.MAX_VALUE)
    /**
     * A var because setShowFiltered swaps in another property; true keeps filtered rows in the
     * list, false drops them.
     */
    private var showFilteredProperty = properties.createProperty("showFiltered", true)

    /**
     * The callback marks rows dirty and fires a change; listeners call restart on the timer
     * instead of rebuilding themselves.
     */
    private val timer: CPTimer = CPHelper.instance.createTimer("TableLensUpdater", 40, true, object : CPTimerListener {
        override fun timerTriggered() {
            updateRows()
            firedTableLensChanged()
        }
    })

    /**
     * Needs axisOrder to be non-null when the model is built; otherwise the !! throws during
     * construction.
     */
    private val axisLocations: AxisLocations<Row, C> = DefaultAxisLocations(axisGroupModel.axisOrder!!, maxDimensions)

    init {
        visual.filter.addFilterListener(object : com.daltevex.common.filter.FilterListener<Row> {
            override fun filterChanged(event: FilterEvent) {
                // When filtered rows are shown, the row set does not depend on the filter, so a
                // filter change needs no rebuild.
                if (!showFilteredProperty.value) {
                    timer.restart()
                }
            }
        })

        properties.addPropertiesListener(object : PropertiesListener<String> {
            override fun propertyChanged(name: String?, event: PropertyEvent<Any?>) {
                timer.restart()
            }
        })

        // order is still null here, so the first comparator sorts without an axis.
        rowComparator = RowComparator(order)

        // Data frame changes skip the timer: rows are marked dirty and listeners are told right
        // away.
        dataFrame.addDataFrameListener(object : DataFrameListener<Row, C> {
            override fun dataFrameChanged(event: DataFrameEvent<Row, C>) {
                updateRows()
                firedTableLensChanged()
            }
        })

        updateRows()
    }

    /**
     * Marks both the row set and its order dirty, since a newly collected list always has to be
     * sorted.
     */
    @Synchronized
    internal fun updateRows() {
        rowsDirty = true

        updateOrder()
    }

    @Synchronized
    private fun updateOrder() {
        sortedRowsDirty = true
    }

    override val sortedRows: UniqueIndex<Row>?
        get() = buildSortedRows()

    /**
     * Shares the monitor with updateRows and updateOrder, so flags cannot be set halfway through a
     * rebuild. Example: after setOrder, only sortedRowsDirty is true, so the old list is sorted
     * again and wrapped in a new index. After a filter change with showFiltered false, the rows
     * are collected again without filtered ones, then sorted. With neither flag set, the cached
     * index is returned with no work.
     */
    @Synchronized
    private fun buildSortedRows(): UniqueIndex<Row>? {
        if (rowsDirty || sortedRowsDirty) {
            // If only the ordering is dirty, the previously built list is sorted in place. This
            // relies on a prior build having set sortedRowList.
            val sortedRows = if (rowsDirty) {
                val sortedRows = mutableListOf<Row>()
                for (row in dataFrame.rows()) {
                    // A row is kept if filtered rows are shown or if the filter does not hold it.
                    if (showFilteredProperty.value || !visual.filter.isFiltered(row)) {
                        sortedRows.add(row)
                    }
                }
                rowsDirty = false
                sortedRows
            } else {
                sortedRowList!!
            }.also {
                if (sortedRowsDirty) {
                    it.sortWith(rowComparator!!)
                    sortedRowsDirty = false
                }
            }
            sortedRowList = sortedRows

            index = DefaultUniqueIndex(sortedRows)
        }
        return index
    }

    /**
     * Reading the size may trigger a rebuild through sortedRows.
     */
    override val objectCount: Int
        get() = sortedRows!!.size

    override val probing: MutableSingleSelection<Row>
        get() = visual.probing

    override val selection: MutableSelection<Row>
        get() = visual.selection

    override val filter: MutableFilter<Row>
        get() = visual.filter

    override val colorMapping: MutableColorMapping<Row, C>
        get() = visual.colorMapping

    override val coloring: MutableColoring<Row>
        get() = visual.coloring

    /**
     * Maps a position in the sorted order to its row; the inverse of getIndex.
     */
    override fun getObject(index: Int): Row {
        return sortedRows!!.getKey(index)
    }

    override fun getIndex(row: Row): Int {
        return sortedRows!!.getAddress(row)
    }

    private fun getAxisModel(c: Int): AxisModel<Row, C> {
        return axisGroupModel.axisOrder!!.get(c)
    }

    override val axisCount: Int
        get() = axisGroupModel.axisOrder!!.size()

    override val selectedAxis: Iterable<AxisModel<Row, C>>
        get() = ArrayList<AxisModel<Row, C>>()

    /**
     * Locations are always read and written with Left alignment.
     */
    override fun getLocation(axisModel: AxisModel<Row, C>): Double {
        return axisLocations.getLocation(Alignment.Left, axisModel)
    }

    /**
     * Moving an axis changes no rows, so it fires a change without marking anything dirty.
     */
    override fun setLocation(axisModel: AxisModel<Row, C>, l: Double) {
        axisLocations.setLocation(Alignment.Left, axisModel, l)
        firedTableLensChanged()
    }

    override val showFiltered: Property<Boolean>
        get() = showFilteredProperty

    /**
     * Updates both the field read by buildSortedRows and the filter listener, and the entry in the
     * properties collection.
     */
    override fun setShowFiltered(showFiltered: MutableProperty<Boolean>) {
        this.showFilteredProperty = showFiltered
        properties.replaceProperty("showFiltered", showFiltered)
    }

    /**
     * Compared by identity, so setting the same axis again neither sorts nor notifies; the row set
     * stays, and only the ordering is marked dirty.
     */
    override fun setOrder(axisModel: AxisModel<Row, C>) {
        if (order !== axisModel) {
            order = axisModel
            rowComparator = RowComparator(axisModel)

            updateOrder()

            firedTableLensChanged()
        }
    }

    /**
     * Sorts by the axis value in descending order. Rows with a value come before rows whose value
     * is null. Ties, and pairs where both values are null, fall back to the row's compareTo or,
     * failing that, to the data frame row address. Without an axis, only this fallback is used.
     */
    private inner class RowComparator(private val axisModel: AxisModel<Row, *>?) : Comparator<Row> {

        override fun compare(o1: Row, o2: Row): Int {
            return if (axisModel != null) {
                val v1 = axisModel.getValue(o1)
                if (v1 != null) {
                    val v2 = axisModel.getValue(o2)
                    if (v2 != null) {
                        // Example: values 3.0 and 5.0 give c = -1, and negating it returns 1, so
                        // the row with 5.0 sorts first.
                        val c = v1.toDouble().compareTo(v2.toDouble())
                        if (c == 0) {
                            if (o1 is Comparable<*>) {
                                (o1 as Comparable<Row>).compareTo(o2)
                            } else {
                                dataFrame.getRowAddress(o1).compareTo(dataFrame.getRowAddress(o2))
                            }
                        } else {
                            -c
                        }
                    } else {
                        -1
                    }
                } else {
                    val v2 = axisModel.getValue(o2)
                    if (v2 != null) {
                        1
                    } else {
                        if (o1 is Comparable<*>) {
                            (o1 as Comparable<Row>).compareTo(o2)
                        } else {
                            dataFrame.getRowAddress(o1).compareTo(dataFrame.getRowAddress(o2))
                        }
                    }
                }
            } else {
                // Here both rows must be Comparable to use compareTo, while the tie branches above
                // check only o1.
                if (o1 is Comparable<*> && o2 is Comparable<*>) {
                    (o1 as Comparable<Row>).compareTo(o2)
                } else {
                    dataFrame.getRowAddress(o1).compareTo(dataFrame.getRowAddress(o2))
                }
            }
        }

    }

}
