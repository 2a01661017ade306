// Stand-in for the outside type org.molap.subset.SubsetDataFrame, written from this library's callers.
package org.molap.subset

import com.daltevex.common.filter.FilterListener
import com.daltevex.common.filter.MutableFilter
import com.daltevex.common.selection.MutableSelection
import com.daltevex.common.selection.SelectionListener
import com.daltevex.common.selection.SimpleSelection
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.reflect.KClass
import org.molap.dataframe.AbstractDataFrame
import org.molap.dataframe.DataFrame
import org.molap.dataframe.DataFrameEvent
import org.molap.dataframe.DataFrameListener
import org.molap.index.DefaultUniqueIndex
import org.molap.index.UniqueIndex

/**
 * The rows of [dataFrame] that pass [filter] and the exact filter of every dimension. A dimension bins one column and
 * marks the rows outside its selected bins as filtered in [filter], with itself as the source.
 */
class SubsetDataFrame<R, C, V>(
    private val dataFrame: DataFrame<R, C, V>,
    private val filter: MutableFilter<R>?,
    private val selection: MutableSelection<R>?
) : AbstractDataFrame<R, C, V>() {
    private val dimensions = CopyOnWriteArrayList<Dimension<*>>()
    private var keys: List<R> = dataFrame.rows().toList()
    private var subset: UniqueIndex<R>? = null

    @Volatile
    private var updating = false

    private val filterListener = FilterListener<R> { if (!updating) changed(false) }
    private val selectionListener = SelectionListener<R> { changed(true) }
    private val dataFrameListener = DataFrameListener<R, C> {
        keys = dataFrame.rows().toList()
        dimensions.forEach { it.rebin() }
        changed(false)
    }

    init {
        filter?.addFilterListener(filterListener)
        selection?.addSelectionListener(selectionListener)
        dataFrame.addDataFrameListener(dataFrameListener)
    }

    /** Creates or gets the dimension binning the column by the strategy. */
    @Suppress("UNCHECKED_CAST")
    fun <B> getDistributionDimension(column: C, strategy: DistributionDimension.DistributionStrategy<V, B>): DistributionDimension<R, V, B> =
        dimensions.firstOrNull { it.column == column && it.strategy === strategy } as Dimension<B>?
            ?: Dimension(column, strategy).also { dimensions.add(it) }

    /** Stops maintaining the dimension and lifts the filtering it did. */
    fun removeDimension(dimension: DistributionDimension<R, V, *>) {
        (dimension as? Dimension<*>)?.let { if (dimensions.remove(it)) { writeFilter(it, true); changed(false) } }
    }

    /** Clears the exact filter of every dimension. */
    fun reset() = dimensions.forEach { it.filterAll() }

    /** Drops cached counts and rows, then tells the dimensions' listeners and, unless only the selection changed, the frame's. */
    private fun changed(selectionOnly: Boolean) {
        synchronized(this) {
            subset = null
            dimensions.forEach { it.dirty = true }
        }
        dimensions.forEach { it.fire() }
        if (!selectionOnly) notifyDataFrameChanged(DataFrameEvent(null, null, true))
    }

    private fun writeFilter(dimension: Dimension<*>, clear: Boolean) {
        if (filter == null) return
        updating = true
        try {
            keys.forEachIndexed { a, row -> filter.setFiltered(row, !clear && !dimension.passes(a), dimension) }
        } finally {
            updating = false
        }
    }

    override val rowIndex: UniqueIndex<R>
        @Synchronized get() = subset ?: DefaultUniqueIndex(keys.filterIndexed { a, row ->
            filter?.isFiltered(row) != true && dimensions.all { it.passes(a) }
        }).also { subset = it }

    override fun getColumnIndex(): UniqueIndex<C> = dataFrame.columnIndex

    override fun getValueAt(row: R, column: C): V = dataFrame.getValueAt(row, column)

    override fun getColumnName(column: C): String? = dataFrame.getColumnName(column)

    override fun getColumnClass(column: C): KClass<*> = dataFrame.getColumnClass(column)

    override fun getRowClass(row: R): KClass<*>? = dataFrame.getRowClass(row)

    private inner class Dimension<B>(val column: C, val strategy: DistributionDimension.DistributionStrategy<V, B>) : DistributionDimension<R, V, B> {
        private val exact = SimpleSelection<B>()
        private val listeners = CopyOnWriteArrayList<DimensionListener<R>>()
        private var binning: SingleBinningDimension.SingleBinningStrategy<R, B>? = null
        private var multiBinning: MultiBinningDimension.MultiBinningStrategy<R, B>? = null
        private val binIndex = HashMap<B, Int>().apply { strategy.bins.forEachIndexed { i, b -> put(b, i) } }
        private var binOf = arrayOf<IntArray>()
        private val density = DoubleArray(strategy.bins.size)
        private val active = DoubleArray(strategy.bins.size)
        private val selected = DoubleArray(strategy.bins.size)
        var dirty = true

        init {
            rebin()
            exact.addSelectionListener(SelectionListener<B> {
                writeFilter(this@Dimension, false)
                changed(false)
            })
        }

        /** Puts every row in its bins, none when it has none: by the multi- or single-binning strategy when one is set, else by the column value. */
        fun rebin() = synchronized(this@SubsetDataFrame) {
            val s = binning
            val m = multiBinning
            binOf = Array(keys.size) { a ->
                val row = keys[a]
                if (m != null) (if (m.isBinnable(row)) m.rowToBins(row).mapNotNull { binIndex[it] }.distinct().toIntArray() else IntArray(0))
                else intArrayOf(if (s == null) strategy.binIndex(dataFrame.getValueAt(row, column)) else if (s.isBinnable(row)) binIndex[s.rowToBin(row)] ?: -1 else -1).filter { it >= 0 }.toIntArray()
            }
            dirty = true
        }

        /** Whether the row at this address passes the exact filter: every row does while it is empty. */
        fun passes(a: Int): Boolean = !exact.isActive || binOf[a].any { exact.isSelected(strategy.bins[it]) }

        /**
         * Not hidden by any other source: the other dimensions and the rest of the filter. A row this dimension
         * filters is taken as hidden by no source outside this frame, as the filter cannot tell.
         */
        private fun isActive(a: Int, row: R): Boolean = dimensions.all { it === this || it.passes(a) } &&
            (filter == null || !filter.isFiltered(row) || dimensions.any { filter.isFilteredBy(row, it) })

        private fun counts(): Dimension<B> = synchronized(this@SubsetDataFrame) {
            if (dirty) {
                density.fill(0.0)
                active.fill(0.0)
                selected.fill(0.0)
                keys.forEachIndexed { a, row ->
                    for (b in binOf[a]) {
                        density[b]++
                        if (isActive(a, row)) {
                            active[b]++
                            if (selection?.isSelected(row) == true) selected[b]++
                        }
                    }
                }
                dirty = false
            }
            this
        }

        private fun index(bin: B): Int = binIndex[bin] ?: -1

        private fun count(counts: DoubleArray, bin: B): Double = index(bin).let { if (it < 0) 0.0 else counts[it] }

        override val bins: List<B> get() = strategy.bins
        override val minValue: Double get() = strategy.minValue
        override val maxValue: Double get() = strategy.maxValue
        override val maxDensity: Double get() = counts().density.maxOrNull() ?: 0.0
        override val maxActiveDensity: Double get() = counts().active.maxOrNull() ?: 0.0

        override fun getBinStartValue(bin: B): Double = strategy.getBinStartValue(index(bin))
        override fun getBinEndValue(bin: B): Double = strategy.getBinEndValue(index(bin))
        override fun getDensity(bin: B): Double = count(counts().density, bin)
        override fun getActiveDensity(bin: B): Double = count(counts().active, bin)
        override fun getSelectionDensity(bin: B): Double = count(counts().selected, bin)
        override fun getActiveBins(): Iterable<B> = bins.filter { getActiveDensity(it) > 0 }

        /** The bin's rows that no other source hides. */
        override fun getRows(bin: B): Iterable<R> = index(bin).let { b ->
            synchronized(this@SubsetDataFrame) { keys.filterIndexed { a, row -> b in binOf[a] && isActive(a, row) } }
        }

        override fun getSelection(): MutableSelection<R>? = selection

        override fun setBinningStrategy(strategy: SingleBinningDimension.SingleBinningStrategy<R, B>) {
            binning = strategy
            setMultiBinningStrategy(null)
        }

        override fun setMultiBinningStrategy(strategy: MultiBinningDimension.MultiBinningStrategy<R, B>?) {
            multiBinning = strategy
            rebin()
            writeFilter(this, false)
            changed(false)
        }

        override fun filterExact(bin: B) = exact.setSelectedElement(bin)
        override fun filterAll() = exact.clearSelection()
        override fun getFilterExact(): MutableSelection<B> = exact

        override fun addDimensionListener(listener: DimensionListener<R>) {
            listeners.add(listener)
        }

        override fun removeDimensionListener(listener: DimensionListener<R>) {
            listeners.remove(listener)
        }

        fun fire() = listeners.forEach { it.dimensionChanged(DimensionEvent()) }
    }
}
