package com.daltevex.high_d.axis

import com.daltevex.common.collection.UniversalComparator
import com.daltevex.common.filter.MutableFilter
import com.daltevex.common.interval.BoundedIntervalEvent
import com.daltevex.common.interval.BoundedIntervalListener
import com.daltevex.common.interval.MutableBoundedInterval
import com.daltevex.common.interval.SimpleBoundedInterval
import com.daltevex.common.properties.MutableProperty
import com.daltevex.common.properties.SimpleProperty
import com.daltevex.common.selection.Selection
import com.daltevex.common.selection.SingleSelection
import java.text.DecimalFormat
import kotlin.math.abs
import org.molap.dataframe.ColumnStatistics
import org.molap.dataframe.DataFrame
import org.molap.subset.SubsetDataFrame

/**
 * Creates the axis models of a data frame. They share the frame, the annotation frame (layer 1)
 * and the filter, which is the one the subset frame applies, so narrowing an axis interval removes
 * the rows outside it from the subset. The frames are captured here, at construction.
 */
class AxisFactory<Row, Column>(
    internal val dataFrame: DataFrame<Row, Column, *>,
    subsetDataFrame: SubsetDataFrame<Row, Column, *>?,
    private val annotationDataFrame: DataFrame<*, Column, *>?,
    probing: SingleSelection<Row>,
    selection: Selection<Row>,
    private val filter: MutableFilter<Row>) {

    /**
     * Each call returns a new model, so one column can have several.
     */
    fun createAxisModel(column: Column): AxisModel<Row, Column> = DefaultAxisModel(column)

    /**
     * As an inner class it reads the factory's frame, annotation frame and filter.
     */
    private inner class DefaultAxisModel(override val column: Column) : AxisModel<Row, Column> {
        // Values are read once, here. Categories, statistics and the initial range do not follow
        // later frame changes, but getValue reads the frame live.
        private val values: List<Any?> = dataFrame.rows().map { dataFrame.getValueAt(it, column) }

        // The column counts as numerical if its class is a Number type. Otherwise it does only
        // when it has at least one non-null value and every non-null value is a Number. An
        // all-null column of another class is categorical.
        override val isNumerical: Boolean = Number::class.java.isAssignableFrom(dataFrame.getColumnClass(column).javaObjectType) ||
                values.any { it != null } && values.all { it == null || it is Number }

        // Categories in a stable order; their index is the value of a non-numerical axis.
        private val categories: Map<Any, Int> =
            if (isNumerical) emptyMap() else values.filterNotNull().distinct().sortedWith(UniversalComparator()).withIndex().associate { it.value to it.index }

        // Statistics see category indices for a categorical column and null for NaN.
        private val statistics = ColumnStatistics(values.map { toNumber(it) })

        // An empty or all-missing column gives NaN bounds and a NaN extent.
        override val interval: MutableBoundedInterval = (statistics.min?.toDouble() ?: Double.NaN).let { min ->
            val max = statistics.max?.toDouble() ?: Double.NaN
            // The window starts out covering the whole range: start at min, extent max - min.
            SimpleBoundedInterval(min, max - min, min, max)
        }

        override val buttonModel: MutableProperty<Boolean> = SimpleProperty(false)

        override val binType: MutableProperty<AxisModel.BinType> = SimpleProperty(AxisModel.BinType.Auto)

        // The cast lets binCount hold null until it is first set.
        @Suppress("UNCHECKED_CAST")
        override val binCount: MutableProperty<Int> = SimpleProperty<Int?>(null) as MutableProperty<Int>

        // Every change of the interval re-filters all rows at once.
        init {
            interval.addBoundedIntervalListener(object : BoundedIntervalListener {
                override fun boundedIntervalChanged(event: BoundedIntervalEvent) = applyInterval()
            })
        }

        override val name: String?
            get() = dataFrame.getColumnName(column)

        override val minimum: Double
            get() = interval.minimum

        override val maximum: Double
            get() = interval.maximum

        override fun setMinMax(min: Double, max: Double) = interval.setMinMax(min, max)

        override val mean: Double
            get() = statistics.mean ?: Double.NaN

        override val stdDev: Double
            get() = statistics.stdDev ?: Double.NaN

        override val rowCount: Int
            get() = dataFrame.rowCount

        override fun getRow(i: Int): Row = dataFrame.getRowKey(i)

        override fun iterator(): Iterator<Row> = dataFrame.rows().iterator()

        override fun getValue(row: Row): Number? = toNumber(dataFrame.getValueAt(row, column))

        @Suppress("UNCHECKED_CAST")
        override fun getValue(layer: Int, row: Row): Number? =
            if (layer == 0) getValue(row)
            else (annotationDataFrame as DataFrame<Any?, Column, *>?)?.getValueAt(row, column) as? Number

        // For example, 12.34567 is shown as "12.346", while null and NaN are shown as "".
        override fun getFormattedValue(row: Row): String = when (val value = dataFrame.getValueAt(row, column)) {
            null -> ""
            is Double, is Float -> if (value.toDouble().isNaN()) "" else DecimalFormat("0.###").format(value)
            else -> value.toString()
        }

        override fun getColumnStatistics(): ColumnStatistics = statistics

        // NaN counts as a missing value
        private fun toNumber(value: Any?): Number? =
            if (isNumerical) (value as? Number)?.takeUnless { it.toDouble().isNaN() } else value?.let { categories[it] }

        /**
         * While the window is narrower than the range, rows with a value outside it are filtered
         * with this axis as the source; rows without a value are kept.
         */
        private fun applyInterval() {
            // The tolerance, a billionth of the range (1e-6 for a range of 1000), keeps rounding
            // from filtering rows that lie on the window edges.
            val tolerance = 1e-9 * abs(maximum - minimum)
            val start = interval.start - tolerance
            val end = interval.start + interval.extent + tolerance
            // A window covering the whole range filters nothing through this axis.
            val narrowed = start > minimum || end < maximum
            for (row in this) {
                val value = getValue(row)?.toDouble()
                val outside = narrowed && value != null && (value < start || value > end)
                // Only rows whose state changes are written, so unchanged rows cause no filter
                // updates.
                if (filter.isFilteredBy(row, this) != outside) filter.setFiltered(row, outside, this)
            }
        }
    }
}
