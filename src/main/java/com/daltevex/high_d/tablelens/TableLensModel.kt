/*
 * Declares the data contract behind a table lens: a visual, plus shared row state for probing,
 * selection, filter and coloring. It maps rows to and from integer positions and places axes
 * within an axis group by a double location. The show-filtered flag is read through a read-only
 * property and replaced whole through its setter. Listeners attach and detach through the
 * add/remove pair.
 */
package com.daltevex.high_d.tablelens

import com.daltevex.common.filter.MutableFilter
import com.daltevex.common.properties.MutableProperty
import com.daltevex.common.properties.Property
import com.daltevex.common.selection.MutableSelection
import com.daltevex.common.selection.MutableSingleSelection
import com.daltevex.high_d.axis.AxisModel
import com.daltevex.high_d.axis.group.AxisGroupModel
import org.mkui.coloring.MutableColoring
import org.mkui.colormapping.MutableColorMapping
import org.mkui.visual.Visual
import org.molap.index.UniqueIndex

interface TableLensModel<Row, Column> {

    val visual: Visual<Row, Column>

    val probing: MutableSingleSelection<Row>

    val selection: MutableSelection<Row>

    val filter: MutableFilter<Row>

    val colorMapping: MutableColorMapping<Row, Column>

    val coloring: MutableColoring<Row>

    val objectCount: Int

    /**
     * Works with getIndex to map between positions and rows, and objectCount gives how many
     * positions there are.
     */
    fun getObject(index: Int): Row

    fun getIndex(row: Row): Int

    /**
     * Nullable, so an implementation may offer no sorted order.
     */
    val sortedRows: UniqueIndex<Row>?

    fun getLocation(axisModel: AxisModel<Row, Column>): Double

    val axisCount: Int

    val selectedAxis: Iterable<AxisModel<Row, Column>>

    val axisGroupModel: AxisGroupModel<Row, Column>

    fun setOrder(axisModel: AxisModel<Row, Column>)

    fun setLocation(axisModel: AxisModel<Row, Column>, l: Double)

    val showFiltered: Property<Boolean>

    fun setShowFiltered(showFiltered: MutableProperty<Boolean>)

    fun addTableLensListener(listener: TableLensListener)

    fun removeTableLensListener(listener: TableLensListener)

    companion object {

        // The string equals the showFiltered member's name.
        const val PROPERTY_SHOW_FILTERED = "showFiltered"

    }
}
